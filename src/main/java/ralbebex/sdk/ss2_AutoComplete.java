/*
 * Text box that, on each text change, filters a word array down to the entries that begin with the
 * typed text and shows them in a popup slide list just below the box. TextChanged creates the
 * popup on first use, then PrePareList refills Curlist, which both the popup's data provider and
 * the drawing code read. Key -2 moves focus into the popup and -7 moves it back. Picking an entry
 * writes it into the box, sets ListSelected and notifies the Events listener. Pointer and key
 * events go to the popup first and reach the text box only when the popup does not take them.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ss2_AutoComplete extends ss2_TextBox{
	public interface Events{
		void onListPrepared();
		void onFocusList();
		void onListLostFocus();
		void onListSelected(String data);
	}
	BaseCanvas canvas;
	public Events ev=null;
	//reset objects
	public void ClearObjects() {
		canvas=null;
		Words=null;
		Curlist.removeAllElements();
		if(slideList!=null)
			slideList.ClearObjects();
		slideList=null;
		super.ClearObjects();
	}
	/**
	 * Must be set with SetWords before any non-empty text arrives, since PrePareList reads
	 * Words.length without a null check.
	 */
	String Words[]=null;
	public void SetWords(String[] W)
	{
		Words=W;
	}
	public ss2_AutoComplete(BaseCanvas canvas,Drawable B, int l, int t, int w) {
		super(B, l, t, w);
		this.canvas=canvas;
	}
	public ss2_AutoComplete(BaseCanvas canvas,Drawable B, int l, int t, int w,String Titl) {
		super(B, l, t, w, Titl);
		this.canvas=canvas;
	}
	public boolean Draw(Graphics g) {
		super.Draw(g);
		return false;
	}
	public int PopUpColor=0xFFffff;
	ss2_SlideList slideList;
	Vector Curlist=new Vector();
	public int PopupBorderColor=0;
	private void PrePareList()
	{
		Curlist.removeAllElements();
		// After an item is picked, the list stays empty until a key not taken by the popup clears
		// ListSelected in HandleKeys.
		if(ListSelected)return;
		String v=GetValues();
		
		if(!v.equals(""))
		{
			for (int i = 0; i < Words.length; i++) {
				// A case-sensitive prefix test: for typed "ca", the words "cat" and "car" are kept
				// and "scar" is not.
				if(Words[i].indexOf(v)==0)
				Curlist.addElement(Words[i]);
			}
			// A single match equal to the typed text is dropped, so the popup never offers only
			// what is already typed.
			if(Curlist.size()==1 && v.equals(Curlist.elementAt(0)))
				Curlist.removeAllElements();
		}
		
		
	}
	boolean ListFocus=false;
	protected void PostDraw(Graphics g) {
		//draw the list
		if(IsFocusOnThis())
		{
			if(ListSelected) return;
			if(Curlist.size()!=0)
			{
				//draw box
				ThemeManager.ReClip(g);
				g.setColor(PopUpColor);
				// The popup is at most four box heights tall and shrinks to fit its rows. With
				// height 20, line height 16 and 3 matches, 48 < 80 gives h = 48, then 53 after the
				// 5-pixel margin.
				int h=height*4;
				if(Curlist.size()*CommonPainter.Getft().MaxLineHeight()<h)
					h=Curlist.size()*CommonPainter.Getft().MaxLineHeight();
				h+=5;
				// The clip starts at the box's bottom edge while the round rect starts 10 pixels
				// higher, so the top corners are cut off and only the bottom corners appear
				// rounded.
				g.setClip(left+Owner.GetEffectiveLeft(), height+top+Owner.GetEffectiveTop(), width, h);
				g.fillRoundRect(left+Owner.GetEffectiveLeft(), height+top+Owner.GetEffectiveTop()-10, width, h+10, 5, 5);
				g.setColor(this.PopupBorderColor);
				g.drawRoundRect(left+Owner.GetEffectiveLeft(), height+top+Owner.GetEffectiveTop()-10-1, width-1, h+10-1, 5, 5);
				ThemeManager.ReClip(g);
				//draw list
				slideList.left=left+3+Owner.GetEffectiveLeft();
				// The list is inset 3 pixels on each side. Its height is h-11, so 53 becomes 42.
				slideList.top=height+3+top+Owner.GetEffectiveTop();
				slideList.width=width-6;
				slideList.height=h-5-6;
				slideList.Draw(g);
			}
		}
		super.PostDraw(g);
	}
	boolean ListSelected=false;
	/**
	 * Uses the same height rule as PostDraw, so that while matches are shown the reported box
	 * covers the popup as well as the text field.
	 */
	public Rect_sdk GetBox()
	{
		if(IsFocusOnThis())
		if(Curlist.size()!=0)
		{
		int h=height*4;
		if(Curlist.size()*CommonPainter.Getft().MaxLineHeight()<h)
			h=Curlist.size()*CommonPainter.Getft().MaxLineHeight();
		h+=5;
		return new Rect_sdk(left,top,width,height+h);
		}
		return super.GetBox();
		
	}
	/**
	 * The popup's position includes the owner offsets (see PostDraw), so it gets the pointer
	 * position stored by PageManager instead of x and y.
	 */
	protected boolean Press(int x, int y) {
		if(slideList!=null && slideList.Press(PageManager.Pm.GetLastPressed().X,PageManager.Pm.GetLastPressed().Y))
			return true;
		else
			return super.Press(x,y);
			
	}
	protected boolean Release(int x, int y) {
		if(slideList!=null)
		if(slideList.Release(PageManager.Pm.GetLastReleased().X,PageManager.Pm.GetLastReleased().Y))
			return true;
		else
			return super.Release(x,y);
		else
			return super.Release(x,y);
	}
	public void TakeFocusofLIST()
	{
		ListFocus=false;
		slideList.DisableFoceFocus();
		slideList.NullateBuffer();
		if(ev!=null)
			ev.onListLostFocus();
	}
	public boolean HandleKeys(int key) {
		
		// Key -7 only returns focus to the text box while the popup holds it, and the key is
		// consumed.
		if(ListFocus && key==-7)
		{
			TakeFocusofLIST();
		}
		else
		{
			// The else branch belongs to the inner if. The popup therefore gets keys only when it
			// has entries and already holds focus. Otherwise key -2 focuses it on row 0.
			if(Curlist.size()!=0)if(!ListFocus)
			{
			   if(key==-2)
			   {
				    slideList.ForceFocus();
					if(ev!=null)
						ev.onFocusList();
				    slideList.SetSelected(0);
					ListFocus=true;
					return true;
			   }
			}
			else
			if(slideList.HandleKeys(key))
				return true;
			// Any key the popup does not take counts as typing, so it re-enables suggestions
			// before the text box handles it.
			ListSelected=false;
			return super.HandleKeys(key);
		}
		return true;
	}
	@Override
	public boolean ReleaseKeys(int key) {
		if(slideList!=null)
		if(slideList.ReleaseKeys(key))
			return true;
		else
			return super.ReleaseKeys(key);
		else
			return super.ReleaseKeys(key);
	}
	@Override
	protected int Drag(int x, int y) {
		int dragged;
		if(slideList!=null)
		if((dragged=slideList.Drag(PageManager.Pm.GetLastDragged().X,PageManager.Pm.GetLastDragged().Y))!=0)
			return dragged;
		return super.Drag(x, y);
	}
	@Override
	protected void TextChanged() {
		if(slideList==null)
		{
			// The popup starts with zero bounds, because PostDraw sets its position and size on
			// every paint. The provider maps a row id straight to the index in Curlist.
			slideList=new ss2_SlideList(this, new ss2_SlideList.dataprovider() {
				// return byte array of title
				public byte[] provide(long id) {
					
					return TextDrawerLow.Convert((String)Curlist.elementAt((int)id));
				}
			
				public void Prepare(long id) {
				}
			
				public boolean ListitemSelected(long id) {
					final String s=(String)Curlist.elementAt((int)id);
					// Curlist is emptied after the text is set, so the popup disappears and GetBox
					// shrinks back to the text field.
					SetText(s);
					ListSelected=true;
					
					Curlist.removeAllElements();
					
					slideList.DisableFoceFocus();
					ListFocus=false;
					 if(ev!=null)
							ev.onListSelected(s);
					return true;
				}
				
				public boolean ListitemChanged(long id) {
					return false;
				}
			}, 0, 0, 0, 0,0);
			slideList.DisableFoceFocus();
			slideList.SetFocusable();
		}
		PrePareList();
		// Keeps the row count equal to the new match count. Clearing the buffer forces the rows to
		// be repainted.
		slideList.SetRowCount(Curlist.size());
		slideList.BgColor=PopUpColor;
		slideList.NullateBuffer();
		if(ev!=null)
			ev.onListPrepared();
	}
	

}
