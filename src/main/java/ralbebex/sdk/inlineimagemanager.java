/*
 * Maps an image id to its resource path, for example 7 to /Images/7.
 */
package ralbebex.sdk;

public class inlineimagemanager {


	public static String getflepath(int imageid){
		return "/Images/"+imageid;
	}
	public static int[] getimagesarray(int flag){
		return null;
	}
}
