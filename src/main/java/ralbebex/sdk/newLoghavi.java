/*
 * Lists titles from bundled data files in a sliding list and lets the user jump to a row by typing
 * up to five characters. Index.DAT holds one 6-byte record per row, giving the values DrawRow uses
 * to read each title from Data.DAT. changed walks the typed bytes letter by letter through a tree
 * of 4-byte records in Searchindex.DAT, using FindLet and InvFindLet, which pass their result back
 * through matchRange. Choosing a row weakens this page and switches to a newloghaviList page for
 * that row.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newLoghavi extends BaseCanvas
{
	@Override
	protected String ImageById(int id)
	{
		switch (id)
		{
			case 0:return "/logh.png";
		}
		return super.ImageById(id);
	}
	ss2_SlideList Lst;
	public newLoghavi(final int defpos,BaseCanvas ow)
	{
		init(ow);
		// init must run first because it creates Lst.
		Lst.SetSelected(defpos);
	}
	public newLoghavi(final BaseCanvas ow)
	{
		init(ow);
	}
	private void init(final BaseCanvas ow)
	{
		Lst=new ss2_SlideList(
				this,
				new ss2_SlideList.ManualList()
				{
					@Override
					public void DrawBg(Graphics g, int l, int t, int w, int h,int BewginingRowid,int yoffsett,boolean direct, int CurentTop)
					{
						ThemeManager.DrawDualLines(g,CurentTop,t, l, w, h);
					}
					@Override
					public void DrawSelected(Graphics g, int l, int t, int w, int h)
					{
						g.setColor(0xC69F63);
						g.fillRect(l,t,w,h);
					}
					@Override
					public void DrawRow(Graphics g, int l, int t, int w, int h,int yoffsett,int id,boolean direct)
					{
						// Row id's record starts at id*6; the first value read is passed as lv and
						// the second as the start offset into Titles. The icon width plus 10
						// pixels is kept free for the image drawn at the right edge.
						Poses.gotopos(id*6);
						int lv=Poses.readInteger();
						int Start=Poses.readInteger4();
						g.drawImage(gi(0),l+w,(h)/2+t,Graphics.RIGHT|Graphics.VCENTER);
						CommonPainter.Getft().DrawTextLine(Titles,Start,lv,g,l,t,w-gi(0).getWidth()-10);	
					}
					@Override
					public boolean ListitemSelected(long id)
					{
							Weak();
							
							newloghaviList LT=new newloghaviList(ThisPage(),(int) id);
							CommonPainter.switchpage(LT);
						return true;
					}
					@Override
					public void ListitemChanged(long id)
					{
					}
				},
				CommonPainter.Getft().MaxLineHeight(),
				5,
				CommonPainter.Getft().MaxLineHeight()+5,
				getWidth()-10,
				getHeight()-ss2_StripButton.GetStripHeight()-40,
				0);
		
		Lst.BgColor=0xBCE3EF;
		Poses=new FileArray("/Dt/FL/Index.DAT",true);
		Indexes=new FileArray("/Dt/FL/Searchindex.DAT",true);
		Titles=new FileArray("/Dt/FL/Data.DAT",true);
		// The row count is one less than the number of 6-byte records; for example, a 60-byte
		// Index.DAT gives 9 rows.
		Lst.SetRowCount((Poses.getlength()/6-1));
		ss2_StripButton sb=new ss2_StripButton(this);
		sb.AddSimpleButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ss2_StripButton.onclicksimple() {
			
			@Override
			public boolean Clicked() {
				Close();   PageManager.Pm.Show(ow); return true;
			}
		}, 0);
		// Button 1 is tied to the list and button 2 to the text box, which accepts at most five
		// characters.
		sb.AddSimpleButton("\u062a\u0627\u06cc\u06cc\u062f", 1,Lst, -5);
		ss2_TextBox tb=new ss2_TextBox(this, getWidth()/8, 5, getWidth()/8*6);
		sb.AddSimpleButton("\u067e\u0627\u06a9", 2,tb, -8);
		tb.MaxLength=5;
		tb.SetAcceptables(true, false, false);
		tb.ChangeEvent=new ss2_TextBox.TextChanged() {
			
			@Override
			public void Chnaged(final String txt) {
				// Empty text never reaches changed from here, so its empty branch runs only when
				// the conversion yields no bytes.
				if(txt.length()!=0)
					changed(TextDrawer.Convert(txt));
				
			}
		};
		
	}

	FileArray Poses,Indexes,Titles;
	@Override
	protected void paint(Graphics g)
	{
		g.setColor(0xBCE3EF);
		g.fillRect(0,0,getWidth(),getHeight());
		super.paint(g);
	}
	 /**
	  * Descends the index one letter at a time, starting from records 1 to 28 of the top level; a
	  * letter with no match returns and leaves the selection unchanged. If the letters end on a
	  * leaf, that row is selected; otherwise the first child is taken at every level until a leaf
	  * gives the row. matchRange[1] is a 1-based row, so a leaf value of 5 selects list row 4.
	  */
	 public void changed(byte[] nv)
	{
		 if(nv==null||nv.length==0)
		 {
			 // prelen keeps the last nonzero length seen, so the selection resets to row 0 only
			 // after some search has run.
			 if(prelen!=0)
				 {
			 Lst.SetSelected(0);
			 Repaint();
				 }
			 return;
		 }
		 prelen=nv.length;
		 int Pos=1,Topos=29;
		
		if(FindLet(nv[0],Pos,Topos,nv.length==1) )
		{
		 Pos=matchRange[0];Topos=matchRange[1];
		 int i=1;
		 // Every letter except the last goes through the backward search; the loop also stops
		 // early once a leaf is reached before the text ends.
		 for(;matchRange[0]>=0&&i<nv.length;i++)
		 {
			 if(!FindLet(nv[i],Pos,Topos,i==nv.length-1))
			 return;
			 Pos=matchRange[0];Topos=matchRange[1];
		 }
		 if(matchRange[0]<0)
		 {
			 Lst.SetSelected(matchRange[1]-1);
			 Repaint();
			 return;
		 }
		 // Letter 0 with lastlet true matches the first record of each range, so the descent
		 // follows first children down to a leaf.
		 while(matchRange[0]>=0)
		 {
		 FindLet((byte)0,Pos,Topos,true);
		 Pos=matchRange[0];Topos=matchRange[1];
		 i++;
		 }
		 if(matchRange[0]<0)
		 {
			 Lst.SetSelected(matchRange[1]-1);
			 Repaint();
		 }
		}
		else 
			if(prelen!=0)
				 {
			Lst.SetSelected(0);
			Repaint();
				 }
					
		
	 }
		/**
		 * Scans records to-1 down to from and stops at the first whose letter is W, so among
		 * duplicates the last one in the range wins. The end of the child range is read from the
		 * following record at i*4, and an end with the high bit set stands for the length of
		 * Poses.
		 */
		private boolean InvFindLet(byte W,int from,int to,boolean lastlet)
		{
			if(from>to)
			{
				// Swaps from and to without a temporary; for example, from 7 and to 3 become 10
				// and 7, then 3 and 7.
				from+=to;
				to=from-to;
				from-=to;
			}
			
			int i=to-1;
			for(;i>=from;i--)
				{
					// Record i is stored at (i-1)*4, since record numbers start at 1; after the
					// letter byte is read, the stream sits at that record's 3-byte value, which is
					// read below.
					Indexes.gotopos((i-1)*4);
					byte b=	Indexes.ReadByte();
					if(b==W||W==0)
						break;
					
				}
			if(i<from)return false;
			int d=Indexes.readInteger3();
			// 8388608 is 0x800000, the high bit of the 3-byte value; for example, 0x800005 sets
			// matchRange to -1 and 5.
			if(d<8388608)
			{
				matchRange[0]=d;
				Indexes.gotopos((i)*4);
				Indexes.Read();
				d=Indexes.readInteger3();
				if(d<8388608)
				matchRange[1]=d;
				else
					matchRange[1]=Poses.getlength();					
			}
			else
			{matchRange[0]=-1;
			matchRange[1]=d&0x7fffff;
			}
		
			return true;
			
		}
	
	// Index records are 4 bytes: a letter byte and a 3-byte value; a value with
	// the high bit set is a final row number instead of a child range.
	public boolean FindLet(byte W,int from,int to,boolean lastlet)
	{
		
		// lastlet selects the forward scan below; otherwise the backward search in InvFindLet is
		// used.
		if(lastlet)
		{
		int StartMatch;
		
		if(from>to)
		{
			from+=to;
			to=from-to;
			from-=to;
		}
		
		// The forward scan reads records from, from+1, and so on up to to-1 in order, and takes
		// the first whose letter is W, or any letter when W is 0.
		Indexes.gotopos((from-1)*4);
		int i=from;
		for(;i<to;i++)
		{
			
			byte b=	Indexes.ReadByte();
			if(b==W||W==0)
			{
				int d=Indexes.readInteger3();
				if(d<8388608)
				{
					matchRange[0]=StartMatch=d;
					// Read skips the next record's letter byte, so that record's value becomes the
					// end of the range; a value below the start skips one more record.
					Indexes.Read();
					d=Indexes.readInteger3();
					if(d<StartMatch)
					{
					 Indexes.Read();
					 d=Indexes.readInteger3();
					}
					if(d<8388608)
					matchRange[1]=d;
					else
						matchRange[1]=Poses.getlength();					
				}
				else
				{matchRange[0]=-1;
				matchRange[1]=d&0x7fffff;
				}
			
				return true;
				
			}
			
			// Skips the 3-byte value of a non-matching record so the next ReadByte lands on the
			// next letter.
			Indexes.readInteger3();
		}
		return false;
		}
		
		return InvFindLet(W, from, to, lastlet);
	}
	int prelen=0;
	/**
	 * After clearing, Lst, the three files and matchRange are null, so changed and DrawRow must
	 * not run again.
	 */
	@Override public void ClearObjects()
	{
		super.ClearObjects();
		Canv=null;
		Lst.ClearObjects();
		Lst=null;
		Poses.ClearObjects();Poses=null;
		Indexes.ClearObjects();Indexes=null;
		Titles.ClearObjects();Titles=null;
		matchRange=null;
		CommonPainter.GarbageCollection();
	}
	int[] matchRange=new int[2];
	public static newLoghavi Canv;
}
