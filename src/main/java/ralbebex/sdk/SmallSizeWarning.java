/*
 * Shows a full-screen warning text on a light blue background, with a strip of two buttons. The
 * first button closes this canvas and shows newSplash1 through PageManager.Pm; the second exits
 * the MIDlet through CommonPainter.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class SmallSizeWarning extends BaseCanvas {
    public static SmallSizeWarning CAnv;

    public SmallSizeWarning() {
        ss2_StripButton sb = new ss2_StripButton(this);
        sb.AddSimpleButton("ادامه", new ss2_StripButton.onclicksimple() {
            @Override
            public boolean Clicked() {
                // Close runs before the splash is shown. Returning true reports the click as
                // handled.
                Close();
                PageManager.Pm.Show(new newSplash1());
                return true;
            }
        }, 2);
        sb.AddSimpleButton("خروج", new ss2_StripButton.onclicksimple() {
            @Override
            public boolean Clicked() {
                CommonPainter.exitMIDlet();
                return true;
            }
        }, 2);
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0xbce3ef);
        g.fillRect(0, 0, getWidth(), getHeight());
        CommonPainter.Getft().DrawMultiLine(g, "اندازه صفحه نمایش گوشی تلفن همراه شما کوچکتر از آنست که نرم افزار به نحو احسن بر روی آن نمایش داده شود ، آیا جهت ادامه اجرای نرم افزار بر روی این گوشی تمایل دارید؟", getWidth(), 0, getWidth(), getHeight());
        // Called after the background and the text are drawn, so whatever BaseCanvas paints is
        // layered above them.
        super.paint(g);
    }
}
