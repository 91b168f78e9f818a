/*
 * Shows a scrollable list in a pop-up, drawing rows through the caller's ss2_SlideList.ManualList.
 * A wrapping ManualList hides the pop-up before it forwards a selection, and always passes
 * direct=false and CurentTop=0 when drawing. Input is handled only while state equals 2, and a
 * tap, release or drag the list does not consume closes the pop-up.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_advancedCenterList extends ss2_Pop
{
	int selected=0;
	ss2_SlideList slideList=null;
	public ss2_advancedCenterList(BaseCanvas D)
	{
		super(D);
	}
	
	public void Show(int itemcount,int Rowheight,final ss2_SlideList.ManualList ml)
	{
		ss2_SlideList.ManualList il=new ss2_SlideList.ManualList() {
			
			@Override
			public void ListitemChanged(long id) {
				ml.ListitemChanged(id);
			}
			
			@Override
			public boolean ListitemSelected(long id) 
			{
				Hide();
				return ml.ListitemSelected(id);
			}
			
			@Override
			public void DrawSelected(Graphics g, int left, int top, int width, int Height) 
			{
				ml.DrawSelected(g, left, top, width, Height);
			}
			
			@Override
			public void
			DrawBg(Graphics g, int left, int top, int width, int Height,
					int BewginingRowid, int yoffsetr, boolean direct, int CurentTop) 
					{
				ml.DrawBg(g, left, top, width, Height, BewginingRowid, yoffsetr, false, 0);
					}
			
			@Override
			public void DrawRow(Graphics g, int left, int top, int width, int Height,
					int yoffsett, int row, boolean direct) 
					{
				ml.DrawRow(g, left, top, width, Height, yoffsett, row, false);
					}
		};
		// Created with the pop-up's current bounds; DrawContent moves and resizes it on every
		// frame.
		slideList=new ss2_SlideList(this, il, Rowheight, left, top, width, height,itemcount);
		
		// Leaves 50 px for the frame and caps the height at the client height minus 50; 10 rows of
		// 20 px give 250, reduced to 190 on a 240 px client.
		height=Rowheight*itemcount+50;
		if(height>Owner.GetClientHeight()-50)height=(Owner.GetClientHeight()-50);
		
		Show();
	}
	
	public boolean HandleKeys(int code) {
		if(state!=2)return false;
		if(slideList!=null)
			if(slideList.HandleKeys(code))return true;
		
		// Keys the list ignores go to the base pop-up, but the method still reports them as
		// handled.
		super.HandleKeys(code);
		return true;
	}
	protected boolean Press(int x, int y) {
		if(state!=2)return false;
		if(slideList!=null)
			if(slideList.Press(x, y))return true;
		Hide();
		return true;
	}
	protected boolean Release(int x, int y) {
		if(state!=2)return false;
		if(slideList!=null)
			if(slideList.Release(x, y))return true;
		Hide();
		
		return true;
	}
	
	protected int Drag(int x, int y) {
		if(state!=2)return 0;
		if(slideList!=null)
			if(slideList.Drag(x, y)!=0)return 1;
		Hide();
		
		return 0;
	}
	
	protected void DrawContent(Graphics g, int l, int t, int w,
			int h) {
		if(slideList!=null)
		{
			slideList.MoveTo(l, t);
			slideList.width=w;
			slideList.height=h;
			slideList.Draw(g);
		}
	
		super.DrawContent(g, l, t, w, h);
	}
}
