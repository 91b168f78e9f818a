/*
 * Pop-up that shows a text with a strip of buttons along its bottom, either as a two-button dialog
 * reporting a yes or no answer or as a one-button message. ShowDialog and ShowMessage store the
 * text and callback, then call Show. DrawContent builds the strip on its first draw and Hide
 * discards it, so each showing builds buttons for its own mode. Key and pointer input go to the
 * strip only while state is 2, and are consumed then.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_DialogPopUp extends ss2_Pop {
	public ss2_DialogPopUp(Drawable D) {
		super(D);
	}
	public void Weak() {
		super.Weak();
	}
	public ss2_DialogPopUp(Drawable D,int w,int h) {
		super(D,w,h);
	}
	ss2_StripButton buttonStrip=null;
	String Message=null;
	DialogEvents dialogEvents=null;
	MessageEvents messageEvents=null;
	public interface DialogEvents{
		public void OnClose(boolean Yes);
	}
	public interface MessageEvents{
		public void OnOk();
	}
	public void ShowDialog(String Message,DialogEvents de){
		dialogEvents=de;
		this.Message=Message;
		Show();
	}
	public void ShowMessage(String Message,MessageEvents me){
		// DrawContent picks the single-button layout because dialogEvents is cleared here.
		// ShowDialog leaves messageEvents as it was.
		dialogEvents=null;
		messageEvents=me;
		this.Message=Message;
		Show();
	}
	int kd=-1;
	protected void DrawContent(Graphics g,int l,int t,int w,int h){
		if (buttonStrip==null){
			buttonStrip=new ss2_StripButton(null);
			if (dialogEvents!=null){
				// The button added with 0 reports OnClose(false) and the one added with 2 reports
				// OnClose(true). Either click hides the pop-up.
				buttonStrip.AddSimpleButton("\u062e\u06cc\u0631", new ss2_StripButton.onclicksimple() {
					
					public boolean Clicked() {
						if (dialogEvents!=null)
						dialogEvents.OnClose(false);
						Hide();
						return true;
					}
				},0);
				buttonStrip.AddSimpleButton("\u0628\u0644\u06cc", new ss2_StripButton.onclicksimple() {

					public boolean Clicked() {
						if (dialogEvents!=null)
						dialogEvents.OnClose(true);
						Hide();
						return true;
					}
				},2);
			}
			else{
				buttonStrip.AddSimpleButton("\u062a\u0627\u06cc\u06cc\u062f", new ss2_StripButton.onclicksimple() {

					public boolean Clicked() {
						if (messageEvents!=null)
						messageEvents.OnOk();
						Hide();
						return true;
					}
				},1);
			}
		}
		buttonStrip.SetRect(l, t+h-ss2_StripButton.GetStripHeight(), w, ss2_StripButton.GetStripHeight());
		// The text is drawn with the right edge l+w passed as its x.
		CommonPainter.Getft().DrawMultiLine(g, Message,l+w, t, w, h);
		buttonStrip.Draw(g);
		super.DrawContent(g,l,t,w,h);
	}
	protected void Hide(){
		if (buttonStrip!=null){
			buttonStrip.ClearImages();
			buttonStrip.ClearObjects();
			buttonStrip=null;
		}
		super.Hide();
	}
	public boolean HandleKeys(int key) {
		if (state!=2) return false;
		if (buttonStrip.HandleKeys(key)) return true;
		return true;
	}
	public boolean ReleaseKeys(int key) {
		if (state!=2) return false;
		if (buttonStrip.ReleaseKeys(key)) return true;
		return true;
	}
	protected boolean Press(int x, int y) {
		if (state!=2) return false;
		buttonStrip.Press(x, y);
		return true;
	}
	protected boolean Release(int x, int y) {
		if (state!=2) return false;
		buttonStrip.Release(x, y);
		return true;
	}
	
}
