/*
 * A game page that stores a pin image index and a two-dimensional int array of rules alongside the
 * inherited level and page settings.
 */
package cn.tallenix.xbook.page;

public class GamePinPage extends GamePage {
	private int pinImageIndex;				
	
	public GamePinPage(){
		
	}
	
	public GamePinPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
	}

	/**
	 * Returns the stored array itself, or null before setRules is called.
	 */
	public int[][] getRules() {
		return rules;
	}

	public void setRules(int[][] rules) {
		this.rules = rules;
	}

	public int getPinImageIndex() {
		return pinImageIndex;
	}

	public void setPinImageIndex(int pinImageIndex) {
		this.pinImageIndex = pinImageIndex;
	}

	private int rules[][];
}
