/*
 * Edits a long text in a memo. Back returns to Par and discards the edit. Confirm closes the page
 * and passes the memo's text to the Onok callback. A third button in slot 2 is bound to the memo
 * with code -8.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newEditlongtext extends BaseCanvas {
	ss2_memo memo;

	public newEditlongtext(String ltext, final BaseCanvas Par, final Onok oK) {
		memo = new ss2_memo(this, 15, 30, this.getWidth() - 30,
				this.getHeight() - ss2_StripButton.GetStripHeight() - 40,
				CommonPainter.Getft(), ltext);

		ss2_StripButton stripButtons = new ss2_StripButton(this);
		stripButtons.AddSimpleButton("بازگشت",
				new ss2_StripButton.onclicksimple() {
					public boolean Clicked() {
						Close();
						PageManager.Pm.Show(Par);
						return true;
					}
				}, 0);

		stripButtons.AddSimpleButton("تایید",
				new ss2_StripButton.onclicksimple() {
					public boolean Clicked() {
						// The confirm button shows no page itself, so the Onok callback must show
						// whatever comes next.
						String nt = memo.GetText();
						Close();
						oK.OKd(nt);
						return true;
					}
				}, 1);
		stripButtons.AddSimpleButton("پاک", 2, memo, -8);
	}

	boolean firstdraw = true;

	public void paint(Graphics g) {

		g.setColor(0xBCE3EF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		super.paint(g);
	}

	/**
	 * Receives the edited text when confirm is pressed.
	 */
	public static interface Onok {
		public void OKd(String text);
	}

}
