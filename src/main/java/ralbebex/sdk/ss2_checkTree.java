/*
 * Shows a two-level tree in which each top-level title acts as a radio button and its subtitles
 * act as check boxes. Titles take node indices 1 to tit.length, and all subtitles follow in order,
 * grouped by parent. FindPar and GetChilds turn node indices into group and child positions. Only
 * one title is selected at a time, and the check boxes of every other group are kept cleared.
 * HandleKeys changes Radio and Checks on the select key (-5), and the icon callback reads them
 * back on each repaint.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_checkTree extends ss2_Tree{
	String []tit=null;
	String [][]subs=null;
	public boolean ChangeSelectedonMove=false;
	boolean Radio[]=null;
	boolean [][]Checks=null;
	/**
	 * Title must have at least one entry, because title 0 starts out selected with all its
	 * subtitles checked. Groups whose Subtitles entry is null get no Checks row.
	 */
	public ss2_checkTree(Drawable D, int l, int t, int w, int h,
			String[] Title,String [][]Subtitles) {
		super(D, l, t, w, h, 1, Title.length, null);
		tit=Title;
		subs=Subtitles;
		Radio=new boolean [Title.length];
		for(int i=0;i<Radio.length;i++)
			Radio[i]=false;
		if(Subtitles!=null)
			Checks=new boolean[Subtitles.length][];
		Radio[0]=true;
		if(Subtitles!=null)
			for(int i=0;i<Subtitles.length;i++)
			{
				if(Subtitles[i]==null)
					continue;
				Checks[i]=new boolean[Subtitles[i].length];
				boolean z=(i==0)?true:false;
				for(int j=0;j<Checks[i].length;j++)
					Checks[i][j]=z;  
			}
		ev=new Event()
		{
		
			@Override
			public void Clicked(int index) {
			}
		
			@Override
			public Image geticon(int indx, boolean Haschil, boolean opened) {
				Image image;
				// Node indices start at 1, so a title at index indx uses Radio[indx-1]. A selected
				// title whose subtitles are all checked uses gi(0), and one with any unchecked
				// subtitle uses gi(3).
				if(indx<=Title.length)
				{
					if(Radio[indx-1])
					{
						if(Checks==null || Checks[indx-1]==null)
							image= gi(0);
						else
						{
							image= gi(0);
							for(int i=0;i<Checks[indx-1].length;i++)
							if(!Checks[indx-1][i])
							{
								image= gi(3);
								break;
							}
						}
					}
					else
						image=gi(1);	
				}
				else
				{
					// A subtitle shows the check image only while it is checked, otherwise no icon
					// at all.
					int r[]=FindPar(indx);
					image=Checks[r[0]][r[1]]?gi(2):null;
				}
				return image;
			}
		
			@Override
			public void SelChnaged(int index) {
				// When ChangeSelectedonMove is set, moving the selection acts like pressing select
				// on the new node.
				if(ChangeSelectedonMove)
					HandleKeys(-5);
			}
		};
		DrawLinesAndPlus=false;
		ExPandAll();
	}
	/**
	 * Maps a subtitle's node index to {group, offset}. Example: with 2 titles and groups of 3 and
	 * 2 subtitles, index 6 fails at i=0 (6 > 2+3), sets bp=3, then at i=1 gives rem=(6-3)-2-1=0,
	 * so the result is {1,0}.
	 */
	private int[] FindPar(int indx) {
		if(subs!=null)
		{
			int R[]=new int[2];
			int l=tit.length;
			int pretits=0;
			int bp=0;
			for(int i=0;i<tit.length;i++)
			{
				if(subs[i]!=null)
					pretits+=subs[i].length;
				if(indx<=tit.length+pretits)
				{
					int rem=(indx-bp)-tit.length-1;
					R[0]=i;
					R[1]=rem;
					return R;
				}
				
				bp=pretits;
			}
				return null;		
		}
		else
			return null;
	}
	@Override
	protected void DrawCaption(Graphics g, int indx, int lx, int width, int y,
			boolean dp, Node n, Image icon,boolean Selcetd) {
		// The icon sits at the right edge, and the text width leaves room for one check image plus
		// 5 pixels.
		DrawIcon(icon, g, lx+width,y);
		int textWidth=width-gi(2).getWidth()-5;
		String t;
		if(indx<=tit.length)
			t=tit[indx-1];
		else
		{
			int r[]=FindPar(indx);
			t=subs[r[0]][r[1]];
		}
		CommonPainter.Getft().DrawTextLine(g, t,lx,y,textWidth);
		// Only the selected node's caption hands overflowing text to tsl. When dp is set, y is
		// shifted by top to get screen coordinates.
		if(SelectedNode==n)
		{
			if(CommonPainter.Getft().GetStringWidth(t)>textWidth)
			{
				int screenY=dp?y+top:y;
				tsl.Show(t, left,screenY, textWidth);
			}
			else
				tsl.Hide();
		}
	}

	@Override
	protected void GetChilds(int posindex) {
		// Leaves resar at zero for subtitles and for titles without subtitles. Otherwise resar[1]
		// to resar[2] is the child index range. Example: for title 2 with groups of 3 and 2 and 2
		// titles, the range is 6 to 7.
		resar[0]=0;
		resar[1]=0;
		resar[2]=0;
		if(posindex>tit.length || subs==null || subs[posindex-1]==null)
			return;
		int b=tit.length;		
		
		int pretits=0;
		for(int i=0;i<posindex-1;i++)
		if(subs[i]!=null)
			pretits+=subs[i].length;
		resar[1]=pretits+b+1;
		resar[2]=b+pretits+subs[posindex-1].length;
	}
	@Override
	protected String ImageById(int id)
	{
		switch(id)
		{
		case 0:return "/EnRadio.png";
		case 1:return "/DisRadio.png";
		case 2:return "/Check.png";
		case 3:return "/HalfEnRadio.png";
		default:return super.ImageById(id);
		}
	}
	public boolean HandleKeys(int key) {
		boolean z;
		if(key==-5)
		{
		
			// Selecting a title clears every other group and checks all of its own subtitles.
			// Reselecting the current title changes nothing.
			if(SelectedNode.index<=tit.length)
			{
				if(Radio[SelectedNode.index-1])	
					z=true;
				else
				{
					for(int i=0;i<Radio.length;i++)
					if((SelectedNode.index-1)!=i)
					{
						Radio[i]=false;
						if(Checks!=null)
						if(Checks[i]!=null)
						for(int j=0;j<Checks[i].length;j++)
							Checks[i][j]=false;	
					}
					Radio[SelectedNode.index-1]=true;
					if(Checks!=null)
					if(Checks[SelectedNode.index-1]!=null)
					for(int j=0;j<Checks[SelectedNode.index-1].length;j++)
						Checks[SelectedNode.index-1][j]=true;	
					Refresh();
					z=true;
				}
			}
			else
			{
				int r[]=FindPar(SelectedNode.index);
				for(int i=0;i<Radio.length;i++)
					if(i!=r[0])
					{
						Radio[i]=false;
						if(Checks!=null)
							if(Checks[i]!=null)
								for(int j=0;j<Checks[i].length;j++)
									Checks[i][j]=false;	
					}
				// If every other subtitle in this group is unchecked, the pressed one is forced on
				// instead of toggled, so this path never leaves the selected group with nothing
				// checked.
				boolean alluncheck=true;
				if(Checks!=null)
				for(int j=0;j<Checks[r[0]].length;j++)
				if(j!=r[1])
					if(Checks[r[0]][j])
						alluncheck=false;
				
				if(alluncheck)
				{
					Radio[r[0]]=true;		
					if(Checks!=null)
						Checks[r[0]][r[1]]=true;
					Refresh();
					z=true;
				}
				else
				{
					Radio[r[0]]=true;
					if(Checks!=null)
						Checks[r[0]][r[1]]=!Checks[r[0]][r[1]];
					Refresh();
					z=true;
				}			
			}
						
		}
		else
			z= super.HandleKeys(key);
		return z;
	}
	public boolean[] GetRadio()
	{
		return Radio;
	}
	/**
	 * Returns the Checks row of the selected title. Like GetRadio, it hands out the live array.
	 */
	public boolean []GetChecks()
	{
		if(Checks==null)
			return null;
		else
		{
			for(int i=0;i<Radio.length;i++)
				if(Radio[i])
					return Checks[i];
			return null;	
		}
	}
}
