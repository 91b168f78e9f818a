/*
 * Tree whose node titles and child ranges are read from Title.DAT and Index.DAT in one folder
 * through FileArray. GetChilds fills resar with a node's title offset and its first and last child
 * index. Reading and drawing a title both seek to that offset, read a length, and take the title
 * bytes from the next position. Node 0 is the root, and its children are the range passed to the
 * constructor.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_AutoTree  extends ss2_Tree {
	//true if the index is long type
	boolean Deep=false;
	FileArray Data=new FileArray(true);
	FileArray Index;
	public ss2_AutoTree(Drawable D, int l, int t, int w, int h,String Path,boolean Deep,int firstlevelfrom,int firstlevelto,Event ev) {
		super(D, l, t, w, h,firstlevelfrom,firstlevelto,ev);
		Data.Openfile(Path+"/"+"Title.DAT");
		Index=new FileArray(true);
		Index.Openfile(Path+"/"+"Index.DAT");
		this.Deep=Deep;
		
	}
	//	gets childs of the node
		protected void GetChilds(int posindex)
		{
			// The root has no index record, and resar[0] is left unchanged for it.
			if(posindex==0)
			{
				resar[1]=firstlevelfrom;
				resar[2]=firstlevelto;
				return;
				
			}
			// Records are 1-based, and node n's record starts at (n-1) times the record size. Deep
			// records take 10 bytes, with a 4-byte title offset first, and others take 7, with a
			// 3-byte offset. Node 5 thus starts at byte 40, or 28.
			if(Deep)
			{
				Index.gotopos(((posindex-1)*10));
				resar[0]=Index.readInteger4();
				resar[1]=Index.readInteger3();
				resar[2]=Index.readInteger3();
				
			}
			else
			{
				Index.gotopos(((posindex-1)*7));
				resar[0]=Index.readInteger3();
				resar[1]=Index.readInteger();
				resar[2]=Index.readInteger();
			}
		}
		//get data file
		public FileArray GetTitle()
		{
			return Data;
		}
		//get index file
		public FileArray GetIndex()
		{
			return Index;
		}
		//gives the title of index
		byte[] GetTitle(int indx)
		{
			GetChilds(indx);
			Data.gotopos(resar[0]);
			int len=Data.Read();
			byte b[]=new byte[len];
			Data.gotopos(resar[0]+1);
			Data.Read(b);
			return b;
		}
	// gives the selected path by strings
		byte[][] getSelctedPath() {
			// Walks from the selected node up through its parents, so the array is filled leaf
			// first and root last.
			int r=GetNodeLevel(SelectedNode);
			byte res[][]=new byte[r+1][]; 
			int i=0;
			ss2_Tree.Node cn=SelectedNode;
			do
			{
				res[i++]=GetTitle(cn.index);
				cn=cn.ParentNode;
			}while(cn!=null);
			return res;
		}
		@Override
		protected void DrawCaption(Graphics g, int indx, int lx, int width, int y,boolean dp,ss2_Tree.Node n,Image icon,boolean Selcetd) {
			int i;
			// i becomes the width left for the text, from lx to where the icon was drawn.
			i=DrawIcon(icon, g, lx+width, y)-lx;
			GetChilds(indx);
			Data.gotopos(resar[0]);
			int len=Data.Read();
			int nx;
			if(!Selcetd)
			nx=CommonPainter.Getft().DrawTextLine(Data, resar[0]+1, len, g, lx, y, i);
			else
				nx=CommonPainter.GetWft().DrawTextLine(Data, resar[0]+1, len, g, lx, y, i);
			// For the selected row only, a negative result from DrawTextLine shows the full title
			// through tsl at the row's position, shifted by top when dp is set. Otherwise tsl is
			// hidden.
			if(SelectedNode==n) 
				if(nx<0)
				{
				String s=TextDrawer.GetString(Data, resar[0]+1, len);
				if(dp)y+=top;
				tsl.Show(s, left, y, i);
				}
				else
					tsl.Hide();
		}
		
	
		

}
