/*
 * Loads images from app resources by path. createImage collapses repeated slashes and passes the
 * path to DecodeImage, which picks a loader from the path. Paths starting with ".../" load from
 * /Gr/B/ and are rescaled to the device width. Names containing .jpg, .png or .PNG go straight to
 * Image.createImage, and any other resource is read whole, has its leading bytes unscrambled and
 * is then decoded. The colorize helpers copy an image, replacing the pixels whose RGB is zero with
 * a given color.
 */
package ralbebex.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class DImage
{
	
    private static String[] ImagesName = new String[500];
    private static int[] ImagesData_length = new int[500];
    private static Image[] ImagesData = new Image[500];
    private static int ImageCount = 0;

   /**
    * Collapses each run of slashes to one, so "a//b///c" becomes "a/b/c". Strings without "//" are
    * returned as they are.
    */
   private static String RemoveDualSlash(String s){
	   String s1;
	   
	   if(s.indexOf("//")==-1)
		   s1=s;
	   else{
				boolean Pres=false;
				s1="";
				for(int i=0;i<s.length() ;i++){
					char c=s.charAt(i);
					if(c=='/'){
						if(Pres)
							continue ;
						Pres=true ;
					}else Pres=false ;
					s1+=c;
				}
			}
	   return s1 ;
   }
    public static Image createImage(String in) {
        PageManager.GcifPourMem();
        return DecodeImage(RemoveDualSlash(in));
    }

    public static Image createImageMng(String in) {
        PageManager.GcifPourMem();
        return createImage(RemoveDualSlash(in));
    }

  
    /**
     * Returns the unscrambled resource bytes as a stream, or null if reading fails, because any
     * exception is swallowed.
     */
    private static InputStream GetImageCodedData(String in) {
        InputStream is;

        ByteArrayInputStream ret_val = null;
        try {
            is = PageManager.GetResource(in);
int length=is.available();
byte data[]=new byte[length];
is.read(data, 0, length);
// the first 100 bytes are XOR-scrambled
for (int t = 1; t <= 100; t++) {
    if ((t - 1) == data.length) {
        break;
    }
    int data_number = data[t - 1];
    if (data_number < 0) {
        data_number += 256;
    }

    // Byte t-1 is XORed with 101 - t, so the first byte uses 100 and the hundredth uses 1. The
    // length check above stops early for data shorter than 100 bytes.
    data_number ^= 101 - t;
    data[t - 1] = (byte) data_number;
}
            ret_val = new ByteArrayInputStream(data);
        } catch (Exception e) {
        }

        return ret_val;
    }

  
   

    public static Image DecodeImage(String in) {
        Image img = null;
    
    	if(in.indexOf(".../")==0){
    		in=in.substring(4);
    		Image oi=Image.createImage("/Gr/B/"+in);
    		// The scale divisor is 800 / DeviceWidth. For example, a device 480 wide gives about
    		// 1.667, so an 800 px wide source becomes 480 px.
    		double pw=PageManager.DeviceWidth ;
    		pw=800.0/pw;
    		img= Image.createImage(oi, (int)(oi.getWidth()/pw), (int)(oi.getHeight()/pw));
    	}else{
        try {
            // A leading slash is dropped before loading.
            if (in.charAt(0) == '/') {
                in = in.substring(1);
            }

            // Only the name picks the loader, and the match is case-sensitive for jpg, so ".JPG"
            // falls through to the unscrambling branch.
            if (in.indexOf(".jpg") != -1) {
                img = Image.createImage(in);
            } else if (in.indexOf(".png") != -1) {
                img = Image.createImage(in);
            } else if (in.indexOf(".PNG") != -1) {
                img = Image.createImage(in);
            } else {
                InputStream is;

                is = PageManager.GetResource(in);
                int length=is.available();
                byte data[]=new byte[length];
                is.read(data, 0, length);
                is.close();

                // the first 100 bytes are XOR-scrambled
                for (int t = 1; t <= 100; t++) {
                    if ((t - 1) == data.length) {
                        break;
                    }
                    int data_number = data[t - 1];
                    if (data_number < 0) {
                        data_number += 256;
                    }

                    data_number ^= 101 - t;
                    data[t - 1] = (byte) data_number;
                }
                // Decodes the whole buffer after it has been unscrambled in place.
                img =Image.createImage(data, 0, length);

            }

        } catch (Exception e) {
           e.getMessage();
        }
    	}
        return img;
    }
    public static Image 	colorize(Image img, int Col){
        Bitmap bitmap=  img.Getbmp();
        int width=bitmap.getWidth() ;
        int height=bitmap.getHeight() ;
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int x = 0; x < pixels.length; ++x) 
        {
        	// Only pixels whose RGB is zero are replaced. Col is ORed onto the kept alpha byte, so
        	// any alpha bits in Col merge into it.
        	if((pixels[x] & 0xFFFFFF)==0)
        		pixels[x] = (pixels[x] & 0xFF000000) | Col;
           
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);	    
        
        return new Image(dest);
    }
   
    public static Image CreateImageColorize(String Filename,int Color){
        Image img=createImage(Filename);
        return colorize(img,Color);
    }
    /**
     * A color of 0 returns the same image object; any other color yields a recolored copy.
     */
    public static Image CreateImageColorize_BlackBase(Image img,int Color){
        if(Color==0)
            return img ;
        else
        return colorize(img,Color);
    }

}
