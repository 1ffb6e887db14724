/*
 * Builds, entirely in code, the header panel of a package detail screen: a thumbnail with an
 * age-range badge, a brief, two count lines, a tag strip, plus views for a title row with back and
 * share buttons. The constructor creates and positions every child view, sizing each by
 * multiplying a base pixel value by uiScale. setData(SpecialBean) then fills the texts, loads the
 * thumbnail, and uses a blurred copy of it as this layout's background. It also keeps the bean,
 * which onClick needs later to build the share payload. Sharing before setData has run only shows
 * a toast.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.special.helper.GaussUtils;

/**
 * Implements IXbResUI, but the interface's setData does nothing here, so the panel is filled only
 * through setData(SpecialBean).
 */
public class PackageDetailsInfoUI extends RelativeLayout implements IXbResUI,View.OnClickListener {

	private RelativeLayout titleUI;	//标题
	private ImageView backView;
	private ImageView shareView;
	private TextView titleText;
	private RelativeLayout infoMainLayout;
	private ImageView thume;
	private TextView recommendView;
	private RelativeLayout infoLayout;
	private TextView infoText;
	private TextView bookText;
	private TextView classText;
	private RelativeLayout freeInfo;
	private ImageView headFreeInfo;
	private TextView bodyFreeInfo;
	private ImageView tailFreeInfo;
	private RelativeLayout mainLayout;
	/**
	 * Host activity, kept because the views are built on the application context, while finish()
	 * and sharing need the activity itself.
	 */
	private Activity act;
	//尺寸相关
	private float uiScale;
	/**
	 * Full-size bottom layer that setData turns into a 20% black tint over the blurred background.
	 */
	private View view;
	
	/**
	 * Pixel height before scaling of both mainLayout and infoLayout; with uiScale 1.5 it becomes
	 * 690 px.
	 */
	private static final int BASE_HEIGHT = 460;
	private static final int BASE_FIRST_INFO_TEXT_SIZE = 34;
	private static final int BASE_FIRST_INFO_BOOK_SIZE = 26;
	private static final int BASE_TITLE_TEXT_SIZE = 32;
	private static final int BASE_ICON_WIDTH = 312;//左侧图片的宽度
	private static final int BASE_ICON_HEIGHT = 280;//左侧图片的高度
	//颜色相关
	private static final int COLOR_TEXT = 0xffffffff;
	/**
	 * Left margin of the thumbnail before scaling, e.g. 28 * 1.5 = 42 px.
	 */
	private static final int THUME_LEFT = 28;
	
	private SpecialBean special;

	public PackageDetailsInfoUI(Activity act, float uiScale) {
		// The application context is passed up and reused for every child, so the views do not
		// pick up the activity's theme.
		super(act.getApplicationContext());
		this.act=act;
		this.uiScale=uiScale;
		
		Context context = act.getApplicationContext();
		view = new View(context);
		LayoutParams viewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(viewLp);
		// Added before mainLayout, so RelativeLayout draws it underneath; the tint then darkens
		// only the background and not the content drawn above it.
		addView(view);
		
		mainLayout = new RelativeLayout(context);
		// Fixed scaled height; content that runs past (int)(460 * uiScale) px is not given extra
		// room.
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_HEIGHT*uiScale)));
		addView(mainLayout);
		
		titleUI = new RelativeLayout(context);
		// Ids are set on these children because the RelativeLayout rules below refer to them;
		// titleText is placed by the ids of the share and back buttons.
		titleUI.setId(R.id.special_top_title);
		LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLp.topMargin=(int) (30*uiScale);
		titleUI.setLayoutParams(titleLp); 
		
		backView = new ImageView(context);
		backView.setId(R.id.special_top_title_back);
		backView.setScaleType(ImageView.ScaleType.FIT_XY);
		backView.setImageResource(R.drawable.top_btn_back);
		LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backLp.addRule(ALIGN_PARENT_LEFT);
		backLp.leftMargin=(int) (24*uiScale);
		backView.setLayoutParams(backLp);
		backView.setOnClickListener(this);
		titleUI.addView(backView);
		
		shareView = new ImageView(context);
		shareView.setId(R.id.special_top_title_share);
		shareView.setScaleType(ImageView.ScaleType.FIT_XY);
		shareView.setImageResource(R.drawable.top_btn_share);
		LayoutParams shareLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareLp.addRule(ALIGN_PARENT_RIGHT);
		shareLp.rightMargin=(int) (24*uiScale);
		shareView.setLayoutParams(shareLp);
		shareView.setOnClickListener(this);
		titleUI.addView(shareView);
		
		titleText = new TextView(context);
		titleText.setId(R.id.special_top_title_name);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// COMPLEX_UNIT_PX makes the size follow uiScale only, not screen density: 32 * 1.5 = 48
		// px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_TITLE_TEXT_SIZE*uiScale);
		titleText.setTextColor(COLOR_TEXT);
		LayoutParams titleTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With both LEFT_OF and RIGHT_OF, the title is bounded by the two buttons, and the single
		// line is cut with an ellipsis when it does not fit.
		titleTextLp.addRule(LEFT_OF,R.id.special_top_title_share);
		titleTextLp.addRule(RIGHT_OF,R.id.special_top_title_back);
		titleText.setLayoutParams(titleTextLp);
		titleUI.addView(titleText);
		
		infoMainLayout = new RelativeLayout(context);
		// Scaled top padding leaves 140 base px of free space above the thumbnail row.
		infoMainLayout.setPadding(0,(int)(140*uiScale),0, 0);
		mainLayout.addView(infoMainLayout);
		
		int leftMargin=(int)(THUME_LEFT*uiScale);
		
		thume = new ImageView(context);
		thume.setId(R.id.special_brief_icon);
		thume.setScaleType(ScaleType.FIT_XY);
		LayoutParams thumeLp = new LayoutParams((int)(BASE_ICON_WIDTH*uiScale),(int)(BASE_ICON_HEIGHT*uiScale));
		thumeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		thumeLp.leftMargin = leftMargin;
		thume.setLayoutParams(thumeLp);
		infoMainLayout.addView(thume);
		
		recommendView = new TextView(context);
		recommendView.setTextColor(COLOR_TEXT);
		recommendView.setGravity(Gravity.RIGHT);
		recommendView.setBackgroundResource(R.drawable.special_detail_top_recommend);
		recommendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_FIRST_INFO_BOOK_SIZE*uiScale);
		recommendView.setSingleLine();
		recommendView.setEllipsize(TruncateAt.END);
		LayoutParams recommendViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Aligning bottom, left and right to the thumbnail lays the badge over the image's lower
		// edge, at the image's width.
		recommendViewLp.addRule(ALIGN_BOTTOM,R.id.special_brief_icon);
		recommendViewLp.addRule(ALIGN_RIGHT,R.id.special_brief_icon);
		recommendViewLp.addRule(ALIGN_LEFT,R.id.special_brief_icon);
		recommendView.setLayoutParams(recommendViewLp);
		infoMainLayout.addView(recommendView);
		
		int interval;
		interval = (int)(24*uiScale);
		infoLayout = new RelativeLayout(context);
		// Placed to the right of the thumbnail with a scaled 24 px gap on each side.
		LayoutParams infoLayoutLp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(BASE_HEIGHT*uiScale));
		infoLayoutLp.addRule(RelativeLayout.RIGHT_OF,R.id.special_brief_icon);
		infoLayoutLp.leftMargin=interval;
		infoLayoutLp.rightMargin=interval;
		infoLayout.setLayoutParams(infoLayoutLp);
		infoMainLayout.addView(infoLayout);
		
		infoText = new TextView(context);
		infoText.setId(R.id.special_top_info_first);
		infoText.setTextColor(COLOR_TEXT);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_FIRST_INFO_TEXT_SIZE*uiScale);
		// The brief is capped at two lines and ends with an ellipsis when longer.
		infoText.setMaxLines(2);
		infoText.setEllipsize(TruncateAt.END);
		LayoutParams infoTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		infoText.setLayoutParams(infoTextLp);
		infoLayout.addView(infoText);
		
		View line = new View(context);
		line.setId(R.id.special_top_info_line);
		line.setBackgroundColor(COLOR_TEXT);
		// The divider is 1 px high and is not scaled.
		LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// The rows form a chain: the divider goes below the brief, book below the divider, class
		// below book and the tag strip below class, so each row depends on the id of the one
		// above.
		lineLp.addRule(RelativeLayout.BELOW,R.id.special_top_info_first);
		lineLp.topMargin=(int) (10*uiScale);
		line.setLayoutParams(lineLp);
		infoLayout.addView(line);
		
		
		bookText = new TextView(context);
		bookText.setId(R.id.special_top_info_book);
		bookText.setTextColor(COLOR_TEXT);
		bookText.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_FIRST_INFO_BOOK_SIZE*uiScale);
		bookText.setSingleLine();
		bookText.setEllipsize(TruncateAt.END);
		LayoutParams bookTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bookTextLp.addRule(RelativeLayout.BELOW,R.id.special_top_info_line);
		bookTextLp.topMargin=(int) (10*uiScale);
		bookText.setLayoutParams(bookTextLp);
		infoLayout.addView(bookText);
		
		
		classText = new TextView(context);
		classText.setId(R.id.special_top_info_class);
		classText.setTextColor(COLOR_TEXT);
		classText.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_FIRST_INFO_BOOK_SIZE*uiScale);
		classText.setSingleLine();
		classText.setEllipsize(TruncateAt.END);
		LayoutParams classTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		classTextLp.addRule(RelativeLayout.BELOW,R.id.special_top_info_book);
		classTextLp.topMargin=(int) (10*uiScale);
		classText.setLayoutParams(classTextLp);
		infoLayout.addView(classText);
		
		
		int freeInfoTopMargin = (int) (15*uiScale);
		freeInfo = new RelativeLayout(context);
		LayoutParams freeInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		freeInfoLp.addRule(RelativeLayout.BELOW,R.id.special_top_info_class);
		freeInfoLp.topMargin=freeInfoTopMargin;
		freeInfo.setLayoutParams(freeInfoLp);
		infoLayout.addView(freeInfo);
		
		// The tag strip is a head image, a text body on a tag background and a tail image, chained
		// by RIGHT_OF so the tail follows the width of the text.
		headFreeInfo = new ImageView(context);
		headFreeInfo.setId(R.id.special_top_info_free_info_head);
		headFreeInfo.setScaleType(ScaleType.FIT_XY);
		headFreeInfo.setImageResource(R.drawable.top_tag_head);
		LayoutParams headFreeInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		headFreeInfoLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headFreeInfo.setLayoutParams(headFreeInfoLp);
		freeInfo.addView(headFreeInfo);
		
		bodyFreeInfo = new TextView(context);
		bodyFreeInfo.setGravity(Gravity.CENTER);
		bodyFreeInfo.setBackgroundResource(R.drawable.top_tag_body);
		bodyFreeInfo.setId(R.id.special_top_info_free_info_body);
		bodyFreeInfo.setTextColor(COLOR_TEXT);
		bodyFreeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_FIRST_INFO_BOOK_SIZE*uiScale);
		bodyFreeInfo.setSingleLine();
		bodyFreeInfo.setEllipsize(TruncateAt.END);
		LayoutParams bodyFreeInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bodyFreeInfoLp.addRule(RelativeLayout.RIGHT_OF,R.id.special_top_info_free_info_head);
		bodyFreeInfo.setLayoutParams(bodyFreeInfoLp);
		freeInfo.addView(bodyFreeInfo);
		
		tailFreeInfo = new ImageView(context);
		tailFreeInfo.setId(R.id.special_top_info_free_info_tail);
		tailFreeInfo.setScaleType(ScaleType.FIT_XY);
		tailFreeInfo.setImageResource(R.drawable.top_tag_tail);
		LayoutParams tailFreeInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tailFreeInfoLp.addRule(RelativeLayout.RIGHT_OF,R.id.special_top_info_free_info_body);
		tailFreeInfo.setLayoutParams(tailFreeInfoLp);
		freeInfo.addView(tailFreeInfo);
	}
	@Override
	public int getResType() {
		return 0;
	}

	@Override
	public void setData(XbResource res, int blockResType,
			final boolean needTopPadding) {

	}

	/**
	 * Stores the bean for onClick and fills every view. The book and class lines keep their old
	 * text when the bean returns null for them. Because the bean is dereferenced at once, a null
	 * argument is not handled.
	 */
	public void setData(SpecialBean special) {
		this.special=special;
		titleText.setText(special.getName());
		infoText.setText(special.getBrief());
		if(special.getTotalBook()!=null)bookText.setText(special.getTotalBook());
		if(special.getTotalClass()!=null)classText.setText(special.getTotalClass());
		// Age badge text, e.g. min 3 and max 6 give " 适合 3- 6 岁儿童".
		recommendView.setText(" 适合 "+String.valueOf(special.getMinAge())+"- "+String.valueOf(special.getMaxAge())+" 岁儿童");
		// The tag strip is hidden when the state is null or empty; this branch never makes it
		// visible again.
		if(special.getSpecialState()==null||special.getSpecialState().equals("")){
			freeInfo.setVisibility(View.GONE);
		}
		bodyFreeInfo.setText(special.getSpecialState());
		// The blur below reads whatever drawable the ImageView holds right after this call
		// returns.
		ImageHelper.setImageWithCache(special.getThumbUrl(true), thume, -1, true, false, 0f);
		//背景用缩略图的高斯模糊
		Drawable dl=thume.getDrawable();
		// The blur runs only when the thumbnail already holds a bitmap; with no image set yet the
		// background stays as it is until the activity's own blurred download replaces it.
		if(dl instanceof BitmapDrawable){
			// The blurred drawable from GaussUtils replaces this layout's background, and the
			// tinted layer added first sits on top of it.
			Bitmap bitmap = ((BitmapDrawable) dl).getBitmap();
			Drawable newDrawable = GaussUtils.BoxBlurFilter(bitmap);
			setBackground(newDrawable);
		}
		// Black at alpha 0.2 dims the blurred background so the white text stays readable.
		view.setBackgroundColor(Color.BLACK);
		view.setAlpha(0.2f);
	}
	/**
	 * The back button finishes the host activity; the share button needs the bean stored by
	 * setData, otherwise it only shows a short toast.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(backView)){
			act.finish();
		}else if(v.equals(shareView)){
			if(special==null){
				Toast.makeText(act.getApplicationContext(), "参数错误", Toast.LENGTH_SHORT).show();
			}else{
				// The share payload is built from the bean's getOrid value, name, brief and
				// thumbnail URL, and SNSShareActivity is started from the host activity.
				ShareData shareData = new ShareData(288,special.getOrid(),special.getName(),special.getBrief(), special.getThumbUrl(true));
				SNSShareActivity.share(act, shareData, null);
			}
		}
	}
	
}
