/*
 * Renders one header row for a block of search results: a type icon and title on the left and a
 * clickable option on the right showing the result count, between one-pixel top and bottom
 * borders. setData decides from the block whether the row is shown, fills the icon, title and
 * count, and keeps the block. The option's click handler reads that kept block to log an analytics
 * event and pass the resource type and search keyword to the Callback. Every size is a base value
 * multiplied by uiScale, and getRealHeight gives the scaled row height.
 */
package com.dorvetra.park.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlockTitle;

import java.util.HashMap;

public class SearchTitleItemUI extends RelativeLayout {
	private static final int COLOR_TITLE_TEXTCOLOR = 0xff333333;
	private static final int COLOR_OPTION_TEXTCOLOR = 0xff999999;
	private static final int COLOR_OPTION_TEXTCOLOR_PRESSED = 0xffcccccc;
	private static final int COLOR_BORDER_COLOR = 0xffe4e4e4;
	private static final int COLOR_BG_COLOR = 0xfff7f7f7;
	
	/**
	 * Base sizes in pixels before scaling; each is multiplied by uiScale and truncated to int, so
	 * with uiScale 0.5 the 88 row height becomes 44 and the 90 title margin becomes 45.
	 */
	private static final int BASE_HEIGHT = 88;
	private static final int BASE_TITLE_TEXTSIZE = 36;
	private static final int BASE_OPTION_TEXTSIZE = 36;
	private static final int BASE_OPTION_RIGHT = 18;
	/**
	 * The title's left margin of 90 clears the icon, which ends at 29 + 54 = 83 base pixels.
	 */
	private static final int BASE_TITLE_LEFT = 90;
	private static final int BASE_ICON_WIDTH = 54;
	private static final int BASE_ICON_HEIGHT = 44;
	private static final int BASE_ICON_LEFT = 29;
	
	private float uiScale;
	private ImageView iconView;
	private TextView titleView;
	private TextView optionView;
	private Callback callback;
	/**
	 * Receives the block's resource type and the keyword taken from its local extra info when the
	 * option is tapped.
	 */
	public interface Callback{
		void showAll(int resType, String keyword);
	}
	private XbResourceBlockTitle block;
	public SearchTitleItemUI(Context context,float uiScale,Callback callback) {
		super(context);
		this.uiScale=uiScale;
		this.callback=callback;
		
		setBackgroundColor(COLOR_BG_COLOR);
		
		iconView=new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams iconLp=new LayoutParams((int)(BASE_ICON_WIDTH*uiScale), (int)(BASE_ICON_HEIGHT*uiScale));
		iconLp.addRule(CENTER_VERTICAL);
		iconLp.addRule(ALIGN_PARENT_LEFT);
		iconLp.leftMargin=(int)(BASE_ICON_LEFT*uiScale);
		iconView.setLayoutParams(iconLp);
		addView(iconView);
		
		titleView=new TextView(context);
		titleView.setTextColor(COLOR_TITLE_TEXTCOLOR);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE*uiScale);
		LayoutParams titleLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(CENTER_VERTICAL);
		titleLp.addRule(ALIGN_PARENT_LEFT);
		titleLp.leftMargin=(int)(BASE_TITLE_LEFT*uiScale);
		titleView.setLayoutParams(titleLp);
		addView(titleView);
		
		optionView=new TextView(context);
		// A pressed state maps to the lighter colour. The empty state set matches every state, so
		// it must stay last, because ColorStateList uses the first entry that matches.
		int[][] states = new int[][]{new int[]{android.R.attr.state_pressed},new int[]{}};
		int[] colors = new int[]{COLOR_OPTION_TEXTCOLOR_PRESSED,COLOR_OPTION_TEXTCOLOR};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		optionView.setTextColor(colorStateList);
		optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OPTION_TEXTSIZE*uiScale);
		LayoutParams optionViewLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		optionViewLp.addRule(CENTER_VERTICAL);
		optionViewLp.addRule(ALIGN_PARENT_RIGHT);
		optionViewLp.rightMargin=(int)(BASE_OPTION_RIGHT*uiScale);
		optionView.setLayoutParams(optionViewLp);
		addView(optionView);
		optionView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// block is null whenever setData last hid the row, so taps then do nothing.
				if(callback!=null&&block!=null){
					HashMap<String,String> keys=new HashMap<String,String>();
					keys.put("restype", ""+block.getResType());
					// The analytics event is sent before the keyword check, so it is logged even
					// when no callback follows.
					MobclickAgent.onEvent(getContext(), "clickSearchMoreresult", keys );
					// the search keyword follows the "$@sskey:" prefix
					String localExInfo = block.getLocalExInfo();
					// The prefix is 8 characters, so length > 8 requires a non-empty keyword.
					// split with limit 2 keeps any later colons: "$@sskey:a:b" gives the keyword
					// "a:b".
					if(localExInfo!=null&&localExInfo.length()>8&&localExInfo.startsWith("$@sskey:")){
						String[] split = localExInfo.split(":", 2);
						callback.showAll(block.getResType(), split[1]);
					}
				}
			}
		});
		
		View topBorderView=new View(context);
		topBorderView.setBackgroundColor(COLOR_BORDER_COLOR);
		// Borders are a fixed 1 pixel high and are not scaled.
		LayoutParams topBorderViewLp=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		topBorderViewLp.addRule(ALIGN_PARENT_TOP);
		topBorderView.setLayoutParams(topBorderViewLp);
		addView(topBorderView);
		
		View bottomBorderView=new View(context);
		bottomBorderView.setBackgroundColor(COLOR_BORDER_COLOR);
		LayoutParams bottomBorderViewLp=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomBorderViewLp.addRule(ALIGN_PARENT_BOTTOM);
		bottomBorderView.setLayoutParams(bottomBorderViewLp);
		addView(bottomBorderView);
		
	}

	/**
	 * Shows the row only when the block is non-null and the first comma-separated field of
	 * moreParams parses to a positive count. Otherwise the row is GONE and the kept block is
	 * cleared.
	 */
	public void setData(XbResourceBlockTitle block) {
		boolean isDataSign=false;
		int rcount=0;
		if(block==null){
			isDataSign=false;
		}else{
			if(block.getMoreParams()!=null){
				// the first entry of moreParams is the total result count
				String[] params=block.getMoreParams().split(",");
				// 0 is passed as the fallback. For example, moreParams "25,x" gives rcount 25 and
				// the option text shows 25, while a count of 0 hides the row.
				rcount=StringUtil.toInt(params[0], 0);
				if(rcount>0){
					isDataSign=true;
				}
				
			}else{
				isDataSign=false;
			}
			
		}
		if(isDataSign){
			this.block=block;
			setVisibility(View.VISIBLE);
			// Type codes not listed in the switch keep this default icon and title.
			int iconId=R.drawable.icon;
			String title="搜索结果";
			switch(block.getResType()){
			case 48:
				iconId=R.drawable.search_icon_dorvetra;
				title="星宝书";
				break;
			case 112:
				iconId=R.drawable.search_icon_huiben;
				title="绘本";
				break;
			case 64:
				iconId=R.drawable.search_icon_babymusic;
				title="星宝儿歌";
				break;
			case 80:
				iconId=R.drawable.search_icon_listenstory;
				title="星宝听听";
				break;
			case 96:
				iconId=R.drawable.search_icon_video;
				title="星宝影院";
				break;
			case 208:
				iconId=R.drawable.search_icon_baike;
				title="百科";
				break;
			case 192:
				iconId=R.drawable.search_icon_topic;
				title="话题";
				break;
			}
			
			iconView.setImageResource(iconId);
			titleView.setText(title);
			optionView.setText("全部"+rcount+"条结果>");
			
		}else{
			this.block=null;
			setVisibility(View.GONE);
		}
	}
	/**
	 * The row sets no height of its own, so this scaled BASE_HEIGHT is the value it exposes for
	 * its height; with uiScale 1.5 that is 88 * 1.5 = 132.
	 */
	public int getRealHeight(){
		return (int)(BASE_HEIGHT*uiScale);
	}
}
