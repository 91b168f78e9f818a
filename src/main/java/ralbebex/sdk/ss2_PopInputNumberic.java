/*
 * Numeric entry pop-up: Show stores the message, limits and listener, fills the text box with a
 * default value and starts the growth animation. The first full-size draw builds a three-button
 * strip for cancel, delete and confirm. Confirm runs AllowClose, which checks the text against Min
 * and Max and opens an error dialog on failure, before passing the parsed value to OnOk and
 * hiding. Keys and pointer events go to the text box first, then to the strip.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_PopInputNumberic extends ss2_Pop {

    public static interface ResutEvent {

        public void OnOk(int data);
        public void OnCancell();
    }
    /**
     * The error dialog now open; its OK handler removes it from the owner and nulls this field.
     */
    ss2_DialogPopUp dialog;
    ss2_TextBox textBox = null;
    String Message = null;
    /**
     * Inclusive bounds checked by AllowClose; equal values turn the range check off.
     */
    int Min = 0;
    int Max = 0;
    ResutEvent resultListener = null;
    int lastKey = -1;
    ss2_StripButton buttonStrip = null;
    String AlternativeMessage = null;

    public ss2_PopInputNumberic(BaseCanvas D) {
        super(D);
        textBox = new ss2_TextBox(this, 0, 0, width - 50);
    }

    @Override
    protected void PostDraw(Graphics g) {
        // The text box's PostDraw runs before the base class's.
        textBox.PostDraw(g);
        super.PostDraw(g);
    }

    public ss2_PopInputNumberic(BaseCanvas D, int w, int h) {
        super(D, w, h);

        textBox = new ss2_TextBox(this, 0, 0, width - 50);
    }

    public void Show(String Message, ResutEvent resultListener, int minimum, int maximum, int len, int def) {
        this.resultListener = resultListener;
        this.Min = minimum;
        this.Max = maximum;
        this.Message = Message;
        // len caps the text length and def is the starting text, so confirming without editing
        // returns def when it is in range.
        textBox.MaxLength = len;
        textBox.SetText("" + def);
        textBox.SetAcceptables(false, false, true);
        Show();
    }

    @Override
    protected void DrawContent(Graphics g, int l, int t, int w, int h) {
        // The text box is placed again on every draw, 10 pixels below the content top, so it
        // follows the frame.
        textBox.MoveTo((width - textBox.width) / 2 + l - 45, t + 10);
        // The message is drawn with x at the right edge, l + w, starting below the text box.
        CommonPainter.Getft().DrawMultiLine(g, Message, l + w, textBox.top + textBox.height, w, h);
        if (buttonStrip == null) {

            buttonStrip = new ss2_StripButton(null);
            buttonStrip.AddSimpleButton("لغو", new ss2_StripButton.onclicksimple() {

                @Override
                public boolean Clicked() {
                    if (resultListener != null) {
                        resultListener.OnCancell();
                    }
                    Hide();
                    return true;
                }
            }, 0);
            buttonStrip.AddSimpleButton("پاک", new ss2_StripButton.onclicksimple() {

                @Override
                public boolean Clicked() {
                    // The delete button sends key -8 to the text box.
                    textBox.HandleKeys(-8);
                    return true;
                }
            }, 2);
            buttonStrip.AddSimpleButton("تایید", new ss2_StripButton.onclicksimple() {

                @Override
                public boolean Clicked() {
                    if (AllowClose()) {
                        if (resultListener != null) {
                            resultListener.OnOk(GetVal());
                        }
                        lastKey = -1;
                        Hide();
                    }
                    return true;
                }
            }, 1);
        }

        buttonStrip.SetRect(l, t + h - ss2_StripButton.GetStripHeight(), w, ss2_StripButton.GetStripHeight());
        buttonStrip.Draw(g);
        super.DrawContent(g, l, t, w, h);
        // The text box is drawn last so it lies above the rest of the content.
        textBox.Draw(g);
    }

    @Override
    public boolean HandleKeys(int key) {
        if (state != 2) {
            return false;
        }
        if (textBox.HandleKeys(key)) {
            return true;
        }
        if (buttonStrip.HandleKeys(key)) {
            return true;
        }
        return super.HandleKeys(key);
    }

    private boolean AllowClose() {
        // Parsed before any check; empty or unparsable text gives 0 from GetVal.
        int v = GetVal();
        ss2_DialogPopUp.MessageEvents messageEvents = new ss2_DialogPopUp.MessageEvents() {

            @Override
                public void OnOk() {
                    Owner.RemoveComponent(dialog);
                    dialog.ClearObjects();
                    dialog = null;
                }
            };
        // An empty box is rejected whatever the limits, even when Min equals Max.
        if (textBox.GetValues().equals("")) {
            dialog = new ss2_DialogPopUp(Owner, width - 10, height / 2);
                dialog.ShowMessage("وارد کردن مقدار عددی الزامی است", messageEvents);
                return false;
        }
        if(Min==Max) return true;
        // With Min 1 and Max 99, 0 shows the lower-limit message, 120 the upper-limit one and 50
        // passes; each failure opens a new dialog of width-10 by half the height.
        if (v < Min) {
            dialog = new ss2_DialogPopUp(Owner, width - 10, height / 2);
                dialog.ShowMessage("مقدار وارد شده نمیتواند کمتر از " + Min + " باشد", messageEvents);
                return false;

        }
        if (v > Max) {
            dialog = new ss2_DialogPopUp(Owner, width - 10, height / 2);
                dialog.ShowMessage("مقدار وارد شده نمیتواند بیشتر از " + Max + " باشد", messageEvents);
                return false;
        }


                return true;


    }

    @Override
    public boolean ReleaseKeys(int key) {
        if (state != 2) {
            return false;
        }
        if (textBox.ReleaseKeys(key)) {
            return true;
        }
        if (buttonStrip.ReleaseKeys(key)) {
            return true;
        }
        return super.ReleaseKeys(key);
    }

    @Override
    protected boolean Press(int x, int y) {
        if (state != 2) {
            return false;
        }
        if (textBox.Press(x, y)) {
            return true;
        }
        if (buttonStrip.Press(x, y)) {
            return true;
        }
        // Presses on the full-size pop-up are consumed even when neither child takes them.
        return true;
    }

    @Override
    protected boolean Release(int x, int y) {
        if (state != 2) {
            return false;
        }
        if (textBox.Release(x, y)) {
            return true;
        }
        if (buttonStrip.Release(x, y)) {
            return true;
        }
        return true;
    }

    private int GetVal() {
        // A parse failure, such as text too long for an int, leaves 0.
        int i = 0;
        try {
            i = Integer.parseInt(textBox.GetValues());

        } catch (Exception ex) {
        }

        return i;
    }
}
