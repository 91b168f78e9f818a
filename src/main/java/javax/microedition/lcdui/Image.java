/*
 * Wraps an Android Bitmap. The factories return null when decoding fails, and getGraphics gives a
 * Graphics that draws into the bitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import ralbebex.sdk.PageManager;

public class Image
{
	/**
	 * Package-private so that Graphics can draw the bitmap directly.
	 */
	Bitmap bmp;

	public Image(Bitmap b)
	{
		bmp = b;
	}

	public Bitmap Getbmp()
	{
		return bmp;
	}

	static Image mk(Bitmap b)
	{
		// A null result lets callers test for failure, and Graphics.drawImage skips a null image.
		return b == null ? null : new Image(b);
	}

	// null when the asset is missing or not an image
	public static Image createImage(String name)
	{
		InputStream is = PageManager.GetResource(name);
		Bitmap b = BitmapFactory.decodeStream(is);
		try
		{
			// A close failure is ignored, including when no stream was returned.
			is.close();
		}
		catch (Exception e)
		{
		}
		return mk(b);
	}

	public static Image createImage(byte[] d, int off, int len)
	{
		return mk(BitmapFactory.decodeByteArray(d, off, len));
	}

	// mutable, white as in MIDP
	public static Image createImage(int w, int h)
	{
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	// scaled copy
	public static Image createImage(Image src, int w, int h)
	{
		// The source image is left unchanged, and the true flag filters the pixels while scaling.
		return new Image(Bitmap.createScaledBitmap(src.bmp, w, h, true));
	}

	public Graphics getGraphics()
	{
		// Each call starts a fresh Graphics with its own clip and translation state.
		return new Graphics(new android.graphics.Canvas(bmp));
	}

	public int getWidth()
	{
		return bmp.getWidth();
	}

	public int getHeight()
	{
		return bmp.getHeight();
	}

	public void Draw(android.graphics.Canvas c, int x, int y, int a)
	{
		// Uses the same anchor rule as Graphics.drawImage, but on a plain Android canvas.
		c.drawBitmap(bmp, Graphics.ax(x, getWidth(), a), Graphics.ay(y, getHeight(), a), null);
	}
}
