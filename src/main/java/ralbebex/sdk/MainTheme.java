/*
 * Provides a theme rooted at /grel/T1/. It adds five image ids, draws a flat header with a tiled
 * mask along its edge, and tiles a layer image over the whole screen. For settings it draws a
 * background image and computes the page box that the base DrawSetting then uses.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class MainTheme extends Theme {
        public MainTheme(){
        super ("/grel/T1/");
    }

    @Override
    protected String ImageByid(int id) {
        
       // Ids not listed here fall through to the base theme's mapping.
       switch(id){
           case 8:
               return "LT.SCI";
                
        case 9:
               return "LB.SCI";
        
        case 10:
             return "HeaderMaskBg.SCI";
             
    case 11:
        return "HeaderMask.SCI";
        
    case 13:
        return "WhiteLayer.png";
       }

       return super.ImageByid(id);
    }



    @Override
    public int DrawHeader(Graphics g) {

        // Callers may pass null to get only the header height, which is one font line plus 10.
        if (g != null){
            DrawHeader(g, CommonPainter.Getft().MaxLineHeight() +10);
        }

        return CommonPainter.Getft().MaxLineHeight() + 10;
    }

        @Override
    public void DrawHeader(Graphics g, int h) {

        if (g != null) {
            ThemeManager.ReClip(g);
            g.setColor(0x48c9ee);
            g.fillRect(0, 0, DevW(), h);

            // The mask image is tiled along the header's bottom edge, and a second image is
            // centred on the same edge.
            for (int i = 0; i < DevW(); i += gi(10).getWidth()) {
                g.drawImage(gi(10), i, h, Graphics.LEFT | Graphics.BOTTOM);
            }

            g.drawImage(gi(11), DevW() / 2, h, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
    
    
        @Override
    public int Color_GetTextBoxSingleBg() {
        return 0x5BAA40;
    }

 
    
        @Override
    public void DrawMateLayer(Graphics g) {

        // Tiles gi(13) over the whole device before the base layer is drawn on top.
        for(int x=0;x<PageManager.DeviceWidth;x+=gi(13).getWidth()){
            for(int y=0;y<PageManager.DeviceHeight;y+=gi(13).getHeight()){
                g.drawImage(gi(13),x,y,Graphics.LEFT|Graphics.TOP);
            }
        }
        
            super.DrawMateLayer(g);
    }
    


    @Override
        public void DrawSettingBg(Graphics g){
        g.setColor(0xb2b5b8);
        g.fillRect(0, 0,PageManager.DeviceWidth, PageManager.DeviceHeight);

    }
    
    @Override
    public void DrawSetting(Graphics g) {

        int iid = 15;
        try {
            Page_left = 15;
            Page_top = 60;

            // Devices wider than 250 use image 16 and a larger page margin.
            if (PageManager.DeviceWidth > 250) {
                iid = 16;
                Page_left = 32;
                Page_top = 119;
            }

            if (g != null) {
                g.setClip(0, 0, PageManager.DeviceWidth, PageManager.DeviceHeight - ss2_StripButton.GetStripHeight());
                g.drawImage(gi(iid), PageManager.DeviceWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
            }

            int t = gi(iid).getHeight();

            if (PageManager.DeviceHeight > gi(iid).getHeight()) {

                // Below the first full copy, the image's top half is repeated in half-height
                // steps, so the pattern continues down the screen.
                for (int y = t; y < PageManager.DeviceHeight; y += (gi(iid).getHeight() / 2)) {
                    if (g != null) {


                        int h = gi(iid).getHeight() / 2;

                        // Keep the tile above the strip buttons.
                        if (y + h > PageManager.DeviceHeight - ss2_StripButton.GetStripHeight()) {

                            h = PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - y;
                        }

                        g.setClip(0, y, PageManager.DeviceWidth, h);
                        g.drawImage(gi(iid), PageManager.DeviceWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    }
                }

            }

            // The page box is computed even when g is null. The left margin grows by half the
            // space beside the centred image: on a 320-wide device with a 300-wide image,
            // Page_left becomes 32 + 10 = 42 and Page_width becomes 320 - 84 = 236.
            Page_height = PageManager.DeviceHeight - ss2_StripButton.GetStripHeight() - Page_top;
            Page_left += (PageManager.DeviceWidth - gi(iid).getWidth()) / 2;
            Page_width = PageManager.DeviceWidth - (Page_left * 2);


            super.DrawSetting(g);
        } finally {

            // Runs on every exit, so the full clip is restored even if drawing throws.
            if (g != null) {
                ThemeManager.ReClip(g);
            }
        }
    }
}
