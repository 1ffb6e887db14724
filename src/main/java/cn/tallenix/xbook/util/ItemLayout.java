/*
 * Pairs an item's Bound rectangle with an integer angle; the no-argument constructor leaves them
 * null and 0, and the Bound is held by reference, not copied.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * Item的样式属性
 ******************************************************************************/
public class ItemLayout {

	private Bound bound;
	private int angle;
	
	public ItemLayout() {
	}
	
	public ItemLayout(Bound bound, int angle) {
		this.bound = bound;
		this.angle = angle;
	}
	
	public Bound getBound() {
		return bound;
	}

	public void setBound(Bound bound) {
		this.bound = bound;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}
}
