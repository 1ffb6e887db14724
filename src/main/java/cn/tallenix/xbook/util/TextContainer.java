package cn.tallenix.xbook.util;

/**
 * The box around a text: background, border, corner radius and padding.
 */
public class TextContainer {
	/**
	 * Colors are ints as stored; their format is not checked here.
	 */
	private int bgColor;
	private int borderColor;
	private int borderWidth;
	private int bgRadius;
	/**
	 * Null until setPadding is called; the Padding is shared, not copied, so edits to it show
	 * here.
	 */
	private Padding padding;

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getBgRadius() {
		return bgRadius;
	}

	public void setBgRadius(int bgRadius) {
		this.bgRadius = bgRadius;
	}

	public Padding getPadding() {
		return padding;
	}

	public void setPadding(Padding padding) {
		this.padding = padding;
	}
}
