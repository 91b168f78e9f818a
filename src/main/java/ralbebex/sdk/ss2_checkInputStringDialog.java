/*
 * Builds a modal pop-up with a text box, a check list sized to its items, a multi-line message and
 * a three-button strip along the bottom. The content is made lazily in MakeContainer with the area
 * the pop-up supplies. Confirming passes the text and the check states to Okd without hiding the
 * dialog; cancelling hides it first and then calls Canceled. While the check list has focus, the
 * third strip button becomes a second confirm and the second is hidden; losing focus restores
 * both.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_checkInputStringDialog extends ss2_ContainerPopUp {
	public interface Event
	{
		void Okd(String instr,boolean []Checks);
		void Canceled();
	}
	ss2_Container Container;
	ss2_TextBox textBox;
	ss2_CheckRadioList checklist;
	ss2_StripButton stripButton;
	public ss2_checkInputStringDialog(BaseCanvas B) {
		super(B);
		
	}
	
	public ss2_checkInputStringDialog(BaseCanvas B,int w, int h) {
		super(B,w,h);
		
	}
	@Override
	protected void PostDraw(Graphics g) {
		// Forwards the post-draw pass so the container's children can paint over the frame.
		if(Container!=null)
			Container.PostDraw(g);
		super.PostDraw(g);
	}
	
	public void Show(final String Message,final String Defalut,final String[] Checx,final Event ev)
	{
		Show(new ContenProvider() 
		{
			@Override
			public ss2_Container MakeContainer(int l, int t, int w, int h,
					ss2_ContainerPopUp sender) 
					{
				
						Container=new ss2_Container(ThisComponent(),  l, t, w, h);
						textBox=(ss2_TextBox)Container.Add(new ss2_TextBox(Container, 0, 0, w));
						textBox.SetFocusable();
						textBox.SetFocus();
						textBox.SetText(Defalut);
						// The list gets the height left below the text box and above the strip,
						// capped at one line per item; with h 200, 20 px lines and a 30 px strip
						// that is 130, cut to 60 for three items.
						int lh=h-(CommonPainter.Getft().MaxLineHeight()+20)-ss2_StripButton.GetStripHeight();
					
						if(lh>Checx.length*CommonPainter.Getft().MaxLineHeight())
							lh=Checx.length*CommonPainter.Getft().MaxLineHeight();
						checklist=(ss2_CheckRadioList)Container.Add(new ss2_CheckRadioList(Container, 0, CommonPainter.Getft().MaxLineHeight()+10, w, lh, Checx, true));
						// Moving up or down from the list goes back to the text box in both
						// directions.
						checklist.SetVerticalFocusOrder(textBox, textBox);
						checklist.BgColor=0xebbd57;
						checklist.SetFocusEvent(new FocusEvent() {
							
							@Override
							public void TakeFocus(Components Sender, Components Pre) {
								// stripButton is created further down in this method, and this
								// listener reads it only when focus changes.
								stripButton.ChangeSimpleButton("\u062a\u0627\u06cc\u06cc\u062f",new ss2_StripButton.onclicksimple() {
								
								@Override
								public boolean Clicked() {
									ev.Okd(textBox.GetValues(), checklist.GetStatus());
									return true;
								}
							} , 2);
							stripButton.Hide(1);
							}
							
							@Override
							public void Lostfocus(Components Sender, Components Next) {
								stripButton.ChangeSimpleButton("\u067e\u0627\u06a9", 2,textBox,-8);
								stripButton.Show(1);
							}
								
						});
						
						checklist.SetFocusable();
						
						// The measured message height becomes the label's height, and the label is
						// placed 10 px below the list.
						int messageHeight=CommonPainter.Getft().DrawMultiLine(null, Message, 0, 0, w, 1000);
						ss2_translabel messageLabel=new ss2_translabel(ThisComponent(), 0, checklist.top+checklist.height+10, w, messageHeight, new ss2_translabel.Events() {
							
							@Override
							public void Draw(Graphics g, int l, int t, int w, int h) {
								CommonPainter.Getft().DrawMultiLine(g, Message, l+w, t, w, h);
							
							}
						});
						Container.Add(messageLabel);
						
					Container.SetFocusable();
						
						stripButton=new ss2_StripButton(ThisComponent());
						
						stripButton.left=0;
						// The strip fills the bottom of the area that was excluded from the list's
						// height.
						stripButton.top=h-ss2_StripButton.GetStripHeight();
						stripButton.width=w;
						stripButton.AddSimpleButton("\u0644\u063a\u0648", new ss2_StripButton.onclicksimple() {
							
							@Override
							public boolean Clicked() {
								Hide();ev.Canceled();return true;
							}
						},0);
						
						
						
						stripButton.AddSimpleButton("\u062a\u0627\u06cc\u06cc\u062f",new ss2_StripButton.onclicksimple() {
							
							@Override
							public boolean Clicked() {
								ev.Okd(textBox.GetValues(), checklist.GetStatus());
								return true;
							}
						} ,1);
						stripButton.AddSimpleButton("\u067e\u0627\u06a9", 2,textBox,-8);
						Container.Add(stripButton);
						return Container;
						
					}
		});
	}
	@Override
	public void ClearObjects() {
		// Only the ClearObjects calls are guarded; each reference is set to null whether or not it
		// was set.
		if(stripButton!=null)stripButton.ClearObjects();stripButton=null;
		if(textBox!=null)textBox.ClearObjects();textBox=null;
		if(Container!=null)Container.ClearObjects();Container=null;
		if(checklist!=null)checklist.ClearObjects();checklist=null;
		super.ClearObjects();
	}
}
