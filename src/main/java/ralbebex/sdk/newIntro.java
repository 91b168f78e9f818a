/*
 * Opening page: paints a two-color backdrop with the intro image, places three centered date
 * lines, and offers a strip with two buttons, one opening the main menu and one showing the exit
 * page. A timer fires once, two seconds after construction, and shows the popup. The popup exists
 * only when the stored GetDispAmal() setting is 0. ClearObjects tears down the date display, any
 * pending timer and the popup.
 */
package ralbebex.sdk;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class newIntro extends BaseCanvas
{

	@Override
	protected String ImageById(int id)
	{
		if(id==0)
			return
				ThemeManager.GetGraphicsPath()+"/Intro.png";
		return super.ImageById(id);
	}
	ss2_DateDisplayerII DisplayDate;

	
	
	public newIntro()
	{
		StablishButons();

		DisplayDate=new ss2_DateDisplayerII(0,0,0,0,0,0,this);
		// The timer below is scheduled even when no popup is built; in that case startpopup only
		// repaints.
		if(SettingStore.GetIns().GetDispAmal()==0)
		popup=new ss2_TaghvimPopUp(this);
		// show the popup once, two seconds after the page opens
		popupTimer=new Timer(); 
		// The task runs once on the timer thread, then cancels and clears popupTimer so ClearObjects
		// does not cancel it again.
		popupTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				startpopup();
				popupTimer.cancel();
				popupTimer=null;
			}
		}, 2000L);
		
	}
Timer popupTimer=null;
ss2_TaghvimPopUp popup;
	@Override
	public void paint(Graphics g)
	{
		try
		{
		g.setColor(0x3AB5D2);
		g.fillRect(0,0,getWidth(),GA(236));
		g.setColor(0xFEDD98);
		g.fillRect(0,GA(236),getWidth(),getHeight());
		ThemeManager.FillGraphic(g, gi(0),0, -1);
		
		 // Each paint centers every date line at half the width and sets them at the scaled
		 // heights MA(680), MA(747) and MA(817), so the positions are current before super.paint
		 // draws the components.
		 int l=getWidth()/2;
		int t1=MA(680);
		int t2=MA(747);
		int t3=MA(817);
		
		DisplayDate.p1x=l;
		DisplayDate.p2x=l;
		DisplayDate.p3x=l;

		DisplayDate.p1y=t1;
		DisplayDate.p2y=t2;
		DisplayDate.p3y=t3;
		
		super.paint(g);
		}
	catch (Exception e)
	{
	}
		
	}
	private void StablishButons()
	{
		ss2_StripButton sp=new ss2_StripButton(this);
		
		sp.AddSimpleButton("\u06af\u0632\u06cc\u0646\u0647 \u0647\u0627",new ss2_StripButton.onclicksimple() { @Override public boolean Clicked() { Close();  MainMenue m=new MainMenue();PageManager.Pm.Show(m); return true; } },2);
		sp.AddSimpleButton("\u062e\u0631\u0648\u062c",new ss2_StripButton.onclicksimple() { @Override public boolean Clicked() {  Close(); PageManager.Pm.Show(new ExitSms()); return true; } }, 0);
		
	}

	/**
	 * Id 2 only releases the page's objects, while id 0 also calls CommonPainter.smsExit; any
	 * other id does nothing.
	 */
	public void AdvancedButtonPressed(int id)
	{
		if(id==2)
			ClearObjects();
		else
			if(id==0)
			{
				ClearObjects();
				CommonPainter.smsExit();
			}
	}
	private void startpopup()
	{
		if(popup!=null)
		popup.Show();
		Repaint();
	}

	
	@Override public void ClearObjects()
	{
	 	super.ClearObjects();
		if(DisplayDate!=null)
		{
			DisplayDate.ClearObjects();
			DisplayDate=null;
		}
		// Cancelling here keeps startpopup from running after the page has been cleared.
		if(popupTimer!=null)
		{
			popupTimer.cancel();
			popupTimer=null;
		}
		if(popup!=null)
		{
			popup.ClearObjects();
			popup=null;
			CommonPainter.GarbageCollection();
		}
		// Canv is static, so clearing it drops the shared reference to this page.
		Canv=null;
		PageManager.DefregMemory();
	}
	@Override public void Weak()
	{
		PageManager.DefregMemory();
		super.Weak();
	}
	public static newIntro Canv;

}
