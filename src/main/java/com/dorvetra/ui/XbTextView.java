/*
 * Draws text one character at a time. It moves to a new line at each '\n' or when the next
 * character would pass contentWidth, and each line is textSize tall. calcHeight runs the same
 * wrapping loop to return the height that text needs. contentWidth builds up through calls:
 * setWidth adds to it and setPadding takes off the current left and right padding, so setWidth
 * should come first.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import com.dorvetra.common.AppServices;

/**
 * 逐字绘制文本，超出内容宽度或遇到换行符时换行
 */
public class XbTextView extends View {
	
	public String text;
	
	public int textColor = 0xffaaaaaa;
	/**
	 * Set in each constructor to 40 times AppServices.getScale.
	 */
	public float textSize;
	public Typeface typeface = Typeface.DEFAULT;
	
	//起始坐标
	private int paddingLeft;
	private int paddingTop;
	
	//结束坐标
	private int paddingRight;
	private int paddingBottom;
	
	/**
	 * Starts at 0. Each setWidth adds its argument and each setPadding takes off left plus right
	 * padding, so setWidth(300) then setPadding(10,0,10,0) gives 280.
	 */
	private float contentWidth;
	
	private Paint paint = new Paint();
	
	public XbTextView(Activity activity) {
		super(activity.getApplicationContext());
		textSize = 40 * AppServices.getScale(activity);
	}

	public XbTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = 40 * AppServices.getScale(null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public XbTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = 40 * AppServices.getScale(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);
		if (text != null) {
			char ch[] = text.toCharArray();
			float x = 0;
			int line = 0;
			for (int i = 0; i < ch.length; i++) {
				// Measures each character on its own, so the wrap test does not account for
				// spacing between characters.
				float len = paint.measureText(ch, i, 1);
				if (ch[i] == '\n') {
			        //换行符，换行
					line++;
					x = 0;
					continue;
				}

				// Also applies at the start of a line. If contentWidth is 0, every visible
				// character moves down a line, so the text comes out one character per line.
				if(contentWidth - x < len){
			        //如果超过最大宽度，则换行
					line++;
					x = 0;
				}
			
				// Baseline of the current line: the line's top (line × textSize + paddingTop)
				// minus ascent, which is negative.
				canvas.drawText(ch, i, 1, paddingLeft + x, line * textSize + paddingTop - paint.getFontMetrics().ascent, paint);
				x += len;
			}
		}
	}
	
	public void setWidth(int width){
		contentWidth += width;
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom){
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
		
		 //设置宽度为去掉左右边距的宽度
		contentWidth = contentWidth - paddingLeft - paddingRight; 
	}
	
	public float measureText() {
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
        // Returns the width as one unwrapped line. Text must be non-null.
        return paint.measureText(text);
	}
	
	public int calcHeight(){
		int height = 0;
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);
		if (text == null) {
			// With no text, only the vertical padding counts.
			height = paddingTop + paddingBottom;
		} 
		else {
			char ch[] = text.toCharArray();
			float x = 0;
			int line = 0;
			for (int i = 0; i < ch.length; i++) {
				float len = paint.measureText(ch, i, 1);
				if (ch[i] == '\n') {
			           //换行符，换行
					line++;
					x = 0;
					continue;
				}

				if(contentWidth - x < len){
			        //如果超过最大宽度，则换行
					line++;
					x = 0;
				}

				x += len;
			}
			
			// A line count starting at 0 means one more line than the number of breaks. For 3
			// lines, textSize 40 and padding 10 top and bottom, the height is 140.
			height = (int)((line+1)*textSize+paddingBottom+paddingTop);
		}
		return height;
	}
}
