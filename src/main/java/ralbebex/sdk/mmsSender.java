/*
 * Hands a text message to other apps through ACTION_SEND intents, one per number, and gives
 * helpers that describe message length. Sendmms reports its counts back through SendingResult,
 * while warstring and GetMessagecount(String) build texts shown for a message.
 */
package ralbebex.sdk;

import android.content.Intent;

public class mmsSender {
	public static boolean oked=true;
public static interface SendingResult{
	void SendResult(int OK,int Bad);
}
	
	/**
	 * Runs on a new thread, so SendResult is called once, on that thread, after all numbers are
	 * handled. A number counts as OK once its Intent is started without an exception.
	 */
	public static void Sendmms(final String[]iPhone,final String iMessage,final SendingResult res){
	// Exceptions from creating or starting the thread are swallowed, and SendResult is then never
	// called.
	try {
		 Thread tr=new Thread(new Runnable() {
			
			public void run() {
		    int mobokcount=0;
		    int morrorcount=0;
					int i ;

					for (i = 0; i < iPhone.length; i++) {
						Intent sendIntent =null;

						try {
							// Create the Intent object
							sendIntent = new Intent(Intent.ACTION_SEND);
							// The body and number go in as the extras sms_body and address, and
							// sending is a startActivity on PageManager.Pm.Program.
							sendIntent.putExtra("sms_body",		iMessage);
							sendIntent.putExtra("address", iPhone[i]);
							// Set the Type
							sendIntent.setType("text/plain");
							PageManager.Pm.Program.startActivity(sendIntent);

							mobokcount++;
						
						} 
						catch (Exception e) {
							morrorcount++;
						}
					}
				
				res.SendResult(mobokcount, morrorcount);
		    
				
			}
		});
		 tr.start();
		} catch (Exception e) {
		}
		
	}
	private static String CorectString(String str){
		return str;
	}
	
	public static int	getmaxsendable(){
		return 10240;
	}
	public static int GetMessagecount(byte[]mes){
		return 1;
	}
	/**
	 * Returns message-table text plus two flags: empty text gives 1 and 1, more than 10240
	 * characters gives 1 and 0, and otherwise the text carries the length with flags 0 and 0.
	 * Length is counted after RemoveErab and DecConvertNoErab.
	 */
	public static String []warstring(byte[]mes){
		byte[] dt = CommonPainter.Getft().RemoveErab(mes);
		String re=CommonPainter.Getft().DecConvertNoErab(dt);
	       int meslen=re.length();
	       String[]r;
	       if(meslen==0){
	    	   r=new String[]{StringTable.Tbl().GetMessage(242),"1","1"};  	   
	       }else if(meslen>10240){
	    	   r=new String[]{StringTable.Tbl().GetMessage(243),"1","0"};
	       }else{
	    	   r=new String[]{StringTable.Tbl().GetMessage(244)+meslen+StringTable.Tbl().GetMessage(245),"0","0"};
	       }
	       return r;
	}
	public static String GetMessagecount(String mes){
		
		int l=mes.length();
		String s="";
		// Above 1024 characters the count becomes whole units of 1024, so 3000 gives 2; otherwise
		// the raw count is shown.
		if(l>1024){
			l=l/1024;
			s=l+"  کیلو بایت";
		}else{
			s=l+" بایت ";
		}
		return s;
	}
}
