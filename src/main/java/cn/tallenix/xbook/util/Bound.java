/*
 * A rectangle: inherited x and y plus width w and height h, set directly or parsed from a
 * comma-separated string.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * Bound表示一个矩形的范围
 ******************************************************************************/
public class Bound extends Position {
	
	public int w; // 宽度
	public int h; // 高度
	
	public Bound(int x, int y) {
		super(x, y);
		w = 0;
		h = 0;
	}
	
	public Bound(int x, int y, int w, int h) {
		super(x, y);
		this.w = w;
		this.h = h;
	}
	
	public Bound(String bound) {
		// Null or empty input leaves all four at 0, as do missing trailing parts: "10,20" gives
		// x=10, y=20, w=0, h=0.
		int[] v = {0, 0, 0, 0};
		if (bound != null && !"".equals(bound)) {
			String[] bArray = bound.split(",");
			for (int i = 0; i < bArray.length; i++) {
				v[i] = StringUtil.toInt(bArray[i], 0);
			}
		}
		x = v[0];
		y = v[1];
		w = v[2];
		h = v[3];
	}
	
}
