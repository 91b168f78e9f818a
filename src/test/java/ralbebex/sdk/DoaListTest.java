package ralbebex.sdk;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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

	@Test
	public void columnsTakeTheWidthLeftAndASelectedLongCellScrollsInPlace() {
		start();
		BaseCanvas p = new BaseCanvas();
		final ListColumn[][] row = new ListColumn[1][];
		ss2_SlideList l = new ss2_SlideList(p, new ss2_SlideList.AdvancedFeatures() {
			public boolean ListitemSelected(long id) { return true; }
			public void ListitemChanged(long id) {}
			public void DrawSelected(Graphics g, int l, int t, int w, int h) {}
			public void DrawBg(Graphics g, int l, int t, int w, int h, int id, int top) {}
			public ListColumn[] GetColListRTL(int id) { return row[0]; }
		}, 30, 40, 0, 400, 90, 3);
		Graphics g = Image.createImage(480, 100).getGraphics();
		String mid = "دعای روز عرفه", lng = "دعای امام سجاد در روز عرفه";
		int wm = CommonPainter.Getft().GetStringWidth(mid);
		assertTrue(wm > 100 && wm < 300 && CommonPainter.Getft().GetStringWidth(lng) > 100);
		// the last column takes the 300 px left, so the selected row's text fits without the slider
		row[0] = new ListColumn[] { new ListColumn("1", 100), new ListColumn(mid, 0) };
		l.Draw(g);
		assertFalse(l.tsl.visible);
		// a long text in the middle column slides over that column
		row[0] = new ListColumn[] { new ListColumn("1", 100), new ListColumn(lng, 100), new ListColumn("2", 0) };
		l.RedrawBuffer = true;
		l.Draw(g);
		assertEquals(40 + 200, l.tsl.left);
		// a target above the top of the list ends at the top
		l.TargetTop = -3;
		l.TargetEnabled = true;
		p.DoTimerAction();
		p.DoTimerAction();
		assertFalse(l.TargetEnabled);
	}
}
