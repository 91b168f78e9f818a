/*
 * Shows one help image, chosen by a numeric code, inside a vertically scrolling view. The view is
 * framed by the theme's mask image, with a strip holding a single button that closes the page and
 * shows the calling page again. The constructor builds the sliding view from image 0. paint draws
 * the backdrop, then the view, then the mask over it.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newHelpAbout extends BaseCanvas
{
	@Override protected String ImageById(int id)
	{
		if(id==0)
			return  ThemeManager.GetGraphicsPath() + "/"+img+".png";
		if(id==1)
			return  ThemeManager.GetGraphicsPath() + "/SettingMask.png";
		return super.ImageById(id);
	}
	protected ss2_StripButton sb;
	int img=0;
	public newHelpAbout(final BaseCanvas Par,int code,int pos)
	{
		super();
		// img must be set before gi(0) is first used below, because ImageById builds image 0's
		// path from it; for example, code 3 loads "3.png" from the theme folder.
		img=code;
		slidingImage=new ss2_SlidingImage(ThisPage(),(getWidth()-gi(0).getWidth())/2,GA(54),gi(0).getWidth(), PageManager.DeviceHeight-ss2_StripButton.GetStripHeight()-GA(54),gi(0));
		// With AutoPaint off, the view is drawn only by the explicit Draw call in paint, between
		// the backdrop and the mask.
		slidingImage.AutoPaint=false;
		// The start position is given in page coordinates, so the view's own top offset GA(54) is
		// subtracted.
		slidingImage.SetTop(pos-GA(54));
		slidingImage.BgColor=0xFEDD98;
		sb=new ss2_StripButton(this);
		sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a" ,new ss2_StripButton.onclicksimple() { @Override public boolean Clicked() { Close();   PageManager.Pm.Show(Par);   return true; } }, 0);
	}
	@Override
	protected void paint(Graphics g)
	{
		g.setColor(0xFEDD98);
		g.fillRect(0,0,getWidth(),getHeight());
		g.setColor(0x3AB5D2 );
		g.fillRect(0,0,getWidth(),GA(315));
		g.setColor(0x8DD2E1);
		g.drawLine(0,GA(313),getWidth(),GA(313));
		g.setColor(0xA8DEEB);
		g.drawLine(0,GA(314),getWidth(),GA(314));
		g.setColor(0x92CDCA);
		g.drawLine(0,GA(315),getWidth(),GA(315));
		// l is the left edge of the centered mask image; the column inside it, less one pixel on
		// each side, is filled with the background color.
		int l=(getWidth()-gi(1).getWidth())/2;
		g.setColor(0xFEDD98);
		g.fillRect(l+1,0,gi(1).getWidth()-2,getHeight());
		
		g.drawImage(gi(1),getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
		slidingImage.Draw(g);
		// After the view draws, the left margin below GA(316) is refilled, and the mask is painted
		// last so it covers the view's edges.
		ThemeManager.ReClip(g);
		g
				.setColor(0xFEDD98);
		g
				.fillRect(0,GA(316),GA(70)+l,getHeight());
		ThemeManager.FillGraphic(g, gi(1),0, -1);
			
		super.paint(g);
	}
	ss2_SlidingImage slidingImage;
	
}
