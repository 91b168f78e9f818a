/*
 * Implements a drop-down selector with a closed bar that shows the current title and a list that
 * slides open upward above the bar. A press and release inside the bar, or key -5 followed by a
 * key release, calls showlist. showlist builds an ss2_SlideList in screen coordinates, the
 * constructor's timer grows curheight, and PostDraw paints the list at that height. Choices made
 * in the list, or steps made with keys -3 and -4 while closed, are written to selected and
 * reported through Events.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_DUcombo extends Components{

	public ss2_DUcombo(Drawable B,Events ev,String[] Vals,int l,int t,int w,boolean LA) {
		super(B);
		LArrow=LA;
		values=Vals;
		StartIndex=0;
		EndIndex=0;
		events=ev;
		elementDistance=B.ElemntDistance;
		super.left=l;
		super.top=t;
		super.width=w;
		// The height matches the bar that Draw fills: the font's line height minus 6.
		super.height=CommonPainter.Getft().MaxLineHeight()-6;
		// animates the list opening: grows curheight towards maxheight
		RegisterTimer(50, new timerStore.timerManager() {
			
			public void Triger() {
				if (opening){
					// Each tick adds half the remaining gap, at least 1. With maxheight 100 the
					// height goes 0, 50, 75, 87.5 and so on until the floor of 1 pushes it past
					// 100, where it is clamped and opening ends.
					double m=(maxheight-curheight)/2;
					if (m<1) m=1;
					curheight+=m;
					if (curheight>maxheight){
						curheight=maxheight;
						opening=false;
					}
					Repaint();
				}
				
			}
		});
	}
	int elementDistance=0;
	String[] values=null;
	boolean LArrow=true;
	boolean opening=false;
	int maxheight=0;
	/**
	 * The list height PostDraw uses, rising from 0 to maxheight while opening is true.
	 */
	double curheight=0;
	int lastnum=0;
	int StartIndex=0;
	int EndIndex=0;
	int leftPercent=5;
	int RightPercent=5;
	int BoxPercent=50;
	Events events=null;
	public boolean ShowComboFlashes=false;
	public void ResetList(String[] Vals){
		values=Vals;
		
	}
	protected int TitleCount(){
		return values.length;
	}
	protected String GetTitle(int id){
		return values[id];
	}
	protected int listheight(){
		return 0;
	}
	/**
	 * isopen is cleared on every call. Removing the list, zeroing maxheight and firing the
	 * visibility and area events happen only when a list exists.
	 */
	protected void hidelist(){
		 isopen=false;
		if(GlobalSL!=null){
			Owner.RemoveComponent(GlobalSL);
			GlobalSL.ClearObjects();
			GlobalSL=null;
			maxheight=0;
			events.ListVisibilityChnaged(false);
			Owner.AreaChanged(this);
		
		}
	}
	public int MaxFocusPriority() {
		return isopen?15:0;
	}
	/**
	 * The bar's position is turned into screen coordinates through the owner's effective offsets,
	 * because the list is placed in screen coordinates directly above the bar.
	 */
	protected void showlist(){
		int globalleft=Owner.GetEffectiveLeft()+left;
		int globaltop=Owner.GetEffectiveTop()+top;
		isopen=true;
		int lh=CommonPainter.Getft().MaxLineHeight();
		// the list opens upwards and takes at most 4/5 of the screen
		int listheight=PageManager.DeviceHeight/5*4;
		// With a device height of 320 the cap is 320/5*4 = 256. Five titles of line height 20 need
		// 100, so the list is 100 high, while twenty titles are cut to 256.
		if((TitleCount()*lh)<(PageManager.DeviceHeight/5*4))listheight=TitleCount()*lh;
			
		GlobalSL=new ss2_SlideList(Owner, new ss2_SlideList.AdvancedFeatures() {
			
			public void DrawBg(Graphics g,int l, int t, int w, int h,int BewginingRowid,int yoffsetr) {
				g.setColor(0xdba32c);
				g.fillRect(l,t, w, h);
			}
			
			public ListColumn[] GetColListRTL(int Rowid) {
				ListColumn [] r=new ListColumn[1];
				r[0]=new ListColumn();
				r[0].Centered=true;
				// List row ids are relative to StartIndex. Adding it gives the index into the
				// titles, and the SetSelected call below subtracts it again.
				r[0].Value=GetTitle(StartIndex+Rowid);
				r[0].Width=ss2_DUcombo.this.width-10;
				return r;
			}
			
			public void DrawSelected(Graphics g,int l, int t, int w, int h) {
				g.setColor(0xc7911d);
				g.fillRoundRect(l, t, w, h, 5, 5);
				
			}
			
			// The list closes before anything is committed. ItemchangedCommite fires only when the
			// new title index differs from selected.
			public boolean ListitemSelected(long id) {
				hidelist();
				int cid=(int) id;
				cid+=StartIndex;
				if (selected!=cid)
				{
				selected=cid;
				events.ItemchangedCommite(cid);
				}
				return false;
			}
			
			public void ListitemChanged(long id) {
				events.ItemchangedinList((int)id+StartIndex);
				
			}
		},CommonPainter.Getft().MaxLineHeight(),globalleft,globaltop-listheight,width,listheight,TitleCount());
		GlobalSL.ZaribSorat=2.5;
		GlobalSL.SetSelected(selected-StartIndex);
		// The list is painted from PostDraw, which sets its top and height from curheight each
		// frame.
		GlobalSL.AutoPaint=false;
		
		maxheight=listheight;
		opening=true;
		curheight=0;
		events.ListVisibilityChnaged(true);
		Owner.AreaChanged(this);
	}
	ss2_SlideList GlobalSL;
	timerStore timer;
	public Rect_sdk GetBox(){
		// While open, the box is the list's area above the bar in the bar's own coordinates:
		// maxheight tall and as wide as the list.
		return isopen?new Rect_sdk(left,top-maxheight,GlobalSL.width,maxheight):super.GetBox();
	}
	protected String ImageById(int id){
		switch(id){
	
		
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
		case 22:
			return "*TF.png";
		}	
		return super.ImageById(id);
	}
	public boolean Draw(Graphics g) {
		try{
			// ReClip runs again in finally, so the clip is reset even if drawing throws.
			ThemeManager.ReClip(g);
			int curenttop=top+3;
			// The fill is darker while clcked is armed, between a press or key -5 and its release.
			int fillColor=0xebbc73;
			if (clcked)
				fillColor=0xcba264;
			g.setColor(fillColor);
			int h=CommonPainter.Getft().MaxLineHeight()-6;
			g.fillRect(left, curenttop, width, h);
			if(LArrow)
				g.drawImage(gi(22),left+3,h/2+curenttop,Graphics.VCENTER |Graphics.LEFT);
			else
				g.drawImage(gi(22),left+width-3,h/2+curenttop,Graphics.VCENTER |Graphics.RIGHT);
			g.setColor(0xc08f40);
			// l is the x of a three-line separator beside the id 22 image: 6 pixels past the image
			// on the left, or 8 before it on the right.
			int l=left+6+gi(22).getWidth();
			if (!LArrow)
				l=left+width-6-gi(22).getWidth()-2;
			g.drawLine(l, curenttop, l, curenttop+h);
			g.setColor(0xf5deb9);
			g.drawLine(l+1, curenttop, l+1, curenttop+h);
			g.setColor(0xebbc73);
			g.drawLine(l+2, curenttop, l+2, curenttop+h);
			int w=gi(22).getWidth()+6;
			if (LArrow)
				DrawCurItem(g,l+3, curenttop,width-w);
			else
				DrawCurItem(g,left, curenttop,width-w);
			return super.Draw(g);
		} finally{
			ThemeManager.ReClip(g);
		}
	}
	protected void DrawCurItem(Graphics g, int l, int t,int w) {
		CommonPainter.Getft().DrawCenter(g,GetTitle(selected) ,l, t,w);
		
	}

	protected void PostDraw(Graphics g) {
		if (isopen){
			int globaltop=Owner.GetEffectiveTop()+top;
			// The list's top sits curheight above the bar, so during opening it grows upward from
			// the bar.
			GlobalSL.top=globaltop-(int)curheight;
			GlobalSL.height=(int)curheight;
			GlobalSL.NullateBuffer();
			// Drawing goes to the page manager's last graphics rather than g, on a frame 3 pixels
			// wider on each side and 3 above the list.
			Graphics graphics=PageManager.Pm.GetLastGraphics();
			Theme.GetTheme().DrawMateLayer(graphics);
			graphics.setColor(0xebbc73);
			graphics.fillRect(GlobalSL.left-3,GlobalSL.top-3 , GlobalSL.width+6, GlobalSL.height+3);

			GlobalSL.BgColor=0xebbc73;
			GlobalSL.selbgcolor=0xc7911d;
			if(curheight!=0){
				GlobalSL.Draw(graphics);
			}
		}
	}
	
	
	
	public boolean IsinBound(int x,int y){
		if (!isopen) return super.IsinBound(x, y);
		return GlobalSL.IsinBound(x, y)||super.IsinBound(x, y);
	}
	boolean clcked=false;
	protected boolean Press(int x, int y) {
		// The press goes to the list as the page manager's last pressed point, not x and y. If the
		// list does not take it, the list closes, and the press is consumed either way.
		if(isopen)
		{
			if (!GlobalSL.Press(PageManager.Pm.GetLastPressed().X,PageManager.Pm.GetLastPressed().Y))
				hidelist();
			return true;
		}
		if(InBound(x,y)){
			clcked=true;
			return true;
		}
		clcked=false;
		return super.Press(x, y);
	}
	public boolean RemoveTimerRegistered(timerStore ts){
		return Owner.RemoveTimerRegistered(ts);
	}
	protected boolean Release(int x, int y) {
		if(isopen){
			if (GlobalSL.Release(PageManager.Pm.GetLastReleased().X, PageManager.Pm.GetLastReleased().Y))
				return true;
			else 
				return true;
		}
		else{
			// The list opens only when both the press and the release were inside the bar.
			if(InBound(x,y)&&clcked)
			{
					clcked=false;
					showlist();
					return true;
			}
			clcked=false;
		}
		return super.Release(x, y);
	}
	protected boolean InBound(int x, int y) {
		return super.InBound(x, y);
		
	}
	protected int Drag(int x, int y) {
		if(isopen){
			GlobalSL.Drag(PageManager.Pm.GetLastDragged().X, PageManager.Pm.GetLastDragged().Y);
			return 2;
		}
		return super.Drag(x, y);
	}
	public interface Events{
		public void ItemchangedinList(int index);
		public void ItemchangedCommite(int index);
		public void ListVisibilityChnaged(boolean shown);
	}
	protected int selected=0;
	protected boolean isopen=false;
	
	/**
	 * Wraps by one step only. With 5 titles, 5 becomes 0 and -1 becomes 4, but 7 also becomes 0,
	 * not 2.
	 */
	protected void ValidateSelected(){
		if (selected>=TitleCount())
			selected=0;
		if (selected<=-1)
			selected=TitleCount()-1;
	}
	public boolean HandleKeys(int key) {
		if(!IsFocusOnThis()) return false;
		if(isopen){
			if (key==-6||key==-7)
				hidelist();
			else
				GlobalSL.HandleKeys(key);
			return true;
		}
		// Stepping fires ItemchangedCommite even when the wrap leaves the index unchanged, as with
		// a single title.
		if (key==-4){
			selected++;
			ValidateSelected();
			events.ItemchangedCommite(selected);
			return true;
		}
		if (key==-3){
			selected--;
			ValidateSelected();
			events.ItemchangedCommite(selected);
			return true;
		}
		if(key==-5){
			clcked=true;
			return true;
		}
		clcked=false;
		return super.HandleKeys(key);
	}
	public boolean ReleaseKeys(int key) {
		if(!IsFocusOnThis()) return false;
		if(clcked)
			{showlist();clcked=false;return true;}
		return super.ReleaseKeys(key);
	}
	public int GetSelected(){
		return selected;
	}
	/**
	 * The event fires only if the wrapped value differs from the old one. SetSelectedNoEvent wraps
	 * the same way with no event.
	 */
	public void SetSelected(int s){
		int ps=selected;
		selected=s;
		ValidateSelected();
		if (selected!=ps){
			events.ItemchangedCommite(selected);	
		}
	}
	 public void SetSelectedNoEvent(int s){
	 	selected=s;
	 	ValidateSelected();
	 }
	public void ClearObjects() {
		if (timer!=null){
			Owner.RemoveTimerRegistered(timer);
			timer=null;
		}
		if(GlobalSL!=null)
		{
			GlobalSL.ClearObjects();
			GlobalSL=null;
			events=null;
		}
		super.ClearObjects();
	}
	public void OpenCombo(){
		showlist();
	}
	/**
	 * Also true while the opening animation runs.
	 */
	public boolean IsComboOpen(){
		return (isopen||opening);
	}
}
