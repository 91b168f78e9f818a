package ralbebex.sdk;

/**
 * A FileArray over a byte array in memory: a single piece, as long as the array.
 */
public class BytesArray extends FileArray {
	byte[] b;

	public BytesArray(byte[] d) {
		super(false);
		b = block = d;
		curlen = d.length;
		curfileid = 1;
		// One more than the length, so the end position still falls in piece 1.
		BLOCKSIZE = d.length + 1;
	}

	protected boolean opensplit(int id) {
		block = b;
		return id == 1;
	}

	public int getlength() {
		return b.length;
	}
}
