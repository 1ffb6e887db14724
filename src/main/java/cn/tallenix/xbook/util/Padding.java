package cn.tallenix.xbook.util;

/**
 * Inner spacing of a text container; the book stores one value for all four sides.
 */
public class Padding {
	public int l;
	public int t;
	public int r;
	public int b;

	/**
	 * All four sides start equal; the fields are public and may differ later.
	 */
	public Padding(int padding) {
		l = t = r = b = padding;
	}
}
