/*
 * Reads per-day entries from four files in one folder. Mindex holds one 4-byte word per day: its
 * low 30 bits point into TIndex and bit 30 is a flag. TIndex holds 8-byte pairs of Titles and
 * Descs offsets. Each Titles or Descs record is a 3-byte length followed by that many bytes.
 * Without Titles.DAT every query returns null or false.
 */
package ralbebex.sdk;

public class ExTaghvimManager {
	FileArray Titles = null;
	FileArray Descs = null;
	FileArray TIndex = null;
	FileArray Mindex = null;
	boolean Available = false;
	
	public ExTaghvimManager(String TaghFolder){
		if (FileArray.exist(TaghFolder+"/Titles.DAT")) {
			Available=true;
			
			Titles=new FileArray(TaghFolder+"/Titles.DAT", true);
			Descs=new FileArray(TaghFolder+"/Descs.DAT", true);
			TIndex=new FileArray(TaghFolder+"/TIndex.DAT", true);
			Mindex=new FileArray(TaghFolder+"/Mindex.DAT", true);
		}
	}
	
	public byte[][] GetTitles(int day){
		if (!Available) {
			return null;
		}
		
		// Days count from 1, so day 3 reads offset 8.
		if (!Mindex.gotopos((day-1)*4)) {
			return null;
		}
		
		
		long pos= Mindex.readInteger4();
		pos &= 0x3fffffffL;
		
		// The next day's word marks where this day's TIndex entries end. After the last day that
		// read fails, and the end of TIndex is used instead.
		long pos2=Mindex.readInteger4();
		pos2 &= 0x3fffffffL;		
		if (!Mindex.ReadSuccess()) {
			pos2=TIndex.getlength();	
		}
		
		
		// Each TIndex entry is 8 bytes, so offsets 32 and 56 give 3 entries.
		long count=(pos2-pos)/8;
		
		byte[][] Res=new byte[(int)count][];
		long hol=0x40000000;//1073741824
		pos=pos&0x3fffffff;
		pos2=pos2&0x3fffffff;
		
		TIndex.gotopos(pos);
		
		int index=0;
		int FilledCount=0;
		while (TIndex.getposl()<pos2) {
			long titp = TIndex.readInteger4();
			long DiscPos = TIndex.readInteger4();
			
			Titles.gotopos(titp);
			int l = Titles.readInteger3();
			
			// Empty titles are skipped, which leaves the unused slots at the end of Res null.
			if (l != 0) {
				FilledCount++;
				byte[] T = new byte[l];
				Titles.Read(T);
				Res[index] = T;
				index++;				
			}
			
		}
		
		if (FilledCount == 0) {
			return null;
		}
	
		return Res;	
	}
	
	public boolean isTatil(int day){
		if (!Available) {
			return false;
		}
		
		if (!Mindex.gotopos((day-1)*4)) {
			return false;
		}
		
		// bit 30 of the month index entry flags a holiday
		long pos = (long)Mindex.readInteger4();
		pos = (pos >> (32-2));
		
		long hol = 1;
		return ((pos & hol) == hol);
	}
	
	public byte[] GetDesc(int day, int titindx){
		if (!Available) {
			return null;
		}
		
		if (!Mindex.gotopos((day-1)*4)) {
			return null;
		}
		
		
		long pos= Mindex.readInteger4();
		pos &= 0x3fffffffL;
		
		long pos2=Mindex.readInteger4();
		pos2 &= 0x3fffffffL;
		
		if (!Mindex.ReadSuccess()) {
			pos2=TIndex.getlength();
		}
		
		
		long count=(pos2-pos)/8;
		
		long hol=0x40000000;//1073741824 
		pos=pos&0x3fffffff;
		pos2=pos2&0x3fffffff;
		
		TIndex.gotopos(pos);
		
		int index=0;
		
		while (TIndex.getposl() < pos2) {
			long titp = TIndex.readInteger4();
			long DiscPos = TIndex.readInteger4();
			
			// titindx counts every TIndex entry of the day, including entries whose title is
			// empty.
			if (index == titindx) {
				Descs.gotopos(DiscPos);
				int l = Descs.readInteger3();
				
				if (l == 0) {
					return null;
				}
				
				byte[] T = new byte[l];
				Descs.Read(T);
				return T;
			}		
			index++;
		}
		
		return null;	
	}
	
	/**
	 * Joins D1 then D2, treating null as empty, and returns null when both are empty. The inner
	 * arrays are shared rather than copied.
	 */
	public static byte[][] Merge(byte[][] D1,byte[][] D2){
		int D1length=0,D2length=0;
		if (D1!=null) {
			D1length=D1.length;
		}
		
		if (D2!=null) {
			D2length=D2.length;
		}
		
		byte[][] r;
		
		if ((D1length+D2length)==0) {
			r=null;
		}else{
			r=new byte[D1length+D2length][];
			for(int i=0;i<(D1length+D2length);i++)
				if(i<D1length)
					r[i]=D1[i];
				else
					r[i]=D2[i-D1length];
		}
		return r;
	}

}
