/*
 * Browses a tree of text entries stored in files under Path. Clicking an entry reads its start and
 * end offsets from indexTexts.DAT and opens a newTextDisplayer on that range of Texts.DAT. When
 * SAuther.DAT exists, each selection change shows that entry's author text in a tooltip, and paint
 * keeps the tooltip beside the selected row. The back button closes the page and returns to the
 * caller.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class newDataTree extends BaseCanvas {
	ss2_AutoTree tree;
	String Curpath; FileArray aut; FileArray autindex;
	ss2_Tooltip tooltip ; ss2_DialogPopUp MessageBox;

	public String PageTitle = "";
	boolean showPath = false;
	public int CurentSubType = -1;
	public int CurentOptin = -1;
	int begrow = 0;
	int Finishrow = 0;
	public boolean fileaareused = false;
	public boolean Longtext = false;
	public newDataTree(String Path, int beginrow, int endrow, final BaseCanvas ow) {
		init(Path, beginrow, endrow, ow);

	}
	public newDataTree(String Path, int endrow,
			final BaseCanvas ow) {
		init(Path, 1, endrow, ow);

	}
	RmsArray Extendedtextdata;
	RmsArray Extendedtextindex;

	private void init(String Path, int beginrow, int endrow, final BaseCanvas ow) {
		begrow = beginrow;
		Finishrow = endrow;
		Curpath = Path;
		tree = new ss2_AutoTree(this, 0, 0, getWidth(), getHeight()
				- ss2_StripButton.GetStripHeight(), Path,false, beginrow,
				endrow, new ss2_Tree.Event() {

					public Image geticon(int indx, boolean Haschil,
							boolean opened) {

						return null;
					}

					public void Clicked(int indx) {
						FileArray textindex = new FileArray(Curpath+"indexTexts.DAT", true);
						FileArray textdata = new FileArray(true, Curpath+"Texts.DAT", true);

						 int spos;
						int epos;
						if(!Longtext)
						{
							// Short index entries are 3 bytes, addressed by the 1-based indx, so
							// indx 2 starts at byte 3. Entries equal to 0xFFFFFF are skipped. The
							// end is the next non-skipped entry, or the data length when that read
							// gives zero or less.
							textindex.gotopos((indx-1)*3);

							spos = textindex.readInteger3();
							while (spos == 0xFFFFFF) spos = textindex.readInteger3();
							 epos = 0xFFFFFF;
							while (epos == 0xFFFFFF) {
								epos = textindex.readInteger3();
								if (epos <= 0) {
									epos = textdata.getlength();// end of array
								}

							}
						}
						else
						{
							// Long index entries are 4 bytes. A value of -1 is skipped, and a
							// failed read makes the end the data length, which covers the last
							// entry.
							textindex.gotopos((indx-1)*4);
							spos = textindex.readInteger4();
							 epos = -1;
							while (epos == -1) {
								epos = textindex.readInteger4();
								if (!textindex.ReadSuccess()) {
									epos = textdata.getlength();// end of file
								}
							}
						}
 
						// Only the index is released here; textdata is handed on to the displayer.
						textindex.ClearObjects();
						int curUniqueIndex = tree.GetSelctedIndex();
						int parentIndex = tree.GetParentIndex();
						String ptitle = PageTitle;
						Weak();
						// The title is the page title followed by " / " and the selected path.
						String T = ptitle + " / " + getcurpath();
						
						newTextDisplayer dt = new newTextDisplayer(ThisPage(),
								textdata, spos, epos, CurentOptin, CurentSubType, indx, T, Curpath+""+indx+".amr");
						PageManager.Pm.Show(dt);
					}

					public void SelChnaged(int index) {
						showPath = false;
						// aut is null unless the author files were found in init, and then the
						// tooltip stays hidden.
						if (aut != null) {

							byte[] sa = LoadSourceAuthortext();
							if (sa != null && sa.length > 0) {
								tooltip.Show(sa,
										tree.GetSelectedTopPos(),
										tree.GetSelectedBottonPos(),
										tree.GetSelectedX());

							} else
								tooltip.hide();
						} else
							tooltip.hide();

					}
				});
		tree.BgColor = 0xBCE3EF;
		// The author files are opened only when SAuther.DAT exists.
		if (FileArray.exist(Path+"SAuther.DAT")) {
			 aut = new FileArray(Path+"SAuther.DAT", true);
			 autindex = new FileArray(Path+"SAutherIndex.DAT", true);
		}
		
		ss2_StripButton	stripButtons=new ss2_StripButton(this);
		stripButtons.AddSimpleButton("بازگشت", new ss2_StripButton.onclicksimple() {
			public boolean Clicked() {
				Close();
				PageManager.Pm.Show(ow);
				return true;
			}
		},0);
		
		stripButtons.AddSimpleButton("تایید", 1, tree, -5);
	 	
		tooltip = new ss2_Tooltip(this,false);
		MessageBox = new ss2_DialogPopUp(this);
	}

	public void paint(Graphics g) {
		
		// The tooltip is moved on every paint so that it follows the selected row as the tree
		// scrolls.
		tooltip.UpdatePoses(tree.GetSelectedTopPos(),
				tree.GetSelectedBottonPos(), tree.GetSelectedX());
		g.setColor(0xBCE3EF);
		
		g.fillRect(0, 0,this.getWidth(), this.getHeight());
		super.paint(g);
	}

	

	/**
	 * Each author index entry is 3 bytes at (selected index - 1) * 3, so selection 5 reads byte
	 * 12. 0xFFFFFF means no text. Otherwise aut holds one length value read by Read() followed by
	 * that many bytes. Any exception returns null, which hides the tooltip.
	 */
	private byte[] LoadSourceAuthortext() {
		try {
			int pos = tree.GetSelctedIndex() - 1;
			autindex.gotopos(pos * 3);
			int p = autindex.readInteger3();
			if (p == 0xFFFFFF)
				return null;
			else {
				aut.gotopos(p);
				int l = aut.Read();
				byte[] r = new byte[l];
				aut.Read(r);
				return r;

			}

		} catch (Exception e) {
			return null;

		}
	}

	
	/**
	 * Releases the file arrays that were opened and drops the references.
	 */
	public void ClearObjects() {
		super.ClearObjects();
		PageTitle = null;
		if (Extendedtextdata != null) {
			Extendedtextdata.ClearObjects();
			Extendedtextdata = null;
		}
		if (Extendedtextindex != null) {
			Extendedtextindex.ClearObjects();
			Extendedtextindex = null;
		}
		Curpath = null;
		if(aut!=null) {
			aut.ClearObjects();
			aut=null;
		}
		if(autindex!=null) {
			autindex.ClearObjects();
			autindex=null;
		}
	}

	/**
	 * Joins the selected path from the array's last element to its first, with backslashes; {b, a}
	 * gives a\b.
	 */
	private String getcurpath() {
		byte[][] r = tree.getSelctedPath();
		String p = "";
		for (int i = r.length - 1; i >= 0; i--) {
			String v = TextDrawerLow.DecConvertWE(r[i]);
			if (p != "")
				p += "\\";
			p += v;

		}
		return p;

	}
	
	public ss2_Tree GetTree()
	{
		return tree;
	}
	protected String ImageById(int id) {
		if (id==0)
			return "/List.SCI";		
		if (id==1)
			return "/book.SCI";
		return super.ImageById(id);
	}
	protected boolean HandleKeys(int Keycode) {
		// Key 0 opens help only when the base handler did not take the key.
		if (super.HandleKeys(Keycode))
			 return true;
		if(Keycode==Canvas.KEY_NUM0)
		{
				CommonPainter.loadhelp(this,GA(1525));
			return true;
		}
		return false;
	}
}
