/*
 * Shows one month as a 7-row by 5-column grid, with one row per weekday and one column per week;
 * columns are laid out right to left, and weekday labels sit to their right. SetupGrid fills
 * parallel arrays with each day's Shamsi number and its Miladi and Ghamari conversions, and asks
 * CellUpdate for the Tatil and HasMonasebat flags. Draw paints the grid into the offscreen Bg only
 * when bgupdated is set, then overlays the info text and the selected cell. HandleKeys and Press
 * move the selection (posr, posc); negative rows stand for header lines whose sideways keys change
 * the month or year, and the Get methods read the selected cell back.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class _CalenDarDisplayer extends Components {
  Image Bg;
  public int Top = 10;
  /**
   * Shamsi month lengths indexed by month number minus one; for example, month 7 reads daylen[6] =
   * 30. SetupGrid and GetShamDateID use it.
   */
  int[] daylen = new int[] { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
  /**
   * Miladi month lengths, used only to turn a Miladi date into a day of the year in GetMilDateID.
   */
  int[] Mildaylen = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
  int CurMonth = 0;
  int CurYear = 0;
  int CurDay = 0;
  int curmonthStartDow = 0;

  /**
   * Every grid is indexed [weekday row 0..6][column 0..4], and a cell holds a day of the loaded
   * month only where available is true.
   */
  boolean[][] available = new boolean[7][5];
  int[][] DayShamsi = new int[7][5];
  int[][] DayMiladi = new int[7][5];
  int[][] MonthMiladi = new int[7][5];
  int[][] YearMiladi = new int[7][5];
  boolean[][] Tatil = new boolean[7][5];
  int[][] DayGhamari = new int[7][5];
  int[][] MonthGhamari = new int[7][5];
  int[][] YearGhamari = new int[7][5];
  boolean[][] HasMonasebat = new boolean[7][5];
  /**
   * The two queries run once per day of the month inside SetupGrid; CellChanged runs after the
   * selection moves or the month changes.
   */
  public interface CellUpdate{
	  boolean IsTatil(int year,int month,int day);
	  boolean HasMonasebat(int year,int month,int day);
	  void CellChanged();
  }
  public int Cury;
  /**
   * The month actually shown, whereas CurYear and CurMonth keep the date the grid opened on.
   */
  int loadedyear=0;
  int loadedmonth=0;
  /**
   * The selected cell. A posr of -3 makes the next SetupGrid select day 1, and -1 and -2 are the
   * month and year header lines that HandleKeys works with.
   */
  int posr=-3,posc=-3;
  public String CurInfo="";
  public int CELLHEI=25,CELLWID=25;
  CellUpdate CU;
  /**
   * Top edge of the last drawn grid, kept so Press can map taps back to cells.
   */
  int drawntop=0;
  int botonareaH=50;
  boolean bgupdated=false;
  public int Curx=0;
  public _CalenDarDisplayer(CellUpdate cu,BaseCanvas B) {
	 super(B);
     CU=cu;
     DateConvertor.IDate mdate = DateConvertor.GetCurenetMiladiDate();
     DateConvertor.IDate shdate = DateConvertor.MiladiToShamsi(mdate);
     CurMonth = shdate.m;
     CurYear = shdate.y;
     CurDay = shdate.d;
     int dow = mdate.w;
     // Steps the weekday back once for each day before today to reach the weekday of day 1,
     // wrapping 0 to 6.
     for (int d = CurDay; d > 1; d--) {
       dow--;
       if (dow == 0) {
         dow = 6;
       }
     }
     curmonthStartDow = dow;
     SetupGrid(CurYear, CurMonth);
     // Selects today's cell; day numbers are unique in the grid, so at most one cell matches.
     for (int i = 0; i < 7; i++) {
         for (int j = 0; j < 5; j++) {
             if (DayShamsi[i][j] == CurDay) {
                 posc = j;
                 posr = i;
             }
         }
     }
   }
  private void SetupGrid(int year, int month) {
	// A selection on a day row is dropped so that the loop below selects day 1; a header selection
	// (negative row) is kept.
	if(posr>0){
		posc=-1;
		posr=-3;
	}
	loadedmonth=month;
	loadedyear=year;
    int StartDay = DateConvertor.GetDow(year, month, 1);
    int i = 0;
    for (i = 0; i < 7; i++) {
      for (int j = 0; j < 5; j++) {
        available[i][j] = false;
        DayShamsi[i][j] = 0;
        DayMiladi[i][j] = 0;
        DayGhamari[i][j] = 0;
      }
    }
    // Days fill down one column and then move on to the next. Example: if day 1 is on row 3, day 4
    // lands at [6][0] and day 5 at [0][1].
    int mlen = daylen[month - 1];
    int colid = 0;
    for (i = 1; i <= 35; i++) {
      if (i <= mlen) {
    	// Only the first day meets -3, so a reset selection lands on day 1.
    	if(posr==-3){
    		posc=colid;
    		posr=StartDay;
    	}
    	Tatil[StartDay][colid]=CU.IsTatil(loadedyear,loadedmonth,i);
    	HasMonasebat[StartDay][colid]=CU.HasMonasebat(loadedyear,loadedmonth,i);
        DayShamsi[StartDay][colid] = i;
        available[StartDay][colid] = true;
        DateConvertor.IDate Miladi = DateConvertor.ShamsiToMiladi(year, month, i);
        DateConvertor.IDate Ghamari = DateConvertor.ShamsiToGhamari(year, month, i);
        DayMiladi[StartDay][colid] = Miladi.d;
        MonthMiladi[StartDay][colid] = Miladi.m;
        YearMiladi[StartDay][colid] = Miladi.y;
        DayGhamari[StartDay][colid] = Ghamari.d;
        MonthGhamari[StartDay][colid] = Ghamari.m;
        YearGhamari[StartDay][colid] = Ghamari.y;
      } else {
        available[StartDay][colid] = false;
      }
      StartDay++;
      if (StartDay == 7) {
        colid++;
        // All 35 cells are used. With start row 5 and 31 days, day 30 fills [6][4] and day 31 goes
        // to [0][0], which is free because day 1 started at row 5. With no days left, the method
        // returns here.
        if (colid == 5) {
          if (i >= mlen) {
                return;
          }
          // remaining days wrap around to the first column
          colid = 0;
        }
        StartDay = 0;
      }
    }
  }
  protected void DrawHGeaders(Graphics g){
	  
  }
  public boolean Draw(Graphics g) {
	  // Bg is missing on first use or after Weak, so it is recreated and the static grid is
	  // repainted once.
	  if(Bg==null){
		  Bg=Image.createImage(PageManager.DeviceWidth, PageManager.DeviceHeight);
		  bgupdated=true;
	  }
	  if(bgupdated){
		  DrawHGeaders(Bg.getGraphics());
		  DrawGrid(Bg.getGraphics(), Top + 38);
		  bgupdated=false;
	  }
	  // res is never changed, so Draw always returns false.
	  boolean res = false;
	  try {
		// Advances the selection down the rows and then across the columns to the next available
		// cell. With a header selected, available[posr] throws on the negative index, and the
		// catch leaves the selection as it is.
		while(true){
			if (available[posr][posc]) {
				break;
			}
			posr++;
			if(posr==7){
				posr=0;
				posc++;
			}
			if(posc==5){
				break;
			}
		}
	}catch (Exception e) {
		
	}
	Drawinfo(Bg.getGraphics());
	g.drawImage(Bg, 0, 0, Graphics.LEFT|Graphics.TOP);
	// Same left margin as DrawGrid; column c is drawn at l + (4 - c) * CELLWID, so column 0 is on
	// the right.
	int l=(PageManager.DeviceWidth-CELLWID*5-50)/2;
    DrawSelectedCell(g, l+(4-posc)*CELLWID, Top + 38+posr*CELLHEI,posr,posc);
    return res;
  }
  protected void Drawinfo(Graphics g){
	  int i=(PageManager.DeviceWidth-CELLWID*5-50)/2;
	  String des="";
	  // On a header line the text is only the month name and year; otherwise it is the weekday
	  // name plus the Shamsi, Miladi and Ghamari dates of the selected cell, joined by
	  // message-table strings.
	  if(posr<0){
		  des=DateConvertor.GetMonthName(1, loadedmonth)+" "+loadedyear;
	  }else{
		  int nsh=DateConvertor.GetDow(loadedyear,loadedmonth,DayShamsi[posr][posc]);
		  String s=DateConvertor.GetDayName(1,nsh)+" ";
	      
		  s+=" "+DayShamsi[posr][posc]+" "+DateConvertor.GetMonthName(1, loadedmonth)+" "+loadedyear+StringTable.Tbl().GetMessage(231);
		  s+=DayMiladi[posr][posc]+" "+DateConvertor.GetMonthName(4, MonthMiladi[posr][posc])+" "+YearMiladi[posr][posc]+StringTable.Tbl().GetMessage(232);;
	      s+=StringTable.Tbl().GetMessage(233)+DayGhamari[posr][posc]+" "+DateConvertor.GetMonthName(2, MonthGhamari[posr][posc])+" "+YearGhamari[posr][posc]+StringTable.Tbl().GetMessage(234);;
	      
		  des=s;
	  }
	  CurInfo=des;
	  CommonPainter.Getft();
	  TextDrawerLow.Convert(des);
  }
  protected void DrawGrid(Graphics g, int top) {
	drawntop=top;
    int i;
    // Five columns share the width minus a 20-pixel margin and the 50-pixel label column, and
    // cells start square. Example: width 240 gives (240-20-50)/5 = 34.
    CELLWID=PageManager.DeviceWidth-20;
    CELLWID-=50;
    CELLWID/=5;
    CELLHEI=CELLWID;
    // If seven square rows plus the bottom area would pass 20 pixels above the screen bottom, the
    // rows shrink. Example: height 320 and top 48 give 34*7+48+50 = 336 > 300, so CELLHEI =
    // (300-48-50)/7 = 28.
    if(CELLHEI*7+top+botonareaH>PageManager.DeviceHeight-20){
    	CELLHEI=(PageManager.DeviceHeight-20-top-botonareaH)/7;
    }
    // Centres the grid and its labels: width 240 with CELLWID 34 gives l = (240-170-50)/2 = 10.
    int l=(PageManager.DeviceWidth-CELLWID*5-50)/2;
    for (i = 0; i < 7; i++) {
    	int center=CELLHEI*i+top+CELLHEI/2;
    	g.setColor(209,230,36);
    	g.fillRoundRect(l+CELLWID*5, CELLHEI*i+top+3, 50, CELLHEI-6, 10, 10);
    	CommonPainter.Getft().DrawCenter(g, DateConvertor.GetDayName(1, i),l+CELLWID*5


    			,center-8, 50);
    }
    for (i = 0; i < 5; i++) {
      for (int j = 0; j < 7; j++) {
        // DrawCell receives row j then column i, the same [row][column] order as the arrays.
        DrawCell(g, l+(4-i)*CELLWID, top+CELLHEI*j, j, i,HasMonasebat[j][i]);
      }
    }
  }
  protected void DrawSelectedCell(Graphics g, int x, int y,int r,int c) {
	  
  }
  protected void DrawCell(Graphics g, int x, int y, int i, int j,boolean monasebat) {
  }
  /**
   * Wraps from month 1 to 12 of the year before; NeMonth does the same the other way.
   */
  protected void PrMonth(){
	  loadedmonth--;
	  if(loadedmonth==0){
		  loadedmonth=12;
		  loadedyear--;
	  }
	  SetupGrid(loadedyear, loadedmonth);
  }
  protected void NeMonth(){
	  loadedmonth++;
	  if(loadedmonth==13){
		  loadedmonth=1;
		  loadedyear++;
	  }
	  SetupGrid(loadedyear, loadedmonth);
  }
  /**
   * Only the year moves; the month number is kept.
   */
  protected void NeYear(){
	  loadedyear++;
	  SetupGrid(loadedyear, loadedmonth);
  }
  protected void PrYear(){
	  loadedyear--;
	  SetupGrid(loadedyear, loadedmonth);
  }
  public boolean HandleKeys(int KeyCode) {
	  boolean res=true;
	  if(KeyCode==-2){
		  if(posr<0){
			  bgupdated=true;
		  }
		  // Row 6 wraps to row 0 in the same column. A step into an empty cell is undone, except
		  // from the month header, which goes on down to the column's first day.
		  posr++;
		  if(posr==7){
			  posr=0;
		  }
		  else if (posr >0 && !available[posr][posc]) {
			  posr--;
		  }
		  else{
			  if(posr<0){
				  bgupdated=true;
				  Repaint();
			  }
			  while (posr>=0 && !available[posr][posc]) posr++;
			  CU.CellChanged();
			  Repaint();
		  }

	  }
	  else if(KeyCode==-1){
		  if(posr<0){
			  bgupdated=true;
		  }
		  // From row 0 the selection goes up into the headers, first -1 then -2; a step past -2 is
		  // refused and the method returns false.
		  posr--;
		  if(posr==-3){
			  posr=-2;
			  res=false;
		  }else
		  if (posr>=0 && !available[posr][posc]) {
			  posr++;
		  }
		  else{
			  if(posr<0){
				  bgupdated=true;
				  Repaint();
			  }
			  CU.CellChanged();
			  Repaint();
		  }
	  }
	  else if(KeyCode==-4){
		  // On a header this key goes back one month or one year; on a day row it lowers the
		  // column index, and going below column 0 moves to column 4 of the previous month.
		  if(posr==-1){
			  PrMonth();
			  CU.CellChanged();
			  bgupdated=true;
		  }else
		  if(posr==-2){
			  PrYear();
			  CU.CellChanged();
			  bgupdated=true;
			  
		  }else{
		  posc--;
		  if (posc == -1) {
			  PrMonth();
			  bgupdated=true;
			  Repaint();
			  // When a day row was selected, PrMonth has already moved the row to that of day 1,
			  // and the column is then forced to 4.
			  posc=4;
			  CU.CellChanged();
			  }else 
		  if (posr >= 0 && !available[posr][posc]) {
			  posc++;
		  }else{
			  CU.CellChanged();
			  Repaint();
		  }
		  }
	  }
	  else if(KeyCode==-3){
		  // Mirrors key -4: on a header it goes to the next month or year; otherwise the column
		  // index rises, and going past column 4 moves to column 0 of the next month.
		  if(posr==-1){
			  NeMonth();
			  CU.CellChanged();
			  bgupdated=true;
		  }else
		  if(posr==-2){
			  NeYear();
			  CU.CellChanged();
			  bgupdated=true;
			  
		  }else{
		  posc++;
		  if (posc == 5) {
			  NeMonth();
			  bgupdated=true;
			  posc=0;
			  CU.CellChanged();
			  Repaint();
		  }else
		  if (posr >=0 && !available[posr][posc]) {
			  posc--;
		  }else{
			  CU.CellChanged();
			  Repaint();
		  }
		  }
	  }
	  else{
		  // Other keys go to the base component.
		  res= super.HandleKeys(KeyCode);
	  }
	  return res;
  }
  protected boolean headerclicked(int x,int y){
	  return false;
  }
  public boolean Press(int x,int y){
	  boolean res=true;
	  if(headerclicked(x, y)){
		  
	  }else
	  if(y<drawntop){
		  res=false;
	  }else
	  if(y>=drawntop+CELLHEI*7){
		  res=false;
	  }else
	  {
		  int l=(PageManager.DeviceWidth-CELLWID*5-50)/2;
		  if(x<l){
			  res=false;
		  }else if(x>=CELLWID*5+l){
			  res=false;
		  }else{
			  int gridY=y-drawntop;
			  int gridX=x-l;
			  // The row comes from the y offset, and the column is mirrored because column 0 is
			  // drawn rightmost. Example: l 10, CELLWID 34 and x 50 give gridX 40, 40/34 = 1, so
			  // column 3.
			  int r=gridY/CELLHEI;
			  int c=4-(gridX/CELLWID);
			  if(!available[r][c]){
				  res=false; 
			  }else{
				  posc=c;
				  posr=r;
				  CU.CellChanged();
				  res=true;
			  }
		  }
	  }
	  return res;
  }
  DateConvertor.IDate GetGhamDate(){
	  DateConvertor.IDate R=null;
	  // Returns null while a header is selected, as the other two getters do.
	  if(posr<0){
		  
	  }else{
		  R=new DateConvertor.IDate();
		  R.y=YearGhamari[posr][posc];
		  R.m=MonthGhamari[posr][posc];
		  R.d=DayGhamari[posr][posc];
		  
	  }
	  return R;
  }
  DateConvertor.IDate GetMilDate(){
	  DateConvertor.IDate R=null;
	  if(posr<0){

	  }else{
		  R=new DateConvertor.IDate();
		  R.y=YearMiladi[posr][posc];
		  R.m=MonthMiladi[posr][posc];
		  R.d=DayMiladi[posr][posc];
		  
	  }
	  return R;
  }
  DateConvertor.IDate GetShamDate(){
	  DateConvertor.IDate R=null;
	  if(posr<0){

	  }else{
		  R=new DateConvertor.IDate();
		  // The year and month come from the loaded month, since each cell stores only the Shamsi
		  // day.
		  R.y=loadedyear;
		  R.m=loadedmonth;
		  R.d=DayShamsi[posr][posc];
		  
	  }
	  return R;
  }
  
  
  int GetGhamDateID(){
	  // All three ID methods return 0 while a header is selected.
	  int i=0;
	  if(posr<0){

	  }else{
		  int m=MonthGhamari[posr][posc];
		  int d=DayGhamari[posr][posc];
		  // Every Ghamari month counts as 29 days here; for example, month 3 day 10 gives 2*29+10
		  // = 68.
		  i=(m-1)*29+d;
	  }
	  return i;
  }
  int GetMilDateID(){
	  int i=0;
	  if(posr<0){
		  
	  }else{
		  int m=MonthMiladi[posr][posc];
		  int d=DayMiladi[posr][posc];
		  // Day of the year; for example, month 3 day 1 gives 31+28+1 = 60.
		  i=daysBeforeMonth(m,Mildaylen)+d;
	  }
	  return i; 
  }
  /**
   * Sums the lengths in D of months 1 to m-1, so m = 1 gives 0.
   */
  private int daysBeforeMonth(int m,int[]D) {
	    int i = m - 1;
	    int Sum = 0;
	    for (int i1 = 0; i1 < i; i1++)
	      Sum += D[i1];
	    return Sum;
	  }
  int GetShamDateID(){
	  int m=loadedmonth;
	  int i=0;
	  if(posr<0){
		  
	  }else{
		  int d=DayShamsi[posr][posc];
		  // Example: month 8 day 5 gives six 31-day months plus 30 plus 5 = 221.
		  i=daysBeforeMonth(m,daylen)+d;
	  }
	  return i;
  }
  /**
   * Frees the font graphic and the offscreen image, so the next Draw rebuilds Bg and repaints the
   * grid.
   */
  public void Weak() {
	CommonPainter.Getft().ReleaseGraphic();
	Bg=null;
  }
}
