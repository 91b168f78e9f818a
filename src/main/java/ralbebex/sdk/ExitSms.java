/*
 * Canvas that shows an ss2_ExitSmsPopUpII when built and paints a solid background under the base
 * drawing.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ExitSms extends BaseCanvas
{
	ss2_ExitSmsPopUpII esm = new ss2_ExitSmsPopUpII(this);

	public ExitSms()
	{
		esm.Show();
	}

	protected void paint(Graphics g)
	{
		g.setColor(12379119);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}

}
