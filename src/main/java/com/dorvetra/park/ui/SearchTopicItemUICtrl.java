/*
 * Builds one topic entry for search results by inflating a topic item layout, styling it once in
 * the constructor, and filling it from a Topic in setData. The constructor decodes the badge
 * bitmaps and compound drawables, looks up every child view, and applies scaled text sizes and
 * paddings. After that, setData only toggles badges and sets texts. Tapping the inflated layout
 * opens the stored topic through XbResourceType. getResType reports the fixed code 192, the same
 * code the search header row maps in its switch.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;

public class SearchTopicItemUICtrl extends RelativeLayout implements View.OnClickListener ,IXbResUI {
	LinearLayout layout;
	ImageView iconHot, iconImg, iconNew,iconQuality,iconRecommend;
	TextView name, viewNum, time, userName;

	Activity act;
	Topic topic;

	private Drawable drawable_scan;
	private Drawable drawable_unameIcon;
	private Bitmap bitmap_new;
	private Bitmap bitmap_hot;
	private Bitmap bitmap_img;
	private Bitmap bitmap_quality;
	private Bitmap bitmap_recommend;

	private float textsize_title;
	private float textsize_other;

	private int padding_h;
	private int padding_v;
	private int padding_Drawable;

	public SearchTopicItemUICtrl(Activity act,float uiScale) {
		// The view itself is created on the application context, while the activity is kept for
		// inflating the layout and starting the topic screen.
		super(act.getApplicationContext());
		this.act=act;	

		Resources resources = act.getResources();
		Bitmap iconBitmap = Manager.decodeBitmap(resources, R.drawable.group_scan_icon);
		drawable_scan = new BitmapDrawable(resources, iconBitmap);
    	// Compound drawables draw only within their bounds, so each is given its bitmap's own size
    	// before being attached to a TextView.
    	drawable_scan.setBounds(0,0,iconBitmap.getWidth(), iconBitmap.getHeight());
		iconBitmap = Manager.decodeBitmap(resources, R.drawable.group_detail_usericon);
		drawable_unameIcon = new BitmapDrawable(resources, iconBitmap);
		drawable_unameIcon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());

		bitmap_new = Manager.decodeBitmap(resources, R.drawable.group_detail_new);
		bitmap_hot = Manager.decodeBitmap(resources, R.drawable.group_detail_hot);
		bitmap_img = Manager.decodeBitmap(resources, R.drawable.group_detail_img);
		bitmap_quality = Manager.decodeBitmap(resources, R.drawable.group_detail_quality);
		bitmap_recommend = Manager.decodeBitmap(resources, R.drawable.group_detail_commend);

		textsize_title = 34*uiScale;
		textsize_other = 30*uiScale;

		padding_h = (int) (13*uiScale);
		padding_v = (int) (22*uiScale);
		// This padding is scaled by Manager.getUiScale(act) rather than by the uiScale argument.
		padding_Drawable = (int)(7 * Manager.getUiScale(act));

		layout = (LinearLayout) View.inflate(act, R.layout.group_item_detail_topic, null);
		layout.setOnClickListener(this);
		layout.setTag(this);

		iconHot = (ImageView) layout.findViewById(R.id.group_item_detail_topic_hot);
		iconImg = (ImageView) layout.findViewById(R.id.group_item_detail_topic_hasimg);
		iconNew = (ImageView) layout.findViewById(R.id.group_item_detail_topic_new);
		iconQuality = (ImageView) layout.findViewById(R.id.group_item_detail_topic_quality);
		iconRecommend = (ImageView) layout.findViewById(R.id.group_item_detail_topic_recommend);
		name = (TextView) layout.findViewById(R.id.group_item_detail_topic_name);
		viewNum = (TextView) layout.findViewById(R.id.group_item_detail_topic_viewnum);
		time = (TextView) layout.findViewById(R.id.group_item_detail_topic_time);
		userName = (TextView) layout.findViewById(R.id.group_item_detail_topic_username);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.findViewById(R.id.group_item_detail_topic_ll_info).getLayoutParams();
		// Each badge icon and the name carry padding_Drawable of left padding, so the info row's
		// left margin subtracts it to keep the visible indent at padding_h. When both scales are
		// 1, the margin is 13 - 7 = 6.
		params.setMargins(padding_h-padding_Drawable, padding_v, padding_h, 0);

		iconImg.setPadding(padding_Drawable, 0, 0, 0);
		iconImg.setImageBitmap(bitmap_img);
		iconHot.setPadding(padding_Drawable, 0, 0, 0);
		iconHot.setImageBitmap(bitmap_hot);
		iconNew.setPadding(padding_Drawable, 0, 0, 0);
		iconNew.setImageBitmap(bitmap_new);
		iconQuality.setPadding(padding_Drawable, 0, 0, 0);
		iconQuality.setImageBitmap(bitmap_quality);
		iconRecommend.setPadding(padding_Drawable, 0, 0, 0);
		iconRecommend.setImageBitmap(bitmap_recommend);
		
		name.setPadding(padding_Drawable, 0, 0, 0);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_title);
		name.setTextColor(0xff666666);

		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		userName.setPadding(padding_h, (int)(10*uiScale), padding_h, padding_v);
		userName.setCompoundDrawablePadding((int)(7*uiScale));
		userName.setCompoundDrawables(drawable_unameIcon, null, null, null);
		userName.setTextColor(0xff999999);

		viewNum.setCompoundDrawables(drawable_scan, null, null, null);
		viewNum.setCompoundDrawablePadding((int)(7*uiScale));
		viewNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		viewNum.setPadding(padding_h, (int)(10*uiScale), padding_h, padding_v);
		viewNum.setTextColor(0xff999999);

		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_other);
		time.setTextColor(0xff999999);
		time.setPadding(padding_h, (int)(10*uiScale), 0, padding_v);
		
		// The inflated layout fills this view's width and wraps its content height.
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		addView(layout);
	}

	public View getLayout() {
		return layout;
	}

	@Override
	public void onClick(View v) {
		if(topic!=null){
			XbResourceType.startResourceActivity(act,topic);
		}
	}
	@Override
	public int getResType() {
		return 192;
	}

	@Override
	public void setData(XbResource res,int resType,boolean isFirstColumn) {
		try{
			// A null res casts to a null topic, which hides the inner layout below.
			topic=(Topic)res;
		}catch (Exception e) {
		}
		if(topic==null){
			// Only the inflated layout is hidden; this wrapping view keeps its own visibility.
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.findViewById(R.id.group_item_detail_topic_topline).getLayoutParams();
			// The top line's top margin is reset on each call to half the vertical padding, e.g.
			// 11 pixels when uiScale is 1.
			params.setMargins(0, padding_v/2, 0, 0);
			
			iconImg.setVisibility(topic.hasImage?VISIBLE:GONE);
			iconHot.setVisibility(topic.isHot?VISIBLE:GONE);
			// topics created within the last hour are marked as new
			iconNew.setVisibility(Math.abs(System.currentTimeMillis() - topic.ctime)<1000*60*60?VISIBLE:GONE);
			iconQuality.setVisibility(topic.isQuality?VISIBLE:GONE);
			iconRecommend.setVisibility(topic.isRecommend?VISIBLE:GONE);
			name.setText(topic.getName());
			userName.setText(topic.getOwner());
			// The post time, not the creation time used for the badge, is what gets formatted for
			// display.
			time.setText(StringUtil.getTopicTime( topic.getPtime()));
			viewNum.setText(topic.getPointStr());
		}
	}
}
