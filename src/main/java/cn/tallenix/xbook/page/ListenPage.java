/*
 * Keeps an int id for inline text and makes the inherited audio id writable; both constructors
 * pass the shared settings through unchanged.
 */
package cn.tallenix.xbook.page;

/*听力页，可通过readAudioItemId属性设置要播放的音频*/
public class ListenPage extends BasePage {

	private int inlayTextItem; //听力内置文本引用ID

	public ListenPage(){
		
	}
	
	public ListenPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}
	
	/**
	 * Writes the protected field from BasePage, whose getter returns -1 until this is called.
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
