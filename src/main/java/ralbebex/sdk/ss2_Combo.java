/*
 * A drop-down selector: a box shows the current item under an optional title strip. A select-key
 * press and release, or a touch press and release inside the box, opens a sliding list below it. A
 * 50 ms timer grows the list's height from zero toward maxheight, and PostDraw paints the list
 * with a frame on the page's last graphics. Choosing a row closes the list and reports the index
 * through Events. Items come from TitleCount and GetTitle, which at this level return zero and an
 * empty string. Digit keys pick an item by typed number.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ss2_Combo extends Components {

	/**
	 * ItemchangedinList reports movement inside the open list, ItemchangedCommite reports a
	 * committed change of selection, and ListVisibilityChnaged reports the list opening or
	 * closing.
	 */
	public interface Events {
		void ItemchangedinList(int Index);
		void ItemchangedCommite(int Index);
		void ListVisibilityChnaged(boolean visible);
	}
	
	/**
	 * Non-null only between showlist and hidelist or ClearObjects, so code that touches it checks
	 * isopen or null first.
	 */
	ss2_SlideList GlobalSL; 
	int dis = 0;
	String Title = null;
	boolean opening = false;
	int maxheight = 0;
	/**
	 * Kept as a double so the halving steps of the grow animation keep their fractions.
	 */
	double curheight = 0;
	/**
	 * Digits typed so far, built up as a decimal number.
	 */
	int lastnum = 0;
	/**
	 * Offset added to list row ids to get combo indexes; no shown code changes it from zero.
	 */
	int StartIndex = 0;
	int EndIndex = 0;
	int leftPercent=5;
	int RightPercent=5;
	int BoxPercent = 50;
	Events ev = null;
	public boolean ShowComboFlashes = false;
	boolean clcked = false;
	int curnum = 0;
	/**
	 * Subtracted from the typed number, so with 1, typing 3 selects index 2.
	 */
	public int KeyNumberDiffrent = 1;
	protected int selected = 0;
	protected boolean isopen = false; 
	public ss2_Combo(Drawable D,String Tit,int distance,Events ev)
	{
		super(D);
		StartIndex = 0;
		EndIndex = 0;
		this.ev = ev;
		dis = D.ElemntDistance;
		Title = Tit;
		FindDimansions();
		
		// grows the opening list towards its full height
		RegisterTimer(50, new timerStore.timerManager(){
			@Override
			public void Triger() {
				// Each tick adds half the remaining gap, at least 1: for maxheight 100 the height
				// goes 0, 50, 75, 87.5 and so on. The 1-pixel floor makes it pass 100, which
				// clamps the height and stops the animation.
				if(opening)
				{
					double m = (maxheight - curheight) / 2;
					if(m < 1) m = 1;
					curheight += m;
					if(curheight > maxheight)
					{
						curheight = maxheight;
						opening = false;
					}
					Repaint();
				}
			}
		});
	}
	
	

	private void FindDimansions()
	{
		
		FindLastTop(dis);
		// Height is one main-font line, plus one small-font line when titled, plus GA(20) padding;
		// width leaves a GA(10) margin on each side.
		height = CommonPainter.Getft().MaxLineHeight();
		
		
		
		if(Title != null)
			height += CommonPainter.GetftSmall().MaxLineHeight();
		
		height += GA(20);
		
		left = GA(10);
		width = Owner.GetClientWidth() - GA(20);
		
	}
	
	protected int TitleCount()
	{
		return 0;
	}
	protected String GetTitle(int id)
	{
		return "";
	}

	protected int listheight()
	{
		return 0;
	}
	
	
	
	protected void hidelist()
	{
		// isopen is cleared even without a list, but the event and AreaChanged fire only when a
		// list was actually removed.
		isopen = false;
		if(GlobalSL != null)
		{
			Owner.RemoveComponent(GlobalSL);
			GlobalSL.ClearObjects();
			GlobalSL = null;
			maxheight = 0;
			ev.ListVisibilityChnaged(false);
			Owner.AreaChanged(this);
		}
	}
	
	@Override
	public int MaxFocusPriority() {
		// An open combo claims focus priority 15 so it keeps input while its list is shown.
		return isopen ? 15 : 0;
	}

	protected void showlist()
	{
		int globalleft = Owner.GetEffectiveLeft() + left;
		int globaltop = Owner.GetEffectiveTop() + top;
		
		isopen = true;
		int lh =CommonPainter.Getft().MaxLineHeight();
		
		// Top of the list in global coordinates, 23 pixels below the box; PostDraw later moves it
		// to directly under the box.
		int t = height + globaltop + 23;
		// Capped at half the device height: on a 320-pixel screen with 20-pixel lines, 6 items
		// give 120, but 20 items give 160.
		int listheight = PageManager.DeviceHeight / 2;
		if(this.TitleCount() * lh < PageManager.DeviceHeight / 2)
			listheight = this.TitleCount() * lh;
		
		GlobalSL = new ss2_SlideList(Owner, new ss2_SlideList.AdvancedFeatures() {
			
			
			@Override
			public ListColumn[] GetColListRTL(int Rowid) {
				
				ListColumn[] r = new ListColumn[1];
				r[0] = new ListColumn();
				r[0].Centered = false;
				r[0].Value = GetTitle(StartIndex + Rowid );
				r[0].Width = width - 10;
				
				return r;
			}
			@Override
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
				g.setColor(0xC7911D);
				g.fillRoundRect(l, t, w, h, 5, 5);
			}
			
			@Override
			public void DrawBg(Graphics _g, int l, int t, int w,
					int h, int BewginingRowid, int yoffsetr) {
				
				
				_g.setColor(0xDBA32C);
				_g.fillRect(l, t, w, h);
				
			}
			
			@Override
			public boolean ListitemSelected(long id) {
				// The list is removed before the event fires, so a handler sees the combo already
				// closed.
				hidelist();
				
				int cid = (int)id;
				// Row ids are relative to the list, so StartIndex is added to get the combo index.
				cid += StartIndex;
				
				if(selected != (cid) ){
					selected = (cid) ;
					ev.ItemchangedCommite(cid);
				}
				return false;
			}
			
			@Override
			public void ListitemChanged(long index) {
				ev.ItemchangedinList((int)index + StartIndex);
			}
		}, CommonPainter.Getft().MaxLineHeight(), globalleft + GA(20) ,t,width - GA(40),listheight,TitleCount());
		
		// Converts the combo selection back to a list row.
		GlobalSL.SetSelected(selected - StartIndex);
		
		GlobalSL.AutoPaint = false;
		
		// maxheight is the animation target; the constructor's timer raises curheight from 0 to
		// it.
		maxheight  =listheight;
		opening = true;
		curheight = 0;
		
		if(GlobalSL.SetupEffectingHeight())
		{
		}
		
		
		ev.ListVisibilityChnaged(true);
		Owner.AreaChanged(this);
	}
	
	@Override
	public Rect_sdk GetBox()
	{
		// While open, the reported box is the list area under the combo at its full target height,
		// not the current animated height.
		if(isopen)
			return new Rect_sdk(left,top + height,GlobalSL.width,  maxheight);
		
		return super.GetBox();
	}
	
	@Override
	protected String ImageById(int id) {
		switch (id) {
		case 0:
			return "*Combo1.png";
			
		case 1:
			return "*Combo2.png";
			
		case 2:
			return "*Combo3.png";
			
		case 3:
			return "*ComboTitle.png";
			
		case 4:
			return "combo3.png";
			
		case 5:
			return "combo4.png";
			
		case 6:
			return "ComboFlash.png";
			
		case 10:
			return "?pop.png";
			
			
		case 20:
			return "CR.png";
			
		case 21:
			return "CL.png";
		}
		
		return super.ImageById(id);
	}
	

	@Override
	public boolean Draw(Graphics g)
	{
		try{
		ThemeManager.ReClip(g);
		
		int curenttop = top;
		
		if(Title != null)
		{
			int iw = CommonPainter.GetftSmall().GetStringWidth(Title) + 10;
			int l = (width - iw) / 2 + left;
			int r = l + iw;
			
			// The title strip is built from image 3: a GA(45) left cap, a right cap taken from the
			// image's right part, and the middle stretched across the text width iw.
			DrawPieceLeft(g, gi(3), l - GA(45), curenttop, GA(45), gi(3).getHeight(),0,0);
			
			DrawPieceLeft(g, gi(3), r, curenttop, GA(167), gi(3).getHeight(),gi(3).getWidth() - GA(45), 0);
			DrawConsequencal(g, gi(3),l, curenttop, r - l, gi(3).getHeight(),GA(45),0,GA(122),gi(3).getHeight());
		
			
			
			CommonPainter.GetftSmall().DrawCenter(g, Title, l-1, curenttop + 3, iw + 2);	
			
			curenttop += gi(3).getHeight();
		}
		else
		{
			// Without a title the box is drawn GA(10) higher.
			curenttop -= GA(10);
		}
		
		
		// Image index 2 when pressed, 1 when focused, 0 otherwise.
		int ii = 0;
		if(clcked)
			ii = 2;
		else if(IsFocusOnThis() )
			ii = 1;
		
		// The box is drawn from two GA(31) caps and a stretched middle; the Rem check skips the
		// middle when the width leaves no room.
		DrawPieceLeft(g, gi(ii),left,curenttop,GA(31) ,gi(ii).getHeight(),0,0);
		DrawPieceLeft(g, gi(ii),left + width - GA(31),curenttop,GA(31),gi(ii).getHeight(),gi(ii).getWidth() -GA(31) ,0);
		int Rem = width - GA(31) - GA(31);
		if(Rem > 0)
		{
			
			DrawConsequencal(g, gi(ii), left + GA(31), curenttop, Rem, gi(ii).getHeight(), GA(31), 0, GA(209),gi(ii).getHeight());
			
		}
		
		DrawCurItem(g,left,curenttop,width - GA(31),IsFocusOnThis());
		
		
		return super.Draw(g);
		}
		finally{
			ThemeManager.ReClip(g);
		}
	}
	
	protected void DrawCurItem(Graphics g,int l,int t,int w,boolean Active)
	{
		// Vertical offset that centres one text line inside the box image's height.
		int offy = (gi(0).getHeight() - CommonPainter.Getft().MaxLineHeight()) / 2;
		
		if(Active)
			CommonPainter.GetWft().DrawCenter(g, GetTitle(selected), l, t + offy, w);
		else
			CommonPainter.Getft().DrawCenter(g, GetTitle(selected), l, t + offy, w);
		
	
		// Without touch input, arrow images 21 and 20 are drawn at the box edges while it has
		// focus.
		if(!PageManager.Pm.IsTouch())
		{
			if(IsFocusOnThis())
			{
				ThemeManager.ReClip(g);
				
				int tp = t + CommonPainter.Getft().MaxLineHeight() / 2;
				
				g.drawImage(gi(21), left + GA(21), tp,Graphics.VCENTER | Graphics.LEFT);
				g.drawImage(gi(20), left + width - GA(33), tp,Graphics.VCENTER | Graphics.LEFT);
				
			}
		}
	}

	@Override
	protected void PostDraw(Graphics g)
	{
		if(isopen)
		{
			int globaltop = Owner.GetEffectiveTop() + top;
			// Repositioned on every paint from the owner's current effective top, and its height
			// follows the animation.
			GlobalSL.top = height +globaltop;
			GlobalSL.height = (int)curheight;
			GlobalSL.NullateBuffer();
			
			
			
			 // Drawing switches from the passed graphics to the page's last graphics.
			 g = PageManager.Pm.GetLastGraphics();
			
			
			Theme.GetTheme().DrawMateLayer(g);
			
			GlobalSL.BgColor = 0xDBA32C;
			GlobalSL.selbgcolor = 0xC7911D;
		
			// A frame from image 10 surrounds the list, reaching GA(20) left and GA(21) above it.
			DrawBoxSolidFill(g, gi(10), GA(20), GA(21), GA(16), GA(5), GlobalSL.left - GA(20), GlobalSL.top - GA(21), GlobalSL.width + GA(36), GlobalSL.height + GA(26), 0xDBA32C);
		
			// Skipped while the animated height is still zero.
			if(curheight != 0)
				GlobalSL.Draw(g);
		}
	
	}
	
	@Override
	public boolean IsinBound(int x, int y) {
		if(isopen)
		{
			// While open, a point counts as inside if it hits either the list or the box.
			if(GlobalSL.IsinBound(x, y) || super.IsinBound(x, y))
			{
				return true;
			}
			
			return false;
		}
		else
		return super.IsinBound(x, y);
	}

	@Override
	protected boolean InBound(int x, int y) {
		
		// Points in the title strip are not treated as inside the box.
		if(this.Title != null && y < top + CommonPainter.GetftSmall().MaxLineHeight())
		{
			return false;
		}
		else
		return super.InBound(x, y);
	}
	
	@Override
	protected boolean Press(int x, int y)
	{
		boolean r = false;
		if(isopen)
		{
			// The list works in global coordinates, so the page manager's last raw press position
			// replaces the passed coordinates.
			x = PageManager.Pm.GetLastPressed().X; 
			y = PageManager.Pm.GetLastPressed().Y;
			
			r = GlobalSL.Press(x, y);
			
			// A press that the list does not take closes it; while open, every press is consumed.
			if(!r)
				hidelist();
			
			r = true;
		}
		else
		{
			if(InBound(x, y))
			{
				clcked = true;
				r = true;
			}
			else
			{
				clcked = false;
				r = super.Press(x, y);
			}
			
		}
		
		return r;
	}
	/**
	 * Timer removal is handed on to the owner.
	 */
	@Override
	public boolean RemoveTimerRegistered(timerStore ts)
	{
		return Owner.RemoveTimerRegistered(ts);
	}
	
	@Override
	protected int Drag(int x, int y)
	{
		int res = 0;
		if(this.isopen)
		{
			// Same global-coordinate substitution as in Press.
			x = PageManager.Pm.GetLastDragged().X; 
			y = PageManager.Pm.GetLastDragged().Y;
			
			GlobalSL.Drag(x, y);
			res = 2;
		}
		else
		{
			res = super.Drag(x, y);
		}
		return res;
		
	}
	@Override
	protected boolean Release(int x, int y)
	{
		
		boolean r = false;
		if(isopen)
		{
			// Same global-coordinate substitution as in Press.
			x = PageManager.Pm.GetLastReleased().X; 
			y = PageManager.Pm.GetLastReleased().Y;
			r = GlobalSL.Release(x, y);
			
			r = true;
		}
		else
		{
			// The list opens only if the press began inside the box (clcked) and the release is
			// also inside.
			if(InBound(x, y) && clcked)
			{
				clcked = false;
				r = true;
				showlist();
			}
			else
			{
				clcked = false;
				r = super.Release(x, y);
			}
			
			
		}
		
		return r;
		
	}
	
	protected void ValidateSelected()
	{
		// Wraps around: with 5 items, 5 becomes 0 and -1 becomes 4.
		if(selected >= TitleCount()) selected = 0;
		if(selected <= -1) selected = TitleCount() - 1;
	}
	@Override
	public boolean HandleKeys(int key)
	{
		boolean r = false;
		
		
		
		if(!IsFocusOnThis())
		{
			r = false;
		}
		else	if(key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
		{
			{
				
				int v = key - Canvas.KEY_NUM0;
				// Typing 1 then 2 gives 12, which selects index 11; a number past the end wraps to
				// 0 through ValidateSelected.
				lastnum = lastnum * 10 + v;
				
				SetSelected(lastnum - KeyNumberDiffrent);
				// Each digit restarts the 1.5-second timer, so only a pause clears lastnum.
				if(typedNumberTimer != null)
				{
					Owner.RemoveTimerRegistered(typedNumberTimer);
					typedNumberTimer = null;
				}
				
				// forget the typed number after a pause
				typedNumberTimer = Owner.RegisterTimer(1500, new timerStore.timerManager() 
				{
					@Override
					public void Triger() {
						lastnum = 0;
						Owner.RemoveTimerRegistered(typedNumberTimer);
						typedNumberTimer = null;
					}
				});
			}
			r = true;
		}
		else
		{
			if(isopen)
			{
				// Keys -6 and -7 close the open list; every other key goes to the list.
				if(key == -7 || key == -6)
					hidelist();
				else
					GlobalSL.HandleKeys(key);
				r = true;
			}
			else
			{
				// Keys -4 and -3 step forward and back with wraparound, and each step fires a
				// commit event.
				if(key == -4)
				{
					++selected;
					ValidateSelected();
					ev.ItemchangedCommite(selected);
					r = true;
				}
				else if(key == -3)	
				{
					--selected;
					ValidateSelected();
					ev.ItemchangedCommite(selected);
					r = true;
				}
				else if(key == -5)
				{
					// Key -5 only marks a press; ReleaseKeys then opens the list.
					clcked = true;
					r = true;
				}
				else
				{
					clcked = false;
					r = super.HandleKeys(key);
				}
			}
		}
		
		return r;
	}
	

	@Override
	public boolean ReleaseKeys(int key) {
		boolean r = false;
		if(!IsFocusOnThis())
		{
			r = false;
		}	
		else{
			
			
			// Opens the list only when a -5 press came first.
			if(clcked)
			{
				showlist();
				clcked = false;
				r = true;
			}
			else
			{
				r = super.ReleaseKeys(key);
			}
		}
		return r;
	}
	
	public int GetSelected()
	{
		return selected;
	}

	public void SetSelected(int s)
	{
		int ps = selected;
		
		selected = s;
		ValidateSelected();
		
		// The event fires only if the value changed after wrapping.
		if(selected != ps)
			ev.ItemchangedCommite(selected);
	}

	/**
	 * Applies the same wrapping without firing any event.
	 */
	public void SetSelectedNoEvent(int s)
	{
		selected = s;
		ValidateSelected();
	}

	
	timerStore typedNumberTimer;
	
	

	@Override
	public void ClearObjects() {
		// Cancels a pending reset of the typed number.
		if(typedNumberTimer != null)
		{
			Owner.RemoveTimerRegistered(typedNumberTimer);
			typedNumberTimer = null;
		}
		
		
		
		// ev and Title are cleared only when a list exists at this point.
		if(GlobalSL != null)
		{
			GlobalSL.ClearObjects();
			GlobalSL = null;
			
			ev = null;
			Title = null;
		}
		super.ClearObjects();
	}



	public void OpenCombo() {
		this.showlist();
	}



	public boolean IsComboOpen() {
		
		// True while the list is shown or still growing.
		return isopen || opening;
	}
}
