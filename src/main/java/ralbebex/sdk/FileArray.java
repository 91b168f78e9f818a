/*
 * Presents numbered resource pieces "<name>.1", "<name>.2" and so on, fetched through
 * PageManager.GetResource, as one byte array that can be read forward or backward. Only one piece
 * is held in block at a time. curpos is the position in the whole array, curfileid the loaded
 * piece and localpos the offset inside it; gotopos, Read and ReadPrior keep the three in step and
 * load a neighbouring piece when a read crosses a boundary. On a fresh object Read returns -1
 * until gotopos loads a piece, because curlen starts at 0.
 */
package ralbebex.sdk;

import java.io.InputStream;

public class FileArray {
	int curlen;
	int curfileid = 0;
	int localpos = 0;
	int len = 0;
	/**
	 * Size of every piece but the last. gotopos and getlength divide and multiply by it, so it
	 * must match how the pieces were cut.
	 */
	int BLOCKSIZE = 5 * 1024;
	String fileloaded = "";
	protected boolean longfile = false;
	boolean arnuled = false;
	private boolean Redingsucced = true;
	boolean BOF = false;
	long curpos = 0;
	byte[] block = new byte[5 * 1024];

	/* Constructors */
	public FileArray(String filename, boolean BigSplited) {
		BLOCKSIZE = 5 * 1024;
		Openfile(filename);
	}

	public FileArray(boolean BigSplited) {
		BLOCKSIZE = 5 * 1024;
	}

	public FileArray(boolean longfile, boolean BigSplited) {
		this.longfile = longfile;
		BLOCKSIZE = 5 * 1024;
		// The result depends only on longfile: 50 KB when true, 5 KB otherwise, because the
		// BigSplited branch assigns the same values.
		if (longfile)
			BLOCKSIZE = 50 * 1024;
		if (BigSplited) {
			BLOCKSIZE = 5 * 1024;
			if (longfile)
				BLOCKSIZE = 50 * 1024;
		}
		block = new byte[BLOCKSIZE];

	}

	public FileArray(boolean longfile, String filename, boolean BigSplited) {
		this.longfile = longfile;
		BLOCKSIZE = 5 * 1024;
		if (longfile)
			BLOCKSIZE = 50 * 1024;
		if (BigSplited) {
			BLOCKSIZE = 5 * 1024;
			if (longfile)
				BLOCKSIZE = 50 * 1024;
		}
		block = new byte[BLOCKSIZE];
		Openfile(filename);

	}

	/* Methods */

	public boolean Openfile(String filename) {
		boolean res = false;
		// len is cleared even for an unchanged name, so getlength recomputes it. A new name resets
		// curpos and curfileid to 0 but reads no piece.
		len = 0;
		if (this.fileloaded.compareTo(filename) != 0)
			res = false;
		else
			return true;
		try {
			res = false;
			curpos = 0;
			curfileid = 0;
			this.fileloaded = filename;
			res = true;
		} catch (Exception ex) {
			res = false;
		}
		return res;

	}

	/**
	 * Loads piece id into block. If id is already loaded it returns without reading, unless Weak
	 * set arnuled; in that case the flag is cleared and the piece is reloaded. localpos is reset
	 * only when the id changes, so a reload after Weak keeps the offset.
	 */
	protected boolean opensplit(int id) {
		boolean res = false;
		try {
			if (!this.arnuled) {
				if (curfileid == id)
					return true;
			} else
				this.arnuled = false;
			InputStream ip = PageManager.GetResource(this.fileloaded + "."
					+ id);
			curlen = ip.available();
			if (curfileid != id)
				localpos = 0;
			if (block == null)
				block = new byte[BLOCKSIZE];

			ip.read(block, 0, this.curlen);
			ip.close();
			curfileid = id;
			res = true;
		} catch (Exception ex) {
			res = false;
		}
		return res;

	}

	public boolean gotopos(long npos) {
		boolean res = false;
		try {
			// Piece numbers start at 1. With BLOCKSIZE 5120 and npos 12000, newid is 12000/5120 +
			// 1 = 3 and localpos is 12000 - 2*5120 = 1760.
			int newid = (int) (npos / (long) this.BLOCKSIZE);
			newid++; // Base 1
			if (newid != curfileid) {
				if (opensplit(newid))
					localpos = (int) (npos - (long) (newid-1) * (long) BLOCKSIZE);
				else
					return false;
			} else

			localpos = (int) (npos - ((long) (newid-1) * (long)  BLOCKSIZE));

			curpos = npos;

			res = true;
		} catch (Exception ex) {
			res = false;
		}
		return res;

	}

	public int len() {
		return getlength();
	}

	public byte ReadByte() {
		byte b = 0;
		try {
			Redingsucced = true;
			int b1 = Read();
			if (b1 < 0) {
				Redingsucced = false;
				b = 0;
			} else
				b = (byte) b1;
		} catch (Exception Ex) {
		}
		return b;
	}

	public byte ReadPriorByte() {
		byte b = 0;
		try {
			BOF = false;
			Redingsucced = true;
			int b1 = ReadPrior();
			if (b1 < 0) {
				Redingsucced = false;
				b = 0;
			} else
				b = (byte) b1;
		} catch (Exception Ex) {
		}
		return b;

	}

	/**
	 * Steps one byte back and returns it as 0..255. It returns -1 with BOF set when already at
	 * position 0 or when the previous piece can't be loaded, and in both cases restores the
	 * counters.
	 */
	public int ReadPrior() {
		int b;
		try {
			BOF = false;
			if (curlen == 0) {
				BOF = true;
				return -1;
			}
			localpos--;
			curpos--;
			if (curpos == -1) {
				curpos += 1;
				localpos += 1;
				BOF = true;
				return -1;
			}
			if (localpos < 0) {
				if (!opensplit(curfileid - 1)) {
					curpos += 1;
					localpos += 1;
					BOF = true;
					return -1;
				}
				// Lands on the last byte of the previous piece, which is full-sized because only
				// the final piece may be shorter.
				localpos = block.length - 1;
			}
			if (block == null)
				opensplit(curfileid);
			b = block[localpos];
			if (b < 0)
				b = 256 + b;

		} catch (Exception ex) {
			b = -1;
		}
		return b;

	}

	public int Read() {
		int b;
		try {
			if (curlen == 0)
				return -1;
			// past the end of this piece: continue in the next one
			if (localpos >= curlen) {
				// opensplit moves localpos to 0 in the next piece; if there is none, this is the
				// end of the data.
				if (!opensplit(curfileid + 1))
					return -1;
			}
			if (block == null)
				opensplit(curfileid);
			b = block[localpos];
			if (b < 0)
				b = 256 + b;
			localpos++;
			curpos++;
		} catch (Exception ex) {
			b = -1;
		}
		return b;

	}

	/**
	 * Like Read but does not advance. At a piece boundary it still loads the next piece, with
	 * localpos 0, which is the same position.
	 */
	public int ReadNonMovePointer() {
		int b;
		try {
			if (localpos >= curlen) {
				if (!opensplit(curfileid + 1))
					return -1;
			}
			if (block == null)
				opensplit(curfileid);
			b = block[localpos];
			if (b < 0)
				b = 256 + b;
		} catch (Exception ex) {
			b = -1;
		}
		return b;

	}

	public int Read(byte[] s) {
		int l = 0;
		try {
			if (s == null)
				return 0;
			l = 0;
			for (int i = 0; i < s.length; i++) {
				Redingsucced = true;
				s[i] = this.ReadByte();
				if (Redingsucced)
					l++;
				else
					return l;
			}
			l = s.length;

		} catch (Exception ex) {
			l = 0;
		}
		return l;
	}

	public int getpos() {
		return (int) curpos;
	}

	public long getposl() {
		return curpos;
	}

	public String getfilename() {
		return this.fileloaded;
	}

	public void ClearObjects() {
		block = null;
		fileloaded = null;
		CommonPainter.RunFreer();
	}

	private int getfilesize(int i) {
		int n = 0;
		try {

			InputStream ip;
			ip = PageManager.GetResource(this.fileloaded + "." + i);

			n = ip.available();
			ip.close();

		} catch (Exception ex) {
			n = 0;
		}
		return n;
	}

	private int getpiececount() {
		for (int n = 1; n < 1000; n++) {
			InputStream ip;
			try {
				ip = PageManager.GetResource(this.fileloaded + "." + n);

			} catch (Exception ex) {
				return n - 1;
			}
			if (ip == null)
				return n - 1;
			else
				try {
					ip.close();
				} catch (Exception ex) {
				}
		}
		return 0;
	}

	public int getlength() {
		int l = 0;
		if (len > 0)
			l = len;
		else {
			try {
				InputStream io = PageManager
						.GetResource(this.fileloaded + ".LEN");
				if (io != null) {
					byte[] b = new byte[4];
					io.read(b, 0, 4);
					io.close();
					l = (Corect(b[0]) << 24 | Corect(b[1]) << 16
							| Corect(b[2]) << 8 | Corect(b[3])) & 0xFFFFFFFF;
					len = l;
					return l;
				}
			} catch (Exception ex) {

			}
			try {
				int pc = getpiececount();
				// Full pieces times BLOCKSIZE plus the last piece. For example, 3 pieces with 1000
				// bytes in the last give 2*5120 + 1000 = 11240.
				int c = pc > 0 ? (pc-1) * BLOCKSIZE : 0;
				c += this.getfilesize(pc);
				l = c;
				len = c;
			} catch (Exception ex) {
				l = 0;
			}
		}
		return l;
	}

	public byte ReadAt(int pos) {
		this.gotopos(pos);
		return (byte) this.Read();
	}

	private int Corect(byte b) {
		int r = b;
		if (r < 0)
			r = 256 + r;
		return r;
	}

	public long readLong() {
		byte b1 = this.ReadByte();
		byte b2 = this.ReadByte();
		byte b3 = this.ReadByte();

		return Corect(b1) << 16 | Corect(b2) << 8 | Corect(b3);

	}

	/**
	 * Reads a three-byte big-endian value, e.g. 01 02 03 gives 66051, or -1. Each ReadByte resets
	 * Redingsucced, so the check sees the last of the three reads.
	 */
	public int readInteger3() {
		Redingsucced = true;
		byte b1 = this.ReadByte();
		byte b2 = this.ReadByte();
		byte b3 = this.ReadByte();
		if (!Redingsucced)
			return -1;
		return Corect(b1) << 16 | Corect(b2) << 8 | Corect(b3);
	}

	public int readInteger4() {
		Redingsucced = true;
		byte b1 = this.ReadByte();
		byte b2 = this.ReadByte();
		byte b3 = this.ReadByte();
		byte b4 = this.ReadByte();
		if (!Redingsucced)
			return -1;
		return Corect(b1) << 24 | Corect(b2) << 16 | Corect(b3) << 8
				| Corect(b4);
	}

	public boolean ReadSuccess() {
		return Redingsucced;
	}

	/**
	 * Reads the two bytes before the position, low byte first, and leaves the position at the
	 * first of them. For example, bytes 12 34 at positions 10 and 11 with curpos 12 give 0x1234
	 * and curpos 10.
	 */
	public int readPriorInteger() {
		Redingsucced = true;
		byte b2 = this.ReadPriorByte();
		byte b1 = this.ReadPriorByte();
		if (!Redingsucced)
			return -1;
		return Corect(b1) << 8 | Corect(b2);
	}

	public int readInteger() {
		Redingsucced = true;
		byte b1 = this.ReadByte();
		byte b2 = this.ReadByte();
		if (!Redingsucced)
			return -1;
		return Corect(b1) << 8 | Corect(b2);
	}

	public static boolean exist(String filename) {
		boolean ret = false;
		try {
			InputStream is = PageManager.GetResource(filename + ".1");
			if (is != null) {
				ret = true;
				is.close();
			}
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Frees block. The next read reloads the current piece through opensplit, which arnuled forces
	 * even for the same piece number.
	 */
	public void Weak() {
		arnuled = true;
		this.block = null;
	}

	public void t() {

	}

	/**
	 * The clone gets its own copy of block, so loading a piece in either object leaves the bytes
	 * the other sees.
	 */
	public FileArray Clone() {
		// This constructor only sets the name, and arnuled is passed as its unused BigSplited
		// flag. Every field is then copied so the clone reads from the same position; BOF is not
		// copied and starts false.
		FileArray f = new FileArray(fileloaded, arnuled);
		f.arnuled = this.arnuled;
		f.BLOCKSIZE = this.BLOCKSIZE;
		f.curpos = this.curpos;
		f.block = this.block == null ? null : this.block.clone();
		f.curfileid = this.curfileid;
		f.curlen = this.curlen;
		f.fileloaded = this.fileloaded;
		f.len = this.len;
		f.localpos = this.localpos;
		f.longfile = this.longfile;
		f.Redingsucced = this.Redingsucced;
		return f;
	}

}
