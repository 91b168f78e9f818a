/*
 * Base for drawable containers and components: it caches images per runtime class and id in one
 * static vector, draws image slices, tiled fills and nine-part boxes, and moves focus among the
 * components returned by GetPartnerComponents. Most layout, component and timer methods here
 * return 0, -1 or null, or do nothing. Image lookup and focus traversal give results only when
 * ImageById and GetPartnerComponents return something other than null. Image paths are built from
 * ImageById names using prefix rules and ThemeManager folders. GA, MA and GP forward values to
 * ThemeManager scale helpers.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Drawable{

	/**
	 * Shared by every Drawable instance and subclass, with entries told apart by owning runtime
	 * class and id. Because it is shared, ClearImages empties the cache for all of them.
	 */
	static Vector ImageSet = null;
	/**
	 * Computed for each instance at construction as GA(10), which is ThemeManager.GetAspected(10).
	 */
	public int ElemntDistance = GA(10);
	boolean TimerSuspended = false;

	protected boolean HasFocusAbility = false;

	/**
	 * Prefix used for ImageById names that carry no ~, * or ? marker.
	 */
	String ImageRelativePath = "/com/";

	public int GetClientHeight()
	{
		return 0;
	}

	public int GetClientWidth()
	{
		return 0;
	}

	public int RegisterComponent(Components com)
	{
		return -1;
	}

	public int RemoveComponent(Components com)
	{
		return -1;
	}

	protected void paint(Graphics g)
	{}

	public void Repaint()
	{

	}

	/**
	 * Base returns null. GetFocused checks for null, but DisableOthers, GetNextFocus and
	 * GetPreFocus call size() on the result directly, so they need a non-null vector.
	 */
	public Vector GetPartnerComponents()
	{
		return null;
	}

	public timerStore RegisterTimer(int interval,timerStore.timerManager tg)
	{
		return null;
	}

	public boolean RemoveTimerRegistered(timerStore ts){
		return false;
	}

	public void SetFocusable(){
		HasFocusAbility=true;
	}

       public boolean HasFocusAbility(){
    	    return HasFocusAbility;
       }

       public void AreaChanged(Components c){}

       public Rect_sdk GetBox(){
    	   return null;
       }

       public void BringFirst(Components c){}
       /**
        * Cache entry holding the runtime class that loaded the image, its id and the loaded image.
        */
       private class ImagesSet_Node{
    	   Class Classname;
    	   Image Img=null;
    	   int id=0;
       }

       /**
        * Looks for an entry with this id and the caller's exact runtime class first, so two
        * subclasses using the same id get separate images. On a miss it builds a path from
        * ImageById, loads the image and caches it.
        */
       protected Image gi(int id){
    	   Image img;
    	   if (ImageSet == null) {
			ImageSet = new Vector();
		}

		for (int i = 0; i < ImageSet.size(); i++) {
			ImagesSet_Node is=(ImagesSet_Node)ImageSet.elementAt(i);
			if (is.id == id && is.Classname == this.getClass()) {
				return is.Img;
			}
		}

		// A null name means no image, and nothing is cached, so the next call asks again.
		if (ImageById(id) == null) {
			return null;
		}
		String inn = ImageById(id);

		// "~" marks an absolute path, "*" the theme font folder, "?" the theme graphics folder
		String path = ImageRelativePath + inn;
		// ~ counts only as the first character. * and ? are matched anywhere, but only the first
		// character is dropped. Example: "?bg" becomes GetGraphicsPath() + "/bg".
		if (inn.indexOf("~") == 0) {
			inn = inn.substring(1);
			path = inn;
		} else if (inn.indexOf("*") != -1) {
			inn = inn.substring(1);
			path = ThemeManager.GetGraphicsFontPath() + "/" + inn;
		}else if (inn.indexOf("?") != -1) {
			inn = inn.substring(1);
			path = ThemeManager.GetGraphicsPath() + "/" + inn;
		}

		// The check ignores case: a name without .png or .sci anywhere gets ".SCI" appended, so
		// the name "btn" loads "/com/btn.SCI".
		if (!(path.toLowerCase().indexOf(".png") != -1 || path.toLowerCase().indexOf(".sci") != -1)) {
			path = path + ".SCI";
		}

		// The entry is stored with whatever DImage.createImage returns, and later calls for the
		// same class and id reuse it without reloading.
		ImagesSet_Node in=new ImagesSet_Node();
		in.Img=DImage.createImage(path);
		in.Classname=this.getClass();
		in.id=id;
		ImageSet.addElement(in);
		return in.Img;

       }

       /**
        * Applies the * and ? folder rules of gi, but not the ~ rule, the /com/ prefix or the
        * extension default.
        */
       protected String CorrectImagePath(String inn){
    	   if (inn.indexOf("*") != -1) {
				inn = inn.substring(1);
				inn = ThemeManager.GetGraphicsFontPath() + "/" + inn;
			}else if (inn.indexOf("?") != -1) {
				inn = inn.substring(1);
				inn = ThemeManager.GetGraphicsPath() + "/" + inn;
			}

           return inn;
       }

       /**
        * Removes only the first entry matching this class and id and reports whether one was
        * found. The next gi call for that id loads the image again.
        */
       protected boolean RemoveImageById(int id){
    	   if (ImageSet != null) {

    		   for (int i = 0; i < ImageSet.size(); i++) {
    			   ImagesSet_Node is = (ImagesSet_Node) ImageSet.elementAt(i);
    			   if (is.id == id && is.Classname == this.getClass()) {
    				   ImageSet.removeElementAt(i);
    				   return true;
    			   }
    		   }
    	   }else {
    		return false;
    	}

    	   return false;
       }
       /**
        * Base maps no id to a name, so gi returns null here for every id.
        */
       protected String ImageById(int id){
    	   return null;
       }

       protected void ClearImages(){
    	   if (ImageSet != null) {
			ImageSet.removeAllElements();
		}
       }

	public void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey)
	{
		DrawPieceLeft(g, img, x, y, w, h, imagex, imagey, 1);
	}

	public void DrawPieceLeft(Graphics g, Image img, int x, int y)
	{
		DrawPieceLeft(g, img, x, y, 1);
	}

	public void DrawPieceLeft(Graphics g, Image img, int x, int y, int iteration)
	{
		DrawPieceLeft(g, img, x, y, img.getWidth(), img.getHeight(), 0, 0, iteration);

	}

	public void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey, int iteration)
	{
		DrawPieceLeft(g, img, x, y,w, h, imagex, imagey,iteration ,0,0, 0, 0);
	}

	/**
	 * Clips to the destination rectangle and draws the image shifted by (imagex, imagey), so the
	 * source area starting at that point appears at (x, y). An extra clip with zero area is
	 * ignored. The image is drawn iteration times at the same place.
	 */
	public void DrawPieceLeft(Graphics g, Image img, int x, int y, int w, int h, int imagex, int imagey, int iteration, int clipx, int clipy, int clipw, int cliph)
	{
		g.setClip(x, y, w, h);

		if (clipw * cliph != 0) {
			g.clipRect(clipx, clipy, clipw, cliph);
		}

		for (int i = 0; i < iteration; i++) {
			g.drawImage(img, x - imagex, y - imagey, Graphics.LEFT | Graphics.TOP);
		}

		ThemeManager.ReClip(g);
	}

	public void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx,
			int imgy, int imgw, int imgh)
	{
		DrawConsequencal(g, img, clipx, clipy, clipw, cliph, imgx, imgy, imgw, imgh, 1);
	}

	public void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx,
			int imgy, int imgw, int imgh,int iteration)
	{
		DrawConsequencal(g, img, clipx, clipy, clipw, cliph, imgx, imgy, imgw, imgh,iteration, 0, 0, 0, 0);
	}

	/**
	 * Tiles the area of size clipw by cliph with the imgw by imgh source piece at (imgx, imgy),
	 * cutting the last column and row short. Example: clipw 25 and imgw 10 give columns at clipx,
	 * +10 and +20 with widths 10, 10 and 5. An empty area or a zero piece size draws nothing. clx
	 * to clh pass through as the extra clip.
	 */
	public void DrawConsequencal(Graphics g, Image img, int clipx, int clipy, int clipw, int cliph, int imgx,
			int imgy, int imgw, int imgh,int iteration, int clx, int cly, int clw, int clh)
	{
		if (clipw > 0 && cliph > 0) {
			int tx = clipx + clipw;
			if (imgw != 0 && imgh != 0) {
				for (int xs = clipx; xs < tx; xs = xs + imgw) {
					int cw = imgw;
					if (xs + cw > tx) {
						cw = tx - xs;
					}

					int ty = clipy + cliph;
					for (int ys = clipy; ys < ty; ys = ys + imgh) {
						int ch = imgh;
						if (ys + ch > ty) {
							ch = ty - ys;
						}

						DrawPieceLeft(g, img, xs, ys, cw, ch, imgx, imgy, iteration, clx, cly, clw, clh);
					}
				}
			}
		}
	}

	/**
	 * Paints four bands from the device edges to r (above, left, right and below), sized by the
	 * PageManager device dimensions. The bands overlap at the corners.
	 */
	public void FillOutsides(Graphics g, int color, Rect_sdk r)
	{
		ThemeManager.ReClip(g);
		g.setColor(color);
		g.fillRect(0, 0, PageManager.DeviceWidth, r.top);
		g.fillRect(0, 0, r.left, PageManager.DeviceHeight);
		g.fillRect(r.GetRight(), 0, PageManager.DeviceWidth - r.GetRight(), PageManager.DeviceHeight);
		g.fillRect(0, r.GetBottom(), PageManager.DeviceWidth, PageManager.DeviceHeight - r.GetBottom());
	}

	/**
	 * Clears Focused on every focused partner except Com and passes Com to each one's DisFocused.
	 */
	public void DisableOthers(Components Com)
	{
		Vector v=GetPartnerComponents();
		for(int i=0;i<v.size();i++){
			Components c= (Components) v.elementAt(i);
			if (c != Com && c.Focused) {
				c.Focused=false;
				c.DisFocused(Com);
			}
		}
	}


	/**
	 * Returns the first partner that is both enabled and focused. Failing that, it returns the
	 * first partner whatever its state.
	 */
	public Components GetFocused(){
		Vector v=GetPartnerComponents();
		if (v == null) {
			return null;
		}

		for(int i=0;i<v.size();i++){
			Components c=(Components)v.elementAt(i);
			if(c.Enable && c.Focused)
				return c;
		}
		return (Components)v.elementAt(0);
	}

	/**
	 * Moves forward to the next enabled, focusable partner after cm. Example: with focusable [A,
	 * B, C] and cm C, it wraps to A. If cm is not among the enabled focusable partners, cm itself
	 * is returned.
	 */
	public Components GetNextFocus(Components cm)
	{
		boolean found = false;
		Vector v = GetPartnerComponents();
		Components res = null;

		for (int i = 0; i < v.size(); i++) {
			Components c = (Components) v.elementAt(i);
			if (c.Enable && c.HasFocusAbility()) {
				if (found) {
					res = c;
					return res;
				} else if (c == cm)
					found = true;
			}
		}

		// Reached when cm was the last candidate: wraps to the first candidate, which may be cm
		// itself.
		if (found)
			for (int i = 0; i < v.size(); i++)
				if (((Components) v.elementAt(i)).Enable && ((Components) v.elementAt(i)).HasFocusAbility()) {
					res = (Components) v.elementAt(i);
					return res;
				}

		res = cm;
		return res;

	}

	/**
	 * Moves back to the enabled, focusable partner before cm, or wraps to the last one in the
	 * vector when none comes before it. Example: with [A, B, C] and cm A, it returns C. Returns
	 * null if cm is not an enabled focusable partner.
	 */
	public Components GetPreFocus(Components cm)
	{
		Vector v = GetPartnerComponents();
		Components res = null;
		Components precom = null;
		for (int i = 0; i < v.size(); i++) {
			Components c = (Components) v.elementAt(i);
			if (c.Enable && c.HasFocusAbility()) {
				if (c != cm) {
					precom = c;
				} else {

					if (i == 0 || precom == null) {
						for (int j = v.size() - 1; j >= 0; j--) {
							Components cc = (Components) v.elementAt(j);
							if (cc.Enable && cc.HasFocusAbility()) {
								res = (Components) v.elementAt(j);
								return res;
							}
						}
					}

					res = precom;
					return res;
				}
			}
		}

		return res;
	}

	public int GetEffectiveTop()
	{
		return 0;
	}

	public int GetEffectiveLeft()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	/**
	 * Nine-part frame in which lw, th, rw and bh are the left, top, right and bottom border sizes
	 * inside the image. Corners are copied once, and the edges tile the image's middle strips
	 * along the sides, so a box larger than the image grows by repetition.
	 */
	public void DrawBoxBorders(Graphics g, Image img, int lw, int th, int rw, int bh, int x, int y, int w, int h)
	{
		DrawPieceLeft(g, img, x, y, lw, th, 0, 0);
		DrawPieceLeft(g, img, x + w - rw, y, rw, th, img.getWidth() - rw, 0);
		DrawPieceLeft(g, img, x, y + h - bh, lw, bh, 0, img.getHeight() - bh);
		DrawPieceLeft(g, img, x + w - rw, y + h - bh, rw, bh, img.getWidth() - rw, img.getHeight() - bh);

		DrawConsequencal(g, img, x, y + th, lw, h - th - bh, 0, th, lw, img.getHeight() - bh - th);
		DrawConsequencal(g, img, x + w - rw, y + th, rw, h - th - bh, img.getWidth() - rw, th, rw,
				img.getHeight() - bh - th);
		DrawConsequencal(g, img, x + lw, y, w - rw - lw, th, lw, 0, img.getWidth() - rw - lw, th);
		DrawConsequencal(g, img, x + lw, y + h - bh, w - rw - lw, bh, lw, img.getHeight() - bh, img.getWidth() - rw
				- lw, bh);

		ThemeManager.ReClip(g);
	}

	/**
	 * Fills the inner area with Color first, then draws the frame over it.
	 */
	public void DrawBoxSolidFill(Graphics g, Image img, int lw, int th, int rw, int bh, int x, int y, int w, int h,
			int Color)
	{

		ThemeManager.ReClip(g);
		g.setColor(Color);
		g.fillRect(x + lw, y + th, w - rw - lw, h - bh - th);
		DrawBoxBorders(g, img, lw, th, rw, bh, x, y, w, h);
		ThemeManager.ReClip(g);
	}

	/**
	 * Draws the frame as DrawBoxBorders does, then also tiles the image's centre part over the
	 * inner area.
	 */
	public void DrawFillBox(Graphics g, Image img, int lw, int th, int rw, int bh, int x, int y, int w, int h)
	{
		DrawBoxBorders(g, img, lw, th, rw, bh, x, y, w, h);
		DrawConsequencal(g, img, x + lw, y + th, w - lw - rw, h - bh - th, lw, th, img.getWidth() - lw - rw,
				img.getHeight() - bh - th);
		ThemeManager.ReClip(g);
	}

	public int GA(int v)
	{
		return ThemeManager.GetAspected(v);
	}

	public int MA(int v)
	{
		return ThemeManager.MultAspect(v);
	}

	public int GP(int v)
	{
		return ThemeManager.GetGraphicalAspect(v);
	}

}
