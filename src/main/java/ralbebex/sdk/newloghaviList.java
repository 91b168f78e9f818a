/*
 * Lists a range of titles read from data files and opens NewDoaDisplay for the chosen row. The
 * constructor reads the range for id from Index.DAT, decodes each title from Title.DAT into Title,
 * and builds a slide list whose row i shows Title[i]. Choosing a row reads two integers for it
 * from Data.DAT and shows the display page through PageManager's wait action. The back button
 * closes this page and shows previous.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class newloghaviList extends BaseCanvas{

	
	int from=0,to=0;
	String[] Title=null;
	FileArray Data=new FileArray(true);
	FileArray Index;
	
	ss2_SlideList Lst;
	
	/**
	 * Index.DAT records are 10 bytes each: a 4-byte integer, then two 3-byte integers. Record id
	 * gives the 1-based range from..to. For example, id 3 is read at 30, and from 12 with to 15
	 * gives four titles, read from the records at 110 to 140.
	 */
	public newloghaviList(final BaseCanvas previous,final int id) {
		Data.Openfile("/Dt/FL/PH2/Title.DAT");
		Index=new FileArray(true);
		Index.Openfile("/Dt/FL/PH2/Index.DAT");
		Index.gotopos(id*10);
		// The first 4 bytes of the range record are skipped.
		Index.readInteger4();
		from=Index.readInteger3();
		to=Index.readInteger3();
		Title=new String[to-from+1];
		for (int i = from; i <= to; i++) {
			Index.gotopos((i-1)*10);
			int dataPos=Index.readInteger4();
			// A title is stored as a length byte followed by that many bytes.
			Data.gotopos(dataPos);
			int len=Data.Read();
			byte[] bb=new byte[len];
			Data.Read(bb);
			Title[i-from]=TextDrawerLow.DecConvertWE(bb);
		}
		
		// Rows are one line high. The list starts one line plus 5 from the top, is inset 5 on each
		// side, leaves room for the button strip plus 40, and has to-from+1 rows.
		Lst=new ss2_SlideList(this, new ss2_SlideList.AdvancedFeatures() {
			
			public void DrawBg(Graphics g, int l, int t, int w, int h,
					int BewginingRowid, int topposition) {
				ThemeManager.DrawDualLines(g, topposition, t, l, w, h);
			}
			
			public ListColumn[] GetColListRTL(int Rowid) {
				ListColumn[] R={
						new ListColumn(Title[Rowid])};
				return R ;
			}

			public void DrawSelected(Graphics g, int l, int t, int w, int h) {
				g.setColor(0xC69F63);
				g.fillRect(l, t, w, h);
			}

			public boolean ListitemSelected(long id) {
				Weak();
				FileArray Pos=new FileArray(true);
				Pos.Openfile("/Dt/FL/PH2/Data.DAT");
				// Row id 0 is entry from, so the record read is from+id-1. This is the same
				// 1-based shift the titles use, here with 4-byte records.
				Pos.gotopos((from+id-1)*4);
				final int far=Pos.readInteger();
				final int doa=Pos.readInteger();
				PageManager.Pm.DoWaitAction(new PageManager.BackgroundAction() {
					
					public void onAction() {
						Weak();
						// The same doa and far pair is passed twice, with this page as the one to
						// return to.
						NewDoaDisplay nqd=new NewDoaDisplay(doa, far, doa, far, ThisPage(), 0);
						PageManager.Pm.Show(nqd);
						
					}
				});
				return true;
			}

			public void ListitemChanged(long id) {
				
			}
		}, CommonPainter.Getft().MaxLineHeight(), 5, CommonPainter.Getft().MaxLineHeight()+5, getWidth()-10, getHeight()-ss2_StripButton.GetStripHeight()-40, to-from+1);
		Lst.BgColor=0xBCE3EF;
		
		ss2_StripButton sb=new ss2_StripButton(this);
		sb.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
			
			public boolean Clicked() {
				Close();
				PageManager.Pm.Show(previous);		
				return true;
			}
		}, 0);
		sb.AddSimpleButton("تایید", 1, Lst,-5);
		
	}
	public void paint(Graphics g) {
		// Uses the same colour as Lst.BgColor, so the area around the list matches it.
		g.setColor(0xBCE3EF);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}

}
