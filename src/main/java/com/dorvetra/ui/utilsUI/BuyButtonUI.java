/*
 * Builds a fixed-height purchase bar in code: a price area on the left and a green buy button on
 * the right. Every size is given in design units multiplied by uiScale. setData fills the price
 * texts only for resources of type 288, which it reads as SpecialBean, and always sets the button
 * label. Clicks on the buy area or on its label both go to the Callback passed to the constructor.
 */
package com.dorvetra.ui.utilsUI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.special.bean.SpecialBean;

public class BuyButtonUI extends RelativeLayout implements IXbResUI, View.OnClickListener {
    private static final int COLOR_BG_BUY = 0xFF84CD69;
    private static final int COLOR_NEW_PRICE = 0xFF84CD69;
    private static final int COLOR_OLD_PRICE = 0xFF959A93;
    /**
     * Implemented by the host to open the purchase screen; called on every tap of the buy area.
     */
    public interface Callback {
        public void showBuyAct();
    }

    /**
     * Sizes in design units, each multiplied by uiScale. For example, with uiScale 1.5 the bar is
     * 150 px tall, the buy area is 438 px wide and the new price text is 60 px.
     */
    private static final int BASE_HIGHT = 100;
    private static final int BUY_TEXT_SIZE = 32;
    private static final int BUY_LAYOUT_WIDTH = 292;
    private static final int NEW_PRICE_TEXT_SIZE = 40;
    private static final int OLD_PRICE_TEXT_SIZE = 24;

    private TextView newPriceView;
    private TextView oldPriceView;
    private TextView buyText;
    private ImageView buyIcon;
    private RelativeLayout mainLayout;
    private RelativeLayout buyLayout;
    private Callback callback;
    private float uiScale;
    private Activity act;
    private XbResource resource;

    public BuyButtonUI(Activity act, float uiScale, Callback callback) {
        // Child views are built on the application context, while the Activity itself is kept in
        // act.
        super(act.getApplicationContext());
        this.act = act;
        this.uiScale = uiScale;
        this.callback = callback;
        Context context = act.getApplicationContext();
        mainLayout = new RelativeLayout(context);
        // mainLayout spans the full width and is BASE_HIGHT design units tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (BASE_HIGHT * uiScale));
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setBackgroundColor(Color.WHITE);
        addView(mainLayout);

        // Added to this outer layout after mainLayout, so the one-pixel grey line is drawn over
        // the bar's top edge.
        View topLine = new View(context);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLine.setBackgroundColor(COLOR_OLD_PRICE);
        topLine.setLayoutParams(layoutParams);
        addView(topLine);

        newPriceView = new TextView(context);
        newPriceView.setId(R.id.buy_new_price);
        newPriceView.setTextColor(COLOR_NEW_PRICE);
        newPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NEW_PRICE_TEXT_SIZE * uiScale);
        newPriceView.setSingleLine();
        newPriceView.setEllipsize(TextUtils.TruncateAt.END);
        newPriceView.setGravity(Gravity.CENTER);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = (int) (30 * uiScale);
        newPriceView.setLayoutParams(layoutParams);
        mainLayout.addView(newPriceView);

        // The struck-through original price. It sits to the right of the new price through
        // R.id.buy_new_price, with a 5-unit gap.
        oldPriceView = new TextView(context);
        oldPriceView.setTextColor(COLOR_OLD_PRICE);
        oldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OLD_PRICE_TEXT_SIZE * uiScale);
        oldPriceView.setSingleLine();
        oldPriceView.setEllipsize(TextUtils.TruncateAt.END);
        oldPriceView.setGravity(Gravity.CENTER);
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.buy_new_price);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = (int) (5 * uiScale);
        oldPriceView.setLayoutParams(layoutParams);
        mainLayout.addView(oldPriceView);

        // Fills the bar's height at the right edge, and its own click listener makes the whole
        // green area tappable.
        buyLayout = new RelativeLayout(context);
        buyLayout.setOnClickListener(this);
        layoutParams = new RelativeLayout.LayoutParams((int) (BUY_LAYOUT_WIDTH * uiScale),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buyLayout.setLayoutParams(layoutParams);
        buyLayout.setBackgroundColor(COLOR_BG_BUY);
        mainLayout.addView(buyLayout);

        // The icon is pinned to the top with a 20-unit margin. The label is instead centred
        // vertically and sits to the right of the icon through R.id.buy_buy_icon.
        buyIcon = new ImageView(context);
        buyIcon.setId(R.id.buy_buy_icon);
        buyIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        buyIcon.setImageResource(R.drawable.icon_buy);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = (int) (38 * uiScale);
        layoutParams.topMargin=(int)(20*uiScale);
        buyIcon.setLayoutParams(layoutParams);
        buyLayout.addView(buyIcon);

        buyText = new TextView(context);
        buyText.setTextColor(Color.WHITE);
        buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUY_TEXT_SIZE * uiScale);
        buyText.setGravity(Gravity.CENTER);
        buyText.setSingleLine();
        buyText.setEllipsize(TextUtils.TruncateAt.END);
        // The label gets the listener as well, because a clickable TextView handles its own clicks
        // instead of passing them to buyLayout.
        buyText.setOnClickListener(this);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.buy_buy_icon);
        layoutParams.leftMargin = (int) (20 * uiScale);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buyText.setLayoutParams(layoutParams);
        buyLayout.addView(buyText);
    }

    /**
     * The three-argument IXbResUI form is left empty; only the one-argument setData changes the
     * views.
     */
    @Override
    public void setData(XbResource resource, int resType, boolean hasTopBlock) {
    }

    @SuppressWarnings("deprecation")
    public void setData(XbResource resource) {
        this.resource = resource;
        // 288 is the special (subscription) resource type
        if (resource.getResType() == 288) {
            SpecialBean bean = (SpecialBean) resource;
            newPriceView.setText("￥ " + String.valueOf(bean.getSprice() / 100) + " 元" + "/月" + " ");
            oldPriceView.setText("原价 " + String.valueOf(((SpecialBean) resource).getOldPrice() / 100) + " 元 ");
        }
        buyText.setText("立即购买");
    }

    @Override
    public int getResType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        callback.showBuyAct();
    }
}
