/*
 * Adds one int item id to the shared page settings; it is 0 until setPasterItemId runs, and both
 * constructors only forward to BasePage.
 */
package cn.tallenix.xbook.page;

public class PasterPage extends BasePage {

	private int pasterItemId;

	public PasterPage(){
		
	}
	
	public PasterPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
	
	public int getPasterItemId() {
		return pasterItemId;
	}
	

	public void setPasterItemId(int pasterItemId) {
		this.pasterItemId = pasterItemId;
	}
}
