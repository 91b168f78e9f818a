/*
 * Shows a preview of entry `ay` of item `so` in a text display and lets the user choose one of
 * three content options in a combo. `SetupTextPreview` rebuilds `Text` and the display each time a
 * combo choice is committed, and once at the end of the constructor, after `lc` exists. The label
 * below the combo reads `Text` when it draws, so its count follows the latest preview. Confirm
 * hands `Text` to `newEnteringDestNumSend_V2`, and Back closes the page and shows `own`.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class newSelectTextQuranForSend extends BaseCanvas{
	int so=0,ay=0;
	String Text="";
	ss2_TextDisplay td;
	ss2_listCombo lc;
	
	public newSelectTextQuranForSend(final BaseCanvas own,final int mode, int soreh, int ayeh) {
        so=soreh;
        ay=ayeh;
    	ss2_StripButton sb = new ss2_StripButton(this);
    	sb.AddSimpleButton("بازگشت",new ss2_StripButton.onclicksimple() {
			public boolean Clicked() {
	           Close(); 
	           PageManager.Pm.Show(own);
				 return true;
			}
    	}, 0);
    	
    	sb.AddSimpleButton("تایید",new ss2_StripButton.onclicksimple() {
			public boolean Clicked() {
				// Only modes 0 and 1 do anything; any other mode leaves the page open but still
				// reports the click as handled.
				switch (mode)
				{
				case 0:
				case 1:
				{
					  Close();
					  // The boolean is true only for mode 0, so mode 1 passes false.
					  newEnteringDestNumSend_V2 s = new newEnteringDestNumSend_V2(Text,(mode==0),own);
					  PageManager.Pm.Show(s); 
					  break;
				}
					
				}
				 return true;
			}
	    	}, 2);
    	// The display starts at x 5, y 4, is `getWidth()`-10 wide and fills half the canvas
    	// height.
    	td = new ss2_TextDisplay(this, 5,4, this.getWidth()-10, this.getHeight()/2,CommonPainter.Getft(),null);
    	final String[] content = {"متن","ترجمه","متن و ترجمه"};
    	lc = new ss2_listCombo(this, "نوع ارسال", content, 10,new ss2_Combo.Events() {
			
			@Override
			public void ItemchangedCommite(int id) {
				SetupTextPreview();
			}

			@Override
			public void ItemchangedinList(int id) {
				
			}
			
			@Override
			public void ListVisibilityChnaged(boolean Showed) {
				
			}
		});
    	// The combo sits 10 pixels below the display's half-height area; the label goes 10 pixels
    	// under the combo and is two font lines tall.
    	lc.top = this.getHeight()/2 + 10;
    	lc.ShowComboFlashes = true;
    	new ss2_translabel(this, 10, lc.Botton()+10, getWidth() - 20,CommonPainter.Getft().MaxLineHeight()*2, new ss2_translabel.Events() {
			public void Draw(Graphics g, int l, int t, int w, int h) {
				// Mode 0 shows a message count from `SmsComposer` and mode 1 a size from
				// `mmsSender`; other modes draw nothing.
				if(mode==0)
				CommonPainter.Getft().DrawMultiLine(g,"تعداد پیامک : "+SmsComposer.GetMessagecount(Text),l+w,t,w,h);
				else if (mode ==1)
					CommonPainter.Getft().DrawMultiLine(g,"حجم پیام : "+mmsSender.GetMessagecount(Text),l+w,t,w,h);
				
			}
		});
    	
    	SetupTextPreview();
	}
	
	private void SetupTextPreview(){
		
	int content = lc.GetSelected();
	// Selected index 0, 1 or 2 follows the order of the `content` array; each case appends the
	// item name with its marks stripped by `remErab` after a newline.
	switch(content){
	case 0:
	   
		Text  = PrepareForSMS(DoaTextManager.GetAyeh(so, ay))+"\n "+TextDrawer.remErab(NewSovarList.getSimplesornameSFull(so));
		break;
	case 1:		   
		Text = TextDrawer.remErab(DoaTextManager.GetAyehMeaning(so, ay))+"\n "+TextDrawer.remErab(NewSovarList.getSimplesornameSFull(so));
		break;
	case 2:
		   
		Text = PrepareForSMS(DoaTextManager.GetAyeh(so, ay))+"\n"+TextDrawer.remErab(DoaTextManager.GetAyehMeaning(so, ay))+"\n "+TextDrawer.remErab(NewSovarList.getSimplesornameSFull(so));
		break;
	
	} 
	FileArray fileArray = TextDrawer.StrToFA(Text);
	td.Show(fileArray, 0, Text.length());
	// This background color is the same value `paint` fills the canvas with.
	td.Backcolr = 0xbce3ef;
	
	}
	private String RemoveChar(String s,char c){
		return QuranicFont.RemoveChar(s, c) ;
	}
	
	/**
	 * Removes fourteen fixed code points, replaces two others, and adjusts the last character. It
	 * then swaps two more code points and finally strips marks with `QuranicFont.remErab`.
	 */
	private String PrepareForSMS(String QuranWord){
		 QuranWord = RemoveChar(QuranWord,'\u0610');
		   QuranWord = RemoveChar(QuranWord,'\u0613');
		   QuranWord = RemoveChar(QuranWord,'\u0615');
		   QuranWord = RemoveChar(QuranWord,'\u061e');
		   QuranWord = RemoveChar(QuranWord,'\u06d6');
		   QuranWord = RemoveChar(QuranWord,'\u06d7');
		   QuranWord = RemoveChar(QuranWord,'\u06d8');
		   QuranWord = RemoveChar(QuranWord,'\u06d9');
		   QuranWord = RemoveChar(QuranWord,'\u06da');
		   QuranWord = RemoveChar(QuranWord,'\u06dc');
		   QuranWord = RemoveChar(QuranWord,'\u06e8');
		   QuranWord = RemoveChar(QuranWord,'\u06bc');
		   QuranWord = RemoveChar(QuranWord,'\u0640');
		   QuranWord = RemoveChar(QuranWord,'\u066e');
		   QuranWord = QuranWord.replace('\u064a', '\u06cc');
		   QuranWord = QuranWord.replace('\u0643', '\u06a9');
		  
		   // If the last character is one of two specific code points and the previous character,
		   // ignoring marks, is one of two letters, that last character is dropped. Otherwise the
		   // final character stays and is converted by the replacements below.
		   if (((QuranWord.charAt(QuranWord.length()-1) != '\u06e5')))
			   if (((QuranWord.charAt(QuranWord.length()-1) != '\u06e6')))
					;
			   else
				 {
				   char beforChar = QuranicFont.BeforeCharNoErab(QuranWord, QuranWord.length()-1);
				   if (beforChar == '\u0647' || beforChar == '\u0629')
				   QuranWord = QuranWord.substring(0, QuranWord.length()-1);
				 }
			  else
				 {
				    char beforChar = QuranicFont.BeforeCharNoErab(QuranWord, QuranWord.length()-1);
					   if (beforChar == '\u0647' || beforChar == '\u0629')
				    QuranWord = QuranWord.substring(0, QuranWord.length()-1);
				 }
		   QuranWord = QuranWord.replace('\u06e6', '\u06cc');
		   QuranWord = QuranWord.replace('\u06e5', '\u0648');
		   QuranWord = QuranicFont.remErab(QuranWord);
		   return QuranWord;
	}
	@Override
	protected void paint(Graphics g) {
		g.setColor(0xbce3ef);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// Order matters: background first, then child controls, then the border drawn around `td`
		// on top.
		super.paint(g);
		Theme.DrawRect(g, this.td, 0xcdc1ab);
		
	}
	@Override
	protected boolean HandleKeys(int Keycode) {
		boolean b;
		// Key 0 opens the help page only when the base class has not already consumed it.
		if(super.HandleKeys(Keycode))b= true;
		else if(Keycode ==Canvas.KEY_NUM0){
				CommonPainter.loadhelp(this, GA(2064));
				b= true;
		}
		else b= false;
		return b;
	}
	
	
}
