/*
 * Stores numbered byte blocks, one app-private file per block named Fn + "__" + id, opened through
 * PageManager.Pm.Cont.
 */
package ralbebex.sdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import android.content.Context;

public class EXRms
{
	String Fn = "";

	public EXRms(String Filename)
	{
		Fn = Filename;
	}

	public boolean SetBlock(int bid, byte[] dt)
	{

		try {
			FileOutputStream fos = PageManager.Pm.Cont.openFileOutput(Fn + "__" + bid, Context.MODE_PRIVATE);
			fos.write(dt);
			fos.close();
			return true;
		} catch (Exception e) {
			// Write failures are swallowed, and false is returned.
			e.getMessage();
		}
		return false;
	}

	public byte[] GetBlock(int id)
	{
		try {
			FileInputStream fis = PageManager.Pm.Cont.openFileInput(Fn + "__" + id);
			// The buffer is sized by available() and read once. Any failure, including a missing
			// block file, returns null.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			return buffer;
		} catch (Exception e) {

		}
		return null;
	}

}
