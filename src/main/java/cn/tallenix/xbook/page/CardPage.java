/*
 * Describes a card page that keeps five item ids besides the shared page settings: one for the
 * card image, plus a text id and a sound id for each of two languages. The constructor hands all
 * nine settings to BasePage unchanged, including the type, so the type code is whatever the caller
 * passes.
 */
package cn.tallenix.xbook.page;

public class CardPage extends BasePage {

	/**
	 * All five ids stay 0 under the empty constructor and change only through their setters.
	 */
	private int cardItemId; // 纸牌图片ID值
	private int nativeTextItemId; // 本地化的图片上的文本ID
	private int nativeSoundItemId; // 本地化的图片单词对应的声音Id
	private int otherTextItemId;// 外语字幕ID
	private int otherSoundItemId;// 对应的外语声音ID

	public CardPage(){

	}
	
	public CardPage(int type,int thumbIndex,int bgImgIndex,String name,int bgImgOption,
			int scrDirection,int flipModo,int animaIn,int animaOut){
		super(type, thumbIndex, bgImgIndex, name, bgImgOption, scrDirection, flipModo,
				animaIn, animaOut);
		
	}

	public int getCardItemId() {
		return cardItemId;
	}

	public void setCardItemId(int cardItemId) {
		this.cardItemId = cardItemId;
	}

	public int getNativeTextItemId() {
		return nativeTextItemId;
	}

	public void setNativeTextItemId(int nativeTextItemId) {
		this.nativeTextItemId = nativeTextItemId;
	}

	public int getNativeSoundItemId() {
		return nativeSoundItemId;
	}

	public void setNativeSoundItemId(int nativeSoundItemId) {
		this.nativeSoundItemId = nativeSoundItemId;
	}

	public int getOtherTextItemId() {
		return otherTextItemId;
	}

	public void setOtherTextItemId(int otherTextItemId) {
		this.otherTextItemId = otherTextItemId;
	}

	public int getOtherSoundItemId() {
		return otherSoundItemId;
	}

	public void setOtherSoundItemId(int otherSoundItemId) {
		this.otherSoundItemId = otherSoundItemId;
	}

	

}
