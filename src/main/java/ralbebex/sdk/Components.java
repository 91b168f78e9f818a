/*
 * Base class for on-screen widgets. It keeps its rectangle in the public fields left, top, width
 * and height, and registers itself with its owning Drawable on construction or in SetOwner,
 * keeping the id that registration returns. Focus moves through ChangeFocusTothis, which marks the
 * component focused, asks the owner to disable the others and calls the optional FocusEvent
 * listener; DisFocused clears the flag and calls Lostfocus. Input, drawing and layout hooks such
 * as HandleKeys, Press, Draw, PostDraw and Move are no-op defaults for subclasses to override.
 * Repaints and timer registration are passed on to the owner.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Components extends Drawable {

    public int left;
    public int top;
    public int width;
    public int height;
    public boolean HasEmbossedBorder = false;
    private FocusEvent FocusEvent = null;
    boolean Enable = true;
    Drawable Owner = null;// used to call registration methods
    /**
     * Stays -1 until an owner registers this component; GetSelfId returns it unchanged.
     */
    private int IdinOwner = -1;
    public boolean AutoPaint = true;
    public boolean AutoKeyInputAnswer = true;
    public boolean AutoTouchInputAnswer = true;
    protected boolean Focused = false;
    private boolean ForceFocus = false;

    /**
     * Key codes returned by GetTabKeyUP and GetTabKeyDOWN; they keep the defaults -2 and -1 until
     * SetTabKeyUP or SetTabKeyDOWN replaces them.
     */
    private int ChnageFocusKeyUP = -2;
    private int ChnageFocusKeyDown =-1;

    public Components(Drawable owner) {
        Owner = owner;
        if (Owner != null) {
            IdinOwner = Owner.RegisterComponent(this);
        }
    }

    public void SetFocusEvent(FocusEvent fe) {
        FocusEvent = fe;
    }

    /**
     * Sets top to dis pixels below the lowest bottom edge among the owner's partner components.
     * For example, partners ending at 120 and 200 with dis 10 give top 210. Needs a non-null
     * Owner, and leaves top unchanged when the owner returns no vector.
     */
    protected void FindLastTop(int dis) {
        Vector v = Owner.GetPartnerComponents();
        if (v != null) {
            int lastbot = 0;
            for (int i = 0; i < v.size(); i++) {
                Components c = (Components) v.elementAt(i);
                if (c.top + c.height > lastbot) {
                    lastbot = c.top + c.height;
                }
            }
            lastbot += dis;
            top = lastbot;
        }
    }

    @Override
    public Rect_sdk GetBox() {
        return new Rect_sdk(left, top, width, height);
    }

    public int MaxFocusPriority() {
        return 0;
    }

    public int GetSelfId() {
        return IdinOwner;
    }

    /**
     * Always returns true. Owner must be non-null, because DisableOthers is called on it before
     * the listener receives the previous component.
     */
    public boolean ChangeFocusTothis(Components Previous, int FocusDirection) {
        Focused = true;
        Owner.DisableOthers(this);
        if (FocusEvent != null) {
            FocusEvent.TakeFocus(this, Previous);
        }
        return true;
    }

    public void ForceFocus() {//will be always tested to be on;DisableFoceFocus() anulls it
        ForceFocus = true;
    }

    public void DisableFoceFocus() {
        ForceFocus = false;
    }

    /**
     * True when focus is forced, when there is no owner, when the owner cannot take focus, when
     * this component cannot take focus, or when it is focused and both it and the owner can. So
     * only a focusable, unfocused component inside a focusable owner gives false.
     */
    public boolean IsFocusOnThis() {
        return ForceFocus ? true : Owner == null ? true : !Owner.HasFocusAbility() ? true : Focused && HasFocusAbility() && Owner.HasFocusAbility() || !HasFocusAbility() ? true : false;
    }

    public void DisFocused(Components newFocus) {
        Focused = false;
        if (FocusEvent != null) {
            FocusEvent.Lostfocus(this, newFocus);
        }
    }

    /**
     * Draws a dotted rounded frame 20 px wider on each side and 15 px taller above and below,
     * clamped to the screen. For example, left 10 and width 100 on a device 100 wide give l 0 and
     * w 100 instead of 140.
     */
    protected void DrawFocus(Graphics g) {
        if (Focused && HasFocusAbility()) {
            ThemeManager.ReClip(g);
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0, 0, 0);
            int l=left - 20;
        if(l<0)l=0;
        int w=width + 40;
    if(l+w > PageManager.DeviceWidth)
        w=PageManager.DeviceWidth - l;
            g.drawRoundRect(l, top - 15, w, height + 30, 10, 10);
            // Restores the solid stroke so later drawing on the shared Graphics is not dotted.
            g.setStrokeStyle(Graphics.SOLID);
        }
    }

    /**
     * Unlike the other overload, this checks only Focused, not HasFocusAbility, and draws the
     * given rectangle without padding or clamping.
     */
    protected void DrawFocus(Graphics g, int l, int t, int w, int h) {
        if (Focused) {
            ThemeManager.ReClip(g);
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0, 0, 0);

            g.drawRoundRect(l, t, w, h, 10, 10);
            g.setStrokeStyle(Graphics.SOLID);
        }
    }

    /**
     * Takes focus with no previous component and direction 0.
     */
    public void SetFocus() {
        ChangeFocusTothis(null, 0);
    }

    @Override
    protected void paint(Graphics g) {
        Draw(g);
    }

    public boolean Draw(Graphics g) {
        if (HasEmbossedBorder) {
            Theme.DrawRectEmossedOut(g, this);
        }
        return false;
    }

    public boolean HandleKeys(int key) {
        return false;
    }

    public boolean ReleaseKeys(int key) {
        return false;
    }

    @Override
    public void Repaint() {
        // Goes up through the owner chain; a component with no owner repaints the whole page
        // through PageManager.
        if (Owner != null) {
            Owner.Repaint();
        } else {
            PageManager.Repaint();
        }
    }

    protected void ResetClip(Graphics g) {
        ThemeManager.ReClip(g);
    }

    protected boolean Press(int x, int y) {
        return false;
    }

    protected boolean Release(int x, int y) {
        return false;
    }

    protected int Drag(int x, int y) {
        return 0;
    }

    public boolean JustMe() {
        return false;
    }

    protected boolean InBound(int x, int y) {
        // Right and bottom edges are exclusive, so x == left + width lies outside.
        if (x >= left && x < left + width && y >= top && y < top + height) {
            return true;
        } else {
            return false;
        }
    }

    public void SetOwner(BaseCanvas canvas) {
        Owner = canvas;
        if (Owner != null) {
            IdinOwner = Owner.RegisterComponent(this);
        }
    }

    public void ClearObjects() {
        ClearImages();
    }

    public int GetTabKeyUP() {
        return ChnageFocusKeyUP;
    }

    public int GetTabKeyDOWN() {
        return ChnageFocusKeyDown;
    }

    public void SetTabKeyUP(int k) {
        ChnageFocusKeyUP = k;
    }

    public void SetTabKeyDOWN(int k) {
        ChnageFocusKeyDown = k;
    }

    public void Move() {
    }

    public boolean IsinBound(int x, int y) {
        return InBound(x, y);
    }

    public void Weak() {
        ClearImages();
    }

    /**
     * x uses an exclusive right edge, but y includes y1 + h, so a point on the bottom edge counts
     * as inside.
     */
    public boolean inBox(int x, int y, int x1, int y1, int w, int h) {
        if (x >= x1 && x < x1 + w) {
            if (y >= y1 && y <= y1 + h) {
                return true;
            }
        }
        return false;
    }

    protected void PostDraw(Graphics g) {
    }

    public void ReUse() {
    }

    public void BringFirst() {
        Owner.BringFirst(this);
    }

    public void MoveTo(int l, int t) {
        left = l;
        top = t;
    }

    @Override
    public timerStore RegisterTimer(int interval, timerStore.timerManager tg) {
        // The owner holds the timers, so both timer methods need a non-null Owner.
        return Owner.RegisterTimer(interval, tg);
    }

    @Override
    public boolean RemoveTimerRegistered(timerStore ts) {
        return Owner.RemoveTimerRegistered(ts);
    }

    public Rect_sdk GetRect() {
        return new Rect_sdk(left, top, width, height);
    }

    public void SetRect(Rect_sdk r) {
        left = r.left;
        top = r.top;
        width = r.width;
        height = r.height;
    }

    public void SetRect(int l, int t, int w, int h) {
        left = l;
        width = w;
        height = h;
        top = t;
    }

    protected Components ThisComponent() {
        return this;
    }

    public int Botton() {
        return top + height;
    }

    @Override
    public int GetEffectiveTop() {
        return top;
    }

    @Override
    public int GetEffectiveLeft() {
        return left;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Listener for focus moves. Each callback gets the component involved and the other side of
     * the move, which is null when focus was taken through SetFocus.
     */
    public interface FocusEvent {
        void TakeFocus(Components taken, Components previous);

        void Lostfocus(Components lost, Components newFocus);
    }
}
