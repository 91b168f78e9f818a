/*
 * Tests the text codec and the low-level text measuring and drawing. StrToFA, GetString, Convert
 * and the digit helpers must round-trip and unify character variants. The strip breaker must cover
 * a whole text at any width. Drawing must leave a Graphics clip no smaller than it found it.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class TextDrawerTest extends AppTest {
	@Test
	public void codecRoundTripsPersianLatinAndDigits() {
		String s = "سلام، دنیا: پژچگ آ\nabc XYZ 0123456789";
		// StrToFA encodes into a FileArray and GetString decodes it, so the newline, Latin letters
		// and digits must all survive unchanged.
		assertEquals(s, TextDrawer.GetString(TextDrawer.StrToFA(s), 0, s.length()));
		// The Arabic-form yeh and kaf, and the Arabic-Indic digits, must encode to the same codes
		// as the Persian letters and ASCII digits.
		assertArrayEquals(TextDrawer.Convert("یک 12"), TextDrawer.Convert("يك ۱٢"));
		assertEquals('۷', TextDrawer.DeccnvWE(TextDrawer.cnv('7')));
	}

	@Test
	public void stripsWrapAllTheTextAndWidthsAddUp() {
		start();
		TextDrawerLow f = CommonPainter.Getft();
		String a = "سلام", b = "دنیای 123 abc";
		// The space width is derived: the joined width minus both word widths.
		int wa = f.GetStringWidth(a), wb = f.GetStringWidth(b), sp = f.GetStringWidth(a + " " + b) - wa - wb;
		assertTrue(wa > 0 && wb > wa && sp > 0 && sp < wa);
		// With a null Graphics, DrawTextLine only measures and returns the unused width. For
		// example, wa 30, sp 5 and wb 80 leave 85.
		assertEquals(200 - wa - sp - wb, f.DrawTextLine(null, a + " " + b, 0, 0, 200));
		// caret and hit test at the first letter of the second word
		f.Characterid = a.length() + 1;
		f.DrawTextLine(null, a + " " + b, 0, 0, 200);
		// The caret at the second word's first letter sits at 200 - wa - sp, measured from the
		// right edge of the 200-wide line.
		assertEquals(200 - wa - sp, f.CharacterXpos);
		// One pixel left of that caret x must still hit the same character.
		f.FindoutCharByX = 200 - wa - sp - 1;
		f.DrawTextLine(null, a + " " + b, 0, 0, 200);
		assertEquals(a.length() + 1, f.FoundedCharpos);
		f.Characterid = -1;
		String t = "بسم الله الرحمن الرحیم\nو الحمد لله رب العالمین abcdefghijklmnopqrstuvwxyz 0123456789";
		FileArray fa = TextDrawer.StrToFA(t);
		int te = f.TotalEnd;
		// TotalEnd is set to the text's end so that GetStripLen stops there. The old value is
		// restored after the loops.
		f.TotalEnd = t.length();
		// A width of 3 is narrower than any word. Each strip must still advance, so the loop ends,
		// and any strip holding a space must fit the width.
		for (int w : new int[] { 120, 3 }) {
			int beg = 0;
			while (beg < t.length()) {
				int l = f.GetStripLen(fa, beg, w);
				// Math.max keeps substring valid when l is 0, so the assertion reports that case
				// instead of an exception.
				String s = t.substring(beg, beg + Math.max(l, 1)).trim();
				assertTrue(l > 0 && (s.indexOf(' ') < 0 || f.GetStringWidth(s) <= w));
				beg += l;
			}
			assertEquals(t.length(), beg);
		}
		f.TotalEnd = te;
		// a painted byte text leaves the Graphics' clip as it found it
		Graphics g = Image.createImage(200, 100).getGraphics();
		f.setgraph(g);
		f.setregion(0, 200, 0);
		f.downbound = 100;
		f.PaintString(a);
		f.ReleaseGraphic();
		// The clip must be back at the image's full 200 width after painting.
		assertEquals(200, g.getClipWidth());
	}

	@Test
	public void labelContentAndLaterDrawingAreNotClippedAway() {
		start();
		BaseCanvas p = new BaseCanvas();
		Graphics g = Image.createImage(480, 800).getGraphics();
		new TextScroller("سلام دنیا", p, 100, 50, 100, 40, CommonPainter.Getft(), 0).Draw(g);
		assertTrue(g.getClipX() <= 0 && g.getClipWidth() >= 480 && g.getClipHeight() >= 800);
		final int[] c = new int[4];
		// lbl.png is not among the assets; lbl2.png stands for it
		new TextLabel(p, 60, 100, 200, 40, (q, l, t, w, h) -> {
			c[0] = q.getClipX(); c[1] = q.getClipY(); c[2] = q.getClipWidth(); c[3] = q.getClipHeight();
		}) {
			protected String ImageById(int id) { return "lbl2.png"; }
		}.Draw(g);
		// The lambda records the clip in force while painting. The clip must cover the label's
		// whole rectangle, 60 to 260 across and 100 to 140 down.
		assertTrue(c[0] <= 60 && c[1] <= 100 && c[0] + c[2] >= 260 && c[1] + c[3] >= 140);
	}
}
