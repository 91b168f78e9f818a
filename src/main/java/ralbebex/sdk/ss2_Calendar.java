/*
 * Shows one Shamsi month as a grid of seven weekday rows by five week columns, drawn right to
 * left, with each day's Ghamari and Miladi equivalents and its holiday and occasion marks.
 * SetupGrid fills parallel per-cell tables for the month in loadedyear/loadedmonth, and Draw
 * paints from them. CellChanged reads the selected cell (sely, selx), collects that day's titles
 * from the three ExTaghvimManager sources, shows them in the tooltip and reports ChangeDay. Keys
 * and taps move the selection or change Month/Year, then go through ShowMonth, GotoMonth, PreMonth
 * or NextMonth, which rebuild the grid before CellChanged runs.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_Calendar extends Components {
	int cellw=22,cellh=10;
	TextDrawer Smallnum;TextDrawer wSmallnum;
	ss2_Tooltip tooltip;
	/**
	 * titles holds the selected day's titles in this order: Ghamari (that date's, then the next
	 * Ghamari date's), Shamsi, then Miladi. ghamcount counts both Ghamari groups, ghamcountTomorow
	 * only the second and Shamcount the Shamsi ones; HandleKeys uses these counts to map a list
	 * index back to its source. focuspos is 0 for the grid, 1 for the year label and 2 for the
	 * month label.
	 */
	int Month=0,Year=0;int selx=0,sely=0;int focuspos=0;byte[][] titles=null;int ghamcount=0;int ghamcountTomorow=0;int Shamcount=0;
	int titleHeight;
	ExTaghvimManager shamsiTitles;
	ExTaghvimManager ghamariTitles;ExTaghvimManager miladiTitles;
	String []DW={"شنبه","یکشنبه","دوشنبه","سه شنبه","چهارشنبه","پنجشنبه","جمعه"};
	int Cury=0,Curx=0;
	/**
	 * Per-cell tables indexed [row][column], where the row is the weekday from
	 * DateConvertor.GetDow and the column is the week; column 0 is drawn rightmost. A cell holds a
	 * day of the loaded month only where available is set.
	 */
	boolean []available[]=new boolean[7][5];
	int []DayShamsi[]=new int[7][5];
	int []DayMiladi[]=new int[7][5];
	int []MonthMiladi[]=new int[7][5];
	int []YearMiladi[]=new int[7][5];
	boolean[]Tatil[]=new boolean[7][5];
	int []DayGhamari[]=new int[7][5];
	int []MonthGhamari[]=new int[7][5];
	int []YearGhamari[]=new int[7][5];
	boolean []HasMonasebat[]=new boolean[7][5];
	
	/**
	 * The Shamsi month held in the tables; GetShamDate takes its year and month from here because
	 * cells store only the day.
	 */
	int loadedyear=0;int loadedmonth=0;
	public String CurInfo="";
	
	ss2_advancedCenterList popupList;
	
	/*
	 * 
	 * in class moohem ra neshan midahad
	 * age Fale akharien rooz mah bood mohasebe mikond rooze avale mah badi
	 * ke ghamari bashad
	 * 
	 * */
	public interface Events{
		/**
		 * CellChanged passes true when the selected day has at least one title, false otherwise.
		 */
		public void ChangeDay(boolean Monasebat);
	}
	public Events ev;int drawntop=0;
	int botonareaH=50;boolean bgupdated=false;
	BaseCanvas ThisPage;
/**
 * A cell is four of the font's widest characters wide and one line high. Six columns (five weeks
 * plus the weekday label strip, with 2 px each) are centered, and the grid sits just above the
 * strip buttons. top is then raised by the date row and the title band so it covers the whole
 * component.
 */
public ss2_Calendar(BaseCanvas B,Events e) {
	super(B);
	ThisPage=B;ev=e;
	if (!ThemeManager.IsWideScreen()){
		Smallnum=new TextDrawer("/Taghvim/"+"1",0);
		wSmallnum=new TextDrawer("/Taghvim/"+"1",0x00ffffff);
	}else{
		Smallnum=new TextDrawer("/Taghvim/"+"2",0);
		wSmallnum=new TextDrawer("/Taghvim/"+"2",0x00ffffff);
	}
	cellw=Smallnum.MaxCharWidth()*4;
	cellh=Smallnum.MaxLineHeight();
	int cCols=6;
	int totw=(cCols*(cellw+2));
	left=(PageManager.DeviceWidth-totw)/2;
	int cRows=7;
	int toh=cRows*cellh;
	int bot=PageManager.DeviceHeight-ss2_StripButton.GetStripHeight()-5;
	top=bot-toh;
	width=totw;height=toh;
	titleHeight=gi(3).getHeight();
	if (CommonPainter.Getft().MaxLineHeight()*2>titleHeight)titleHeight=CommonPainter.Getft().MaxLineHeight()*2;
	top -=(CommonPainter.Getft().MaxLineHeight()+5+titleHeight+5);
	shamsiTitles=new ExTaghvimManager("/Dt/Cal/S");
	ghamariTitles=new ExTaghvimManager("/Dt/Cal/G");
	miladiTitles=new ExTaghvimManager("/Dt/Cal/M");
	tooltip=new ss2_Tooltip(B,true);
	tooltip.AutoPaint=false;
	DateConvertor.IDate mdate=DateConvertor.GetCurenetMiladiDate();	
	DateConvertor.IDate shdate=DateConvertor.MiladiToShamsi(mdate);
	CurMonth=shdate.m;
	CurYear=shdate.y;
	CurDay=shdate.d;
	Year=CurYear;
	Month=CurMonth;
	
    // Steps the weekday back once per day from today to day 1 to set curmonthStartDow; SetupGrid
    // itself takes day 1's row from DateConvertor.GetDow.
    int dow=mdate.w;int d=CurDay;
    while(d>1) {
    	d--;
    	dow--;
    	if (dow==0)dow=6;
    	
    }
	curmonthStartDow=dow;
	SetupGrid(CurYear,CurMonth);
	popupList=new ss2_advancedCenterList(B);
}
public boolean Draw(Graphics g){ 
		// Same arithmetic as the constructor, so griftop equals top plus the header height.
		int t=PageManager.DeviceHeight-ss2_StripButton.GetStripHeight()-5;
		t-=(cellh*7);
		int griftop=t;
		t+=cellh;
		int i;
		// Six separators go between the seven rows, starting one row below the grid top.
		for(i=0;i<6;i++) {
			DrawH(t,left,left+width,g);
			t+=cellh;
		}	
		
		t=griftop;
		ThemeManager.ReClip(g);
		for(i=0;i<7;i++) {
			// Labels fill the strip right of the day columns, so row i is the weekday DW[i].
			CommonPainter.GetftSmall().DrawCenter(g, DW[i],left+width-cellw*2+10,t,cellw*2);
			t+=cellh;
		}
		int x,y;
		for(x=0;x<5;x++){ 
			// Column x starts at left+(4-x)*cellw; the line goes on its right edge.
			int px=(5-x)*cellw;
			px-=cellw;
			px+=left;
			int py=griftop;
			DrawV(px+cellw,py, py+height,g);
		}
		for(x=0;x<5;x++){ 
			int px=(5-x)*cellw;
			px-=cellw;
			px+=left;
			for(y=0;y<7;y++){
				int dy=DayShamsi[y][x]; 
				int cy=y*cellh;cy+=griftop;
				if (available[y][x]){
					ThemeManager.ReClip(g);
					// Today's highlight takes precedence over the occasion highlight.
					if ( (CurDay==dy && CurMonth==Month) && CurYear==Year ){
						g.setColor(0xacb90a);
	 					g.fillRoundRect(px+1,cy,cellw-2,cellh,4, 4);	
						
					} else if (HasMonasebat[y][x]){
	 					g.setColor(0x5e9757);
	 					g.fillRoundRect(px+1,cy+1,cellw-2,cellh-2,4, 4);	
						
					}
					if (Tatil[y][x] || y==6)
						wSmallnum.DrawTextCenter(g,""+dy, px, px+cellw, cy);else Smallnum.DrawTextCenter(g,""+dy, px, px+cellw, cy);
						ThemeManager.ReClip(g);
					if (selx==x && sely==y) if (focuspos==0){
						// beveled frame around the selected cell
						int lf=px;int tp=cy;int ww=cellw;int hh=cellh;
						g.setColor(0x144704);g.drawLine(lf,tp,lf,tp+hh);
						g.setColor(0x115f07);g.drawLine(lf+1,tp,lf+1,tp+hh);
						g.setColor(0x0c2702);g.drawLine(lf,tp+hh,lf+ww,tp+hh);
						g.setColor(0x0d4b05);g.drawLine(lf,tp+hh-1,lf+ww,tp+hh-1);
						g.setColor(0x0e4604);g.drawLine(lf+ww,tp,lf+ww,tp+hh);
						g.setColor(0x115e07);g.drawLine(lf+ww-1,tp,lf+ww-1,tp+hh);
						g.setColor(0xc2d4c0);g.drawLine(lf,tp,lf+ww,tp);
						// The selected cell's position is recorded only while painting and feeds
						// the tooltip anchors, which follow the selection on each paint.
						Curx=px;Cury=cy;
						if (tooltip!=null){
							tooltip.SelectedCenterX=Curx+cellw/2;
							tooltip.SelectedBottonPos=Cury+cellh;
							tooltip.SelectedTopPos=Cury;
						}
					}
					
				}
			}
		}
		ThemeManager.ReClip(g);
		// Date row for the selected cell: a center pill with Ghamari and Miladi years split by a 2
		// px bar, a Ghamari day/month tab to its left and a Miladi one to its right.
		int ghamd=DayGhamari[sely][selx];
		int mild=DayMiladi[sely][selx];int ghamm=MonthGhamari[sely][selx];int milm=MonthMiladi[sely][selx];
		String gh=ghamd+" "+DateConvertor.GetMonthName(2,ghamm);String mi=mild+" "+DateConvertor.GetMonthName(3,milm);
		int mw=CommonPainter.Getft().GetStringWidth(mi)+5;int gw=CommonPainter.Getft().GetStringWidth(gh)+5;
		g.setColor(0xdd941f);
		int my=YearMiladi[sely][selx];int gy=YearGhamari[sely][selx];
		int gyw=CommonPainter.Getft().GetStringWidth(""+gy);
		int myw=CommonPainter.Getft().GetStringWidth(""+my);
		int totw=gyw+myw+40;
		int ll=(PageManager.DeviceWidth-totw)/2;
		g.fillRoundRect(ll,griftop-CommonPainter.Getft().MaxLineHeight()-5,totw,CommonPainter.Getft().MaxLineHeight(),20,20);
		g.setColor(0x136807);g.fillRect(ll+20+gyw-1, griftop-CommonPainter.Getft().MaxLineHeight()-5,2, CommonPainter.Getft().MaxLineHeight());
		CommonPainter.Getft().DrawCenter(g,""+gy,ll, griftop-CommonPainter.Getft().MaxLineHeight()-5,gyw+20);
		CommonPainter.Getft().DrawCenter(g,""+my,ll+20+gyw, griftop-CommonPainter.Getft().MaxLineHeight()-5,myw+20);
		g.setColor(0x975208);
		int dateRowTop=griftop-CommonPainter.Getft().MaxLineHeight()-5;

		// Each tab's round rect reaches 30 px past its clip on the pill side and above, so only
		// its outer corners show rounded.
		g.setClip(ll-gw,dateRowTop,gw,CommonPainter.Getft().MaxLineHeight());g.fillRoundRect(ll-gw,dateRowTop-30,gw+30,CommonPainter.Getft().MaxLineHeight()+30,20,20);
		CommonPainter.Getft().DrawTextLine(g,gh,ll-gw,dateRowTop,gw);
		g.setClip(ll+totw,dateRowTop,mw,CommonPainter.Getft().MaxLineHeight());g.fillRoundRect(ll+totw-30,dateRowTop-30,mw+30,CommonPainter.Getft().MaxLineHeight()+30,20,20);
		CommonPainter.Getft().DrawTextLine(g,mi,ll+totw,dateRowTop,mw);
		// Title band centered above the date row; the month name sits above its center line and
		// the year below, matching the tap halves in Press.
		int cy=dateRowTop-5-(titleHeight/2);
		int H=50;int w=width;int l=left;
		if (H<CommonPainter.Getft().MaxLineHeight()*2)H=CommonPainter.Getft().MaxLineHeight()*2;
		
		DrawBoxSolidFill(g,gi(3),49,10,49,12,l,cy-gi(3).getHeight()/2,w,gi(3).getHeight(),0xf0c545);
		
		g.setColor(0xf0c545);g.fillRoundRect(l+49,cy-CommonPainter.Getft().MaxLineHeight()-2,w-98,CommonPainter.Getft().MaxLineHeight()*2+4,15,15);
		g.setColor(0xc9974b);
		g.drawLine(l+49,cy,l+49+w-98,cy);
		g.setColor(0xead5d5);
		g.drawLine(l+49,cy+1,l+49+w-98,cy+1);
		CommonPainter.Getft().DrawCenter(g, DateConvertor.GetMonthName(1,Month),l+49,cy-CommonPainter.Getft().MaxLineHeight(),w-98);
		CommonPainter.Getft().DrawCenter(g,""+(Year),l+49,cy,w-98);
		if (focuspos==2) {g.setColor(0);g.drawRoundRect(l+49,cy-CommonPainter.Getft().MaxLineHeight()-2,w-98,CommonPainter.Getft().MaxLineHeight(),15,15);}
		else if (focuspos==1) {g.setColor(0);g.drawRoundRect(l+49,cy,w-98,CommonPainter.Getft().MaxLineHeight(),15,15);}
				
			return false;
	}
	public int GetCurDay() {
		return DayShamsi[sely][selx];
	}
	/**
	 * Tooltip and base post-drawing are skipped while the popup list is open; the tooltip also
	 * needs titles and grid focus.
	 */
	protected void PostDraw(Graphics g){
		if (!popupList.isopen()){
			if (titles!=null && focuspos==0)
			tooltip.Draw(g);
			super.PostDraw(g);
		}
	}
	// joins all titles into one byte array, separated by 'I'
	private byte[] GetTitles(byte[][] titles){
		if (titles==null) return null;
		byte[]T=null;
		byte[]Separator=new byte[1];Separator[0]='I';
		T=CommonPainter.conc(titles[0], Separator);
		for(int i=1;i<titles.length;i++){
			T=CommonPainter.conc(T, titles[i]);
			T=CommonPainter.conc(T,Separator);
		}
		if (T[T.length-1]=='I') T[T.length-1]=0;
		return T;
	}
	public boolean HandleKeys(int KeyCode){
		// An open popup list consumes keys first.
		if (popupList.HandleKeys(KeyCode)) return true;
		if (KeyCode==-5){
			if (titles==null) CellChanged();
			if (titles==null) return true;
			if (titles.length==1) {
				int rid=0;
				byte[] D;							
								// Example with ghamcount 3, ghamcountTomorow 1 and Shamcount 2:
								// rid 0 and 1 are that date's Ghamari titles, 2 is the next
								// Ghamari date's first, 3 and 4 are Shamsi 0 and 1, and 5 onward
								// are Miladi rid-5.
								if (rid<ghamcount){
									if (rid<ghamcount-ghamcountTomorow)
									   D=ghamariTitles.GetDesc(ghamDateid,rid);
									else 
									   D=ghamariTitles.GetDesc(ghamDateid+1,rid-(ghamcount-ghamcountTomorow));
								}
								else if (rid<ghamcount+Shamcount){
									rid-=ghamcount;
									D=shamsiTitles.GetDesc(shDateid,rid);
								}
								else {
									rid-=ghamcount;
									rid-=Shamcount;
									D=miladiTitles.GetDesc(MilDateid,rid);
								}
								if (D==null) return true;
								FileArray F=new BytesArray(D);
								newTextDisplayer dt=new newTextDisplayer(ThisPage,F,0,D.length,
										 0,0,0,"تقویم"+TextDrawerLow.DecConvertWE(titles[0]));
								PageManager.Pm.Show(dt);
					return true;	
			}
			// Several titles open a list; choosing a row opens its description using the same
			// index mapping as above.
			popupList.Show(titles.length,CommonPainter.Getft().MaxLineHeight(),new ss2_SlideList.ManualList(){
				public void DrawBg(Graphics g, int l, int t, int w,int h,int BewginingRowid, int yoffsetr,boolean direct,int CurentTop) {
					g.setColor(popupList.SurFaceColor());
 					g.fillRect(l, t,w,h);}

				public void DrawSelected(Graphics g, int l, int t, int w,int h) {
					g.setColor(0xc69f63);
 					g.fillRect(l, t,w,h);}

				public void DrawRow(Graphics g, int l, int t, int w,int h, int yoffsett, int id, boolean direct) {
					CommonPainter.Getft().DrawTextLine(g,titles[id],l,t,w,0);
				}

				public boolean ListitemSelected(long id) {
			     int rid=(int)id;
			     byte[] D;
							if (rid<ghamcount){
								if (rid<ghamcount-ghamcountTomorow)
								   D=ghamariTitles.GetDesc(ghamDateid,rid);
								else 
								   D=ghamariTitles.GetDesc(ghamDateid+1,rid-(ghamcount-ghamcountTomorow));
							}
							else if (rid<ghamcount+Shamcount){
								rid-=ghamcount;
								D=shamsiTitles.GetDesc(shDateid,rid);
							}
							else {
								rid-=ghamcount;
								rid-=Shamcount;
								D=miladiTitles.GetDesc(MilDateid,rid);
							}
			     if (D!=null){
			     FileArray F=new BytesArray(D);
			     newTextDisplayer dt=new newTextDisplayer(ThisPage,F,0,D.length,
			     		 0,0,0,"تقویم"+TextDrawerLow.DecConvertWE(titles[(int)id]));
			     PageManager.Pm.Show(dt);
			     }return true;
				}

				public void ListitemChanged(long id) {
				
				}
				});
			return true;
		}if (KeyCode==49){Month--;if (Month==0){Month=12;Year--;}ShowMonth();return true;}
		if (KeyCode==51){Month++;if (Month==13){Month=1;Year++;}ShowMonth();return true;}
		if (KeyCode==52){{Year--;ShowMonth();}return true;}
		if (KeyCode==54){{Year++;ShowMonth();}return true;}
		int prex=selx;int prey=sely;
		// Arrows mirror the right-to-left grid: right (-4) lowers selx toward column 0 and left
		// (-3) raises it. With header focus they step the focused month or year instead.
		if (KeyCode==-4){if (focuspos==2){Month++;if (Month==13){Month=1;Year++;}ShowMonth();return true;}
		else if (focuspos==1){ {Year++;ShowMonth();}return true;}
		else selx--;}
		else if (KeyCode==-3){if (focuspos==2){Month--;if (Month==0){Month=12;Year--;}ShowMonth();return true;}
		else if (focuspos==1){{Year--;ShowMonth();}return true;}
			else selx++;}
		else if (KeyCode==-1){if (focuspos==1){{focuspos=2;return true;}}else sely--;}
		else if (KeyCode==-2){if (focuspos!=0){if (focuspos==1) focuspos=0; else
			 if (focuspos==2)focuspos=1;return true;}else sely++;}
		// Bounds are handled before available is indexed. Past the last week or row loads the next
		// month, before the first week loads the previous one, and above row 0 moves focus to the
		// year.
		if (selx>=5){
			NextMonth();return true;}
		if (sely>=7){
			NextMonth();return true;}
		if (selx<0){
			PreMonth();return true;}
		if (sely<0){
			if (focuspos==0) focuspos=1;
			sely=0;return true;}
		// Landing on an empty cell switches month: a net move toward lower indices opens the previous
		// month, any other move the next month.
		if (!available[sely][selx])
		{
			int diffx=prex-selx;
			int diffy=prey-sely;
			if (diffx+diffy>0)PreMonth();else NextMonth();
			return true;
			}
		// No movement, for example an unhandled key, returns false so the caller can take the key.
		if (selx==prex && sely==prey) return false;
		CellChanged();
		return true;}
/**
 * Both month steps select day 1 of the new month through GotoMonth, even when moving backwards.
 */
private void PreMonth(){
	Month--;
	if (Month<=0){Month=12;Year--;}
	GotoMonth(Year,Month);
}
private void NextMonth(){
	Month++;
	if (Month>12){Month=1;Year++;}
	GotoMonth(Year,Month);
}
/**
 * SetupGrid may select today's cell, but this loop overrides that with day 1; break leaves only
 * the inner loop, which is harmless since day 1 occurs once.
 */
private void GotoMonth(int y,int m){
	Year=y;Month=m;
	SetupGrid(y,m);
	for(int i=0;i<7;i++){
		for(int j=0;j<5;j++){
			if (available[i][j] && DayShamsi[i][j]==1) {sely=i;selx=j;break;}
		}
	}
	CellChanged();
}
/**
 * Shows Year/Month. The selected cell stays where the new month has a day in it, else day 1 is
 * selected.
 */
private void ShowMonth(){
	// SetupGrid jumps to today in the current month. Otherwise the same row and column stay
	// selected, possibly on another day number; an empty cell falls to GotoMonth, which rebuilds
	// the grid again.
	SetupGrid(Year,Month);
	if (!available[sely][selx]) GotoMonth(Year,Month);else CellChanged();
}
int curmonthStartDow;
int ghamDateid,shDateid,MilDateid;
int CurDay;
int CurMonth;
int CurYear;
/**
 * Shamsi month lengths; SetupGrid makes month 12 thirty days in leap years.
 */
int []daylen={31,31,31,31,31,31,30,30,30,30,30,29};
int []Mildaylen={31,28,31,30,31,30,31,31,30,31,30,31};
public void CellChanged() {
	
	DateConvertor.IDate shDate=GetShamDate();
	DateConvertor.IDate ghamDate=GetGhamDate();
	DateConvertor.IDate milDate=GetMilDate();
	
	if (shDate==null) {titles=null;return;}
	shDateid=DateConvertor.ShamisDateid(shDate.m,shDate.d);
	ghamDateid=DateConvertor.GhamariDateid(ghamDate.m,ghamDate.d);
	MilDateid=DateConvertor.MiladiDateid(milDate.m,milDate.d);
	byte[][] ghb;
	ghb=ghamariTitles.GetTitles(ghamDateid);
	ghamcountTomorow=0;
	// On the final Ghamari day, when it is the 29th, titles stored under the next Ghamari date id
	// are appended, and their count is kept so list indices still map.
	if (DateConvertor.isfinalGhamariday(shDate))
		
		if (ghamDate.d==29){
		byte[][]eghm=ghamariTitles.GetTitles(ghamDateid+1);
		if (eghm!=null) ghamcountTomorow=eghm.length;
		ghb=ExTaghvimManager.Merge(ghb,eghm);
		}
	byte[][]shb=shamsiTitles.GetTitles(shDateid);
	Shamcount=0;
	if (shb!=null) Shamcount=shb.length;
	// Counted after that merge, so it includes both Ghamari groups.
	ghamcount=0;
	if (ghb!=null) ghamcount=ghb.length;
	// This Ghamari, Shamsi, Miladi order must match the index mapping in HandleKeys.
	titles=ExTaghvimManager.Merge(ghb, shb);
	titles=ExTaghvimManager.Merge(titles,miladiTitles.GetTitles(MilDateid));
	if (titles!=null) tooltip.Show(GetTitles(titles), Cury,Cury+cellh,Curx+cellh);else tooltip.hide();
	if (titles==null){
		if (ev!=null) ev.ChangeDay(false);
	}
	else {
		if (ev!=null) ev.ChangeDay(true);
	}
}

	/**
	 * Each getter returns null only for negative sely and builds a new IDate from the selected
	 * cell.
	 */
	DateConvertor.IDate GetMilDate(){
		if (sely<0) return null;
		DateConvertor.IDate R=new DateConvertor.IDate();
		R.y=YearMiladi[sely][selx];R.m=MonthMiladi[sely][selx];R.d=DayMiladi[sely][selx];
		return R;
	}
	DateConvertor.IDate GetGhamDate(){
		if (sely<0) return null;
		DateConvertor.IDate R=new DateConvertor.IDate();
		R.y=YearGhamari[sely][selx];R.m=MonthGhamari[sely][selx];R.d=DayGhamari[sely][selx];
		return R;
	}
	DateConvertor.IDate GetShamDate(){
		if (sely<0) return null;
		DateConvertor.IDate R=new DateConvertor.IDate();
		R.y=loadedyear;R.m=loadedmonth;R.d=DayShamsi[sely][selx];
		return R;
	}
/**
 * Tiles the vertical line image gi(2) from 10 px above fy to 10 px below ty. The two 45 px ends
 * use the image's top and bottom, and the middle repeats image rows 45 to 90. Example: a 200 px
 * span gets caps of 45, then middle pieces at +45, +90 and +135, the last clipped to 20 px.
 */
private void DrawV(int x,int fy,int ty,Graphics g){
	int i=ty+10;
	int i1=fy-10;
	int dy=i-i1;
	int h=45;
	if (dy<90) h=dy/2;
	g.setClip(x-1,i1,3,h);
	g.drawImage(gi(2),x-1,i1,Graphics.LEFT|Graphics.TOP);
	g.setClip(x-1,i-h,3,h);
	g.drawImage(gi(2),x-1,i,	Graphics.LEFT|Graphics.BOTTOM);
	if (dy>90) {
		int y=i1+45;
		while(y<i-45){
			h=45;
			if (y+h>i-45) h=(i-45)-y;
			g.setClip(x-1,y,3,h);
			g.drawImage(gi(2),x-1,y-45,Graphics.LEFT|Graphics.TOP);
			y+=45;
		}
	}
}
/**
 * Horizontal counterpart of DrawV using gi(1), without the 10 px overhang; spans under 90 px split
 * evenly between the two caps.
 */
private void DrawH(int y,int fx,int tx,Graphics g){
	int dy=tx-fx;
	int w=45;
	if (dy<90) w=dy/2;
	g.setClip(fx,y-1,w,3);
	g.drawImage(gi(1),fx,y-1,Graphics.LEFT|Graphics.TOP);
	g.setClip(tx-w,y-1,w,3);
	g.drawImage(gi(1),tx,y-1,Graphics.RIGHT|Graphics.TOP);
	if (dy>90) {
		int x=fx+45;
		while(x<tx-45){
			w=45;
			if (x+w>tx-45) w=(tx-45)-x;
			g.setClip(x,y-1,w,3);
			g.drawImage(gi(1),x-45,y-1,Graphics.LEFT|Graphics.TOP);
			x+=45;
		}
	}
}
/**
 * Sets ImageRelativePath before any lookup, including ids passed on to the superclass.
 */
protected String ImageById(int id){ ImageRelativePath="/Taghvim/";
if (id==0) return "?D1.png";
else if (id==1) return "hl.png";
else if (id==2) return "vl.png";
else if (id==3) return "T.png";
else if (id==4) return "Flw.png";
return super.ImageById(id);
}
/**
 * A day is a holiday if its Shamsi id or its Ghamari id is one. On a final Ghamari 29th, the next
 * Ghamari id also counts. Any exception yields false.
 */
public boolean IsTatil(int y,int m,int d){
	try{
	///////for finals
	DateConvertor.IDate Shd=new DateConvertor.IDate();
	Shd.y=y;Shd.m=m;Shd.d=d;
	DateConvertor.IDate g=DateConvertor.ShamsiToGhamari(y, m, d);
	int gdid=DateConvertor.GhamariDateid(g.m,g.d);
	boolean git=ghamariTitles.isTatil(gdid);
	if (DateConvertor.isfinalGhamariday(Shd))
				if (g.d==29){
					 if (!git) git=ghamariTitles.isTatil(gdid+1);
					
				}
	return
			shamsiTitles.isTatil(DateConvertor.ShamisDateid(m,d)) || git;
	}catch(Exception e){return false; /*dont delete this catch*/}
	}
/**
 * True when the day has Ghamari or Shamsi titles, or, on a final Ghamari 29th, titles under the
 * next Ghamari id; Miladi titles are not consulted here, though CellChanged lists them.
 */
public boolean HasMonasebat(int y,int m,int d){
	try{
	///////for finals
	DateConvertor.IDate Shd=new DateConvertor.IDate();
	Shd.y=y;Shd.m=m;Shd.d=d;
	DateConvertor.IDate g=DateConvertor.ShamsiToGhamari(y, m, d);
	int gdid=DateConvertor.GhamariDateid(g.m,g.d);
	byte[][] gm=ghamariTitles.GetTitles(gdid);
	if (DateConvertor.isfinalGhamariday(Shd))
				if (g.d==29){
					 if (ghamariTitles.GetTitles(gdid+1)!=null) return true;
					
				}
	gm=ExTaghvimManager.Merge(gm, shamsiTitles.GetTitles(DateConvertor.ShamisDateid(m,d)));
	return
			gm!=null;
	}catch(Exception e){return false; /*dont delete this catch*/}
	}
private void SetupGrid(int y, int m) {
	loadedmonth=m;
	loadedyear=y;
	int StartDay=DateConvertor.GetDow(y,m,1);
	for(int i=0;i<7;i++){
		for(int j=0;j<5;j++){
			// Only available and the day tables are cleared; the other tables are read only where
			// available is set.
			available[i][j]=false;
			DayShamsi[i][j]=0;
			DayMiladi[i][j]=0;
			DayGhamari[i][j]=0;
		}
	}
	
	// Example of the fill: a 31-day month whose day 1 is row 6 puts day 1 at [6][0], days 2 to 29
	// in columns 1 to 4, then wraps to column 0 for day 30 at [0][0] and day 31 at [1][0].
	int mlen=daylen[m-1];
	if (m==12) if (DateConvertor.IsLeapShamsi(y)) mlen=30;
	int colid=0;
	for(int i=1;i<=35;i++){
		if (i<=mlen){
			Tatil[StartDay][colid]=IsTatil(loadedyear,loadedmonth,i);
			HasMonasebat[StartDay][colid]=HasMonasebat(loadedyear,loadedmonth,i);	DayShamsi[StartDay][colid]=i;
			if (loadedmonth==CurMonth && loadedyear==CurYear)
					if (i==CurDay){selx=colid;sely=StartDay;}
			available[StartDay][colid]=true;
			DateConvertor.IDate Miladi=DateConvertor.ShamsiToMiladi(y,m, i);
			DateConvertor.IDate Ghamari=DateConvertor.ShamsiToGhamari(y, m, i);
			DayMiladi[StartDay][colid]=Miladi.d;MonthMiladi[StartDay][colid]=Miladi.m;YearMiladi[StartDay][colid]=Miladi.y;
			DayGhamari[StartDay][colid]=Ghamari.d;MonthGhamari[StartDay][colid]=Ghamari.m;YearGhamari[StartDay][colid]=Ghamari.y;
		}
		else available[StartDay][colid]=false;
		StartDay++;
		// After the fifth column fills, a month with days left wraps to column 0; otherwise the
		// fill stops.
		if (StartDay==7){StartDay=0;colid++;if (colid==5){
			if (i<mlen)colid=0;
				else return;
		}
		StartDay=0;
		}
	}
	
}
protected boolean Press(int x ,int y){
	
	
	// Equals Draw's griftop because the constructor lowered top by exactly this header height.
	int griftop=top+CommonPainter.Getft().MaxLineHeight()+5+titleHeight+5;
	if (y<griftop) {
		int dateRowTop=griftop-CommonPainter.Getft().MaxLineHeight()-5;
		int cy=dateRowTop-5-(titleHeight/2);
		// Upper half of the header changes the month, lower half the year; the right half of the
		// screen steps forward, the left half back.
		if (y<cy){
			if (x>PageManager.DeviceWidth/2){Month++;if (Month==13){Month=1;Year++;}
		}else {Month--;if (Month==0){Month=12;Year--;}
			}	
		} else {
			if (x>PageManager.DeviceWidth/2){Year++;
			}else {Year--;}
			
		}
			ShowMonth();
			Repaint();
			return false;
	}
	if (x<left || x>left+width) return false;
	if (y>height+griftop) return false;
	int prex=selx;int prey=sely;
	int at=top+CommonPainter.Getft().MaxLineHeight()+5+titleHeight+5;int cy=((y-at)/cellh);int cx=(x-left)/cellw;
	// Mirrors the column for right-to-left drawing: with left 10 and cellw 40, x 55 gives 45/40 =
	// 1, so column 3.
	cx=4-cx;
	sely=cy;selx=cx;	
	// Taps on the weekday label strip give a negative column and clamp to column 0; an empty cell
	// keeps the old selection.
	if (selx>=5) selx=4;if (sely>=7) sely=6;if (selx<0) selx=0;if (sely<0) sely=0;
	if (!available[sely][selx]){
		selx=prex;sely=prey;
	}
	Repaint();
	if (selx!=prex || sely!=prey) CellChanged();
	return super.Press(x,y);
}

/**
 * Rebuilds the selected day's titles and tooltip and fires ChangeDay again.
 */
public void RefreshDay() {
	CellChanged();
	
}
	}
