/*
 * Shows today's date in three calendars, each name centred on its own constructor point: the
 * Shamsi name at the first point, the Ghamari name at the second and the Miladi name at the third.
 * Update reads the current Miladi date, derives the Shamsi date from it and the Ghamari date from
 * the Shamsi one, then stores each name. Draw paints only the stored names, so they change only
 * when Update runs again.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_DateDisplayerII extends Components{

	DateConvertor.IDate MiladiDate,
	 GhamariDate,
	 ShamsiDate;
	 /**
	  * These start as string table message 57 and are replaced by the constructor's call to
	  * Update.
	  */
	 String far=StringTable.Tbl().GetMessage(57),
			eng=StringTable.Tbl().GetMessage(57),
			ara=StringTable.Tbl().GetMessage(57);
	int LBLHei=12;
	int farw=0,engw=0,araw=0;
	public ss2_DateDisplayerII(int x1,int y1,int x2,int y2,int x3,int y3,BaseCanvas ow) {
		super(ow);
		p1x=x1;
		p1y=y1;
		p2x=x2;
		p2y=y2;
		p3x=x3;
		p3y=y3;
		Update();
	}
	public int p1x=0;
	public int p1y=0;
	public int p2x=0;
	public int p2y=0;
	public int p3x=0;
	public int p3y=0;
	public int LabelWidth=100;
	public void Update(){
		MiladiDate =DateConvertor.GetCurenetMiladiDate();
		ShamsiDate =DateConvertor.MiladiToShamsi(MiladiDate );
		GhamariDate=DateConvertor.ShamsiToGhamari(ShamsiDate );
		
		far=DateConvertor.ShamsiName(ShamsiDate);
		eng=DateConvertor.FMiladiName(MiladiDate);
		ara=DateConvertor.GhamariName(GhamariDate);
	}
	public void Move(int t,int b){
	}
	private void DrawLablBg(Graphics g,int x,int y,int w,int h,String tit){
		CommonPainter.Getft().DrawCenter(g, tit, x, y,w);
		
	}
	
	public boolean Draw(Graphics g){
		int p1y=this.p1y;
		int p2y=this.p2y;
		int p3y=this.p3y;
		
		// Each width adds 6 pixels of padding, so a 50-pixel name gets 56 and its box starts 28
		// pixels left of its point.
		int fw=CommonPainter.Getft().GetStringWidth(far)+6;
		int aw=CommonPainter.Getft().GetStringWidth(ara)+6;
		int ew=CommonPainter.Getft().GetStringWidth(eng)+6;
		// each date is drawn centered around its (x, y) point
		CommonPainter.Getft().DrawCenter(g, far,p1x-fw/2, p1y-CommonPainter.Getft().MaxLineHeight()/2,fw);
		CommonPainter.Getft().DrawCenter(g, ara,p2x-aw/2, p2y-CommonPainter.Getft().MaxLineHeight()/2,aw);
		CommonPainter.Getft().DrawCenter(g, eng,p3x-ew/2, p3y-CommonPainter.Getft().MaxLineHeight()/2,ew);
		
		return false;
	}
	public void ClearObjects(){
		MiladiDate=null;
		ShamsiDate=null;
		GhamariDate=null;
		far=null;
		eng=null;
		ara=null;
		PageManager.DefregMemory();
	}
}
