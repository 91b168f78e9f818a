/*
 * Lays out and draws lines of 2-byte character codes read from a FileArray, with a zero code
 * separating words, using the glyph data QuranicFont supplies. GetStripLen works out how many
 * bytes fit in a strip of given width. DrawStrip splits the same range into words, justifies them
 * from the right edge and calls DrawWord for each. Measuring and drawing both go through
 * LoadArray, which fills the shared Larray buffer with contextual codes via CorrectArray and
 * FindCodeContexual, so each call overwrites the previous word's codes. DrawWord places base
 * glyphs right to left and stacks diacritics relative to the last base glyph.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SimpleDoaRender extends QuranicFont {

	
	/**
	 * Vertical offset added to every glyph's top in DrawWord and Diacinfo.Draw.
	 */
	int TopDistance=0;

	/**
	 * Scratch buffer of shaped codes for one word. LoadArray rewrites all of it, so a word plus
	 * any codes its substitutions insert must stay below 100 entries. A negative entry marks a
	 * code merged into the preceding ligature.
	 */
	protected int Larray[] = new int[100];

	/**
	 * Index found by the last nextcharNoErab or PriorcharNoErab call, or -1 when nothing was
	 * found; LoadArray reads it right after each call.
	 */
	int PriorNextCharPos=0;

	/**
	 * Joining context (0 to 4) that CorrectArray assigns to each Larray slot, indexed before
	 * LoadArray's substitutions and compaction.
	 */
	int Cntx[]=new int[100];



	/**
	 * Selects font 2 and sets the code that GetStripLen looks for when it fills signposes.
	 */
	public SimpleDoaRender(String Folder) {

		super(Folder);

		fontid=2;
		AyehSign=0xFD3F;

	}



	/**
	 * Returns how many bytes from beg fit in a strip, adding each word's width plus Space and
	 * stopping before the first word that takes the total past StripWidth-10. It also fills
	 * signposes: entry 0 is a count, and each later entry is the x of a word whose last code is
	 * AyehSign, laid out right to left with justified gaps.
	 */
	public int GetStripLen(FileArray Fa,int beg,int StripWidth)

	{

		// Resets the count; positions are appended from index 1.
		signposes[0]=0;

		// Sentinel meaning no word has overflowed yet.
		int Ret=-100;

		Fa.gotopos(beg);

		int prelen=0;

		int prepos=beg;

		int totalwidth=0;

		int totalcount=0;

		int WordStarts[]=new int[50];

		int WordLength[]=new int[50];

		int WordWidth[]=new int[50];

		boolean isSign[]=new boolean[50];

		boolean iss=false;

		int ee=Fa.getlength();

		// A nonzero TotalEnd caps the scan at the end of the text instead of the file length.
		if (TotalEnd!=0) ee=TotalEnd;

		int i;

		for ( i=beg;i<ee;i+=2)

		{

			Fa.gotopos(i);

			int p=Fa.readInteger();



			// A zero code closes the current word; consecutive zeros only move the next word's
			// start forward.
			if (p==0)

			{

				if (prelen==0) prepos=i+2;

				else

				{

					WordStarts[totalcount]=prepos;

					WordLength[totalcount]=prelen;

					int ww=GetWordWidth(Fa,prepos,prelen);

					totalwidth+=Space+ww;

					WordWidth[totalcount]=ww;

					isSign[totalcount]=iss;

					// Ten pixels are kept as margin, matching the starting x of StripWidth-5
					// below.
					if (totalwidth>StripWidth-10)

					{

						// The overflowing word is left out: the length ends at its first byte, so
						// the next strip starts with that word.
						Ret= prepos-beg;



						break;

					}else

					prepos=i+2;

					totalcount++;



					prelen=0;

				}

			}else

			{

				 // Because iss is reset for every code, it reflects only the word's last non-zero
				 // code.
				 iss=false;

				if (p==AyehSign) iss=true;

				prelen+=2;

			}

		}

		// A word that runs to the end of the range has no closing zero, so it is handled here.
		if (prelen!=0)

		{

			WordStarts[totalcount]=prepos;

			WordLength[totalcount]=prelen;

			int ww=GetWordWidth(Fa,prepos,prelen);

			totalwidth+=Space+ww;

			WordWidth[totalcount]=ww;

			isSign[totalcount]=iss;

			if (totalwidth>StripWidth-10)

			{

				{

					Ret= prepos-beg;

				}

			}

			else

			totalcount++;

		}

		// No word overflowed, so the whole range up to ee fits.
		if (Ret==-100)

		{

			Ret=ee-beg;

		}

		// A first word wider than the strip still takes the strip alone.
		if (totalcount==0 && prelen!=0) Ret=prepos-beg+prelen;



		// Leftover width is shared among the gaps between words. With StripWidth 200, Space 4 and
		// widths 50 and 60, totalwidth is 118 and the single gap gets (190-118)/1=72.
		int spaces=0;

		if (totalcount!=1)

		spaces= ((StripWidth-10)-totalwidth)/(totalcount-1);



		// Positions run right to left. With the numbers above, the first word starts at 195-50=145
		// and the second at 145-72-60=13.
		int x=StripWidth-5;



		for ( i=0;i<totalcount;i++)

		{



			x-=WordWidth[i] ;



			if (isSign[i]) {signposes[0]++;signposes[signposes[0]]=x;}



			x-=spaces;

		}



		return Ret;

	}

	/**
	 * Chooses one of four colors: selected or not, and diacritic or base glyph, as Erabic judges
	 * the combined page and code.
	 */
	protected int GetColor(int p, int code,boolean state) {



		return state ?  (Erabic(p<<8|code) ? ColorSelDiac:ColorSelFace): (Erabic(p<<8|code) ? ColorDiac:ColorFace);

	}



	/**
	 * Draws len bytes from beg as one strip at height y within width W. A word is highlighted when
	 * its whole byte range lies in [fromr, tor]. Unlike GetStripLen, a word also ends at code
	 * 1548, which stays inside the word, and widths are totalled without Space.
	 */
	protected void DrawStrip(FileArray Fa,Graphics g,int beg,int len,int y,int W,int fromr,int tor)

	{

		int sp=super.MaxLineHeight();

		// The baseline offset is two fifths of the base line height, using integer steps: sp=30
		// gives 30*3/5=18, then 18*2/3=12.
		int baseY=sp*3/5*2/3+y;

		Fa.gotopos(beg);

		int prelen=0;

		int prepos=beg;

		int totalwidth=0;

		int totalcount=0;



		int WordStarts[]=new int[100];

		int WordLength[]=new int[100];

		int WordWidth[]=new int[100];

		int ww;

		int ee=beg+len;

		if (TotalEnd!=0) if (ee>TotalEnd) ee=TotalEnd;

		int p=0;

		int idx;

		for (idx=beg;idx<ee;idx+=2)

		{

			Fa.gotopos(idx);

			p=Fa.readInteger();

			if (p==0|| p==1548) 

			{

				// Code 1548 is counted into the word before the word is closed.
				if (p==1548)prelen+=2;

				if (prelen==0) prepos=idx+2;

				else

					{

					WordStarts[totalcount]=prepos;

					WordLength[totalcount]=prelen;

					 ww= GetWordWidth(Fa,prepos,prelen);	

					WordWidth[totalcount]=ww;

					prepos=idx+2;

					totalwidth+=ww;

					totalcount++;

					prelen=0;

				}

			}else

			prelen+=2;

		}

		// A range that does not end in a separator leaves a word open; p holds the last code read.
		if (p>0)

		{

			WordStarts[totalcount]=prepos;

			WordLength[totalcount]=prelen;

			 ww=GetWordWidth(Fa,prepos,prelen);	

			WordWidth[totalcount]=ww;

			totalwidth+=ww;

			totalcount++;

		} 

		int spaces;

		int x;

		// Strips that end before TotalEnd are justified across W-10; the final strip uses fixed
		// Space gaps instead.
		if (TotalEnd>beg+len)

		{

			// A single word gets no gap, which avoids dividing by zero.
			if (totalcount!=1)

			spaces= (( W-10)-totalwidth)/(totalcount-1);

			else

			spaces=0;

			x=W-5;

			for ( idx=0;idx<totalcount;idx++)

			{

				x-=WordWidth[idx] ;

					boolean selected;
				if (WordStarts[idx]>=fromr && WordStarts[idx]+WordLength[idx]<=tor) selected=true; else selected=false;

				// An empty range selects nothing.
				if (fromr==tor) selected=false;

					DrawWord(Fa,g,WordStarts[idx],WordLength[idx],x,baseY,selected,WordWidth[idx]);

				x-=spaces;

			}  

		}else

		{

			x=W-5;

			for ( idx=0;idx<totalcount;idx++)

			{

				x-=WordWidth[idx] ;

				boolean selected;
				if (WordStarts[idx]>=fromr && WordStarts[idx]+WordLength[idx]<=tor) selected=true; else selected=false;

				if (fromr==tor) selected=false;

			 DrawWord(Fa,g,WordStarts[idx],WordLength[idx],x,baseY,selected,WordWidth[idx]);

			x-=Space;

			}  

		}







		// Restores the clip region after drawing.
		ThemeManager.ReClip(g);

	}

	/**
	 * Measures a word by shaping it into Larray and summing glyph widths. Negative merged entries
	 * add nothing, and code 1600 counts twice, matching DrawWord drawing it twice.
	 */
	protected int GetWordWidth(FileArray Fa,int beg,int len)

	{

		int l=LoadArray(Fa,beg,len);

		

		int x=0;

		int i;

		for ( i=0;i<l;i++)

		{

			if (Larray[i]>=0 ) {

				{

					x += GetLetterWidth((Larray[i]>>8)&0xFF, Larray[i] & 0xFF);

				if (Larray[i]==1600) x += GetLetterWidth((Larray[i]>>8)&0xFF, Larray[i] & 0xFF);

				}

			}

			

		}

		return x;



	}

	/**
	 * Diacritics take no horizontal space. When the base font reports zero width, the glyph's lw
	 * from FindParameters is used; a glyph with no parameters stays at 0.
	 */
	protected int GetLetterWidth(int page,int code)

	{

		int c=page<<8|code;

		if (Erabic(c)) return 0;

		int r= super.GetLetterWidth(page,code);

		if (r==0)

		{

			QuranicFont.GlyphParameters gp=FindParameters(page,code);

			if (gp!=null) r=gp.lw;

		}

		return r;

	} 

	



	/**
	 * True for the marks that DrawWord and FindPos place below the base glyph.
	 */
	protected boolean BotErabic(int c)

	{

		return   (c==1613?true:c==1616?true:c==1621?true:c==1622?true:c==1628?true:c==1631 || c==1773 || c==1770);

	}



	public static boolean Erabic(int c)

	{

		return QuranicFont.Erabic(c);

	}

	/**
	 * Returns the x after the glyph. A diacritic leaves x unchanged, and a base glyph that the
	 * base font did not advance moves on by its lw.
	 */
	protected int DrawLetter(Graphics g,int page,int code,int x,int y,int color)

	{

		int v=super.DrawLetter(g,page, code, x,y, color);

		int c=page<<8|code;

		if (Erabic(c)==false)

		{

			if (v==x)

			{

				QuranicFont.GlyphParameters gp=FindParameters(page,code);

				if (gp!=null) x=x+gp.lw;

			}else

			x=v;

		}

		

		return x;

	}

	/**
	 * Draws one shaped word whose right edge is x+width, placing glyphs right to left and
	 * returning the final left edge rx. Each base glyph moves rx left by its xadv. Each diacritic
	 * is placed against FaceParams, the last base glyph, and stacked through preErabHeight.
	 */
	protected int DrawWord(FileArray Fa,Graphics g,int beg,int len,int x,int y,boolean Sel,int width)

	{



		// CheckMatch receives the word's raw code string, taken before shaping.
		CheckMatch(GetValue(Fa,beg,beg+len),g,x,y,width);

	

		int l=LoadArray(Fa,beg,len);

	int rx=x+width;

		GlyphParameters PreFace=null;

		int preErabHeight=0;

		GlyphParameters FaceParams=null;

		int preFaceErabpos=0;

		int prerx=0 ;



	int PreErab=0;



		int ErabOffset=0;



		Rect_sdk PreFaceRect=null;

		boolean ReturenedErab=false;

		

		for (int i = 0; i < l; i++) {

		// A negative entry is the code merged into the previous ligature. Its marks attach to a
		// half-width copy of that ligature, drawn from the rx saved in prerx.
		if (Larray[i]<0)

		{

			ReturenedErab=true;

			FaceParams=(PreFace.Clone());

			rx=prerx;



			rx+= PreFace.xoff;

			FaceParams.lw/=2;

			FaceParams.ExtHL=PreFace.ExtHL;

			

			FaceParams.ExtHR=0;

			preErabHeight=preFaceErabpos;

		}else

		{

	

			boolean Er=Erabic(Larray[i]);



			boolean NE=false;

			GlyphParameters curentchar=FindParameters((Larray[i]>>8)&0xFF,Larray[i] &0xFF);



			// A diacritic with negative xadv is placed like a base glyph instead of being stacked.
			if (Er && curentchar!=null)

			{

				if (curentchar.xadv<0) NE=true;

				else NE=false;

			}







			if (curentchar!=null)

			{

				int P=(Larray[i]>>8)&0xFF;

				int C=Larray[i] &0xFF;

				int ctx=Cntx[i];



				Rect_sdk R=new Rect_sdk(0, 0, 0, 0);



				if (Er==true && NE==false ) //erabs

				{



					int ex=0;

					// A mark uses its xadv as tenths of the base glyph's usable width: lw 40 with
					// ExtHL and ExtHR of 5 gives 30/10*3=9 for xadv 3.
					if (FaceParams!=null)

						ex=(int) ((FaceParams.lw-FaceParams.ExtHL-FaceParams.ExtHR)/10.0 * curentchar.xadv);



					R.left=rx+ ex +curentchar.xoff;
					if (FaceParams!=null)
					{
					R.left+=FaceParams.xoff;

					R.left-=FaceParams.ExtHR;

					R.left+=FaceParams.ExtHL;
					}

					if (BotErabic(Larray[i]))//Bottoms

					{

						PreErab=2;

						ex=0;

						if (FaceParams!=null)

							ex=FaceParams.yoff+FaceParams.lh;

						// A bottom mark hangs below the base glyph's box, plus its own yoff.
						R.top=y+ex+curentchar.yoff;

					}else

					{
						int coy=curentchar.yoff;

						// Only the first mark in a stack uses its own yoff; later marks sit
						// directly on the previous one.
						if (PreErab!=0) coy=0;

						// After a bottom mark, the top stack restarts from the base glyph's
						// height.
						if (PreErab==2) preErabHeight=preFaceErabpos;

						PreErab=1;

						R.top=preErabHeight-coy-curentchar.lh;



						// ErabOffset, set after a terminator mark, pushes the next mark left.
						R.left-=ErabOffset;

					}







				}else

				if (NE)

				{

					if (BotErabic(Larray[i]))

						PreErab=2;

					else

						PreErab=1;



					R.top=curentchar.yoff+y;



					R.left=rx-curentchar.xadv+curentchar.xoff;



					// If the mark would overlap the previous base glyph, it moves right by that
					// glyph's width.
					if (PreFaceRect!=null)

					{if (R.left<(PreFaceRect.left+PreFaceRect.width))

					{

						R.left=rx-curentchar.xadv+curentchar.xoff+FaceParams.lw;

					}}







				}else

				{





					// The first base glyph after a ligature's merged part resumes from prerx.
					if (ReturenedErab)

					{

						rx=prerx;

						ReturenedErab=false;

					}



					PreFaceRect=R;

					PreErab=0;



					R.left=rx-curentchar.xadv+curentchar.xoff;



					R.top=curentchar.yoff+y;

				}

				R.width=curentchar.lw;

				R.height=curentchar.lh;

			

				 DrawLetterLT(g,curentchar,P,C,R.left,TopDistance+R.top,GetColor(P,C, Sel));

				if (Er) 

				{

					preErabHeight=R.top;



					if (TerminatorErab(Larray[i]) )

					{

						// The next mark moves left by this mark's width plus a fifth of the base
						// width; widths 8 and 40 give 16.
						ErabOffset=curentchar.lw+(PreFace!=null ? PreFace.lw/5 : 0);

						preErabHeight=preFaceErabpos;



					}else ErabOffset=0;

				}

				else

				{



					ErabOffset=0;



					rx-=curentchar.xadv;



					FaceParams=curentchar ;



					PreFace=curentchar.Clone();



					// Top marks for this glyph stack from its top minus Ext.
					preErabHeight=curentchar.yoff+y-PreFace.Ext;



					preFaceErabpos=preErabHeight ;



				}

				// Code 1600 is drawn a second time, one advance further left, which doubles its
				// width.
				if (Larray[i]==1600)

				{



					DrawLetterLT(g,curentchar,P,C,rx-curentchar.xadv+curentchar.xoff,TopDistance+R.top,GetColor(P,C,  Sel));

					rx-=curentchar.xadv;

				R.left-=curentchar.lw;



				R.width+=curentchar.lw;



			}

				if (Larray[i]>=0xFEF5 && Larray[i]<=0xFEFC) // LAM ALEF

				{

					// prerx keeps the ligature's left edge. rx moves back inside the glyph so that
					// its marks centre on one half of the usable width.
					prerx=rx;

					preErabHeight=preFaceErabpos;

					FaceParams=(PreFace.Clone());



					// lw 40 with ExtHL 4 and ExtHR 6 gives ww=15, so rx moves right by xadv minus
					// 7.
					int ww=((FaceParams.lw-(FaceParams.ExtHL+FaceParams.ExtHR))/2);



					rx=rx+FaceParams.xadv-ww/2;

					FaceParams.lw=ww;

					FaceParams.ExtHL=0;

					FaceParams.xoff=0;



			}





			}



		}



	}





		return rx;

	}



	/**
	 * True for codes 1618 and 1614; after these, DrawWord offsets the next mark.
	 */
	private boolean TerminatorErab(int code) {



		switch (code) {

		case 1618:

		case 1614:



			return true;



		default:

			return false;

		}

	}



	/**
	 * False only for 1619; FindPos records LER only for marks where this returns true.
	 */
	private boolean DontBear(int code) {



		switch (code) {

		case 1619:



			return false;



		default:

			return true;

		}

	}



	/**
	 * True only for 1648, which FindPos nudges beside owners that RightErabic accepts.
	 */
	private boolean MergableErab(int code) {



		switch (code) {

		case 1648:



			return true;



		default:

			return false;

		}

	}



	/**
	 * True only for 65275 and 65276; FindPos aligns their marks to the owner's right edge.
	 */
	private boolean RightErabic(int PreChar) {



		switch (PreChar) 

		{case 65275:case 65276:return true;

		default:

			return false;

		} 

	}



	/**
	 * True when y3 lies strictly between y1 and y2, in either order: Mid(1,5,3) is true and
	 * Mid(1,5,5) is false.
	 */
	private boolean Mid(int y1,int y2,int y3) 

	{



		return (y3>y1 && y3<y2)  || (y3>y2 && y3<y1);

	}



	public class Preinfo

	{ QuranicFont.GlyphParameters  Gp;

	int id=0;

	int ErabOffset=0;

	int TotErabsHeightTop=0;

	}





	/**
	 * A base glyph in a doubly linked chain, holding its box R, its code and the marks attached to
	 * it. LER is the box of the last top mark placed, and later marks sit beside it.
	 */
	private class Charinfo

	{

		private Charinfo PreChar;

		public Charinfo NextChar;

		private GlyphParameters Gp;

		public Rect_sdk LER=null;

		private Rect_sdk R;



		private Vector  Erabs=new Vector();



		private int pos;

		private int Code;



		public Charinfo(Charinfo Pc ,Rect_sdk R ,GlyphParameters Gp,int pos,int Code)

		{

			PreChar=Pc;

			// Linking the predecessor here lets FindPos check neighbours on both sides.
			if (Pc != null) Pc.NextChar=this;

			this.R=R;

			this.Gp=Gp;

			this.pos=pos;

			this.Code=Code;



		}



		public void AddErab(Diacinfo di)

		{



				Erabs.addElement(di);



		}



		/**
		 * For codes 1617, 1648 and 65020, the next mark on the same side (above or below) with the
		 * same Lft flag is nested under it as a joint and removed from the list. The nested mark
		 * is then positioned and drawn through its parent.
		 */
		public void ConjoinDiacs()

		{

			for (int i=0;i<Erabs.size();i++)

			{

				Diacinfo d=(Diacinfo) Erabs.elementAt(i);

				if (d.Code==1617 || d.Code==1648 || d.Code==65020)

				if (i<Erabs.size()-1)

				{

					Diacinfo d2=(Diacinfo) Erabs.elementAt(i+1);

					if ( BotErabic(d2.Code)==BotErabic(d.Code) && d2.Lft==d.Lft )

				{

					d.Joints.addElement(d2); d2.ParentDiac=d;

					Erabs.removeElement(d2);



				}

				}

			}

				}



	

		



		/**
		 * Each mark is positioned against this glyph's box only at draw time, so the chain's boxes
		 * must be final before this runs.
		 */
		public void DrawDiacs(Graphics g,boolean Sel) 

		{

			for (int i=0;i<Erabs.size();i++)

			{

				Diacinfo d=(Diacinfo) Erabs.elementAt(i);

                 d.FindPos(R,Code);

                 d.Draw(g,Sel);

			}

		

		}

	}



	/**
	 * A mark attached to an owner glyph. y is the vertical reference used only by the appendix
	 * placement, and Joints holds the marks stacked on this one.
	 */
	private class Diacinfo

	{

		private QuranicFont.GlyphParameters Gp;

		private Rect_sdk R;

		private int Code;

		Charinfo Owner;



		boolean Lft=false;

		int y=0;



		Diacinfo ParentDiac=null;



		private Vector   Joints=new Vector();



		public Diacinfo(int code,Charinfo ci,GlyphParameters Gp,int y,boolean Lft)

		{

			this.Gp=Gp;

			R=new Rect_sdk(0, 0, 0, 0);

			Code=code;

			Owner=ci;

			this.y=y;

			this.Lft=Lft;

		}



		/**
		 * Draws the mark first, then its joints from last to first.
		 */
		public void Draw(Graphics g,boolean Sel)

		{



			int P=(Code>>8)&0xFF;

			int C=Code &0xFF;

			  DrawLetterLT(g,Gp,P,C,R.left,R.top+TopDistance,GetColor(P,C, Sel));

			for (int i=Joints.size()-1;i>=0;i--) {

				Diacinfo d=(Diacinfo) Joints.elementAt(i);

				d.Draw(g,Sel);}

		}



		public void move(int dx,int dy)

		{

			R.left+=dx; R.top+=dy;

		}

		/**
		 * Places the mark against Parent in three stages: an initial spot, then collision checks
		 * against the owner and up to two neighbours, then the joints, each placed relative to the
		 * one before.
		 */
		public void FindPos(Rect_sdk Parent,int OwnerCode)

		{

			int cY;



			// A later top mark goes to the left of, and below, the owner's last top-mark box.
			if (Owner.LER!=null && ParentDiac==null && BotErabic(Code)==false )

			{

				R.left=Owner.LER.left-Gp.lw;

				R.top=Owner.LER.top+Owner.LER.height;

				R.width=Gp.lw;R.height=Gp.lh;



			}else



			if (isinAppendix(Code))

			{

				// This branch is reached only when isinAppendix returns true, which it never does
				// in this class.
				if (BotErabic(Code))

				{



						R.left=Parent.left - Gp.xadv+ Gp.xoff;

						R.top=y + Gp.yoff;



					R.width=Gp.lw;R.height=Gp.lh;



					// A bottom mark whose centre falls left of the parent is re-centred under it.
					if (R.left + R.width/2 <Parent.left)

						R.left=Parent.left + ((Parent.width-R.width) / 2);



				}else

				{

					if (Lft)

					{

						cY= (y+Gp.yoff)-Gp.lh;

						if (cY>Parent.top){cY-=(Parent.height/6);}

						R.left=Parent.left-Gp.lw/2;

						R.top=cY;



					}

					else  if (RightErabic(OwnerCode))

					{

						cY= (y+Gp.yoff)-Gp.lh;



						if (cY>Parent.top){cY-=(Parent.height/6);}



						R.left=Parent.left+Parent.width+Gp.xoff-Gp.lw/2;

						R.top=cY;

					}else

					{



						// The gap between the parent's top and y, divided by eight, lowers the
						// mark; a gap of 40 gives 5.
						int pos=(Parent.top-y) /8;



						R.left=Parent.left+ ((Parent.width-Gp.lw) / 2)+Gp.xoff;



						R.left -=Parent.width/4;



						R.top=y+pos+Gp.yoff-Gp.lh;



						// A mark sitting more than half its height above the parent is pulled down
						// to that distance.
						if (R.top+Gp.lh<Parent.top-Gp.lh/2)

							R.top=Parent.top - Gp.lh-Gp.lh/2;

						if (R.left + Gp.lw-(Parent.left +Parent.width/2)>Gp.lw/2)

						{

							R.left -=Parent.width/4;

						}



					}



					R.width=Gp.lw;R.height=Gp.lh;

				}



			}else

			{



				// The default spot is centred on the parent. With Lft the mark hangs half its
				// width past the parent's left edge, and for RightErabic owners it aligns to the
				// right edge.
				int tleft= (Parent.left + ((Parent.width-Gp.lw) / 2));

				if (Lft)

				{



					tleft= Parent.left - ((Gp.lw / 2));



				}else

				if (RightErabic(OwnerCode))

				{	tleft= Parent.left + Parent.width- Gp.lw;



				}



				if (BotErabic(Code))

				{



					R.left=tleft;

					// A bottom mark sits a quarter of the parent's height below it; top marks sit
					// the same distance above.
					R.top=Parent.top + Parent.height +(Parent.height / 4);



					}else

					{

					cY= Parent.top-Gp.lh-(Parent.height / 4);





					if (MergableErab(Code))

					if (RightErabic(OwnerCode))

						{

						cY+=(Gp.yoff/5); tleft-=Gp.lw+(Gp.lw/3);

						}



					R.left=tleft;



					R.top=cY;



					R.width=Gp.lw;R.height=Gp.lh;



				}

			}







			// A bottom mark is only pushed down below whichever of the owner, previous or next
			// glyph it hits, checked in that order.
			if (BotErabic(Code) || RightErabic(OwnerCode) )

			{

			if (BotErabic(Code))

			{



				if (R.CheckInterSection(Owner.R))

				{

					R.top=Owner.R.top+Owner.R.height;

				}



				if (Owner.PreChar!=null)

				if (R.CheckInterSection(Owner.PreChar.R))

						{

				R.top=Owner.PreChar.R.top+Owner.PreChar.R.height;



						}

				if (Owner.NextChar!=null)

				if (R.CheckInterSection(Owner.NextChar.R))

						{

							R.top=Owner.NextChar.R.top+Owner.NextChar.R.height;

						}



			}

			}else

			{



				// Top marks work on a copy, NR, so that R stays available as the fallback.
				Rect_sdk NR=R.Clone();



				if (Owner.R.CheckInterSection(NR))

				{

					Rect_sdk CR=Owner.R;



					// If it overlaps the owner, the mark shifts out toward the side it leans to,
					// keeping a quarter of its width over the owner. If that hits one of the next
					// two glyphs on that side, it is lifted above the owner instead.
					if (NR.left<CR.left)

					{  NR.left=CR.left-NR.width+NR.width/4;



						if ( Owner.NextChar!=null)

							{

								if (Owner.NextChar.R.CheckInterSection(NR) )

								{

								NR=R.Clone(); NR.top=Owner.R.top - NR.height;

								}

								if (Owner.NextChar.NextChar!=null)

								if (Owner.NextChar.NextChar.R.CheckInterSection(NR))

								{NR=R.Clone(); NR.top=Owner.R.top - NR.height;}



							}



					}else

					{

						NR.left=CR.left+CR.width-NR.width/4;



						if (Owner.PreChar!=null)

							{

							if ( Owner.PreChar.R.CheckInterSection(NR))

							{  NR=R.Clone(); NR.top=Owner.R.top - NR.height;}

							if (Owner.PreChar.PreChar!=null)

							if (Owner.PreChar.PreChar.R.CheckInterSection(NR))

							{  NR=R.Clone(); NR.top=Owner.R.top - NR.height;}

							}

					}



				}else

				{



				// If it does not overlap the owner, the mark is lifted above whichever of the two
				// nearest glyphs on its side it hits.
				Rect_sdk CR=Owner.R;



				if (NR.left<CR.left)

				{

					if ( Owner.NextChar!=null)

					{

						CR=Owner.NextChar.R;

						if (CR.CheckInterSection(NR))

						{ NR.top=CR.top-NR.height;}





						if (Owner.NextChar.NextChar!=null)

						{

							CR=Owner.NextChar.NextChar.R;

							if (CR.CheckInterSection(NR))

							{NR.top=CR.top-NR.height;}

						}



					}



				}else

				{

					if (Owner.PreChar!=null)

					{

						CR=Owner.PreChar.R;

						if (CR.CheckInterSection(NR))

						{NR.left=CR.left-NR.width;



							if (NR.CheckInterSection(Owner.R))

							{NR=R.Clone(); NR.top=CR.top - NR.height;}



						}



					if (Owner.PreChar.PreChar!=null)

					{

						CR=Owner.PreChar.PreChar.R;

						if (CR.CheckInterSection(NR))

						{NR.top=CR.top-NR.height;}

					}



					}





				}



				}



				// The shift is measured before R is replaced, and ParentDiac is moved by the same
				// amount.
				int dleft=NR.left-R.left;

				int dtop=NR.top-R.top;

				R=NR;

				if (ParentDiac != null)

				{

					ParentDiac.move(dleft,dtop);

				}



			}



			// Only top marks that are not joints update LER, and code 1619 never does.
			if (DontBear(Code)) if (ParentDiac==null && BotErabic(Code)==false) Owner.LER=R;



			Diacinfo Pd=this;

			// Each joint is placed against the one before it; the first is placed against this
			// mark.
			for ( int i=0 ;i<Joints.size();i++)

			{

				Diacinfo d=(Diacinfo) Joints.elementAt(i);

				d.FindPos(Pd.R,Code);

				Pd=d;

			}



		}



		/**
		 * Moves NR a quarter of its width away from GlyphRect. If it still overlaps, x is restored
		 * and NR is set above the glyph by this mark's height. NR is changed in place and
		 * returned.
		 */
		private Rect_sdk BestPos(Rect_sdk NR,Rect_sdk GlyphRect)

		{

			int offshot=NR.width/4;

			int prex=NR.left;;

			if (GlyphRect.CheckInterSection(NR))

			{



				if (NR.left-GlyphRect.left<0)

					NR.left-=offshot;

				else

					NR.left+=offshot;



				if ( GlyphRect.CheckInterSection(NR) )

				{NR.left=prex;NR.top=GlyphRect.top-R.height;}



			}



			return NR;



		}



	}





	/**
	 * Scans forward from pos+1 up to the first zero entry for a non-diacritic code. It returns
	 * that code and sets PriorNextCharPos to its index, or returns 0 and leaves -1.
	 */
	protected int nextcharNoErab(int pos)

	{

		PriorNextCharPos=-1;

		for (int i=pos+1;i<Larray.length;i++)

		{

			int v=Larray[i];

			if ( v==0)

				break;

			

			if (Erabic(v)==false)

			{

				PriorNextCharPos=i;

				return v;

			}

		}



		return 0;

	}

	/**
	 * Mirror of nextcharNoErab, scanning backwards from pos-1.
	 */
	protected int PriorcharNoErab(int pos)

	{

		PriorNextCharPos=-1;

		for (int i=pos-1;i>=0;i--)

		{

			int v=Larray[i];

			if ( v==0)

				break;

			

			if (Erabic(v)==false)

			{

				PriorNextCharPos=i;

				return v;

			}

		}



		return 0;

	}

	/**
	 * Shifts Larray[pos..len-1] one slot right and writes code at pos. With [a,b,c] and len 3,
	 * inject(1,3,x) gives [a,x,b,c,0] and returns 4.
	 */
	private int inject(int pos,int len,int code)

	{  int j=len;

	   for ( j=len;j>pos;j--)

		   Larray[j]=Larray[j-1];

		   Larray[pos]=code;

		   Larray[len+1]=0;

		   return len+1;

	}

	/**
	 * Fills Larray with one word. It clears the buffer, reads len/2 codes as high byte then low
	 * byte, shapes them, applies substitutions, then drops zeros and returns the count. Setting an
	 * entry to zero is how a substitution deletes a code.
	 */
	protected int LoadArray(FileArray F, int beg, int len)

	{

		int i;

		for ( i=0;i<Larray.length; i++)

		{

			Larray[i]=0;

		}

		F.gotopos(beg);

		int p=0;

		for ( i=0;i<len;i+=2)

		{

			int P = F.Read();

			int Enc = F.Read();

			Larray[p]= (P << 8) | Enc;

			p++;

		}



		Larray[p]=0;



		// Shaping runs before the substitutions, so the checks below see contextual forms.
		CorrectArray(p);



		int j;

		for ( i=0;i<p;i++)

		{

			// Code 1648 followed by 1617 becomes the single code 1624.
			if (Larray[i]==1648) 

				if (Larray[i+1]==1617) 

				{Larray[i]=1624; Larray[i+1]=0;}



		if (Larray[i]==65020)

			if (Larray[i+1]==65020) 

			{

				Larray[i+1]=0;

			}



			// Expansions insert codes after i and grow p, so the loop later visits the inserted
			// codes as well.
			if (Larray[i]==1551)

			{

				Larray[i]=1764;

				for ( j=p;j>i+1;j--)

					Larray[j]=Larray[j-1];

				Larray[i+1]=1552;

				p++;

				Larray[p]=0;

			}

			

			if (Larray[i]==1547)

			{

				Larray[i]=1765;



				p=inject(i+1,p,1764);

				p=inject(i+2,p,1552);



			}   

			 

			if (Larray[i]==1549)

			{

				Larray[i]=1764;



				p=inject(i+1,p,1754);



			}

			// A context 3 or 4 form of 0x644 followed, past any diacritics, by the context 2 form
			// of 0x627 or 0x622 becomes a ligature. The second code is negated rather than
			// removed, so DrawWord can still attach its marks.
			if (Larray[i]==0xFEE0 && nextcharNoErab(i)==0xFE8E )

			{Larray[i]=0xFEFC; Larray[PriorNextCharPos]=-0xFE8E;}



			if (Larray[i]==0xFEDF && nextcharNoErab(i)==0xFE8E )

			{Larray[i]=0xFEFB; Larray[PriorNextCharPos]=-0xFE8E;}



			if (Larray[i]==0xFEDF && nextcharNoErab(i)==0xFE82 )

			{Larray[i]=0xFEF5;Larray[PriorNextCharPos]=-0xFE82;}



			if (Larray[i]==0xFEE0 && nextcharNoErab(i)==0xFE82 )

			{Larray[i]=0xFEF6; Larray[PriorNextCharPos]=-0xFE82;}



			

		}

		int ap=0;

		// Compaction keeps negative entries, since only zeros are skipped.
		for ( i=0;i<p;i++)

		{

			if (Larray[i]!= 0 )

			{

				if (ap!=i)

				Larray[ap]=Larray[i];

				ap++;

			}

		}



		return ap;

	}

	

	

	/**
	 * Gives each code a joining context and replaces it with the matching form. A probe with
	 * context 4 tells whether a letter joins onward: a negative result turns 4 into 1 and 3 into
	 * 2, and starts a new run. Codes with no form get context 0 and do not break a run. For 0x628,
	 * 0x627, 0x628 the contexts are 4, 2, 1, giving 0xFE91, 0xFE8E, 0xFE8F.
	 */
	protected void CorrectArray(int l)

	{

		int i;

		if (l==1) Larray[0]=Math.abs(FindCodeContexual(Larray[0],1,Larray,0));

		boolean fc=true;

		int lst=-1;

		boolean lastisfirst=false;

		for ( i=0;i<l;i++)

		{

			int v;

			v=(FindCodeContexual(Larray[i],4,Larray,i));

			if (v==0) Cntx[i]=0;

			else

			{

			if (fc) {Cntx[i]=4;}

			else Cntx[i]=3;

			lst=i;lastisfirst=fc;fc=false;

			if (v<0)

			{if (Cntx[i]==4) Cntx[i]=1;

			if (Cntx[i]==3) Cntx[i]=2;

			fc=true;}

			}



			

		}

		// The last joinable code gets 2 if it continued a run, or 1 if it started one.
		if (lst!=-1)

		{if (!lastisfirst)Cntx[lst]=2;

		else Cntx[lst]=1;

		}

		for ( i=0;i<l;i++)

		{

			if (Cntx[i]!=0) Larray[i]=Math.abs(FindCodeContexual(Larray[i],Cntx[i],Larray,i));

		}



	}

	

	private boolean CauseReverse(int c) {

		return c>>8==0 ? true : c==0xFD3E ? true : c==0xFD3F ;

	}



	/**
	 * Reverses Larray[0..l-1] in place; l=5 swaps 0 with 4 and 1 with 3.
	 */
	private void Reversearray(int l) {

		for ( int i=l-1,i1=0;i1<l/2 ;i--,i1++) {

	     int right=l-1-i1;

		  int left=i1;

		  int temp=Larray[left];

		  Larray[left]=Larray[right];

		  Larray[right]=temp;

		}

	}



	/**
	 * Returns the form of code for context 1 to 4 from P, or 0 for special or unknown codes. When
	 * context 4 or 3 has no form, it returns the negated context 1 or context 2 form, or the
	 * negated code, which CorrectArray reads as not joining onward. Any other missing context
	 * returns the code itself.
	 */
	protected int FindCodeContexual(int code, int contexual,int [] Array,int pos)

	{



		if (SpecialCharacters(code)) return 0;



		 int [] P= {0,0,0,0,0};



		switch(code)

		{

			case 0x622: P[1]=0xFE81; P[2]=0xFE82; break;

			case 0x623: P[1]=0xFE83; P[2]=0xFE84; break;

			case 0x624: P[1]=0xFE85; P[2]=0xFE86; break;

			case 0x625: P[1]=0xFE87; P[2]=0xFE88; break;

			case 0x626: P[1]=0xFE89; P[2]=0xFE8A; P[3]=0xFE8C; P[4]=0xFE8B; break;

			case 0x627: P[1]=0xFE8D; P[2]=0xFE8E; break;

			case 0x628: P[1]=0xFE8F; P[2]=0xFE90; P[3]=0xFE92; P[4]=0xFE91; break;

			case 0x629: P[1]=0xFE93; P[2]=0xFE94; break;

			case 0x62A: P[1]=0xFE95; P[2]=0xFE96; P[3]=0xFE98; P[4]=0xFE97; break;

			case 0x62B: P[1]=0xFE99; P[2]=0xFE9A; P[3]=0xFE9C; P[4]=0xFE9B; break;

			case 0x62C: P[1]=0xFE9D; P[2]=0xFE9E; P[3]=0xFEA0; P[4]=0xFE9F; break;

			case 0x62D: P[1]=0xFEA1; P[2]=0xFEA2; P[3]=0xFEA4; P[4]=0xFEA3; break;

			case 0x62E: P[1]=0xFEA5; P[2]=0xFEA6; P[3]=0xFEA8; P[4]=0xFEA7; break;

			case 0x62F: P[1]=0xFEA9; P[2]=0xFEAA; break;

			case 0x630: P[1]=0xFEAB; P[2]=0xFEAC; break;

			case 0x631: P[1]=0xFEAD; P[2]=0xFEAE; break;

			case 0x632: P[1]=0xFEAF; P[2]=0xFEB0; break;

			case 0x633: P[1]=0xFEB1; P[2]=0xFEB2; P[3]=0xFEB4; P[4]=0xFEB3; break;

			case 0x634: P[1]=0xFEB5; P[2]=0xFEB6; P[3]=0xFEB8; P[4]=0xFEB7; break;

			case 0x635: P[1]=0xFEB9; P[2]=0xFEBA; P[3]=0xFEBC; P[4]=0xFEBB; break;

			case 0x636: P[1]=0xFEBD; P[2]=0xFEBE; P[3]=0xFEC0; P[4]=0xFEBF; break;

			case 0x637: P[1]=0xFEC1; P[2]=0xFEC2; P[3]=0xFEC4; P[4]=0xFEC3; break;

			case 0x638: P[1]=0xFEC5; P[2]=0xFEC6; P[3]=0xFEC8; P[4]=0xFEC7; break;

			case 0x639: P[1]=0xFEC9; P[2]=0xFECA; P[3]=0xFECC; P[4]=0xFECB; break;

			case 0x63A: P[1]=0xFECD; P[2]=0xFECE; P[3]=0xFED0; P[4]=0xFECF; break;

			// 0x640 maps to itself in every context, so it never breaks a run.
			case 0x640: P[1]=0x640;  P[2]=0x640;  P[3]=0x640;  P[4]=0x640; break;

			case 0x641: P[1]=0xFED1; P[2]=0xFED2; P[3]=0xFED4; P[4]=0xFED3; break;

			case 0x642: P[1]=0xFED5; P[2]=0xFED6; P[3]=0xFED8; P[4]=0xFED7; break;

			case 0x643: 

				  P[1]=0xFED9; P[2]=0xFEDA; P[3]=0xFEDC; P[4]=0xFEDB; 

				break;

			case 0x644:

					 P[1]=0xFEDD; P[2]=0xFEDE; P[3]=0xFEE0; P[4]=0xFEDF; 

				break;

				



				case 1605: P[1]=0xFEE1; P[2]=0xFEE2; P[3]=0xFEE4; P[4]=0xFEE3; break;

				case 1606: P[1]=0xFEE5; P[2]=0xFEE6; P[3]=0xFEE8; P[4]=0xFEE7; break;

				case 1607: P[1]=0xFEE9; P[2]=0xFEEA; P[3]=0xFEEC; P[4]=0xFEEB; break;

				case 0x648: P[1]= 0xFEED; P[2]=0xFEEE; break;

				case 1610:  P[1]= 0xFEF1; P[2]=0xFEF2; P[3]=0xFBFF; P[4]=0xFEF3; break;

				case 65263:  P[1]= 0xFEF2; P[2]=0xFEF0; break;

				case 1609:  P[1]= 0xFEF1; P[2]=0xFBFD; P[3]=0xFBFF; P[4]=0xFBFE; break;

				case 1740:  P[1]= 0xFEF1; P[2]=0xFEF2; P[3]=0xFBFF; P[4]=0xFEF3; break; //Farsi Yeh 

			case 1670: P[1]= 64378;P[2]=64379; P[3]= 64381;P[4]=64380;   break;

			case 1711: P[1]= 64402;P[2]=64403; P[3]= 64405;P[4]=64404;   break;

			case 1662: P[1]= 64342;P[2]=64343; P[3]= 64345;P[4]=64344;   break;

			case 1688: P[1]= 64394;P[2]=64395;                            break;

			case 1705: P[1]= 65241; P[2]=65242; P[3]= 65244; P[4]=65243;  break;

			case 1646: P[1]= 16776945; P[2]=16776946; P[3]= 64489; P[4]=64488;  break;

		
			}





		if (P[1]==0 && P[2]==0 && P[3]==0 && P[4]==0) 

		{return 0;}



		if (P[contexual]!=0) 

		return P[contexual];

			



		if (contexual==4)

		{

			return  ((P[1]==0 && Erabic(code)==false) ? -code : -P[1]);

		}else

		if (contexual==3)

		{

			return  ((P[2]==0 && Erabic(code)==false) ? -code : -P[2]);

		}

		

		return code;



	}



	/**
	 * Builds a String with one char per 2-byte code in [beg,end), so end-beg is expected to be
	 * even.
	 */
	protected String GetValue(FileArray Fa, int beg, int end) {

		int P;

		int v;

		Fa.gotopos(beg);

		String R="";

	int Enc;

		int p=0;

		for (int i=beg;i<end;i+=2){

		P = Fa.Read();

		Enc = Fa.Read();

		v=(P<<8)|Enc ;

		R+=(char)v;

		p++;

		}



			

		return R;

	}



	



	/**
	 * Always false here, so FindPos never takes its appendix branch in this class.
	 */
	protected boolean isinAppendix(int code)

	{

		return false;

		

	}



	/**
	 * Every listed code except 1619 lies in 1536..1566, so the result is true exactly for that
	 * range and for 1619; these codes get no contextual form.
	 */
	private boolean SpecialCharacters(int code) {

		switch (code) 

		{

	case  0x610 :return true;

	case  0x611 :return true;

	case  0x612 :return true;

	case  0x614 :return true;

	case  0x615 :return true;

	case  0x61A :return true;

	case  0x61B :return true;

	case  0x61C :return true;

	case  0x61D :return true;

	case  0x61E :return true;

		

	case 1555:return true;

		case 1619:return true;

		default:

			if (code>=1536 && code<=1566)

				return true;

		return false;

	

			

		}

	}

	/**
	 * Reports the base height plus three fifths of it, so 30 gives 48; DrawStrip uses the base
	 * value for its baseline.
	 */
	public int MaxLineHeight()

	{int sp= super.MaxLineHeight();

	return sp*3/5+sp;}

	



	/**
	 * StartPos is read from DoaTextManager.Startp after GetAyeh returns, so it reflects that call.
	 */
	public String AyeText(int soreh,int ayeh,FileArray Data,FileArray Index,FileArray Inf)

	{

		String s=DoaTextManager.GetAyeh(soreh, ayeh, Data, Index, Inf);

		StartPos=DoaTextManager.Startp;

		return s;

	}





/**
 * Reads codes forward from Data's current position until end, a zero or 1548; the separator is not
 * included.
 */
public String GetFirstWord(int end,FileArray Data)

{

	String R="";

	int v;

	
	while (Data.getpos()<end)

	{v=Data.readInteger(); if (v==0 || v==1548) break; R=R+ (char)v; }

return R;

}



/**
 * Reads backwards from the current position down to Begin, prepending each code so the result
 * keeps file order.
 */
public String GetPriorFirstWord(int Begin,FileArray Data)

{

	String R="";

	int v;
	
	while (Data.getpos()>Begin)

	{v=Data.readPriorInteger(); if (v==0 || v==1548) break; R=(char)v+ R; }

return R;

}



public boolean Dotted(int code) {

	

	switch (code) {

	case 1576:case 1578:case 1579:case 1580:case 1582:case 1584:case 1586:case 1588:

	case 1590:case 1592:case 1594:case 1601:case 1602:case 1606:

	case 64510:case 64511:

	case 65168:case 65169:case 65174:case 65175:case 65176:case 65178:case 65179:case 65180:

	case 65182:case 65183:case 65184:case 65190:case 65191:case 65192:case 65196:case 65200:

	case 65206:case 65207:case 65208:case 65214:case 65215:case 65216:case 65222:case 65223:

	case 65230:case 65231:case 65232:case 65234:case 65235:case 65236:case 65238:case 65239:

	case 65240:case 65254:case 65255:case 65256:case 65266:case 65267:

	return true;

		default:



	return false;}

	

}

}
