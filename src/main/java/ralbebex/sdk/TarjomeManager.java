/*
 * Opens the translation text of a sora as a newTextDisplayer page, and hosts a dialog popup and a
 * center menu that get input ahead of the base component. LoadTarjomeAyeh looks up the sora's ayah
 * count and index offset in Inf.DAT. It reads the sora's text bounds and, for a given ayah, that
 * ayah's start from Index.DAT. It then weakens the owner canvas and switches to the displayer with
 * the stored search word.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class TarjomeManager extends Components {

    int soraNumber = 0;
    int ayehNumber = 0;
    int[] loadKinds = new int[3];
    public Afterok AO = null;
    public SwitcherController Bs = null;
    private String Searchword = null;
    private boolean SearchEin = true;
    int selsor = 0;
    int Spos = -1;
    ss2_CenterMenue centerMenu;
    ss2_DialogPopUp dialogPopUp;

    public TarjomeManager(BaseCanvas B) {
        super(B);
        centerMenu = new ss2_CenterMenue(B);
        dialogPopUp = new ss2_DialogPopUp(B);
    }

    @Override
    public void Weak() {
        centerMenu.Weak();
        dialogPopUp.Weak();
        super.Weak();
    }

    @Override
    public int MaxFocusPriority() {
        return 4;
    }

    public void SetSearchParams(String S, boolean ein) {
        Searchword = S;
        SearchEin = ein;
    }

    /**
     * Repaint runs after the page switch that the load requests.
     */
    public void ShowTarjome(int s, int a) {
        LoadTarjomeAyeh(s, a);
        Repaint();
    }

    public void LoadTarjomeAyeh(int s, int ay) {
        // The one-shot controller fires and is cleared before the switch.
        if (Bs != null) {
            Bs.BeforeSwitch();
            Bs = null;
        }
        soraNumber = s;
        FileArray MInf = new FileArray("/Dt/M/Inf.DAT", true);
        // Inf.DAT has a 5-byte record per sora holding the ayah count and then a 3-byte offset
        // into Index.DAT, so sora 2 starts at position 5.
        MInf.gotopos((soraNumber - 1) * 5);
        int ayehcount = MInf.readInteger();
        int mbb = MInf.readInteger3();
        FileArray MIndex = new FileArray("/Dt/M/Index.DAT", true);
        MIndex.gotopos(mbb);
        // From that offset, Index.DAT holds 3-byte values: entry 0 is the begin bound, entry k-1
        // is the start of ayah k, and entry ayehcount is the end bound. For a 7-ayah sora, ayah 5
        // is read at mbb+12 and the end bound at mbb+21.
        int MBeginBound = MIndex.readInteger3();
        int fromred = 0;
        int tored = 0;
        if (ay != 0) {
            // The start is moved past the ayah marker of the previous number. For ayah 12 that
            // marker is "(11)", so 4 is added; ayah 1 has none.
            int preay = ay - 1;
            if (preay != 0) {
                preay = ("(" + preay + ")").length();
            }
            else {
                preay = 0;
            }
            int ap = mbb + (ay - 1) * 3;
            MIndex.gotopos(ap);
            fromred = MIndex.readInteger3() + preay;
            tored = MIndex.readInteger3();
        }
        else {
            // Ayah 0 leaves the start at 0 and is reported to the displayer as ayah 1.
            ay = 1;
        }
        mbb = mbb + (ayehcount * 3);
        MIndex.gotopos(mbb);
        int MEndBound = MIndex.readInteger3();
        FileArray MData = new FileArray(true, "/Dt/M/Text.DAT", true);
        if (fromred + tored != 0) {
            tored = -fromred;
        }
        // A negative end bound means the text runs to the end of Text.DAT.
        if (MEndBound < 0) {
            MEndBound = MData.getlength();
        }
        int fr = fromred;
        // Once Spos is set to anything other than -1, it replaces the computed ayah start as the
        // displayer's initial position.
        if (Spos != -1) {
            fr = Spos;
        }
        String tit = "ترجمه " + NewSovarList.getSimplesornameS(soraNumber);
        newTextDisplayer ntd = new newTextDisplayer((BaseCanvas) Owner, MData, MBeginBound, MEndBound, ThemeManager.نوع_ترجمه, 0, soraNumber, tit, fr);
        ntd.SetDefaultSEarch(Searchword, SearchEin);
        // Data2 carries the ayah number to the displayer. The owner canvas is weakened just before
        // switching to the new page.
        ntd.Data2 = ay;
        ((BaseCanvas) Owner).Weak();
        CommonPainter.switchpage(ntd);
    }

    public interface SwitcherController {

        void BeforeSwitch();
    }

    public interface Afterok {

        void Afterok();

        void Beforeopen();
    }

    public void Result(int Purpose, boolean Yes) {
    }

    @Override
    public boolean Draw(Graphics g) {
        // Each child whose Draw returns true triggers another repaint, and the base component
        // draws last and supplies the result.
        if (dialogPopUp.Draw(g)) {
            Repaint();
        }
        if (centerMenu.Draw(g)) {
            Repaint();
        }
        return super.Draw(g);
    }

    @Override
    public boolean HandleKeys(int KeyCode) {
        // The popup gets input first, then the menu, then the base component.
        if (dialogPopUp.HandleKeys(KeyCode)) {
            return true;
        }
        if (centerMenu.HandleKeys(KeyCode)) {
            return true;
        }
        return super.HandleKeys(KeyCode);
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
        // Only the popup is advanced on each move; the menu is not.
        dialogPopUp.Move();
    }

    @Override
    public void ClearObjects() {
        super.ClearObjects();
        Searchword = null;
        centerMenu.ClearObjects();
        dialogPopUp.ClearObjects();
    }
}
