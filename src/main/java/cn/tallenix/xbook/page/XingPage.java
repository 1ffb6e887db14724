/*
 * Adds an int inline text id and a setter for the audio id inherited from BasePage; its
 * constructors pass the nine shared settings through unchanged.
 */
package cn.tallenix.xbook.page;

/*XING页，可通过readAudioItemId属性设置被朗读的音频文件，inlayTextItem属性设置被朗读内容的文本*/
public class XingPage extends BasePage {

	private int inlayTextItem; //内置文本引用ID
	
	public XingPage(){
		
	}
	
	public XingPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
	
	/**
	 * Works like the setters in ListenPage and MusicPage: the value lands in BasePage's
	 * readAudioItemId, which starts at -1.
	 */
	public void setReadAudioItemId(int readAudioItemId) {
		this.readAudioItemId = readAudioItemId;
	}

	public int getInlayTextItem() {
		return inlayTextItem;
	}

	public void setInlayTextItem(int inlayTextItem) {
		this.inlayTextItem = inlayTextItem;
	}
}
