/*
 * Builds an input page for choosing a numbered range of entries of the item `sorehid` and saving
 * their text to a file. The constructor stacks three text boxes on `con`: start number, end number
 * and file name. `onok` shows the first failed check through the shared `MessageBox`. When every
 * check passes, it joins the normalized text of each entry in the range and hands it to a
 * background thread. That thread appends ".txt" if needed, calls `writeTextFile` and reports the
 * result through the same `MessageBox`.
 */
package ralbebex.sdk;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class newSelectRangeForSave extends newMehrab {
	int sorehid = 0;
	ss2_TextBox Fromayeh;
	ss2_TextBox Toayeh;
	ss2_TextBox Name;
	ss2_DialogPopUp MessageBox;

	public newSelectRangeForSave(BaseCanvas Parent, final int sorehid, int curayeh) {
		super(Parent);
		this.sorehid = sorehid;

		// Both range boxes start at `curayeh`, so by default the range covers one entry, from
		// `curayeh` to `curayeh`.
		Fromayeh = new ss2_TextBox(con, GA(10), 0, con.width - GA(20), "از فراز");
		Fromayeh.top = this.TopGap;
		Fromayeh.SetText("" + curayeh);
		Fromayeh.SetAcceptables(false, false, true);
		Fromayeh.top = this.TopGap;
		con.Add(Fromayeh);

		Toayeh = new ss2_TextBox(con, GA(10), Fromayeh.Botton() + GA(15), con.width - GA(20), "تا فراز");
		Toayeh.SetAcceptables(false, false, true);
		Toayeh.SetText("" + curayeh);
		con.Add(Toayeh);
		// Each range box takes at most five characters.
		Fromayeh.MaxLength = Toayeh.MaxLength = 5;

		Name = new ss2_TextBox(con, GA(10), Toayeh.Botton() + GA(15), con.width - GA(20), "نام فایل");
		// Default name is a fixed prefix, the name from `Getsorename` and the current number; the
		// ".txt" suffix is added at save time.
		Name.SetText("SahbayeNoorIII_" + SoundManagerIII.Getsorename(sorehid) + "_" + curayeh);
		Name.SetAcceptables(false, true, true);
		con.Add(Name);

		this.SetFocusable();
		Fromayeh.SetFocusable();
		Toayeh.SetFocusable();
		Name.SetFocusable();

		sb.AddSimpleButton("پاک", new ss2_StripButton.onclicksimple() {
			@Override
			public boolean Clicked() {
				// The button does not edit text itself; it forwards key code -8 to whichever
				// control currently has focus.
				newSelectRangeForSave.this.GetFocused().HandleKeys(-8);
				return true;
			}
		}, 2);

		MessageBox = new ss2_DialogPopUp(this);

	}

	@Override
	protected void onok(BaseCanvas Par) {
		if (Fromayeh.GetValues().trim().equals("")) {

			MessageBox.ShowMessage("فراز ابتدایی را مشخص نمایید", null);
			return;
		}
		if (Toayeh.GetValues().trim().equals("")) {
			MessageBox.ShowMessage("فراز انتهایی را مشخص نمایید", null);
			return;
		}
		if (Name.GetValues().trim().equals("")) {
			MessageBox.ShowMessage("نام فایل را مشخص نمایید", null);
			return;
		}

		final int fromValue = Integer.parseInt(Fromayeh.GetValues().trim());
		final int toValue = Integer.parseInt(Toayeh.GetValues().trim());

		// Checks run in this order: both values positive, start not after end, end within
		// `getayc`. For example, 3 to 2 fails the second check, and 1 to 50 on an item with 40
		// entries fails the third.
		if (fromValue <= 0 || toValue <= 0) {
			MessageBox.ShowMessage("شماره فراز باید عددی بزرگتر از صفر باشد", null);
			return;
		}

		if (fromValue > toValue) {
			MessageBox.ShowMessage("فراز انتهایی نمیتواند کوچکتر ازفرازه ابتدایی باشد", null);
			return;
		}

		int ayehCount = DoaTextManager.getayc(sorehid);

		if (toValue > ayehCount) {
			MessageBox.ShowMessage("تعداد فرازهای این دعا" + ayehCount + " فراز میباشد", null);
			return;
		}

		String t = "";

		// Entries are concatenated with no separator; 2 to 4 appends the converted text of entries
		// 2, 3 and 4.
		for (int i = fromValue; i <= toValue; i++) {
			t = t + DoaTextManager.QuranicToNormalWord(DoaTextManager.GetAyeh(sorehid, i));
		}
		// A final copy is needed because the anonymous `Runnable` below can only capture final
		// locals.
		final String text = t;

		Thread saveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String n = Name.GetValues();
				// ".txt" is appended only when it appears nowhere in the name, so "a.txt.bak" is
				// saved unchanged.
				if (n.indexOf(".txt") == -1)
					n += ".txt";

				if (!writeTextFile(n, text))
					MessageBox.ShowMessage("امکان ذخیره فایل وجود ندارد", null);
				else
					MessageBox.ShowMessage("فایل حاوی متن محدوده مورد نظر از این سوره در حافظه تلفن همراه شما ذخیره شد",
							new ss2_DialogPopUp.MessageEvents() {

								@Override
								public void OnOk() {
									// After the success message is acknowledged, key code -6 is
									// pressed and released on the strip bar `sb`.
									sb.HandleKeys(-6);
									sb.ReleaseKeys(-6);
								}
							});

			}
		});
		saveThread.start();

	}

	/**
	 * Creates or reuses a file with the given name in the root of external storage.
	 * `FileOutputStream` truncates any existing content. The text is written with the platform
	 * default charset. Returns true only if every step completes without an `IOException`.
	 */
	private boolean writeTextFile(String fName, String text) {
		boolean res = false;

		try {

			File sdCard = Environment.getExternalStorageDirectory();
			File myFile = new File(sdCard.getAbsolutePath(), fName);
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(text);

			myOutWriter.close();
			fOut.close();
			res = true;
		} catch (IOException e) {
			// a failed write is reported through the return value
		}

		return res;
	}

}
