/*
 * Builds one row of a group list: a scaled icon on the left, the group name beside it, and topic
 * and popularity counts on a line below the name, with a thin divider along the bottom.
 * setData(ResultEntity) fills these views from the entity and keeps it, or hides the row when
 * given null. A tap anywhere on the row hands the activity passed to the constructor, together
 * with the stored group's name and id, to the Callback. Before any entity is set, a tap does
 * nothing.
 */
package com.dorvetra.group.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;

public class MiguGroupItemUI extends RelativeLayout implements IXbResUI, View.OnClickListener {
	private static final int NAME_TEXT_SIZE = 30;
	private static final int NAME_TEXT_COLOR = 0xFF8B572A;
	private static final int TEXT_SIZE = 24;
	private static final int TEXT_COLOR = 0xFFD1AA82;
	private static final int BASE_HEIGHT = 160;
	private static final int IMG_SIZE = 100;
	
	/**
	 * Passed to the Callback on tap; child views are built from its base context instead, which is
	 * held in the context field.
	 */
	private Activity activity;
	private Context context;
	private float uiScale;
	private Callback callback;
	
	private ImageView iconImg;
	private TextView groupName;
	private TextView topicNum;
	private TextView hotNum;
	/**
	 * Entity last shown; it is null until setData gets a non-null item, and onClick does nothing
	 * while it is null.
	 */
	private GroupListBean.ResultEntity groupEntity;
	
	public MiguGroupItemUI(Activity context, float uiScale, Callback callback) {
		super(context);
		this.activity = context;
		this.uiScale = uiScale;
		this.callback = callback;
		this.context = context.getBaseContext();
		
		RelativeLayout mainLayout = new RelativeLayout(this.context);
		this.addView(mainLayout);
		// Row height is 160 base units, e.g. 80 px at uiScale 0.5; the click listener is on this
		// inner layout, so taps on the row area fire onClick.
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_HEIGHT*uiScale));
		mainLayout.setLayoutParams(l);
		mainLayout.setOnClickListener(this);
		
		int iconSize = (int) (IMG_SIZE*uiScale);
		iconImg = new ImageView(this.context);
		// Ids let the RelativeLayout rules below place the name, the topic count and the
		// popularity count relative to each other.
		iconImg.setId(R.id.migu_group_list_item_icon);
		iconImg.setScaleType(ScaleType.FIT_XY);
		l = new RelativeLayout.LayoutParams(iconSize, iconSize);
		l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A top margin of 30 plus the 100-unit icon leaves 30 units below it within the 160-unit
		// row, which centres the icon vertically.
		l.topMargin = (int) (30*uiScale);
		iconImg.setLayoutParams(l);
		mainLayout.addView(iconImg);

		groupName = new TextView(this.context);
		groupName.setId(R.id.migu_group_list_item_name);
		groupName.setSingleLine();
		groupName.setEllipsize(TruncateAt.END);
		groupName.setGravity(Gravity.CENTER);
		groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_TEXT_SIZE*uiScale);
		groupName.setTextColor(NAME_TEXT_COLOR);
		l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		l.addRule(RelativeLayout.RIGHT_OF, iconImg.getId());
		l.topMargin = (int) (48*uiScale);		
		l.leftMargin = (int) (15*uiScale);		
		groupName.setLayoutParams(l);
		mainLayout.addView(groupName);
		
		topicNum = new TextView(this.context);
		topicNum.setId(R.id.migu_group_list_item_topicnum);
		topicNum.setSingleLine();
		topicNum.setEllipsize(TruncateAt.END);
		topicNum.setGravity(Gravity.CENTER);
		topicNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*uiScale);
		topicNum.setTextColor(TEXT_COLOR);
		l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.BELOW, groupName.getId());
		l.addRule(RelativeLayout.RIGHT_OF, iconImg.getId());
		l.topMargin = (int) (18*uiScale);		
		l.leftMargin = (int) (15*uiScale);		
		topicNum.setLayoutParams(l);
		mainLayout.addView(topicNum);
		
		hotNum = new TextView(this.context);
		hotNum.setId(R.id.migu_group_list_item_hot);
		hotNum.setSingleLine();
		hotNum.setEllipsize(TruncateAt.END);
		hotNum.setGravity(Gravity.CENTER);
		hotNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE*uiScale);
		hotNum.setTextColor(TEXT_COLOR);
		l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.BELOW, groupName.getId());
		// Placed right of topicNum and below the name, so both counts share one line and hotNum
		// shifts with the length of the topic text.
		l.addRule(RelativeLayout.RIGHT_OF, topicNum.getId());
		l.topMargin = (int) (18*uiScale);		
		l.leftMargin = (int) (30*uiScale);		
		hotNum.setLayoutParams(l);
		mainLayout.addView(hotNum);
		
		View line = new View(this.context);
		line.setBackgroundColor(0xFFE5D2BF);
		l = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// One-pixel divider pinned to the bottom edge; its height does not scale.
		l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		line.setLayoutParams(l);
		mainLayout.addView(line);
	}
	
	public int getResType() {
		return 176;
	}

	public void setData(XbResource res, int rtype, boolean showPrice) {}
	
	public void setData(GroupListBean.ResultEntity item) {
		if(item == null) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			this.groupEntity = item;
			
			ImageHelper.setRoundImageWithCache(item.getPicUrl(), iconImg, -1, true, true, 5f * uiScale, null, true);
			groupName.setText(item.getName());
			// Both counts are shown after fixed labels for topic and popularity.
			topicNum.setText("话题:"+item.getTopicNum());
			hotNum.setText("人气:"+item.getAttentNum());
		}
	}
	
	public void onClick(View v) {
		if(callback != null && groupEntity != null) {
			callback.choiceGroup(activity, groupEntity.getName(), groupEntity.getId());
		}
	}
	
	/**
	 * Receives the activity given to the constructor and the tapped group's name and id.
	 */
	public interface Callback {
		void choiceGroup(Activity activity, String groupName, int groupId);
	}
}
