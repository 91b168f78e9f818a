/*
 * A multi-line text editor fed by an on-screen typing manager. CurText holds the committed text,
 * and newchar holds a temporary character that is shown at the cursor but not yet saved. Compund
 * merges the two, REbult pushes the merge into the StringArray and relays out the lines, and
 * incpos/decpos move the cursor by re-finding its line and column. Typer gets touches and keys
 * first, and HandleKeys always reports a key as consumed.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class ss2_memo extends ss2_SelectText {

	public interface TextChanged {
		public void Chnaged(String t);
		public void Commited(String text);
	}
	public TextChanged ChangeEvent=null;
	 ss2_TypeManager Typer=null;
	String CurText="";
	public String newchar="";
	int prex=0,prey=0;
	StringArray fa;
	ss2_TypeManager.Events ev;
	public ss2_memo(Drawable D, int l, int t, int w, int h,TextDrawer td,String Def) {
		super(D, l, t, w, h, td, null);
		fa=new StringArray(Def);
		CurText=Def;
		
		ev=new ss2_TypeManager.Events() {
			
			@Override
			public String GetString() {
				return "";
			}
			
			@Override
			public void AppendChar(int code) {
				CurText=Appendechar(CurText, ""+(char)code,findPosition());
				REbult();
				incpos();
			}

			@Override
			public void ChangeTemporaryChar(int code) {
				newchar=""+(char)code;
				REbult();
				
			}

			@Override
			public void BackSpaced() {
				CurText=Removechar(CurText,findPosition());
				newchar="";
				REbult();
				decpos();
			}

			@Override
			public void SaveNewChar() {
				CurText=Appendechar(CurText, newchar,findPosition());
				// The temporary character is cleared once it is merged, so Compund does not insert
				// it twice.
				newchar="";
				REbult();
			}

			@Override
			public void TemporaryCharProceed(int code) {
				newchar=""+(char)code;
				REbult();
				incpos();
			
			}

		};
		Typer=new ss2_TypeManager(this, l, t, w,height, ev,true);
		Typer.ActivaeSpace(true);
		Show(fa, 0,Def.length());
	}
	@Override
	protected String ImageById(int id) {
		// Sets the image base path to "/" as a side effect before resolving ids.
		ImageRelativePath="/";
		return (id==0)?"com/key.png":super.ImageById(id);
	};
	
	@Override
	public boolean Draw(Graphics g) {
		boolean r=super.Draw(g);
		ThemeManager.ReClip(g);
		g.drawImage(gi(0),left-5,top-5,Graphics.LEFT|Graphics.TOP);
		g.setColor(0);
		g.drawRoundRect(left, top, width, height, 10, 10);
		return r;
	}

private	boolean FindCursorByPos(int pos)
	{
		int i,si,ni;
		try
		{
			if(pos==0)
			{
				curposy=0;
				cursorCol=0;
				return true;
			}
			
			
				for(i=0;i<totlinecount;i++)
				{	
					si=GetStart(i);
					if(i<totlinecount-1)
						ni=GetStart(i+1);
					else
						ni=To;
					if((si<pos)&&(pos<=ni))
					{
						curposy=i;
						cursorCol=pos-si;
						return true;
					}
				}
				if(pos>Compund().length())
				{
					curposy=totlinecount-1;
					cursorCol=(Compund().length()-GetStart(totlinecount-1))-1;
				}
				return false;
			
		}
		finally
		{
			imediatefindpod();
		}
		
	}
	private void incpos()
	{
		int p=findPosition();
		p++;	
		FindCursorByPos(p);
		Refresh();
	}
	private void decpos()
	{
		int p=findPosition();
		p--;	
		FindCursorByPos(p);
		Refresh();

	}
	private String Compund() {
		String res;
		
		if(newchar.equals(""))
			res=CurText;
		else
		if(CurText.equals(""))
			res=newchar;
		else
		{
			try
			{
			res=Appendechar(CurText, newchar,findPosition());
			}
			catch(Exception  e)
			{
				res=Compund();
			}
		}	
		return res;
	}
	/**
	 * Inserts before index pos, or appends when pos is at or past the end. Example: "abc" with "X"
	 * at 1 gives "aXbc".
	 */
	private String Appendechar(String org, String in, int pos) {
		String v;
		if(pos>=org.length())
			v=org+in;
		else
		{
			v="";
			for(int i=0;i<org.length();i++)
			{
				if(pos==i)
					v+=in;
				v+=org.charAt(i);
			}
		}
		return v;
	}
	/**
	 * Removes the character before pos, as a backspace does. Example: "abc" at 2 gives "ac". At 0
	 * nothing is removed.
	 */
	private String Removechar(String org,int pos)
	{
		String v="";
		for(int i=0;i<org.length();i++)
			if(pos!=i+1)
			v+=org.charAt(i);
			
		return v;
	}
	private void REbult() {
		String c=Compund();
		fa.Update(c);
		To=c.length();
		CalcLines();
		Refresh();
		
	}
	public boolean HandleKeys(int key)
	{
		// Every key is reported as handled, whether or not Typer or the base class used it.
		if((Typer.HandleKeys(key))||(key==-5))
			return true;
		else
		if(super.HandleKeys(key))
			return true;
		else
			return true;
	}

	@Override
	protected boolean Press(int x, int y) {
		
		if(Typer.Press(x, y))
			return true;
		else
		if((x>left-10)&&(x<left+gi(0).getWidth())&&(y>top-15)&&(y<top+gi(0).getHeight()))
		{
			Typer.BringKeyBoard();
			return true;
		}else
		return super.Press(x, y);
	}

	@Override
	protected boolean ClickedAt(int x, int y) {
		// a second click near the previous one inserts a line break
		if((Math.abs(prex-x)<10)&&(Math.abs(prey-y)<10))
			ev.AppendChar(10);
		prex=x;
		prey=y;
		return super.ClickedAt(x, y);
	}


	protected void PostDraw(Graphics g) {
		Typer.DrawForeItems(g, left, top, width, height);
		Typer.PostDraw(g);
		super.PostDraw(g);
	};
	@Override
	protected boolean Release(int x, int y) {
		if(Typer.Release(x, y))
			return true;
		else
		return super.Release(x, y);
			
	}
	public void SetAcceptables(boolean Farsi,boolean Latin,boolean Numberic)
	{
		Typer.SetAcceptables(Farsi, Latin, Numberic);
	}

	/**
	 * Holds the whole text as one in-memory block, with BLOCKSIZE equal to the text length, and
	 * never opens a file.
	 */
	public class StringArray extends FileArray
	{
		public StringArray(String s) {
			super(false);
			block=TextDrawer.Convert(s);
			curlen=s.length();
			curfileid=1;
			BLOCKSIZE=curlen;
		}
		public boolean Openfile(String fn)
		{
			
			
			return false;
		}
		public void Update(String s)
		{
			block=TextDrawer.Convert(s);

			curlen=s.length();
			BLOCKSIZE=curlen;
		}
		public int getlength() {
			return block.length;
		}
	}
	public String GetText() {
		return Compund();
	}
	public int MaxFocusPriority() {
		return Typer.MaxFocusPriority();
	}
}
