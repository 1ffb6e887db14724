/*
 * Builds a scroll-row icon tile from an index tag entry: a thumbnail with a one-line title centred
 * under it. The constructor makes a square thumbnail; of the two setData variants, the first keeps
 * that square size and the second resizes the thumbnail and title width to the ResultEntity's
 * dimensions. A click records a Umeng analytics event carrying the entry's orid, then routes the
 * entry's link.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUIindex;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.bribeno.utils.MoreLinkHelper;

import java.util.HashMap;
import java.util.Map;

public class BlockscrollItemUI_Iconindex extends RelativeLayout implements
		View.OnClickListener, IXbResUIindex {
	private static final int ICON_SIZE = 150;
	private static final float TEXT_SIZE = 30f;
	private static final float MARGIN = 24f;
	private static final int ITEM_HEIGHT = 142;
	private static final int TEXT_WIDTH = 56;
	private static final int BADGE_SIZE = 68;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int TEXT_PADDING = Dimens.TEXT_PADDING;

	private ImageView thumbView;
	private TextView titleView;

	private DatabaseHelper dbHelper;
	private Activity activity;
	private float density;
	private RelativeLayout container;
	private IndexBean.ResultEntity.TagIListEntity entry;
	private TextView labelView;
	private View progressThumb;
	private View spacerView;
	private View dividerView;

	@SuppressLint("NewApi")
	public BlockscrollItemUI_Iconindex(Activity a, float density) {
		super(a.getApplicationContext());
		Context context = a.getApplicationContext();
		this.activity = a;
		this.density = density;
		dbHelper = AppServices.getInstance().getDatabaseHelper();

		setOnClickListener(this);

		thumbView = new ImageView(context);
		thumbView.setId(R.id.xingbookitemui_iconview);
		// CENTER_CROP fills the box and crops the image rather than stretching it.
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The thumbnail is a square of ICON_SIZE * density, for example 300 x 300 at density 2.
		int iconWidth = (int) (ICON_SIZE * density);
		thumbView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth,
				iconWidth));

		addView(thumbView);

		titleView = new TextView(context);
		titleView.setPadding(0, (int) (TEXT_PADDING * density), 0, 0);
		titleView.setTextColor(0xFF555555);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Text size is 40 * density in pixels, and the title is one line ellipsized at the end.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40 * density);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams pp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pp.addRule(RelativeLayout.BELOW, R.id.xingbookitemui_iconview);
		// The title is centred horizontally in the tile, directly under the thumbnail.
		pp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleView.setLayoutParams(pp);
		addView(titleView);

	}

	@Override
	public int getResType() {
		// 48 is returned on every call, whether or not entry is set.
		if (entry != null) {
		}
		return 48;
	}

	/**
	 * Both setData methods store entry, so clicks are ignored until one of them has run.
	 */
	@Override
	public void setData(IndexBean.ResultEntity.TagIListEntity entry, int count,
			boolean first) {
		if (null != entry) {
			this.entry = entry;
			// The square size is set again here, so a size left by the other setData is replaced.
			int iconWidth = (int) (ICON_SIZE *density);
			RelativeLayout.LayoutParams bbb = new RelativeLayout.LayoutParams(iconWidth,iconWidth);
			thumbView.setLayoutParams(bbb);
			
			ImageLoader2.loadImage(entry.getImg(), thumbView, -1,
					true, false, 0.0f);
			
			// A null or empty title hides the view; a non-empty title shows it again.
			if(entry.getITitle()!=null && !entry.getITitle().equals("")){
				titleView.setText(entry.getITitle());
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
			}
		}
	}

	public void setData(IndexBean.ResultEntity result,IndexBean.ResultEntity.TagIListEntity entry, int count,boolean first) {
		if (null != entry) {
			this.entry = entry;
			// result must be non-null whenever entry is. Width 120 and height 160 at density 2
			// give a 240 x 320 thumbnail.
			int iconWidth = (int) (result.getWidth() *density);
			int iconHeight = (int) (result.getHeight() *density);
			RelativeLayout.LayoutParams bbb = new RelativeLayout.LayoutParams(iconWidth,iconHeight);
			thumbView.setLayoutParams(bbb);
			// This changes the title's existing params in place; the thumbView.setLayoutParams
			// call above already requests the layout pass that applies the new width.
			titleView.getLayoutParams().width=iconWidth;
			
			ImageLoader2.loadImage(entry.getImg(), thumbView, -1,
					true, false, 0.0f);
			
			if(entry.getITitle()!=null && !entry.getITitle().equals("")){
				titleView.setText(entry.getITitle());
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (null != entry) {
			// The orid is sent as event data and may be null if the entry has none.
			Map<String, String> map = new HashMap<String, String>();
			map.put("orid", entry.getOrid());
			// Records the Umeng event "clickXbookIcon" with a value of 1 before the link is
			// followed.
			MobclickAgent.onEventValue(activity, "clickXbookIcon", map, 1);
			
			MoreLinkHelper.getInstance().dealUrlRoute(activity, entry.getLink());
		}
	}
}
