/*
 * Builds the two-slot bottom bar of the detail page. The constructor inflates the bar layout,
 * binds its views with ButterKnife, adds the inflated layout to the given parent and styles the
 * right slot. Callers then set slot texts through setLeftText and setRightText and toggle the
 * public views directly, while clicks on either slot are forwarded to the BottomClickListener. The
 * inflated layout, not this View, is what goes into the parent.
 */
package com.bribeno.module.dorvetra.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.migu.R;

public class DorveTraDetailBottomUI extends View {
    @Bind(R.id.detail_bottom_left_text_1) public TextView leftText1;
    @Bind(R.id.detail_bottom_left_text_2) TextView leftText2;
    @Bind(R.id.detail_bottom_left_rl) public RelativeLayout leftRl;

    @Bind(R.id.detail_bottom_right_text_1) public TextView rightText1;
    @Bind(R.id.detail_bottom_right_text_2) TextView rightText2;
    @Bind(R.id.detail_bottom_right_rl) public RelativeLayout rightRl;

    @Bind(R.id.detail_bottom_ll) LinearLayout bottomLl;
    @Bind(R.id.detail_bottom_progress) public View progress;

    BottomClickListener clickListener;

    /**
     * Left and right slot clicks arrive here through onClick.
     */
    public interface BottomClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * A null first text keeps the current one, while a null second text clears the second line.
     */
    public void setLeftText(String t1,String t2) {
        if (t1 != null)
            leftText1.setText(t1);
        if (t2 == null)
            t2 = "";
        leftText2.setText(t2);
    }
    public void setRightText(String t1,String t2) {
        if (t1 != null)
            rightText1.setText(t1);
        if (t2 == null)
            t2 = "";
        rightText2.setText(t2);
    }

    public DorveTraDetailBottomUI(Activity host, ViewGroup parent, BottomClickListener listener) {
        super(host);
        clickListener = listener;
        // Inflating with no parent ignores the layout root's own size attributes, so MATCH_PARENT
        // params are set on the root before it is added.
        View root = host.getLayoutInflater().inflate(R.layout.detail_bottom_ui,null);
        // Binding must happen before rightRl and rightText2 are touched below.
        ButterKnife.bind(this,root);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(root);
        rightRl.setBackgroundColor(ContextCompat.getColor(host,R.color.xbsj_main));
        // setFlags replaces the whole flag set, so the underline flag is the only one left on that
        // paint.
        rightText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.detail_bottom_left_rl, R.id.detail_bottom_right_rl})
    public void onClick(View v) {
        // Without a listener, clicks are dropped; ids other than the two slots do nothing.
        if (clickListener == null)
            return;
        switch (v.getId()){
            case R.id.detail_bottom_left_rl:
                clickListener.onLeftClick();
                break;
            case R.id.detail_bottom_right_rl:
                clickListener.onRightClick();
                break;
        }
    }
}
