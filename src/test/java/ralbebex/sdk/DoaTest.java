package ralbebex.sdk;

import static android.view.KeyEvent.*;

/** Helpers of the doa tests: the lists, the doa page and its «امکانات» menu reached as a user would. */
abstract class DoaTest extends AppTest {
	/** Main menu option 0 (doas) or 1 (munajat), its first row. */
	NewSovarList list(int option) {
		intro();
		key(KEYCODE_MENU);
		tick(30);
		if (option == 1) {
			tap(400, 200);
			tick(40);
		}
		key(KEYCODE_ENTER);
		tick(5);
		return (NewSovarList) page();
	}

	/** The doa typed as a row number in the list, opened. */
	NewDoaDisplay doa(int option, String row) {
		list(option).tb.SetText(row);
		key(KEYCODE_ENTER);
		tick(5);
		return (NewDoaDisplay) page();
	}

	/** Opens «امکانات» and runs icon id (row 0 from the right 0..7, row 1 8..12), then its sub row. */
	void icon(int id, int row) {
		key(KEYCODE_MENU);
		tick(10);
		int x = 432 - 55 * (id < 8 ? id : id - 8), y = id < 8 ? 767 : 712;
		tap(x, y);
		tap(x, y);
		tick(10);
		if (row >= 0) {
			tap(270, 441 + 27 * row);
			tap(270, 441 + 27 * row);
			tick(10);
		}
	}

	/** The message a pop-up shows, or null when it is hidden. */
	static String shown(ss2_DialogPopUp p) {
		return p.state == 0 ? null : p.Message;
	}
}
