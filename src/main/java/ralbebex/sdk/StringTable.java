/*
 * A single lazily created table maps message ids to fixed strings and to string arrays.
 */
package ralbebex.sdk;

/**
 * Messages the code asks for by number. Only Persian exists, so GetLanguage is 0.
 */
public class StringTable {
	private static StringTable Table = null;

	public static StringTable Tbl() {
		if (Table == null)
			Table = new StringTable();
		return Table;
	}

	/**
	 * Always 0, because the table has only one language.
	 */
	public static int GetLanguage() {
		return 0;
	}

	public String GetMessage(int id) {
		// Some entries start or end with a space, such as 194 and 195 or 244 and 245, so they are
		// pieces that go around other text.
		switch (id) {
		case 57: return "تاریخ";
		case 73: return "در حال ارسال، لطفا صبر کنید";
		case 76: return "هیچ شماره ای برای ارسال وارد نشده است";
		case 83: return "این شماره قبلا وارد شده است";
		case 84: return "شماره وارد شده کوتاه است";
		case 85: return "شماره انتخاب شده حذف شود؟";
		case 113: return "برای راهنما کلید صفر را بزنید";
		case 193: return "شماره فراز نمی تواند صفر باشد";
		case 194: return "این دعا فقط ";
		case 195: return " فراز دارد";
		case 197: return "متن پیام خالی است";
		case 198: return "این پیام ";
		case 199: return " بخش دارد و برای ارسال طولانی است";
		case 200: return " بخش دارد";
		case 207: return "گوشی در حالت بی صدا است";
		case 211: return "برای این دعا صوتی وجود ندارد";
		case 212: return "فقط صوت متن عربی وجود دارد";
		case 213: return "فقط صوت ترجمه وجود دارد";
		case 231: return " برابر با ";
		case 232: return " میلادی و ";
		case 233: return "";
		case 234: return " قمری";
		case 242: return "متن پیام خالی است";
		case 243: return "متن پیام برای ارسال طولانی است";
		case 244: return "این پیام ";
		case 245: return " حرف دارد";
		}
		// An id with no entry gives an empty string, never null.
		return "";
	}

	public String[] GetMessageArray(int id) {
		// Id 111 has two options and id 214 has four; any other id gives null, unlike GetMessage.
		if (id == 111)
			return new String[] { "عین کلمه", "کلمات مشابه" };
		if (id == 214)
			return new String[] { "فقط متن", "فقط ترجمه", "متن و سپس ترجمه", "ترجمه و سپس متن" };
		return null;
	}
}
