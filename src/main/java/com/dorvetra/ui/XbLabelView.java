/*
 * Draws a one-off label onto a canvas in a fixed order: background fill, border lines, main text,
 * icon, a line-drawn chevron arrow, an arrow bitmap, then sub-text. All of this runs in onDraw
 * with one shared Paint, so each step sets the colour, size, style or shadow it needs and resets
 * shadow and style afterwards. Every position is worked out from bounds, which onLayout or setSize
 * fills in. When a shadow is set, onLayout shrinks bounds so the shadow fits inside the view.
 * Items aligned to the right are placed leftwards from the right edge through lastX. Touch
 * handling turns the pressed look on and off and tells an optional target label through
 * notifyHilightState.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class XbLabelView extends View {
	/**
	 * Values for borderRightSide and borderLeftSide. NONE draws nothing and START draws the full
	 * width. CENTER insets only the start of the line by padding, END insets only the end, and
	 * FILL insets both ends.
	 */
	public static final int ALIGN_NONE   = 0;
	public static final int ALIGN_START  = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_END    = 3;
	public static final int ALIGN_FILL   = 4;
	
	private static final int DEFAULT_TEXT_SIZE = 16;
	
	/**
	 * Values for actionState, which only notifyHilightState changes. IDLE stays in place until the
	 * first notification arrives.
	 */
	private static final int STATE_IDLE     = 0;
	private static final int STATE_SHOWN    = 1;
	private static final int STATE_HIDDEN   = 2;

	// corner type
	public static final int CORNER_SQUARE             = 0;
	/**
	 * With a nonzero cornerRadius, SQUARE rounds all four corners through drawRoundRect. TOP_LEFT
	 * rounds both top corners and BOTTOM_RIGHT rounds both bottom corners, each through a
	 * hand-built path.
	 */
	public static final int CORNER_ROUND_TOP_LEFT     = 1;
	public static final int CORNER_ROUND_BOTTOM_RIGHT = 2;
	
	public String    text       = null;
	public int       textColor  = 0xffffffff;
	public float     textSize   = DEFAULT_TEXT_SIZE;
	public int       gravity    = Gravity.CENTER;
	public Typeface  typeface   = Typeface.DEFAULT;

	public String    subText      = null;
	public int       subTextColor = 0xffffffff;
	public float     subTextSize  = DEFAULT_TEXT_SIZE;

	public boolean   hasTextShadow = false;
	
	public int       backgroundColor = 0;
	private int		 shadowDx        = 0;
	private int		 shadowDy        = 0;
	private int		 shadowRadius    = 0;
	private int		 shadowColor     = 0;

	private boolean  hilightEnabled = false;
	private boolean  pressed        = false;
	private int      hilightColor   = 0xff000000;
	/**
	 * The value -2 makes the pressed text colour fall back to textColor (see onDraw).
	 */
	private int      hilightTextColor = 0xfffffffe;
	
	public float     cornerRadius = 0;
	public int       cornerType   = 0;
	
	public int       padding      = 0;

	public Bitmap    icon            = null;
	public boolean   useSelectedIcon = false;
	public Bitmap    selectedIcon    = null;
	public boolean   iconCentered    = false; // if true, centered with text

	public Bitmap    arrowIcon         = null;
	/**
	 * WRAP_CONTENT is negative, so any value that is not positive means the arrow bitmap's own
	 * width or height is used.
	 */
	public int       arrowIconWidth    = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int       arrowIconHeight   = ViewGroup.LayoutParams.WRAP_CONTENT;
	private RectF     tempRect;
	private Rect      arrowSrcRect;
	public int       arrowIconGravity  = Gravity.CENTER_VERTICAL;
	
	/**
	 * If either size is WRAP_CONTENT and there is an icon, both sizes are replaced by the bitmap's
	 * own size.
	 */
	public int       iconWidth     = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int       iconHeight    = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private boolean  hasArrow      = false;
	private int		 arrowColor    = 0xffffffff;
	private float    arrowLength;
	private float    arrowWidth;
	private int      arrowStrokeWidth = 3;
	
	public boolean   centerLayout  = false; // if true, icon at top, sub-text at bottom(in label)
	
	public Paint    paint;
	
	private boolean  hasBorder      = false;
	private int		 borderColor    = 0xff888888;
	private int      borderTopSide;
	private int      borderRightSide;
	private int      borderBottomSide;
	private int      borderLeftSide;	
	private int		 borderWidth    = 1;
	
	private int      actionState      = STATE_IDLE;
	private boolean  hilightAction    = false;
	private XbLabelView  hilightTarget = null;
	
	public boolean clickEnabled = false;

	/**
	 * Reset and rebuilt on each draw for the partly rounded corner types.
	 */
	private Path clipPath = new Path();
	
	/**
	 * Drawing area in view-local coordinates. Left and top are set only when a shadow is present,
	 * and right and bottom drive every layout calculation.
	 */
	private RectF   bounds;
	private RectF   iconRect;
 
	public XbLabelView(Context context){
		super(context);
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setAntiAlias(true);
	    paint.setTextAlign(Paint.Align.LEFT);
	    
	    bounds = new RectF();
	    iconRect = new RectF();
	}
	
	/**
	 * The top and bottom arguments switch on the vertical lines at x 0 and at bounds.right when
	 * they equal 1. The right and left arguments take ALIGN_* values and control the horizontal
	 * lines along y 0 and along bounds.bottom.
	 */
	public void setBorder(int color, 
			int topSide, int rightSide, int bottomSide, int leftSide) {
		hasBorder = true;
		borderColor = color;
		borderTopSide    = topSide;
		borderRightSide  = rightSide;
		borderBottomSide = bottomSide;
		borderLeftSide   = leftSide;
	}

	public void setBorder(int rgb, int width,
			int topSide, int rightSide, int bottomSide, int leftSide) {
		setBorder(rgb, topSide, rightSide, bottomSide, leftSide);
		// Called after the other overload, so it overrides the default width of 1 that the other
		// overload leaves in place.
		borderWidth = width;
	}

	public void setHilighted(int color) {
		hilightEnabled = true;
		hilightColor = color;
		// Making the view clickable matters because onTouchEvent returns early for non-clickable
		// views, and then pressed would never change.
		setClickable(true);
	}
	
	public void setHilighted(int color, int textColor) {
		hilightEnabled = true;
		hilightColor = color;
		hilightTextColor = textColor;
		setClickable(true);
	}
	
	/**
	 * While enabled, this label hides its own y-0 border line when pressed. The target is told of
	 * press state changes on every down, move-out, cancel and up.
	 */
	public void setHilightedAction(boolean enabled, XbLabelView target) {
		hilightAction = enabled;
		hilightTarget = target;
	}
	
	/**
	 * Length is the chevron's horizontal extent, and width is the vertical gap between the two
	 * strokes at their open end.
	 */
	public void setArrow(int color, int length, int width, int stroke) {
		hasArrow = true;
		arrowColor = color;
		arrowLength = length;
		arrowWidth = width;
		arrowStrokeWidth = stroke;
	}
	
	public void clearArrow() {
		hasArrow = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// If useSelectedIcon is true but selectedIcon is null, no icon is drawn and no space is
		// kept for one.
		Bitmap currentBitmap = useSelectedIcon ? selectedIcon : icon;
		int arrowBitmapH = 0;
		if (arrowIconHeight > 0) {
			arrowBitmapH = arrowIconHeight;
		} else {
			if (arrowIcon != null)
				arrowBitmapH = arrowIcon.getHeight();
		}
		int arrowBitmapW = 0;
		if (arrowIconWidth > 0) {
			arrowBitmapW = arrowIconWidth;
		} else {
			if (arrowIcon != null)
				arrowBitmapW = arrowIcon.getWidth();
		}
		boolean needFilled = false;
		
		// While pressed, the highlight fill replaces the background. A hilightColor of 0 leaves
		// the label unfilled even if backgroundColor is set.
		if (hilightEnabled && pressed) {
			if (hilightColor != 0) {
				paint.setColor(hilightColor);
				needFilled = true;
			}
		}else if (backgroundColor != 0) {
			paint.setColor(backgroundColor);
			needFilled = true;
		}
		if (needFilled) {
			// The shadow is applied only to the background fill and is cleared at the end of this
			// block, so the border and text do not inherit it.
			if (shadowRadius > 0) paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			if (cornerRadius == 0) 
				canvas.drawRect(bounds, paint);
			else {
				if (cornerType == CORNER_SQUARE) 
					canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
				else {
					if (cornerType == CORNER_ROUND_TOP_LEFT) {
						clipPath.reset();
				    	// Example with bounds (0,0,100,40) and radius 8. The path starts at (0,8),
				    	// arcs inside box (0,0,16,16) from 180° for 90°, runs to (92,0), arcs
				    	// inside (84,0,100,16) from -90°, then drops to the square bottom corners.
				    	clipPath.moveTo(bounds.left, bounds.top + cornerRadius);
						if (tempRect == null) tempRect = new RectF();
				    	tempRect.left = bounds.left;
				    	tempRect.top  = bounds.top;
				    	tempRect.right = bounds.left + 2 * cornerRadius;
				    	tempRect.bottom = bounds.top + 2 * cornerRadius;
				    	clipPath.addArc(tempRect, 180, 90);
				    	
				    	clipPath.lineTo(bounds.right - cornerRadius, bounds.top);
				    	tempRect.left = bounds.right - 2 * cornerRadius;
				    	tempRect.top  = bounds.top;
				    	tempRect.right = bounds.right;
				    	tempRect.bottom = bounds.top + 2 * cornerRadius;
				    	clipPath.addArc(tempRect, -90, 90);
				    	
				    	clipPath.lineTo(bounds.right, bounds.bottom);
				    	clipPath.lineTo(bounds.left, bounds.bottom);
				    	clipPath.lineTo(bounds.left, bounds.top + cornerRadius);
				    	clipPath.close();
				    	canvas.drawPath(clipPath, paint);				    	
					} else if (cornerType == CORNER_ROUND_BOTTOM_RIGHT) {
						clipPath.reset();
				    	// Mirror of the case above. It starts at the right edge above the
				    	// bottom-right arc, rounds both bottom corners, and closes through the
				    	// square top corners.
				    	clipPath.moveTo(bounds.right, bounds.bottom - cornerRadius);
						if (tempRect == null) tempRect = new RectF();
				    	tempRect.left = bounds.right - 2 * cornerRadius;
				    	tempRect.top  = bounds.bottom - 2 * cornerRadius;
				    	tempRect.right = bounds.right;
				    	tempRect.bottom = bounds.bottom;
				    	clipPath.addArc(tempRect, 0, 90);
				    	
				    	clipPath.lineTo(bounds.left + cornerRadius, bounds.bottom);
				    	tempRect.left = bounds.left;
				    	tempRect.top  = bounds.bottom - 2 * cornerRadius;
				    	tempRect.right = bounds.left + 2 * cornerRadius;
				    	tempRect.bottom = bounds.bottom;
				    	clipPath.addArc(tempRect, 90, 90);
				    	
				    	clipPath.lineTo(bounds.left, bounds.top);
				    	clipPath.lineTo(bounds.right, bounds.top);
				    	clipPath.lineTo(bounds.right, bounds.bottom - cornerRadius);
				    	clipPath.close();
				    	canvas.drawPath(clipPath, paint);
					}
				}
			}
			if (shadowRadius > 0) paint.setShadowLayer(0, 0, 0, 0);
		}
		
		if (hasBorder) {
			paint.setStrokeWidth(borderWidth);
			paint.setColor(borderColor);
			paint.setStyle(Style.STROKE);
	    	// Only SQUARE with a radius gets a rounded outline. The other corner types fall
	    	// through to the straight side lines.
	    	if (cornerRadius != 0 && cornerType == CORNER_SQUARE) {
	    		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
	    	} else {
		        if (borderTopSide == 1) {
		        	canvas.drawLine(0, 0, 0, bounds.bottom, paint);
		        }
		        if (borderRightSide != ALIGN_NONE) {
		        	// This line is hidden while this label is pressed with hilightAction on, or
		        	// while another label has reported STATE_SHOWN here.
		        	if (!(hilightAction && pressed) && actionState != STATE_SHOWN)
		        		canvas.drawLine(borderRightSide == ALIGN_FILL || borderRightSide == ALIGN_CENTER ? padding : 0, 0,
		        			borderRightSide == ALIGN_FILL || borderRightSide == ALIGN_END ? bounds.right - padding : bounds.right, 0, paint);
		        }
		        if (borderBottomSide == 1) {
		        	canvas.drawLine(bounds.right - 0, 0, bounds.right - 0, bounds.bottom, paint);
		        }
		        if (borderLeftSide != ALIGN_NONE) {
		        	canvas.drawLine(borderLeftSide == ALIGN_FILL || borderLeftSide == ALIGN_CENTER ? padding : 0, bounds.bottom - 0,
		        		borderLeftSide == ALIGN_FILL || borderLeftSide == ALIGN_END ? bounds.right - padding : bounds.right, bounds.bottom - 0, paint);
		        }
	    	}
	        // Switches back to FILL because the text drawn next uses the same paint.
	        paint.setStyle(Style.FILL);
		}
		
        int currentIconWidth = iconWidth;
        int currentIconHeight = iconHeight;
        if ((currentIconWidth == ViewGroup.LayoutParams.WRAP_CONTENT
        		|| currentIconHeight == ViewGroup.LayoutParams.WRAP_CONTENT) && currentBitmap != null) {
        	currentIconWidth = currentBitmap.getWidth();
        	currentIconHeight = currentBitmap.getHeight();
        }
        FontMetrics fm = null;
        float textY = -1, textX = -1, textLastY = -1;
		// Empty text is skipped. textX and textY then stay at -1, which the icon placement below
		// reads as "no text".
		if (text != null && !"".equals(text)) {
			if (hilightEnabled && pressed) {
				if (hilightTextColor != -2)
					paint.setColor(hilightTextColor);
				else
					paint.setColor(textColor);
			}else
				paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(typeface);
			fm = paint.getFontMetrics();
	        float textWidth = paint.measureText(text);
	        // Gravity flags are compared by bitmask. Gravity.CENTER matches neither LEFT nor
	        // RIGHT, so it falls to horizontal centering.
	        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
	        	if (centerLayout) 
        			textX = padding;
        		else {
		        	if (currentBitmap != null) 
		        		textX = currentIconWidth + padding * 2;
		        	else
		        		textX = padding;
        		}
	        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT){
        		textX = bounds.right - textWidth - padding;
        		if (!centerLayout) {
        			if (arrowIcon != null)
        				textX -= arrowBitmapW + padding;
        			if (hasArrow)
        				textX -= arrowLength + padding;
        		}
	        } else {
	        	if (!centerLayout && currentBitmap != null && iconCentered) 
	        		textX = (bounds.right - textWidth + currentIconWidth + padding) / 2;
	        	else
	        		textX = (bounds.right - textWidth) / 2;
	        }
	        if ((gravity & Gravity.TOP) == Gravity.TOP) {
	        	if (centerLayout) {
	        		if (currentBitmap != null)
	        			textY = currentIconHeight + padding * 2 - fm.ascent;
	        		else	
	        			textY = padding - fm.ascent;
	        	} else 				
	        		textY = padding - fm.ascent;
	        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM){
        		textY = bounds.bottom - padding - fm.descent;
	        } else {
	        	if (centerLayout) { // draw icon and text at the same time
	        		if (currentBitmap != null) 
	        			textY = (bounds.bottom - (fm.descent - fm.ascent) - padding - (float)currentIconHeight) / 2 + currentIconHeight + padding - fm.ascent;
	        		else if (subText != null) {
	        			// The paint size is switched to the sub-text size to measure it, so the
	        			// title and sub-text are centered as a pair. The size is then restored for
	        			// drawing the title.
	        			paint.setTextSize(subTextSize);
	        			FontMetrics fm2 = paint.getFontMetrics();
	        			float fmY = fm2.descent - fm2.ascent;
	            		textY = (bounds.bottom - (fm.descent - fm.ascent) - fmY - padding) / 2 - fm.ascent;
	        			paint.setTextSize(textSize);	        			
	        		} else
	        			textY = (bounds.bottom - (fm.descent - fm.ascent) - padding - (float)currentIconHeight) / 2 - fm.ascent;
	        	} else
	        		textY = (bounds.bottom - fm.descent - fm.ascent) / 2;
	        }
	        if (hasTextShadow) {
	        	paint.setShadowLayer(2, 1, 1,  0xff000000);	        	
	        }
	        // Lowest point of the title's glyphs. The centerLayout sub-text is placed padding
	        // below it.
	        textLastY = textY + fm.descent;
	        canvas.drawText(text, textX, textY, paint);
	        if (hasTextShadow) {
	        	paint.setShadowLayer(0, 0, 0, 0);
	        }
	        // Resets the typeface so later measuring with the shared paint does not use the custom
	        // one.
	        if (typeface != Typeface.DEFAULT) paint.setTypeface(Typeface.DEFAULT);
		}
		
        // draw icon
		if(currentBitmap != null) {         
	    	float bitmapLeft, bitmapTop;
	    	if (iconCentered) {
	    		if (centerLayout) {
	    			// textY is above -1 only when text was drawn, and in that case fm is non-null.
	    			if (textY > -1)
	    				bitmapTop = textY - (padding + currentIconHeight - fm.ascent);
	    			else
	    				bitmapTop = (bounds.bottom - currentIconHeight) / 2;
	    			bitmapLeft = (bounds.right - currentIconWidth) / 2;
	    		} else {
	    			if (textX > -1)
	    				bitmapLeft = textX - (padding + currentIconWidth);
	    			else
	    				bitmapLeft = (bounds.right - currentIconWidth) / 2;
	    			bitmapTop = (bounds.bottom - currentIconHeight) / 2;
	    		}
	    	} 
	    	else {
	    		if (centerLayout) {
	    			bitmapLeft = (bounds.right - currentIconWidth) / 2;
	    			// Without iconCentered, centerLayout pins the icon at padding from the top.
	    			bitmapTop  = padding; // centerLayout always draw icon at top
	    		} else {
	    			bitmapTop = (bounds.bottom - (float)currentIconHeight) / 2;
	    			bitmapLeft = padding;
	    		}
	    	}
	    	// Canvas refuses to draw a recycled bitmap, so in that case the icon is skipped and
	    	// its space stays empty.
	    	if (!currentBitmap.isRecycled()) {
		    	iconRect.left = bitmapLeft;
		    	iconRect.top = bitmapTop;
		    	iconRect.right = bitmapLeft + currentIconWidth;
		    	iconRect.bottom = bitmapTop + currentIconHeight;
		    	canvas.drawBitmap(currentBitmap, null, iconRect, paint);
	    	}
		}
        
		// Running left edge of the items placed at the right: chevron, then arrow bitmap, then
		// sub-text.
		float lastX = bounds.right;
		
		if (hasArrow) {
	        paint.setStrokeWidth(arrowStrokeWidth);
	        paint.setColor(arrowColor);		
	        paint.setStrokeCap(Cap.SQUARE);
	        // Two strokes meet at (right - padding, bottom / 2). With bottom 40, width 12, length
	        // 8, padding 10 and right 200, they run from (182,14) and (182,26) to (190,20).
	        float startX = bounds.right - padding - arrowLength;
	        canvas.drawLine(startX, (bounds.bottom - arrowWidth) / 2, bounds.right - padding, bounds.bottom / 2, paint);
	        canvas.drawLine(startX, (bounds.bottom + arrowWidth) / 2, bounds.right - padding, bounds.bottom / 2, paint);
	        lastX = startX;
		}
		
		if (arrowIcon != null) {
			// The whole bitmap is the source, scaled into an arrowBitmapW by arrowBitmapH box.
			if (arrowSrcRect == null) arrowSrcRect = new Rect();
			arrowSrcRect.left = 0;
			arrowSrcRect.top = 0;
			arrowSrcRect.right = arrowIcon.getWidth();
			arrowSrcRect.bottom = arrowIcon.getHeight();
			if (tempRect == null) tempRect = new RectF();
			// The box sits padding to the left of lastX, which is the chevron's left end if there
			// is a chevron and bounds.right otherwise.
			tempRect.right = lastX - padding;
			tempRect.left  = lastX - padding - arrowBitmapW;
			if ((arrowIconGravity & Gravity.TOP) == Gravity.TOP) tempRect.top = 0;
			else if ((arrowIconGravity & Gravity.BOTTOM) == Gravity.BOTTOM)
				tempRect.top = bounds.bottom - arrowBitmapH;
			else
				tempRect.top = (bounds.bottom - (float)arrowBitmapH) / 2;
			tempRect.bottom = tempRect.top + arrowBitmapH;
			canvas.drawBitmap(arrowIcon, arrowSrcRect, tempRect, null);
			// Moves lastX so a right-aligned sub-text ends before the arrow bitmap.
			lastX = tempRect.left;
		}
		
		if (subText != null && !"".equals(subText)) {
			paint.setColor(subTextColor);
			paint.setTextSize(subTextSize);
			FontMetrics subFm = paint.getFontMetrics();
			float atX, atY;
			if (centerLayout) {
				if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
					atX = padding; 
				} else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
					atX = bounds.right - paint.measureText(subText) - padding;
				} else {
					atX = (bounds.right - paint.measureText(subText)) / 2;
				}
				if (text != null) {
					// Stacks the sub-text padding below the title's descent. If text is empty,
					// textLastY is still -1.
					atY = padding + textLastY - subFm.ascent;
				} else
					atY = bounds.bottom - subFm.descent - padding;
			} else {
	        	// Outside centerLayout, the sub-text is right-aligned just left of lastX, with
	        	// padding between.
	        	atX = lastX - (paint.measureText(subText) + padding);
		        atY = (bounds.bottom - subFm.descent - subFm.ascent) / 2;
			}
			if (hasTextShadow) {
				paint.setShadowLayer(2, 1, 1,  0xff000000);	        	
			}
	        canvas.drawText(subText, atX, atY, paint);
	        if (hasTextShadow) {
	        	paint.setShadowLayer(0, 0, 0, 0);
	        }
		}
	}
	
	/**
	 * Called by the label whose hilightTarget is this one. It repaints only the strip of the y-0
	 * border line, borderWidth tall, over the same x range that onDraw uses for it.
	 */
	public void notifyHilightState(boolean hilight) {
		actionState = hilight ? STATE_SHOWN : STATE_HIDDEN;
		invalidate(borderRightSide == ALIGN_FILL || borderRightSide == ALIGN_CENTER ? padding : 0
			, 0
			, borderRightSide == ALIGN_FILL || borderRightSide == ALIGN_END ? Math.round(bounds.right) - padding : Math.round(bounds.right)
			, borderWidth);
	}
	
	/**
	 * Sets size without a layout pass. left and top keep their values, and the next onLayout
	 * overwrites all of this.
	 */
	public void setSize(int right, int bottom) {
		bounds.right = right;
		bounds.bottom = bottom;
	}

	public void setBgShadow(int radius, int dx, int dy, int color) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
		shadowColor = color;
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		// Reserves room for the shadow on the side it falls toward. With width 200 and radius 4:
		// dx 2 gives bounds 0..194, dx -2 gives 6..200, and dx 0 gives 4..196. The vertical
		// calculation works the same way.
		if (shadowRadius > 0) {
			if (shadowDx > 0) {
				bounds.left = 0;
				bounds.right = right - left - shadowDx - shadowRadius;
			} else if (shadowDx < 0) {
				bounds.left = 0 - shadowDx + shadowRadius;
				bounds.right = right - left;
			} else {
				bounds.left = shadowRadius;
				bounds.right = right - left - shadowRadius;
			}
			if (shadowDy > 0) {
				bounds.top = 0;
				bounds.bottom = bottom - top - shadowDy - shadowRadius;
			} else if (shadowDy < 0) {
				bounds.top = 0 - shadowDy + shadowRadius;
				bounds.bottom = bottom - top;
			} else {
				bounds.top = shadowRadius;
				bounds.bottom = bottom - top - shadowRadius;
			}
		} else {
			// left and top are not reset here. They keep whatever a setSize call or an earlier
			// shadow layout left in them.
			bounds.right = right - left;
			bounds.bottom = bottom - top;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		// Ties clickability to having a listener. With no listener, onTouchEvent returns
		// clickEnabled early.
		if (l == null) this.setClickable(false);
		else this.setClickable(true);
	}
	
	private boolean isOutside(float x, float y) {
		// Compares against bounds.right and bottom, so when there is a shadow the margin at the
		// right or bottom counts as outside.
		return x < 0 || y < 0 || x > bounds.right || y > bounds.bottom;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If clickEnabled is true, a non-clickable label still takes the gesture, so events do not
		// pass to views behind it.
		if (isClickable() == false) return clickEnabled;
		
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	        	if (hilightEnabled) {
	        		pressed = true;
	        		invalidate();
		        	if (hilightTarget != null) hilightTarget.notifyHilightState(true);
	        	}
	        	break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	        	// Leaving the bounds drops the pressed look, and returning does not bring it back.
	        	// A release inside still clicks.
	        	if (isOutside(event.getX(), event.getY()) && hilightEnabled) {
	        		pressed = false;
	        		invalidate();
		        	if (hilightTarget != null) hilightTarget.notifyHilightState(false);
	        	}
	        	break;
	        }
	        case MotionEvent.ACTION_CANCEL: {
	        	if (hilightEnabled) {
	        		pressed = false;
	        		invalidate();
		        	if (hilightTarget != null) hilightTarget.notifyHilightState(false);
	        	}
	        	break;
	        }
	        case MotionEvent.ACTION_UP: {
	        	if (hilightEnabled) {
	        		pressed = false;
	        		invalidate();
		        	if (hilightTarget != null) hilightTarget.notifyHilightState(false);
	        	}
	        	// Clicks whenever the release is inside, whether or not highlighting is on.
	        	if (!isOutside(event.getX(), event.getY()) )
	        		performClick();
	        	break;
	        }
		}
		// Claiming every event lets this view keep getting the move and up events of the gesture.
		return true;
	}
	
	/**
	 * Copies most display settings into a new label. Bitmaps are shared by reference. Fields not
	 * assigned keep constructor defaults, among them typeface, hasTextShadow, useSelectedIcon, the
	 * icon and arrow sizes, and the highlight target. The click listener is also not copied,
	 * though clickability is.
	 */
	public XbLabelView copy() {
		XbLabelView label = new XbLabelView(getContext());
		label.text = text;
		label.textColor = textColor;
		label.hilightTextColor = hilightTextColor;
		label.textSize = textSize;
		label.gravity = gravity;
		label.subText = subText;
		label.subTextColor = subTextColor;
		label.subTextSize = subTextSize;
		label.backgroundColor = backgroundColor;
		label.hilightEnabled = hilightEnabled;
		label.pressed = pressed;
		label.hilightColor = hilightColor;
		label.cornerRadius = cornerRadius;
		label.cornerType = cornerType;
		label.padding = padding;
		label.icon = icon;
		label.iconCentered = iconCentered;
		label.selectedIcon = selectedIcon;
		label.arrowIcon = arrowIcon;
		label.arrowIconGravity = arrowIconGravity;
		label.centerLayout = centerLayout;
		label.hasArrow = hasArrow;
		label.arrowColor = arrowColor;
		label.arrowLength = arrowLength;
		label.arrowWidth = arrowWidth;
		label.arrowStrokeWidth = arrowStrokeWidth;
		label.paint.setFlags(paint.getFlags());
		label.paint.setTextAlign(paint.getTextAlign());
		label.bounds.left = bounds.left;
		label.bounds.top = bounds.top;
		label.bounds.right = bounds.right;
		label.bounds.bottom = bounds.bottom;
		label.hasBorder = hasBorder;
		label.borderColor = borderColor;
		label.borderTopSide = borderTopSide;
		label.borderRightSide = borderRightSide;
		label.borderBottomSide = borderBottomSide;
		label.borderLeftSide = borderLeftSide;
		label.borderWidth = borderWidth;
		label.shadowColor = shadowColor;
		label.shadowDx = shadowDx;
		label.shadowDy = shadowDy;
		label.shadowRadius = shadowRadius;
		label.clickEnabled = clickEnabled;
		label.setClickable(isClickable());
		return label;
	}
	
	/**
	 * Leaves the shared paint set to the text's size and typeface. Returns 0 for null or empty
	 * text.
	 */
	public float measureTextWidth() {
		if (text != null && !"".equals(text)) {
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(typeface);
	        return paint.measureText(text);
		}
		return 0;
	}
	
	/**
	 * Adds padding on both sides, plus one more padding between the text and the icon when both
	 * exist. With text 60, padding 10 and icon 20, the result is 110. Only icon's own width is
	 * used, truncated to whole pixels.
	 */
	public float getContentWidth() {
        float textWidth = measureTextWidth();
        float iconWidth = 0;
        if (icon != null)
        	iconWidth = icon.getWidth();
		
		int result = (int)(textWidth + 2 * padding + iconWidth);
		if (textWidth > 0 && iconWidth > 0) 
			result += padding;
		return result;
	}

	@Override
	public XbLabelView clone() {
		return copy();
	}
	
}
