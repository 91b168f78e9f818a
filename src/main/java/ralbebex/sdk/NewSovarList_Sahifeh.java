/*
 * Shows a screen with two side-by-side lists: the inherited soreh list, and a narrow sound list
 * (QoraList) with two rows, ids 0 and 1. When the selected soreh changes, onchange stores its
 * number and CalcQaries asks SoundManagerIII for that soreh's reciter ids. When the result
 * arrives, it replaces Qaries and the sound list is reset and repainted. Row 1 is marked active
 * from a per-soreh HasMeaning result cached in Means, not from Qaries. Choosing a soreh or an
 * active sound row opens a NewDoaDisplay through PageManager's wait screen, with a code that picks
 * which sound it plays.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class NewSovarList_Sahifeh extends NewSovarList {
	/**
	 * Reciter ids for the current soreh. This stays null until the first lookup's callback runs.
	 * Row 0 is drawn active only if its id appears here.
	 */
	int [] Qaries = null;
	/**
	 * One-based soreh number used to index Means while row 1 is drawn.
	 */
	int CurSorehForQarie = 1;
	protected ss2_SlideList QoraList;
	int JozeTop = 0;
	int JozeHeight = 0;
	
	long time = 0;
	boolean disp = false;
	/**
	 * Index is the soreh number minus one; 1 records that HasMeaning returned true, 0 that it
	 * returned false.
	 */
	int[] Means = new int[114];
	public NewSovarList_Sahifeh(int defsoreh, int from, int to,
			BaseCanvas canvas) {
		super(defsoreh, from, to, canvas);
		
		// Moves the title area's left edge 30 pixels right while keeping its right edge where it
		// was.
		tb.left+=30;
		tb.width-=30;
		
		// -1 means "not yet checked" for the meaning sound of each soreh
		for(int i=0;i<114;i++)
			Means[i] = -1;
		// The sound list is as wide as the id-1 row label plus 25 pixels, and the soreh list gets
		// the rest of the screen width.
		int qw = CommonPainter.Getft().GetStringWidth("صوت ترجمه فارسی");
		qw+=25;
		QoraList = new ss2_SlideList(this, new ss2_SlideList.ManualList()
		{
			@Override
			public void DrawBg(Graphics g,
					int l, int t,
					int w, int h,
					int BewginingRowid,
					int yoffsetr,
					boolean direct,
					int CurentTop
					) {
				g.setColor(0x93E1F8);
				g.fillRect(l, t, w, h);
			}

			@Override
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
				ThemeManager.ReClip(g);
				g.setColor(0x2A89AE);
				g.fillRect(l, t, w, h);
			}
			private void DrawQari(Graphics g, int left, int width, int top, int id, boolean Active, int yoff, int h)
			{
				// Clips to the row minus its top yoff pixels, so only the visible part of a partly
				// scrolled row is drawn.
				g.setClip(left, top+yoff, width, h-yoff);
				TextDrawerLow f = CommonPainter.Getft();
				// Active rows keep the default font; inactive rows switch to the Wft font.
				if (Active)
				{
					g.drawImage(gi(2), left+3, (CommonPainter.Getft().MaxLineHeight()/2)+top, Graphics.LEFT|Graphics.VCENTER);
				}
				else
				{
					f = CommonPainter.GetWft();
					g.drawImage(gi(3), left+3, (CommonPainter.Getft().MaxLineHeight()/2)+top, Graphics.LEFT|Graphics.VCENTER);
				}
				if (id == 0)
					f.DrawTextLine(g, "صوت متن عربی", 0, top, QoraList.width-5);
				else
					f.DrawTextLine(g, "صوت ترجمه فارسی", 0, top, QoraList.width-5);
				ThemeManager.ReClip(g);
			}

			@Override
			public void DrawRow(Graphics g, int l, int t, int w, int h,
					int yoffsett, int id, boolean direct) {

				ThemeManager.ReClip(g);
				 boolean active = false;
				
				 if (Qaries != null)
					 for(int i=0;i<Qaries.length;i++)
						 if (id == Qaries[i])
						 {
							 active = true;
							 break;
						 }
				 
				 // Row 1 ignores Qaries and takes its state from Means. Means is filled the first
				 // time the row is drawn for a soreh, so HasMeaning runs at most once per soreh.
				 if (id==1)
				 {
					 if (Means[CurSorehForQarie -1 ]  == -1)
					 {
						 if (SoundManagerIII.HasMeaning(CurSorehForQarie))
							 Means[CurSorehForQarie -1 ] = 1;
						 else
							 Means[CurSorehForQarie -1 ] = 0; 
					 }
						 
					 
					 if ( Means[CurSorehForQarie -1 ] == 1 )
						 active = true;
				     else
						 active = false;
				 }
				 DrawQari(g, l, w, t, id, active, yoffsett, h);
			}

			

			@Override
			public boolean ListitemSelected(long id) {
				
				 // The soreh comes from the soreh list's selected row, not from CurSorehForQarie;
				 // e.g. row 0 with from = 1 gives soreh 1, which reads Means[0].
				 int sor = NewSovarList_Sahifeh.this.SovarList.GetSelectedID() + from;
				  
				 // Row 1 with a known meaning sound opens the soreh at ayah 0 with code 5. Any
				 // other row opens only if its id is in Qaries, and that id becomes the default
				 // reciter.
				 if (id==1 && Means[sor -1 ] == 1)
				 {
 
					 int ac = DoaTextManager.getayc(sor);
					 GotOSoreh(sor, 0, sor, ac , 5);
					 
				 }
				 
				 
				 else if (Qaries != null)
				 {
					 
					 
					 boolean ok = false;
					 for(int i=0;i<Qaries.length;i++)
					 {
						 if (Qaries[i] == id)
						 {
							 ok = true;
							 break;
						 }
					 }
					 // Returns true even when nothing opens, so the tap is always consumed.
					 if (!ok)return true;
					 
					 int ac = DoaTextManager.getayc(sor);
					 GotOSoreh(sor, 0, sor, ac , (int) id);					 
				 
				 }		
				return true;
			}

			@Override
			public void ListitemChanged(long id) {
				
				
			}
			
		}, CommonPainter.Getft().MaxLineHeight(), 0, hd.height, qw, SovarList.height,2);
		// The soreh list starts where the sound list ends, so the two lists sit side by side.
		SovarList.left= qw; 
		SovarList.width =  getWidth() - qw;
		 QoraList.SetFocusable();
		 
		 CalcQaries(defsoreh);
		SendLast(tb);
		// defsoreh-1 is treated as a zero-based row, so with from = 1 CurSorehForQarie becomes
		// defsoreh and a second lookup starts for the same soreh.
		onchange(defsoreh-1);
		
	}
	/**
	 * The lookup takes two asynchronous steps: CalcRoot must finish before GetQaries runs, and
	 * only GetQaries' callback changes Qaries. An exception while starting GetQaries is swallowed,
	 * and the previous Qaries stays.
	 */
	private void CalcQaries(final int SorehNumber)
	{
				SoundManagerIII.CalcRoot(new OnComplete() {
					@Override
					public void Completed() {
						
						try
						{
						SoundManagerIII.GetQaries(SorehNumber, new SoundManagerIII.QariCalcComplete() {
							
							@Override
							public void Completed(int[] Res) {
								Qaries = Res;
								QoraList.Resetlist();
								Repaint();
							}
						});
						}
						catch (Exception e) {
						}
					}
				});
	}

	@Override
	protected void onchange(int id) {
		// Turns the zero-based row into the soreh number for the Means lookup.
		CurSorehForQarie  = id+from;
		CalcQaries(id+from);
	}
	/**
	 * Image ids 1-4 and 8-11 map to this screen's own files; any other id falls back to the base
	 * list's mapping.
	 */
	@Override
	protected String ImageById(int id)
	{
		String path;
		
		switch (id) {
		case 1:
			path = ("/Qorae.png");
			break;
		case 2:
			path = ("/Am2.png");
			break;
		case 3:
			path = ("/Am1.png");
			break;
		case 4:
			path = ("/FQorae.png");
			break;
		case 8:
			path = "/SList_HJ.png";
			break;
		case 9:
			path = "/SList_HJ_G.png";
			break;
		case 10:
			path = "/SList_HJ_B.png";
			break;
		case 11:
			path = "/SL_LG.png";
			break;
		default:
			
			path = super.ImageById(id);
			break;
		}
		
		return path;
	}
	/**
	 * Paints three background bands from the header down, at x 0, 35 and 70, with separators at
	 * 34, 70 and 125. It then paints the base list, and last a separator at the sound list's right
	 * edge so that line stays above the list content.
	 */
	@Override
	protected void paint(Graphics g) {
		
		g.setColor(0xF3D4A5);
		g.fillRect(0, Theme.GetTheme().GetHeaderHeight(), 34, getHeight());
		
		g.setColor(0xF4D6A9);
		g.fillRect(35, Theme.GetTheme().GetHeaderHeight(), 36, getHeight());
		
		g.setColor(0xEAC486);
		g.fillRect(70, Theme.GetTheme().GetHeaderHeight(), 57, getHeight());
		 
		DrawTripleLine(34, g);
		DrawTripleLine(70, g);
		DrawTripleLine(125, g);
		
		super.paint(g);
		
		DrawTripleLine(QoraList.width, g);
		
	}
	
	/**
	 * The screen switch runs as PageManager's wait action, so it happens during the first
	 * wait-screen frame. Weak is called on this page before the new display is built.
	 */
	private void GotOSoreh(final int soreh, final int ayah, final int sorehTotal, final int ayahCount, final int defq) {
		
		PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {
			
			@Override
			public void onAction() {
				
				NewSovarList_Sahifeh.this.Weak();
				
				NewDoaDisplay nqd =  new  NewDoaDisplay(soreh, ayah, sorehTotal, ayahCount,ThisPage(),0);
				
				// 5 plays only the translation sound, -1 the default text/translation sound
				if (defq == 5)
					nqd.setJustTarjomeSound();
				else if (defq != -1)
					nqd.SetDefaultQari(defq);
				else
					nqd.setDEfaultTextTarjomeSound();
				
				PageManager.Pm.Show(nqd);
				
				
			}

			 
		});
	}
	/**
	 * Picking a soreh directly passes -1, the default sound choice.
	 */
	@Override
	protected void onSelected(int sorehnum) {
		
		int ac = DoaTextManager.getayc(sorehnum);
		GotOSoreh(sorehnum,0,sorehnum, ac,-1);
	}
	@Override
	protected void DrawHeader(Graphics g, int l, int t, int w,
			int h) {
		// The header shows the selected soreh's simple name; when the list starts at 1 it shows a
		// fixed prefix plus the one-based row instead, e.g. row 4 shows 5.
		String sn = getSimplesornameS(SovarList.GetSelectedID() + from);
		
		int d = SovarList.GetSelectedID() + 1 ;
		if(from == 1)
			sn = "دعای "+d;
		
		// The text is centred vertically in the header and limited to tb.left-50 pixels wide.
		CommonPainter.Getft().DrawTextLine(g, sn, 0, h/2+t - CommonPainter.Getft().MaxLineHeight()/2,tb.left-50);
		 
	}
}
