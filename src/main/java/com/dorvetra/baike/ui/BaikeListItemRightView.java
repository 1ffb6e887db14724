/*
 * Draws the text side of an encyclopedia list row straight onto a canvas: an optional recommend
 * icon, the title wrapped to two rows with an age badge after it, the expert name in green
 * followed by a level icon, then the brief on the same row, with text cut by an ellipsis on row
 * four. updateDate must run before drawing, since it builds the age and level bitmaps that onDraw
 * reads and rescales the recommend icon to the title row. onLayout must also have run, because
 * onDraw draws nothing until the stored width and height are nonzero. All sizes scale from the
 * uiScale read in the constructor.
 */
package com.dorvetra.baike.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

/**
 * 百科列表—item项目-右侧的文字视图 
 */
public class BaikeListItemRightView extends View {
	/**
	 * Text size, in the badge bitmap's own pixels before it is scaled, for the age label drawn by
	 * getAgeBitmap.
	 */
	public static final int BASE_TEXTSIZE_AGE = 18;
	private BaikeBean baike;
	private int titleColor = 0xff333333;
	private int contentColor = 0xff999999;
	private Bitmap iconRecommend,iconAge, iconLevel;
	private Paint paint = null;
	/**
	 * Only right and bottom are used: onLayout sets them to the view's width and height, and
	 * onDraw treats either being zero as not yet laid out.
	 */
	private RectF rect;
	private float uiScale;
	private float titleTextsize;
	private float titleLineHeight;
	private float contentTextsize;
	private float contentLineHeight;
	public BaikeListItemRightView(Context context) {
		super(context);
		Activity act = null;
		if (context instanceof Activity) {
			act = (Activity) context;
		}
		// The base sizes below are multiplied by this scale, e.g. a scale of 2 gives 70px title
		// text on 98px rows.
		this.uiScale = Manager.getUiScale(act);
		this.titleTextsize = 35*uiScale;
		this.titleLineHeight = 49*uiScale;
		this.contentTextsize = 31*uiScale;
		this.contentLineHeight = 45*uiScale;
		
		// One Paint is reused by every onDraw pass, so each text block resets colour, size and
		// typeface before measuring.
		paint = new Paint();
		rect = new RectF();
		//加载推荐图标
		iconRecommend = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.baike_list_recomment));
	}
	/**
	 * Keeps the current sizes, so repeated calls only swap the data and rebuild the badge bitmaps.
	 */
	public void updateDate(BaikeBean baike){
		updateDate(baike, titleTextsize, titleLineHeight, contentTextsize, contentLineHeight);
	}

	/**
	 * Stores the data and sizes, then derives each icon height as the text size plus a third of
	 * the row's extra leading: 35px text on 49px rows gives 35+14/3, truncated to 39px, and 31px
	 * on 45px gives a 35px level icon. Previous age and level bitmaps are recycled before being
	 * replaced, so they must not be held elsewhere. Needs a non-null baike whose expert is
	 * non-null.
	 */
	public void updateDate(BaikeBean baike,float titleTextsize,float titleLineHeight, float conentTextsize, float contentLineHeight){
		this.baike = baike;
		this.titleTextsize = titleTextsize;
		this.titleLineHeight = titleLineHeight;
		this.contentTextsize = conentTextsize;
		this.contentLineHeight = contentLineHeight;
		int recommend_h = (int) (titleTextsize+(titleLineHeight-titleTextsize)/3);//推荐图标
		// Integer maths keeps the aspect ratio, e.g. a 60x40 source at height 39 becomes 58 wide.
		int recommend_w = iconRecommend.getWidth()*recommend_h/iconRecommend.getHeight();
		// Rescaled only when the heights differ, so repeated calls with the same sizes keep the
		// existing bitmap.
		if(iconRecommend.getHeight()!=recommend_h){
			Bitmap temp = Bitmap.createScaledBitmap(iconRecommend, recommend_w, recommend_h, false);
			iconRecommend.recycle();
			iconRecommend = temp;
		}
		if(iconAge!=null){
			iconAge.recycle();
		}
		iconAge = getAgeBitmap(baike.getMinAge(), baike.getMaxAge(), recommend_h);		//年龄则和推荐图标等大
		if(iconLevel!=null){
			iconLevel.recycle();
		}
		iconLevel = getLevelBitmap(baike.getExpert().getLevel(), (int)(contentTextsize+(contentLineHeight-contentTextsize)/3));		//等级则和内容文字等大（当然该等大）
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// rect stays zero until onLayout runs, and without a baike the bitmaps from updateDate do
		// not exist.
		if(baike==null || rect.right==0 || rect.bottom==0)return;
		
		// lineT is the top of the current row, lineL the x where the next element starts and lineW
		// the row's right limit; lineIndex counts rows from 1 so each section knows how many rows
		// it may still use.
		int lineT = 0;//行高基准坐标
		float lineL = 0;//行宽基准坐标
		float lineW = rect.right;//行宽度
		int lineIndex = 1;//目前第几行(用于区分图标与内容的逻辑区别)
		
		lineT += (int)(3*uiScale);				//内容顶部向下空一点点
		//第一行：推荐+标题+年龄
		int recommend_h = iconRecommend.getHeight();
		int recommend_w = iconRecommend.getWidth();
		int age_h = iconAge.getHeight();
		int age_w = iconAge.getWidth();
		// The recommend icon sits at x 0, centred in the title row, and pushes the title right by
		// its width plus a 5px gap.
		if( baike.isRecommend()){
			canvas.drawBitmap(iconRecommend, 0, lineT+(titleLineHeight-recommend_h)/2, null);
			lineL+=recommend_w + 5*uiScale;
		}
		paint.setColor(titleColor);
		paint.setTextSize(titleTextsize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so with this baseline the middle of the glyph box lands at half the
		// row height.
		float topadd = (titleLineHeight-fm.descent-fm.ascent)/2;
		String content = baike.getName();
		if(content!=null){
			// Title too wide even without the badge: wrap character by character from the measured
			// widths, at most two rows.
			if (paint.measureText(content) + lineL > lineW) {	// 出界
				int count = content.length();
				float[] widths = new float[count];
				paint.getTextWidths(content, widths);
				int j = 0;
				// sum starts at lineL so the recommend icon's offset counts against the first row.
				float sum = lineL;
				int addIndex = 0;
				for (; j < count; j++) {
					sum += widths[j];
					if (sum > lineW) {			//一行放不下了
						// First overflow: draw the characters that fit, move to row two and
						// reserve the badge width on its right.
						if(lineIndex==1){		//放不下则绘制到第二行,绘制当前整行，然后lineL等于当前的;
							canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
							addIndex = j;
							lineT += titleLineHeight;
							lineL = 0;
							sum = widths[j];
							lineIndex ++;
							lineW = rect.right - age_w;			//第二行就应该要预留出年龄限制的位置
						}else if(lineIndex==2){	//还是放不下，绘制完整行后在最后绘制省略号
							// Second overflow: drop the two characters before the overflowing one
							// to make room for the ellipsis and put the badge after it, e.g.
							// overflow at j=10 with the row starting at 6 draws characters 6 and 7
							// then "…".
							String content2;
							//有内容则绘制多一行，没内容则绘制省略号就可以了
							if(j-2>addIndex){
								content2 = content.substring(addIndex, j-2)+"…";
								// sum covers the row's characters up to j, so subtracting the last
								// three widths leaves the width of the kept text.
								lineL = sum-widths[j]-widths[j-1]-widths[j-2]+paint.measureText("…");
							}else{
								content2 = "…";
								lineL = paint.measureText("…");
							}
							canvas.drawText(content2, 0, lineT+topadd, paint);
							canvas.drawBitmap(iconAge, lineL, lineT+(titleLineHeight-recommend_h)/2, null);		//账好就给年龄贴右边去
							// j is set to 0 so the trailing draw below is skipped.
							j = 0;
							lineL = 0;
							lineT += titleLineHeight;
							lineIndex ++;
							lineW = rect.right;
							break;
						}
					}
				}				
				// 画最后一行
				if (j > 0 && sum > 0) {
					canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
					lineL = sum;
					//账好就给年龄贴右边去
					canvas.drawBitmap(iconAge, lineL, lineT+(titleLineHeight-age_h)/2, null);
					lineT += titleLineHeight;
					lineL = 0;
					lineIndex ++;
					lineW = rect.right;
				}
			} else if(paint.measureText(content) + lineL + age_w > lineW){//刚好一行放满会占到年龄的，则需要把最后提出来再画一次....
				canvas.drawText(content, 0, content.length()-1, lineL, lineT+topadd, paint);
				lineT += titleLineHeight;
				lineL = 0;
				lineIndex ++;
				lineW = rect.right;
				canvas.drawText(content, content.length()-1, content.length(), lineL, lineT+topadd, paint);
				lineL = paint.measureText(content.substring(content.length()-1, content.length()));
				//账好就给年龄贴右边去
				canvas.drawBitmap(iconAge, lineL, lineT+(titleLineHeight-age_h)/2, null);
				lineT += titleLineHeight;
				lineL = 0;
				lineIndex ++;
				lineW = rect.right;
			} else {		// 没出界
				canvas.drawText(content, 0, content.length(), lineL, lineT+topadd, paint);
				lineL+=paint.measureText(content);//记录当前坐标后继续
				//账好就给年龄贴右边去
				canvas.drawBitmap(iconAge, lineL, lineT+(titleLineHeight-age_h)/2, null);
				lineT += titleLineHeight;
				lineL = 0;
				lineIndex ++;
				lineW = rect.right;
			}
			
		}
		//第二行：用户名
		paint.setColor(contentColor);
		paint.setTextSize(contentTextsize);
		paint.setTypeface(Typeface.SERIF);
		fm = paint.getFontMetrics();
		paint.setColor(0xff9ad36a);
		// The name uses the title row height for its baseline and row step, as do all later rows.
		topadd = (titleLineHeight-fm.descent-fm.ascent)/2;
		content = baike.getExpert().getName();
		if (content != null) {
			// Name rows wrap at full width until row four, where the overflow is cut with an
			// ellipsis as in the title.
			if (paint.measureText(content) > lineW) {	// 出界
				int count = content.length();
				float[] widths = new float[count];
				paint.getTextWidths(content, widths);
				int j = 0;
				float sum = 0;
				int addIndex = 0;
				for (; j < count; j++) {
					sum += widths[j];
					if (sum > lineW) {
						if(lineIndex<4){		//放不下则绘制到第四行,绘制当前整行，然后lineL等于当前的;
							canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
							addIndex = j;
							lineT += titleLineHeight;
							lineL = 0;
							sum = widths[j];
							lineIndex ++;
							lineW = rect.right;
						}else{					//第四行就不画了，直接画省略号
							String content2;
							//有内容则绘制多一行，没内容则绘制省略号就可以了
							if(j-2>addIndex){
								content2 = content.substring(addIndex, j-2)+"…";
							}else{
								content2 = "…";
							}
							canvas.drawText(content2, lineL, lineT+topadd, paint);
							j = 0;
							lineL = 0;
							lineT += titleLineHeight;
							lineIndex ++;
							lineW = rect.right;
							break;
						}
					}
				}				
				// 画最后一行
				if (j > 0 && sum > 0) {
					canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
					lineL = sum;//记录当前坐标后继续
				}
			} else {		// 没出界
				canvas.drawText(content, 0, content.length(), lineL, lineT+topadd, paint);
				lineL+=paint.measureText(content);//记录当前坐标后继续
			}
			//第等级:需要在用户名的最后绘制,(不分行)，即默认等级图标最小高度与用户名等大
			int level_w = iconLevel.getWidth();
			int level_h = iconLevel.getHeight();
			//判断是否需要换行
			if (level_w + lineL > lineW) {	// 出界,换行继续画
				lineT += titleLineHeight;
				lineL = 0;
				lineIndex ++;
				lineW = rect.right;
			}
			if(lineIndex>4){			//不画不合法范围内的元素
				super.onDraw(canvas);
				return;
			}
			// Centred in the content row height, unlike the text, which uses the title height.
			canvas.drawBitmap(iconLevel, lineL, lineT+(contentLineHeight-level_h)/2, null);
			lineL += level_w;//记录当前坐标,默认当前行放得下
		}
		//后边的就都在同一行啦
		lineW = rect.right - lineL;//同一行需要重新设置右边的
		//第三行：内容简介
		content = baike.getBrief();
		if (content != null) {
			paint.setColor(contentColor);
			if (paint.measureText(content) > lineW) {	// 出界
				int count = content.length();
				float[] widths = new float[count];
				paint.getTextWidths(content, widths);
				int j = 0;
				float sum = 0;
				int addIndex = 0;
				for (; j < count; j++) {
					sum += widths[j];
					if (sum > lineW) {
						if(lineIndex<4){		//放不下则绘制到第四行,绘制当前整行，然后lineL等于当前的;
							canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
							addIndex = j;
							lineT += titleLineHeight;
							lineL = 0;
							sum = widths[j];
							lineIndex ++;
							lineW = rect.right;
						}else{					//第四行就不画了，直接画省略号
							String content2;
							//有内容则绘制多一行，没内容则绘制省略号就可以了
							if(j-2>addIndex){
								content2 = content.substring(addIndex, j-2)+"…";
							}else{
								content2 = "…";
							}
							canvas.drawText(content2, lineL, lineT+topadd, paint);
							j = 0;
							lineL = 0;
							lineT += titleLineHeight;
							lineIndex ++;
							lineW = rect.right;
							break;
						}
					}
				}				
				// 画最后一行
				if (j > 0 && sum > 0) {
					canvas.drawText(content, addIndex, j, lineL, lineT+topadd, paint);
				}
			} else {		// 没出界
				canvas.drawText(content, 0, content.length(), lineL, lineT+topadd, paint);
				lineL+=paint.measureText(content);//记录当前坐标后继续
			}
		}
		super.onDraw(canvas);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Width and height relative to the view's own origin, since drawing does not depend on the
		// parent position.
		rect.right = r-l;
		rect.bottom = b-t;
		super.onLayout(changed, l, t, r, b);
	}
	/**
	 * Builds the age badge: label "min" when equal, "min+" when min exceeds max, otherwise
	 * "min-max", e.g. 3 and 6 give "3-6". White bold text is drawn on a copy of the background
	 * resource, and the copy is then scaled to dstHeight.
	 */
	private Bitmap getAgeBitmap(int minAge,int maxAge,int dstHeight){
		Context context = getContext();
		String age;
		if(minAge==maxAge){
			age = minAge+"";
		}else if(minAge>maxAge){
			age = minAge+"+";
		}else{
			age = minAge+"-"+maxAge;
		}
		
		Bitmap imgMarker = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.baike_list_age_bg));
		int width = imgMarker.getWidth();
		int height = imgMarker.getHeight();
		Bitmap imgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imgTemp);
		Paint paint = new Paint();
		paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(imgMarker, src, dst, paint);

		Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(BASE_TEXTSIZE_AGE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(0xffffffff);
		int left;
		// The left offset depends on label length (1 char 34, 2 chars 29, 3 chars 25, 4 or more
		// 21) in unscaled background pixels, e.g. "12+" starts at x 25; y 19 is the baseline.
		if(age.length()==4){//3-12
			left = 21;
		}else if(age.length()==3){//2-4，12+
			left = 25;
		}else if(age.length()==2){//10岁
			left = 29;
		}else if(age.length()==1){//1岁,原厂-字号，非等宽自减
			left = 34;
		}else{
			left = 21;//更长的,如10-12
		}
		canvas.drawText(age, left, 19, textPaint);
		
	    canvas.save(Canvas.ALL_SAVE_FLAG);  
	    canvas.restore();
	    //生成预期高度的图标
	    if(dstHeight!=height){
	    	Bitmap temp = Bitmap.createScaledBitmap(imgTemp, width*dstHeight/height, dstHeight, false);
	    	imgTemp.recycle();
	    	imgTemp = temp;
	    }
		return imgTemp;
	}
	/**
	 * 加载等级图标
	 */
	public Bitmap getLevelBitmap(int level, int height) {
		int id = 0;
		switch (level) {
		case 1:
			id = R.drawable.baike_expert_level_1;
			break;
		case 2:
			id = R.drawable.baike_expert_level_2;
			break;
		case 3:
			id = R.drawable.baike_expert_level_3;
			break;
		case 4:
			id = R.drawable.baike_expert_level_4;
			break;
		case 5:
			id = R.drawable.baike_expert_level_5;
			break;
		default:
			id = R.drawable.baike_expert_level_unkown;
			break;
		}
		
		Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(id));
		// E.g. height 35 on a 40px image gives 0.875, so an 80px wide icon becomes 70 wide.
		float scale = (float) height / bitmap.getHeight();
		if (scale != 1) {
			Bitmap temp = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale), false);
			bitmap.recycle();
			bitmap = temp;
		}
		return bitmap;
	}
}
