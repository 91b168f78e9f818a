/*
 * Shows a modal pop-up that asks the user to type a text value. Show stores the listener and
 * message, sets up the text box, then opens the base pop-up. Each DrawContent call places the text
 * box, draws the message, builds the button strip on the first call and places the strip along the
 * bottom edge. Key and pointer input is handled only while state is 2, and goes first to the text
 * box, then to the strip. Confirming with an empty box opens an error dialog and keeps the pop-up
 * open; otherwise the text goes to OnOk and the pop-up hides.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_PopInputString extends ss2_Pop {

	/**
	 * Error dialog opened by AllowClose; its OnOk handler removes it from the owner and sets this
	 * field back to null.
	 */
	ss2_DialogPopUp dialog;
	ss2_TextBox textBox = null;
	String Message = null;
	ResutEvent resultListener = null;
	int checklen = 0;
	int resultIndex = -1;
	ss2_StripButton stripButtons = null;
	String AlternativeMessage = null;

	public ss2_PopInputString(BaseCanvas D) {
		super(D);
		// The text box is 50 px narrower than the pop-up; DrawContent moves it to its final place
		// on every draw.
		textBox = new ss2_TextBox(this, 0, 0, width - 50);
	}

	protected void PostDraw(Graphics g) {
		textBox.PostDraw(g);
		super.PostDraw(g);
	}

	public ss2_PopInputString(BaseCanvas D, int w, int h) {
		super(D, w, h);
		textBox = new ss2_TextBox(this, 0, 0, width - 50);
	}

	/**
	 * Maxlen caps the text box length, Default is its starting text, and Farsi/English pick the
	 * accepted scripts; the third acceptable flag is always passed as true.
	 */
	public void Show(String Message, ResutEvent resultListener, int Maxlen,
			String Default, boolean Farsi, boolean English) {
		this.resultListener = resultListener;
		this.Message = Message;
		textBox.MaxLength = Maxlen;
		textBox.SetText(Default);
		textBox.SetAcceptables(Farsi, English, true);
		Show();
	}

	protected void Hide() {
		super.Hide();
	};

	protected void DrawContent(Graphics g, int l, int t, int w, int h) {
		// Centres the box, then shifts it 45 px left; for example width 300, box width 250 and l
		// 20 give x = 25 + 20 - 45 = 0.
		textBox.MoveTo(((width - textBox.width) / 2) + l - 45, t + 10);
		// The message's vertical argument is the text box's bottom edge.
		CommonPainter.Getft().DrawMultiLine(g, Message, l + w,
				textBox.top + textBox.height, w, h);
		// The three buttons are created once and reused; the third AddSimpleButton argument is 0,
		// 2 and 1 for them in turn.
		if (stripButtons == null) {

			stripButtons = new ss2_StripButton(null);
			stripButtons.AddSimpleButton("لغو", new ss2_StripButton.onclicksimple() {

				@Override
				public boolean Clicked() {
					if (resultListener != null)
						resultListener.OnCancell();
					Hide();
					return true;
				}
			}, 0);
			stripButtons.AddSimpleButton("پاک", new ss2_StripButton.onclicksimple() {

				@Override
				public boolean Clicked() {
					// -8 deletes the last character
					textBox.HandleKeys(-8);
					return true;
				}
			}, 2);
			stripButtons.AddSimpleButton("تایید", new ss2_StripButton.onclicksimple() {

				@Override
				public boolean Clicked() {
					// When AllowClose fails it has already shown the error dialog, so the pop-up
					// simply stays open.
					if (AllowClose()) {
						if (resultListener != null)
							resultListener.OnOk(GetVal());
						resultIndex = -1;
						Hide();
					}
					return true;
				}
			}, 1);
		}

		// Recomputed on each draw so the strip follows the current content rectangle, taking its
		// bottom GetStripHeight pixels.
		stripButtons.SetRect(l, t + h - ss2_StripButton.GetStripHeight(), w,
				ss2_StripButton.GetStripHeight());
		stripButtons.Draw(g);
		super.DrawContent(g, l, t, w, h);
		// Drawn after the base content so the box is painted on top of it.
		textBox.Draw(g);
	}

	public boolean HandleKeys(int key) {
		// Input is handled only in state 2; other states return false so the event can reach other
		// components.
		if (state != 2)
			return false;
		// Keys the text box consumes never reach the buttons; the strip's own result is ignored
		// and the base class decides the return value.
		if (textBox.HandleKeys(key))
			return true;
		stripButtons.HandleKeys(key);
		return super.HandleKeys(key);
	}

	private boolean AllowClose() {
		GetVal();

		ss2_DialogPopUp.MessageEvents messageEvents = new ss2_DialogPopUp.MessageEvents() {

			@Override
			public void OnOk() {
				Owner.RemoveComponent(dialog);
				dialog.ClearObjects();
				dialog = null;
			}
		};

		// An empty value blocks closing; the dialog is half the pop-up's height and 10 px
		// narrower.
		if (textBox.GetValues().equals("")) {
			dialog = new ss2_DialogPopUp(Owner, width - 10, height / 2);
			dialog.ShowMessage("وارد کردن مقدار عددی الزامی است", messageEvents);
			return false;
		}
		return true;
	}

	public boolean ReleaseKeys(int key) {
		if (state != 2)
			return false;
		if (textBox.ReleaseKeys(key))
			return true;
		stripButtons.ReleaseKeys(key);
		return super.ReleaseKeys(key);
	}

	protected boolean Press(int x, int y) {
		if (state != 2)
			return false;
		if (textBox.Press(x, y))
			return true;
		stripButtons.Press(x, y);
		// While open, every press is consumed, even one outside the text box and buttons.
		return true;
	}

	protected boolean Release(int x, int y) {
		if (state != 2)
			return false;
		if (textBox.Release(x, y))
			return true;
		stripButtons.Release(x, y);
		return true;
	}

	/**
	 * Falls back to an empty string if GetValues throws.
	 */
	private String GetVal() {
		String s = "";
		try {
			s = textBox.GetValues();
		} catch (Exception ex) {
		}
		return s;
	}

	public static interface ResutEvent {

		public void OnCancell();

		public void OnOk(String Text);

		public void OnOkWithCheck(String Text, boolean[] Flags);

	}

}
