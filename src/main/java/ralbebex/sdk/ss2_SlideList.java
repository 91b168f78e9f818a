/*
 * A scrolling list control built on Slidable that draws rows in one of three modes, chosen by the
 * callback object the constructor receives: column rows from AdvancedFeatures, byte-encoded text
 * rows from dataprovider, or fully custom rows from ManualList. DrawPage paints the visible rows
 * from a page top, records where the selected row landed, and passes selected text too wide for
 * its cell to the shared ss2_TextSlider. HandleKeys, ClickedAt and SetSelected move Selectedid;
 * CalcKeyPadTop then sets a scroll target, and changed() resets the slider and notifies whichever
 * callback is set. Each constructor sets exactly one callback field, and every dispatch checks
 * AdvancedFeatures first, then ManualList, then dataprovider.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_SlideList extends Slidable {

    /**
     * Set only by the dataprovider constructor; changed() and the selection paths call it whenever
     * the other two callback fields are both null, so in that case it has to be non-null.
     */
    dataprovider LocalProvider;

    /**
     * In this mode DrawPage calls Prepare once per page with the first visible row id, then
     * provide for each row drawn. The booleans returned by ListitemSelected and ListitemChanged
     * are ignored here.
     */
    public static interface dataprovider {

        boolean ListitemSelected(long itemid);

        boolean ListitemChanged(long itemid);

        byte[] provide(long itemid);

        void Prepare(long fromId);
    }

    /**
     * DrawBg is called once per page, DrawSelected with the selection rectangle already clipped to
     * the view, and DrawRow once per visible row with its height cut at the bottom edge and
     * Toffset giving the pixels hidden above the top edge.
     */
    public static interface ManualList {

        boolean ListitemSelected(long itemid);

        void ListitemChanged(long itemid);

        void DrawBg(Graphics g, int l, int t, int w, int h, int id, int Toffset, boolean DirectPainting, int PageTop);

        void DrawRow(Graphics g, int l, int t, int w, int h, int Toffset, int id, boolean DirectPainting);

        void DrawSelected(Graphics g, int l, int t, int w, int h);
    }

    /**
     * GetColListRTL supplies a row's cells laid out from the right edge leftward; returning null
     * stops drawing the rest of the page.
     */
    public static interface AdvancedFeatures {

        boolean ListitemSelected(long itemid);

        void ListitemChanged(long itemid);

        void DrawSelected(Graphics g, int l, int t, int w, int h);

        void DrawBg(Graphics g, int l, int t, int w, int h, int id, int PageTop);

        ListColumn[] GetColListRTL(int id);
    }
    AdvancedFeatures AdvancedFeautureProvider;
    ManualList ManualListEvwents;

    /**
     * Y of the selected row as last drawn; it holds screen coordinates, since top is added when
     * the page was drawn into the buffer rather than directly.
     */
    public int SelectedTopPos = 0;
    /**
     * Divides page tops and click positions into row indexes, so it must be positive.
     */
    int RowHeight = 0;
    /**
     * Scrolls the selected cell's text when it is wider than the cell; changed() resets it and a
     * selection hides it.
     */
    ss2_TextSlider tsl = null;
    /**
     * Used only in dataprovider mode; the other two modes draw their own selection.
     */
    int selbgcolor = 0xffbb17;
    /**
     * Index of the selected row; it may sit outside 0..TotRowsCount-1 after SetSelected or a
     * click, since neither checks bounds.
     */
    private int Selectedid = 0;
    int BgColor = 0xdc8c47;
    /**
     * Number of rows; zero makes DrawPage fill the background only and makes ChangeFocusTothis
     * pass focus on.
     */
    int TotRowsCount = 1;

    /**
     * Rows are drawn by the AdvancedFeatures callback using the given row height.
     */
    public ss2_SlideList(Drawable B, AdvancedFeatures Adv, int rowHeight, int l, int t, int w, int h, int Rowcnt) {
        super(B, l, t, w, h);
        this.AdvancedFeautureProvider = Adv;
        this.RowHeight = rowHeight;
        this.TotRowsCount = Rowcnt;
        SetTabKeyDOWN(-4);
        SetTabKeyUP(-3);
        tsl = new ss2_TextSlider(this);
        tsl.bgColor = -1;
        tsl.bordercolor = -1;
    }

    /**
     * Rows are drawn entirely by the ManualList callback using the given row height.
     */
    public ss2_SlideList(Drawable B, ManualList Adv, int rowHeight, int l, int t, int w, int h, int Rowcnt) {
        super(B, l, t, w, h);
        this.ManualListEvwents = Adv;
        this.RowHeight = rowHeight;
        this.TotRowsCount = Rowcnt;
        SetTabKeyDOWN(-4);
        SetTabKeyUP(-3);
        tsl = new ss2_TextSlider(this);
        tsl.bgColor = -1;
        tsl.bordercolor = -1;
    }

    /**
     * Row height comes from the font's line height, matching the selection fill height and
     * SetupEffectingHeight, which also use MaxLineHeight.
     */
    public ss2_SlideList(Drawable B, dataprovider Provider, int l, int t, int w, int h, int Rowcnt) {
        super(B, l, t, w, h);
        this.LocalProvider = Provider;
        this.RowHeight = CommonPainter.Getft().MaxLineHeight();
        this.TotRowsCount = Rowcnt;
        SetTabKeyDOWN(-4);
        SetTabKeyUP(-3);
        tsl = new ss2_TextSlider(this);
        tsl.bgColor = -1;
        tsl.bordercolor = -1;
    }

    @Override
    public boolean Draw(Graphics g) {
        boolean r = super.Draw(g);
        // Drawn after the page so scrolling text sits on top of the rows.
        tsl.Draw(g);
        return r;
    }

    public int GetSelectedID() {
        return Selectedid;
    }

    @Override
    public void ForceFocus() {
        super.ForceFocus();
        Refresh();
    }

    /**
     * Returns a corrected page top if Pagetop scrolls past the end, else -1.
     */
    @Override
    protected int DrawPage(Graphics g, int Pagetop, int l, int t, boolean direct) {
        if (Pagetop < 0) {
            Pagetop = 0;
        }
        //draw the visible rows starting from the first row at Pagetop
        g.setColor(BgColor);

        g.fillRect(l, t, width, height);

        if (TotRowsCount == 0) {
            return -1;
        }
        // When the page would run past the last row, the corrected top is returned instead of
        // drawing: 10 rows of 20 with height 60 and Pagetop 150 give 210 > 200, so 140 is
        // returned; a list shorter than the view corrects to 0.
        if (height + Pagetop > RowHeight * TotRowsCount) {
            int v = RowHeight * TotRowsCount - height;
            if (v < 0) {
                v = 0;
            }
            if (v != Pagetop) {
                return v;
            }
        }
        // p is the first visible row and dy the negative offset of its hidden part: Pagetop 45
        // with RowHeight 20 gives p 2, ap 40, dy -5.
        int p = Pagetop / RowHeight;
        int ap = p * RowHeight;

        int dy = ap - Pagetop;

        int i = p;

        if (AdvancedFeautureProvider != null || ManualListEvwents != null) {

            if (AdvancedFeautureProvider != null) {
                AdvancedFeautureProvider.DrawBg(g, l, t, width, height, i, Pagetop);
            } else if (ManualListEvwents != null) {
                ManualListEvwents.DrawBg(g, l, t, width, height, i, dy, direct, Pagetop);
            }
        }

        // Lets the provider load rows starting from the first visible one before provide is called
        // for them.
        if (LocalProvider != null) {
            LocalProvider.Prepare(i);
        }
        try {
            // Clipping keeps partial rows inside the view; the finally block turns it off on every
            // return from the loop.
            CommonPainter.Getft().ClipRect(l, t, width, height);
            while (true) {
                boolean selected = (Selectedid == i);

                // The highlight is drawn only while focused, but SelectedTopPos is still updated
                // below.
                if (!IsFocusOnThis()) {
                    selected = false;
                }

                int y = t + dy;
                if (Selectedid == i) {
                    SelectedTopPos = y;
                    if (!direct) {
                        SelectedTopPos += top;
                    }
                }

                if (AdvancedFeautureProvider != null) {
                    ListColumn[] L = AdvancedFeautureProvider.GetColListRTL(i);
                    if (L == null) {
                        return -1;
                    }

                    // Columns are placed right to left: lastx starts at the right edge and each
                    // column's width is subtracted to get its left x.
                    int lastx = width + l;
                    if (selected) {
                        int ty = y;
                        int th = RowHeight;
                        boolean drw = true;

                        // Clips the selection rectangle to the view: with t 100, height 60,
                        // RowHeight 20 and a row at y 95, it becomes ty 100, th 15; a row wholly
                        // above or below is skipped.
                        if (ty < t) {
                            if (ty + th < t) {
                                drw = false;
                            } else {
                                th = th - (t - ty);
                                ty = t;
                            }
                        } else if (ty > this.height + t) {
                            drw = false;
                        } else if (ty + th > this.height + t) {
                            th = this.height + t - ty;
                        }
                        if (drw) {
                            AdvancedFeautureProvider.DrawSelected(g, l, ty, width, th);
                        }
                    }

                    for (int cl = 0; cl < L.length; cl++) {
                        int w = L[cl].Width;
                        // A zero width on a later column takes what is left, lastx - l; a negative
                        // width is a percentage, so -25 of 200 gives 50.
                        if (w == 0 && cl != 0) {
                            w = lastx - l;
                        } else if (w < 0) {
                            w = (int) ((float) width * -(float) w / 100f);
                        }

                        lastx = lastx - w;
                        // A zero width on the first column makes it span the whole row.
                        if (w == 0 && cl == 0) {
                            w = width;
                            lastx = l;
                        }
                        if (lastx < 0) {
                            lastx = 0;
                        }
                        if (w > width) {
                            w = width;
                        }

                        // Centered cells are drawn the same way whether or not the row is
                        // selected, so they never use the slider.
                        if (L[cl].Centered) {
                            CommonPainter.Getft().DrawCenter(g, L[cl].Value, lastx, y, w);
                        } else if (selected) {
                            int sw = CommonPainter.Getft().GetStringWidth(L[cl].Value);
                            if (sw > w) {
                                int dt = y;
                                if (!direct) {
                                    dt += top;
                                }
                                // The slider takes screen coordinates, so the cell's offset from l
                                // is added to the component's left.
                                tsl.Show(L[cl].Value, lastx - l + left, dt, w);
                            } else {
                                tsl.Hide();
                                CommonPainter.Getft().DrawTextLine(g, L[cl].Value, lastx, y, w);
                            }
                        } else {
                            CommonPainter.Getft().DrawTextLine(g, L[cl].Value, lastx, y, w);
                        }
                    }
                } else if (LocalProvider != null) {
                    byte[] D = LocalProvider.provide(i);
                    if (selected) {
                        g.setColor(selbgcolor);
                        // The fill uses the font line height, which equals RowHeight in this mode
                        // because the constructor set it that way.
                        g.fillRect(l, y, width, CommonPainter.Getft().MaxLineHeight());
                        // The bytes are decoded only to measure the text and to feed the slider;
                        // normal drawing uses the bytes directly.
                        String d = TextDrawerLow.DecConvertWE(D);
                        int sw = CommonPainter.Getft().GetStringWidth(d);
                        if (sw > width) {
                            int dt = y;
                            if (!direct) {
                                dt += top;
                            }
                            tsl.Show(d, left, dt, width);
                        } else {
                            tsl.Hide();
                            CommonPainter.Getft().DrawTextLine(g, D, l, y, width);
                        }
                    } else {
                        CommonPainter.Getft().DrawTextLine(g, D, l, y, width);
                    }
                } else if (ManualListEvwents != null) {
                    int ty = y;
                    int th = RowHeight;
                    boolean drw = true;

                    if (ty < t) {
                        if (ty + th < t) {
                            drw = false;
                        } else {
                            th = th - (t - ty);
                            ty = t;
                        }
                    } else if (ty > this.height + t) {
                        drw = false;
                    } else if (ty + th > this.height + t) {
                        th = this.height + t - ty;
                    }

                    if (selected && drw) {
                        ManualListEvwents.DrawSelected(g, l, ty, width, th);
                    }
                    //then draw each rows content
                    int off = 0;
                    // off is how far the row starts above the view: y 95 with t 100 gives 5.
                    if (y < t) {
                        off = t - y;
                    }
                    int H = RowHeight;
                    if (y + H > this.height + t) {
                        H = this.height + t - y;
                    }

                    ManualListEvwents.DrawRow(g, l, y, width, H, off, i, direct);
                }

                i++;

                if (i >= TotRowsCount) {
                    return -1;
                }
                dy += RowHeight;
                // Using <= lets one partly visible row at the bottom be drawn before stopping.
                if (dy <= height) {
                    continue;
                } else {
                    return -1;
                }
            }
        } finally {
            CommonPainter.Getft().DisableClipRect();
        }
    }

    /**
     * Scrolls so the selected row sits about a third of the way down: row 10 of 20 px in a 90 px
     * view gives 200 - 30 = 170, then clamps to 0 and to the total height minus the view. Lists
     * that fit the view get no target.
     */
    private void CalcKeyPadTop() {
        if (TotRowsCount * RowHeight > height) {
            TargetTop = Selectedid * RowHeight - height / 3;
            if (TargetTop < 0) {
                TargetTop = 0;
            }
            int th = TotRowsCount * RowHeight;
            if (TargetTop + height > th) {
                TargetTop = th - height;
                if (TargetTop < 0) {
                    TargetTop = 0;
                }
            }
            TargetEnabled = true;
        }
    }

    /**
     * Each change of selection restarts the slider before the callback hears of the new id.
     */
    private void changed() {
        tsl.Reset();
        if (AdvancedFeautureProvider == null && ManualListEvwents == null) {
            LocalProvider.ListitemChanged(Selectedid);
        } else if (AdvancedFeautureProvider != null) {
            AdvancedFeautureProvider.ListitemChanged(Selectedid);
        } else if (ManualListEvwents != null) {
            ManualListEvwents.ListitemChanged(Selectedid);
        }
    }

    @Override
    public boolean HandleKeys(int key) {
        boolean z;
        // Key -2 advances the selection and -1 moves it back; both recompute the scroll target,
        // mark the buffer for redraw and notify the change.
        if (key == -2) {
            Selectedid++;
            // Past the last row this wraps to row 0, unless VerticalFocusEvents.Afterlast() returns true, which
            // keeps the last row selected.
            if (Selectedid == TotRowsCount) {
                if (VerticalFocusEvents != null) {
                    if (VerticalFocusEvents.Afterlast()) {
                        Selectedid = TotRowsCount - 1;
                        Refresh();
                        return true;
                    }
                }
                Selectedid = 0;
            }
            CalcKeyPadTop();
            RedrawBuffer = true;
            changed();
            z = true;
        } else if (key == -1) {
            Selectedid--;
            // Before row 0 this wraps to the last row, unless VerticalFocusEvents.PreFirst() returns true, which
            // keeps row 0 selected.
            if (Selectedid == -1) {
                if (VerticalFocusEvents != null) {
                    if (VerticalFocusEvents.PreFirst()) {
                        Selectedid = 0;
                        Refresh();
                        return true;
                    }
                }
                Selectedid = TotRowsCount - 1;
            }
            CalcKeyPadTop();
            changed();
            RedrawBuffer = true;
            z = true;
        } else if (key == -5) {
            // Key -5 reports the current row as chosen without moving the selection, and hides the
            // slider.
            if (AdvancedFeautureProvider == null && ManualListEvwents == null) {
                LocalProvider.ListitemSelected(Selectedid);
            } else if (AdvancedFeautureProvider != null) {
                AdvancedFeautureProvider.ListitemSelected(Selectedid);
            } else if (ManualListEvwents != null) {
                ManualListEvwents.ListitemSelected(Selectedid);
            }
            tsl.Hide();
            z = true;
        } else {
            z = super.HandleKeys(key);
        }
        return z;
    }

    @Override
    protected boolean Press(int x, int y) {
        // Drops the scroll target set by CalcKeyPadTop before handing the press to Slidable.
        TargetEnabled = false;
        return super.Press(x, y);
    }

    @Override
    protected boolean InBound(int x, int y) {
        // When the rows don't fill the view, points below the last row are outside: 3 rows of 20
        // px at top 100 reject y of 160 or more.
        if (TotRowsCount * RowHeight < height) {
            int b = TotRowsCount * RowHeight;
            b = b + top;
            if (y >= b) {
                return false;
            }
        }

        return super.InBound(x, y);
    }

    @Override
    protected boolean ClickedAt(int x, int y) {
        // Converts the click to a row index in content space: CurrentTopPosition 30 and a click 25
        // px below top give 55 / 20 = row 2 for RowHeight 20.
        int cr = ((int) CurrentTopPosition + y - top) / RowHeight;

        // Clicking the selected row chooses it; clicking another row only moves the selection and
        // reports the change.
        if (Selectedid == cr) {
            if (AdvancedFeautureProvider == null && ManualListEvwents == null) {
                LocalProvider.ListitemSelected(cr);
            } else if (AdvancedFeautureProvider != null) {
                AdvancedFeautureProvider.ListitemSelected(cr);
            } else if (ManualListEvwents != null) {
                ManualListEvwents.ListitemSelected(cr);
            }
            tsl.Hide();
        } else {
            Selectedid = cr;
            changed();
        }

        Selectedid = cr;
        RedrawBuffer = true;
        return true;
    }

    public void SetSelected(int id) {
        // Returning early for the same id avoids a duplicate change notification and redraw.
        if (Selectedid == id) {
            return;
        }

        Selectedid = id;
        RedrawBuffer = true;
        CalcKeyPadTop();
        changed();
        Refresh();
    }

    /**
     * Shrinks the view to the rows' total height when it is taller, returning true only if it
     * shrank; it uses the font line height, not RowHeight.
     */
    public boolean SetupEffectingHeight() {
        boolean z = false;

        int th = TotRowsCount * CommonPainter.Getft().MaxLineHeight();
        if (height > th) {
            height = th;
            z = true;
        }
        return z;
    }

    public void SetRowCount(int rc) {
        TotRowsCount = rc;
        // Keeps the selection on the last row after a shrink; a count of 0 leaves it at -1.
        if (Selectedid >= TotRowsCount) {
            Selectedid = TotRowsCount - 1;
        }
        Refresh();
    }

    @Override
    public boolean ChangeFocusTothis(Components Previous, int FocusDirection) {
        boolean z;
        // An empty list refuses focus and forwards it to a neighbour; it keeps it only when the
        // neighbour lookup returns this list itself.
        if (TotRowsCount == 0) {
            Focused = false;
            Components c;
            if (FocusDirection == -1) {
                c = Owner.GetNextFocus(this);
            } else {
                c = Owner.GetPreFocus(this);
            }
            if (c == this) {
                z = true;
            } else {
                c.ChangeFocusTothis(this, -1);

                Refresh();
                z = false;
            }
        } else {
            // Entering from the previous component in direction -1 selects the first row, and from
            // the next component in direction 1 the last row; otherwise the old selection stays.
            if (Previous == pre && FocusDirection == -1) {
                Selectedid = 0;
            } else if (Previous == next && FocusDirection == 1) {
                Selectedid = TotRowsCount - 1;
            }
            CalcKeyPadTop();
            Refresh();
            z = super.ChangeFocusTothis(Previous, FocusDirection);
        }
        return z;
    }

    @Override
    public void SetFocus() {
        super.SetFocus();
        Refresh();
    }

    /**
     * Returns to the first row with a scroll target of 0; CalcKeyPadTop recomputes the target,
     * which is still 0 for row 0.
     */
    public void Resetlist() {
        TargetTop = 0;
        TargetEnabled = true;
        Refresh();
        Selectedid = 0;
        CalcKeyPadTop();
    }

    public void Resize(int l, int t, int w, int h) {
        // Drops the buffer and sets the new bounds without redrawing, clamping or recomputing the
        // scroll target.
        Buff = null;
        left = l;
        top = t;
        width = w;
        height = h;
    }

    @Override
    public void Weak() {
        // Resets the slider before the base class handles Weak.
        tsl.Reset();

        super.Weak();
    }
}
