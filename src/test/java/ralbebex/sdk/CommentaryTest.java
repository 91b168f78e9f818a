/*
 * Checks the commentary and translation pages opened from a doa page through DoaTest's helpers.
 * text reads only the From..To range of a text display.
 */
package ralbebex.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommentaryTest extends DoaTest {
	static String text(ss2_TextDisplay t) {
		return TextDrawer.GetString(t.Data, t.From, t.To - t.From);
	}

	@Test
	public void commentaryOfDoa2AndMessageOfDoa60() {
		doa(0, "2");
		icon(2, -1);
		tick(20);
		newTextDisplayer v = (newTextDisplayer) page();
		assertEquals(NewSovarList.getSimplesornameS(2), v.Title);
		assertTrue(text(v.textDisplay).startsWith("تفسیر دعای 2\nاین دعا 3 فراز دارد و از کتاب سخن"));
		NewDoaDisplay d = doa(1, "6");
		// Item "6" of list 1, which starts at 55, opens doa 60, which has no commentary.
		assertEquals(60, d.textManager.sorehid);
		icon(2, -1);
		assertEquals("برای این دعا تفسیری وجود ندارد", shown(d.MessageBox));
	}

	@Test
	public void translationOfDoa3OpensAtTheCurrentFaraz() {
		NewDoaDisplay d = doa(0, "3");
		tap(140, 787);
		tick(5);
		tap(158, 760);
		tap(158, 760);
		tick(5);
		icon(3, -1);
		tick(20);
		newTextDisplayer v = (newTextDisplayer) page();
		assertEquals("ترجمه " + NewSovarList.getSimplesornameS(3), v.Title);
		// The translation opens at faraz 4, the one current on the doa page, so its text ends with
		// (4).
		assertEquals(4, v.Data2);
		String t = text(v.textDisplay);
		assertTrue(t, t.startsWith("در نزدیک خانه ما بود") && t.endsWith("در کوچک است ولی نیرومند است (4) "));
	}
}
