/*
 * Renders one discussion topic as a white card. The card holds the publisher icon with the name
 * and time beside it, a title of at most two lines and a row of up to three image slots. Tapping
 * the card opens the topic through the callback, using the id of whatever Topic setData last
 * stored. setData loads the icon and images through ImageHelper and shows or hides each slot
 * according to how many image URLs the topic has.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.common.GroupUtils;

public class ECloudGradeDetailTopicItemView extends RelativeLayout {
	/**
	 * These ids only need to be unique among the card's children, because RelativeLayout rules
	 * such as RIGHT_OF, BELOW and ALIGN_BOTTOM refer to them.
	 */
	private static final int USERICON_ID = 1;
	private static final int TITLE_ID = 2;
	private static final int TIME_ID = 3;

	private static final int BASE_CONTENT_IMG_SIZE = 234;

	private static final int BASE_NAME_TEXTSIZE = 30;
	private static final int BASE_TITLE_TEXTSIZE = 35;
	private static final int BASE_TIME_TEXTSIZE = 28;

	private static final int BASE_TITLE_TEXTCOLOR = 0xff333333;
	private static final int BASE_NAME_TEXTCOLOR = 0xff333333;
	private static final int BASE_TIME_TEXTCOLOR = 0xff999999;

	private static final int BASE_MARGING_H = 23;
	private static final int BASE_MARGING_V = 13;

	private static final int BASE_USERICON_SIZE = 80;
	/**
	 * Set by setData and read by the click listener at click time; it is public, so outside code
	 * can read or replace it directly.
	 */
	public Topic topic;

	private RelativeLayout itemLayout;

	private ImageView userIcon;

	private TextView userName;
	private TextView time;
	private TextView tag;

	private TextView title;

	private ImageView content1;
	private ImageView content2;
	private ImageView content3;

	public ECloudGradeDetailTopicItemView(Context context) {
		super(context);
	}

	public ECloudGradeDetailTopicItemView(Context _context, final IECloudGradeDetailViewCallBack callback, float percent) {
		super(_context);
		final Context context = _context;

		int bottom = (int) (BASE_MARGING_V * percent);
		// Bottom padding on this outer layout leaves a strip below the white inner card, which
		// fills the width.
		this.setPadding(0, 0, 0, bottom);

		itemLayout = new RelativeLayout(context);

		itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// Opening needs a stored Topic whose id is non-null and non-empty; otherwise
					// only a toast appears.
					if(topic != null && topic.getOrid()!= null && !"".equals(topic.getOrid())){
						callback.openTopicDetailAct(topic.getOrid());
					}else{
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "无法处理点击事件", Toast.LENGTH_SHORT).show();
				}
			}
		});

		itemLayout.setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(layoutParams);
		addView(itemLayout);

		int margining_h = (int) (BASE_MARGING_H * percent);
		int margining_v = (int) (BASE_MARGING_V * percent);
		// With percent 2, the card padding is 46 px horizontally and 26 px vertically, and the
		// children use half of these values as gaps.
		itemLayout.setPadding(margining_h, margining_v, margining_h, margining_v);

		int w, h;

		w = (int) (BASE_USERICON_SIZE * percent);
		h = w;

		userIcon = new ImageView(context);
		userIcon.setId(USERICON_ID);
		userIcon.setScaleType(ScaleType.FIT_XY);
		userIcon.setBackgroundColor(Color.LTGRAY);
		layoutParams = new LayoutParams(w, h);
		userIcon.setLayoutParams(layoutParams);
		itemLayout.addView(userIcon);

		userName = new TextView(context);

		userName.setTextColor(BASE_NAME_TEXTCOLOR);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE * percent);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Name and time are both RIGHT_OF the icon; one aligns to the icon's top and the other to
		// its bottom, so they span the icon's height.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, USERICON_ID);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, USERICON_ID);
		layoutParams.leftMargin = margining_h / 2;
		userName.setLayoutParams(layoutParams);
		itemLayout.addView(userName);

		time = new TextView(context);
		time.setId(TIME_ID);
		time.setTextColor(BASE_TIME_TEXTCOLOR);
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TIME_TEXTSIZE * percent);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, USERICON_ID);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, USERICON_ID);
		layoutParams.leftMargin = margining_h / 2;
		time.setLayoutParams(layoutParams);
		itemLayout.addView(time);

		// the tag view is prepared but not attached to the layout
		tag = new TextView(context);
		tag.setTextColor(BASE_TIME_TEXTCOLOR);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TIME_TEXTSIZE * percent);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, TIME_ID);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, USERICON_ID);
		layoutParams.leftMargin = margining_h / 2;
		tag.setLayoutParams(layoutParams);

		title = new TextView(context);
		title.setId(TITLE_ID);
		title.setTextColor(BASE_TITLE_TEXTCOLOR);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE * percent);
		// Titles longer than two lines are cut off with an ellipsis at the end.
		title.setMaxLines(2);
		title.setEllipsize(TextUtils.TruncateAt.END);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, USERICON_ID);
		layoutParams.topMargin = margining_v / 2;
		title.setLayoutParams(layoutParams);
		itemLayout.addView(title);

		// All three image slots are square, 234 px each at percent 1, and they sit left, centred
		// and right under the title.
		h = (int) (BASE_CONTENT_IMG_SIZE * percent);
		w = h;

		content1 = new ImageView(context);
		content1.setScaleType(ScaleType.FIT_XY);
		content1.setBackgroundColor(Color.LTGRAY);
		// The slots start hidden, so a card without images takes no space below the title until
		// setData shows them.
		content1.setVisibility(View.GONE);

		layoutParams = new LayoutParams(w, h);
		layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		layoutParams.topMargin = margining_v / 2;
		content1.setLayoutParams(layoutParams);
		itemLayout.addView(content1);

		content2 = new ImageView(context);
		content2.setScaleType(ScaleType.FIT_XY);
		content2.setBackgroundColor(Color.LTGRAY);
		content2.setVisibility(View.GONE);

		layoutParams = new LayoutParams(w, h);
		layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		layoutParams.topMargin = margining_v / 2;
		layoutParams.addRule(CENTER_HORIZONTAL);
		content2.setLayoutParams(layoutParams);
		itemLayout.addView(content2);

		content3 = new ImageView(context);
		content3.setScaleType(ScaleType.FIT_XY);
		content3.setBackgroundColor(Color.LTGRAY);
		content3.setVisibility(View.GONE);

		layoutParams = new LayoutParams(w, h);
		layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		layoutParams.topMargin = margining_v / 2;
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		content3.setLayoutParams(layoutParams);
		itemLayout.addView(content3);
	}

	public void setData(Topic _topic) {
		this.topic = _topic;
		// This line dereferences _topic and its publisher, so both must be non-null when setData
		// is called.
		ImageHelper.setImageWithCache(GroupUtils.getUrl_UserIcon(_topic.publisher.iconDetail), userIcon, -1, false, true, 0.0f);

		String[] imgs = _topic.getImgs();
		// A null image array counts as zero images. With two URLs, content1 and content2 become
		// visible and content3 is hidden. Each branch sets visibility explicitly, so a later call
		// with fewer images hides slots an earlier call showed.
		int l = imgs != null ? imgs.length : 0;
		if (l > 0) {
			content1.setVisibility(View.VISIBLE);
			ImageHelper.setImageWithCache(imgs[0], content1, -1, false, true, 0.0f);
		} else {
			content1.setVisibility(View.GONE);
		}

		if (l > 1) {
			content2.setVisibility(View.VISIBLE);
			ImageHelper.setImageWithCache(imgs[1], content2, -1, false, true, 0.0f);
		} else {
			content2.setVisibility(View.GONE);
		}

		// Only the first three URLs are shown; any further entries in imgs are ignored.
		if (l > 2) {
			content3.setVisibility(View.VISIBLE);
			ImageHelper.setImageWithCache(imgs[2], content3, -1, false, true, 0.0f);
		} else {
			content3.setVisibility(View.GONE);
		}

		userName.setText(_topic.publisher.getuName());
		// The raw ctime is turned into display text by StringUtil.getTopicTime rather than shown
		// directly.
		time.setText(StringUtil.getTopicTime(_topic.ctime));
		tag.setText(_topic.getFilter());
		title.setText(_topic.getName());
	}

}
