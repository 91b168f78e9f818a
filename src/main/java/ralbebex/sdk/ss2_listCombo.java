/*
 * A combo whose item titles come from a string array that can be replaced, while the five-argument
 * form leaves the focus setting to the base class.
 */
package ralbebex.sdk;

public class ss2_listCombo extends ss2_Combo {
	String[]cont=null;
	public ss2_listCombo(Drawable D, String title, String[]content,int distnce,
			Events ev,boolean s) {
		super(D, title,distnce, ev);	
		cont=content;
		SetFocusable();
	}
	public ss2_listCombo(Drawable D, String title, String[]content,int distnce,
			Events ev) {
		super(D, title,distnce, ev);
		cont=content;
	}
	protected int TitleCount() {
		return cont.length;
	}


	protected String GetTitle(int id) {
		// Out-of-range ids show "?" instead of failing.
		return (id<cont.length)?cont[id]:"?";
	}
	public void RestItems(String nt[])
	{
		cont=nt;
		// Replacing the items resets the selection to the first entry.
		this.selected=0;
		
	}
}
