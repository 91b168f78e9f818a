/*
 * Holds one shared set of display, text-font, color, location and Ghamari-offset preferences, and
 * saves it as one byte block in the record store "LastSettingsSahifeh". GetIns creates the
 * instance on first use and calls Load, which either decodes block 1 through LoadFromrms or falls
 * back to LoadDefaults. saveinrms writes the fields back to the same block, each in a fixed slot.
 * Most getters and setters read or write one field, while the drawer, GetFontQuran and color
 * methods turn stored small ids into renderers, resource paths and RGB values. The Ghamari offset
 * belongs to the month and year it was set in, and Load drops it once those no longer match the
 * current Ghamari date.
 */
package ralbebex.sdk;

import java.util.Calendar;
import java.util.Date;

public class SettingStore
{
  private static SettingStore manager = null;
  private int  TextFontsizeID=1;
  private int  TextFontFaceID=1;
  /**
   * QuranicMeanFontSize, QuranicFontSize and the four Quranic color ids are kept 1-based:
   * getquranmeansize, GetQuranicFontSize and GetColor subtract 1 before returning.
   */
  private int  QuranicMeanFontSize=1;
  private int  QuranicColorFace=1;
  private int  QuranicColorDiac=2;
  private int  QuranicColorFaceSelected=3;
  private int  QuranicColorDiacSelected=4;
  private int  QuranicFontFaceID=0;
  private int  QuranicFontSize=2;
  private int  QuranicDisplayMode=1;
  private int  QuranicDirection=0;
  private int  TextBackgroundColor=0;
  private int  TextFontColor=0;
  private int DisplayAmal=0;
  /**
   * The default city value 305 does not fit in one byte, so saveinrms splits OghatShahr across two
   * slots.
   */
  private int OghatShahr=305;
  private int OghatOstan=17;
  /**
   * GhaDiff is a day offset that counts only while the date being adjusted has the month
   * GhaDiffMonth and the year GhaDiffYear.
   */
  private int GhaDiff=0;
  private int GhaDiffMonth=0;
  private int GhaDiffYear=0;
  
  private int SoundForZekr=0;//0==no
  
  
  
  /*Quran Bg setting*/
  
private int 	QuranBGColorSetID=0;
  
  
  /**
   * Returns the day offset only for the month and year it was recorded for, and 0 for any other.
   */
  private int GetGhamDiff(int yer,int mont)
  {
	  
	  
	  
	  return ((GhaDiffMonth==mont &&GhaDiffYear==yer)?GhaDiff:0);
	  
  }
  
  /**
   * Writes the settings into a 100-slot array, narrows each slot to a byte and stores the result
   * as block 1. Slots that are not assigned (11, 12, 15 and 25 upward) stay 0.
   */
  public void saveinrms()
  {
	RmsArray seting=new RmsArray("LastSettingsSahifeh");
	int[]dt=new int[100];
	
	dt[0]=TextFontsizeID;
	dt[1]=TextFontFaceID;
	dt[2]=QuranicMeanFontSize;
	dt[3]=QuranicColorFace;
	dt[4]=QuranicColorDiac;
	dt[5]=QuranicColorFaceSelected;
	dt[6]=QuranicColorDiacSelected;
	dt[7]=QuranicFontFaceID;
	dt[8]=QuranicFontSize;
	dt[9]=QuranicDisplayMode;
	dt[10]=QuranicDirection;
	dt[13]=TextBackgroundColor;
	dt[14]= TextFontColor;
	dt[16]=DisplayAmal;
	
	dt[17]=OghatOstan;
	// The byte copy below keeps only the low 8 bits, so values above 255 are split into a high and
	// a low byte; for 305, slot 18 holds 1 and slot 19 holds 49.
	dt[18]=(OghatShahr>>8)&0xff;
	dt[19]=(OghatShahr)&0xff;
	
	
	dt[20]=GhaDiff;
	dt[21]=(GhaDiffYear>>8)&0xff;
	dt[22]=(GhaDiffYear)&0xff;
	
	dt[23]=GhaDiffMonth;
	
	dt[24]=SoundForZekr;
	
	
	
	byte[]ndt=new byte[dt.length];
	
	for(int i=0;i<ndt.length;i++)
	{
		// The cast keeps the low 8 bits, so a field stored in one slot must fit in a byte; a
		// negative GhaDiff such as -2 is kept as the signed byte -2.
		ndt[i]=(byte)dt[i];
	}
	
	seting.SetBlock(1, ndt);
	
	
  }
  
  /**
   * Reads the slots in the layout saveinrms writes; dt needs at least 25 entries, or indexing
   * throws.
   */
  private void LoadFromrms(byte[] dt)
  {
	
	  TextFontsizeID=dt[0];
	   TextFontFaceID=dt[1];
	   QuranicMeanFontSize=dt[2];
	   QuranicColorFace=dt[3];
	   QuranicColorDiac=dt[4];
	   QuranicColorFaceSelected=dt[5];
	   QuranicColorDiacSelected=dt[6];
	   QuranicFontFaceID=dt[7];
	   QuranicFontSize=dt[8];
	   QuranicDisplayMode=dt[9];
	  
	   
	   // Display modes above 1 are reduced to 1, so a stored mode of 2 loads as 1.
	   if(QuranicDisplayMode>1)
		   QuranicDisplayMode=1;
	   
	   QuranicDirection=dt[10];
	   TextBackgroundColor=dt[13];
	   TextFontColor=dt[14];
	   
	   DisplayAmal=dt[16];
	   
	   OghatOstan=dt[17];
	   // Rebuilds the two-byte value by shifting the high byte left by 8 and ORing in the low
	   // byte, each first passed through CommonPainter.Cor.
	   OghatShahr=CommonPainter.Cor(dt[18])<<8;
	   OghatShahr|=CommonPainter.Cor(dt[19]);
	   
	   GhaDiff=dt[20];
	   
	   
	   GhaDiffYear=CommonPainter.Cor(dt[21])<<8;
	   GhaDiffYear|=CommonPainter.Cor(dt[22]);
	   GhaDiffMonth=dt[23];
	   SoundForZekr=dt[24];
	   
	   
	   // Keeps the stored month in gm and holds GhaDiffMonth at 0 while today's Ghamari date is
	   // derived from the current Miladi date through Shamsi.
	   int gm=GhaDiffMonth;GhaDiffMonth=0;
	   DateConvertor.IDate MiladiDate=DateConvertor.GetCurenetMiladiDate();
	   DateConvertor.IDate ShamsiDate=DateConvertor.MiladiToShamsi(MiladiDate);
	   DateConvertor.IDate GhamariDate =DateConvertor.ShamsiToGhamari(ShamsiDate);
	   
	   // An offset saved in an earlier Ghamari month or year is discarded together with its month
	   // and year; otherwise the stored month is restored and the offset stays in force.
	   if(GhamariDate.m!=gm ||GhamariDate.y!=GhaDiffYear)
	   {
		   GhaDiffMonth=0;
		   GhaDiffYear=0;
		   GhaDiff=0;
	   }
	   else GhaDiffMonth=gm;
	   
	   
	   
	  
	  
	  
  }
  
  
 /**
  * Creates the shared instance and loads it on the first call only; later calls return the same
  * object without reloading.
  */
 public static SettingStore  GetIns()
 {
 
	 if(manager==null)
	 {
		 manager=new SettingStore();
 		 manager.Load();
	 }
	 
	 return manager;
 }
  
  
  
 /**
  * If block 1 is missing, LoadDefaults runs. It leaves the city, province, direction and Ghamari
  * fields at their initial values, such as city 305 and province 17.
  */
 public void Load()
 {
	 
	 
		RmsArray seting=new RmsArray("LastSettingsSahifeh");
		byte[]dt=seting.GetBlock(1);
		
		if(dt!=null)
			LoadFromrms(dt);
		else
			LoadDefaults();
 }
  
 public void updateqmeansize(int ms)
 {
   QuranicMeanFontSize=ms;	 
 }
 /**
  * Returns the stored id less 1, so the initial value 1 gives 0.
  */
 public int getquranmeansize()
 {
   return QuranicMeanFontSize-1;	 
 }
 
  
   
  public void UpdateQuranicfont(int fontid,int size)
  {
	  QuranicFontFaceID=fontid;
	  QuranicFontSize=size;
  }
  
  //0 family,1diac,2 mean selected family 3 ,selected diac
  public int GetColor(int colid)
  {
	  // Each stored id is returned less 1, so the defaults 1, 2, 3, 4 give 0, 1, 2, 3; a colid
	  // outside 0..3 gives 0.
	  return (colid==0)?(QuranicColorFace-1):((colid==1)?(QuranicColorDiac-1):((colid==2)?QuranicColorFaceSelected-1:(colid==3)?(QuranicColorDiacSelected-1):0));
  }
  
 public void SetOghatostan(int v)
 {
	 OghatOstan=v;
 }
 
 public int Getoghatostan()
 {
	 return OghatOstan;
 }
  public void SetOghatshahr(int v)
 {
	 OghatShahr=v;
 }
 
  public int Getoghatshahr()
 {
	 return OghatShahr;
 }
 

 
 /**
  * Converts the four stored color ids to RGB through GetColorbyid, writes them into q and returns
  * the same q.
  */
 public QuranicFont SetupQuranicColor(QuranicFont q)
 {
	 q.ColorFace=GetColorbyid(QuranicColorFace);
     q.ColorDiac=GetColorbyid(QuranicColorDiac);
     q.ColorSelFace=GetColorbyid(QuranicColorFaceSelected);
     q.ColorSelDiac=GetColorbyid(QuranicColorDiacSelected);
	 return q;
 }
 public QuranicFont GetFontQuran()
 {
	 // Face id 1 selects NazaninRenderer and any other id TraditionalRenderer. Both receive the
	 // raw stored size, while GetQuranicFontSize returns that size less 1.
	 if(QuranicFontFaceID==1)
	 return SetupQuranicColor(new NazaninRenderer(QuranicFontSize));
	 else
		return SetupQuranicColor(new TraditionalRenderer(QuranicFontSize));
	 
 }
  public int GetQuranicFontid()
 {
	return QuranicFontFaceID;
 }
 
  public int GetQuranicFontSize()
  {
	 return QuranicFontSize-1;
  }
  
  public void SetQuranicFontColors(int F,int D,int SF,int SD)
  {
	  QuranicColorFace=F;QuranicColorDiac=D;QuranicColorFaceSelected=SF;QuranicColorDiacSelected=SD;
  }
  
  
  public static int GetColorbyid(int cid)
  {
	  // Ids 0 and 1 both give black, and unknown ids also fall back to 0, which is black.
	  switch(cid)
	  {
	  case 0:
	  case 1:return 0x000000;
	  case 2:return 0xA00001;
	  case 3:return 0x2A8405;
	  case 4:return 0x06038D;
	  }
	  
	  return 0;
  }
   
  

 
   public void SetQuranDMode(int mode)
   {
	  this.QuranicDisplayMode=mode;  
   }
   
   public void SetQuranDDirection(int mode)
   {
	  this.QuranicDirection=mode;  
   }
   
   public int GetQuranDisplayDirection()
   {
	return   this.QuranicDirection;
   }
   
   public int GetQuranDisplayMode()
   {
 	return   this.QuranicDisplayMode;
   }
   
 
  
   //0 naz 1 lot
   public void SetFarsiTextFontID(int fid)
   {
	  this.TextFontFaceID=fid; 
   }
   
   public int GetFartsifontId()
   {
	   return this.TextFontFaceID;
   }
   
   //0 small 1 large
   public void SetFarsiTextSizeID(int fid)
   {
	  this.TextFontsizeID=fid; 
   }
   
   public int GetFartsiSizeId()
   {
	   return this.TextFontsizeID;
   }
   
   private String TextFont()
   {
	  // Face 0 picks the naz family and any other face lot; size 0 picks 15 and any other size 30.
	  // For example, face 1 with size 1 gives "lot30", which GetTextDrawerFarsi loads as
	  // "/FTF/lot30".
	  return (TextFontFaceID==0)? ((TextFontsizeID==0)?"naz15":"naz30"):((TextFontsizeID==0)?"lot15":"lot30");
   }
   
   
   public TextDrawer GetTextDrawerFarsi()
   { 
	return new TextDrawer("/FTF/"+ TextFont() ,this.GetFontColorById());   
   }
   
   public int GetFarsiFontColor()
   {
	  return  this.TextFontColor;
   }
   
   public void SetFarsiFontColor(int col)
   {
	    TextFontColor=col;
   }
   
   public int GetFarsiBgColor()
   {
	  return  this.TextBackgroundColor;
   }
   
   public void SetFarsiBgColor(int col)
   {
	    this.TextBackgroundColor=col;
   }
   
   public void SetDispAmal(int ld)
   {
	   this.DisplayAmal=ld;
   }
   
   public int GetDispAmal()
   {
	   return this.DisplayAmal;
   }
   
   
   public int GetFontColorById()
   {
		// An unknown font color id falls back to black, the same as id 0.
		switch (this.TextFontColor) {
		case 0:
			return 0x000000;
		case 1:
			return 0x0E5405;
		case 2:
			return 0x3D240B;
		}

		return 0;
	   
   }
   
   
   public int GetColorById()
   {
     
	   
		// An unknown background id falls back to white, unlike the font color, which falls back to
		// 0.
		switch (this.TextBackgroundColor) {
		case 0:
			return 0xBCE3EF;
		case 1:
			return 0xffffff;
		case 2:
			return 0xAAAAAA;
		}

		return 0xffffff;
	

   }
   
  
   public String spColorNames(int id)
   {	   
	   // The names follow the same id order as the background colors in GetColorById; any other id
	   // gives an empty string.
	   switch (id) {
		case 0:
			return "آبی روشن";
		case 1:
			return "سفید";
		case 2:
			return "خاکستری";
		}

		return "";
   }
   
   /**
    * get drawer for iterface for big tittles and list selecter
    */
   public TextDrawerLow GetWSmallInterface()
   {
	   
	   String fn;
	   // The ThemeManager widescreen flag selects the larger of two font files; the two W variants
	   // draw in white (0xffffff) and the two others in 0.
	   if(!ThemeManager.IsWideScreen())
		   fn="/InterFaceFonts/lotus7";
	   else
		   fn="/InterFaceFonts/lotus14";
	   
	   
	   return new TextDrawerLow(fn,0xffffff);
   }
   
   
   /**
    * get drawer for iterface for big tittles and list selecter
    */
   public TextDrawerLow GetWInterface()
   {
	   
	   String fn;
	   if(!ThemeManager.IsWideScreen())
		   fn="/InterFaceFonts/lotus14";
	   else
		   fn="/InterFaceFonts/lot26";
	   
	   
	   return new TextDrawerLow(fn,0xffffff);
   }
   
   /**
    * get drawer for iterface for big tittles and list selecter
    */
   public TextDrawerLow GetSmallInterface()
   {
	   
	   String fn;
	   if(!ThemeManager.IsWideScreen())
		   fn="/InterFaceFonts/lotus7";
	   else
		   fn="/InterFaceFonts/lotus14";
	   
	   
	   return new TextDrawerLow(fn,0);
   }
   
   
   public TextDrawerLow GetInterface()
   {
	   
	   String fn;
	   if(!ThemeManager.IsWideScreen())
		   fn="/InterFaceFonts/lotus14";
	   else
		   fn="/InterFaceFonts/lot26";
	   
	   return new TextDrawerLow(fn,0);
   }
   
   public int GetQuranColor2()
   {
	    return 0xEBC280;
   }
   
   
   public int GetQuranColor1()
   {
	  return 0xF4D7AB;
   }
   
   public int GetQuranColor3()
   {
	   return 0xEBC280;  
   }
   
   
   /**
    * Returns null for null input. Otherwise it works on G.Clone() rather than on g, and adds
    * GhaDiff only when the date falls in the recorded month and year, rolling over as if every
    * month had 30 days.
    */
   public DateConvertor.IDate  SetupGhamariDate(DateConvertor.IDate g)
   {
	  DateConvertor.IDate G=g;
	  if(G==null)
		  return null;
	   
	   
	     G=G.Clone();
	  
	if( G.y==GhaDiffYear && G.m==GhaDiffMonth)
	{
		G.d+=GhaDiff;
		// For example, day 1 with offset -2 gives -1, which becomes day 29 of the previous month;
		// month 1 wraps to month 12 of the previous year.
		if(G.d<1)
		{
			
			G.d+=30;
			G.m--;
			if(G.m==0)
			{
				G.m=12;
				G.y--;
			}
		}
		else if (G.d>30)
		{
			G.d-=30;
			G.m++;
			if(G.m==13)
			{
				G.m=1;
				G.y++;
			}
			
			
		}
	}
	   
	
	return G;
   }
   
   
   public static DateConvertor.IDate GetCurGhammonth()
   {
	   Date now =CommonPainter.GetDate();
	   Calendar c=Calendar.getInstance();
	   c.setTime(now);
	   
	   
	   DateConvertor.IDate miladi=new DateConvertor.IDate();
	   
	   
	   miladi.y=c.get(Calendar.YEAR);
	   miladi.d=c.get(Calendar.DAY_OF_MONTH);
	   // Calendar.MONTH counts from 0, hence the increment before conversion.
	   miladi.m=c.get(Calendar.MONTH);
	   miladi.m++;

	   
	  return  DateConvertor.MiladiToGhamari(miladi);

	   
   }
   
   
   public void  SetGhamDiffs_Combo(int v)
   {
	   // Combo indexes 0..4 map to offsets -2..+2, with index 2 meaning 0, and any other index
	   // gives 0. The offset is then tied to today's Ghamari month and year, so LoadFromrms drops
	   // it once the month changes; saveinrms must be called for it to persist.
	   int gv=0;
	   
	   switch(v)
	   {case 0:gv=-2;break;
	    case 1:gv=-1;break; 
	    case 3:gv=1;break;
	    case 2:gv=0;break;
	    case 4:gv=2;break;
	    
	   }
	   
	   GhaDiffMonth=0;
	   GhaDiff=gv;
		   DateConvertor.IDate MiladiDate=DateConvertor.GetCurenetMiladiDate();
		   DateConvertor.IDate ShamsiDate=DateConvertor.MiladiToShamsi(MiladiDate);
		   DateConvertor.IDate GhamariDate =DateConvertor.ShamsiToGhamari(ShamsiDate);
		   
		   GhaDiffMonth=GhamariDate.m;
		   GhaDiffYear=GhamariDate.y;
		   
	  
	   
   }
   
   public int GetGhamDiff_Combo()
   {
	   // Inverse of SetGhamDiffs_Combo; any offset outside -2..+2 gives index 0.
	   int gv=0;
	   
	   switch(this.GhaDiff)
	   {case -2:gv=0;break;
	    case -1:gv=1;break;
	    case 1:gv=3;break;
	    case 0:gv=2;break;
	    case 2:gv=4;break;
	    
	   }
	   
	   return gv;
	  
	   
   }
	   
   
   
   public int GetZekrSound()
   {
	 return this.SoundForZekr;  
   }
   
   public void SetZekrSound(int v)
   {
	   this.SoundForZekr=v;  
   }
   
   
   public boolean ZekrHasSound()
   {
	 // Only the value 1 means sound is on; any other value means off.
	 return SoundForZekr==1;  
   }
   
   
   /**
    * Widescreen devices get text size id 1 and Quran font size 2, other devices 0 and 1;
    * TextFontFaceID is not reset here.
    */
   public void LoadDefaults()
   {
	   boolean wd=ThemeManager.IsWideScreen();
		TextFontsizeID=0;
		if(wd)
			TextFontsizeID=1;
		
		QuranicDisplayMode=1;
		QuranicFontFaceID=0;
		QuranicFontSize=1;
		if(wd)
			QuranicFontSize=2;
		
		SoundForZekr=0;
		DisplayAmal=0;
		QuranicColorFace=1;
				QuranicColorDiac=2;
				QuranicColorFaceSelected=3;
				QuranicColorDiacSelected=4;
				TextBackgroundColor=0;
				TextFontColor=0;
	   
   
   }
	
  
  
  
  
}
