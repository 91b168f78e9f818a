/*
 * Settings page for the text font. Six combos choose the font type, the size and four colours, and
 * a preview strip between them draws a fixed sample in the current choices. The preview's renderer
 * and sample are cached in quranicRenderer and Res. Each combo's commit handler calls
 * ResetQuranic, so the next paint rebuilds both. onok writes the combo indices to SettingStore,
 * with colours and size shifted by one, and then shows the page passed in. While any combo list is
 * open, the button in strip slot 2 is hidden.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newTextSettings extends newMehrab {
	
	private TextDrawer MeanFont=null;
	
	private QuranicFont quranicRenderer=null;
	

	/**
	 * The byte range of the sample drawn as selected. It is set together with the renderer.
	 */
	int selectedFrom,selectedTo;
	
	/**
	 * The cached sample text. It stays null until the first preview paint, and again after
	 * ResetQuranic.
	 */
	FileArray Res=null;
	
	/**
	 * Drops both caches so the next preview paint builds the renderer again from the current combo
	 * selections.
	 */
	private void ResetQuranic()
	{
		quranicRenderer=null;
		Res=null;
	}
	/**
	 * Built lazily from the combos. Ids 0 and 1 give font type and size, and ids 3 to 6 give face,
	 * diacritic, selected-face and selected-diacritic colours. These are the same ids onok reads
	 * through ComboSelected().
	 */
	private QuranicFont getQuranicRenderer()
	{
		if (quranicRenderer==null)
		{
			int type=((ss2_Combo)con.GetComponentById(0)).GetSelected();
			// Size is stored 1-based: selection 0..2 becomes 1..3, matching onok's ComboSelected(1)+1.
			int size=((ss2_Combo)con.GetComponentById(1)).GetSelected()+1;
			
			
			
			// Both fonts mark bytes 10 to 30 of the sample as selected. The preview's DrawStrip
			// draws the words wholly inside that range, the second word, in the selection colours.
			switch (type) {
			case 0:
				quranicRenderer=new TraditionalRenderer(size);
				selectedFrom=10;
				selectedTo=30;
				break;
			case 1:
				quranicRenderer=new NazaninRenderer(size);
				selectedFrom=10;
				selectedTo=30;
				break;
			
			}
			int c1=((ss2_Combo)con.GetComponentById(3)).GetSelected()+1;
			int c2=((ss2_Combo)con.GetComponentById(4)).GetSelected()+1;
			int c3=((ss2_Combo)con.GetComponentById(5)).GetSelected()+1;
			int c4=((ss2_Combo)con.GetComponentById(6)).GetSelected()+1;
			
			quranicRenderer.ColorFace=(SettingStore.GetColorbyid(c1));
			quranicRenderer.ColorDiac=(SettingStore.GetColorbyid(c2));
			quranicRenderer.ColorSelFace=(SettingStore.GetColorbyid(c3));
			quranicRenderer.ColorSelDiac=(SettingStore.GetColorbyid(c4));
			
		}
		return quranicRenderer;
	}
	
	
	/**
	 * Builds the sample once through CalcFA and reuses it. The preview calls this twice on each
	 * paint.
	 */
	private FileArray GetFA()
	{
		if (Res==null)
			Res=CalcFA();
		return Res;
	}
	/**
	 * These combos are kept as fields so the defaults dialog can reset them. Qfont and AG hold
	 * font and size, and RG, RE, GE and GR hold the face, diacritic, selected-face and
	 * selected-diacritic colours, in that order of addition.
	 */
	ss2_Combo Qfont,AG,RG,RE,GR,GE;
	
	

	public newTextSettings(BaseCanvas Par) {
		super(Par);
		
		String[] GhalamGhorani={"Traditional Arabic","Nazanin"};
		Qfont=(ss2_Combo) con.Add(new ss2_listCombo(con, "قلم دعا", GhalamGhorani, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		// Only the first combo is placed at TopGap.
		Qfont.top=TopGap;
		Qfont.SetSelected(SettingStore.GetIns().GetQuranicFontid());
		
		String[] GhalamGhoraniSize={"کوچک","متوسط","بزرگ"};
		int q=SettingStore.GetIns().GetQuranicFontSize();
		AG=(ss2_Combo) con.Add(new ss2_listCombo(con, "اندازه قلم دعا", GhalamGhoraniSize, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		AG.SetSelected(q);
		
		// The preview strip is 150 high and sits GA(15) below the size combo. It is added after
		// the size combo and before the four colour combos.
		con.Add(new ss2_translabel(con, 0, AG.top+AG.height + GA(15), con.width, 150, new ss2_translabel.Events() {
			
			
			public void Draw(Graphics g,int l,int t,int w,int h) {
				g.setColor(0xFFE1B4);
				g.fillRect(l, t, w, h);
				getQuranicRenderer().MaxLineHeight();
				// Fills a fixed background colour, then draws the whole sample, as long as
				// getlength() reports, from the strip's left and top across its width.
				getQuranicRenderer().DrawStrip(GetFA(), g, l, GetFA().getlength(), t,w,selectedFrom,selectedTo);
				
			}
		})); 
		
		String[] Rangha={"مشکي","قرمز","سبز","آبي"};
		RG=(ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ قلم", Rangha, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		RG.SetSelected(SettingStore.GetIns().GetColor(0));
		
		RE=(ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ اعراب", Rangha, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		RE.SetSelected(SettingStore.GetIns().GetColor(1));
		
		GE=(ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ قلم انتخاب", Rangha, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		GE.SetSelected(SettingStore.GetIns().GetColor(2));
	
		GR=(ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ اعراب انتخاب", Rangha, 5, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
			}
			
			public void ItemchangedCommite(int id) {
				ResetQuranic();
			}
		}, true));
		GR.SetSelected(SettingStore.GetIns().GetColor(3));
		// The defaults button goes in slot 2, the slot ListView hides. Once the user confirms, it
		// loads SettingStore defaults, sets every combo from them and repaints.
		sb.AddSimpleButton("پیش فرض", new ss2_StripButton.onclicksimple() {
			
			public boolean Clicked() {
				ss2_DialogPopUp dp=new ss2_DialogPopUp(ThisPage());
				dp.ShowDialog("جهت اعمال تنظیمات پیش فرض اطمینان دارید؟", new ss2_DialogPopUp.DialogEvents() {
					
					public void OnClose(boolean Yes) {
						if(Yes){
							SettingStore.GetIns().LoadDefaults();
							Qfont.SetSelected(SettingStore.GetIns().GetQuranicFontid());
							AG.SetSelected(SettingStore.GetIns().GetQuranicFontSize());
							GR.SetSelected(SettingStore.GetIns().GetColor(3));
							RG.SetSelected(SettingStore.GetIns().GetColor(0));
							RE.SetSelected(SettingStore.GetIns().GetColor(1));
							GE.SetSelected(SettingStore.GetIns().GetColor(2));
							Repaint();
							
						}
						
					}
				});
				return true;
			}
		}, 2);
	}
	

	/**
	 * Encoded sample text drawn in the preview strip.
	 */
	private FileArray CalcFA()
	{
		int[] int_a={0x06,0x28,0x06,0x50,0x06,0x33,0x06,0x52,0x06,0x45,0x06,0x50,0x00,0x00,
				0x06,0x27,0x06,0x44,0x06,0x44,0x06,0x51,0x06,0x47,0x06,0x50,0x00,0x00,
				0x06,0x27,0x06,0x44,0x06,0x31,0x06,0x51,0x06,0x4E,0x06,0x2D,0x06,0x52,0x06,0x45,0x06,0x40,0x06,0x4E,0x06,0x46,0x06,0x50,0x00,0x00,
				0x06,0x27,0x06,0x44,0x06,0x31,0x06,0x51,0x06,0x4E,0x06,0x2D,0x06,0x50,0x06,0x4A,0x06,0x45,0x06,0x50,0x00,0x00,
				0x00FD,0x003E,0x0006,0x00F1,0x00FD,0x003F,0x0000,0x0000,
				0x06,0x27,0x06,0x44,0x06,0x52,0x06,0x2D,0x06,0x4E,0x06,0x45,0x06,0x52,0x06,0x2F,0x06,
				};
		// Each int is narrowed to one byte. Values above 0x7F keep only their bit pattern, so 0xFD
		// becomes -3.
		byte[] b_a=new byte[int_a.length];
		for (int i = 0; i < b_a.length; i++) {
			b_a[i]=(byte)int_a[i];
		}
		return new BytesArray(b_a);
	}

	
	/**
	 * Colours and size are saved as selection plus one. ComboSelected uses the same ids that
	 * getQuranicRenderer reads.
	 */
	protected void onok(BaseCanvas Par) {
		SettingStore.GetIns().SetQuranicFontColors(ComboSelected(3)+1,
				ComboSelected(4)+1,ComboSelected(5)+1,ComboSelected(6)+1);
		SettingStore.GetIns().UpdateQuranicfont(ComboSelected(0),ComboSelected(1)+1);
		// The same size value also goes to updateqmeansize.
		SettingStore.GetIns().updateqmeansize(ComboSelected(1)+1);
		Close();
		PageManager.Pm.Show(Par);
	}
	/**
	 * Hides strip button 2 while a combo's list is showing and shows it again when the list
	 * closes.
	 */
	private void ListView(boolean showd) {
		if (showd)sb.Hide(2); else sb.Show(2);
	}
	
}
