/*
 * Runs the main menu: six options, each with its own list of sub-entries. The current option
 * appears as a large icon that fades out and back in when the user moves to a neighbouring option.
 * A timer drives the fade through the shared fields state, fadelevel and interval, and it changes
 * curoption at the bottom of the fade; paint reads the same fields on every tick. Keys and taps
 * only request a move or change the sub-selection. Vorod then opens whatever curoption and
 * subselected point at.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class MainMenue extends BaseCanvas {

    /**
     * Rows are indexed by curoption and entries by subselected. Vorod's switch depends on this row
     * and entry order, so reordering the texts changes which page each entry opens.
     */
    String SubTitles[][] = {{"فهرست دعاها", "فهرست موضوعی", "فهرست لغوی", "آخرین دسترسی"},
                            {"مناجات", "آخرین دسترسی"},
                            {"صحیفه در کلام رهبری", "آخرین دسترسی"},
                            {"اشعار", "آخرین دسترسی"},
                            {"کتابها", "اسناد صحیفه", "زندگی نامه امام سجاد (ع)", "آخرین دسترسی"},
                            {"تقویم", "تنظیمات", "درباره", "راهنما", "خروج"}
    };

    public MainMenue() {
        super();
        // Field initializers run right after super(), so the menu starts in state 1 with fadelevel
        // 0 and fades its first icon in. In state 1, fadelevel rises by one every second tick
        // until it reaches 13, which takes 26 ticks; state 0 then stops the animation. In state
        // -1, fadelevel drops by one on every tick.
        RegisterTimer(50, new timerStore.timerManager() {

            @Override
            public void Triger() {

                if (state == 1) {

                    interval++;
                    if (interval == 2) {
                        fadelevel++;
                        interval = 0;
                    }

                    if (fadelevel == 13) {
                        state = 0;
                    }
                } else if (state == -1) {

                    // A move requested during fade-in starts from the current level, so its
                    // fade-out is shorter.
                    fadelevel--;

                    if (fadelevel <= 0) {
                        fadelevel = 0;

                        if (nexted) {
                            curoption = NextPrevious(1);
                        } else {
                            curoption = NextPrevious(-1);
                        }

                        // Resetting subselected keeps it inside the new row, since rows hold
                        // between two and five entries.
                        subselected = 0;
                        state = 1;
                    }
                }

                Repaint();
            }
        });

        // Back closes this page before showing the intro page; enter runs the same Vorod as the
        // select key.
        ss2_StripButton sb = new ss2_StripButton(this);

        sb.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {

            @Override
            public boolean Clicked() {
                Close();
                PageManager.Pm.Show(new newIntro());
                return true;
            }
        }, 0);

        sb.AddSimpleButton("ورود", new ss2_StripButton.onclicksimple() {

            @Override
            public boolean Clicked() {
                Vorod();
                return true;
            }
        }, 1);


        String fn;

        if (!ThemeManager.IsWideScreen()) {
            fn = "/InterFaceFonts/lotus14";
        } else {
            fn = "/InterFaceFonts/lot26";
        }

        SubTitleFont = new TextDrawer(fn, 0xC2979);
        MesageBox = new ss2_DialogPopUp(this);

    }
    /**
     * Direction of the pending move: true steps to the next option, false to the previous one.
     */
    boolean nexted = true;
    /**
     * Counts ticks during fade-in only. It is not reset when a move starts, so the first fade-in
     * step after a move can come one tick early.
     */
    int interval = 0;
    /**
     * 1 means fading in, 0 idle, and -1 fading out; only the timer moves state from -1 to 1 and
     * from 1 to 0.
     */
    int state = 1;
    int fadelevel = 0;
    int curoption = 0;
    int subselected = 0;
    ss2_DialogPopUp MesageBox = null;
    TextDrawer SubTitleFont;

    @Override
    protected void paint(Graphics g) {


        g.setColor(0x3ab5d2);
        g.fillRect(0, 0, getWidth(), GA(230 + 6));
        g.setColor(0xfedd98);
        g.fillRect(0, GA(230 + 6), getWidth(), getHeight());

        ThemeManager.FillGraphic(g, gi(0), 0, -1);

        // The clip window is one icon cell tall, and gi(1) stacks the option icons vertically.
        // Shifting the image up by curoption cells leaves only the current icon visible: for
        // curoption 2 the image top sits at MA(271) - 2*MA(232), which shows its third cell.
        g.setClip(0, MA(225 + 46), getWidth(), MA(229 + 3));

        // The same cell is drawn fadelevel times over itself, so nothing shows at 0 and each extra
        // pass builds the icon up.
        for (int i = 0; i < fadelevel; i++) {
            g.drawImage(gi(1), getWidth() / 2, MA(225 + 46) - curoption * MA(229 + 3), Graphics.HCENTER | Graphics.TOP);
        }

        // The side strip works the same way with MA(65) cells: the left copy shows the previous
        // option and the right copy the next one.
        g.setClip(0, MA(440 + 5), getWidth(), MA(65));
        g.drawImage(gi(2), getWidth() / 2 - MA(180), MA(440 + 5) - NextPrevious(-1) * MA(65), Graphics.HCENTER | Graphics.TOP);
        g.drawImage(gi(2), getWidth() / 2 + MA(180 + 5), MA(440 + 5) - NextPrevious(1) * MA(65), Graphics.HCENTER | Graphics.TOP);

        ThemeManager.ReClip(g);


        // Every row advances by the height of gi(4), including unselected rows drawn with gi(3).
        // Press hit-tests using this same geometry.
        int t = MA(555 + 5);

        for (int i = 0; i < SubTitles[curoption].length; i++) {

            int im = 3;

            if (subselected == i) {
                im = 4;
            }
            g.drawImage(gi(im), getWidth() / 2, t, Graphics.HCENTER | Graphics.TOP);
            SubTitleFont.DrawTextCenter(g, SubTitles[curoption][i], 0, getWidth(), t - GA(5));
            t += gi(4).getHeight();
        }
        super.paint(g);
    }

    // Wraps the option index around the ends of the menu.
    private int NextPrevious(int dis) {

        // This works for steps of +1 and -1, which every caller passes. With curoption 5 and dis
        // 1, c is 6 and d is 1, so the result is 0; with curoption 0 and dis -1, the result is 5.
        int c = curoption + dis;
        int i = c;

        if (c > (SubTitles.length - 1)) {
            int d = (c - (SubTitles.length - 1));
            i = 1 - d;
        } else if (c < 0) {
            i = c + (SubTitles.length);
        }

        return i;
    }

    @Override
    protected boolean HandleKeys(int Keycode) {
        if (super.HandleKeys(Keycode)) {
            return true;
        }

        // Select and the two moves act and then fall through to return false. Only the
        // sub-selection changes report the key as handled. A move only sets the direction and
        // starts the fade-out, so curoption changes later.
        if (Keycode == -5) {
            Vorod();
        } else if (Keycode == -4) {
            nexted = true;
            state = -1;
        } else if (Keycode == -3) {
            nexted = false;
            state = -1;
        } else if (Keycode == -1) {
            // Stepping before the first entry wraps to the last, and the next branch wraps past
            // the last entry back to 0. In two-entry rows the selection therefore just toggles.
            subselected--;

            if (subselected < 0) {
                subselected = SubTitles[curoption].length - 1;
            }

            return true;
        } else if (Keycode == -2) {
            subselected++;

            if (subselected == SubTitles[curoption].length) {
                subselected = 0;
            }

            return true;
        }

        return false;
    }

    @Override
    protected String ImageById(int id) {
        switch (id) {
            case 0:
                return ThemeManager.GetGraphicsPath() + "/Main.png";
            case 1:
                return ThemeManager.GetGraphicsPath() + "/mainicons.png";
            case 2:
                return ThemeManager.GetGraphicsPath() + "/mainicons2.png";

            case 3:
                return ThemeManager.GetGraphicsPath() + "/TP.png";

            case 4:
                return ThemeManager.GetGraphicsPath() + "/SP.png";
        }

        return "";
    }

    /**
     * A subtype of -1 means nothing is recorded, and only a message is shown. Otherwise the folder
     * comes from GetFolid for this type and subtype, and the recorded Id and Data1 are passed on
     * to LoadText.
     */
    private void LoadTextLastAccess(int opt) {
            CommonPainter.GetAccess().LoadLastAces(opt);

            if (CommonPainter.GetAccess().subtype == -1) {
                MesageBox.ShowMessage("برای این قسمت آخرین دسترسی وجود ندارد", null);
            } else {
                Weak();
                int folid = ThemeManager.GetFolid(opt, CommonPainter.GetAccess().subtype);

                newTextDisplayer.LoadText(ThisPage(), "/Dt/L/" + folid, opt, CommonPainter.GetAccess().subtype, CommonPainter.GetAccess().Id, CommonPainter.GetAccess().Data1);
            }
    }

    private void Vorod() {

        // In rows 0 to 4 the final branch is the last-access entry; row 5 has none.
        switch (curoption) {

            case 0:

                if (subselected == 0) {
                    Weak();
                    NewSovarList_Sahifeh n = new NewSovarList_Sahifeh(1, 1, 54, this);
                    PageManager.Pm.Show(n);
                } else if (subselected == 1) {
                    Weak();
                    newFehrestMozoee fm = new newFehrestMozoee(this, "/Dt/FM", 32);
                    PageManager.Pm.Show(fm);
                } else if (subselected == 2) {
                    Weak();
                    newLoghavi nl = new newLoghavi(this);
                    PageManager.Pm.Show(nl);

                } else {
                    // Unlike LoadTextLastAccess, this path requires subtype 1, so any other value
                    // gets the message. The display is built inside DoWaitAction, which reads the
                    // access record again at that moment.
                    CommonPainter.GetAccess().LoadLastAces(ThemeManager.نوع_صحیفه);

                    if (CommonPainter.GetAccess().subtype != 1) {
                        MesageBox.ShowMessage("آخرین دسترسی ثبت نشده است", null);
                    }else{

                PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {

                        public void onAction() {

                            Weak();
                            NewDoaDisplay nqd = new NewDoaDisplay(CommonPainter.GetAccess().Id, CommonPainter.GetAccess().Data2, 0, 0, ThisPage(), CommonPainter.GetAccess().Data1);
                            PageManager.Pm.Show(nqd);
                        }
                    });
                    }
                }
                

                break;

            case 1:

                if (subselected == 0) {
                    Weak();
                    NewSovarList_Sahifeh n = new NewSovarList_Sahifeh(1, 55, 72, this);
                    PageManager.Pm.Show(n);
                } else if (subselected == 1) {

                    // Uses the same content type as row 0's last-access entry, so both entries
                    // read the same record.
                    CommonPainter.GetAccess().LoadLastAces(ThemeManager.نوع_صحیفه);

                    if (CommonPainter.GetAccess().subtype != 1) {
                        MesageBox.ShowMessage("آخرین دسترسی ثبت نشده است", null);
                    }else{

                    PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {

                        public void onAction() {
                            Weak();
                            NewDoaDisplay nqd = new NewDoaDisplay(CommonPainter.GetAccess().Id, CommonPainter.GetAccess().Data2, 0, 0, ThisPage(), CommonPainter.GetAccess().Data1);
                            PageManager.Pm.Show(nqd);
                        }
                    });
                    }
                }

                break;


            case 2:


                if (subselected == 0) {
                    Weak();
                    
                  // Each tree page gets its subtype, content type and title before switchpage
                  // shows it.
                  newDataTree C = new newDataTree("/Dt/L/1/", 18,this);

                C.CurentSubType = 1;
                C.CurentOptin = ThemeManager.نوع_کلام_رهبری;
                C.PageTitle = "صحیفه در کلام رهبری";
                CommonPainter.switchpage(C);
                    
                } else {
               
                 LoadTextLastAccess(ThemeManager.نوع_کلام_رهبری);
                 
                }

                break;

            case 3:


                if (subselected == 0) {
                    Weak();

                    newDataTree Canv = new newDataTree("/Dt/L/2/", 16,this);
                    Canv.CurentSubType = 1;
                    Canv.CurentOptin = ThemeManager.نوع_اشعار;
                    Canv.PageTitle = "اشعار";
                    CommonPainter.switchpage(Canv);

                  
                } else {
             
                    LoadTextLastAccess(ThemeManager.نوع_اشعار);

                   
                }



                break;

            case 4:

                if (subselected == 0) {
                    Weak();

                    newDataTree Canv = new newDataTree("/Dt/L/3/", 15,this);
                    Canv.CurentSubType = 1;
                    Canv.CurentOptin = ThemeManager.نوع_کتابخانه;
                    Canv.PageTitle = "کتابها";
                    CommonPainter.switchpage(Canv);
                } else if (subselected == 1) {
                    Weak();

                    newDataTree Canv = new newDataTree("/Dt/L/4/",2, 12,this);
                    Canv.CurentSubType = 2;
                    Canv.CurentOptin = ThemeManager.نوع_کتابخانه;
                    Canv.PageTitle = "اسناد صحیفه";
                    CommonPainter.switchpage(Canv);
                } else if (subselected == 2) {
                    Weak();

                    newDataTree Canv = new newDataTree("/Dt/L/5/",12,this);
                    Canv.CurentSubType = 3;
                    Canv.CurentOptin = ThemeManager.نوع_کتابخانه;
                    Canv.PageTitle = "زندگی نامه امام سجاد (ع)";
                    CommonPainter.switchpage(Canv);
                } else {
                

                    LoadTextLastAccess(ThemeManager.نوع_کتابخانه);

             
                }

                break;

            case 5:


                if (subselected == 0) {
                    Weak();
                    newCalendar Canv = new newCalendar(this);
                    PageManager.Pm.Show(Canv);
                } else if (subselected == 1) {
                    Weak();
                    newTotalSetting ns = new newTotalSetting(this);
                    PageManager.Pm.Show(ns);

                } else if (subselected == 2) {
                    Weak();
                    PageManager.Pm.Show(new newHelpAbout(this, 1,0));

                } else if (subselected == 4) {

                    // Exit clears this page's objects before calling smsExit; the help entry,
                    // index 3, is handled in the following branch.
                    ClearObjects();
                    CommonPainter.smsExit();

                } else if (subselected == 3) {
                    CommonPainter.loadhelp(this, GA(420 - 307));
                }
                break;

        }
    }

    @Override
    public boolean Press(int x, int y) {
        if (super.Press(x, y)) {
            return true;
        }

        // Below MA(560) lies the entry list, laid out as in paint. Above it, a tap on the right
        // half acts like the next-option key and a tap on the left half like the previous-option
        // key.
        int t = MA(555 + 5);

        if (y >= t) {


            for (int i = 0; i < SubTitles[curoption].length; i++) {

                // The bounds are strict, so a tap exactly on a row's top edge matches no row and,
                // like a tap below the last row, returns false.
                if (y > t && y < t + gi(4).getHeight()) {

                    // A first tap selects a row; a second tap on the same row opens it.
                    if (subselected == i) {
                        Vorod();
                    } else {
                        subselected = i;
                        Repaint();
                    }

                    return true;
                }

                t += gi(4).getHeight();
            }

            return false;
        } else {
            if (x > getWidth() / 2) {
                HandleKeys(-4);
            } else {
                HandleKeys(-3);
            }
        }

        return true;
    }
}
