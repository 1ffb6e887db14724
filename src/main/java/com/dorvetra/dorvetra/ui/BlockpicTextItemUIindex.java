/*
 * Builds one index-page tile from an IndexBean tag entry. The constructor sizes the thumbnail from
 * the ResultEntity's width and height. For displayType 10 it hides the thumbnail and lays out a
 * badge, a two-line brief and two dividers; otherwise the two-line title under the thumbnail is
 * what shows. setData fills the image and texts from the entry, and a click routes the entry's
 * link through MoreLinkHelper.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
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
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUIindex;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.bribeno.utils.MoreLinkHelper;

public class BlockpicTextItemUIindex extends RelativeLayout implements
		View.OnClickListener, IXbResUIindex {
	private static final int ICON_SIZE = 150;
	private static final float TEXT_SIZE = 30f;
	private static final float MARGIN = 24f;
	private static final int ITEM_HEIGHT = 142;
	private static final int TEXT_WIDTH = 56;
	private static final int BADGE_SIZE = 68;
	/**
	 * Unscaled spacing used in the type-10 layout for the badge size, the divider insets and the
	 * brief's margins; at density 2 it is 80 px.
	 */
	private static final int ITEM_PADDING = 40;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int TEXT_PADDING = Dimens.TEXT_PADDING;

	private ImageView thumbView;
	private TextView nameView;

	TextView briefView;
	private TextView titleView;

	private DorveTraStoreBean bookBean;
	private float density;
	private DatabaseHelper dbHelper;
	private Activity activity;
	private IndexBean.ResultEntity.TagIListEntity entry;
	private int displayType;
	private RelativeLayout progressLayout;
	private View progressThumb;
	private View dividerView;
	private View spacerView;
	private TextView labelView;
	private ImageView iconBadge;
	TextView titleLabel;
	TextView subtitleView;
	LinearLayout.LayoutParams leftParams;
	LinearLayout.LayoutParams rightParams;
	public static boolean isFirst = false;

	@SuppressLint("NewApi")
	public BlockpicTextItemUIindex(Activity a, float density, int displayType,
			IndexBean.ResultEntity.TagIListEntity entry,
			IndexBean.ResultEntity resultEntity) {
		// Child views get the application context, while the dividers are built with the activity.
		super(a.getApplicationContext());
		Context context = a.getApplicationContext();
		this.displayType = displayType;
		this.activity = a;
		this.density = density;
		dbHelper = AppServices.getInstance().getDatabaseHelper();// 取得dao 的管理器

		setOnClickListener(this);

		int textWidth = (int) (ICON_SIZE * density);

		thumbView = new ImageView(context);
		thumbView.setId(R.id.xingbookitemui_iconview);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The thumbnail size comes from the result entity and is truncated by the cast; a width of
		// 120 at density 1.5 gives 180 px.
		int iconWidth = (int) (resultEntity.getWidth() * density);
		int iconHeight = (int) (resultEntity.getHeight() * density);

		thumbView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth,
				iconHeight));
		addView(thumbView);
		if (displayType == 10) {
			thumbView.setVisibility(View.GONE);

			TextView line = new TextView(a);
			line.setPadding(0, 0, 0, 0);
			// The first divider is a fixed 1 px high whatever the density.
			LayoutParams lintParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					1);
			line.setBackgroundResource(R.drawable.migu_lind);
			lintParams.leftMargin = (int) (ITEM_PADDING * density);
			lintParams.rightMargin = (int) (ITEM_PADDING * density);
			line.setLayoutParams(lintParams);
			addView(line);

			iconBadge = new ImageView(context);
			iconBadge.setId(300);
			 // The badge is square with side ITEM_PADDING * density, for example 80 px at density
			 // 2.
			 int badgeSize = (int) (ITEM_PADDING * density);
			iconBadge.setBackgroundResource(R.drawable.migu_only_text);

			briefView = new TextView(context);
			briefView.setId(100);
			briefView.setGravity(Gravity.LEFT);
			briefView.setTextColor(0xFF555555);
			briefView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					40 * density);
			briefView.setPadding(0, 0, 0, 0);
			// Without font padding, the top of the text is the top of its first line, which is the
			// edge the badge's ALIGN_TOP lines up with.
			briefView.setIncludeFontPadding(false);
			briefView.setMaxLines(2);
			briefView.setLineSpacing(0f, 1.2f);
			briefView.setEllipsize(TextUtils.TruncateAt.END);
			
			LayoutParams badgeLayoutParams = new LayoutParams(badgeSize,
					badgeSize);
			badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// 100 is the id set on briefView above; RelativeLayout resolves this by id even though
			// the badge is added first.
			badgeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 100);
			badgeLayoutParams.leftMargin = (int) (ITEM_PADDING * density);
			iconBadge.setLayoutParams(badgeLayoutParams);

			LayoutParams briefLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// This gives (24 - 4) * density between badge and text, for example 40 px at density
			// 2.
			briefLayoutParams.leftMargin = (int) ((MARGIN - 4) * density);
			briefLayoutParams.rightMargin = (int) (ITEM_PADDING * density);
			briefLayoutParams.addRule(RelativeLayout.RIGHT_OF, 300);
			briefLayoutParams.addRule(CENTER_IN_PARENT);
			// The top and bottom margins of ITEM_PADDING * density around the brief set the row
			// height.
			briefLayoutParams.bottomMargin = (int) (ITEM_PADDING * density);
			briefLayoutParams.topMargin = (int) (ITEM_PADDING * density);
			briefLayoutParams.rightMargin = (int) (ITEM_PADDING * density);
			briefView.setLayoutParams(briefLayoutParams);

			// The same variable is reused for a second divider, this one (int)(1 * density) high,
			// so 1 at density 1.5 and 3 at density 3.
			line = new TextView(a);
			line.setPadding(0, 0, 0, 0);
			lintParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (1 * density));
			line.setBackgroundResource(R.drawable.migu_lind);
			lintParams.leftMargin = (int) (ITEM_PADDING * density);
			lintParams.rightMargin = (int) (ITEM_PADDING * density);
			line.setLayoutParams(lintParams);
			addView(line);

			addView(iconBadge);
			addView(briefView);
		}

		// The title is built for every type but hidden for 12 and 10.
		titleView = new TextView(context);
		int padding = (int) (TEXT_PADDING * density);
		titleView.setPadding(0, padding, 0, padding);
		titleView.setTextColor(TEXT_COLOR);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TEXT_SIZE * density);
		titleView.setLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams layoutParams = new LayoutParams(textWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW,
				R.id.xingbookitemui_iconview);
		titleView.setLayoutParams(layoutParams);
		addView(titleView);
		if (displayType == 12) {
			titleView.setVisibility(View.GONE);
		} else if (displayType == 10) {
			titleView.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns null while no bookBean is set.
	 */
	public String getOrid() {
		return null != bookBean ? bookBean.getOrid() : null;
	}

	@Override
	public int getResType() {
		// 48 is returned when no bookBean is set.
		return null != bookBean ? bookBean.getResType()
				: 48;
	}

	/*
	 * 设置数据
	 */
	@Override
	public void setData(IndexBean.ResultEntity.TagIListEntity entry, int countA,
			boolean firstA) {
		// A null entry is ignored and the previous contents stay.
		if (null != entry) {
			this.entry = entry;
			ImageLoader2.loadImage(entry.getImg(), thumbView, -1,
					false, true, 0.0f);
			titleView.setText(entry.getITitle());//设置标题
			if (displayType == 12 || displayType == 10) {
				// briefView exists only in the type-10 layout, so this guard skips it for the
				// other types.
				if (briefView != null) {
					briefView.setText(entry.getIBrief());
				}
				if (nameView != null) {
					nameView.setText(entry.getITitle());
				}
			}
		}
	}

	/* 
	 * 点击事件的处理
	 * */
	
	@Override
	public void onClick(View v) {// 点击监听
		if (null != entry) {//入口不为空
			// Before setData has run, entry is null and a click does nothing.
			MoreLinkHelper.getInstance().dealUrlRoute(activity,
					entry.getLink());//直链处理器，处理连接内容
		}
	}
}
