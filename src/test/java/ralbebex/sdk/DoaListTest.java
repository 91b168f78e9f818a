package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class DoaListTest extends DoaTest {
	@Test
	public void doaListSelectsByTypedNumberAndTitleAndOpensTheRow() {
		NewSovarList l = list(0);
		assertEquals(1, l.from);
		assertEquals(54, l.to);
		tap(l.tb.left + 20, l.tb.top + 5);
		tick(3);
		tap(125, 698);
		tap(200, 698);
		assertEquals("12", l.tb.GetValues());
		assertEquals(11, l.SovarList.GetSelectedID());
		l.tb.SetText("باران");
		assertEquals(18, l.SovarList.GetSelectedID());
		key(KEYCODE_ENTER);
		tick(5);
		assertEquals(19, ((NewDoaDisplay) page()).textManager.sorehid);
	}

	@Test
	public void munajatListShowsDoas55To72() {
		NewSovarList l = list(1);
		assertEquals(55, l.from);
		assertEquals(72, l.to);
		// the row slider: a title that fits, after one that scrolled, is not drawn over by the old one
		ss2_TextSlider ts = l.SovarList.tsl;
		ts.Show("مناجات خائفان مناجات خائفان مناجات خائفان", 10, 100, 60);
		ts.Show("م", 10, 100, 60);
		assertFalse(ts.visible);
		l.tb.SetText("خائفان");
		assertEquals(5, l.SovarList.GetSelectedID());
		key(KEYCODE_ENTER);
		tick(5);
		NewDoaDisplay d = (NewDoaDisplay) page();
		assertEquals(60, d.textManager.sorehid);
		assertEquals(4, d.textManager.ayehcount);
	}
}
