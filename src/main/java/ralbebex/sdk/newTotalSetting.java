/*
 * Settings page with two combos: a lunar day offset from -2 to +2, and a two-way show or hide
 * choice, each loaded from SettingStore. onok stores both combo indices, closes this page and the
 * page that opened it, and shows a new MainMenue. A defaults button loads SettingStore defaults
 * into both combos after confirmation. ListView hides that button while a combo list is open.
 */
package ralbebex.sdk;

public class newTotalSetting extends newMehrab{

	
	
	ss2_Combo GhamDiffCombo,DispAmalCombo;
	

	
	
	public newTotalSetting(BaseCanvas Par) {
		super(Par);

		// Index 2 is the zero offset, so index equals offset plus 2. For example, -1 is index 1.
		String[] lunarDiff={"-2","-1","0","+1","+2"};
		GhamDiffCombo=(ss2_Combo) con.Add(new ss2_listCombo(con, "اختلاف قمری", lunarDiff, 10, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				
			}
		}, true));
		GhamDiffCombo.SetSelected(SettingStore.GetIns().GetGhamDiff_Combo());
		GhamDiffCombo.top=TopGap;
		
		String[] Dispamal={"نمایش","عدم نمایش"};
		DispAmalCombo=(ss2_Combo) con.Add(new ss2_listCombo(con, "اعمال و مناسبتها", Dispamal, 10, new ss2_Combo.Events() {
			
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
				
			}
			
			public void ItemchangedinList(int id) {
				
			}
			
			public void ItemchangedCommite(int id) {
				
			}
		}, true));
		DispAmalCombo.SetSelected(SettingStore.GetIns().GetDispAmal());
		
		// The defaults button uses slot 2, the slot ListView hides and shows.
		sb.AddSimpleButton("پیش فرض", new ss2_StripButton.onclicksimple() {
			
			
			public boolean Clicked() {
				ss2_DialogPopUp dp=new ss2_DialogPopUp(ThisPage());
				dp.ShowDialog("جهت اعمال تنظیمات پیش فرض اطمینان دارید؟", new ss2_DialogPopUp.DialogEvents() {
					
					public void OnClose(boolean Yes) {
						if(Yes){
							SettingStore.GetIns().LoadDefaults();
							GhamDiffCombo.SetSelected(SettingStore.GetIns().GetGhamDiff_Combo());
							DispAmalCombo.SetSelected(SettingStore.GetIns().GetDispAmal());
							Repaint();							
						}						
					}
				});
				return true;
			}
		}, 2);
		
		
	}
	private void ListView(boolean showd) {
		if (showd)sb.Hide(2); else sb.Show(2);
	}
	@Override
	protected void onok(BaseCanvas Par) {
		// Indices are stored as they are, so an offset of +1 is stored as 3.
		SettingStore.GetIns().SetGhamDiffs_Combo(ComboSelected(0));	
		SettingStore.GetIns().SetDispAmal(ComboSelected(1));
		Close();		
		// Par is closed as well. Instead of showing it again, a fresh MainMenue opens with option
		// 5 and sub-item 1 selected.
		Par.Close();
		MainMenue m=new MainMenue();
		m.curoption=5;
		m.subselected=1;
		PageManager.Pm.Show(m);
		
		
	}

}
