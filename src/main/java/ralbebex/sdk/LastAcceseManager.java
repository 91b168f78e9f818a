/*
 * Keeps last-selection records, one 20-byte slot per Type at offset Type*20. Each slot holds
 * subtype, Id, Data1, Data2 and Data3 as big-endian 32-bit values. The slots live in one byte
 * array read from block 1 of an EXRms store at construction. LoadLastAces decodes a slot into the
 * public fields, SaveLastAces encodes them back in memory only, and SaveLA writes the array out,
 * so SetData, SaveLastAces and SaveLA must run in that order to persist.
 */
package ralbebex.sdk;

/**
 * LastAcesesesManager will handle All Last menu select Informations.
 */
public class LastAcceseManager {

	public int subtype = -1;
	public int Id = 0;
	public int Data1 = 0;
	public int Data2 = 0;
	public int Data3 = 0;

	byte[] records = null;
	/**
	 * The store name includes ThemeManager.CurebtProjid, so each project keeps its own records.
	 */
	EXRms Data = new EXRms("SoshiantFio2" + ThemeManager.CurebtProjid + "LA");

	public LastAcceseManager() {
		records = Data.GetBlock(1);
	}

	public void LoadLastAces(int Type) {

		// A missing array, or a slot past its end, gives subtype -1 and zeros.
		if (records == null) {
			subtype = -1;
			Id = 0;
			Data1 = 0;
			Data2 = 0;
			Data3 = 0;
			return;
		}
		int pos = Type * 20;
		if (records == null || records.length < pos + 20) {
			subtype = -1;
			Id = 0;
			Data1 = 0;
			Data2 = 0;
			Data3 = 0;
			return;
		}

		// Each value is built from two 16-bit halves, high half first.
		subtype = CommonPainter.Cor(records[pos + 0]) << 8
				| CommonPainter.Cor(records[pos + 1]);
		subtype = subtype << 16 | CommonPainter.Cor(records[pos + 2]) << 8
				| CommonPainter.Cor(records[pos + 3]);

		Id = CommonPainter.Cor(records[pos + 4]) << 8
				| CommonPainter.Cor(records[pos + 5]);
		Id = Id << 16 | CommonPainter.Cor(records[pos + 6]) << 8
				| CommonPainter.Cor(records[pos + 7]);

		Data1 = CommonPainter.Cor(records[pos + 8]) << 8
				| CommonPainter.Cor(records[pos + 9]);
		Data1 = Data1 << 16 | CommonPainter.Cor(records[pos + 10]) << 8
				| CommonPainter.Cor(records[pos + 11]);

		Data2 = CommonPainter.Cor(records[pos + 12]) << 8
				| CommonPainter.Cor(records[pos + 13]);
		Data2 = Data2 << 16 | CommonPainter.Cor(records[pos + 14]) << 8
				| CommonPainter.Cor(records[pos + 15]);

		Data3 = CommonPainter.Cor(records[pos + 16]) << 8
				| CommonPainter.Cor(records[pos + 17]);
		Data3 = Data3 << 16 | CommonPainter.Cor(records[pos + 18]) << 8
				| CommonPainter.Cor(records[pos + 19]);

	}

	public void SaveLastAces(int Type) {

		int pos = Type * 20;
		if (records == null)
			records = new byte[0];
		if (records.length < pos + 19) {
			// Type 2 puts the slot at 40; a shorter array grows to 60 bytes, with earlier bytes
			// copied and new ones zero.
			byte[] newRecords = new byte[pos + 19 + 1];
			for (int i = 0; i < records.length; i++) {
				newRecords[i] = records[i];
			}
			records = newRecords;
		}
		// For example, subtype 258 is stored as 00 00 01 02.
		records[pos] = (byte) (subtype >> 24 & 0xFF);
		records[pos + 1] = (byte) (subtype >> 16 & 0xFF);
		records[pos + 2] = (byte) (subtype >> 8 & 0xFF);
		records[pos + 3] = (byte) (subtype & 0xFF);

		records[pos + 4] = (byte) (Id >> 24 & 0xFF);
		records[pos + 5] = (byte) (Id >> 16 & 0xFF);
		records[pos + 6] = (byte) (Id >> 8 & 0xFF);
		records[pos + 7] = (byte) (Id & 0xFF);

		records[pos + 8] = (byte) (Data1 >> 24 & 0xFF);
		records[pos + 9] = (byte) (Data1 >> 16 & 0xFF);
		records[pos + 10] = (byte) (Data1 >> 8 & 0xFF);
		records[pos + 11] = (byte) (Data1 & 0xFF);

		records[pos + 12] = (byte) (Data2 >> 24 & 0xFF);
		records[pos + 13] = (byte) (Data2 >> 16 & 0xFF);
		records[pos + 14] = (byte) (Data2 >> 8 & 0xFF);
		records[pos + 15] = (byte) (Data2 & 0xFF);

		records[pos + 16] = (byte) (Data3 >> 24 & 0xFF);
		records[pos + 17] = (byte) (Data3 >> 16 & 0xFF);
		records[pos + 18] = (byte) (Data3 >> 8 & 0xFF);
		records[pos + 19] = (byte) (Data3 & 0xFF);

	}

	public void SaveLA() {
		// Save LA DATA
		Data.SetBlock(1, records);

	}

	public void SetData(int subtype, int Id, int Data1, int Data2, int Data3) {
		this.subtype = subtype;
		this.Id = Id;
		this.Data1 = Data1;
		this.Data2 = Data2;
		this.Data3 = Data3;
	}

}
