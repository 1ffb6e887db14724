/*
 * A game page that stores three item ids on top of the level from GamePage, read and written
 * through plain accessors. The constructor forwards its nine settings through GamePage to BasePage
 * without change.
 */
package cn.tallenix.xbook.page;

public class GameDiffPage extends GamePage {
	/**
	 * Each of the three ids starts at 0 until its setter is called.
	 */
	private int srcItemId;
	private int diffItemId;
	private int diffPointsItemId;

	public GameDiffPage(){
		
	}
	
	public GameDiffPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
	
	public int getSrcItemId() {
		return srcItemId;
	}

	public void setSrcItemId(int srcItemId) {
		this.srcItemId = srcItemId;
	}

	public int getDiffItemId() {
		return diffItemId;
	}

	public void setDiffItemId(int diffItemId) {
		this.diffItemId = diffItemId;
	}

	public int getDiffPointsItemId() {
		return diffPointsItemId;
	}

	public void setDiffPointsItemId(int diffPointsItemId) {
		this.diffPointsItemId = diffPointsItemId;
	}
}
