/*
 * Collects a list of destination numbers for a given message text and sends the text to all of
 * them, by SMS or MMS depending on the flag passed at construction. The text box feeds numbers
 * into the Nums vector through AddNum, the slide list reads that vector by row id, and send()
 * turns it into a trimmed array for SmsComposer or mmsSender. The strip buttons change with list
 * focus. A Sending flag set before the send call and cleared in the result callback switches paint
 * to a waiting message.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class newEnteringDestNumSend_V2 extends BaseCanvas {

    /**
     * Set once in the constructor; send() uses it to choose SmsComposer over mmsSender, while the
     * counter label reads the same constructor argument directly.
     */
    private boolean sms = false;
    /**
     * Holds the accepted numbers as strings in entry order; a slide-list row id is the index into
     * this vector, so every add or remove must be followed by Lst.SetRowCount to keep the two in
     * step.
     */
    Vector Nums = new Vector();
    /**
     * Shared handler for strip slot 1, installed in the constructor and reinstalled when the list
     * loses focus; it opens a two-item popup at the horizontal centre and the client bottom.
     */
    ss2_StripButton.onclicksimple Emk = new ss2_StripButton.onclicksimple() {

        @Override
        public boolean Clicked() {
            String[] Titles = new String[]{"\u0627\u0641\u0632\u0648\u062f\u0646 \u0645\u062e\u0627\u0637\u0628", "\u0627\u0631\u0633\u0627\u0644"};
            OptionsPopup.Show(getWidth() / 2, ClientBotom(), Titles, new ss2_Popup.Event() {

                @Override
                public void Clicked(int indx) {
                    OptionsPopup.hide();
                    // Index 0 adds the typed number and repaints so the new row shows; any other
                    // index runs send(), which itself adds a pending typed number first.
                    if (indx == 0) {
                        AddNum();
                        Repaint();
                    } else {
                        send();

                    }
                }

                @Override
                public void Hidden() {
                }
            });
            return true;
        }
    };
    /**
     * True from the moment send() hands the numbers to a sender until that sender's SendResult
     * callback runs.
     */
    private boolean Sending = false;

    /**
     * Widgets are placed top to bottom, each from the one above: the text box at y 10, the label 5
     * pixels under NumTyper.Botton(), and the list 5 pixels under the label, stretched to 10
     * pixels above ClientBotom(). With the label bottom at 60 and ClientBotom() at 300, the list
     * starts at 65 and is 230 high. MessageBox and OptionsPopup are created last, as they are only
     * touched from callbacks that run later.
     */
    public newEnteringDestNumSend_V2(String messagetext, boolean issms, final BaseCanvas From) {
        this.sms = issms;
        Text = messagetext;
        NumTyper = new ss2_TextBox(this, 10, 10, getWidth() - 20);

        ss2_translabel lbl = new ss2_translabel(this, 10, NumTyper.Botton() + 5, getWidth() - 10, CommonPainter.Getft().MaxLineHeight(), new ss2_translabel.Events() {

            @Override
            public void Draw(Graphics g, int l, int t, int w, int h) {
                // For SMS the label shows a prefix plus the part count SmsComposer computes for
                // Text; for MMS it shows whatever string mmsSender returns. The x passed is the
                // right edge, l + w.
                if (issms) {
                    int ml = SmsComposer.GetMessagecount(Text);
                    CommonPainter.Getft().DrawMultiLine(g, "\u062a\u0639\u062f\u0627\u062f \u067e\u06cc\u0627\u0645\u06a9 : " + ml, l + w, t, w, h);
                } else {
                    CommonPainter.Getft().DrawMultiLine(g, mmsSender.GetMessagecount(Text), l + w, t, w, h);
                }
            }
        });
        Lst = new ss2_SlideList(this, new ss2_SlideList.dataprovider() {

            @Override
            public byte[] provide(long id) {
                // The row id is used directly as the vector index, so valid ids run from 0 to
                // Nums.size() - 1 as set by SetRowCount.
                String S = (String) Nums.elementAt((int) id);
                return TextDrawer.Convert(S);
            }

            @Override
            public void Prepare(long id) {
            }

            @Override
            public boolean ListitemSelected(long id) {
                return true;
            }

            @Override
            public boolean ListitemChanged(long id) {
                return true;
            }
        }, 10, lbl.Botton() + 5, getWidth() - 20, ClientBotom() - 10 - lbl.Botton(), 0);
        Lst.HasEmbossedBorder = true;
        NumTyper.SetAcceptables(false, false, true);
        SetFocusable();
        Lst.SetFocusable();
        NumTyper.SetFocusable();
        // Links the list to the text box both above and below, so a vertical move out of the list
        // always lands on NumTyper.
        Lst.SetVerticalFocusOrder(NumTyper, NumTyper);
        Lst.SetFocusEvent(new Components.FocusEvent() {

            @Override
            public void TakeFocus(Components Sender, Components Pre) {
                // While the list has focus, slot 2 becomes a delete button and slot 1 a direct
                // send button; Lostfocus puts back Emk and the NumTyper-linked button.
                sb.ChangeSimpleButton("\u062d\u0630\u0641", new ss2_StripButton.onclicksimple() {

                    @Override
                    public boolean Clicked() {
                        if (Nums.size() == 0) {
                            MessageBox.ShowMessage("\u0647\u06cc\u0686 \u0645\u062e\u0627\u0637\u0628\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", null);
                        } else {

                            MessageBox.ShowDialog(StringTable.Tbl().GetMessage(85), new ss2_DialogPopUp.DialogEvents() {

                                @Override
                                public void OnClose(boolean Yes) {
                                    // Removes the selected row and selects the row before it, or
                                    // row 0 when the first row was removed; with rows 0 to 2,
                                    // deleting row 2 selects row 1, and deleting row 0 selects the
                                    // new row 0. Focus then goes back to the text box.
                                    if (Yes) {                                        
                                        int itmid = Lst.GetSelectedID();
                                        Nums.removeElementAt(itmid);
                                        Lst.SetRowCount(Nums.size());
                                        if (itmid > 0) {
                                            Lst.SetSelected(itmid - 1);
                                        }
                                        else
                                            Lst.SetSelected(0);
                                        NumTyper.SetFocus();
                                        Repaint();
                                    }
                                }
                            });
                        }
                        return true;

                    }
                }, 2);
                sb.ChangeSimpleButton("\u0627\u0631\u0633\u0627\u0644", new ss2_StripButton.onclicksimple() {

                    @Override
                    public boolean Clicked() {
                        send();

                        return true;
                    }
                }, 1);
            }

            @Override
            public void Lostfocus(Components Sender, Components Next) {
                sb.ChangeSimpleButton("\u0627\u0645\u06a9\u0627\u0646\u0627\u062a", Emk, 1);
                sb.ChangeSimpleButton("\u067e\u0627\u06a9", 2, NumTyper, -8);
            }
        });
        // The strip is created after the focus handler that uses it, which works because those
        // handlers read sb only when they run.
        sb = new ss2_StripButton(this);
        sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ss2_StripButton.onclicksimple() {

            @Override
            public boolean Clicked() {
                // Closes this page before showing the page it was opened from.
                Close();
                PageManager.Pm.Show(From);
                return true;
            }
        }, 0);
        sb.AddSimpleButton("\u0627\u0645\u06a9\u0627\u0646\u0627\u062a", Emk, 1);
        sb.AddSimpleButton("\u067e\u0627\u06a9", 2, NumTyper, -8);
        MessageBox = new ss2_DialogPopUp(this);
        OptionsPopup = new ss2_Popup(this);
    }

    String Text;
    ss2_TextBox NumTyper;
    ss2_SlideList Lst;
    ss2_StripButton sb;
    ss2_DialogPopUp MessageBox;
    ss2_Popup OptionsPopup;

    public void paint(Graphics g) {
        g.setColor(0xf4d7aa);
        g.fillRect(0, 0, getWidth(), getHeight());
        // While a send is in progress the child widgets are not painted at all, only the
        // background and a centred message.
        if (Sending) {
            CommonPainter.Getft().DrawCenter(g, StringTable.Tbl().GetMessage(73), 0, getHeight() / 2, getWidth());
        } else {
            super.paint(g);
        }
    }

    /**
     * Checks run in order: a match against any stored number, compared after trimming both sides
     * so " 1234" equals "1234"; then empty input; then 3 or fewer characters. On success the
     * number is appended, the box is reset to the literal "09", and the row count is updated.
     * Returns whether the number was added.
     */
    private boolean AddNum() {
        for (int i = 0; i < Nums.size(); i++) {
            String n = (String) Nums.elementAt(i);
            if (n.trim().equals(NumTyper.GetValues().trim())) {
                MessageBox.ShowMessage(StringTable.Tbl().GetMessage(83), null);
                return false;
            }
        }
        String nm = NumTyper.GetValues();
        if (nm.equals("")) {
            MessageBox.ShowMessage("\u0647\u06cc\u0686 \u0634\u0645\u0627\u0631\u0647 \u0627\u06cc \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647", null);
            return false;
        } else {
            // Length is taken on the untrimmed value, so "123" is rejected and "1234" accepted.
            if (nm.length() <= 3) {
                MessageBox.ShowMessage(StringTable.Tbl().GetMessage(84), null);
                return false;
            }
            Nums.addElement(nm);
            NumTyper.SetText("09");
            Lst.SetRowCount(Nums.size());
            return true;
        }
    }

    /**
     * A typed value longer than 3 characters after trimming is added first; if AddNum rejects it,
     * for instance because it is already listed, nothing is sent. A shorter leftover such as "12"
     * is ignored and only the stored list is sent.
     */
    private void send() {
         String nm = NumTyper.GetValues().trim();
                if (nm.length() > 3 && !nm.trim().equals("")) {
                    if (!AddNum()) {
                        return;
                    }
                }
                // With no stored numbers and nothing added above, the send stops with a message.
                if (Nums.size() == 0) {
                    MessageBox.ShowMessage(StringTable.Tbl().GetMessage(76), null);
                    return;
                }
                // Copies the vector into a new array of trimmed numbers, which is what both
                // senders take.
                String[] DEsts = new String[Nums.size()];
                for (int i = 0; i < Nums.size(); i++) {
                    String des = (String) Nums.elementAt(i);
                    DEsts[i] = des.trim();
                }
                // Set before the send call so the Repaint at the end of this method draws the
                // waiting message.
                Sending = true;
                if (sms) {
                    SmsComposer.Send(DEsts, Text, "", new SmsComposer.SendingResult() {

                        @Override
                        public void SendResult(int sent, int failed) {
                            // Clearing the flag first lets the page draw normally again under the
                            // result message.
                            Sending = false;
                            // Only full success goes back when OK is pressed. Total and partial
                            // failure leave the page as is.
                            if (failed == 0) {
                                MessageBox.ShowMessage("\u062a\u0645\u0627\u0645 \u067e\u06cc\u0627\u0645\u0647\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                    @Override
                                    public void OnOk() {
                                        // Replays a press and release of key -6 on the strip, so
                                        // the button bound to that key runs as if the user pressed
                                        // it.
                                        sb.HandleKeys(-6);
                                        sb.ReleaseKeys(-6);
                                    }
                                });
                            } else {
                                // With failures, sent == 0 means every destination failed;
                                // otherwise the message reports both counts, such as 3 sent and 1
                                // failed.
                                if (sent == 0) {
                                    MessageBox.ShowMessage("\u0647\u06cc\u0686 \u067e\u06cc\u0627\u0645\u06cc \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                        @Override
                                        public void OnOk() {
                                        }
                                    });
                                } else {
                                    MessageBox.ShowMessage("\u062a\u0639\u062f\u0627\u062f " + sent + " \u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f \u0648 \u062a\u0639\u062f\u0627\u062f " + failed + " \u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                        @Override
                                        public void OnOk() {
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // The MMS branch mirrors the SMS one: same flag reset, same three outcomes and
                    // the same key replay on full success.
                    mmsSender.Sendmms(DEsts, Text, new mmsSender.SendingResult() {

                        @Override
                        public void SendResult(int sent, int failed) {
                            Sending = false;
                            if (failed == 0) {
                                MessageBox.ShowMessage("\u062a\u0645\u0627\u0645 \u067e\u06cc\u0627\u0645\u0647\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                    @Override
                                    public void OnOk() {
                                        sb.HandleKeys(-6);
                                        sb.ReleaseKeys(-6);
                                    }
                                });
                            } else {
                                if (sent == 0) {
                                    MessageBox.ShowMessage("\u0647\u06cc\u0686 \u067e\u06cc\u0627\u0645\u06cc \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                        @Override
                                        public void OnOk() {
                                        }
                                    });
                                } else {
                                    MessageBox.ShowMessage("\u062a\u0639\u062f\u0627\u062f " + sent + " \u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f \u0648 \u062a\u0639\u062f\u0627\u062f " + failed + " \u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f", new ss2_DialogPopUp.MessageEvents() {

                                        @Override
                                        public void OnOk() {
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                // Repaints right after the call so the Sending state is drawn while the sender
                // works.
                Repaint();
            }
    

    private String Corect(String nm) {
        String r = nm;
        if (r.indexOf("+98") == 0) {
            r = r.substring(3, r.length());
            r = "0" + r;
        }
        return r;
    }

    /**
     * Parent cleanup runs first, then Text and the number vector are dropped.
     */
    public void ClearObjects() {
        super.ClearObjects();
        Text = null;
        Nums.removeAllElements();
        Nums = null;
    }
}
