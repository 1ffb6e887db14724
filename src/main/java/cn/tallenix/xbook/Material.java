package cn.tallenix.xbook;

import java.util.Locale;

/**
 * One language version of a book: its locale, name, icon media index and the file offset of its
 * content.
 */
public class Material {
	/**
	 * Null until setLocale is called.
	 */
	private Locale locale;
	private String name;
	private int icon;
	/**
	 * Kept as an int, so offsets go no higher than Integer.MAX_VALUE.
	 */
	private int offset;

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
