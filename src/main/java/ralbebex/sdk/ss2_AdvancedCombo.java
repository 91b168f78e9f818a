/*
 * Combo whose closed box and drop-down rows are both drawn by the caller's AdvancedEvents.DrawRow,
 * with a fixed row height and row count given to the constructor. showlist sizes a slide list and
 * places it below the box, or above it when it would not fit. List events go back to the same
 * events object: a changed row goes to ItemchangedinList, and a pick closes the list and fires
 * ItemchangedCommite only when the row differs.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_AdvancedCombo extends ss2_Combo{

	/**
	 * The same object passed to super as ae, kept with its wider type so DrawRow can be called.
	 */
	AdvancedEvents adv = null;
	
	public interface AdvancedEvents extends Events{
		void DrawRow(Graphics g,int l,int t,int w,int h,int id,int yoffset,boolean active);
		
	}
	int RowCount = 0;
	public ss2_AdvancedCombo(Drawable D, String title, int distnce,AdvancedEvents ae,int h, int rowcount) {
		super(D, title, distnce, ae);
		adv = ae;
		this.height = h;
		RowCount = rowcount;
	}

	/**
	 * Draws the selected row inset 10 on the left with yoffset 0 and passes Active through.
	 * Drop-down rows always get false.
	 */
	protected void DrawCurItem(Graphics g, int l, int t, int w,boolean Active) {
		adv.DrawRow(g, l+10, t, w-10,height,selected,0,Active);
	}

	protected void showlist() {
		// The list starts 23 below the box.
		int t=top+height+23;
		int h=PageManager.DeviceHeight/2;
		// Height is all rows if they are shorter than the device, otherwise half the device. With
		// a device height of 320 and rows 30 high, 4 rows give 120 and 20 rows give 160.
		if (RowCount*height<PageManager.DeviceHeight)h=RowCount*height;
		
		boolean topanchor=false;
		// If the list would pass the owner's client height, it is flipped to open upward from 23
		// above the box.
		if (t+h>Owner.GetClientHeight()) {
			t=top-23;
			topanchor=true;
		}
		isopen=true;
		GlobalSL=new ss2_SlideList(this, new ss2_SlideList.ManualList() {
			
			public void DrawBg(Graphics g, int l, int t, int w, int h,
					int BewginingRowid, int yoffsetr, boolean direct,
					int CurentTop) {
				g.setColor(0xDBA32C);
				g.fillRect(l, t, w, h);
			}
			
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
				g.setColor(0xC7911D);
				g.fillRoundRect(l, t, w, h, 5, 5);
				
			}
			
			public void DrawRow(Graphics g, int l, int t, int w, int h,
					int yoffsett, int id, boolean direct) {
				adv.DrawRow(g, l, t, w, h, id, yoffsett, false);
				
			}
			
			public boolean ListitemSelected(long id) {
				hidelist();
				// The commit event fires before selected is updated, and only for a different row.
				if (selected!=id)ev.ItemchangedCommite((int)id);
				selected=(int)id;
				return false;
			}
			
			public void ListitemChanged(long id) {
				ev.ItemchangedinList((int)id);
			}
		}, height, left,t, width, h, RowCount);
		GlobalSL.SetSelected(selected);
		// When SetupEffectingHeight returns true on a flipped list, the top is moved to the box
		// top minus the list height, so the list ends at the box.
		if (GlobalSL.SetupEffectingHeight())
			if (topanchor)
				GlobalSL.top=top-GlobalSL.height;
		opening=true;
		maxheight=GlobalSL.height;
		curheight=0;
		// Listeners learn that the list is open. The settings pages hide strip slot 2 at this
		// point.
		ev.ListVisibilityChnaged(true);
		Owner.AreaChanged(this);
		
	}

	/**
	 * Returns the row count given to the constructor, the same count showlist uses to size the
	 * list.
	 */
	protected int TitleCount() {
		return RowCount;
	}

}
