/*
 * Pages through a byte range of a text data file in an ss2_TextDisplay, with a bottom strip
 * holding back and options buttons and a page-counter label. The options menu offers the title, a
 * jump to a page, sending the text, search, display settings, help, return and exit. Each scroll
 * writes the file id and position into the last-access record. Leaving for another page calls
 * Weak, which drops the display and keeps its page start, and ReEnterPage rebuilds it there.
 * Static helpers find a text's title and range from index files and open this page.
 */
package ralbebex.sdk;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public class newTextDisplayer extends BaseCanvas{
	
/**
 * Null between Weak and the next ReEnterPage; the page label checks for this before drawing.
 */
ss2_TextDisplay textDisplay;
FileArray fileArray;

ss2_DialogPopUp popUp;
ss2_UpriseMenue upriseMenu;

BaseCanvas parentPage;
/**
 * Both default to 0 and are copied into the last-access record on every position change.
 */
public int Data2=0;
public int Data3=0;


Player player=null;

int start=0;
int end=0;
int Typ=0;
int STyp=0;
int Filedid=0;

String Title="";
/**
 * Page start kept by Weak and passed as TopChar when the display is rebuilt.
 */
int lasttop=0;

	public newTextDisplayer(BaseCanvas Par,FileArray Fa,int start,int end,int Type,int SubType,int Filedid,String Title)
	{
	this.Init(Par, Fa, start, end, Type, SubType, Filedid, Title,0);
	}
	
	public newTextDisplayer(BaseCanvas Par,FileArray Fa,int start,int end,int Type,int SubType,int Filedid,String Title,int StartPostion)
	{
	this.Init(Par, Fa, start, end, Type, SubType, Filedid, Title,StartPostion);
	}
	
	/**
	 * If PlayPath names an internal file, a player is loaded and started before Init. Any
	 * exception in that block is swallowed and the page still opens without sound. A failed
	 * realize is ignored on its own, so prefetch and start are still tried.
	 */
	public newTextDisplayer(BaseCanvas Par,FileArray Fa,int start,int end,int Type,int SubType,int Filedid,String Title,String PlayPath)
	{
	if (CommonPainter.CheckInternalFile(PlayPath))
	{
	try {
		InputStream s= PageManager.GetResource(PlayPath);
		CommonPainter.managememory(s.available());
		
		player = new Player();
		player.takeInputStream(s);
		
		try{
		player.realize();
		}catch (Exception e) {}
		player.prefetch();
		player.start();
	} catch (Exception e) {}
	}
	this.Init(Par, Fa, start, end, Type, SubType, Filedid, Title,0);
	}
	
	
	
	
	public void Init(final BaseCanvas Par,FileArray Fa,int start,int end,int Type,int SubType,int Filedid,String Title,final int TopChar)
	{
	this.Title=Title;
	this.fileArray=Fa;
	this.start=start;
	this.end=end;	
	Typ=Type;
	STyp=SubType;
	this.Filedid=Filedid;
	parentPage=Par;
	
	// The display is built before the label and the menu, whose callbacks read textDisplay.
	Maketd(TopChar);
	
	ss2_StripButton sb=new ss2_StripButton(this);
	
	// page counter above the button strip
		new ss2_translabel(this, 0, getHeight()-ss2_StripButton.GetStripHeight(),getWidth(), getHeight(),new ss2_translabel.Events() {
			
			@Override
			public void Draw(Graphics g, int l, int t, int w, int h) {
				if (textDisplay!=null)
					{
					String pageLabel="صفحه "+textDisplay.GetCurPage()+" از "+textDisplay.GetPageCount();
					int wi=CommonPainter.Getft().GetStringWidth(pageLabel);
					ThemeManager.ReClip(g);
					g.setColor(0xdba32c);
					// Centres a box two pixels wider on each side than the text, e.g. w=240,
					// wi=60, l=0 gives x=88 and a width of 64.
					g.fillRoundRect((w-wi)/2+(l-2), t-1, wi+4, CommonPainter.Getft().MaxLineHeight()+1, 5, 5);
					g.setColor(0xE7E7E7);
					g.drawRoundRect((w-wi)/2+(l-2), t-1, wi+4, CommonPainter.Getft().MaxLineHeight()+1, 5, 5);
					
					CommonPainter.Getft().DrawCenter(g, pageLabel, 0, getHeight()-ss2_StripButton.GetStripHeight(), getWidth());
					}
			}
		});
	
	
	// back
	sb.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
		
		@Override
		public boolean Clicked() {
		Close();
		PageManager.Pm.Show(parentPage);
		// The page drops its reference to the parent once it has been shown again.
		parentPage=null;
			return true;
		}
	},0);
	// options menu
	sb.AddSimpleButton("امکانات", new ss2_StripButton.onclicksimple() {
		
		@Override
		public boolean Clicked() {
		upriseMenu.show();
			return true;
		}
	},2);
	
	
	
	popUp=new ss2_DialogPopUp(this);


	// One row per menu item, matching the count 9. A null row has no submenu; row 2 holds the send
	// options and row 3 the search options.
	String [][] S={null,null,{"از طريق SMS","از طريق MMS"},{"جستجو","جستجوي بعدي (1)","جستجوي قبلي (3)"},null,null,null,null,null};
	upriseMenu=new ss2_UpriseMenue(this,gi(0), 9, S,new ss2_UpriseMenue.Event() {
		
		@Override
		public void onSubSelected(int id, int subid) {
		
			if (id==3)
			{
				if (subid==0)
				{
				
					String[] Checx={"عين کلمه","کلمات مشابه"};
					final ss2_checkInputStringDialog SB=new ss2_checkInputStringDialog(ThisPage());
					SB.Show("عبارت و نوع جستجو را مشخص نماييد",textDisplay.GetSearch(), Checx,new ss2_checkInputStringDialog.Event() {
						
						@Override
						public void Okd(String Val, boolean[] Status) {
							// SearchWord stores the term that next and previous search use.
							// FindWord returns a negative value when the term is absent, and
							// otherwise a position to jump to. Either way, Canceled removes the
							// dialog.
							textDisplay.SearchWord(Val, Status[0]);
							int pos=textDisplay.FindWord(Val, Status[0]);
							if (pos<0)  
								popUp.ShowMessage("عبارت مورد نظر در متن يافت نشد", null);
							else 
								textDisplay.GotoLineContainingPosition(pos);
							
							Canceled();
						}
						
						@Override
						public void Canceled() {
						ThisPage().RemoveComponent(SB);
							
						}
					});
				}else 
				if (subid==1)
				{
					
					// An empty stored term means no search has been set yet.
					if (textDisplay.GetSearch().equals("")){
						popUp.ShowMessage("ابتدا عبارت و نوع جستجوي آنرا مشخص نماييد", null);
					}else
					{
						if (!textDisplay.SearchNext())
							popUp.ShowMessage("يافت نشد", null);
					}
				}else
				
				if (subid==2)
				{
					if (textDisplay.GetSearch().equals("")){
						popUp.ShowMessage("ابتدا عبارت و نوع جستجوي آنرا مشخص نماييد", null);
					}else
					{
						if (!textDisplay.SearchPrior())
							popUp.ShowMessage("يافت نشد", null);
					}
				}
			}else
			if (id==2)
		{
			// subid 0 or 1 chooses the send way shown in row 2. Weak releases the display before
			// the new page shows, and ReEnterPage restores it on return.
			if (subid<2){
			NewSelctTextForNetworkings nst=
				new NewSelctTextForNetworkings(ThisPage(), textDisplay.GetData() ,textDisplay.GetFrom(), textDisplay.GetTo(),subid);
			Weak();
			PageManager.Pm.Show(nst);
			}
			
		}
		}
		
		@Override
		public void onSelected(int id) {
		if (id==0) Shenasname();
		else
			if (id==1) // goto number
			{
				final ss2_PopInputNumberic pin=new ss2_PopInputNumberic(ThisPage());
				// Input is bounded by 1 and the page count and starts at the current page.
				pin.Show("شماره صفحه مورد نظر را وارد نماييد", new ss2_PopInputNumberic.ResutEvent() {
					
					@Override
					public void OnOk(int Value) {
					
						textDisplay.GotToPage(Value);
						OnCancell();
					}
					
					@Override
					public void OnCancell() {
					pin.ClearObjects();
					ThisPage().RemoveComponent(pin);
					}
				}, 1, textDisplay.GetPageCount(), 4, textDisplay.GetCurPage());
			}else 
            	if (id==5) // display setting
                {
					Weak();
                	newSimpleTextSetting sts=new newSimpleTextSetting(ThisPage());
                	PageManager.Pm.Show(sts);
                }             
                else if (id==4)
                {
                	newDisplayTextOfoghi ndf=new newDisplayTextOfoghi(textDisplay, ThisPage());
                	Weak();
                	PageManager.Pm.Show(ndf);
                }  else if (id==6) // help
                {
                	// Item 7 returns to Par, the parent captured by Init. Item 8 closes this page
                	// before calling smsExit.
                	CommonPainter.loadhelp(ThisPage(), GA(1194));
                } else if (id==7)
                {
                	Close();
                	PageManager.Pm.Show(Par);
                } else if (id==8)
                {
                	Close();
                	CommonPainter.smsExit();
                }
                
		
		}
	});
	}
	
	
	@Override
	public void Weak()
	{
	// Player failures are ignored, so the text display is always released and its page start kept.
	if (player!=null)
		try {
			player.stop();
		} catch (Exception e) {
		} 
	if (textDisplay!=null) {
	lasttop=textDisplay.GetPageBeginPos();
		RemoveComponent(textDisplay);
		textDisplay=null;
	}
		super.Weak();
	}
	
	/**
	 * The index has one three-byte entry per id at (fid-1)*3, so fid 5 starts at offset 12.
	 * Entries equal to 256³-1 are skipped. The start is the first other entry, and the end is the
	 * next one after it; an end of zero or less becomes the data file length. For example, entries
	 * 100, 256³-1, 250 give {100, 250}.
	 */
	public static int [] GetPositions(String Curpath,int fid)
	{
		FileArray textindex=new FileArray(Curpath+"/indexTexts.DAT",true);
		FileArray textdata=new FileArray(true,Curpath+"/Texts.DAT",true);
		
		textindex.gotopos((fid-1)*3);
		int spos=textindex.readInteger3();
		while (spos==(256*256*256)-1) spos=textindex.readInteger3();
		
		int epos=(256*256*256)-1;
		while (epos==(256*256*256)-1)			
		{  
			epos=textindex.readInteger3();
			if (epos<=0) 
			epos=textdata.getlength();
		}
		
		return new int[]{spos,epos};
	}
	
	/**
	 * Index.DAT has seven-byte records per id, whose first three bytes give an offset into
	 * Title.DAT, e.g. id 3 reads from offset 14. There, the first value read is taken as the byte
	 * count of the title that follows.
	 */
	public static String GettitByid(int id,String Path)
	{
		String PIndex=Path+"/Index.DAT";
		String PTit=Path+"/Title.DAT";
		FileArray indx=new FileArray(PIndex,true);			
		indx.gotopos((id-1)*7);
		int pos= indx.readInteger3();
		indx.ClearObjects();
		
		FileArray tits=new FileArray(PTit,true);					
		tits.gotopos(pos);
		int len=tits.Read();
		byte [] dt=new byte[len];
		tits.Read(dt);
		tits.ClearObjects();
		return TextDrawerLow.DecConvertWE(dt);
	}
	
	/**
	 * Builds a new page whose parent is owner and which opens at byte position Start.
	 */
	public static void LoadText(BaseCanvas owner,String Path,int type,int subtype,int fileid,int Start)
	{
		String t=GettitByid(fileid, Path);
		int[] R= GetPositions(Path, fileid);
		FileArray textdata=new FileArray(true,Path+"/Texts.DAT",true);
		newTextDisplayer ntd=new newTextDisplayer(owner, textdata, R[0], R[1], type, subtype, fileid, t,Start);
		PageManager.Pm.Show(ntd);		
	}
	
	
	private void Maketd(final int TopChar)
	{
		// The height leaves room for the button strip at the bottom.
		textDisplay=new ss2_TextDisplay(this, 0, 0, getWidth(), getHeight()-ss2_StripButton.GetStripHeight(),SettingStore.GetIns().GetTextDrawerFarsi(),new ss2_TextDisplay.Events() {
			
			@Override
			public void PositionChanged(int newpos, int newlineid) {
				
			CommonPainter.GetAccess().subtype=STyp;
			CommonPainter.GetAccess().Id=Filedid;
			CommonPainter.GetAccess().Data1=newpos;
			CommonPainter.GetAccess().Data2=Data2;
			CommonPainter.GetAccess().Data3=Data3;
			CommonPainter.GetAccess().SaveLastAces(Typ);
			}
		});
		
		textDisplay.ShowPageLine=true;
		textDisplay.Backcolr=SettingStore.GetIns().GetColorById();
		
		
		PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {
			
			@Override
			public void onAction() {
			// Runs through PageManager's wait action, and BringFirst is called right after this is
			// handed over.
			textDisplay.Show(fileArray,start,end,TopChar);	
			}
		});
		textDisplay.BringFirst();
		
	}
	
	
	
	public void SetDefaultSEarch(String S,boolean ein)
	{
		textDisplay.SearchWord(S, ein);
	}
	
	@Override
	protected String ImageById(int id) {
		// The same icon sheet is returned for every id.
		return "~/DTxIcons.png";
	}
	
	@Override
	public void ReEnterPage(BaseCanvas Prepage) {
		try {
			if (player!=null) player.start();
		} catch (Exception e) {
		}
			// The display is rebuilt at the page start saved by Weak before the base class
			// re-enters.
			Maketd(lasttop);
		super.ReEnterPage(Prepage);
	}
	 @Override
	protected boolean HandleKeys(int Keycode) {
		 boolean ress=false;
		 // Shortcuts are checked only when the base class has not handled the key. Keys 1 and 3
		 // match the "(1)" and "(3)" search menu entries.
		 if (super.HandleKeys(Keycode)) ress=true;
		 else
		 if (Keycode==Canvas.KEY_STAR) { Shenasname(); // '*'
		 	ress=true;
		 }else
		 if (Keycode==49) { // '1': search next
		 	if (textDisplay.GetSearch().equals("")){
				popUp.ShowMessage("ابتدا عبارت و نوع جستجوی آنرا مشخص نمایید", null);
			}else
			{
				if (!textDisplay.SearchNext())
					popUp.ShowMessage("یافت نشد", null);
			}
		 	ress=true;
		 }else
		 if (Keycode==51) { // '3': search previous
		 	if (textDisplay.GetSearch().equals("")){
				popUp.ShowMessage("ابتدا عبارت و نوع جستجوی آنرا مشخص نمایید", null);
			}else
			{
				if (!textDisplay.SearchPrior())
					popUp.ShowMessage("یافت نشد", null);
			}
		 	ress=true;
		 } else if (Keycode==Canvas.KEY_NUM0) CommonPainter.loadhelp(ThisPage(), GA(1194)); // '0': help
		 return ress;
	 }
	 @Override
	protected void paint(Graphics g) {
		// The background is filled before the base class paints the components over it.
		g.setColor(0xbce3ef);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		 super.paint(g);
	}
	 
	private void Shenasname()
	{
		popUp.ShowMessage(this.Title,null);
	}
	
	 @Override
	public void ClearObjects() {
		 
		 // Stops, deallocates and closes the player. If any step throws, the player stays set and
		 // the error is ignored before base cleanup runs.
		 if(player!=null) {
				try {
					player.stop();
					player.deallocate();
					player.close();
					player=null;
				} catch (Exception e) {
				}
			}
		 
		super.ClearObjects();
		}
}
