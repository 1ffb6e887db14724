/*
 * Shows one series as a list tile: an optional top spacer, a cover and then either a title of up
 * to two lines or a blank bottom spacer. The title-or-spacer choice is made once in the
 * constructor. setData binds a DorveTraSeries, hides the whole tile when the item is not one, and
 * shows the top spacer only when isRow is true. A click opens the bound series through
 * XbResourceType.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.dorvetra.bean.DorveTraSeries;

/**
 * 合集图片列表的显示条目
 */
public class BlockDorveTraItemUI_Series extends RelativeLayout implements View.OnClickListener, IXbResUI {
    /**
     * At scale 0.5, the 326 by 160 cover becomes 163 by 80 px.
     */
    private static final int THUMB_WIDTH = 326;
    private static final int THUMB_HEIGHT = 160;
    private static final int TITLE_TEXT_SIZE = 28;
    private static final int TITLE_PADDING = 24;
    private static final int TITLE_COLOR = 0xFF666666;

    private DorveTraSeries series;

    private ImageView thumb;
    private TextView titleText;
    /**
     * This spacer is 1 px wide; when it is GONE the cover, which is laid out below it, moves to
     * the top of the tile.
     */
    private View topPadding;
    /**
     * Kept only to open the series in onClick.
     */
    private Context context;

    @SuppressLint("NewApi")
    public BlockDorveTraItemUI_Series(Context ctx, float scale, boolean isPadding, boolean showTitle) {
        super(ctx);
        context = ctx;
        setOnClickListener(this);
        if (isPadding) {
            // Horizontal padding is added on both sides only when isPadding is true.
            int e = (int) (Dimens.HORIZONTAL_PADDING * scale);
            setPadding(e, 0, e, 0);
        }
        // 上边距
        topPadding = new View(ctx);
        // The cover's BELOW rule needs this id.
        topPadding.setId(R.id.blockui_toppadding);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(1, (int) (Dimens.VERTICAL_PADDING * scale));
        topPadding.setLayoutParams(params0);
        topPadding.setVisibility(View.GONE);
        this.addView(topPadding);
        // 合集封面
        thumb = new ImageView(ctx);
        // The title or the bottom spacer is laid out below this id.
        thumb.setId(R.id.videoitemui_thumb);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT >= 16) {
            thumb.setBackground(DrawableFactory.createThumbBackground(scale));
        } else {
            thumb.setBackgroundDrawable(DrawableFactory.createThumbBackground(scale));
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (THUMB_WIDTH * scale), (int) (THUMB_HEIGHT * scale));
        params1.addRule(RelativeLayout.BELOW, R.id.blockui_toppadding);
        thumb.setLayoutParams(params1);
        this.addView(thumb);
        // 文字
        if (showTitle) {
            // 显示标题
            titleText = new TextView(ctx);
            titleText.setTextColor(TITLE_COLOR);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * scale);
            int e = (int) (TITLE_PADDING * scale);
            titleText.setPadding(0, e, 0, e);
            titleText.setMaxLines(2);// 支持最多两行
            titleText.setEllipsize(TextUtils.TruncateAt.END); // 自动截断后面部分内容，并显示号
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            // Aligning both edges to the cover limits the title to the cover's width, so the
            // two-line ellipsizing happens there.
            params2.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoitemui_thumb);
            params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoitemui_thumb);
            titleText.setLayoutParams(params2);
            this.addView(titleText);
        } else {
            // 不显示标题时，添加底部间距
            View padding = new View(ctx);
            // The spacer adds 24 design units below the cover, for example 24 px at scale 1.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(1, (int) (24 * scale));
            params3.addRule(RelativeLayout.BELOW, R.id.videoitemui_thumb);
            padding.setLayoutParams(params3);
            this.addView(padding);
        }
    }

    @Override
    public int getResType() {
        // Returns a fixed fallback type while no series is bound.
        return this.series != null ? this.series.getResType() : 97;
    }

    @Override
    public void setData(XbResource item, int position, boolean isRow) {
        try {
            // A null item casts to null without an exception, and a wrong type is caught and also
            // becomes null; both cases hide the tile.
            series = (DorveTraSeries) item;
        } catch (Exception e) {
            e.printStackTrace();
            series = null;
        }

        if (series == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // 加上上边距
            if (isRow) {
                topPadding.setVisibility(View.VISIBLE);
            } else {
                topPadding.setVisibility(View.GONE);
            }

            ImageLoader2.displayImage(series.getThumbUrl(false), thumb, -1,
                    false, true, 0);

            if (titleText != null) {
                titleText.setText(series.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on a hidden or unbound tile does nothing.
        if (series != null) {
            XbResourceType.startResourceActivity(context, series);
        }
    }
}
