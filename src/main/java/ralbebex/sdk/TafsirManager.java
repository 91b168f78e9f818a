/*
 * Opens the tafsir text of a sora as a newTextDisplayer page, and hosts a dialog popup and a
 * center menu that take input ahead of the base component. Callers use Load with a sora, kind and
 * start position, or ShowTafsir with a sora and an ayah. Okd checks an ayah number against
 * DoaTextManager.getayc, then either shows a StringTable message in the popup or loads. Every load
 * first fires and clears the one-shot SwitcherController. It then reads the sora's byte range from
 * the index file and passes the stored search word and Spos to the displayer.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class TafsirManager extends Components {

    int soraNumber = 0;
    int ayehNumber = 0;
    int[] loadKinds = new int[4];
    public Afterok AO = null;
    private String Searchword = null;
    private boolean SearchEin = true;
    public SwitcherController Bs = null;
    int selsor = 0;
    int Spos = 0;
    ss2_CenterMenue centerMenu;
    ss2_DialogPopUp dialogPopUp;

    public TafsirManager(BaseCanvas B) {
        super(B);
        centerMenu = new ss2_CenterMenue(B);
        dialogPopUp = new ss2_DialogPopUp(B);
        int h = (PageManager.DeviceHeight) / 3;
        if (h < 60) {
        }
    }

    /**
     * Only id 1 has a name. Any other id, including the 0 used for the page title, yields an empty
     * string, so the title is just the sora name.
     */
    public static String GetName(int tid) {
        String s = "";
        switch (tid) {
            case 1:
                s = "تفسیر صحیفه سجادیه ";
                break;
        }
        return s;
    }

    public void SetSearchParams(String S, boolean ein) {
        Searchword = S;
        SearchEin = ein;
    }

    /**
     * Maps each id through GetName, keeping the length and order of ids. Unknown ids give empty
     * strings.
     */
    public static String[] Tafs(int[] ids) {
        String[] res = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            res[i] = GetName(ids[i]);
        }
        return res;
    }

    @Override
    public void Weak() {
        dialogPopUp.Weak();
        centerMenu.Weak();
        super.Weak();
    }

    @Override
    public int MaxFocusPriority() {
        return 6;
    }

    public void ShowTafsir(int s, int a) {
        soraNumber = s;
        ayehNumber = a;
        LoadTafsir(0);
    }

    public void LoadTafsir(int s, int type) {
        soraNumber = s;
        Load(soraNumber, 0, type, 0);
    }

    /**
     * With a remembered ayah, the text loads directly. With ayah 0, Okd(1) checks ayah 1 against
     * the sora: it loads, or it shows the out-of-range message when the sora has no ayahs.
     */
    public void LoadTafsir(int t) {
        if (ayehNumber != 0) {
            LoadTafsirAyeh(t, ayehNumber);
        } else {
            selsor = t;
            Okd(1);
        }
    }

    public void Load(int sore, int ay, int kind, int pos) {
        loadKinds[0] = kind;
        soraNumber = sore;
        Spos = pos;
        LoadTafsirAyeh(0, ay);
    }

    /**
     * The text range depends only on soraNumber, which callers must set beforehand. Spos and the
     * search settings also come from fields.
     */
    public void LoadTafsirAyeh(int t, int ay) {
        // The controller is cleared after it runs, so each registered SwitcherController is
        // notified for one switch only.
        if (Bs != null) {
            Bs.BeforeSwitch();
            Bs = null;
        }
        FileArray textindex = new FileArray("/Dt/T/indexTexts.DAT", true);
        FileArray textdata = new FileArray(true, "/Dt/T/Texts.DAT", true);
        // indexTexts.DAT holds one 4-byte start offset per sora, with sora 1 at position 0. For
        // sora 3 the read happens at position 8.
        textindex.gotopos((soraNumber-1) * 4);
        int spos = textindex.readInteger4();
        int epos = 0xffffff;
        // The end is the next entry that is not 0xffffff, skipping entries equal to it. An entry
        // of 0 or less means the range runs to the end of Texts.DAT. For sora 3, if entry 4 is
        // 0xffffff, entry 5 becomes the end.
        while (epos == 0xffffff) {
            epos = textindex.readInteger4();
            if (epos <= 0) {
                epos = textdata.getlength();
            }
        }

        String tit = GetName(0);
        tit = tit + NewSovarList.getSimplesornameS(soraNumber);
        newTextDisplayer ntd = new newTextDisplayer((BaseCanvas) Owner, textdata, spos, epos, 0, 0, soraNumber, tit, Spos);
        ntd.SetDefaultSEarch(Searchword, SearchEin);
        PageManager.Pm.Show(ntd);
    }

    @Override
    public boolean Draw(Graphics g) {
        boolean ret = false;
        // Returns true only when the popup reports a draw. The menu is drawn after the popup, so
        // it appears above it.
        if (dialogPopUp.Draw(g)) {
            ret = true;
        }
        centerMenu.Draw(g);
        return ret;
    }

    @Override
    public boolean HandleKeys(int KeyCode) {
        // Input goes to the popup first, then the menu, then the base component. The first one
        // that handles it stops the chain.
        if (dialogPopUp.HandleKeys(KeyCode)) {
            return true;
        }
        if (centerMenu.HandleKeys(KeyCode)) {
            return true;
        }
        return super.HandleKeys(KeyCode);
    }

    public interface SwitcherController {

        void BeforeSwitch();
    }

    public interface Afterok {

        void Afterok();

        void Beforeopen();
    }

    /**
     * num 0 shows message 193. A num above the sora's ayah count shows 194, the count and 195.
     * Both messages call AO's Beforeopen and, on OK, Afterok when AO is set. Otherwise num becomes
     * the current ayah and the text loads. For a sora with 7 ayahs, 8 shows the message and 7
     * loads.
     */
    public void Okd(int num) {
        if (num == 0) {
            if (AO != null) {
                AO.Beforeopen();
            }
            dialogPopUp.ShowMessage(StringTable.Tbl().GetMessage(193), new ss2_DialogPopUp.MessageEvents() {
                @Override
                public void OnOk() {
                    if (AO != null) {
                        AO.Afterok();
                    }
                }
            });
            Repaint();
        } else {
            int ayehcount = DoaTextManager.getayc(soraNumber);
            if (num > ayehcount) {
                if (AO != null) {
                    AO.Beforeopen();
                }
                dialogPopUp.ShowMessage(StringTable.Tbl().GetMessage(194) + ayehcount + StringTable.Tbl().GetMessage(195), new ss2_DialogPopUp.MessageEvents() {
                    @Override
                    public void OnOk() {
                        if (AO != null) {
                            AO.Afterok();
                        }
                    }
                });
                Repaint();
            } else {
                ayehNumber = num;
                LoadTafsirAyeh(selsor, num);
            }
        }
    }

    @Override
    public boolean Press(int x, int y) {
        if (dialogPopUp.Press(x, y)) {
            return true;
        }
        if (centerMenu.Press(x, y)) {
            return true;
        }
        return super.Press(x, y);
    }

    @Override
    protected int Drag(int x, int y) {
        // A result of 1 or 2 from the popup or the menu ends the chain. Any other value falls
        // through to the next handler.
        if (dialogPopUp.Drag(x, y) == 1) {
            return 1;
        }
        if (dialogPopUp.Drag(x, y) == 2) {
            return 2;
        }
        if (centerMenu.Drag(x, y) == 1) {
            return 1;
        }
        if (centerMenu.Drag(x, y) == 2) {
            return 2;
        }
        return super.Drag(x, y);
    }

    @Override
    public boolean Release(int x, int y) {
        if (dialogPopUp.Release(x, y)) {
            return true;
        }
        if (centerMenu.Release(x, y)) {
            return true;
        }
        return super.Release(x, y);
    }

    @Override
    public void Move() {
        dialogPopUp.Move();
    }

    @Override
    public void ClearObjects() {
        // The search word is reset, so a later load passes null to the displayer. Both children
        // then release their own objects.
        super.ClearObjects();
        Searchword = null;
        centerMenu.ClearObjects();
        dialogPopUp.ClearObjects();
    }
}
