/*
 * Adds an int level to the shared page settings and is the parent of GameDiffPage, GameDrawPage
 * and GamePinPage; level is 0 until setLevel runs.
 */
package cn.tallenix.xbook.page;

public class GamePage extends BasePage {

	private int level;

	public GamePage(){
		
	}
	
	public GamePage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
