/*
 * Holds shared UI images in static fields. Each Get_ method loads its resource through
 * DImage.createImage on the first call and caches it in its field, so later calls return the same
 * Image. A failed load leaves the field null, so the getter returns null and tries again on the
 * next call. Init only calls the three CommonPainter font getters and leaves the images to be
 * loaded on demand.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Image;

public class imgProvider {
	public static Image L,Lb,R,Bline,Pcl;
	public static Image Mesbg=null;
	public static Image BT,PB,Book;
	public static Image Comarow,ScrollUp,ScrollDown,Sliderfill,Sliderbgsel,inf;
	public static Image Eslim;
	public static Image Header,TBC,FTBC,LTBC,WTBC,bb,B,WT,WL;
	public static Image knub1,knub2,Sel,MenT,Wait;
	public static Image Footer;
	public static Image menubg,MenB,menusel,Selt,Selectcorner;
	public static Image WarningIcon;
	public static Image Back;
	public static Image Key;
	public static Image Rmenu;
	public static Image Icon1,Icon2,Icon3,Icon4,Icon5;
    public static Image Darklayer;
	public static Image corner,corl,corr;
	public static Image tt,tb,mid, Titcor;
	/**
	 * Backing fields for the corner images; of these, only corner2 is loaded, by Get_CornerL.
	 */
	static Image corner1=null;
	static Image corner2=null;
	static Image corner3=null;
	public static Image Zarebin,Tj;
	public static Image Earth,Glass,OBG,Texticon,TBM,Ptit;
	public static Image ButBgR, ButBgC, ButBgL ;
	public static Image RButBgR, RButBgC, RButBgL ;
	public static Image RihgtArrow;
	public static Image Knob;
	public static Image Radio1,Radio2;
	public static Image MainbgText;
	public static void Init() {
		CommonPainter.Getft();
		CommonPainter.GetWft();
		CommonPainter.GetftSmall();
	}

	
	
	/**
	 * Unlike the button getters, the try sits inside the null check, but a failure still returns
	 * null.
	 */
	public static Image Get_CornerL() {
		if(corner2==null){
				try {
					corner2=DImage.createImage("/CornerL.SCI");	
				} catch (Exception e) {
				}
			}
		return corner2;
	}
	/**
	 * The six button getters follow one pattern, and the R_ resources back the fields prefixed
	 * with R.
	 */
	public static Image Get_ButBgC() {
		try {
			if(ButBgC==null){
				ButBgC= DImage.createImage("/Butons/BC.SCI");
			}
			return ButBgC;
		} catch (Exception e) {

		}
		return null;
	}
	public static Image Get_ButBgR() {
		try {
			if(ButBgR==null){
				ButBgR= DImage.createImage("/Butons/BR.SCI");
			}
			return ButBgR;
		} catch (Exception e) {

		}
		return null;
	}
	public static Image Get_ButBgL() {
		try {
			if(ButBgL==null){
				ButBgL= DImage.createImage("/Butons/BL.SCI");
			}
			return ButBgL;
		} catch (Exception e) {

		}
		return null;
	}
	public static Image Get_RButBgC() {
		try {
			if(RButBgC==null){
				RButBgC= DImage.createImage("/Butons/R_BC.SCI");
			}
			return RButBgC;
		} catch (Exception e) {

		}
		return null;
	}
	public static Image Get_RButBgR() {
		try {
			if(RButBgR==null){
				RButBgR= DImage.createImage("/Butons/R_BR.SCI");
			}
			return RButBgR;
		} catch (Exception e) {

		}
		return null;
	}
	public static Image Get_RButBgL() {
		try {
			if(RButBgL==null){
				RButBgL= DImage.createImage("/Butons/R_BL.SCI");
			}
			return RButBgL;
		} catch (Exception e) {

		}
		return null;
	}

	
}
