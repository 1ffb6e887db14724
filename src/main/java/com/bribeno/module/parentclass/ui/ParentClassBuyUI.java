/*
 * Builds the bottom buy bar for parent-class pages. The constructor inflates the layout, binds its
 * views, adds it to the given container, strikes through both original prices, and hides single
 * purchase when the app disables it. The four price setters rewrite the labels, and taps on either
 * button reach the BuyClickListener through onClick. The inflated layout, not this View object, is
 * what appears on screen.
 */
package com.bribeno.module.parentclass.ui;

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

import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;

/**
 * 父母课堂中开通会员及单本购买的UI
 */
public class ParentClassBuyUI extends View {

    @Bind(R.id.single_price)
    TextView singlePrice;
    @Bind(R.id.single_old_price)
    TextView singleOldPrice;
    @Bind(R.id.single_buy_rl)
    RelativeLayout singleBuyRl;
    @Bind(R.id.package_price)
    TextView packagePrice;
    @Bind(R.id.package_old_price)
    TextView packageOldPrice;
    @Bind(R.id.package_buy_rl)
    public RelativeLayout packageBuyRl;
    @Bind(R.id.parentclass_buy_ll)
    LinearLayout mainLl;

    private BuyClickListener listener;

    /**
     * active must be a non-null container; the bar is added to it straight away.
     */
    public ParentClassBuyUI(Activity activity, ViewGroup active, BuyClickListener listener) {
        super(activity);
        this.listener = listener;

        View view = activity.getLayoutInflater().inflate(R.layout.parentclass_buy_ui, null);
        ButterKnife.bind(this, view);
        // The layout fills the bottom bar in both width and height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent discards the layout's root parameters, so they are set here
        // before the view is added.
        view.setLayoutParams(lp);
        active.addView(view);
        //给原价加删除线
        packageOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        singleOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The package button gets the main theme colour from code.
        packageBuyRl.setBackgroundColor(ContextCompat.getColor(activity, R.color.xbsj_main));

        //不允许单本购买时隐藏单本购买
        if (!AppServices.getInstance().isSingleBuyEnabled()) {
            // Only the single-buy button is hidden. The package button's visibility is left to
            // callers such as the detail page.
            singleBuyRl.setVisibility(View.GONE);
        }

    }

    public void setPackagePrice(int price) {
        // The price is formatted by ViewUtils.formatPrice and wrapped in fixed text, giving a
        // label like 会员包月 <price> 元/月.
        packagePrice.setText("会员包月 " + ViewUtils.formatPrice(price) + " 元/月");
        packagePrice.invalidate();
    }

    public void setPackageOldPrice(int price) {
        packageOldPrice.setText("原价 " + ViewUtils.formatPrice(price) + " 元/月");
        packageOldPrice.invalidate();
    }

    public void setSinglePrice(int price) {
        singlePrice.setText("立即购买 " + ViewUtils.formatPrice(price) + " 元");
        singlePrice.invalidate();
    }

    public void setSingleOldPrice(int price) {
        singleOldPrice.setText("原价 " + ViewUtils.formatPrice(price) + " 元");
        singleOldPrice.invalidate();
    }

    @OnClick({R.id.single_buy_rl, R.id.package_buy_rl})
    public void onClick(View view) {
        // Without a listener, taps are ignored; ids other than the two buttons do nothing.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.single_buy_rl:
                    listener.onSingleBuy();
                    break;
                case R.id.package_buy_rl:
                    listener.onPackageBuy();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 购买按钮点击侦听器
     */
    public interface BuyClickListener {
        /**
         * Called when the membership package button is tapped; onSingleBuy is called for the
         * single-purchase button.
         */
        void onPackageBuy();

        void onSingleBuy();
    }
}
