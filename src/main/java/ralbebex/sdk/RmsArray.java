/*
 * Stores a byte array as a series of records: a header record named after the array plus
 * "_HEADER", and pieces named with "." and 1, 2, and so on. The header's first two bytes hold the
 * piece count and the next three hold the total length, both big-endian. The constructors read the
 * header and load piece 1. SetBlock writes a piece and then rewrites the header.
 */
package ralbebex.sdk;

public class RmsArray extends FileArray {
	byte[] header;
	int PiecesCount = 0;

	public RmsArray(String Recordname) {
		super(true);
		longfile = false;
		curpos = 0;
		// Field initializers run right after super(true), so MAXSIZE already holds 5120 here. The
		// other constructor uses ten times that when lng is true.
		BLOCKSIZE = MAXSIZE;

		header = loaddata(Recordname + "_HEADER");
		fileloaded = Recordname;
		if (header == null) {
			PiecesCount = 0;
			NotAvailable = true;
			// A missing header leaves the array unavailable, with a fresh 25-byte header whose
			// count and length read as zero, so the first SetBlock counts from no pieces.
			header = new byte[25];
		} else {
			PiecesCount = Merge(header[0], header[1]);
			// Clearing curfileid first stops opensplit(1) from returning early as if piece 1 were
			// already loaded.
			curfileid = 0;
			opensplit(1);
			curlen = getfilesize(curfileid);
			NotAvailable = false;
			Openfile(Recordname);
		}

	}

	public RmsArray(boolean lng, String Recordname) {
		super(true);
		longfile = lng;
		curpos = 0;
		BLOCKSIZE = MAXSIZE;
		if (lng)
			BLOCKSIZE = 10 * MAXSIZE;
		header = loaddata(Recordname + "_HEADER");
		fileloaded = Recordname;
		if (header == null) {
			PiecesCount = 0;
			NotAvailable = true;
			header = new byte[25];
		} else {
			PiecesCount = Merge(header[0], header[1]);
			curfileid = 0;
			opensplit(1);

			NotAvailable = false;
			Openfile(Recordname);
		}
	}

	int MAXSIZE = 5120;

	private byte[] loaddata(String rmsname) {
		byte[] b = null;
		try {
			EXRms ex = new EXRms(rmsname);
			b = ex.GetBlock(0);
		} catch (Exception ex2) {

		}
		return b;
	}

	private boolean SaveData(byte[] dt, String rmsname) {
		try {
			EXRms ex = new EXRms(rmsname);

			return ex.SetBlock(0, dt);
		} catch (Exception ex2) {

		}
		return false;
	}

	/**
	 * Reads the bytes as unsigned and joins them big-endian: 0x01 and 0xF4 give 500.
	 */
	int Merge(byte b1, byte b2) {
		int bb1 = b1;
		int bb2 = b2;
		if (bb1 < 0)
			bb1 = bb1 + 256;
		if (bb2 < 0)
			bb2 = bb2 + 256;
		return (bb1 << 8) | bb2;
	}

	int Merge(byte b1, byte b2, byte b3) {
		int bb1 = b1;
		int bb2 = b2;
		int bb3 = b3;
		if (bb1 < 0)
			bb1 = bb1 + 256;
		if (bb2 < 0)
			bb2 = bb2 + 256;
		if (bb3 < 0)
			bb3 = bb3 + 256;
		return (bb1 << 16) | (bb2 << 8) | bb3;
	}

	boolean NotAvailable = true;

	public boolean IsAvailable() {
		return !NotAvailable;
	}

	@Override
	protected boolean opensplit(int id) {
		if (id > PiecesCount)
			return false;
		try {
			if (curfileid == id)
				return true;
			byte[] dt = loaddata(fileloaded + "." + id);
			// A missing record keeps the current piece, and the method returns false.
			if (dt == null)
				return false;
			block = dt;
			curlen = block.length;
			localpos = 0;
			curfileid = id;
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public int getlength() {
		return Merge(header[2], header[3], header[4]);
	}

	protected int getfilesize(int id) {
		byte[] d = loaddata(fileloaded + "." + id);
		if (d != null)
			return d.length;
		return 0;
	}

	protected int getpiececount() {
		return PiecesCount;
	}

	public void SetBlock(int bid, byte[] dt) {
		// A failed write of a new piece leaves the header as it was. A failed rewrite is summed
		// below from what was stored.
		if (!SaveData(dt, fileloaded + "." + bid) && bid > PiecesCount)
			return;

		if (bid > PiecesCount) {

			// Appending past the end adds this piece and any pieces between the old count and bid.
			// With 2 pieces and bid 4, the length grows by dt.length plus the size of piece 3.
			int fs = getlength();
			int nl = dt.length;
			if (bid - PiecesCount > 1)
				for (int i = PiecesCount + 1; i < bid; i++)
					nl += getfilesize(i);

			fs += nl;

			PiecesCount = bid;
			// Only the low 24 bits of the length and the low 16 bits of the count are kept in the
			// header.
			header[2] = (byte) ((fs >> 16) & 0x000000ff);
			header[3] = (byte) ((fs >> 8) & 0x000000ff);
			header[4] = (byte) (fs & 0x000000ff);

			header[0] = (byte) ((PiecesCount >> 8) & 0x000000ff);
			header[1] = (byte) (PiecesCount & 0x000000ff);
			SaveData(header, fileloaded + "_HEADER");
		} else {
			int sum = 0;
			for (int i = 1; i <= PiecesCount; i++)
				sum += getfilesize(i);
			header[2] = (byte) ((sum >> 16) & 0x000000ff);
			header[3] = (byte) ((sum >> 8) & 0x000000ff);
			header[4] = (byte) (sum & 0x000000ff);
			SaveData(header, fileloaded + "_HEADER");
		}

	}

	public byte[] GetBlock(int id) {
		return loaddata(fileloaded + "." + id);
	}

}
