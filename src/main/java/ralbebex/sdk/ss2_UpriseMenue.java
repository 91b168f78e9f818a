/*
 * Shows a grid of icons in a panel that slides up from the bottom of the screen, and reports the
 * chosen icon to an Event listener. A 100 ms timer repaints while Visible, and each Draw call
 * moves toppos one animation step, so the slide only advances while frames are drawn. If Subs has
 * a row for the chosen icon, the panel switches to a sub-list mode that shows that icon beside an
 * ss2_SlideList of its titles. In that mode keys and touches go to the list. Press reuses the
 * RightBot, rowCount and colcount values that Draw last computed, so hit-testing depends on at
 * least one frame having been drawn.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ss2_UpriseMenue extends Components
{
	/**
	 * Called only after the menu has hidden itself through invisible(), which skips the slide-down
	 * animation.
	 */
	Event listener;
	/**
	 * A horizontal strip of icons, each iconwh pixels wide; icon n is shown by shifting the image
	 * left by n*iconwh and clipping to one cell.
	 */
	Image Img;
	int Selected=0;
	int iconcount=0;
	/**
	 * -1 means grid mode; any other value is the index of the icon whose sub-list is open.
	 */
	int Submodeid=-1;
	String[][] Subs=null;
	ss2_SlideList slideList=null;
	/**
	 * toppos is the panel's current top y; direction >0 slides it up, <0 slides it down, 0 leaves
	 * it still.
	 */
	int toppos=0;
	int direction=0;
	boolean Visible=false;
	int rowCount=0;
	int colcount=0;
	/**
	 * Bottom-right corner of the grid as placed by the last Draw, read back by Press.
	 */
	Point RightBot=new Point(0,0);
	/**
	 * Starts as a 10 px margin and is replaced on each Draw by the width left over after whole
	 * cells.
	 */
	int remBor=10;
	int CellWH=55;
	int iconwh=45;
	public interface Event
	{
		void onSubSelected(int Selected,int SubSelected);
		void onSelected(int Selected);
	}
	
	public ss2_UpriseMenue(Drawable D,Image Img, int iconcount, String[][] SubTitles,final Event ev) 
	{
		super(D);
		Subs=SubTitles;
		listener=ev;
		this.Img=Img;
		this.iconcount=iconcount;
		toppos=PageManager.DeviceHeight;
		RegisterTimer(100, new timerStore.timerManager(){
			@Override
			public void Triger() {
				if(Visible)
					Repaint();
				}
		});
		
	}
	private void invisible()
	{
		Visible=false;
		Submodeid=-1;
	}
	@Override
	public boolean Draw(Graphics g) {
		if(!Visible)return false;
		// Example with DeviceWidth 240: w=(240-10)/55=4 and remBor=240-220=20; the next frame
		// gives (240-20)/55=4 again, so the layout is stable.
		int w=(PageManager.DeviceWidth-remBor)/CellWH;
		remBor=PageManager.DeviceWidth-(CellWH*w);
		// Ceiling division: 9 icons in 4 columns gives 2, and 8<9 bumps it to 3 rows.
		height=iconcount/w;
		colcount=w;
		if(height*w<iconcount)height++;
		rowCount=height;
		
		height*=CellWH;
		
		height+=ss2_StripButton.GetStripHeight()+10;
		// Sub-list mode needs at least half the screen, and toppos jumps straight to the final
		// position instead of sliding.
		if(Submodeid!=-1&&height<PageManager.DeviceHeight/2)
		{
			height=PageManager.DeviceHeight/2;
			toppos=PageManager.DeviceHeight-height;
		}
		if(direction>0)
		{
			// v is the distance still to travel and the panel moves a quarter of it per frame.
			// Example: target 120 from 320 moves 50 to 270, then 37, and so on; below 15 it steps
			// 5 px until clamped.
			int v=toppos-(PageManager.DeviceHeight-height);
			if(v<15)  v=20;
			toppos-=v/4;
			if(toppos<(PageManager.DeviceHeight-height))
			{toppos=PageManager.DeviceHeight-height;direction=0;}
		}
		else if(direction<0)
		{
			// Slides down 25 px per frame; once off screen, Visible is cleared, which also stops
			// the timer repaints.
			toppos+=25;
			if(toppos>PageManager.DeviceHeight)
			{toppos=PageManager.DeviceHeight;direction=0;Visible=false;}
		}
		// The frame is nine pieces of one source image: four fixed 37 px corners, then the top and
		// bottom edges, the side edges and the middle, stretched to fit between them.
		DrawPieceLeft(g, gi(2), 0, toppos, 37, 35, 0, 0);
		DrawPieceLeft(g, gi(2), 0, toppos+height-33, 37, 33, 0, 75);
		DrawPieceLeft(g, gi(2), PageManager.DeviceWidth-37, toppos, 37, 35, 203, 0);
		DrawPieceLeft(g, gi(2), PageManager.DeviceWidth-37, toppos+height-33, 37, 33, 203, 75);
		DrawConsequencal(g, gi(2), 37, toppos, PageManager.DeviceWidth-37-37, 35, 37, 0, 166, 35);
		DrawConsequencal(g, gi(2), 37, toppos+height-33, PageManager.DeviceWidth-37-37, 33, 37, 75, 166, 33);
		DrawConsequencal(g, gi(2), 0, toppos+35, 37, height-35-33, 0, 35, 37, 40);
		DrawConsequencal(g, gi(2), PageManager.DeviceWidth-37, toppos+35, 37, height-35-33, 203, 35, 37, 40);
		DrawConsequencal(g, gi(2), 37, toppos+35, PageManager.DeviceWidth-37-37, height-35-33, 37, 35, 166, 40);
	
		// icons are laid out from the bottom right corner towards the top left
		int ty=toppos+height-5;
		// Starting half the leftover margin in from the right edge centres the grid; after
		// RightBot is recorded, the origin moves to the top-left of the first cell.
		int tx=PageManager.DeviceWidth-remBor/2;
		int id=0;
		RightBot.X=tx;
		RightBot.Y=ty;
		ty-=CellWH;
		tx-=CellWH;
		if(Submodeid==-1)
		{
			for(int y=0;y<rowCount;y++)
			{
				for(int x=0;x<w&&id<iconcount;x++)
				{
					// Centres the icon in its cell: (55-45)/2=5.
					int d=(CellWH-iconwh)/2;
					
					g.setClip(tx+d, ty+d, iconwh, iconwh);
					// The clip exposes one cell, and the strip is offset so that icon id falls
					// inside it; for id 2 the image starts at tx-90+5.
					g.drawImage(Img,tx-(id*iconwh)+d,ty+d,Graphics.LEFT|Graphics.TOP);
					if(Selected==id)
					{
						// The clip is reset before the highlight is drawn over the whole cell.
						ThemeManager.ReClip(g);
						g.drawImage(gi(0),tx,ty,Graphics.LEFT|Graphics.TOP);
					}
					id++;
					tx-=CellWH;
				}
				if(id>=iconcount)break;
				ty-=CellWH;
				// Each new row starts again at the rightmost column.
				tx=PageManager.DeviceWidth-remBor/2-CellWH;
			}
		}
		else
		{
			int l,t,wi,he;
			// The chosen icon is drawn at x=10, centred vertically in the panel, and the list box
			// sits to its right.
			t=(height-CellWH)/2;t+=toppos;
			g.setClip(10, t, iconwh, iconwh);
			int d=(CellWH-iconwh)/2;
			g.drawImage(Img,10-(Submodeid*iconwh),t,Graphics.LEFT|Graphics.TOP);			
			l=iconwh+10+5;
			
			int ty2=t+CellWH/10;
			// The box around the list area (l, ty2, wi, he) is built from pieces of a second image
			// at offsets that match that image's layout.
			DrawPieceLeft(g, gi(1), l, ty2, 19, 33, 0, 36);
			
			t=ty2;
			ty2=toppos+CellWH/2;
			l+=19;
			DrawConsequencal(g, gi(1),l-4,ty2+7, 4, t-(ty2+7), 15, 11, 4, 25);
			t+=33;wi=PageManager.DeviceWidth-10-l-19;he=height-CellWH;
			DrawConsequencal(g,gi(1),l-4,t,4, ty2+he-t, 15, 11, 4, 25);
			DrawPieceLeft(g, gi(1), l+wi-5, ty2+he-12, 33, 40, 177, 98);
			DrawPieceLeft(g, gi(1), l-4, ty2+he, 24, 28, 15, 110);
			DrawPieceLeft(g, gi(1), l-4, ty2-4, 24, 11, 15, 0);
			DrawPieceLeft(g, gi(1), l+wi, ty2-4, 28, 21, 182, 0);

			ThemeManager.ReClip(g);
			
			g.setColor(0xe2a064);
			g.fillRect(l, ty2, wi, he);
			 DrawConsequencal(g, gi(1), l+20, ty2-4, wi-20, 11, 39, 0, 143, 11);
			 DrawConsequencal(g,gi(1),l+20,ty2+he,wi-25, 28, 39, 110, 138, 28);
			 DrawConsequencal(g,gi(1),l+wi,ty2+17,28,he-12-17, 182, 21, 28, 77);
			
			// Submodeid is set only where slideList is created, so the list exists here. Its
			// bounds are set again on every frame because the panel height depends on the screen
			// size.
			slideList.left=l;
			slideList.top=ty2;
			slideList.width=wi;
			slideList.height=he;
			slideList.Draw(g);
		}
		return super.Draw(g);
	}
	@Override
	protected String ImageById(int id) {
		if(id==0)return "SelL.png";
		if(id==1)return "URMI.png";
		if(id==2)return "menumask.png";
		return super.ImageById(id);
	}
	@Override
	public boolean HandleKeys(int code) {
		// In sub-list mode every key is consumed. -7 or -6 returns to the grid with the menu still
		// open, and any other key goes to the list.
		if(Submodeid!=-1)
		{
			if(code==-7||code==-6) //back
			{
				Submodeid=-1;
				
				return true;
			}
			if(slideList!=null)
				slideList.HandleKeys(code);
			return true;
		}
		// -7 while hidden returns false so the owner can handle it.
		if(code==-7||(Visible&&code==-6))
		{
			if(!Visible)return false;
			hide();
			return true;
		}
		if(!Visible)return false;
		if(code==-5)
		{
			// Opens a sub-list when Subs has a non-null row for the selected icon; otherwise the
			// menu closes and reports onSelected.
			if(Subs!=null&&Subs.length>Selected&&Subs[Selected]!=null)
			{
				Submodeid=Selected;
				// One row per title in Subs[Selected], each one font line tall; the zero geometry
				// is overwritten by Draw.
				slideList=new ss2_SlideList(this, new ss2_SlideList.ManualList() {
					
					@Override
					public void ListitemChanged(long LvId) {
						
					}
					
					@Override
					public boolean ListitemSelected(long LvId) {
						invisible();
						listener.onSubSelected(Selected, (int)LvId);
						return true;
					}
					
					@Override
					public void DrawSelected(Graphics g, int left, int top, int width, int Height) {
						
						g.setColor(0xf7c18f);
						g.fillRect(left+9, top, width-9, Height);
						
					}
					
					@Override
					public void DrawRow(Graphics g, int left, int top, int width, int Height, int yoffsett,
							int row, boolean direct) {
						CommonPainter.Getft().ClipRect(left, top+yoffsett,width+9,Height);
						CommonPainter.Getft().DrawTextCenter(g, Subs[Selected][row], left, left+width+9, top);
						CommonPainter.Getft().DisableClipRect();
					
						
					}
					
					@Override
					public void DrawBg(Graphics g, int left, int top, int width, int Height, int BewginingRowid,
							int yoffsetr, boolean direct, int CurentTop) {
						g.setColor(0xe2a064);
						g.fillRect(left, top, width, Height);
					}
				}, CommonPainter.Getft().MaxLineHeight(), 0, 0, 0, 0, Subs[Selected].length);
				
				Repaint();
				return true;
			}
			invisible();
			listener.onSelected(Selected);
			return true;
		}
		if(code==-1)
		{
			// Selection moves by a whole row. -1 clamps to the last icon (9 icons, 4 columns: 6
			// becomes 10, then 8), -2 stays put if it would go below 0, and -3/-4 wrap around.
			Selected+=colcount;
			if(Selected>=iconcount)Selected=iconcount-1;
			return true;
		}
		if(code==-2)
		{
			int previous=Selected;
			Selected-=colcount;
			if(Selected<0)Selected=previous;
			return true;
		}
		if(code==-3)
		{
			Selected++;
			if(Selected>=iconcount)Selected=0;
			return true;
		}
		if(code==-4)
		{
			Selected--;
			if(Selected<0)Selected=iconcount-1;
			return true;
		}
		return super.HandleKeys(code);
	}
	@Override
	public boolean ReleaseKeys(int code) {
		// In sub-list mode input goes only to the list and is always reported as handled.
		if(Submodeid!=-1)
		{
			if(slideList!=null)
				slideList.ReleaseKeys(code);
			return true;
		}
		return super.ReleaseKeys(code);
	}
	@Override
	protected boolean Release(int xx,int y) {
		if(Submodeid!=-1)
		{
			if(slideList!=null)
				slideList.Release(xx,y);
		
			return true;
		}
		return super.Release(xx, y);
	}
	@Override
	protected int Drag(int xx, int y) {
		if(Submodeid!=-1)
		{
			if(slideList!=null)
				slideList.Drag(xx,y);
			return 1;
		}
		
		return super.Drag(xx, y);
	}
	@Override
	protected boolean Press(int xx, int yy) {
		if(!Visible)return false;
		// Walks the cells in the same order as Draw. Tapping the selected icon acts like key -5,
		// tapping another icon selects it, and tapping outside every icon hides the menu.
		if(Submodeid==-1)
		{
			int ty=RightBot.Y;
			int tx=RightBot.X;
			int id=0;
			ty-=CellWH;
			tx-=CellWH;
			for(int y=0;y<rowCount;y++)
			{
				for(int x=0;x<colcount&&id<iconcount;x++)
				{
					if(xx>tx&&xx<tx+CellWH  && yy>ty&&yy<ty+CellWH )
					{
						if(id==Selected){HandleKeys(-5);return true;}
						Selected=id;return true;
					}
					id++;
					tx-=CellWH;
				}
				if(id>=iconcount)break;
				ty-=CellWH;
				tx=PageManager.DeviceWidth-remBor/2-CellWH;
			}
			hide();
			return true;
		}
		// In sub-list mode, a tap above the panel closes the menu.
		if(yy<toppos)
		{
			hide();
			return true;
		}
		if(slideList!=null)
		{
			slideList.Press(xx, yy);
			return true;
		}
		Submodeid=-1;
		
		return true;
	}
	
	/**
	 * Resets selection and starts the slide up from the bottom edge.
	 */
	public void show() {
		 Submodeid=-1;
		 Visible=true;
		Selected=0;
		direction=1;
		toppos=PageManager.DeviceHeight;
		Repaint();
	}
	
	/**
	 * Only starts the slide down; Visible is cleared by Draw once the panel has left the screen.
	 */
	public void hide() 
	{
		Submodeid=-1;
		direction=-1;
		Repaint();
		}
}
