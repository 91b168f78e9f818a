/*
 * Shows a tree of titles stored under a data path, lets the user search those titles, and opens a
 * display page for the chosen entry. A tree click reads two integers from Data.DAT at an offset
 * derived from the node index and, when both are nonzero, builds NewDoaDisplay inside a background
 * action. PreSearch and PreEin are shared by the search popup, its input dialog and keys 49 and
 * 51, so a phrase entered once can be repeated forward or backward. Selection changes, refreshes
 * and scrolling set the updateing flag.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class newFehrestMozoee extends BaseCanvas {

    public int CurentType;


    FileArray Poses;
    ss2_Popup SearchPopup;
    ss2_AutoTree tree;
    boolean updateing = true;
    boolean showPath = false;
    String Path = "";
    /**
     * True until the first paint completes, so pathheader draws its box only on that first paint.
     */
    private boolean disphelp = true;

    /**
     * Path must be stored before init, since init opens both Data.DAT and the tree from it.
     */
    public newFehrestMozoee(BaseCanvas bc, String Path, int len) {
        Arrowing = true;
        this.Path = Path;
        init(bc, len);
    }

    private void init(final BaseCanvas bc, int len) {
        Poses = new FileArray(Path + "/Data.DAT", true);
        // The tree fills the width less 5 pixels on each side and runs from y 5 down to the strip;
        // a 320-pixel screen with a 40-pixel strip gives a tree height of 275.
        tree = new ss2_AutoTree(this, 5, 5, getWidth() - 10, getHeight() - 5 - ss2_StripButton.GetStripHeight(), Path, true, 1, len, new ss2_Tree.Event() {

            @Override
            public void Clicked(int index) {
                // Each node's record in Data.DAT starts at (index - 1) * 4, so node 1 starts at 0
                // and node 3 at 8; the two integers read there are passed to NewDoaDisplay as both
                // its first and second pair.
                Poses.gotopos((index - 1) * 4);

                final int sor = Poses.readInteger();
                final int ay = Poses.readInteger();
                // A record with a zero in either integer opens nothing, so clicking such a node
                // has no effect here.
                if (sor != 0 && ay != 0) {
                    Weak();
                    // The display page is built and shown inside DoWaitAction rather than directly
                    // in the click handler.
                    PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {

                        @Override
                        public void onAction() {
                            NewDoaDisplay nq = new NewDoaDisplay(sor, ay, sor, ay, ThisPage(), 0);
                            PageManager.Pm.Show(nq);

                        }
                    });
                }
            }

            @Override
            public Image geticon(int id, boolean chldstate, boolean open) {
                return null;
            }

            @Override
            public void SelChnaged(int index) {
                // Moving the selection turns the path view off and marks the page for update.
                showPath = false;
                updateing = true;

            }
        });
        tree.BgColor = 0xbce3ef;

        if (PageManager.DeviceHeight / 3 < 60) {
        }
        stablishbutons(bc);
        StringTable.Tbl().GetMessageArray(111);
        SearchPopup = new ss2_Popup(this);
        mb = new ss2_DialogPopUp(this);
    }
    
    /**
     * Fills the same background colour the tree uses, paints the children, then draws the header
     * on top and clears disphelp.
     */
    public void paint(Graphics g) {
        g.setColor(0xbce3ef);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paint(g);
        pathheader(g);
        disphelp = false;
        
    }

    private void pathheader(Graphics g) {
        if (disphelp) {
            TextDrawer.Convert(StringTable.Tbl().GetMessage(113));
            int h = 10;
            int i = getHeight() - h;            
            ThemeManager.ReClip(g);
            g.setColor(255, 255, 255);
            // The box starts at y -10 with height h + 10, so only its lower 10 pixels fall inside
            // the drawing area and its top corners are cut off.
            g.fillRoundRect(5, -10, getWidth() - 10, h + 10, 5, 5);
            g.setColor(100, 100, 100);
            g.drawRoundRect(5, -10, getWidth() - 10, h + 10, 5, 5);
            
        }
    }
    /**
     * Poses is released before the parent cleanup runs.
     */
    public void ClearObjects() {
        Poses.ClearObjects();
        Poses = null;        
        super.ClearObjects();
    }

    /**
     * Menu ids map to key handling: 2 sends key -6, 1 toggles showPath and repaints, 3 sends -4, 4
     * sends -3, and 0 or any other id does nothing.
     */
    public void Action(int mneuid, int newval) {
        if (mneuid == 2) {
            HandleKeys(-6);
        } else if (mneuid == 1) {
            showPath = !showPath;
            updateing = true;
            Repaint();
        } else if (mneuid == 0) {
        } else if (mneuid == 3) {
            HandleKeys(-4);
        } else if (mneuid == 4) {
            HandleKeys(-3);
        }
    }
    ss2_DialogPopUp mb = null;

    private void stablishbutons(final BaseCanvas owner) {
        ss2_StripButton sb = new ss2_StripButton(this);
        sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ss2_StripButton.onclicksimple() {

            @Override
            public boolean Clicked() {
                PageManager.Pm.Show(owner);
                return true;
            }
        }, 0);
        sb.AddSimpleButton("\u062a\u0627\u06cc\u06cc\u062f", 1, tree, -5);
        sb.AddSimpleButton("\u062c\u0633\u062a\u062c\u0648", new ss2_StripButton.onclicksimple() {

            @Override
            public boolean Clicked() {
                // Popup index 0 asks for a phrase and match type, 1 repeats the last search
                // forward, and 2 repeats it backward.
                String[] Items = new String[]{"\u062c\u0633\u062a\u062c\u0648", "\u062c\u0633\u062a\u062c\u0648\u06cc \u0628\u0639\u062f\u06cc (1)", "\u062c\u0633\u062a\u062c\u0648\u06cc \u0642\u0628\u0644\u06cc (3)"};
                SearchPopup.Show(getWidth() - CommonPainter.Getft().GetStringWidth("\u062c\u0633\u062a\u062c\u0648"), ClientBotom(), Items, new ss2_Popup.Event() {

                    @Override
                    public void Clicked(int selid) {
                        SearchPopup.hide();
                        if (selid == 0) {
                            String[] Checx = new String[]{"\u0639\u06cc\u0646 \u06a9\u0644\u0645\u0647", "\u06a9\u0644\u0645\u0627\u062a \u0645\u0634\u0627\u0628\u0647"};
                            final ss2_checkInputStringDialog SB = new ss2_checkInputStringDialog(ThisPage());
                            SB.Show("\u0639\u0628\u0627\u0631\u062a \u0648 \u0646\u0648\u0639 \u062c\u0633\u062a\u062c\u0648 \u0631\u0627 \u0645\u0634\u062e\u0635 \u0646\u0645\u0627\u06cc\u06cc\u062f", PreSearch, Checx, new ss2_checkInputStringDialog.Event() {

                                @Override
                                public void Okd(String Val, boolean[] Status) {
                                    // An empty phrase keeps the dialog open with a message;
                                    // otherwise the phrase and the first check box are stored for
                                    // later repeats, a forward search runs, and the dialog is
                                    // removed whether or not a match was found.
                                    if (Val.equals("")) {
                                        mb.ShowMessage("\u0639\u0628\u0627\u0631\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", null);
                                        return;
                                    }
                                    PreSearch = Val;
                                    PreEin = Status[0];
                                    if (!Search(PreSearch, PreEin, true)) {
                                        mb.ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f", null);
                                    }
                                    Canceled();
                                }

                                @Override
                                public void Canceled() {
                                    ThisPage().RemoveComponent(SB);
                                }
                            });
                        } else if (selid == 1) {
                            // Repeats need a phrase stored by an earlier search through the
                            // dialog.
                            if (PreSearch.equals("")) {
                                mb.ShowMessage("\u0627\u0628\u062a\u062f\u0627 \u0639\u0628\u0627\u0631\u062a \u0648 \u0646\u0648\u0639 \u062c\u0633\u062a\u062c\u0648\u06cc \u0622\u0646\u0631\u0627 \u0645\u0634\u062e\u0635 \u0646\u0645\u0627\u06cc\u06cc\u062f", null);
                                return;
                            }
                            if (!Search(PreSearch, PreEin, true)) {
                                mb.ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f", null);
                                return;
                            }
                        } else if (selid == 2) {
                            if (PreSearch.equals("")) {
                                mb.ShowMessage("\u0627\u0628\u062a\u062f\u0627 \u0639\u0628\u0627\u0631\u062a \u0648 \u0646\u0648\u0639 \u062c\u0633\u062a\u062c\u0648\u06cc \u0622\u0646\u0631\u0627 \u0645\u0634\u062e\u0635 \u0646\u0645\u0627\u06cc\u06cc\u062f", null);
                                return;
                            }
                            if (!Search(PreSearch, PreEin, false)) {
                                mb.ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f", null);
                                return;
                            }
                        }
                    }

                    @Override
                    public void Hidden() {
                    }
                });
                return true;
            }
        }, 2);
    }
    String PreSearch = "";
    boolean PreEin = true;
    byte[] Presearch = null;

    public ss2_Tree GetTree() {
        return tree;
    }

    public void NeedRefrsh() {
        updateing = true;
        Repaint();
    }

    public void RefreshPage() {
        updateing = true;
        Repaint();
    }

    public void AfterMenueHided() {
    }

    public void BeforeMenueRise() {
    }

    public void BeforeScrolling(int newpos) {
        updateing = true;
    }

    public void Okd(String Result) {
    }

    /**
     * Walks from the current node through NextNode or PreNode, so the current node itself is never
     * tested and the walk returns false when the chain ends. Each title is found through two
     * files: the index entry at (index - 1) * 10 gives, via readInteger4, an offset into the title
     * file, where a length read by Read() precedes the title bytes; node 4 reads its entry at 30.
     * Both the word and the decoded title are normalized with StandarziChars and trimmed, and the
     * title also passes through remErab.
     */
    public boolean Search(String WordToSearch, boolean Ein, boolean Forward) {
        WordToSearch = TextDrawer.StandarziChars(WordToSearch).trim();
        ss2_Tree.Node CN = tree.GetCurNode();
        while (true) {
            if (Forward) {
                CN = CN.NextNode;
            } else {
                CN = CN.PreNode;
            }
            if (CN == null) {
                return false;
            }
            int i = CN.index;
            tree.GetIndex().gotopos((i - 1) * 10);
            int pos = tree.GetIndex().readInteger4();
            tree.GetTitle().gotopos(pos);
            int len = tree.GetTitle().Read();
            byte[] b = new byte[len];
            tree.GetTitle().Read(b);
            String s = TextDrawerLow.DecConvertWE(b);
            s = s.trim();
            s = TextDrawer.StandarziChars(s).trim();
            s = TextDrawerLow.remErab(s);
            // With Ein the whole title must match through CommonPainter.FarsiEqual; otherwise any
            // occurrence of the word inside the title counts. A match becomes the tree selection.
            if (Ein) {
                if (CommonPainter.FarsiEqual(s, WordToSearch)) {
                    tree.SetSelected(CN);
                    return true;
                }
            } else {
                if (s.indexOf(WordToSearch) != -1) {
                    tree.SetSelected(CN);
                    return true;
                }
            }
        }
    }

    /**
     * The parent handles the key first; only unhandled keys reach the repeat-search keys 49
     * (forward) and 51 (backward), which do nothing until a phrase has been stored.
     */
    protected boolean HandleKeys(int Keycode) {
        if (super.HandleKeys(Keycode)) {
            return true;
        }
        if (Keycode == 49) {
            if (PreSearch.equals("")) {
                return false;
            }
            if (!Search(PreSearch, PreEin, true)) {
                mb.ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f", null);
                return false;
            }
        } else if (Keycode == 51) {
            if (PreSearch.equals("")) {
                return false;
            }
            if (!Search(PreSearch, PreEin, false)) {
                mb.ShowMessage("\u06cc\u0627\u0641\u062a \u0646\u0634\u062f", null);
                return false;
            }
        }

        // Key 0 opens help.
        if (Keycode == Canvas.KEY_NUM0) {

            CommonPainter.loadhelp(this, GA(1525));
            return true;
        }




        return false;
    }
    
    /**
     * Ids 0 to 2 map to this page's image resources; any other id falls back to the parent's
     * mapping.
     */
    protected String ImageById(int id) {
        switch (id) {
            case 0:
                return "/Sore.png";
            case 1:
                return "/Ayeh.png";            
            case 2:
                return "/Mozoe.png";
        }
        return super.ImageById(id);
    }
    
}
