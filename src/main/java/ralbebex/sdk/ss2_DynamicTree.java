/*
 * Tree whose child ranges, titles and icons come from an EventHandler at run time. ev2Ev wraps the
 * handler as the parent's event, so clicks, icons and selection changes pass straight through.
 * GetChilds and DrawCaption call the handler directly through Events.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_DynamicTree extends ss2_Tree {

	public ss2_DynamicTree(Drawable D,int l, int t, int w, int h, int firstlevelfrom, int firstlevelto,EventHandler ev) {
		super(D,l, t, w, h, firstlevelfrom, firstlevelto,ev2Ev(l,t,w,h,firstlevelfrom,firstlevelto,ev));	
		Events=ev;
	}
	public interface EventHandler{
		public void Clicked(int index);
		public int[] GetChilds(int index);
		public byte[] GetTitle(int index);
		public void SelChnaged(int index);
		public Image geticon(int indx,boolean Haschil,boolean opened);
		
	}
	EventHandler Events=null;
	/**
	 * Fills resar[1] and resar[2] with a child range. Node 0 uses the first-level range, and any
	 * other node takes the first two entries of the handler's array.
	 */
	protected void GetChilds(int pos){
		if (pos==0) {
			resar[1]=firstlevelfrom;
			resar[2]=firstlevelto;
		}else{
			int [] r=Events.GetChilds(pos);
			resar[1]=r[0];
			resar[2]=r[1];
		}
	}
	// adapts an EventHandler to the tree's own event interface
	private static ss2_Tree.Event ev2Ev(final int l, final int t, final int w, final int h, final int firstlevelfrom, 
			final int firstlevelto,final EventHandler ev){
		// This is static because it runs inside the super call, where the instance and its Events
		// field cannot yet be used.
		return new ss2_Tree.Event() {
				
				
				public void Clicked(int index) {
					ev.Clicked(index);
					
				}

				
				public Image geticon(int indx, boolean Haschil, boolean opened) {
					return ev.geticon(indx, Haschil, opened);
								}

				
				public void SelChnaged(int index) {
					ev.SelChnaged(index);
					
				}
			};
	}
		protected void DrawCaption(javax.microedition.lcdui.Graphics g,int indx,int lx,int width,int y,
				boolean dp,ralbebex.sdk.ss2_Tree.Node n,Image icon,boolean Selcetd) {
			// The text width is the x that DrawIcon returns minus lx, after the icon is drawn at
			// the right edge lx+width.
			int i=DrawIcon(icon, g, lx+width, y)-lx;
			CommonPainter.Getft().DrawTextLine(g,Events.GetTitle(indx), lx, y,i);
		}

}
