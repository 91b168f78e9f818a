/*
 * Lays out a text range as a vertical list of slices. Slice 0 is a header, and each later slice
 * runs up to getlastposayeh of its AyehatEnd; it is drawn as a block of wrapped lines with that
 * number at the right of the first line. GetSlice builds the slices lazily and caches them in
 * Infos, each placed directly below the previous one. CalcDrawBlock measures line lengths once,
 * with a null Graphics, and later draws using them. Hit tests by y and the mapping between scroll
 * offsets and text positions reuse those cached lengths.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class DispBlocky_NoMean extends DoaTextManager {

	public DispBlocky_NoMean(BaseCanvas B, int l, int t, int w, int h) {
		super(B, l, t, w, h);
	}
	TextDrawer TD = new TextDrawer("/AN/"+GetQuranicPainter().FontSize+"/AN", 0);
	private class SliceInfo_Block_NoMean extends SliceInfo{
		public int[] LineLen;
	}
	
	/**
	 * Works in two modes. With g null it only measures, storing each line's length in S.LineLen;
	 * with a real g it draws using the stored lengths. The first line is 50 px narrower to leave
	 * room for the number. Returns the line count times MaxLineHeight, so 3 lines of height 40
	 * give 120. TextLines holds at most 1000 line lengths.
	 */
	private int CalcDrawBlock(Graphics g, SliceInfo_Block_NoMean S, int y, int TopPage,int HeightPage, int fr, int to) {
		int h = 0;
		boolean firstLine = true;
		int beg = S.Start;
		GetQuranicPainter().TotalEnd=S.Start + S.Length;
		int[] TextLines= new int[1000] ;
		int l,w,lineid=0 ;
		while (beg < S.Start + S.Length) {
			w = width;
			if (firstLine) {
				firstLine = false;
				w = w - 50;
				int numberOffset = (GetQuranicPainter().MaxLineHeight() - TD.MaxLineHeight()) / 2;
				if (g != null)
					TD.DrawTextCenter(g, ""+ S.AyehatEnd, width - 50, width, y + numberOffset);
			}
			if (S.LineLen != null)
				l = S.LineLen[lineid];
			else{
				l = GetQuranicPainter().GetStripLen(Data, beg, w);
				TextLines[lineid]=l;
			}
			lineid+=1;
			if (g != null) {
				// Only lines that overlap the visible span from TopPage to TopPage + HeightPage
				// are drawn.
				if (y + h <= TopPage +HeightPage && y + h + GetQuranicPainter().MaxLineHeight() >= TopPage)
					GetQuranicPainter().DrawStrip(Data, g, beg, l, y + h, w, fr,to);
			}
			h += GetQuranicPainter().MaxLineHeight();
			beg += l;
		}
		if(S.LineLen == null){
			S.LineLen = new int[lineid] ;
			System.arraycopy(TextLines, 0, S.LineLen, 0, lineid);
		}
		return h;
	}
	@Override
	protected SliceInfo GetSlice(int sid) {
		SliceInfo_Block_NoMean S=null;
		if (sid < 0)
			S =null;
		else if (sid == 0){
                    if(Infos.size()>0)
                        S=(SliceInfo_Block_NoMean )Infos.elementAt(0);
                    else{
			S = new SliceInfo_Block_NoMean();
			S.Start = -1;
			S.Length = GetBeginBound() + 1;
			S.SliceHeight = SoreHeader(null, null, 0, 0, 0);
			S.YLoc = 0;
			S.AyehatEnd = HeaderEndAyeh();
			Infos.addElement(S);
                    }}
		else if (sid>= Infos.size()) {
					SliceInfo_Block_NoMean Pres = (SliceInfo_Block_NoMean)GetSlice(sid- 1);
					S = new SliceInfo_Block_NoMean();
					// Each slice starts where the previous one ends, both in text position and in
					// y.
					S.YLoc = Pres.YLoc + Pres.SliceHeight;
					S.AyehatEnd = Pres.AyehatEnd + 1;
					S.Start = Pres.Start + Pres.Length;
					if (Pres.Start + Pres.Length >= EndBound)
						S=null ;
					else {
						S.Length = getlastposayeh(S.AyehatEnd)	- S.Start;
						S.SliceHeight = CalcDrawBlock(null, S, 0, 0, 0, 0,0);
						Infos.addElement(S);
					}

		}else S = (SliceInfo_Block_NoMean)Infos.elementAt(sid);
		return S;
	}

	@Override
	protected int FindSliceid(int y) {
		if(y > SoreHeader(null, null, 0, 0, 0)){
			for (int i=1;i<100000;i++){
						SliceInfo_Block_NoMean	si = (SliceInfo_Block_NoMean) GetSlice(i);
			if (si == null)
				return 0;
			if (si.YLoc <= y && si.YLoc + si.SliceHeight> y)
				return i;

			}
			return 0 ;
	}else return 0 ;
	}
	@Override
	protected void DrawStrip(Graphics g, SliceInfo S, int y, int top, int height) {
		if (S.Start == -1) {
			SoreHeader(g, NewSovarList.getSimplesornameS(sorehid), sorehid,ayehcount, y);
		}else{
			// Background color alternates with the parity of AyehatEnd; two lines are then drawn
			// along the slice's top edge.
			if(S.AyehatEnd % 2==1)
				g.setColor(9691640);
			else
				g.setColor(12379119);
			ThemeManager.ReClip(g);
			g.fillRect(0, y, width, S.SliceHeight);
			g.setColor( 14349821);
			g.drawLine(0, y, width , y);
			g.setColor( 4377073);
			g.drawLine(0, y+1, width , y+1);
			// fr..to is the range of Baseayeh, which is passed to DrawStrip with every line.
			int fr=GetBeginBound();
			if(Baseayeh != 0)
				fr=getlastposayeh(Baseayeh-1);
			int to=getlastposayeh(Baseayeh);
			CalcDrawBlock(g,(SliceInfo_Block_NoMean)S , y, top,height,fr, to);
		}
	}

    @Override
    public int GetPageBeginPosition(int CurTop) {
        int sid=FindSliceid(CurTop);
        SliceInfo_Block_NoMean si=(SliceInfo_Block_NoMean )GetSlice(sid);
        int internaldist=CurTop-si.YLoc;
        int ln=internaldist/GetQuranicPainter().MaxLineHeight();
        int tot;
        if(si.LineLen ==null)
            tot=0;
        else   if(ln >si.LineLen.length )
            tot=si.Start+si.Length;
        else{
            tot=si.Start ;
            for(int i=0;i <ln;i++){
                tot+= si.LineLen[i];
            }
        }

        return tot;
    }

    @Override
    protected int GetCurTopPosSlice(SliceInfo si, int pos) {
        SliceInfo_Block_NoMean sin=(SliceInfo_Block_NoMean )si;
        int st=sin.Start  ;
        for(int i1=0;i1 < sin.LineLen.length;i1++){
            if(pos<=sin.LineLen[i1]+st){
                return si.YLoc + GetQuranicPainter().MaxLineHeight() * (i1 - 1);
            }
            st += sin.LineLen[i1];
        }

        return si.YLoc + GetQuranicPainter().MaxLineHeight() * (sin.LineLen.length - 1);
    }

}
