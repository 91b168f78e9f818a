/*
 * Hosts the app inside one Android View. A static instance, Pm, holds the current BaseCanvas page,
 * passes touch, gesture and key input to it, and paints it in onDraw through a Graphics wrapper
 * around the Canvas. A Timer ticks every PageRefrshRate ms to run the page's timer action and ask
 * for a redraw. Until a page is shown, onDraw draws a splash screen whose progress bar SetLoading
 * drives. DoWaitAction switches to a wait screen and runs its action inside the next onDraw, which
 * is how pages change to a new page with Show.
 */
package ralbebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageManager extends View {
	/**
	 * The most recently built manager. Repaint, SetLoading and asset all go through it, so a
	 * constructor must have run first.
	 */
	public static PageManager Pm;
	BaseCanvas CurentPage = null;
	public Activity Program = null;
	public Context  Cont = null;
	boolean AccureDim = false;
	/**
	 * Counts timer ticks in wait mode and wraps back to zero at 10.
	 */
	int waitdelay = 0;
	/**
	 * While true, input is dropped and onDraw shows the wait screen instead of the page.
	 */
	private boolean WaitMode = false;
	public static int DeviceHeight;
	public static int DeviceWidth;
	boolean MeasureGetted = false;
	int ref = 0;
	
	String EXData = "Hello...";
	
	/**
	 * Which of the three positions the wait marker is drawn at; it advances once per wait frame.
	 */
	int waitphase = 0;
	
	public String inf = "";
	Image WaitFace = null;
	Image Waiton = null;
	
	/**
	 * Splash progress in percent, scaled to the bar width.
	 */
	public int Loaded = 0;
	private Point LastPressed = new Point(0, 0);
	private Point LastReleased = new Point(0, 0);
	private Point LastDragged= new Point(0, 0);
	
	/**
	 * The action queued by DoWaitAction; WaitExecuted records whether onDraw has run it yet.
	 */
	BackgroundAction Waitaction = null;
	boolean WaitExecuted = false;
	 private static Image LoadingImage;
	 private static Image IconImage;
	private Graphics LastMainGraphics;

	 
	
	/**
	 * Set by Repaint and cleared on each non-wait timer tick.
	 */
	static boolean rep = false;
	OnLoadEvents ole;
	public interface  OnLoadEvents
	{
		void OnLoadFirstPage();
	}
	public interface  BackgroundAction
	{
		void onAction();
	}
	private static boolean CriticalMem = false;
	/**
	 * Timer period in ms, used for both the first delay and each repeat, and read only when the
	 * constructor schedules the timer.
	 */
	public static int PageRefrshRate = 100;
	Timer tmrrepaint;
	public PageManager(Activity M, Context c,OnLoadEvents olef) {
		super(c);
		
		Cont = c;
		// A recreated activity builds a new PageManager: the old one's timer stops with it.
		if (Pm != null)
			Pm.tmrrepaint.cancel();
		Pm = this;
		Program = M;
		ole = olef;
		CurentPage = null;
		tmrrepaint = new Timer();
		tmrrepaint.schedule(new TimerTask() {

			@Override
			public void run() {

				// while waiting, only every tenth tick redraws the wait animation
				if (WaitMode) {
					
					waitdelay++;
					if(waitdelay == 10)
					{
						waitdelay = 0;
						postInvalidate();
					}
				} else {

					// Outside wait mode, each tick runs the page's timer action and asks for a
					// full redraw, whether or not anything changed. postInvalidate is needed
					// because this runs on the Timer thread.
					if (CurentPage != null) {
						CurentPage.DoTimerAction();
					}
					postInvalidate();
					rep = false;
					ref++;
					EXData = "" + ref;
				}

			}
		}, PageRefrshRate, PageRefrshRate);

		// Only down and up events are handled here. Returning false passes the event on to
		// onTouchEvent, where the gesture detector turns scrolls into pointerDragged calls.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					pointerPressed((int) me.getX(), (int) me.getY());
				} else if (me.getAction() == MotionEvent.ACTION_UP) {
					pointerReleased((int) me.getX(), (int) me.getY());
				}
				return false;
			}
		});
		
		invalidate();
	}
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Stores the measured size in the static fields that the wait-screen fill uses. Every
            // call to onMeasure then calls OnLoadFirstPage.
            DeviceWidth = MeasureSpec.getSize(widthMeasureSpec);
            DeviceHeight = MeasureSpec.getSize(heightMeasureSpec);
            MeasureGetted = true;
            
            ole.OnLoadFirstPage();
            
    }
	boolean IsTouch() {
		return true;
	}

	boolean hasPointerEvents() {
		return true;
	}
	
	private GestureDetector gestureScanner = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
                // The detector reports later scroll events only if onDown returns true.
                return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
                return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// Only the scroll's current point is passed on; the distance values are not used.
        	PageManager.this.pointerDragged((int)e2.getX(), (int)e2.getY());
        	return true;
        }
});

// allow detection of the touch events
 @Override
 public boolean onTouchEvent(MotionEvent event) {
         return gestureScanner.onTouchEvent(event);   
 }


	/**
	 * Order matters: the old page gets Hided first, then the new page gets Showed and OnPageLoad
	 * with the old page. Passing null hides the current page, and the splash is drawn again.
	 */
	public void Show(BaseCanvas bc) {
		if (CurentPage != null)
			CurentPage.Hided();
		
		BaseCanvas previous = CurentPage;
		
		CurentPage = bc;
		
		if (bc != null) {
			CurentPage.Showed();
			CurentPage.OnPageLoad(previous);
		}
		
		Repaint();

	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With no page yet, the splash is drawn straight on the Android Canvas: loading image,
		// centred icon, and a striped 10-pixel bar 50 pixels above the bottom.
		if (CurentPage == null) {
			try {
				// splash screen with loading progress bar
				Paint p = new Paint();
				p.setColor(Color.rgb(255, 255, 255));
				p.setStyle(Paint.Style.FILL);
				canvas.drawRect(0,
						0, getWidth(), getHeight(), p);
				
					System.gc();
				if (LoadingImage == null)
					LoadingImage = DImage.createImage("/SplashLoading.SCI");

				LoadingImage.Draw(canvas, getWidth() / 2,
						getHeight() - 65, Graphics.HCENTER | Graphics.BOTTOM);

				if (IconImage == null)
					IconImage = DImage.createImage("/Icon.SCI");
				IconImage.Draw(canvas, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			
				p.setColor(Color.rgb(0, 0, 0));
				p.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF( 10, getHeight() - 50 
						, getWidth() + 10 - 20 , getHeight() - 50 + 10 ),  5, 5,p);

				 
				
				p.setColor(Color.rgb(112, 116, 110));
				p.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF( 10, getHeight() - 50, getWidth() + 10 - 20, getHeight() - 50 + 10   ), 
						5, 5,p);
				canvas.clipRect(10, getHeight() - 50, getWidth() + 10 - 20, getHeight() - 50 + 10);
				// Stripes repeat every 13 pixels. Each group draws seven diagonal lines in three
				// shades, each ending 10 pixels left of its start.
				for (int x = 10; x < getWidth() - 10; x += 13) {
					int xx = x;
					p.setColor(Color.rgb(66, 68, 65));
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					xx++;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					xx++;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					
					 
					p.setColor(Color.rgb(82, 85, 81));
					xx++;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					xx -= 4;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					
					p.setColor(Color.rgb(106, 110, 105));
					xx--;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);
					xx += 6;
					canvas.drawLine(xx, getHeight() - 50, xx - 10, getHeight() - 50 + 10,p);

				}

				// The filled width is Loaded percent of the bar width; e.g. a 480-wide view gives
				// m = 460, and Loaded = 50 fills from x 10 to 10 + 230 = 240.
				int m = getWidth()- 20;
				
				canvas.clipRect(0, 0, getWidth(), getHeight());
				p.setColor(Color.rgb(255, 132, 0));
				p.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF( 10, getHeight() - 50, Loaded * m / 100 + 10, getHeight() - 50 + 10 ),  5, 5, p);
				
				// The second pass is clipped to the bar's lower 5 pixels, so only that half is
				// drawn in the darker orange.
				canvas.clipRect(0, getHeight() - 50 + 5, getWidth(), getHeight() - 50 + 5 + 5);
				p.setColor(Color.rgb(203, 105, 0));;
				canvas.drawRoundRect(new RectF( 10, getHeight() - 50 , Loaded * m / 100 + 10 , getHeight() - 50 + 10   ), 
						5, 5, p);
				
			} catch (Exception e) {
			}
		} else {
		// Once a page exists, the splash images are released.
		IconImage = null;
		LoadingImage = null;

		Graphics g = new Graphics(canvas);
		ThemeManager.ReClip(g);
		// Saved for GetLastGraphics; it wraps this frame's Canvas.
		LastMainGraphics = g;

		if (WaitMode) {
			g.setColor(0xF6B44E);
			g.fillRect(0, 0, DeviceWidth, DeviceHeight);
			if (WaitFace == null)
				WaitFace = DImage.createImage("/Wait.png");

			if (Waiton == null)
				Waiton = DImage.createImage("/Waiton.png");

			g.drawImage(WaitFace, getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// The marker sits 29 pixels left of centre, at centre, or 29 pixels right, stepping 0,
			// 1, 2 and back to 0 with each wait frame.
			switch (waitphase) {
			case 0:
				g.drawImage(Waiton, getWidth() / 2 - 29,
						getHeight() / 2 - 3, Graphics.HCENTER
								| Graphics.VCENTER);
				break;
			case 1:
				g.drawImage(Waiton, getWidth() / 2 - 1,
						getHeight() / 2 - 3, Graphics.HCENTER
								| Graphics.VCENTER);
				break;
			case 2:
				g.drawImage(Waiton, getWidth() / 2 + 29,
						getHeight() / 2 - 3, Graphics.HCENTER
								| Graphics.VCENTER);
				break;

			}
			waitphase++;
			if (waitphase == 3) {
				waitphase = 0;
			}

			// the pending action runs once, on the first frame that shows the wait screen
			if (!WaitExecuted) {
				WaitExecuted = true;
				Waitaction.onAction();
				// With WaitMode cleared, the next frame draws whatever page is current once the
				// action has run.
				WaitMode = false;
			}

		} else {

			if (CurentPage == null) {
				try {
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, getWidth(), getHeight());
					
						System.gc();
					
					if (LoadingImage == null)
						LoadingImage = DImage.createImage("/SplashLoading.SCI");

					g.drawImage(LoadingImage, getWidth() / 2,
							getHeight() - 65, Graphics.HCENTER | Graphics.BOTTOM);

					if (IconImage == null)
						IconImage = DImage.createImage("/Icon.SCI");
					g.drawImage(IconImage, getWidth() / 2, getHeight() / 2,
							Graphics.HCENTER | Graphics.VCENTER);

				

					g.setColor(0, 0, 0);
					g.drawRoundRect( 10, getHeight() - 50,
							getWidth() - 20, 10,5,5);

					g.setColor(112, 116, 110);
					g.fillRoundRect( 10, getHeight() - 50,
							getWidth() - 20, 10,5,5);
					g.setClip( 10, getHeight() - 50,
							getWidth() - 20, 10);
					for (int x = 10; x < getWidth() - 10; x += 13) {
						int xx = x;
						g.setColor(66, 68, 65);
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						xx++;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						xx++;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						g.setColor(82, 85, 81);
						xx++;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						xx -= 4;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						g.setColor(106, 110, 105);
						xx--;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);
						xx += 6;
						g.drawLine(xx, getHeight() - 50, xx - 10,
								getHeight() - 50 + 10);

					}

					int m = getWidth() - 20;
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(255, 132, 0);
					g.fillRoundRect(10, getHeight() - 50, Loaded
							* m / 100, 10,5,5);
					g.setClip(0, getHeight() - 50 + 5, getWidth(),
							5);
					g.setColor(203, 105, 0);
					g.fillRoundRect(10, getHeight() - 50, Loaded
							* m / 100, 10,5,5);
					
					ThemeManager.ReClip(g);
					g.setColor(0);
					return;
				} catch (Exception e) {
				}
			}
			IconImage = null;
			LoadingImage = null;
			
			if (CurentPage != null)
			{
				// PostPaint runs after paint, on the same Graphics.
				CurentPage.paint(g);	
				CurentPage.PostPaint(g);
			}
		}
		}
	}
	
	@Override
	public boolean onKeyDown(int k, KeyEvent event) {
		
		Boolean ret=false;
		// Android keys are mapped to the negative codes the pages expect: Enter -5, Menu -7, Back
		// -6. Returning true for these three stops the event from being handled further.
		switch(k)
		{
		case KeyEvent.KEYCODE_ENTER:
			ret=true;
			keyPressed(-5);
			break;
		case KeyEvent.KEYCODE_MENU:
			ret=true;
			keyPressed(-7);
			break;
		case KeyEvent.KEYCODE_BACK:
			ret=true;
			keyPressed(-6);
			break;
		}
		return ret;
	}
	
	protected void keyReleased(int k) {
		if (!WaitMode)
			if (CurentPage != null)
				if (CurentPage.ReleaseKeys(k))
					Repaint();
	}

	/**
	 * The page is repainted only when the page reports a change.
	 */
	protected void keyPressed(int k) {
		if (!WaitMode)
			if (CurentPage != null)
			{
				
			if (CurentPage.HandleKeys(k))	
				Repaint();
			}
	}

	protected void keyRepeated(int k) {
	}

	/**
	 * postInvalidate lets this be called off the UI thread; Pm must already be set.
	 */
	public static void Repaint() {

		PageManager.rep = true;
		Pm.postInvalidate();
	}

	/**
	 * Simulates a full key press by sending the press and then the release.
	 */
	public void KeyEvent(int code) {
		if (!WaitMode) {
			keyPressed(code);
			keyReleased(code);
		}
	}

	/**
	 * The point is recorded before the page gets the event, so pages can read it through
	 * GetLastPressed; in wait mode the event is dropped entirely.
	 */
	public void pointerPressed(int x, int y) {
		if (!WaitMode) {
			LastPressed.X = x;
			LastPressed.Y = y;
			if (CurentPage != null)
				if (CurentPage.Press(x, y))
					Repaint();
		}
	}

	public void pointerReleased(int x, int y) {
		if (!WaitMode) {
			LastReleased.X = x;
			LastReleased.Y = y;
			if (CurentPage != null)
				if (CurentPage.Release(x, y))
					Repaint();
		}
	}

	public void pointerDragged(int x, int y) {
		if (!WaitMode) {
			LastDragged.X = x;
			LastDragged.Y = y;
			if (CurentPage != null)
				if (CurentPage.Drag(x, y))
					Repaint();
		}
	}




	/**
	 * Sets the splash progress percent and redraws.
	 */
	public static void SetLoading(int ld) {
		 Pm.Loaded= ld;
		Repaint();
	}
	
	public static void GcifPourMem()
	{
			System.gc();
	}
	
	public static void DefregMemory()
	{
	}
	
	
	public static boolean iscriticalMem()
	{
		return CriticalMem;
	}
	public static AssetManager asset()
	{
		return Pm.getContext().getAssets();
	}
	 /**
	  * Collapses doubled slashes and removes a leading slash before opening the file from assets;
	  * e.g. "//Icon.SCI" becomes "Icon.SCI". Any failure, including an empty name, returns null.
	  */
	 public static InputStream GetResource(String fn)
	 {
		 InputStream stream = null;
		 if (fn.indexOf("//") != -1)
		 {
			 fn=fn.replaceAll("//", "/");
		 }
		 try
		 {
			 // asset paths are relative, so drop a leading slash
			 if (fn.charAt(0) == '/')
				 fn = fn.substring(1);
			 stream = asset().open(fn);
			 
	        
		 }
		 catch (Exception e) {
		}
		 return stream;
	 }
	/**
	 * Returns the stored Point itself, which later presses overwrite.
	 */
	public Point GetLastPressed()
	{
		return LastPressed;
	}
	public Point GetLastReleased()
	{
		return LastReleased;
	}
	public Graphics GetLastGraphics()
	{
		return LastMainGraphics;
	}
	public Point GetLastDragged() {
		
		return LastDragged;
	}
	
	/**
	 * Input is dropped from this call until onDraw has run the action. A new call replaces any
	 * earlier action that has not run yet.
	 */
	public void DoWaitAction(BackgroundAction BA)
	{
		Waitaction = BA;
		WaitExecuted = false;
		WaitMode = true;
		Repaint();
		
	}
	
	 
}
