/*
 * Settings page for the Quran display with two combos: translation on or off, and vertical or
 * horizontal direction. A preview label draws one quarter-cell of a sprite sheet chosen by both
 * combos. onok stores the combo choices and returns to the parent. The default button asks for
 * confirmation, loads the defaults and puts the stored values back into the combos.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newDisplaySetting extends newMehrab {

	ss2_Combo T;
	ss2_Combo J;

	@Override
	protected void onok(BaseCanvas Par) {
		// Combo indexes 0 and 1 follow the order of adding, so they are T and J.
		SettingStore.GetIns().SetQuranDMode(ComboSelected(0));
		SettingStore.GetIns().SetQuranDDirection(ComboSelected(1));
		Close();
		PageManager.Pm.Show(Par);
	}

	public newDisplaySetting(final BaseCanvas Par) {
		super(Par);

		// The translation choice is the low bit of the stored mode; mode 3 gives m1 = 1 and m2 =
		// 1.
		int m1 = SettingStore.GetIns().GetQuranDisplayMode() / 2;
		final int m2 = SettingStore.GetIns().GetQuranDisplayMode() - (m1 * 2);
		String[] NoeTarjome = new String[2];
		NoeTarjome[0] = "بدون ترجمه";
		NoeTarjome[1] = "با ترجمه";

		T = (ss2_Combo) con
				.Add(new ss2_listCombo(con, "نمایش ترجمه", NoeTarjome,
						20,
						new ss2_Combo.Events() {
							public void ListVisibilityChnaged(boolean Showed) {
								// An open list hides the default button through ListView.
								ListView(Showed);

							}

							public void ItemchangedinList(int id) {
							}

							public void ItemchangedCommite(int id) {

							}
						}, true));
		T.SetSelected(m2);
		T.SetFocusable();
		T.top = TopGap;

		String[] Jahat = new String[2];
		Jahat[0] = "عمودی";
		Jahat[1] = "افقی";

		J = (ss2_Combo) con
				.Add(new ss2_listCombo(con, "جهت نمایش", Jahat,
						20,
						new ss2_Combo.Events() {
							public void ListVisibilityChnaged(boolean Showed) {
								ListView(Showed);

							}

							public void ItemchangedinList(int id) {
							}

							public void ItemchangedCommite(int id) {

							}
						}, true));
		ss2_translabel tl = new ss2_translabel(con, 0, J.top
				+ J.height + 20, con.width, 100,
				new ss2_translabel.Events() {

					public void Draw(Graphics g, int l, int t, int w, int h) {
						// preview image: one quarter of the sprite sheet for the chosen direction
						int fid = 2;

						// J index 0 picks image 2 (/Statuses.png) and index 1 picks image 3
						// (/HStatuses.png).
						fid += J.GetSelected();
						int x = 0, y = 0;
						// T = 0 gives cell (1,1), T = 1 gives cell (1,0), and any other value
						// leaves (0,0).
						switch (T.GetSelected()) {
						case 0:
							x = 1;
							y = 1;
							break;
						case 1:
							x = 1;
							break;
						}
						// On sheet 3 the cell is remapped by the key x*10+y: (0,0)→(1,0),
						// (0,1)→(0,0), (1,0)→(1,1), (1,1)→(0,1). With T = 1, horizontal shows cell
						// (1,1).
						if (fid == 3) {
							switch (x * 10 + y) {
							case 0:
								x = 1;
								y = 0;
								break;
							case 1:
								x = 0;
								y = 0;
								break;
							case 10:
								x = 1;
								y = 1;
								break;
							case 11:
								x = 0;
								y = 1;
								break;
							}
						}
						// This centres one half-size cell. For example, h=100 and an image 120
						// high give a 60-high cell, so cellTop is t+20.
						int cellTop = (h - gi(fid).getHeight() / 2) / 2;
						cellTop += t;

						int cellLeft = (w - gi(fid).getWidth() / 2) / 2;
						cellLeft += l;

						// The source offset is the cell position in half-image units.
						DrawPieceLeft(g, gi(fid), cellLeft, cellTop,
								gi(fid).getWidth() / 2,
								gi(fid).getHeight() / 2,
								x * (gi(fid).getWidth() / 2), y
										* (gi(fid).getHeight() / 2));
					}

				});

		con.Add(tl);

		J.SetSelected(SettingStore.GetIns()
				.GetQuranDisplayDirection());
		J.SetFocusable();

		sb.AddSimpleButton("پیش فرض",
				new ss2_StripButton.onclicksimple() {

					public boolean Clicked() {
						ss2_DialogPopUp dp = new ss2_DialogPopUp(ThisPage());
						dp.ShowDialog("جهت اعمال تنظیمات پیش فرض اطمینان دارید؟",
								new ss2_DialogPopUp.DialogEvents() {
									public void OnClose(boolean Yes) {
										if (Yes) {
											// After the defaults load, the combos are set the same
											// way as in the constructor.
											SettingStore.GetIns()
													.LoadDefaults();
											int m1 = SettingStore.GetIns()
													.GetQuranDisplayMode() / 2;
											int m2 = SettingStore.GetIns()
													.GetQuranDisplayMode()
													- (m1 * 2);
											T.SetSelected(m2);
											J.SetSelected(SettingStore
													.GetIns()
													.GetQuranDisplayDirection());
											Repaint();
										}
									}
								});
						return true;
					}
				}, 2);
	}

	/**
	 * The default button in slot 2 is hidden while a combo list is open, and shown again when it
	 * closes.
	 */
	private void ListView(boolean showd) {

		if (showd)
			sb.Hide(2);
		else
			sb.Show(2);
	}

	protected String ImageById(int id) {
		if (id == 2)
			return "/Statuses.png";
		if (id == 3)
			return "/HStatuses.png";
		return super.ImageById(id);
	}
}
