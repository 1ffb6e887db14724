/*
 * Adds an int lrcTextItem and a writable audio id to the shared page settings, with constructors
 * that only forward to BasePage.
 */
package cn.tallenix.xbook.page;

/*音乐页，可通过readAudioItemId属性设置要播放的音频文件，lrcTextItem属性设置对应的歌词文本*/
public class MusicPage extends BasePage {

	/**
	 * 0 until setLrcTextItem is called.
	 */
	private int lrcTextItem;

	public MusicPage(){
		
	}
	
	public MusicPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}

	/**
	 * Stores into the inherited protected field; getReadAudioItemId in BasePage returns it, or -1
	 * if never set.
	 */
	public void setReadAudioItemId(int readAudioItemId) {
		this.readAudioItemId = readAudioItemId;
	}

	public int getLrcTextItem() {
		return lrcTextItem;
	}

	public void setLrcTextItem(int lrcTextItem) {
		this.lrcTextItem = lrcTextItem;
	}
	

}
