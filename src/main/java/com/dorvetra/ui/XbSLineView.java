/*
 * Draws one line of text, with an optional icon to its left and a horizontal rule beside it. For
 * left gravity the rule runs from the text's end to the right edge, for right gravity from
 * lineStartX to the text's start, and for center gravity on both sides. Positions come from
 * bounds, which onLayout or setSize fills in.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

public class XbSLineView extends View {
	
	private static final int DEFAULT_TEXT_SIZE = 16;
	
	public String    text       = null;
	public int       textColor  = 0xffffffff;
	public float     textSize   = DEFAULT_TEXT_SIZE;
	public int       gravity    = Gravity.CENTER;
	public Typeface  typeface   = Typeface.DEFAULT;
	
	public int       padding      = 0;

	public Bitmap    icon            = null;
	
	public Paint     paint;
	
	private int		 lineColor    = 0xff888888;
	private float    lineWidth      = 1;
	/**
	 * lineStartX is the x where the left segment begins. lineEndOffset is the distance from the
	 * right edge where the right segment stops.
	 */
	private float    lineStartX;
	private float    lineEndOffset;
	
	private RectF   bounds;
	
	public XbSLineView(Context context){
		super(context);
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setAntiAlias(true);
	    paint.setTextAlign(Paint.Align.LEFT);
	    
	    bounds = new RectF();
	}
	
	public void setLineData(int color, float startX, float endOffset) {
		lineColor = color;
		lineStartX = startX;
		lineEndOffset = endOffset;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float textX = -1;
		float textLastX = -1;
		if (text != null && !"".equals(text)) {
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(typeface);
			FontMetrics fm = paint.getFontMetrics();
	        float textWidth = paint.measureText(text);
	        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
	        	if (icon != null) 
        			textX = icon.getWidth() + padding * 2;
        		else
        			textX = padding;
	        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT){
        		textX = bounds.right - textWidth - padding;
	        } else {
        		// The icon width and padding are taken off before halving. With width 200, text
        		// 60, icon 20 and padding 10, textX is 55, and the icon is drawn from 25.
        		textX = (bounds.right - textWidth - (icon == null ? 0 : icon.getWidth()) - padding) / 2;
	        }
    		float textY = (bounds.bottom - fm.descent - fm.ascent) / 2;
	        canvas.drawText(text, textX, textY, paint);
	        textLastX = textX + textWidth;
		}
		
		if(icon != null) {         
	    	// The icon is always placed padding to the left of the text's start, whatever the
	    	// gravity.
	    	float bitmapLeft = textX - (icon.getWidth() + padding);
	    	float bitmapTop = (bounds.bottom - icon.getHeight()) / 2;
			paint.setTypeface(Typeface.DEFAULT);
	    	canvas.drawBitmap(icon, bitmapLeft, bitmapTop, null);
		}
        
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setStyle(Style.STROKE);
        paint.setStyle(Style.FILL);

        // Centers the stroke vertically, truncated to whole pixels. With height 40 and width 1,
        // lineY is 19.
        int lineY = (int)((bounds.bottom - lineWidth) / 2);
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
        	// With no text, textLastX stays -1, so this segment starts at padding - 1.
        	canvas.drawLine(textLastX + padding, lineY, bounds.right - lineEndOffset, lineY, paint);
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT){
        	canvas.drawLine(lineStartX, lineY, textX - padding, lineY, paint);
        } else {
        	canvas.drawLine(lineStartX, lineY, textX - padding, lineY, paint);
        	canvas.drawLine(textLastX + padding, lineY, bounds.right - lineEndOffset, lineY, paint);
        }
	}
	
	public void setSize(int right, int bottom) {
		bounds.right = right;
		bounds.bottom = bottom;
	}
	
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		// Rebuilds bounds in view-local coordinates, overwriting any setSize values.
		bounds.right = right - left;
		bounds.bottom = bottom - top;
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Expects non-null text, since Paint.measureText rejects null.
	 */
	public float measureText() {
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
        return paint.measureText(text);
	}
	
}
