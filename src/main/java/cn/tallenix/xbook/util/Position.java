package cn.tallenix.xbook.util;

/**
 * A point in book coordinates.
 */
public class Position {
	public int x;
	public int y;

	/**
	 * Leaves both coordinates at 0.
	 */
	public Position() {
	}

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
