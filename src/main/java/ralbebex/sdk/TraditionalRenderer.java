/*
 * A SimpleDoaRender that loads the font resource "/Traditional/" plus the size. It uses the max
 * line height as the line height and picks top spacing by size. It replaces the contextual glyph
 * lookup for codes 1609, 1610 and 1740, and two page-251 glyphs borrow the parameters of page-254
 * glyphs at two-thirds height.
 */
package ralbebex.sdk;

public class TraditionalRenderer extends SimpleDoaRender {


	public TraditionalRenderer(int size) { 
		super("/Traditional/" + size);
                FontSize=size;
	}

	protected int LineHeight() {
		return MaxLineHeight();
	}
	
	/**
	 * Sizes 1, 2 and 3 give 0, 1 and 2. Any other size gives 1.
	 */
	public int GetTopSpacing(){
            int i=1;
            switch (FontSize) {
                case 1:
                    i=0;
                    break;
                case 2:
                    i=1;
                    break;
                case 3:
                    i=2;
                    break;
            }
            return i;
        }

	/**
	 * Results pack the glyph byte and page as byte + page*256, which matches FindParameters'
	 * page<<8 | code. For the listed codes, contexual values 1 to 4 return fixed glyphs, and other
	 * values fall through. For other codes, contexual 1 returns the code itself, negated when the
	 * parent result is negative. Contexual 4 with a negative parent result returns -code. Every
	 * other case returns the parent's value.
	 */
	protected int FindCodeContexual(int code, int contexual, int[] Array, int pos) {
		if (code == 1609) {
			switch (contexual) {
			case 1:
				return (241 + 254 * 256);
			case 2:
				return (242 + 254 * 256);
			case 3:
				return (233 + 251 * 256);
			case 4:
				return (232 + 251 * 256);
			}
		}
		if (code == 1610 || code == 1740) {
			switch (contexual) {
			case 1:
				return (241 + 254 * 256);
			case 2:
				return (242 + 254 * 256);
			case 3:
				return (244 + 254 * 256);
			case 4:
				return (243 + 254 * 256);
			}
		}
		int v = super.FindCodeContexual(code, contexual, Array, pos);
		return (contexual == 1) ? (v < 0 ? -code : code)
				: (v < 0 && contexual == 4 ? -code : v);
	}

	protected boolean isinAppendix(int code) {
		return false;
	}

	/**
	 * Glyphs 251/233 and 251/232 take the parameters of 254/244 and 254/243 with lh cut to
	 * two-thirds, so an lh of 30 becomes 20.
	 */
	protected QuranicFont.GlyphParameters FindParameters(int page, int code) {
		int v = page << 8 | code;
		if (v == (233 + 251 * 256)) {
			QuranicFont.GlyphParameters p = FindParameters(254, 244);
			p.lh = p.lh * 2 / 3;
			return p;
		}
		if (v == (232 + 251 * 256)) {
			QuranicFont.GlyphParameters p = FindParameters(254, 243);
			p.lh = p.lh * 2 / 3;
			return p;
		}
		{
			return super.FindParameters(page, code);
		}
	}

}
