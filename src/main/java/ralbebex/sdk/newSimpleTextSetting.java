/*
 * Edits four display settings (font, size, background color, text color), each through a combo
 * seeded from `SettingStore`. `onok` writes the four selected indices back, then closes the page
 * and shows the parent. The default button asks for confirmation, reloads the store's defaults and
 * re-selects every combo from the store so the screen matches. While any combo list is open, strip
 * button 2 is hidden and is shown again when the list closes.
 */
package ralbebex.sdk;

public class newSimpleTextSetting extends newMehrab {
	ss2_Combo FC, AG, RP, RM;

	@Override
	protected void onok(BaseCanvas Par) {
		// Indices 0 to 3 line up with the order in which FC, AG, RP and RM are added to `con`
		// below.
		SettingStore.GetIns().SetFarsiTextFontID(this.ComboSelected(0));
		SettingStore.GetIns().SetFarsiTextSizeID(this.ComboSelected(1));
		SettingStore.GetIns().SetFarsiBgColor(this.ComboSelected(2));
		SettingStore.GetIns().SetFarsiFontColor(this.ComboSelected(3));

		this.Close();
		PageManager.Pm.Show(Par);
	}

	public newSimpleTextSetting(BaseCanvas Par) {
		super(Par);
		// Stored font and size indices are read before the combos are built so each combo opens on
		// the saved value.
		int m1 = SettingStore.GetIns().GetFartsifontId();
		int m2 = SettingStore.GetIns().GetFartsiSizeId();
		String[] noeghalam = { "Nazanin", "Lotus" };
		FC = (ss2_Combo) con.Add(new ss2_listCombo(con, "نوع قلم", noeghalam, 20, new ss2_Combo.Events() {

			@Override
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
			}

			@Override
			public void ItemchangedinList(int id) {

			}

			@Override
			public void ItemchangedCommite(int id) {

			}
		}, true));
		FC.SetSelected(m1);
		FC.top = TopGap;
		String[] SizeGh = { "کوچک", "بزرگ" };
		AG = (ss2_Combo) con.Add(new ss2_listCombo(con, "اندازه قلم", SizeGh, 20, new ss2_Combo.Events() {

			@Override
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
			}

			@Override
			public void ItemchangedinList(int id) {

			}

			@Override
			public void ItemchangedCommite(int id) {

			}
		}, true));
		AG.SetSelected(m2);

		// Background names come from `spColorNames` 0 to 2, while text colors use a fixed
		// three-entry list; in both cases the selected index 0 to 2 is stored directly.
		final String[] colorbg = { SettingStore.GetIns().spColorNames(0), SettingStore.GetIns().spColorNames(1),
				SettingStore.GetIns().spColorNames(2)

		};
		RP = (ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ پس زمینه", colorbg, 20, new ss2_Combo.Events() {

			@Override
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
			}

			@Override
			public void ItemchangedinList(int id) {

			}

			@Override
			public void ItemchangedCommite(int id) {

			}
		}, true));
		RP.SetSelected(SettingStore.GetIns().GetFarsiBgColor());
		String[] Fontcolor = new String[3];
		Fontcolor[0] = "سیاه";
		Fontcolor[1] = "سبز";
		Fontcolor[2] = "قهوه ای";
		RM = (ss2_Combo) con.Add(new ss2_listCombo(con, "رنگ قلم متون", Fontcolor, 10, new ss2_Combo.Events() {

			@Override
			public void ListVisibilityChnaged(boolean Showed) {
				ListView(Showed);
			}

			@Override
			public void ItemchangedinList(int id) {

			}

			@Override
			public void ItemchangedCommite(int id) {

			}
		}, true));
		RM.SetSelected(SettingStore.GetIns().GetFarsiFontColor());

		sb.AddSimpleButton("پیش فرض", new ss2_StripButton.onclicksimple() {
			public boolean Clicked() {
				ss2_DialogPopUp dp = new ss2_DialogPopUp(ThisPage());
				dp.ShowDialog("جهت اعمال تنظیمات پیش فرض اطمینان دارید؟", new ss2_DialogPopUp.DialogEvents() {

					@Override
					public void OnClose(boolean Yes) {
						if (Yes) {
							// After `LoadDefaults`, every combo is re-read from the store, so the
							// page matches the defaults before `Repaint`.
							SettingStore.GetIns().LoadDefaults();
							int m1 = SettingStore.GetIns().GetFartsifontId();
							int m2 = SettingStore.GetIns().GetFartsiSizeId();

							FC.SetSelected(m1);

							AG.SetSelected(m2);
							RP.SetSelected(SettingStore.GetIns().GetFarsiBgColor());
							RM.SetSelected(SettingStore.GetIns().GetFarsiFontColor());
							Repaint();
						}

					}
				});

				return true;
			}

		}, 2);

	}

	/**
	 * Hides strip button 2 while a list is open and restores it when the list closes.
	 */
	private void ListView(boolean showd) {
		if (showd)
			sb.Hide(2);
		else
			sb.Show(2);

	}

}
