/*
 * A game page that adds two int ids, artworkId and LineCopyId, to the level and page settings it
 * inherits; the constructor only forwards its arguments.
 */
package cn.tallenix.xbook.page;

public class GameDrawPage extends GamePage {

	private int artworkId;
	private int LineCopyId;

	public GameDrawPage(){
	
	}
	
	public GameDrawPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}

	public int getArtworkId() {
		return artworkId;
	}

	public void setArtworkId(int artworkId) {
		this.artworkId = artworkId;
	}

	public int getLineCopyId() {
		return LineCopyId;
	}

	/**
	 * Assigns the field without this because its name differs from the parameter by case.
	 */
	public void setLineCopyId(int lineCopyId) {
		LineCopyId = lineCopyId;
	}

}
