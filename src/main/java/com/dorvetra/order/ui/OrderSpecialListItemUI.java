/*
 * Builds, in code, one list row for a subscribed special: a thumbnail, the special's name, up to
 * three book lines each with a small marker image, and an unsubscribe label, with a one-pixel gray
 * divider along the bottom. The constructor creates and positions every view once, multiplying
 * each base size by uiScale. setData then fills the views from a SpecialBean and resets every
 * visibility and label, so the same row can be bound again to other data. All clickable children
 * share the single onClick, which dispatches on view id. The special field links binding and
 * clicks, so a click acts on whatever setData bound last.
 */
package com.dorvetra.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;

public class OrderSpecialListItemUI extends RelativeLayout implements IXbResUI,OnClickListener{
	
	/**
	 * Receives unsubscribe requests; onClick calls it with the currently bound special and the
	 * activity passed to the constructor.
	 */
	public interface Callback{
		public void byunSubscribe(SpecialBean speacial,Activity act);
	}

	private final static int COLOR_NAME_TEXTCOLOR = 0xFF2C2C2C;
	private final static int COLOR_BOOK_TEXTCOLOR = 0xFF7C7C7C;
	private final static int COLOR_UPLOADER_TEXTCOLOR = 0xFF9AD36A;
	private final static int COLOR_OD_TEXTCOLOR = 0xFF58B2FF;//订阅数字体颜色
	
	private final static int COLOR_DUETIME = 0xFFEF4F37;
	private final static int COLOR_OPTIONBTN_TEXTCOLOR = 0xFFFFFFFF;
	private final static int COLOR_OPTIONBTN_TEXTCOLOR_UNSUBSCRIBE = 0xFFDBDBDB;//退订文字颜色
	private final static int COLOR_UNSUBSCTIEB = 0xFF84CD69;
	private final static int COLOR_UNSUBSCTIEB_SUC = 0xFF999999;
	private final static int COLOR_BTN_ORANGE = 0xFFFABD4A;
	private final static int COLOR_BTN_GARY = 0xFFBDBDBD;
	private final static int COLOR_BTN_GREEN = 0xFF7DB657;
	private final static int COLOR_RECOMMEND_TEXTCOLOR = 0xFF999999;
	
	private static final int BASE_STAR_WIDTH = 29;
	private static final int BASE_STAR_HEIGHT = 28;
	private static final int BASE_RECOMMEND_WIDTH = 28;
	private static final int BASE_RECOMMEND_HEIGHT = 28;
	private static final int BASE_OD_WIDTH = 77;
	private static final int BASE_OPTIONBTN_WIDTH = 119;
	private static final int BASE_OPTIONBTN_HEIGHT = 62;
	private static final int BASE_OPTIONBTN_MARGINH = 26;
	private static final int BASE_ICON_SIZE = 174;
	private final static int BASE_HEIGHT = 204;
	private final static float BASE_OPTIONBTN_TEXTSIZE = 28.8f;
	
	//top title textSize
	private final static float BASE_NAME_TEXTSIZE = 34.6f;
	private final static int BASE_OD_TEXTSIZE = 30;
	
	private static final float BASE_OTHER_TEXTSIZE = 25;
	private static final int BASE_SELECTER_SIZE = 42;
	
	private static final int BASE_XINGBOOKSERIES_ICON_RADIUS = 25;
	private static final int BASE_PLAYICON_SIZE = 60;
	
	private static final int BASE_TOP_MARGIN = 10;
	private static final int BASE_RIGHT = 24;
	private static final int BASE_TITLE_HEIGHT = 40;
	private static final float BASE_BRIEF_TEXTSIZE = 28.8f;
	private static final int BASE_INFO_LEFTMARGIN = 20;
	
	/**
	 * Factor applied to every BASE_ size before it is truncated to whole pixels, for example 174 *
	 * 0.75 = 130.5, which becomes 130.
	 */
	private float uiScale;
	/**
	 * Application context used to build all child views and to start the book detail screen; the
	 * Activity is kept separately in act.
	 */
	private Context context;
	private RelativeLayout mainLayout;
	private RelativeLayout titleLayout;	
	private RelativeLayout infoLayout;
	private TextView nameView;//专辑名称
	private TextView moreView;//更多内容
	private ImageView iconView;
	private RelativeLayout firstBookLayout;
	private TextView bookView1;
	private LinearLayout booksLayout;
	private RelativeLayout secBookLayout;
	private RelativeLayout thirdBookLayout;
	private TextView bookView2;
	private TextView bookView3;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private View lineView;
	private TextView unsubscribe;
	/**
	 * Written only by setData and read by onClick; it stays null until the first setData call.
	 */
	private SpecialBean special;
	/**
	 * Passed on to the callback and to the resource-screen launcher; the views themselves never
	 * use it.
	 */
	private Activity act;
	private Callback callback;
	
	/**
	 * Returns the same constant for every instance, whatever data has been bound.
	 */
	@Override
	public int getResType() {
		return 288;
	}	

	/**
	 * The callback is stored as given and invoked directly on an unsubscribe click, so callers
	 * must supply one if that label can be clicked.
	 */
	public OrderSpecialListItemUI(Activity act, float uiScale,Callback callback) {
		super(act.getApplicationContext());
		this.callback = callback;
		this.act = act;
		this.uiScale = uiScale;
		context = act.getApplicationContext();
		// Side of the square thumbnail; with uiScale 1.5 it is (int)(174 * 1.5) = 261 px.
		int btnSize = (int)(BASE_ICON_SIZE*uiScale);
		
		mainLayout = new RelativeLayout(context);
		// Fixed row height; with uiScale 1.5 it is (int)(250 * 1.5) = 375 px, and the divider and
		// the bottom-aligned book list are placed against this edge.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (250*uiScale));
		mainLayout.setLayoutParams(rParams);
		addView(mainLayout);
		
		titleLayout = new RelativeLayout(context);
		titleLayout.setId(R.id.order_special_titlelayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.topMargin = (int)(BASE_INFO_LEFTMARGIN * uiScale);
		titleLayout.setLayoutParams(layoutParams);
		// Despite its name this is a margin value, (int)(20 * uiScale); it is used only to set
		// moreView's right margin to twice that amount.
		int infoTextSize = (int)(BASE_INFO_LEFTMARGIN * uiScale);
		
		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER);
		nameView.setId(R.id.special_top_title_name);
		nameView.setSingleLine();
		nameView.setOnClickListener(this);
		nameView.setEllipsize(TruncateAt.END);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NAME_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams diTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The RIGHT_OF rule looks up the icon by id among the same parent's children, so nameView
		// works only because both are added to infoLayout.
		diTextParams.addRule(RelativeLayout.RIGHT_OF,R.id.order_special_icon);
		diTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		diTextParams.leftMargin = (int)(30*uiScale);
		// Four times the base margin pushes the name down; with uiScale 1.5 that is (int)(10 * 1.5
		// * 4) = 60 px.
		diTextParams.topMargin = (int)(BASE_TOP_MARGIN*uiScale*4);
		nameView.setLayoutParams(diTextParams);
		
		moreView = new TextView(context);
		moreView.setId(R.id.order_special_more);
		moreView.setSingleLine();
		moreView.setEllipsize(TruncateAt.END);
		moreView.setText("更多内容 >>");
		moreView.setTextColor(Color.RED);
		// The single-argument setTextSize uses scaled sp units, so this label keeps the same size
		// whatever uiScale is, unlike the pixel sizes used elsewhere.
		moreView.setTextSize(17);
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreParams.rightMargin = 2*infoTextSize;
		moreView.setLayoutParams(moreParams);
		moreView.setOnClickListener(this);
		titleLayout.addView(moreView);
		
		infoLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Positions infoLayout by the title layout's id, which setId assigned earlier in this
		// constructor.
		infoParams.addRule(RelativeLayout.BELOW,titleLayout.getId());
		infoLayout.setLayoutParams(infoParams);
		mainLayout.addView(infoLayout);
		
		iconView = new ImageView(context);
		iconView.setId(R.id.order_special_icon);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setOnClickListener(this);
	    RelativeLayout.LayoutParams ss = new RelativeLayout.LayoutParams(btnSize, btnSize);
	    ss.addRule(RelativeLayout.CENTER_VERTICAL);
	    ss.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    ss.leftMargin = (int)(30*uiScale);
	    ss.topMargin = (int) (BASE_TOP_MARGIN*uiScale);
	    iconView.setLayoutParams(ss);
	    infoLayout.addView(iconView);
	    
		infoLayout.addView(nameView);
		
	    unsubscribe = new TextView(context);
	    unsubscribe.setGravity(Gravity.CENTER);
	    unsubscribe.setSingleLine();
	    unsubscribe.setOnClickListener(this);
	    unsubscribe.setId(R.id.order_special_unsubscribe);
	    unsubscribe.setEllipsize(TruncateAt.END);
	    // The padding is in raw pixels and does not follow uiScale.
	    unsubscribe.setPadding(20,10,20,10);
	    
	    // Text size is given in pixels, BASE_OD_TEXTSIZE * uiScale, so it tracks the row scale
	    // rather than the user's font setting.
	    unsubscribe.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_OD_TEXTSIZE*uiScale);
	    RelativeLayout.LayoutParams updInfoTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    updInfoTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    updInfoTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    updInfoTextParams.rightMargin = (int)(30*uiScale);
	    updInfoTextParams.topMargin = (int)(BASE_TOP_MARGIN*uiScale*3);
	    unsubscribe.setLayoutParams(updInfoTextParams);	    
	    infoLayout.addView(unsubscribe);
		
		// Vertical stack of the three book rows, bottom-aligned and placed right of the icon. Each
		// row is a RelativeLayout holding a marker image and a title that sits to the right of
		// that image.
		booksLayout = new LinearLayout(context);
		booksLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    relativeParams1.addRule(RelativeLayout.RIGHT_OF,iconView.getId());
	    relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    relativeParams1.leftMargin = (int)(30*uiScale);
	    relativeParams1.bottomMargin = (int)(BASE_TOP_MARGIN*uiScale*3);
		booksLayout.setLayoutParams(relativeParams1);
		infoLayout.addView(booksLayout);
		
		firstBookLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		firstBookLayout.setLayoutParams(linearParams1);
		booksLayout.addView(firstBookLayout);
		
		// Marker images are square; with uiScale 1.5 each is (int)(40 * 1.5) = 60 px.
		int iconSize = (int)(BASE_TITLE_HEIGHT*uiScale);
		
		imageView1 = new ImageView(context);
		imageView1.setId(R.id.order_special_imageview1);
		imageView1.setImageResource(R.drawable.wd_order_new);
		RelativeLayout.LayoutParams iconParams1 = new RelativeLayout.LayoutParams(iconSize,iconSize);
		iconParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams1.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		imageView1.setLayoutParams(iconParams1);
		firstBookLayout.addView(imageView1);
		
		bookView1 = new TextView(context);
		bookView1.setId(R.id.order_special_book1);
		bookView1.setGravity(Gravity.CENTER);
		bookView1.setSingleLine();
		bookView1.setEllipsize(TruncateAt.END);
		bookView1.setTextColor(COLOR_BOOK_TEXTCOLOR);
		bookView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NAME_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams diTextParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Each title is placed right of its own row's image by id. The three ids differ, and each
		// row is a separate parent, so the rules stay separate.
		diTextParams1.addRule(RelativeLayout.RIGHT_OF,R.id.order_special_imageview1);
		diTextParams1.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		bookView1.setLayoutParams(diTextParams1);
		bookView1.setOnClickListener(this);
		firstBookLayout.addView(bookView1);
		
		
		secBookLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		secBookLayout.setLayoutParams(linearParams2);
		booksLayout.addView(secBookLayout);
		
		imageView2 = new ImageView(context);
		imageView2.setId(R.id.order_special_imageview2);
		imageView2.setImageResource(R.drawable.wd_order_new);
		RelativeLayout.LayoutParams iconParams2 = new RelativeLayout.LayoutParams(iconSize,iconSize);
		iconParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams2.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		imageView2.setLayoutParams(iconParams2);
		secBookLayout.addView(imageView2);
		
		bookView2 = new TextView(context);
		bookView2.setId(R.id.order_special_book2);
		bookView2.setGravity(Gravity.CENTER);
		bookView2.setSingleLine();
		bookView2.setEllipsize(TruncateAt.END);
		bookView2.setTextColor(COLOR_BOOK_TEXTCOLOR);
		bookView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NAME_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams diTextParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		diTextParams2.addRule(RelativeLayout.RIGHT_OF,R.id.order_special_imageview2);
		diTextParams2.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		bookView2.setLayoutParams(diTextParams2);
		bookView2.setOnClickListener(this);
		secBookLayout.addView(bookView2);
		
		thirdBookLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		thirdBookLayout.setLayoutParams(linearParams3);
		booksLayout.addView(thirdBookLayout);
		
		imageView3 = new ImageView(context);
		imageView3.setId(R.id.order_special_imageview3);
		imageView3.setImageResource(R.drawable.wd_order_new);
		RelativeLayout.LayoutParams iconParams3 = new RelativeLayout.LayoutParams(iconSize,iconSize);
		iconParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams3.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		imageView3.setLayoutParams(iconParams3);
		thirdBookLayout.addView(imageView3);
		
		bookView3 = new TextView(context);
		bookView3.setId(R.id.order_special_book3);
		bookView3.setSingleLine();
		bookView3.setGravity(Gravity.CENTER);
		bookView3.setEllipsize(TruncateAt.END);
		bookView3.setTextColor(COLOR_BOOK_TEXTCOLOR);
		bookView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,BASE_NAME_TEXTSIZE*uiScale);
		RelativeLayout.LayoutParams diTextParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		diTextParams3.addRule(RelativeLayout.RIGHT_OF,R.id.order_special_imageview3);
		diTextParams3.leftMargin = (int)(BASE_TOP_MARGIN*uiScale);
		bookView3.setLayoutParams(diTextParams3);
		bookView3.setOnClickListener(this);
		thirdBookLayout.addView(bookView3);
		
		lineView = new View(context);
		// A height of 1 is a literal pixel, so the divider stays one pixel thick at any uiScale.
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setBackgroundColor(Color.LTGRAY);
		lineView.setLayoutParams(lineParams);
		mainLayout.addView(lineView);
	}

	/**
	 * blockResType and needTopPadding are ignored; only res affects the result.
	 */
	@Override
	public void setData(XbResource res, int blockResType,
			boolean needTopPadding) {
		 // Casting a null res gives null, which hides the whole row in the check below.
		 try {
			special = (SpecialBean) res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(special == null) {
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			// States 2 and 4 show the gray "unsubscribed" style and make the label non-clickable.
			// Any other state restores the green, clickable label, so rebinding a reused row never
			// keeps a stale state.
			if(special.getState() == 2 || special.getState() == 4) {
				unsubscribe.setText("已退订");
				unsubscribe.setTextColor(COLOR_UNSUBSCTIEB_SUC);
				// setOnClickListener in the constructor made the label clickable, and this call
				// overrides that. Clicks then stop reaching onClick until a later bind sets it
				// clickable again.
				unsubscribe.setClickable(false);
				unsubscribe.setBackground(ParkUIUtils.getGradientDrawable(2, COLOR_UNSUBSCTIEB_SUC, 22, 0xFFFFFF));
			}else {
				unsubscribe.setText("退订");
				unsubscribe.setClickable(true); 
				unsubscribe.setTextColor(COLOR_UNSUBSCTIEB);
				unsubscribe.setBackground(ParkUIUtils.getGradientDrawable(2, COLOR_UNSUBSCTIEB, 22, 0xFFFFFF));
			}
			ImageHelper.setImageWithCache(special.getThumbUrl(true), iconView, -1, true, true, 0);
			nameView.setText(special.getName());
			// A null or empty first book name hides both its title and its marker image. Otherwise
			// both are shown again, because a reused row may have hidden them for earlier data.
			if(special.getBookName1() == null ||  special.getBookName1().equals("")) {
				bookView1.setVisibility(View.GONE);
				imageView1.setVisibility(View.GONE);
			}else {
				bookView1.setVisibility(View.VISIBLE);
				imageView1.setVisibility(View.VISIBLE);
			}
			if(special.getBookName2() == null || special.getBookName2().equals("")) {
				bookView2.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
			}else {
				bookView2.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.VISIBLE);
			}
			// The third row is hidden in every case, whatever the data holds.
			bookView3.setVisibility(View.GONE);
			imageView3.setVisibility(View.GONE);
			// String concatenation turns a null name into the text "<<null>>". That only happens
			// for rows already hidden by the checks above, except the third, which is always
			// hidden.
			bookView1.setText("<<"+special.getBookName1()+">>");
			bookView2.setText("<<"+special.getBookName2()+">>");
			bookView3.setText("<<"+special.getBookName3()+">>");
		}		
	}

	/**
	 * Dispatches on the id of the clicked view, set in the constructor, and reads the book ids and
	 * the special from the last setData call.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each book title opens the detail screen with the matching book id from the bound
		// special, using the application context.
		case R.id.order_special_book1:
			DorveTraDetailActivity.startCuActivity(context, special.getBookOrid1(), false);
			break;
		case R.id.order_special_book2:
			DorveTraDetailActivity.startCuActivity(context, special.getBookOrid2(), false);
			break;
		case R.id.order_special_book3:
			DorveTraDetailActivity.startCuActivity(context, special.getBookOrid3(), false);
			break;
		// The "more" label, the thumbnail and the name all fall through to the same branch, which
		// opens the special's own screen through the Activity.
		case R.id.order_special_more:
		case R.id.order_special_icon:
		case R.id.special_top_title_name:
			XbResourceType.startResourceActivity(act, special);
			break;
		// The label is clickable only when the bound state is neither 2 nor 4, so this branch runs
		// only for a special that setData showed as still subscribed.
		case R.id.order_special_unsubscribe:
			callback.byunSubscribe(special,act);
			break;
		}
	}
}
