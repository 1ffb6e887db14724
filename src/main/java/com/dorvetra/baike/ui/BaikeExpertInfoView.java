/*
 * A custom view that draws an expert's name followed by a level badge, then the summary wrapped to
 * the view width and cut with an ellipsis once six lines are reached. updateDate stores the expert
 * and text sizes and rebuilds the badge bitmap. onLayout records the view size in rect, and onDraw
 * does nothing until both data and a non-zero size exist. updateDate does not invalidate, so new
 * data appears only on the next draw.
 */
package com.dorvetra.baike.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.dorvetra.baike.bean.ExpertBean;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

public class BaikeExpertInfoView extends View{
	/**
	 * Only right and bottom are used, as width and height, and they are set in onLayout.
	 */
	private RectF rect;
	float scale;
	public ExpertBean expert;
	public float titleTextsize;
	public float titleLineHeight;
	public float contentTextsize;
	public float contentLineHeight;
	
	public int titleColor=0xFF333333;
	public int contentColor=0xFF666666;
	public static final int BASE_TEXTSIZE_AGE=18;
	private Bitmap iconLevel;
	public Paint paint = null;
	public BaikeExpertInfoView(Activity act) {
		super(act.getApplicationContext());
		paint = new Paint();
		rect=new RectF();
		scale=Manager.getUiScale(act);
		// Base sizes are multiplied by the UI scale from the Activity.
		titleTextsize = 39 * scale;
		titleLineHeight=49 *scale;
		contentTextsize=32 * scale;
		contentLineHeight=43*scale;
	}
	public void updateDate(ExpertBean expert){
		updateDate(expert, titleTextsize, titleLineHeight, contentTextsize, contentLineHeight);
	}
	/**
	 * The stored sizes are overwritten, so later one-argument calls reuse them. The old badge is
	 * recycled before a new one is built, with height content + (titleLine - content) / 3; at
	 * scale 1 that is 32 + 17 / 3, truncated to 37.
	 */
	public void updateDate(ExpertBean expert,float titleTextsize,float titleLineHeight,float conentTextsize,float contentLineHeight){
		this.expert=expert;
		this.titleTextsize=titleTextsize;
		this.titleLineHeight=titleLineHeight;
		this.contentTextsize=conentTextsize;
		this.contentLineHeight=contentLineHeight;
		if(iconLevel!=null){
			iconLevel.recycle();
		}
		iconLevel = getLevelBitmap(expert.getLevel(), (int)(contentTextsize+(titleLineHeight-contentTextsize)/3));
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		if(expert==null||rect.right==0||rect.bottom==0)return;
		float lineW=rect.right;
		int top=0;
		String content;
		float left=0;
		float textRight=0;
		int lineNumber=1;
		paint.setColor(titleColor);
		paint.setTextSize(titleTextsize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
		Paint.FontMetrics fm =paint.getFontMetrics();
		// This baseline offset centres the text in its line; for ascent -36 and descent 9, (49 - 9
		// + 36) / 2 = 38.
		float topadd=(titleLineHeight-fm.descent-fm.ascent)/2;
		
		content=expert.getName();
		if(content!=null){
			// Wraps character by character: when the running width exceeds the line, the
			// characters before the current one are drawn and a new line starts with the current
			// character.
			if(paint.measureText(content)+left>lineW){
				int count=content.length();
				left=0; 
				float fontwidths[]=new float[count];
				paint.getTextWidths(content, fontwidths);
				int next=0;
				float width=0;
				for(int i=0;i<count;i++){
					width+=fontwidths[i];
					if(width>lineW){
						canvas.drawText(content.substring(next, i), left, top+topadd, paint);
						next=i;
						width=fontwidths[i];
						top+=titleLineHeight;
						
						left=0;
						lineNumber++;
						lineW=rect.right;
					}
				}
				// The last piece of the name is drawn, then the badge follows it after a 5 × scale
				// gap, or moves to the next line if it would not fit.
				if(next<count&&width>0){
					canvas.drawText(content.substring(next, count), left, top+topadd, paint);
					left+=width;
					if(left+5*scale+iconLevel.getWidth()>lineW){
						top+=titleLineHeight;
						left=0;
						lineNumber++;
						lineW=rect.right;
					}else{
						left+=5*scale;
					}
					
				}
				canvas.drawBitmap(iconLevel, left, top+(titleLineHeight-iconLevel.getHeight())/2, null);
				top+=titleLineHeight;
				left=0;
				lineNumber++;
				lineW=rect.right;
			}else if(paint.measureText(content)+left+iconLevel.getWidth()>lineW){
				canvas.drawText(content.substring(0, content.length()-1), left, top+topadd, paint);
				top+=titleLineHeight;
				left=0;
				lineNumber++;
				lineW=rect.right;
			
				canvas.drawText(content.substring(content.length()-1, content.length()), left, top+topadd, paint);
				left=paint.measureText(content.substring(content.length()-1, content.length()));
				canvas.drawBitmap(iconLevel, left, top+(titleLineHeight-iconLevel.getHeight())/2, null);
				top+=titleLineHeight;
				left=0;
				lineNumber++;
				lineW=rect.right;
			}else{
				canvas.drawText(content, left, top+topadd, paint);
				left+=paint.measureText(content);
				canvas.drawBitmap(iconLevel, left, top+(titleLineHeight-iconLevel.getHeight())/2, null);
				top+=titleLineHeight;
				left=0;
				lineNumber++;
				lineW=rect.right;
			}
		}
	
		paint.setColor(contentColor);
		paint.setTextSize(contentTextsize);
		paint.setTypeface(Typeface.SERIF);
		fm =paint.getFontMetrics();
		paint.setColor(contentColor);
		// Summary lines advance by titleLineHeight too; contentLineHeight is not used when
		// drawing.
		topadd=(titleLineHeight-fm.descent-fm.ascent)/2;
		content=expert.getSummary();
		if(content!=null){
			if(paint.measureText(content)>lineW){
				int count=content.length();
				left=0; 
				float fontwidths[]=new float[count];
				paint.getTextWidths(content, fontwidths);
				int next=0;
				float width=0;
				int i=0;
				for(i=0;i<count;i++){
					width+=fontwidths[i];
					if(width>lineW){
						// 超过行数上限时以省略号结尾
						if(lineNumber>=6){
							canvas.drawText(i-2>next?content.substring(next, i-2)+"…":"…", left, top+topadd, paint);
							i=0;
							top+=titleLineHeight;
							left=0;
							lineNumber++;
							lineW=rect.right;
							break;
						}
						canvas.drawText(content.substring(next, i), left, top+topadd, paint);
						next=i;
						width=fontwidths[i];
						top+=titleLineHeight;
						
						left=0;
						lineNumber++;
						lineW=rect.right;
					}
				}
				// The tail is drawn only when the loop ran to the end without truncating.
				if(i>0&&width>0)canvas.drawText(content.substring(next, i), left, top+topadd, paint);
			}else{
				canvas.drawText(content , left, top+topadd, paint);
				textRight=left+paint.measureText(content);
			}
		}
		super.onDraw(canvas);
	}
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		rect.right=right-left;
		rect.bottom=bottom-top;
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Levels 1 to 5 map to their icons, and any other value maps to the unknown icon. The decoded
	 * image is scaled to the requested height, keeping its aspect ratio, and the unscaled original
	 * is recycled; for example, a 90×60 source asked for height 37 becomes 55×37.
	 */
	public Bitmap getLevelBitmap(int value, int height){
		int iconId = -1;
		switch (value) {
		case 1:
			iconId = R.drawable.baike_expert_level_1;
			break;
		case 2:
			iconId = R.drawable.baike_expert_level_2;
			break;
		case 3:
			iconId = R.drawable.baike_expert_level_3;
			break;
		case 4:
			iconId = R.drawable.baike_expert_level_4;
			break;
		case 5:
			iconId = R.drawable.baike_expert_level_5;
			break;
		default:
			iconId = R.drawable.baike_expert_level_unkown;
			break;
		}
		
		Bitmap resultBitmap = BitmapFactory.decodeResource(getResources(), iconId);
		float scale = (float) height / resultBitmap.getHeight();
		if(scale!=1){
			Bitmap bitm = Bitmap.createScaledBitmap(resultBitmap, (int)(resultBitmap.getWidth()*scale), (int)(resultBitmap.getHeight()*scale), false);
			resultBitmap.recycle();
			resultBitmap = bitm;
		}
		return resultBitmap;
		
	}
	
}
