/*
 * Builds a title bar pinned to the top of a RelativeLayout: a centered single-line title, a back
 * icon on the left, and on the right a search icon, an option text or an image button stacked in
 * the same spot, with visibility choosing which one shows. The factory overloads differ only in
 * which controls they enable, and they map optionType 1 to the option flag. In simple mode, as
 * reported by DirectoryConstants, search is always hidden; with the option flag the back icon is
 * hidden as well, and a download button is added when the app identity's version date is past a
 * threshold. Taps are routed to the Callback by view id, and the extra image button counts as an
 * option click. setTitle and setOptionImg later change which right-side control is shown.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.Identify;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.DirectoryConstants;

public class HomeTitleUI extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Design-pixel sizes multiplied by scale; at scale 1.5 the bar is (int)(124 * 1.5) = 186
	 * pixels tall.
	 */
	private static final int TITLE_HEIGHT = 124;
	private static final int SEARCH_WIDTH = 117;
	private static final int SEARCH_HEIGHT = 110;
	private static final int SEARCH_PADDING_H = 35;
	private static final int SEARCH_PADDING_V = 31;
	private static final int TITLE_TEXT_SIZE = 50;
	private static final int BACK_WIDTH = 116;
	private static final int BACK_HEIGHT = 110;
	private static final int BACK_PADDING_H = 42;
	private static final int BACK_PADDING_V = 32;
	private static final int OPTION_TEXT_SIZE = 30;	
	private static final int WHITE = 0xffffffff;
	private int titleHeight;
	
	/**
	 * Shows search but leaves the option flag off.
	 */
	public static HomeTitleUI create(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack){
		HomeTitleUI ui = new HomeTitleUI(activity,scale,listener,showBack,true,false);
		parent.addView(ui);
		return ui;
	}	

    public void setUIBg(int color){
        this.setBackgroundColor(color);
    }
	
	public static HomeTitleUI create(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack,boolean showSearch){
		HomeTitleUI ui = new HomeTitleUI(activity,scale,listener,showBack,showSearch,false);
		parent.addView(ui);
		return ui;
	}
	public static HomeTitleUI setup(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack){
		return create(activity,parent,scale,listener,showBack);
	}
	public static HomeTitleUI setup(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack,boolean showSearch){
		return create(activity,parent,scale,listener,showBack,showSearch);
	}
	/**
	 * Only optionType 1 turns the option flag on; any other value behaves as off.
	 */
	public static HomeTitleUI create(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack,int optionType){
		HomeTitleUI ui = new HomeTitleUI(activity,scale,listener,showBack,true,optionType==1);
		parent.addView(ui);
		return ui;
	}
	
	public static HomeTitleUI create(Activity activity,RelativeLayout parent,float scale,Callback listener,boolean showBack,boolean showSearch,int optionType){
		HomeTitleUI ui = new HomeTitleUI(activity,scale,listener,showBack,showSearch,optionType==1);
		parent.addView(ui);
		return ui;
	}
	
	private LinearLayout container;
	private TextView titleText;
	private ImageView searchView;	
	private ImageView backView;	
	private TextView optionText;
	private ImageView moreView;

	private Callback listener;
	public static interface Callback{
		public void onSeachClick();
		public void onBackClick();
		public void onOptionClick();
	}
	private float scale;
	/**
	 * getResources().getColor(int) is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	public HomeTitleUI(Activity activity,float scale,Callback listener,boolean showBack,boolean showSearch,boolean option) {
		// Every child view is built on the application context; the activity itself is only handed
		// to the simple-mode download button's listener.
		super(activity.getApplicationContext());

		Context context = activity.getApplicationContext();

		this.titleHeight = (int)(TITLE_HEIGHT * scale);
		this.listener = listener;
		this.scale = scale;
		setBackgroundColor(getResources().getColor(R.color.xbsj_main));
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(TITLE_HEIGHT * scale));
		ll.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		setLayoutParams(ll);

		container = new LinearLayout(context);
		container.setOnClickListener(this);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// The side padding reserves the back icon's width on the left and the search icon's width
		// on the right, so the centered title ellipsizes instead of running under either icon.
		container.setPadding((int)(BACK_WIDTH * scale), 0, (int)(SEARCH_WIDTH * scale), 0);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(llp);		
		addView(container);
		
		titleText = new TextView(context);
		titleText.setTextColor(WHITE);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * scale);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleText.setLayoutParams(llp2);
		container.addView(titleText);
		
		
		searchView = new ImageView(context);
		searchView.setId(R.id.titleuisearch);
		searchView.setPadding((int)(SEARCH_PADDING_H * scale), (int)(SEARCH_PADDING_V * scale), (int)(SEARCH_PADDING_H * scale), (int)(SEARCH_PADDING_V * scale));
		llp = new RelativeLayout.LayoutParams((int)(SEARCH_WIDTH * scale),(int)(SEARCH_HEIGHT * scale));
		// The search icon, the option text and any image button all align to the parent's right
		// edge and overlap, so at most one of them should be visible at a time.
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		searchView.setImageResource(R.drawable.park_title_search);
		searchView.setLayoutParams(llp);
		searchView.setOnClickListener(this);
		if(!showSearch)
			searchView.setVisibility(GONE);		
		addView(searchView);
		
		optionText = new TextView(context);		
		optionText.setOnClickListener(this);
		optionText.setId(R.id.titleuioption);
		optionText.setGravity(Gravity.CENTER);
		optionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OPTION_TEXT_SIZE * scale);
		optionText.setTextColor(WHITE);
		optionText.setPadding((int)(SEARCH_PADDING_H * scale), 0, (int)(SEARCH_PADDING_H * scale), 0);
		llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(TITLE_HEIGHT * scale));
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		optionText.setLayoutParams(llp);		
		
		
		addView(optionText);
		// Hidden until setTitle(title, optionTitle) is given a non-null option title.
		optionText.setVisibility(GONE);
		
		
		backView = new ImageView(context);
		backView.setId(R.id.titleuiback);
		backView.setPadding((int)(BACK_PADDING_H * scale), (int)(BACK_PADDING_V * scale), (int)(BACK_PADDING_H * scale), (int)(BACK_PADDING_V * scale));
		llp = new RelativeLayout.LayoutParams((int)(BACK_WIDTH * scale),(int)(BACK_HEIGHT * scale));
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		backView.setLayoutParams(llp);
		backView.setImageResource(R.drawable.park_title_back);
		backView.setOnClickListener(this);
		if(showBack)
			backView.setVisibility(VISIBLE);
		else
			backView.setVisibility(GONE);
		addView(backView);
		
		//简化模式下隐藏搜索，带选项时以更多按钮代替返回
		if(DirectoryConstants.isSimpleMode())
		{
			// Simple mode hides search even when showSearch is true.
			searchView.setVisibility(GONE);;
		}
		if(DirectoryConstants.isSimpleMode() && option){
			backView.setVisibility(GONE);
			Identify identify = AppServices.getIdentify();
			// The download button is added only when an identity is available and its version date
			// is above this threshold.
			if (identify != null && identify.getVersionInfo().getVersionDate() > 20161103L) {
				int paddingh = (int) (28 * scale);
				int paddingv = (int) (25 * scale);
				moreView = new ImageView(context);
				// The "more" tag marks the simple-mode button; setOptionImg refuses to replace a
				// view that carries this tag.
				moreView.setTag("more");
				moreView.setScaleType(ImageView.ScaleType.FIT_XY);
				moreView.setPadding(paddingh, paddingv, paddingh, paddingv);
				moreView.setImageResource(R.drawable.park_title_downpark);
				llp = new RelativeLayout.LayoutParams((int) (SEARCH_WIDTH * scale), (int) (SEARCH_HEIGHT * scale));
				llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				moreView.setLayoutParams(llp);
				// This button has its own listener, so its taps never reach onClick or the
				// Callback.
				moreView.setOnClickListener(new DownloadParkClickListener(this, activity));
				addView(moreView);
			}
		}
	}
	/**
	 * Returns false and changes nothing when the tagged simple-mode button exists. Otherwise it
	 * hides search and the option text and adds an image sized from design pixels. A height over
	 * 124 is scaled down to 124: 200 by 248 becomes 100 by 124 with no padding. A smaller image is
	 * padded to the full bar height: 62 by 62 at scale 2 gets padding (124 - 62) / 2 * 2 = 62 and
	 * ends up 248 by 248.
	 */
	public boolean setOptionImg(int res,int width,int height){
		if(moreView==null || moreView.getTag()==null || !"more".equals(moreView.getTag())){
			if(this.searchView!=null)
				this.searchView.setVisibility(GONE);
			if(this.optionText!=null)
				this.optionText.setVisibility(GONE);
			if(height>TITLE_HEIGHT){
				width = width * TITLE_HEIGHT / height;
				height = TITLE_HEIGHT;
			}
			int padding = (int) ((TITLE_HEIGHT - height)/2*scale);
			width = (int)(width * scale);
			height = (int)(height * scale);
			width += padding*2;
			height += padding*2;
			// Each call adds another view and repoints moreView at it, and onClick only matches
			// the view moreView currently points to.
			moreView = new ImageView(getContext());
			moreView.setScaleType(ImageView.ScaleType.FIT_XY);
			moreView.setPadding(padding, padding, padding, padding);
			moreView.setImageResource(res);
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width,height);
			llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);		
			moreView.setLayoutParams(llp);
			moreView.setOnClickListener(this);
			addView(moreView);
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Hides the option text but does not bring back search or an image button hidden earlier.
	 */
	public void setTitle(String title){
		titleText.setText(title);
		optionText.setVisibility(GONE);
	}
	/**
	 * A null option title changes only the title text and leaves the right side as it is.
	 */
	public void setTitle(String title,String optionTitle){
		titleText.setText(title);
		if(optionTitle!=null){
			if(searchView!=null)
				searchView.setVisibility(GONE);
			if(moreView!=null){
				moreView.setVisibility(GONE);
			}
			optionText.setText(optionTitle);
			optionText.setVisibility(VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// The Callback is called without a null check, so one must be supplied whenever any of
		// these controls can be tapped.
		if(v.getId() == R.id.titleuisearch){
			listener.onSeachClick();
		}else if(v.getId()==R.id.titleuiback){
			listener.onBackClick();
		}else if(v.getId() == R.id.titleuioption){
			listener.onOptionClick();
		}else if(v.equals(moreView)){
			listener.onOptionClick();
		}
	}
	/**
	 * Scaled once in the constructor; it does not change if the layout params are replaced later.
	 */
	public int getTitleHeight(){
		return titleHeight;
	}
}
