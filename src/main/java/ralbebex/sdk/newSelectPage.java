/*
 * Turns the settings page into a list of buttons. AddButton stacks float buttons in the container,
 * and a click passes the button's Tag to ItemClicked, which subclasses override. The confirm
 * button is hidden, so only the back button remains.
 */
package ralbebex.sdk;

public class newSelectPage extends newMehrab
{
	
	protected void AddButton(final String title,final int id)
	{
		// Buttons are placed at id*35 with a height of at least 35; the first one added is moved
		// to TopGap instead.
		ss2_floatButton fb=new ss2_floatButton(con, title, 15, id,gi(2),id*35, 35,ButtonEvents);
		if (fb.height<35)
			fb.height=35;
		fb.SetFocusable();
		con.Add(fb);
		if(Frst)
			fb.top=TopGap;
		Frst=false;
	}
	
	boolean Frst=true;
	
	/**
	 * Field initializers run after newMehrab's constructor, so AddButton works only once
	 * construction has reached this class.
	 */
	protected ss2_floatButton.Events ButtonEvents=new ss2_floatButton.Events()
	{
		@Override public void OnClick(final ss2_floatButton Sender) { ItemClicked(Sender.Tag); }
	};
	
	
	protected void ItemClicked(final int id )
	{
		
	}
	
	
	public newSelectPage(final BaseCanvas Parent)
	{
		super(Parent);
		sb.Hide(1);
	
	}
	
}
