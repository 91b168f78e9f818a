/*
 * Maps MIDP-style drawing calls onto an android.graphics.Canvas. Two paints share one opaque
 * color: fill for solid shapes and text, stroke for 1-pixel outlines. The constructor records a
 * save count in base, and translate sums its offsets in tx and ty, so setClip can restore to base
 * and replay the translation before it clips. ax and ay turn an anchor point into a top-left
 * corner, and Image uses them too.
 */
package javax.microedition.lcdui;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

public class Graphics
{
	/**
	 * The anchor values are bit flags combined with |; SOLID and DOTTED are the stroke styles.
	 */
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, SOLID = 0, DOTTED = 1;

	android.graphics.Canvas c;
	Paint fill = new Paint(), stroke = new Paint();
	int base, tx, ty;

	public Graphics(android.graphics.Canvas cv)
	{
		c = cv;
		base = c.save();
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(1);
		setStrokeStyle(SOLID);
		setColor(0);
	}

	/**
	 * HCENTER is tested before RIGHT, so it wins if both are set; for example x=100, w=40 gives 80
	 * centered, 60 right-aligned, and 100 otherwise.
	 */
	static int ax(int x, int w, int a)
	{
		return (a & HCENTER) != 0 ? x - w / 2 : (a & RIGHT) != 0 ? x - w : x;
	}

	static int ay(int y, int h, int a)
	{
		return (a & VCENTER) != 0 ? y - h / 2 : (a & BOTTOM) != 0 ? y - h : y;
	}

	/**
	 * ORing with 0xFF000000 forces full opacity, so 0x00FF00 becomes 0xFF00FF00.
	 */
	public void setColor(int rgb)
	{
		fill.setColor(0xFF000000 | rgb);
		stroke.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b)
	{
		// For example r=255, g=128, b=0 gives 0xFF8000.
		setColor(r << 16 | g << 8 | b);
	}

	public void setStrokeStyle(int st)
	{
		// Square caps make lines cover both end pixels; dashes get butt caps.
		stroke.setPathEffect(st == DOTTED ? new DashPathEffect(new float[] { 2, 2 }, 0) : null);
		stroke.setStrokeCap(st == DOTTED ? Paint.Cap.BUTT : Paint.Cap.SQUARE);
	}

	// MIDP setClip replaces the clip; Android can only narrow it, so go back to the saved state.
	public void setClip(int x, int y, int w, int h)
	{
		// Restoring to base drops the clip and the translation saved after it, and the new save
		// becomes the next base.
		c.restoreToCount(base);
		base = c.save();
		// The translation is applied again so that the clip rectangle is in the same translated
		// coordinates the caller draws in.
		c.translate(tx, ty);
		c.clipRect(x, y, x + w, y + h);
	}

	public void clipRect(int x, int y, int w, int h)
	{
		// This only narrows the current clip, and the next setClip discards it.
		c.clipRect(x, y, x + w, y + h);
	}

	public int getClipX()
	{
		return c.getClipBounds().left;
	}

	public int getClipY()
	{
		return c.getClipBounds().top;
	}

	public int getClipWidth()
	{
		return c.getClipBounds().width();
	}

	public int getClipHeight()
	{
		return c.getClipBounds().height();
	}

	public void translate(int dx, int dy)
	{
		c.translate(dx, dy);
		// The running total lets setClip restore the translation after it unwinds the canvas
		// state.
		tx += dx;
		ty += dy;
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		// The half-pixel shift centers the 1-pixel stroke on pixel centers, so the line covers
		// whole pixels.
		c.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, stroke);
	}

	public void fillRect(int x, int y, int w, int h)
	{
		c.drawRect(x, y, x + w, y + h, fill);
	}

	public void drawRect(int x, int y, int w, int h)
	{
		// The shifted outline covers pixels x through x+w, which is w+1 columns.
		c.drawRect(x + .5f, y + .5f, x + w + .5f, y + h + .5f, stroke);
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		// MIDP passes arc diameters and Android takes radii, so aw=10 gives a 5-pixel corner
		// radius.
		c.drawRoundRect(new RectF(x, y, x + w, y + h), aw / 2f, ah / 2f, fill);
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		c.drawRoundRect(new RectF(x + .5f, y + .5f, x + w + .5f, y + h + .5f), aw / 2f, ah / 2f, stroke);
	}

	// MIDP angles run counter-clockwise, Android's clockwise.
	public void fillArc(int x, int y, int w, int h, int st, int arc)
	{
		// For example st=0, arc=90 becomes start 0 with sweep -90, which is the upper-right
		// quarter. The true flag fills a pie wedge.
		c.drawArc(new RectF(x, y, x + w, y + h), -st, -arc, true, fill);
	}

	public void drawArc(int x, int y, int w, int h, int st, int arc)
	{
		c.drawArc(new RectF(x + .5f, y + .5f, x + w + .5f, y + h + .5f), -st, -arc, false, stroke);
	}

	public void drawString(String str, int x, int y, int a)
	{
		// The ascent is negative, so the baseline moves down and y becomes the top of the text;
		// the anchor a is not applied.
		c.drawText(str, x, y - fill.ascent(), fill);
	}

	public void drawImage(Image img, int x, int y, int a)
	{
		// A missing image (null) draws nothing.
		if (img != null)
			c.drawBitmap(img.bmp, ax(x, img.getWidth(), a), ay(y, img.getHeight(), a), null);
	}

	// Only TRANS_ROT90 (90 degrees clockwise) and no transform are used.
	public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int xd, int yd, int a)
	{
		// For a 90-degree rotation the drawn box has width h and height w; anchoring uses this
		// rotated size.
		boolean r = t == Sprite.TRANS_ROT90;
		int rw = r ? h : w, rh = r ? w : h;
		int x = ax(xd, rw, a), y = ay(yd, rh, a);
		Matrix m = new Matrix();
		// This moves the region's corner to the origin. Rotating 90 degrees puts the region in x
		// from -h to 0, and the extra h in postTranslate shifts it back to start at x.
		m.setTranslate(-xs, -ys);
		if (r)
			m.postRotate(90);
		m.postTranslate(r ? x + h : x, y);
		c.save();
		// The clip hides the rest of the source bitmap; save and restore keep it from affecting
		// later drawing.
		c.clipRect(x, y, x + rw, y + rh);
		c.drawBitmap(src.bmp, m, null);
		c.restore();
	}
}
