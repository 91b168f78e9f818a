/*
 * Base settings-style page: a container of focusable components placed in a centered area, painted
 * over a blue top band and framed by the mask image. Its strip holds a back button and a confirm
 * button. Confirm calls the onok hook, which does nothing here, and then saves the settings store.
 * Subclasses override onok and GetBounds and read combo values through ComboSelected.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newMehrab extends BaseCanvas
{
	@Override
	protected boolean HandleKeys(int Keycode) {
		boolean rv;
		// The base key handling goes first; only keys it does not consume are checked here, and
		// '0' opens help.
		if(super.HandleKeys(Keycode))
			rv= true;
		else if(Keycode=='0')
			{ CommonPainter.loadhelp(this,GA(1819)); rv= true; } else 
		rv=false; 

		return rv;
	}
	
	/**
	 * Runs before the settings are saved, so changes made here are the ones persisted.
	 */
	protected void onok( final BaseCanvas pr)
	{
		
	}
	@Override
	protected void paint(Graphics g)
	{
		g.setColor(0xFEDD98);
		g.fillRect(0,0,getWidth(),getHeight());

		g.setColor(0x3AB5D2);
		g.fillRect(0,0,getWidth(),GA(315));
	g.setColor(0x8DD2E1);
		g.drawLine(0,GA(313),getWidth(),GA(313));
		g.setColor(0xA8DEEB);
		g.drawLine(0,GA(314),getWidth(),GA(314));
		g.setColor(0x92CDCA);
		g.drawLine(0,GA(315),getWidth(),GA(315));
		
		int l=(getWidth()-gi(1).getWidth())/2;
		g.setColor(0xFEDD98);
		g.fillRect(l+1,0,gi(1).getWidth()-2,getHeight());
		
		g.drawImage(gi(0),getWidth()/2,0,Graphics.HCENTER|Graphics.TOP);
		con.Draw(g);
		ThemeManager.ReClip(g);
		// Both side margins below GA(316) are refilled after the container draws, so the mask then
		// frames it on the left and right.
		g.setColor(0xFEDD98);
		g.fillRect(0,GA(316),GA(70)+l,getHeight());
		g.fillRect(l+gi(1).getWidth()-GA(70),GA(316),getWidth(),getHeight());
		ThemeManager.FillGraphic(g, gi(1),0, -1);
		super.paint(g);
	}
	protected Rect_sdk GetBounds()
	{
		int cx=getWidth()/2;
		// The area is GA(296) wide, starts GA(150) left of center, and runs from GA(79) down to
		// the top of the button strip.
		Rect_sdk r=new Rect_sdk(cx-GA(150),GA(79),GA(296),getHeight()-ss2_StripButton.GetStripHeight()-GA(79));
		return r;
	}
	protected int TopGap=0;
	/**
	 * Created full-screen when fields are initialized; the constructor then shrinks it to
	 * GetBounds.
	 */
	protected ss2_Container con=new ss2_Container(this, 0, 0, PageManager.DeviceWidth,PageManager.DeviceHeight-ss2_StripButton.GetStripHeight());
	protected int ComboSelected(int id)
	{
		// Throws ClassCastException if the component with this id is not an ss2_Combo.
		return ((ss2_Combo)con.GetComponentById(id)).GetSelected();
	}
	protected ss2_StripButton sb;
	public newMehrab(final BaseCanvas Par)
	{
		super();
		// TopGap is read by subclasses to place their first component.
		TopGap=MA(110);
		con.BgColor= -1;
		con.AutoPaint=false;
		con.SetRect(GetBounds());
		con.SetFocusable();
		 sb=new ss2_StripButton(this);
	    sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a",new ss2_StripButton.onclicksimple() { @Override public boolean Clicked() { Close();   PageManager.Pm.Show(Par);   return true; } },0);
	    sb.AddSimpleButton("\u062a\u0627\u06cc\u06cc\u062f",new ss2_StripButton.onclicksimple() { @Override public boolean Clicked() { onok(Par); SettingStore.GetIns().saveinrms();  return true; } },1);
	}

	@Override
	protected String ImageById(int id)
	{
		if(id==0)
		    return  ThemeManager.GetGraphicsPath() + "/Settingbg.png";
		if(id==1)
			return  ThemeManager.GetGraphicsPath() + "/SettingMask.png";
		
		return super.ImageById(id);
	}

	
}
