/*
 * Builds a scaled thumbnail tile for one index tag entry that shows only its image and an optional
 * title, and routes the entry's link when tapped. The constructors store the scale, padding, title
 * and block settings before initViews, which sizes the thumbnail from the block's width and height
 * or from the given w and h. setData stores the tag entry, loads its image and sets the title, and
 * onClick later reads the same entry. Until setData receives a non-null entry, taps do nothing.
 */
package com.dorvetra.ui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUIindex;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.bribeno.utils.MoreLinkHelper;

import java.util.HashMap;

public class BlockItemUIindex extends RelativeLayout implements View.OnClickListener, IXbResUIindex {

    /**
     * Sizes are design units that initViews multiplies by scale and casts to int; at scale 2,
     * DEFAULT_WIDTH 162 becomes 324 pixels.
     */
    private static final int DEFAULT_PADDING = 8;
    private static final int FULL_SIZE = 224;
    private static final int FULL_SIZE_ALT = 224;
    private static final int DEFAULT_WIDTH = 162;
    private static final int DEFAULT_HEIGHT = 162;
    private static final int TEXT_SIZE = 28;
    private static final int DIVIDER_HEIGHT = 24;
    private static final int VIP_ICON_SIZE = 68;
    private static final int PLAY_ICON_SIZE = 60;
    private static final int RECOMMEND_PADDING = 6;
    private static final int RECOMMEND_ICON_SIZE = 28;
    private static final int SUB_TEXT_COLOR = 0xff666666;
    private static final int WHITE = 0xffffffff;
    private static final int SHADOW_BACKGROUND = 0x4d000000;
    private static final int BORDER_COLOR = 0xff2ed482;
    /**
     * Multiplier applied to every design size; it is set once in the constructor and used only
     * while initViews builds the views.
     */
    private float scale;
    /**
     * When true, initViews adds Dimens.sidePadding times scale to the left and right only.
     */
    private boolean paddingEnabled;

    private View topPaddingView;
    private ImageView thumbView;
    private TextView titleView;
    private View vipIconView;
    private RelativeLayout recommendLayout;
    private TextView pointView;
    private View playIconView;
    private TextView countView;
    private View centerView;

    private Context context;
    /**
     * Set by setData; null keeps the tile hidden and makes onClick do nothing.
     */
    private IndexBean.ResultEntity.TagIListEntity tagItem;
    private boolean showTitle;
    private Activity sActivity;

    /**
     * When non-null, its getWidth and getHeight replace w and h for the thumbnail size and the
     * centre view's offset.
     */
    private IndexBean.ResultEntity block;

    private boolean useThumbVariant = false;


    /**
     * Builds a free-standing tile with no block, no title and no side padding; w and h are the
     * unscaled thumbnail size. The fields are set before initViews because initViews reads them.
     */
    public BlockItemUIindex(Context context, float scale, boolean useThumbVariant,
                            int w, int h) {
        super(context);

        this.context = context;
        this.setOnClickListener(this);
        this.block = null;
        this.showTitle = false;
        this.scale = scale;
        this.paddingEnabled = false;
        this.useThumbVariant = useThumbVariant;
        initViews(w, h);
    }


    /**
     * Builds a tile sized by the given block, with DEFAULT_WIDTH and DEFAULT_HEIGHT used only if
     * block is null.
     */
    public BlockItemUIindex(Context context, float scale, boolean paddingEnabled, boolean showTitle, IndexBean.ResultEntity block) {
        super(context);
        this.context = context;
        this.setOnClickListener(this);
        this.block = block;
        this.showTitle = showTitle;
        this.scale = scale;
        this.paddingEnabled = paddingEnabled;
        this.useThumbVariant = false;
        initViews(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }


    /**
     * Creates the child views in one pass; calling it again would add a second spacer, thumbnail
     * and title or bottom spacer. The layout rules locate views through the ids of the top spacer
     * and the thumbnail.
     */
    public void initViews(int w, int h) {

        // The context must be an Activity. Each instance keeps its own, which onClick uses for
        // routing.
        sActivity = (Activity) context;
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (paddingEnabled) {
            int padding = (int) (Dimens.sidePadding * scale);
            this.setPadding(padding, 0, padding, 0);
        }

        // A 1-pixel-wide spacer above the thumbnail; setData shows it on request, which shifts the
        // thumbnail down by Dimens.topPadding times scale.
        topPaddingView = new View(context);
        topPaddingView.setId(R.id.blockui_toppadding);
        topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(1,
                (int) (Dimens.topPadding * scale)));
        topPaddingView.setVisibility(View.GONE);
        addView(topPaddingView);

        thumbView = new ImageView(context);
        thumbView.setId(R.id.videoitemui_thumb);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            //这里不设置底图
        }
        RelativeLayout.LayoutParams thumbLayoutParams;
        // Example: w 162, h 162 at scale 1 give a 162 by 162 thumbnail, and FIT_XY stretches the
        // image to fill it.
        if (block == null) {
            thumbLayoutParams = new RelativeLayout.LayoutParams((int) (w * scale),
                    (int) (h * scale));
        } else {
            thumbLayoutParams = new RelativeLayout.LayoutParams((int) (block.getWidth() * scale),
                    (int) (block.getHeight() * scale));
        }
        thumbLayoutParams.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
        thumbView.setLayoutParams(thumbLayoutParams);
        addView(thumbView);

        //以下的角标和信息视图只创建，不加入布局
        vipIconView = new View(context);
        vipIconView.setBackgroundResource(R.drawable.park_book_vip);
        RelativeLayout.LayoutParams vipIconLayoutParams =
                new RelativeLayout.LayoutParams((int) (VIP_ICON_SIZE * scale), (int) (VIP_ICON_SIZE * scale));
        vipIconLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        vipIconLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
        vipIconView.setLayoutParams(vipIconLayoutParams);
        vipIconView.setVisibility(View.GONE);

        centerView = new View(context);
        centerView.setId(2222);
        int centerviewSize = (int) (PLAY_ICON_SIZE * scale);
        RelativeLayout.LayoutParams centerLayoutParams =
                new RelativeLayout.LayoutParams(centerviewSize, centerviewSize);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 2222);
        // Example: a height of 162 at scale 1 gives 81 minus 30, a top margin of 51.
        if (block == null) {
            centerLayoutParams.topMargin =
                    (int) (h / 2 * scale) - centerviewSize / 2;
        } else {
            centerLayoutParams.topMargin =
                    (int) (block.getHeight() / 2 * scale) - centerviewSize / 2;
        }
        centerView.setLayoutParams(centerLayoutParams);


        recommendLayout = new RelativeLayout(context);
        int padding = (int) (RECOMMEND_PADDING * scale);
        recommendLayout.setPadding(padding, padding, padding,
                padding);
        recommendLayout.setBackgroundColor(SHADOW_BACKGROUND);
        RelativeLayout.LayoutParams recommendViewLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        recommendViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);
        recommendLayout.setLayoutParams(recommendViewLayoutParams);

        View recommendView = new View(context);
        recommendView.setId(R.id.videoitemui_recommend);
        int size = (int) (RECOMMEND_ICON_SIZE * scale);
        RelativeLayout.LayoutParams recommendIconLayoutParams =

                new RelativeLayout.LayoutParams(size, size);
        recommendIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recommendView.setLayoutParams(recommendIconLayoutParams);
        recommendView.setBackgroundResource(R.drawable.park_today_recommend_white);

        pointView = new TextView(context);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
        pointView.setTextColor(WHITE);
        RelativeLayout.LayoutParams pointViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pointViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.videoitemui_recommend);
        pointViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pointView.setLayoutParams(pointViewLayoutParams);

        playIconView = new View(context);
        playIconView.setBackgroundResource(R.drawable.park_audio_series_playicon);
        int playIconbgsize = (int) (PLAY_ICON_SIZE * scale);
        RelativeLayout.LayoutParams playiconbgLayout = new RelativeLayout.LayoutParams(playIconbgsize, playIconbgsize);
        playiconbgLayout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        playiconbgLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoitemui_thumb);
        playiconbgLayout.bottomMargin = playiconbgLayout.rightMargin = (int) (DEFAULT_PADDING * scale);
        playIconView.setLayoutParams(playiconbgLayout);

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
        countView.setTextColor(WHITE);
        countView.setBackgroundColor(SHADOW_BACKGROUND);
        padding = (int) (DEFAULT_PADDING * scale);
        countView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams countViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        countViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.videoitemui_thumb);
        countViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
        countViewLayoutParams.topMargin = countViewLayoutParams.rightMargin = (int) (DEFAULT_PADDING * scale);

        if (Build.VERSION.SDK_INT >= 16) {
            countView.setBackground(DrawableFactory.createRoundRect(Color.TRANSPARENT, 0x00ffffff,
                    (int) (5 * 2 * scale), BORDER_COLOR));
        } else {
            countView.setBackgroundDrawable(DrawableFactory.createRoundRect(Color.TRANSPARENT, 0x00ffffff,
                    (int) (5 * 2 * scale), BORDER_COLOR));
        }
        countView.setLayoutParams(countViewLayoutParams);
        // With a title, a single-line ellipsized label in a fixed 0xff555555 grey sits under the
        // thumbnail, bounded by its edges; without one, a 1-pixel-wide spacer of 24 scaled units
        // keeps space under the thumbnail.
        if (showTitle) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(0xff555555);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            titleViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
            titleViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
            // Margins of 15 scaled units above and below separate the title from the thumbnail and
            // from the next tile.
            titleViewLayoutParams.topMargin = (int) (15 * scale);
            titleViewLayoutParams.bottomMargin = (int) (15 * scale);
            titleView.setLayoutParams(titleViewLayoutParams);
            addView(titleView);
        } else {
            View view_f = new View(context);
            RelativeLayout.LayoutParams ppff = new RelativeLayout.LayoutParams(1,
                    (int) (DIVIDER_HEIGHT * scale));
            ppff.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            view_f.setLayoutParams(ppff);
            addView(view_f);
        }
    }

    @Override
    public int getResType() {
        // Always -1: tag entries carry no resource type here, so callers that branch on type get
        // the same value for every tile.
        return -1;
    }

    @Override
    public void setData(IndexBean.ResultEntity.TagIListEntity rs, int position, boolean showTopPadding) {
        try {
            this.tagItem = rs;
        } catch (Exception e) {
            this.tagItem = null;
        }

        if (this.tagItem == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (showTopPadding) {
                topPaddingView.setVisibility(View.VISIBLE);
            } else {
                topPaddingView.setVisibility(View.GONE);
            }

            // The image URL comes straight from the entry, and the loader arguments are the same
            // for every tile.
            ImageLoader2.display(this.tagItem.getImg(),
                    thumbView, -1, false, true, 0.0F);

            if (titleView != null) {
                // titleView exists only when showTitle was true at construction, so tiles built
                // without a title skip the text.
                titleView.setText(this.tagItem.getITitle());
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (tagItem != null) {
            HashMap<String, String> hs = new HashMap<String, String>();
            hs.put("orid", tagItem.getOrid());// Orid

            MoreLinkHelper.getInstance().dealUrlRoute(sActivity, tagItem.getLink());
        }
    }
}
