/*
 * Combo whose titles are read from two file arrays and cover only the index range from StartIndex
 * up to EndIndex, with selection wrapping inside that range.
 */
package ralbebex.sdk;

public class ss2_DbCombo extends ss2_Combo{

	int minindex=0;
	FileArray Tits;
	FileArray indexes;
	public ss2_DbCombo(Drawable D,FileArray Titles,FileArray Indexes,int start,int end,String Title
			,int distance,Events ev){
		super(D,Title,distance,ev);
		minindex=start;
		Tits=Titles;
		indexes=Indexes;
		StartIndex=start;
		selected=start;
		EndIndex=end;
		
	}
	protected int TitleCount(){
		return EndIndex-StartIndex-1;
	}
	public void RestBounds(int s,int e){
		StartIndex=s;
		EndIndex=e;
		minindex=s;
		selected=StartIndex;
		ev.ItemchangedCommite(selected);
	}
	
	
	/**
	 * With StartIndex 10 and EndIndex 15, 9 wraps to 14 and 15 wraps to 10.
	 */
	protected void ValidateSelected(){
		if (selected<StartIndex)
			selected=EndIndex-1;
		if (selected>=EndIndex)
			selected=StartIndex;
	}
	protected String GetTitle(int id){
		// each index record is 7 bytes and starts with the title's position
		indexes.gotopos(id*7);
		int p=indexes.readInteger3();
		Tits.gotopos(p);
		// The title is stored as a length byte followed by the text at p+1.
		int l=Tits.Read();
		return TextDrawer.GetString(Tits, p+1, l);
		
	}
}
