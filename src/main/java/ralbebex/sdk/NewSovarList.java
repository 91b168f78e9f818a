/*
 * Shows a scrollable, searchable list of numbered titles drawn from a fixed table, covering the
 * inclusive number range from..to, with a header search box and a bottom button strip. The list's
 * callbacks pull row text from getsornameS, and the search box moves the list selection by typed
 * number or by title text. Choosing a row passes its absolute number to onSelected. onchange,
 * onSelected and DrawHeader do nothing here and are meant to be overridden.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class NewSovarList extends BaseCanvas{
	/**
	 * Titles numbered up to 54 get a label, the number and a longer trailing phrase in front of
	 * the trimmed title; higher numbers return the trimmed title alone. A number with no table
	 * entry, such as 0, still gets the prefix but ends with an empty title.
	 */
	public static String getSimplesornameSFull(int spid){
        String retval = NewSovarList.getsornameS(spid);
        if(spid<=54)
        return "دعای " + spid + " صحیفه سجادیه "+retval.trim();
        else
        	return retval.trim();
    }
	/**
	 * Same as getSimplesornameSFull, but the prefix for numbers up to 54 has only the label and
	 * the number.
	 */
	public static String getSimplesornameS(int spid){
        String retval = NewSovarList.getsornameS(spid);
        if(spid<=54)
        return "دعای " + spid + " " + retval.trim();
        else
        	return retval.trim();
    }
	/**
	 * Maps 1..72 to a fixed title and returns "" for any other number. Some entries start with a
	 * space, so callers trim the result.
	 */
	private static String getsornameS(int spid){
        switch (spid) {
            case 1:
                return "ستایش خدای عز و جل" ;
            case 2:
                return "درود بر محمد و آل او"; 
            case 3:
                return "درود بر فرشتگان عرش"  ;
            case 4:
                return "طلب رحمت بر پيروان پيغمبران" ;
            case 5:
                return "درباره خود و دوستانش"  ;
            case 6:
                return "هنگام صبح و شام"  ;
            case 7:
                return "در مهمات"  ;
            case 8:
                return "در پناه جستن به خدا"  ;
            case 9:
                return "در اشتیاق به عفو و آرامش"  ;
            case 10:
                return "در التجاء به خداى تعالى"  ;
            case 11:
                return "در طلب فرجام نيك"  ;
            case 12:
                return "در اعتراف به گناه"  ;
            case 13:
                return "در طلب حوائج"  ;
            case 14:
                return "در شكوه از ظالمان"  ;
            case 15:
                return "هنگام بيمارى"  ;
            case 16:
                return "طلب عفو از گناهان" ;
            case 17:
                return "در رفع شر شيطان"  ;
            case 18:
                return "در طلب دفع بليات"  ;
            case 19:
                return "در طلب باران"  ;
            case 20:
                return "در طلب اخلاق ستوده"  ;
            case 21:
                return " هنگامى كه پيش آمدى او را غمگين مى ساخت"  ;
            case 22:
                return "هنگام سختى"  ;
            case 23:
                return "در طلب عافيت"  ;
            case 24:
                return "درباره پدر و مادر"  ;
            case 25:
                return "درباره اولاد"  ;
            case 26:
                return "درباره همسايگان و دوستان"  ;
            case 27:
                return "درباره نگهبانان مرزها"  ;
            case 28:
                return "در اظهار ترس از خدا"  ;
            case 29:
                return "هنگامى كه روزى بر او تنگ مى شد"  ;
            case 30:
                return " در طلب يارى از خدا بر اداء دين"  ;
            case 31:
                return "در طلب توبه"  ;
            case 32:
                return "در نماز شب"  ;
            case 33:
                return "در طلب خير"  ;
            case 34:
                return "هنگامى كه مبتلايى را مى ديد يا بلايى به او رخ مى داد"  ;
            case 35:
                return "در بيان رضا به قضاء الهى"  ;
            case 36:
                return "هنگام شنيدن بانگ رعد"  ;
            case 37:
                return "در شكر گزارى حق تعالى"  ;
            case 38:
                return "در عذر خواهى"  ;
            case 39:
                return "در طلب عفو از گناهان"  ;
            case 40:
                return "هنگام ياد كردن مرگ"  ;
            case 41:
                return "در طلب پوشيدن عيب ها و محفوظ ماندن از آنها" ;
            case 42:
                return "هنگام ختم قرآن" ;
            case 43:
                return "هنگام نگاه كردن به ماه نو"  ;
            case 44:
                return "هنگام فرا رسيدن ماه مبارك رمضان" ;
            case 45:
                return "در وداع ماه رمضان"  ;
            case 46:
                return "در عيد فطر و جمعه"  ;
            case 47:
                return "در روز عرفه"  ;
            case 48:
                return "در عيد اضحى و جمعه"  ;
            case 49:
                return "در دفع مكر دشمنان"  ;
            case 50:
                return "هنگام ترس"  ;
            case 51:
                return "در تضرع و زارى"  ;
            case 52:
                return "در اصرار بر طلب رحمت"  ;
            case 53:
                return "در مقام فروتنى در پيشگاه الهى"  ;
            case 54:
                return "در طلب رفع غم ها"  ;
            case 55:
                return "دعاي ابوحمزه ثمالي";
            case 56:
                return "دعاي افتتاح";
            case 57:
                return "دعاي جوشن کبير";
            case 58:
                return "مناجات خمس عشر (توبه کنندگان)";
            case 59:
                return "مناجات خمس عشر (شکوه کنندگان)";
            case 60:
                return "مناجات خمس عشر (خائفان)";
            case 61:
                return "مناجات خمس عشر (اميدواران)";
            case 62:
                return "مناجات خمس عشر (مشتاقان)";
            case 63:
                return "مناجات خمس عشر (سپاسگزاران)";
            case 64:
                return "مناجات خمس عشر (فرمانبرداران)";
            case 65:
                return "مناجات خمس عشر (اهل ارادت)";
            case 66:
                return "مناجات خمس عشر (دوستان)";
            case 67:
                return "مناجات خمس عشر (توسل جويان)";
            case 68:
                return "مناجات خمس عشر (نيازمندان)";
            case 69:
                return "مناجات خمس عشر (عارفان)";
            case 70:
                return "مناجات خمس عشر (يادکنندگان حق)";
            case 71:
                return "مناجات خمس عشر (معتصمان)";
            case 72:
                return "مناجات خمس عشر (پارسايان)";
        }
        return "";
    }

	protected ss2_header hd; 
	protected ss2_SlideList SovarList;
	protected ss2_TextBox tb;
	/**
	 * ListsTop, from and to are set once in the constructor; from..to is inclusive, so the list
	 * has to-from+1 rows.
	 */
	int ListsTop=0;
	int from=0;
	int to=0;
	/**
	 * Receives the list's row index, not the absolute number that onSelected gets.
	 */
	protected void onchange(int sorehnum){
		
	}
   	public NewSovarList(final int DefaultSelectedSorehNumber,int from,int to,final BaseCanvas owner){
	  this.from=from;
	  this.to=to;
	  hd=new ss2_header(this,new ss2_header.ExtraDraw() {
		  public void Draw(Graphics g, int l, int t, int w, int h) {
				DrawHeader(g,l,t,w,h);			
		  }
	  });
	  // The list below is placed at y = hd.height, directly under the header.
	  ListsTop=hd.top+hd.height;
	  int x1=100;
	  int x2=getWidth()-50;
	  SovarList=new ss2_SlideList(this,new ss2_SlideList.AdvancedFeatures() {
		public void DrawBg(Graphics g, int l, int t, int w,int h,int BewginingRowid,int topposition) {
			SovarBg(g,l,t,w,h);
		}
		public ListColumn[] GetColListRTL(int Rowid) {
			// Column 0 shows the 1-based row position, and column 1 shows the title for
			// from+Rowid; with from=55, row 0 shows "1" beside entry 55's title.
			int rn=Rowid+1;
			// The number column is as wide as "5555" in the current font, which matches the strip
			// painted by SovarBg.
			int nw=CommonPainter.Getft().GetStringWidth("5555");
			ListColumn[] L=new ListColumn[2];
			 String s=""+(rn);
			 L[0]=new ListColumn(s,nw,true);
			s=getsornameS(from+ Rowid);
			int i=SovarList.width-nw;
			L[1]=new ListColumn(s,i);
			return L;
		}
		public void DrawSelected(Graphics g, int l, int t, int w,int h) {
			DrawSovarSelected(g,l,t,w,h);
		}
		public boolean ListitemSelected(long ID) {
			// Converts the row ID to the absolute number by adding from before calling onSelected.
			onSelected((int)ID+from);
			return true;
		}
		public void ListitemChanged(long ID) {
			NewSovarList.this.onchange((int)ID);				
		}
	},CommonPainter.Getft().MaxLineHeight(),x1,hd.height,x2-x1,getHeight()-hd.height-ss2_StripButton.GetStripHeight(),to-from+1);
	  // Focus callbacks read tb only when they fire, and tb is assigned further down before
	  // SetFocusable is called at the end.
	  SovarList.SetFocusEvent(new Components.FocusEvent() {
		
		public void TakeFocus(Components Sender, Components Pre) {
			
			tb.Visible=true;
		}
		
		public void Lostfocus(Components Sender, Components Next) {
			tb.Visible=false;
		}
	});
	  ss2_StripButton sb =new  ss2_StripButton(this);
	  sb.AddSimpleButton("انتخاب", new ss2_StripButton.onclicksimple() {
		
		public boolean Clicked() {
			// Forwards key code -5 to whichever component has focus, so this button acts like that
			// key press.
			GetFocused().HandleKeys(-5);
			return true;
		}
	},1);
	  sb.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
			
			public boolean Clicked() {				
				PageManager.Pm.Show(owner);					
				return true;
			}
		},0);
	  // Centres the text box vertically in the header; a 40-pixel header with a 20-pixel line
	  // height gives t=10.
	  int t=(hd.height-CommonPainter.Getft().MaxLineHeight())/2;
	  tb=new ss2_TextBox(this, 80, t, getWidth()-110);
	  tb.AcceptSpace();
	  tb.ChangeEvent=new ss2_TextBox.TextChanged() {			
		public void Chnaged(String txt) {
			// The input counts as numeric only if every character is 0-9. An empty string passes
			// this loop, but parseInt then throws, and the code falls through to the text search.
			boolean num=true;
			 for (int i=0;i<txt.length();i++){
				char c=txt.charAt(i);
				if(c<'0' || c>'9') { num=false; break;}
			}
			 if(num)
			 try{
				 int v=Integer.parseInt(txt);
				 // Clamps the number to 1..row count; with from=1, to=54, typing "99" selects row
				 // 53.
				 if(v>(to-from+1)) v=(to-from+1);
				 if(v<=0) v=1;
				 SovarList.SetSelected(v-1);
				 return;
			 }catch(Exception mm){}
			 // Text search compares standardized characters and picks the first title in from..to
			 // that contains the input, after marks are stripped and the title is trimmed. An
			 // empty input matches at index 0, so it selects the first row. If nothing matches,
			 // the selection stays where it was.
			 String s=TextDrawer.StandarziChars(txt);
			 for(int i=from;i<=to;i++){
				String s1=CommonPainter.Getft().RemoveErab(getsornameS(i)).trim();
				if(TextDrawer.StandarziChars(s1).indexOf(s)!=-1){
					SovarList.SetSelected(i-from);
					break;
				}
			}			
		}
	};
	// Five characters at most, so any digit-only input fits in an int.
	tb.MaxLength=5;
	tb.SetAcceptables(true,false,true);
	tb.NextLayout();
	hd.Add(tb);
	  // Adds a third button that is tied to the text box and sends it code -8.
	  sb.AddSimpleButton("پاک", 2, tb, -8);
	  // The default is treated as a 1-based row position, not an absolute number: with from=55,
	  // passing 1 selects entry 55.
	  SovarList.SetSelected(DefaultSelectedSorehNumber-1);
	  SetFocusable();
	  SovarList.SetFocusable();
	}	
	protected void DrawHeader(Graphics g, int l, int t, int w,int h){
	}
	protected void DrawSovarSelected(Graphics g, int l, int t, int w,int h){	
		// ReClip runs before the fill so the highlight uses the clip set by ThemeManager.
		ThemeManager.ReClip(g);
		g.setColor(0x358aa8);
		g.fillRect(l, t, w, h);
	}
	protected void SovarBg(Graphics g, int l, int t, int w,int h){
		g.setColor(0xbce3ef);
		ThemeManager.ReClip(g);
		g.fillRect(l, t, w, h);	
		// Recomputes the same "5555" width used by GetColListRTL, so the shaded strip lines up
		// with the number column at the right edge.
		int nw=CommonPainter.Getft().GetStringWidth("5555");
		g.setColor(0x3196b3);
		// Two vertical lines in adjacent colours mark the border between the title area and the
		// number column, and the strip is then filled to their right.
		g.drawLine(l+w-nw,t, l+w-nw,t+h);
		g.setColor(0x3cb8dd);
		g.drawLine(l+w-nw+1,t, l+w-nw+1,t+h);		
		g.setColor(0x4acaef); 
		g.fillRect(l+w-nw+1, t, nw, h);		
	}
	protected void onSelected(int sorehnum){}
	/**
	 * Draws three vertical lines one pixel apart, centred on x, from the theme's header height
	 * down to the top of the button strip.
	 */
	protected void DrawTripleLine(int x,Graphics g){
		g.setColor(0x52cef2);
		g.drawLine(x+1, Theme.GetTheme().GetHeaderHeight(), x+1, getHeight()-ss2_StripButton.GetStripHeight());
		g.setColor(0x4dc0e2);
		g.drawLine(x, Theme.GetTheme().GetHeaderHeight(), x, getHeight()-ss2_StripButton.GetStripHeight());
		g.setColor(0x45a5c1);		
		g.drawLine(x-1, Theme.GetTheme().GetHeaderHeight(), x-1, getHeight()-ss2_StripButton.GetStripHeight());
		
	}
}
