/*
 * A single-line text entry box that draws a themed frame with an optional centred title and a
 * blinking cursor, and hands key, touch and keyboard work to a ss2_TypeManager. The text is held
 * as committed CurText plus one pending character in newchar, and Compund merges the two at
 * Cursorxchar whenever the value is read or drawn. The Typer callbacks change that state, then
 * notify ChangeEvent, call the TextChanged hook and repaint. A 500 ms timer toggles Blink for the
 * cursor. The input handlers act only while the box is visible and focused, and Typer gets the
 * first chance at each event.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ss2_TextBox extends Components {

    ss2_TypeManager Typer = null;
    boolean Visible = true;
    Vector LineInfos = new Vector();
    public String newchar = "";
    public TextChanged ChangeEvent = null;
    private String Title = null;

    public ss2_TextBox(Drawable drawable, int xPos, int yPos, int boxWidth) {
	super(drawable);
	Init(drawable, xPos, yPos, boxWidth);
    }

    public ss2_TextBox(Drawable drawable, int xPos, int yPos, int boxWidth, String Title) {
	super(drawable);
	Init(drawable, xPos, yPos, boxWidth);
	this.Title = Title;
	// Init set height to one line height, so doubling it leaves one line for the title and one for
	// the text.
	this.height *= 2;
    }

    private void DrawBg(Graphics g) {
	ThemeManager.ReClip(g);
	int textY = top;
	if (this.Title != null) {
	    textY += CommonPainter.Getft().MaxLineHeight();
	    CommonPainter.Getft().DrawCenter(g, this.Title, 0, top, this.Owner.GetClientWidth());
	}
	int boxHeight = this.height + 2;
	if (this.Title != null) {
	    boxHeight -= CommonPainter.Getft().MaxLineHeight();
	}
	// The frame reaches 42 px left of left because Init moved left 40 px right to make room for
	// the key icon drawn next.
	DrawBoxSolidFill(g, gi(6), 4, 8, 4, 6, left - 40 - 2, textY - 3, width + 45 + 5, boxHeight + 4, 0xf3efd6);
	ThemeManager.ReClip(g);
	g.drawImage(gi(7), left - 40 + 2, textY, g.LEFT | g.TOP);
	if (Pressed) {
	    g.setColor(255, 0, 0);
	    g.drawRoundRect(left - 40, textY - 3, width + 45 + 5, boxHeight + 4, 5, 5);
	}
    }
    int Cursoryline = 0;

    public void SetTitle(String t) {
	this.Title = t;
	this.height = CommonPainter.Getft().MaxLineHeight() * 2;
    }

    protected void TextChanged() {
    }

    private void Init(Drawable drawable, int xPos, int yPos, int boxWidth) {
	Cursorxchar = 0;
	left = xPos;
	top = yPos;
	width = boxWidth;
	height = CommonPainter.Getft().MaxLineHeight();

	// Typer gets the original xPos and boxWidth, because the 40/45 px shift below happens only
	// after it is built.
	Typer = new ss2_TypeManager(this, xPos, yPos, boxWidth, height, new ss2_TypeManager.Events() {

	    // Commits the pending character into CurText and then clears it.
	    public void SaveNewChar() {
		AppendNewChar();
		if (ChangeEvent != null) {
		    ChangeEvent.Chnaged(Compund());
		}
		TextChanged();

		Repaint();
		newchar = "";
	    }

	    // Removechar is 1-based, so with "abc" and the cursor at 2 it removes 'b', which gives
	    // "ac" with the cursor at 1.
	    public void BackSpaced() {
		if (CurText.length() == 0) {
		    return;
		}
		if (Cursorxchar == 0) {
		    return;
		}
		newchar = "";
		CurText = Removechar(CurText, Cursorxchar);
		Cursorxchar--;
		if (ChangeEvent != null) {
		    ChangeEvent.Chnaged(CurText);
		}
		TextChanged();
		Repaint();
	    }

	    // Shows a pending, uncommitted character. Compund then moves Cursorxchar to the end of the
	    // merged string.
	    public void TemporaryCharProceed(int nc) {
		newchar = "" + (char) nc;
		Cursorxchar++;
		if (ChangeEvent != null) {
		    ChangeEvent.Chnaged(Compund());
		}
		TextChanged();
		Repaint();
	    }

	    // Replaces the pending character in place without moving the cursor.
	    public void ChangeTemporaryChar(int nc) {
		newchar = "" + (char) nc;
		if (ChangeEvent != null) {
		    ChangeEvent.Chnaged(Compund());
		}
		TextChanged();
		Repaint();
	    }

	    // Sets the character and commits it at once through AppendNewChar.
	    public void AppendChar(int code) {
		newchar = "" + (char) code;
		Cursorxchar++;
		AppendNewChar();
		if (ChangeEvent != null) {
		    ChangeEvent.Chnaged(Compund());
		}
		TextChanged();

		Repaint();
	    }

	    public String GetString() {
		return Compund();
	    }
	}, false);
	// Reserves 40 px on the left for the key icon and 5 px of padding.
	left += 40;
	width -= 45;

	if (drawable != null) {
	    Registertimerfor(drawable);
	}
    }

    /**
     * Inserts before index pos, or appends when pos is at or past the end: "ac" with "b" at 1
     * gives "abc".
     */
    private String Appendechar(String org, String insert, int pos) {
	String v = "";
	if (pos >= org.length()) {
	    v = org + insert;
	    return v;
	}
	for (int i = 0; i < org.length(); i++) {
	    if (pos == i) {
		v += insert;
	    }
	    v += org.charAt(i);
	}
	return v;
    }

    /**
     * Removes the character at index pos-1. A pos of 0, or one past the length, removes nothing.
     */
    private String Removechar(String org, int pos) {
	String v = "";
	for (int i = 0; i < org.length(); i++) {
	    if (pos != (i + 1)) {
		v += org.charAt(i);
	    }
	}
	return v;

    }

    /**
     * Reapplies the 40 px icon offset that the base move would lose.
     */
    public void MoveTo(int l, int t) {
	super.MoveTo(l, t);
	left += 40;
    }
    boolean Blink = false;

    public void Registertimerfor(Drawable drawable) {
	drawable.RegisterTimer(500, new timerStore.timerManager() {

	    public void Triger() {
		Blink = !Blink;
		Repaint();
	    }
	});
    }

    public void AcceptSpace() {
	Typer.ActivaeSpace(true);
    }

    public void DeactiveSpace() {
	Typer.ActivaeSpace(false);
    }

    public void NextLayout() {
	Typer.NextLayout();
    }

    /**
     * Typer takes keys first, and only unhandled keys reach the base class.
     */
    public boolean HandleKeys(int key) {
	if (!Visible) {
	    return false;
	}
	if (!IsFocusOnThis()) {
	    return false;
	}
	if (Typer.HandleKeys(key)) {
	    return true;
	}
	return super.HandleKeys(key);
    }

    public class Lineinf {

	public int begin = 0;
	public int length = 0;

	public Lineinf(int b, int l) {
	    begin = b;
	    length = l;
	}
    }

    /**
     * Has a side effect: it also sets Cursorxchar, including when called from Draw or GetValues.
     * If MaxLength is non-zero and already reached, the pending character is dropped. If the
     * insertion throws, the cursor is reset to the end of CurText and the merge is retried.
     */
    private String Compund() {
	if (newchar.equals("")) {
	    return CurText;
	}
	if (CurText.equals("")) {
	    return newchar;
	}
	String res = "";
	try {
	    if (MaxLength != 0 && CurText.length() == MaxLength) {
		Cursorxchar = CurText.length();
		res = CurText;
	    } else {
		res = Appendechar(CurText, newchar, Cursorxchar);
		Cursorxchar = res.length();
	    }
	} catch (Exception e) {
	    Cursorxchar = CurText.length();
	    return Compund();
	}
	return res;
    }

    public String GetValues() {
	return Compund();
    }

    /**
     * 0 means no length limit.
     */
    public int MaxLength = 0;

    private void AppendNewChar() {
	CurText = Compund();
	if (ChangeEvent != null) {
	    ChangeEvent.Chnaged(CurText);
	}
	TextChanged();
	newchar = "";
	return;
    }
    String CurText = "";

    public boolean Draw(Graphics g) {
	if (!Visible) {
	    return false;
	}
	DrawBg(g);
	int textY = this.top;
	if (this.Title != null) {
	    textY += CommonPainter.Getft().MaxLineHeight();
	    CommonPainter.Getft().DrawCenter(g, this.Title, 0, this.top, this.Owner.GetClientWidth());
	}
	int boxHeight = this.height + 2;
	if (this.Title != null) {
	    boxHeight -= CommonPainter.Getft().MaxLineHeight();
	}
	DrawLineById(textY, g, 0, left, Compund(), 0);
	if (IsFocusOnThis()) {
	    if (Blink) {
		int x = LastCursorXObtained;
		// With no text, the cursor is drawn at the right edge of the box.
		if (Compund().equals("")) {
		    x = left + width - 2;
		}
		g.setColor(0);
		g.fillRect(x, cursorypox, 2, boxHeight);
	    }
	}
	Typer.DrawBackItems(g, left, textY, width, CommonPainter.Getft().MaxLineHeight());
	return false;
    }

    protected void PostDraw(Graphics g) {
	if (!Visible) {
	    return;
	}
	// Typer's foreground items are given absolute coordinates, found by adding the owner's
	// effective offsets.
	Typer.DrawForeItems(g, left + Owner.GetEffectiveLeft(), top + Owner.GetEffectiveTop(), width, height);
	Typer.PostDraw(g);
	super.PostDraw(g);

    }
    int cursorypox = 0;

    /**
     * Setting Characterid makes the font report the cursor's pixel x in CharacterXpos. The method
     * returns the horizontal scroll offset it used.
     */
    private int DrawLineById(int lineY, Graphics g, int cursorOffsetY, int xStart, String text, int xOffset) {
	int tw = CommonPainter.Getft().GetStringWidth(text);
	int w = width;
	int lft = xStart;
	if (tw > this.width) {
	    w = tw;
	    if (xOffset != 0) {
		lft += xOffset;
	    }
	}
	int drawnWidth = w;
	try {
	    CommonPainter.Getft().ClipRect(xStart, lineY, width, CommonPainter.Getft().MaxLineHeight());
	    CommonPainter.Getft().Characterid = Cursorxchar;
	    CommonPainter.Getft().DrawTextLine(g, text, lft, (lineY), w);
	    CommonPainter.Getft().DisableClipRect();
	} finally {
	    // The finally block makes sure the clip is cleared even if drawing throws.
	    CommonPainter.Getft().DisableClipRect();
	}
	LastCursorXObtained = CommonPainter.Getft().CharacterXpos;
	// A null Graphics means a measuring pass, so the cursor's y is left unchanged.
	if (g != null) {
	    cursorypox = lineY + cursorOffsetY;
	}

	// Scroll the line so the cursor stays visible
	if (xOffset + drawnWidth > width) {
	    // Scrolls only when the cursor passes (width+xStart)/2. Example: width 100, xStart 40,
	    // cursor x 150 and line width 160 give shift -80, which is clamped to 100-160 = -60. On
	    // the redraw, -60+160 is not greater than 100, so the recursion stops.
	    if (LastCursorXObtained - xStart > (width + xStart) / 2) {
		int shift = (((width + xStart) / 2) - LastCursorXObtained);
		DrawBg(g);
		if (-shift > drawnWidth - this.width) {
		    shift = this.width - drawnWidth;
		    xOffset = this.DrawLineById(lineY, g, cursorOffsetY, xStart, text, shift);
		} else {
		    xOffset = this.DrawLineById(lineY, g, cursorOffsetY, xStart, text, shift);
		}
	    }
	}

	return xOffset;
    }

    /**
     * First measures the scroll offset without drawing, then asks the font for the character under
     * x. Returns -1 when no character is found.
     */
    private int FindCharByx(String text, int x) {
	int off = DrawLineById(0, null, 0, 0, text, 0);
	int tw = CommonPainter.Getft().GetStringWidth(text);
	int drawLeft = 0;
	int w = tw;
	if (tw < width) {
	    drawLeft = left;
	    w = width;
	}
	CommonPainter.Getft().FindoutCharByX = x + off + drawLeft;
	CommonPainter.Getft().DrawTextLine(null, text, drawLeft, (0), w);
	if (CommonPainter.Getft().FoundedCharpos != -1) {
	    return CommonPainter.Getft().FoundedCharpos;
	}
	return -1;
    }

    public void SetText(String d) {
	CurText = d;
	// Places the cursor after the last character.
	this.Cursorxchar = d.length();
	if (ChangeEvent != null) {
	    ChangeEvent.Chnaged(CurText);
	}
	TextChanged();

    }

    protected boolean Press(int x, int y) {
	if (!Visible) {
	    return false;
	}
	if (!IsFocusOnThis()) {
	    return false;
	}
	// Typer gets the press first, then the text area, then the icon strip running from 80 px left
	// of the text to 10 px into it.
	if (Typer.Press(x, y)) {
	    return true;
	}
	if (InBound(x, y)) {
	    // Pressed draws a red border and arms the keyboard to open on release.
	    Pressed = true;
	    return true;
	}
	if ((x > this.left - 80 && x < this.left + 10) && (y > this.top && y < this.top + this.height)) {
	    Pressed = true;
	    return true;
	}

	return super.Press(x, y);
    }

    public int MaxFocusPriority() {
	return Typer.MaxFocusPriority();
    }
    boolean Pressed = false;

    protected boolean Release(int x, int y) {
	if (!Visible) {
	    return false;
	}
	if (!IsFocusOnThis()) {
	    return false;
	}
	if (Typer.Release(x, y)) {
	    return true;
	}
	// A release at any point after an armed press opens the keyboard.
	if (Pressed) {
	    Pressed = false;
	    Typer.BringKeyBoard();
	    return true;
	}
	return super.Release(x, y);
    }
    int Cursorxchar = 0;
    int LastCursorXObtained = 0;
    int BeginLine = 0;

    protected int Drag(int x, int y) {
	if (!Visible) {
	    return 0;
	}
	if (!IsFocusOnThis()) {
	    return 0;
	}
	// A non-zero result means Typer consumed the drag.
	int v = Typer.Drag(x, y);
	if (v != 0) {
	    return v;
	}
	return super.Drag(x, y);
    }

    public interface TextChanged {

	void Chnaged(String s);
    }

    public void SetAcceptables(boolean Farsi, boolean Latin, boolean Numberic) {
	Typer.SetAcceptables(Farsi, Latin, Numberic);
    }

    protected String ImageById(int id) {
        // Resets the shared base path on every call, and ids without a case here fall through to
        // the base class.
        super.ImageRelativePath = "/com/";
		switch (id) {
			case 0: return "Kbg.png";
			case 5: return "Sh.png";
			case 6: return "TextBox.png";
			case 7: return "key.png";
		}
		return super.ImageById(id);
    }
}
