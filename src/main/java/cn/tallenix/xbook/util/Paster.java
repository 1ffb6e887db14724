/*
 * Ties an image index and a rightSound value to the rectangle they occupy. The only constructor
 * takes all three, so each field comes from the caller, and the Bound is kept by reference, so
 * changing it through getPasterBound changes this object.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * pasterByClick元素图片与栏目范围的数据关系
 ******************************************************************************/
public class Paster {
	
	private int pasterImgIndex;
	private int rightSound;
	private Bound pasterBound;
	
	public Paster(int pasterImgIndex, int rightSound, Bound pasterBound) {
		this.pasterImgIndex = pasterImgIndex;
		this.rightSound = rightSound;
		this.pasterBound = pasterBound;
	}

	public int getPasterImgIndex() {
		return pasterImgIndex;
	}

	public void setPasterImgIndex(int pasterImgIndex) {
		this.pasterImgIndex = pasterImgIndex;
	}

	public int getRightSound() {
		return rightSound;
	}

	public void setRightSound(int rightSound) {
		this.rightSound = rightSound;
	}

	public Bound getPasterBound() {
		return pasterBound;
	}

	public void setPasterBound(Bound pasterBound) {
		this.pasterBound = pasterBound;
	}

}
