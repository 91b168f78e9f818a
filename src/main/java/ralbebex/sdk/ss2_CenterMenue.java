package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/*
 * the center menu
 * it shows the stringed menue with options to user selects
 */
public class ss2_CenterMenue extends ss2_Pop {
	public ss2_CenterMenue(BaseCanvas D) {
		super(D);
		slideList.BgColor = 0xEBBD57;
	}
	// the options to user
	String[] titles = null;
	int selected = 0;
	// the event of selection
	public interface Event {
		public void Selected(int i);
	}
	//shows the menu
	public void Show(String[] Items, Event ev) {
		Show(Items, ev, 0);
	}
	/**
	 * Def is the row selected at first. ev must not be null, since a pick calls it unchecked.
	 */
	public void Show(String[] Items, Event ev,int Def) {
		titles = Items;
		slideList.SetRowCount(titles.length);
		// One line per item plus 50 px, capped at client height minus 50. Five items at 12 px give
		// 110.
		height = (Items.length) * CommonPainter.Getft().MaxLineHeight() + 10 * 5;
		if (height > Owner.GetClientHeight() - 10 * 5)
			height = Owner.GetClientHeight() - 10 * 5;
		slideList.SetSelected(Def);
		chosenListener = ev;
		Show();
	}
	// the event listener to deliver events
	Event chosenListener = null;
	//delegate all the events to list
	ss2_SlideList slideList = new ss2_SlideList(this,
			new ss2_SlideList.dataprovider() {
	
				// return byte array of title
				public byte[] provide(long id) {
					return titles != null ? TextDrawer.Convert(titles[(int) id])
							: null;
				}
	
				public void Prepare(long id) {
				}
	
				public boolean ListitemSelected(long id) {
					// The menu hides before the listener runs, so a listener that opens a menu
					// again is not hidden afterwards.
					Hide();
					chosenListener.Selected((int) id);
					return false;
				}
				
				public boolean ListitemChanged(long id) {
					return false;
				}
			}, 0, 100, 0, 100,0);
	// handles keys
	public boolean HandleKeys(int key) {
		// Only state 2 takes input. There, every key is consumed even if unhandled, so the menu
		// stays modal.
		if (state != 2)
			return false;
		if (slideList.HandleKeys(key))
			return true;
		super.HandleKeys(key);
		return true;
	}
	//handles pointer events
	protected boolean Press(int x, int y) {
		if (state != 2)
			return false;
		if (slideList.Press(x, y))
			return true;
		//if the user click on dark area 
		if (!InBound(x, y))// out of box
		{
			Hide();
		}
		return true;
	}
	protected boolean Release(int x, int y) {
		if (state != 2)
			return false;
		if (slideList.Release(x, y))
			return true;
		//if the user click on dark area 
		if (!InBound(x, y))// out of box
		{
			Hide();
		}
		return true;
	}
	@Override
	protected int Drag(int x, int y) {
		if (state != 2)
			return 0;
		// Any drag the list moves is reported as 1, whatever the distance.
		if (slideList.Drag(x, y) != 0)
			return 1;
		//if the user click on dark area 
		if (!InBound(x, y))// out of box
		{
			Hide();
		}
		
		return 0;
	}
	//updates the content position and size
	protected void DrawContent(Graphics g, int l, int t, int w, int h) {
		// The list sits 5 px inside the content area on every side.
		slideList.left = l+5;
		slideList.top = t+5;
		slideList.width = w-10;
		slideList.height = h-10;
		slideList.Draw(g);
		super.DrawContent(g, l, t, w, h);
	}
}
