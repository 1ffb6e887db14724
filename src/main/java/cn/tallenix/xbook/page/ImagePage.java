/*
 * A page that adds nothing to BasePage; both constructors only pass through, so all its state
 * lives in the shared settings and item list.
 */
package cn.tallenix.xbook.page;

public class ImagePage extends BasePage {

	public ImagePage(){

	}
	
	public ImagePage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
}
