/*
 * Shows part of a FileArray, from start to end, in a text selector and lets the user mark a region
 * with strip buttons. The selector's tag-status callback relabels a strip button as marking goes
 * on. At status 2 that button becomes a send action that opens a two-item centre menu. The trimmed
 * selection goes on to newEnteringDestNumSend_V2, either directly or after editing in
 * newEditlongtext.
 */
package ralbebex.sdk;

public class NewSelctTextForNetworkings extends BaseCanvas {
	/**
	 * Only 0 and 1 lead to a send page, and meth == 0 is passed on as its boolean, so 1 passes
	 * false. Other values make the direct choice do nothing and the edit choice stop after the
	 * editor.
	 */
	int meth = 0;
	ss2_CenterMenue cm = null;
	ss2_SelectText st;
	ss2_StripButton sb;
	ss2_DialogPopUp dp;
	
	
	public NewSelctTextForNetworkings(final BaseCanvas Par,FileArray Fa, int start, int end, int method)
	{
		meth = method;
		
		// The listener reads sb, dp and cm only when it fires, so those fields must be set before
		// the first status change. The selector's height leaves room for the strip below it.
		st = new ss2_SelectText(this, 0, 0, this.getWidth(), getHeight() - ss2_StripButton.GetStripHeight(), SettingStore.GetIns().GetTextDrawerFarsi(), new ss2_SelectText.oevent() {
			@Override
			public void onTagStatusChanged(int tagstatus) {
				if (tagstatus == 0) {
					sb.ChangeSimpleButton("\u0627\u0628\u062a\u062f\u0627\u06cc \u0645\u062d\u062f\u0648\u062f\u0647", 1, st, -5);
				} else if (tagstatus == 1) {
					sb.ChangeSimpleButton("\u0627\u0646\u062a\u0647\u0627\u06cc \u0645\u062d\u062f\u0648\u062f\u0647", 1, st, -5);
				} else if(tagstatus == 2) {
					sb.ChangeSimpleButton("\u0627\u0631\u0633\u0627\u0644", new ss2_StripButton.onclicksimple() {
						@Override
						public boolean Clicked() {
							String selt = st.GetCurrentSelectedText().trim();
							// Trimming first means a whitespace-only selection counts as empty and
							// gets the message instead of the menu.
							if (selt.length() == 0) {
								dp.ShowMessage("\u0645\u062d\u062f\u0648\u062f\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a", null);
								
							} else {
								String[] Items = {"\u0627\u0631\u0633\u0627\u0644","\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0648 \u0627\u0631\u0633\u0627\u0644"};
								cm.Show(Items, new ss2_CenterMenue.Event() {
									@Override
									public void Selected(int selid) {
										if (selid == 0) {
											if (meth == 0 || meth == 1) {
												Weak();
												newEnteringDestNumSend_V2 edn = new newEnteringDestNumSend_V2(selt , meth == 0, ThisPage());
												PageManager.Pm.Show(edn);
											}
										} else {
											PageManager.Pm.Show(new newEditlongtext(selt, ThisPage(),new newEditlongtext.Onok() {
												@Override
												public void OKd(String Text) {
													if (meth == 0 || meth == 1) {
														Weak();
														newEnteringDestNumSend_V2 edn = new newEnteringDestNumSend_V2(Text , meth == 0, ThisPage());
														PageManager.Pm.Show(edn);
													}
													
												}
											}));
										}
									}
								});
								
							}
							
							return true;
						}
					}, 1);
				}
			}
		});
		
		st.Show(Fa, start, end);
		
		sb = new ss2_StripButton(this);
		sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ss2_StripButton.onclicksimple() {
			@Override
			public boolean Clicked() {
				// Closes this page before showing again the parent page passed to the constructor.
				Close();
				PageManager.Pm.Show(Par);
				return true;
			}
		}, 0);
		sb.AddSimpleButton("\u0627\u0628\u062a\u062f\u0627\u06cc \u0645\u062d\u062f\u0648\u062f\u0647", 1, st, -5);
		sb.AddSimpleButton("\u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u062c\u062f\u062f", 2, st, -8);
		
		dp = new ss2_DialogPopUp(this.ThisPage());
		
		cm = new ss2_CenterMenue(this);
	}
	
	
	
	
	@Override
	protected boolean HandleKeys(int Keycode) {
		
		// All key handling is left to BaseCanvas.
		return super.HandleKeys(Keycode);
	}
}
