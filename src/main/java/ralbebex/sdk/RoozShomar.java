/*
 * Looks up day notes in three data files whose names end in J.DAT, H.DAT and G.DAT, one for each
 * date pair the methods take. Each file starts with a table of two-byte entries, one per day id
 * from DateConvertor. In an entry, the 0x8000 bit flags a holiday, and the low 15 bits give the
 * offset of that day's record, with zero meaning none. The query methods try the J, H, then G
 * file, and GetDayData joins what all three hold.
 */
package ralbebex.sdk;

public class RoozShomar extends Components {

	public class Dayinfo {
		public byte tit[];

		public void ClearObjects() {
			tit = null;
		}
	}

	String File;
	FileArray ShamsiFa, GhamariFa, MiladiFa;

	public RoozShomar(String fn, BaseCanvas B) {
		super(B);
		File = fn;

		ShamsiFa = new FileArray(File + "J.DAT", true);
		GhamariFa = new FileArray(File + "H.DAT", true);
		MiladiFa = new FileArray(File + "G.DAT", true);
	}

	public boolean HasMonasebat(int shamm, int shamd, int ghamm, int ghamd, int milm,
			int mild) {
		boolean Result;
		int dayid = DateConvertor.ShamisDateid(shamm, shamd);
		// Stops at the first file with a nonzero entry, so a holiday bit counts even when there is
		// no record.
		if (HasMonasebat(ShamsiFa, dayid))
			Result = true;
		else {
			dayid = DateConvertor.GhamariDateid(ghamm, ghamd);
			if (HasMonasebat(GhamariFa, dayid))
				Result = true;
			else {

				dayid = DateConvertor.MiladiDateid(milm, mild);
				Result = HasMonasebat(MiladiFa, dayid);
			}
		}
		return Result;
	}

	public boolean isTatil(int shamm, int shamd, int ghamm, int ghamd, int milm, int mild) {
		int dayid = DateConvertor.ShamisDateid(shamm, shamd);
		boolean Result;

		if (CheckTatil(ShamsiFa, dayid))
			Result = true;
		else {
			dayid = DateConvertor.GhamariDateid(ghamm, ghamd);
			if (CheckTatil(GhamariFa, dayid))
				Result = true;
			else {

				dayid = DateConvertor.MiladiDateid(milm, mild);
				Result = CheckTatil(MiladiFa, dayid);
			}
		}
		return Result;
	}

	private boolean HasMonasebat(FileArray fa, int dayid) {
		// Day ids start at 1, so entry n sits at byte offset (n - 1) * 2.
		fa.gotopos((dayid - 1) * 2);
		int p = fa.readInteger();
		return p != 0;
	}

	public boolean CheckTatil(FileArray fa, int dayid) {
		fa.gotopos((dayid - 1) * 2);
		int p = fa.readInteger();
		return (p & 0x8000) != 0;
	}

	Dayinfo[] Merge(Dayinfo[] sdf, Dayinfo[] ddf) {
		Dayinfo[] md;
		// When one side is null, the other array is returned as is, without copying; two nulls
		// give null.
		if (sdf == null)
			md = ddf;
		else
		if (ddf == null)
			md = sdf;
		else {

			md = new Dayinfo[sdf.length + ddf.length];
			for (int i = 0; i < sdf.length; i++)
				md[i] = sdf[i];
			for (int i = sdf.length; i < sdf.length + ddf.length; i++)
				md[i] = ddf[i - sdf.length];
		}
		return md;
	}

	public Dayinfo[] GetDayData(int shamm, int shamd, int ghamm, int ghamd, int milm,
			int mild) {
		int dayid = DateConvertor.ShamisDateid(shamm, shamd);
		Dayinfo[] d = GetDayinfType(dayid, ShamsiFa);

		dayid = DateConvertor.GhamariDateid(ghamm, ghamd);
		Dayinfo[] d2 = GetDayinfType(dayid, GhamariFa);

		d = Merge(d, d2);

		dayid = DateConvertor.MiladiDateid(milm, mild);
		Dayinfo[] d3 = GetDayinfType(dayid, MiladiFa);

		return Merge(d, d3);
	}

	private Dayinfo[] GetDayinfType(int dayid, FileArray fa) {
		fa.gotopos((dayid - 1) * 2);
		int p = fa.readInteger();
		Dayinfo[] dif;
		int pos = 0x7fff & p;
		if (pos == 0) {
			dif = null;
		} else {
			fa.gotopos(pos);
			// Record layout: a count byte, then for each item a length byte followed by that many
			// bytes.
			int datalen = fa.Read();
			dif = new Dayinfo[datalen];
			for (int i = 0; i < datalen; i++) {
				dif[i] = new Dayinfo();
			}
			for (int i = 0; i < datalen; i++) {
				int l = fa.Read();
				byte d[] = new byte[l];
				fa.Read(d);
				dif[i].tit = d;
			}
		}
		return dif;
	}

	@Override
	public void ClearObjects() {
		File = null;
		ShamsiFa.ClearObjects();
		ShamsiFa = null;
		GhamariFa.ClearObjects();
		GhamariFa = null;
		MiladiFa.ClearObjects();
		MiladiFa = null;

		super.ClearObjects();
	}
}
