/*
 * Builds a title bar in code as a RelativeLayout: a centered title, a row of segmented tags below
 * it, a back icon on the left and a search icon on the right, all sized by multiplying base sizes
 * by a scale factor. The public constructor lays out the fixed parts, and setData then fills the
 * tag row and reports the initial selection through the Callback. Back, search and tag clicks come
 * back through onClick, which updates selectedIndex and the selected state of the tags. In
 * child-app mode the back and search icons are hidden and a right-aligned button may open a store
 * or download page instead.
 */
package com.dorvetra.park.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.ui.ParkUIUtils;

import java.util.ArrayList;

public class CommonMainTitleUI extends RelativeLayout implements View.OnClickListener {

	/**
	 * Receiver for bar events; clickItem gets 150 as its second argument when called from setData
	 * and 0 when called from a click or setSelected.
	 */
	public interface Callback {
		 void clickBack();
		 void clickSearch();
		 void clickItem(int index, int docSecond);
	}
	
	/**
	 * The selected and normal tag colors swap the bar color and white, so a selected tag shows
	 * white fill with bar-colored text and an unselected one the reverse.
	 */
	private final static int COLOR_BG = 0xFF9AD36A;
	private final static int COLOR_TAG_BG_COLOR = 0xFFFFFFFF;
	private final static int COLOR_TAG_NORMAL_TEXTBG = COLOR_BG;
	private final static int COLOR_TAG_SELECTED_TEXTBG = COLOR_TAG_BG_COLOR;
	private final static int COLOR_TAG_NORMAL_TEXTCOLOR = COLOR_TAG_BG_COLOR;
	private final static int COLOR_TAG_SELECTED_TEXTCOLOR = COLOR_BG;
	
	/**
	 * All BASE_ values are in design units and become pixels by multiplying by uiScale and
	 * truncating to int; with uiScale 0.5 the bar is 85 pixels high.
	 */
	private final static int BASE_HEIGHT = 170;
	
	/**
	 * Back and search icons fill the full bar height, and the padding shrinks the drawn image: at
	 * scale 1 the back image gets 82-50 by 170-124, that is 32 by 46 pixels.
	 */
	private final static int BASE_BACK_PV = 62;
	private final static int BASE_BACK_PH = 25;
	private final static int BASE_BACK_WIDTH = 82;
	private final static int BASE_BACK_HEIGHT = 170;
	
	private final static int BASE_SEARCH_PV = 61;
	private final static int BASE_SEARCH_PH = 25;
	private final static int BASE_SEARCH_WIDTH = 97;
	private final static int BASE_SEARCH_HEIGHT = 170;

	private final static int BASE_TITLE_TOP = 23;
	private final static int BASE_TITLE_TEXTSIZE = 40;
	
	private final static int BASE_TAG_TOP = 82;
	private final static int BASE_TAG_WIDTH = 564;
	private final static int BASE_TAG_HEIGHT = 64;
	private final static int BASE_TAG_BODER = 2;
	private final static int BASE_TAG_TEXTSIZE = 30;
	private final static int BASE_TAG_RADIUS = 15;
	
	private Activity act;
	private Callback callback;
	private float uiScale;
	private ImageView back, search;
	private TextView title;
	private ArrayList<TextView> items;
	private LinearLayout tagLayout;
	
	/**
	 * -1 until setData stores the caller's index; it is assigned as given and not range-checked
	 * there.
	 */
	private int selectedIndex = -1;
	/**
	 * Hides the search icon and is the only mode in which addOptionView will add a custom view.
	 */
	private boolean hideSearch = false;

	public CommonMainTitleUI(Context context) {
		super(context);
	}
	
	/**
	 * Uses the activity's application context for the child views and keeps the activity itself
	 * for analytics and starting activities. The layout params are RelativeLayout ones, so the bar
	 * only pins to the top inside a RelativeLayout parent such as the one setup uses.
	 */
	@SuppressLint("NewApi")
	public CommonMainTitleUI(final Activity act, float uiScale, Callback callback, boolean hideSearch) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale = uiScale;
		this.callback = callback;
		this.hideSearch = hideSearch;
		this.setBackgroundColor(COLOR_BG);
		items = new ArrayList<TextView>();
		
		LayoutParams lp;
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(BASE_HEIGHT*uiScale));
		lp.addRule(ALIGN_PARENT_TOP);
		setLayoutParams(lp);
		
		Context context = act.getApplicationContext();
		int marginTop = (int)(BASE_TITLE_TOP*uiScale);
		int width = LayoutParams.WRAP_CONTENT;
		int height = LayoutParams.WRAP_CONTENT;
		float tex = BASE_TITLE_TEXTSIZE*uiScale;
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tex);
		title.setTextColor(0xFFFFFFFF);
		lp = new LayoutParams(width, height);
		lp.addRule(CENTER_HORIZONTAL);
		lp.topMargin = marginTop;
		title.setLayoutParams(lp);
		addView(title);
		
		marginTop = (int)(BASE_TAG_TOP*uiScale);
		width = (int)(BASE_TAG_WIDTH*uiScale);
		height = (int)(BASE_TAG_HEIGHT*uiScale);
		int border = (int)(BASE_TAG_BODER*uiScale);
		// The border is clamped to at least 2 pixels so the white gaps between tags stay visible
		// at small scales; at scale 0.5 it computes 1 and becomes 2.
		if(border<2) border=2;
		int radius = (int)(BASE_TAG_RADIUS*uiScale);
		tagLayout = new LinearLayout(context);
		tagLayout.setOrientation(LinearLayout.HORIZONTAL);
		tagLayout.setPadding(border, border, border, border);
		// setBackground exists only from API 16, so older devices take the deprecated setter.
		if (Build.VERSION.SDK_INT >= 16) {
			tagLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radius,COLOR_TAG_BG_COLOR));
		} else {
			tagLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radius,COLOR_TAG_BG_COLOR));
		}
		lp = new LayoutParams(width, height);
		lp.addRule(CENTER_HORIZONTAL);
		lp.topMargin = marginTop;
		tagLayout.setLayoutParams(lp);
		addView(tagLayout);
		
		width = (int)(BASE_BACK_WIDTH*uiScale);
		height = (int)(BASE_BACK_HEIGHT*uiScale);
		int ph = (int)(BASE_BACK_PH*uiScale);
		int pv = (int)(BASE_BACK_PV*uiScale);
		back = new ImageView(context);
		back.setScaleType(ImageView.ScaleType.FIT_XY);
		back.setPadding(ph, pv, ph, pv);
		back.setImageResource(R.drawable.park_title_back);
		lp = new LayoutParams(width, height);
		lp.addRule(ALIGN_PARENT_LEFT);
		back.setLayoutParams(lp);
		back.setOnClickListener(this);
		addView(back);
		
		width = (int)(BASE_SEARCH_WIDTH*uiScale);
		height = (int)(BASE_SEARCH_HEIGHT*uiScale);
		ph = (int)(BASE_SEARCH_PH*uiScale);
		pv = (int)(BASE_SEARCH_PV*uiScale);
		search = new ImageView(context);
		search.setScaleType(ImageView.ScaleType.FIT_XY);
		search.setPadding(ph, pv, ph, pv);
		search.setImageResource(R.drawable.park_title_search);
		lp = new LayoutParams(width, height);
		lp.addRule(ALIGN_PARENT_RIGHT);
		search.setLayoutParams(lp);
		search.setOnClickListener(this);
		addView(search);
		
		// In child-app mode search is hidden again below, whatever this flag says.
		if (hideSearch){
			search.setVisibility(View.GONE);
		}
				
		if(Constant.isChildApp()) {
			back.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
			
			boolean isVisible;
			Identify ident = Manager.getIdentify();
			if(ident != null) {
				// The button appears only when an identify object exists and its version value
				// exceeds this fixed threshold; with no identify it stays hidden.
				isVisible = ident.getVersion().getVersionMini() > 20161220 ? true : false;
			} else {
				isVisible = false;
			}
						
			if(isVisible) {
	    		width = (int)(BASE_SEARCH_WIDTH*uiScale);
				height = (int)(BASE_SEARCH_HEIGHT*uiScale);
				ph = (int)(18*uiScale);
				pv = (int)(55*uiScale);
				ImageView searchDownPark = new ImageView(context);
				searchDownPark.setScaleType(ImageView.ScaleType.FIT_XY);
				searchDownPark.setPadding(ph, pv, ph, pv);
				searchDownPark.setImageResource(R.drawable.park_title_downpark);
				lp = new LayoutParams(width, height);
				lp.addRule(ALIGN_PARENT_RIGHT);
				searchDownPark.setLayoutParams(lp);
				// Tries a market details URI for this app's own package first; if no activity
				// handles it or the package lookup fails, it opens a download URL built from app
				// and user identifiers instead.
				searchDownPark.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
						    PackageManager pm = act.getPackageManager();
						    PackageInfo pi = pm.getPackageInfo(act.getPackageName(), 0);
						    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pi.packageName));
						    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    act.startActivity(intent);
						    act.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
						} catch (ActivityNotFoundException | PackageManager.NameNotFoundException anfe) {
						    // no market app available: open the download page in a browser instead
						    String url = new StringBuilder(Constant.APK_URL)
						    .append("?").append("pid").append("=").append(Constant.PID)
					    	.append("&").append("suberId").append("=").append(Manager.getIdentify().getUid())
						    .append("&").append("versionCode").append("=").append(Manager.getIdentify().getVersion().getVersionCode())
					    	.append("&").append("did").append("=").append(Manager.getIdentify().getDid())
						    .append("&").append("appId").append("=").append(100)
					    	.toString();  
						    Intent intent = new Intent();
					        intent.setAction(Intent.ACTION_VIEW); 
					        Uri content_url = Uri.parse(url);
					        intent.setData(content_url); 
					        // If no browser handles the URL either, the click does nothing.
					        try {
					        	act.startActivity(intent);
					        } catch(ActivityNotFoundException s) {
					        	
					        }
						}
					}
				});
				addView(searchDownPark);
			}
		}		
	}
	
	/**
	 * Returns true after adding the view on the right edge when hideSearch is set, otherwise logs
	 * to stderr and returns false without adding it. A child whose params are missing or not
	 * RelativeLayout params gets new ones that wrap its width and fill the bar height, because
	 * addRule only exists on those params.
	 */
	public boolean addOptionView(View child) {
		boolean flag = true;
		if (hideSearch){
			//only when hideSearch== true , just add the custom view
			//child LayoutParams may null,cause can't use unique api addRule
			ViewGroup.LayoutParams vp = child.getLayoutParams();
			if (vp!=null && vp instanceof LayoutParams){
				((LayoutParams) vp).addRule(ALIGN_PARENT_RIGHT);
			}else{
				vp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
				((LayoutParams) vp).addRule(ALIGN_PARENT_RIGHT);
				child.setLayoutParams(vp);
			}
			
			addView(child);
			return flag;
		}
		// when hideSearch==false , return false,and can't add any view
		System.err.println("CommonMainTitleUI.addOptionView can't add this view when hideSearch=false");
		flag = false;
		return flag;
	}

	/**
	 * Rebuilds the tag row from scratch on each call: it sets the title, clears any old tags and
	 * selection, and with no tags stops there, leaving selectedIndex at -1 and not calling the
	 * callback.
	 */
	@SuppressLint("NewApi")
	public void setData(String s_title, int selectedIndex, String... tags) {
		title.setText(s_title);
		int count = tags!=null ? tags.length : 0;
		this.selectedIndex = -1;
		items.clear();
		tagLayout.removeAllViews();
		if (count == 0) {
			return;
		} else {
			float textsize = BASE_TAG_TEXTSIZE*uiScale;
			int border = (int)(BASE_TAG_BODER*uiScale);
			if(border<2) border=2;
			int radius = (int)(BASE_TAG_RADIUS*uiScale);
			// Each tag has weight 1 and zero width, so with a weight sum equal to the count the
			// 564-unit row is split evenly; three tags each get a third minus the gaps.
			tagLayout.setWeightSum(count);
			int height = (int)(BASE_TAG_HEIGHT*uiScale); 
			// One text color list shared by every tag: the selected state listed first wins, and
			// the empty state set matches everything else.
			int[][] states = new int[][] { new int[] { android.R.attr.state_selected },new int[] {}};
			int[] colors = new int[] { COLOR_TAG_SELECTED_TEXTCOLOR, COLOR_TAG_NORMAL_TEXTCOLOR };
			ColorStateList csl = new ColorStateList(states, colors);
			for(int i=0;i<count;i++) {
				TextView item = new TextView(getContext());
				items.add(item);
				item.setTag(i);
				item.setGravity(Gravity.CENTER);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
				item.setTextColor(csl);
				StateListDrawable bg = new StateListDrawable();
				// Corner radii come as four x/y pairs: the first tag rounds pairs one and four,
				// the last tag pairs two and three, middle tags none, so only the outer ends of
				// the row are curved. With a single tag only the first branch runs.
				if(i==0) {
					float radii[] = new float[] { radius,radius, 0,0, 0,0, radius,radius };
					bg.addState(new int[] { android.R.attr.state_selected }, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radii,COLOR_TAG_SELECTED_TEXTBG));
					bg.addState(new int[] {}, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radii,COLOR_TAG_NORMAL_TEXTBG));
				} else if(i==count-1) {
					float radii[] = new float[] { 0,0, radius,radius, radius,radius, 0,0 };
					bg.addState(new int[] { android.R.attr.state_selected }, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radii,COLOR_TAG_SELECTED_TEXTBG));
					bg.addState(new int[] {}, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,radii,COLOR_TAG_NORMAL_TEXTBG));
				} else {
					bg.addState(new int[] { android.R.attr.state_selected }, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,0,COLOR_TAG_SELECTED_TEXTBG));
					bg.addState(new int[] {}, ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,0,COLOR_TAG_NORMAL_TEXTBG));
				}
				if (Build.VERSION.SDK_INT >= 16) {
		            item.setBackground(bg);
		        } else {
		        	item.setBackgroundDrawable(bg);
		        }
				// Tag height subtracts the padding on both sides of tagLayout, so at scale 1 a tag
				// is 64-4, that is 60 pixels high.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height-border*2);
				lp.weight = 1;
				// The left margin on every tag after the first lets the white row background show
				// through as a divider line.
				if(i>0) lp.leftMargin = border;
				item.setLayoutParams(lp);
				tagLayout.addView(item);
				item.setOnClickListener(this);
			}
			// Text and selection are set only after every tag has been added; a selectedIndex
			// outside 0..count-1 leaves no tag selected.
			for(int i=0;i<count;i++) {
				items.get(i).setText(tags[i]);
				items.get(i).setSelected(selectedIndex==i);
			}
			// Stored before the callback runs, so getSelectedIndex already returns the new index
			// inside clickItem.
			this.selectedIndex = selectedIndex;
			callback.clickItem(selectedIndex, 150);
		}
	}
	
	/**
	 * Creates a bar with the search icon shown and adds it to the parent; setData must still be
	 * called before the tags exist.
	 */
	public static CommonMainTitleUI setup(Activity act, RelativeLayout parent, float uiScale, Callback callback) {
		CommonMainTitleUI view = new CommonMainTitleUI(act, uiScale, callback, false);
		parent.addView(view);
		return view;
	}
	
	public static CommonMainTitleUI setup(Activity act, RelativeLayout parent, float uiScale, Callback callback, boolean hideSearch) {
		CommonMainTitleUI view = new CommonMainTitleUI(act, uiScale, callback, hideSearch);
		parent.addView(view);
		return view;
	}

	/**
	 * Tags are recognised by the Integer index stored with setTag in setData; clicking the already
	 * selected tag still calls clickItem again.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(back)) 	
		{
			callback.clickBack();
		} else if(v.equals(search)) 	
		{
			MobclickAgent.onEvent(act, "clickMybookSearch");
			callback.clickSearch();
		} else {
			Object tag = v.getTag();
			if(tag != null && tag instanceof Integer && items != null) {
				int len = items.size();
				int index = (int)tag;
				if(index < len)
				{
					
					// Only the first three tag positions log an analytics event; further tags just
					// select.
					switch(index){
					case 0:
						MobclickAgent.onEvent(act, "clickMybookSpecial");
						break;
					case 1:
						MobclickAgent.onEvent(act, "clickMybookFeatured");
						break;
					case 2:
						MobclickAgent.onEvent(act, "clickMybookAll");
						break;
					}
					// The callback runs before selectedIndex and the highlight change, so during
					// clickItem getSelectedIndex still returns the previous index.
					callback.clickItem(index, 0);
					selectedIndex = index;
					for(int i=0;i<len;i++) items.get(i).setSelected(i==index);
				}
			}
		}
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Ignores indexes outside the current tags and the index already selected, so unlike a click
	 * it never repeats the callback; as in onClick, the callback sees the old selectedIndex.
	 */
	public void setSelected(int index) {
		int len = items.size();
		if(index>=0 && index<len) {
			if(index!=selectedIndex) {
				callback.clickItem(index, 0);
				selectedIndex = index;
				for(int i=0;i<len;i++) 
					items.get(i).setSelected(i==index);
			}
		}
	}
}
