/*
 * A tappable grid cell showing one special's thumbnail above its name, clipped to two lines. The
 * constructor builds an optional top spacer, the thumbnail and the caption, each positioned below
 * the previous one. setData binds a SpecialBean and toggles the spacer. A tap opens the bound
 * resource through XbResourceType.
 */
package com.dorvetra.special.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockUIData;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.special.bean.SpecialBean;

public class BlockSpecialItemUI extends RelativeLayout implements IXbResUI,
		View.OnClickListener {

	private final static int COLOR_NAME_TEXTCOLOR = 0xff666666;
	private final static int BASE_THUMB_WIDTH = 326;
	private final static int BASE_THUMB_HEIGHT = 160;
	private final static int BASE_NAME_PADDINGV = 24;
	private final static int BASE_NAME_TEXTSIZE = 28;

	/**
	 * Kept for launching the resource activity on click.
	 */
	private Context context;
	private ImageView thumbView;
	private TextView nameView;
	/**
	 * The special currently shown; null hides the cell and makes clicks do nothing.
	 */
	private SpecialBean special;
	/**
	 * Spacer of BASE_MARGINV*uiScale height, shown only when setData asks for top padding.
	 */
	private View topPaddingView;
	

	public BlockSpecialItemUI(Context context, float uiScale,boolean needPaddingH) {
		super(context);
		this.context = context;
		this.setOnClickListener(this);

		if (needPaddingH) {
			int left = (int) (XbResBlockUIData.BASE_MARGINH * uiScale);
			this.setPadding(left, 0, left, 0);
		}
		
		topPaddingView = new View(context);
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new LayoutParams(1,
				(int) (XbResBlockUIData.BASE_MARGINV * uiScale)));
		topPaddingView.setVisibility(View.GONE);
		addView(topPaddingView);
		
		thumbView = new ImageView(context);
		thumbView.setId(R.id.videoitemui_thumb);
		thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
		// View.setBackground exists only from API 16; older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16){
			thumbView.setBackground(ParkUIUtils
					.getDorvetraIconBg(uiScale));
            
        } else {
        	thumbView.setBackgroundDrawable(ParkUIUtils
					.getDorvetraIconBg(uiScale));
        }
		// With uiScale 1.5 the thumbnail is 489 by 240 px.
		LayoutParams thumbParams = new LayoutParams(
				(int) (BASE_THUMB_WIDTH * uiScale),
				(int) (BASE_THUMB_HEIGHT * uiScale));
		// While the spacer is GONE, RelativeLayout places the thumbnail at the top instead.
		thumbParams.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
		thumbView.setLayoutParams(thumbParams);
		addView(thumbView);

		nameView = new TextView(context);
		int paddingV = (int) (BASE_NAME_PADDINGV * uiScale);
		nameView.setPadding(0, paddingV, 0, paddingV);
		nameView.setTextColor(COLOR_NAME_TEXTCOLOR);
		nameView.setGravity(Gravity.CENTER);
		// Size is in raw pixels, so uiScale 0.5 gives 14 px text.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_NAME_TEXTSIZE
				* uiScale);
		nameView.setLines(2);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
		nameView.setLayoutParams(nameParams);
		addView(nameView);
	}

	public int getResType() {
		// Reports 288 when no special is bound.
		return special != null ? special.getResType()
				: 288;
	}

	public void setData(XbResource res, int blockResType,
			boolean needTopPadding) {
		// A resource of another class throws ClassCastException, and a null resource casts to
		// null; either way the cell is hidden.
		try {
			special = (SpecialBean) res;
		} catch (Exception e) {
			special = null;
		}
		if (special == null) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			
			if(needTopPadding){
				topPaddingView.setVisibility(View.VISIBLE);
			}else{
				topPaddingView.setVisibility(View.GONE);
			}

			// The thumbnail loads through the shared image cache; the remaining arguments are
			// passed as ImageHelper expects.
			ImageHelper.setImageWithCache(special.getThumbUrl(false),
					thumbView, -1, false, true, 0);
			if (nameView != null) {
				nameView.setText(special.getName());
			}
		}
	}

	public void onClick(View v) {
		if (special != null) {
			XbResourceType.startResourceActivity(context, special);
		}
	}

}
