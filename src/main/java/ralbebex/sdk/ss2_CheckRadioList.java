/*
 * Slide list of text rows, each with a boolean state in Stat, acting as either a radio group or a
 * check list. The list passed to super has empty methods, since an anonymous class in the super
 * call cannot refer to the instance field Stat. The real painter and selection handler are
 * assigned to ManualListEvwents once super returns. Selecting a row updates Stat and refreshes the
 * list, and callers read the states back through isset or GetStatus.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

//a slidelist with check and raddio items
public class ss2_CheckRadioList extends ss2_SlideList {
	public ss2_CheckRadioList(Drawable B, int l, int t, int w, int h,
			final String[] items,final boolean Radio) {
		super(B, new ManualList() {
			
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
			}
			
			public void DrawRow(Graphics g, int l, int t, int w, int h,
					int yoffsett, int id, boolean direct) {
			}
			
			public void DrawBg(Graphics g, int l, int t, int w, int h,
					int BewginingRowid, int yoffsetr, boolean direct, int CurentTop) {
			}

			public void ListitemChanged(long id) {
			}

			public boolean ListitemSelected(long id) {
				
				return false;
			}
		}, CommonPainter.Getft().MaxLineHeight(), l, t, w, h, items.length);
		Stat=new boolean[items.length];
		for (int i = 0; i < Stat.length; i++) {
			Stat[i]=false;
		}
		// Radio mode starts with the first item chosen, so it needs at least one item.
		if(Radio) Stat[0]=true;
		ManualListEvwents = new ManualList() {
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
				// draw rectangle
				g.setColor(0xBA8F4E);
				g.fillRect(l, t, w, h);
			}
			// markWidth reserves the mark's width for the text. Unchecked check rows draw no mark,
			// so their text runs wider.
			int markWidth=0;
			public void DrawRow(Graphics g, int l, int t, int w, int h,
					int yoffsett, int id, boolean direct) {
				// markWidth reserves the mark's width for the text. Unchecked check rows draw no mark,
				// so their text runs wider.
				markWidth=0;
				// draw the radio or check mark
				if(Radio)
				{
					if(Stat[id])
					{
						g.drawImage(gi(0),l+w-10,h/2+t,Graphics.RIGHT|Graphics.VCENTER);
						markWidth=gi(0).getWidth();
					}
					else
					{
						g.drawImage(gi(1),l+w-10,h/2+t,Graphics.RIGHT|Graphics.VCENTER);
						markWidth=gi(1).getWidth();
					}
				}
				else
				{
					if(Stat[id])
					{
						g.drawImage(gi(2),l+w-10,h/2+t,Graphics.RIGHT|Graphics.VCENTER);
						markWidth=gi(2).getWidth();
					}
						
				}
				// The mark is right-aligned 10 pixels from the row's right edge, and the text gets
				// w-15-markWidth pixels. For w = 200 and a 16-pixel mark, that is 169.
				int x2=l+w-15-markWidth;
				CommonPainter.Getft().DrawTextLine(g, items[id], l, t, x2-l);
				
			}
			public void DrawBg(Graphics g, int l, int t, int w, int h,
					int BewginingRowid, int yoffsetr, boolean direct, int CurentTop) {
				g.setColor(BgColor);
				g.fillRect(0, 0, w, h);
			}
			
			public boolean ListitemSelected(long id) {
				// In check mode this toggles the row. In radio mode the row is forced true and
				// every other row is cleared, so picking the chosen radio again keeps it chosen.
				Stat[(int)id]=!Stat[(int)id];
				if(Radio)
				{
					Stat[(int)id]=true;
					for (int i = 0; i < items.length; i++) {
						if(id!=i)
							Stat[i]=false;
				    }
				}
				Refresh();
				return true;
			}

			public void ListitemChanged(long id) {
				
			}
		};
	}
	
	/**
	 * The placeholder array is replaced in the constructor with one entry per item.
	 */
	boolean Stat[]=new boolean[1];
	/*
	 * image path for each item state image
	 */
	protected String ImageById(int id) {
		// State image ids: 0 for a chosen radio, 1 for an unchosen radio, 2 for a checked box.
		// Other ids fall through to the base list.
		switch(id)
		{
		case 0:return "/EnRadio.png";
		case 1:return "/DisRadio.png";
		case 2:return "/Check.png";
		}
		return super.ImageById(id);
	}
	/*
	 * sets the item as checked
	 */
	public void Set(int id)
	{
		// Only marks the item true. It clears no other radio item and does not call Refresh.
		Stat[id]=true;
	}
	/*
	 * whether the item is checked
	 */
	public boolean isset(int id)
	{
		return Stat[id];
	}

	public boolean[] GetStatus()
	{
		// The array itself is returned, so changes made by the caller change the list's state.
		return Stat;
	}
	
	

}
