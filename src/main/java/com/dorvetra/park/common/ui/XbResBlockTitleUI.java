/*
 * Builds a header row for a resource block in code: a title text on the left, a "more" text pinned
 * to the right edge and stretched to the title's top and bottom, a one-pixel full-width line and a
 * full-width spacer as tall as the vertical padding. The constructor scales padding and pixel text
 * sizes by sizeRatio once. setData then decides which parts show for a given block and remembers
 * it. A tap on the more text passes that block, the activity and the callback to
 * TitleMore.dealMoreParams.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.park.bean.XbResourceBlockTitle;

public class XbResBlockTitleUI extends RelativeLayout implements View.OnClickListener {
    private static final int TITLE_TEXT_SIZE = 35;
    private static final int MORE_TEXT_SIZE = 32;
    private static final int TITLE_COLOR = 0xff646464;
    private static final int MORE_COLOR = 0xff8f8f8f;

    private static final int PADDING_VERTICAL = Dimens.VERTICAL_PADDING;
    private static final int PADDING_HORIZONTAL = Dimens.HORIZONTAL_PADDING;

    public interface Callback {
        void showAll(String actionUrl);
    }
    
    private Activity activity;
    private Callback listener;
    private TextView titleView;
    private TextView moreView;
    private XbResourceBlockTitle block;

    /**
     * sizeRatio multiplies both paddings and both text sizes, and the int casts truncate the
     * paddings; with a ratio of 1.5 the title gets 52.5 px text and the more text 48 px. The views
     * are built on the application context, while the activity is kept for the click path.
     */
    public XbResBlockTitleUI(Activity activity, float sizeRatio, Callback listener) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.listener = listener;
        int dp10 = (int) (PADDING_HORIZONTAL * sizeRatio);
        int dp5 = (int) (PADDING_VERTICAL * sizeRatio);
        Context ctx = activity.getApplicationContext();

        setBackgroundColor(Color.WHITE);

        titleView = new TextView(ctx);
        // The more view's ALIGN_TOP and ALIGN_BOTTOM rules point at this id, so changing or
        // removing it breaks that alignment.
        titleView.setId(R.id.qualityblocktitle_title);
        titleView.setPadding(dp10, dp5, dp10, dp5);
        titleView.setTextColor(TITLE_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * sizeRatio);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(lp1);
        addView(titleView);

        moreView = new TextView(ctx);
        moreView.setText("");
        // The alignment rules below stretch the more text to the title's height, and this gravity
        // centres its text inside that height so both texts line up.
        moreView.setGravity(Gravity.CENTER_VERTICAL);
        moreView.setPadding(dp10, dp5, dp10, dp5);
        int[][] states = {{android.R.attr.state_pressed}, {}};    // 按下与默认状态的文字颜色
        // ColorStateList takes the first state set that matches, and the empty set matches
        // everything, so the pressed entry has to stay first or the pressed colour would never
        // apply.
        int[] colors = {0xffcccccc, MORE_COLOR};   
        ColorStateList rsl = new ColorStateList(states, colors);
        moreView.setTextColor(rsl);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MORE_TEXT_SIZE * sizeRatio);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_TOP, R.id.qualityblocktitle_title);
        lp2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.qualityblocktitle_title);
        moreView.setLayoutParams(lp2);
        moreView.setOnClickListener(this);
        addView(moreView);

        View line = new View(ctx);
        line.setBackgroundColor(0xffcccccc);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lp3);
        addView(line);

        View space  = new View(ctx);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp5);
        space.setLayoutParams(lp4);
        addView(space);
    }

    public void setData(XbResourceBlockTitle block) {
        // The block is stored before the null check, so passing null also clears it and later taps
        // on the more text do nothing.
        this.block = block;
        if (block == null) {
            setVisibility(GONE);
        } else {
            String title = block.getTitle();
            // There are three outcomes. No title with showMore shows the row with an empty title
            // and the more text. No title and no showMore keeps the row visible with both texts
            // hidden, leaving only the line and spacer. A title is shown, and the more text
            // follows isShowMore.
            if (title == null || "".equals(title)) {
                if (block.isShowMore()) {
                    setVisibility(VISIBLE);
                    titleView.setVisibility(VISIBLE);
                    moreView.setVisibility(block.isShowMore() ? VISIBLE : GONE);
                    titleView.setText(title);
                } else {
                    setVisibility(VISIBLE);
                    titleView.setVisibility(GONE);
                    moreView.setVisibility(GONE);
                }
            } else {
                setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                moreView.setVisibility(block.isShowMore() ? VISIBLE : GONE);
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (block != null) {
            TitleMore.dealMoreParams(activity, block, listener);
        }
    }

}
