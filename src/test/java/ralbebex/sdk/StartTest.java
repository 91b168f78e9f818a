package ralbebex.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void splashesLeadToTheIntroWithTodaysDates() {
		start();
		assertTrue(page() instanceof newSplash1);
		newIntro p = intro();
		assertTrue(p instanceof newIntro);
	}
}
