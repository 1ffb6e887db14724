/*
 * Describes how a piece of text is drawn: font family, size and color, bold, italic and serif
 * flags, word and line spacing, Android gravity, shadow, stroke, and a TextContainer for box
 * values such as background, border and padding. Values are set one by one through setters.
 * setGravity is the only setter that converts its input, turning a packed 4-bit code into Android
 * Gravity flags. toString lists every value and reads several of them from the TextContainer.
 */
package cn.tallenix.xbook;

import android.view.Gravity;

import cn.tallenix.xbook.util.TextContainer;

public class TextStyle {

  /**
   * Style id constants 0 to 3, which nothing in this class reads.
   */
  public static final int STYLE_DEFAULT_TEXT = 0;
  public static final int STYLE_FC_TEXT  = 1;
  public static final int STYLE_CONTENT_TEXT =2;
  public static final int STYLE_BC_TEXT  = 3;

	/**
	 * Character class codes stored in charType through setCharType.
	 */
	public static final int CHARACTER_GENERAL =0;
	public static final int CHARACTER_HAN =1;
	public static final int CHARACTER_LATIN=2;

	private String fontFamily = null;
	
	private int fontSize;
	private int textColor;

	private float wordSpaceAdd;
	private float lineSpace;

	/**
	 * Holds combined Android Gravity flags, not the packed code passed to setGravity.
	 */
	private int gravity;

	private float shadowRadius, shadowDx, shadowDy;
	private int shadowColor;
	
	private int charType, strokeColor;
	private int strokeWidth;

	/**
	 * Stays null until setTextContainer is called.
	 */
	private TextContainer textContainer=null;
	
	private boolean bold, italic, serif;
	
	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public int getFontSize(){
	  return fontSize;
  }
	public void setFontSize(int size){
	  fontSize=size;
  }

	public int getTextColor(){
	  return textColor;
  }
	public void setTextColor(int color){
	  textColor =color;
  }

	public float getLineSpace() {
		return lineSpace;
	}

	public float getWordSpaceAdd() {
		return wordSpaceAdd;
	}

	public int getGravity() {
		return gravity;
	}

	// Bits 2-3 select the horizontal alignment, bits 0-1 the vertical one
	public void setGravity(int gravity){
		int wG, hG;
		// For example, gravity 6 gives 6 & 0xc = 4, which is CENTER_HORIZONTAL, and 6 & 3 = 2,
		// which is BOTTOM. A value of 0xc in the horizontal bits falls back to LEFT, a value of 3
		// in the vertical bits falls back to TOP, and any bits above 3 are ignored.
		switch(gravity & 0xc){
			case 0: wG = Gravity.LEFT; break;
      case 4: wG = Gravity.CENTER_HORIZONTAL; break;
			case 8: wG = Gravity.RIGHT; break;
    default: wG = Gravity.LEFT;
		}
		switch(gravity & 3){
			case 0: hG = Gravity.TOP; break;
			case 1: hG = Gravity.CENTER_VERTICAL; break;
			case 2: hG = Gravity.BOTTOM; break;
      default: hG = Gravity.TOP;
		}
		// The horizontal and vertical Gravity constants use separate bits, so OR keeps both.
		this.gravity=wG|hG;
  }

	public void setShadow(float radius, float dx, float dy, int color){
		shadowRadius=radius;
		shadowDx=dx;
		shadowDy=dy;
		shadowColor=color;
	}
	public float getShadowRadius(){
		return shadowRadius; 
	}
	public float getShadowDx(){
		return shadowDx; 
	}
	public float getShadowDy(){
		return shadowDy; 
	}
	public int getShadowColor(){
		return shadowColor; 
	}

	public  int getCharType() {
		return charType;
	}
	public  void setCharType(int valueType) {
		this.charType = valueType;
	}
	public int getStrokeColor() {
		return strokeColor;
	}
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}
	public void setStrokeWidth(int width) {
		this.strokeWidth = width;
	}

	public TextContainer getTextContainer() {
		return textContainer;
	}
	public void setTextContainer(TextContainer textContainer) {
		this.textContainer = textContainer;
	}

	public boolean isBold(){
		return this.bold;
	}
	public boolean isItalic(){
		return this.italic;
	}
	public boolean isSerif(){
		return this.serif;
	}
	public void setBold(boolean bold){
		this.bold=bold;
	}
	public void setItalic(boolean italic){
		this.italic=italic;
	}
	public void setLineSpace(float lineSpace){
		this.lineSpace=lineSpace;
	}

	public void setWordSpaceAdd(float wordSpaceAdd){
		this.wordSpaceAdd=wordSpaceAdd;
	}
	public void setSerif(boolean serif){
		this.serif=serif;
	}

	/**
	 * Needs textContainer to be set, since several values are read from it. The labels are fixed
	 * strings, some of them in Chinese.
	 */
	public String toString(){
		String text="样式--------\n";
		text+="fontFamily："+fontFamily+"\tbold："+bold+"\t"+"italic："+italic+"\t"+"下划线："+serif+"\t"+"borderWidth:"+textContainer.getBorderWidth()+"\t"
		+"font-size:"+fontSize+"\t"+"font-color:"+textColor+"\t"
		+"shadow-radius:"+shadowRadius+"\t"+"shadow-dx:"+shadowDx+"\t"+"shadow-dy:"+shadowDy+"\t"+"shadow-color"+shadowColor+"\t"
		+"lineSpace:"+lineSpace+"\t"+"wordSpace:"+wordSpaceAdd+"\t"
		+"bgColor:"+textContainer.getBgColor()+"\tstrokeColor:"+strokeColor+"\t"+"borderColor:"+textContainer.getBorderColor()+"\t"
		+"bgRadius:"+textContainer.getBgRadius()+"\t"+"margin:"+textContainer.getPadding().b+"\t"+"strokeWidth:"+strokeWidth+"\t"+"gravity:"+gravity;
		return text;
	}
	
}
