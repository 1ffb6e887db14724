/*
 * Connects the views of the pay layout to PayActivity's fields and routes taps on five of them to
 * the activity's single onClick method. bind walks the layout once. For each id it looks the view
 * up through the Finder, casts it to the field's declared type and stores it on the target. For
 * the back button, the Alipay, WeChat and sun-pay rows and the pay button it also attaches a
 * debouncing click listener. unbind sets every field it filled back to null. bind must run after
 * the layout is inflated and before any activity code reads these fields.
 */
package com.bribeno.pay.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T extends PayActivity so the binder can fill the fields of PayActivity or a subclass;
 * the fields it writes must stay non-private and in this package for the assignments to compile.
 */
public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused as a scratch holder: each lookup overwrites it, so a listener must be attached
        // before the next lookup replaces it.
        View view;
        // findRequiredView fails with an error naming the description text when the id is missing
        // from source, so every id listed here must exist in the inflated layout; castView then
        // casts to the type inferred from the field being assigned.
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_image, "field 'payImage'");
        target.payImage = finder.castView(view, com.dorvetra.migu.R.id.pay_image, "field 'payImage'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_resource_title,
                "field 'resourceTitle'");
        target.resourceTitle = finder.castView(view, com.dorvetra.migu.R.id.pay_resource_title,
                "field 'resourceTitle'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_resource_price,
                "field 'resourcePrice'");
        target.resourcePrice = finder.castView(view, com.dorvetra.migu.R.id.pay_resource_price,
                "field 'resourcePrice'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_zhifubao_image, "");
        target.zhifubaoImage = finder.castView(view, com.dorvetra.migu.R.id.pay_zhifubao_image,
                "");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_weixin_image,
                "field 'weixinImage'");
        target.weixinImage = finder.castView(view, com.dorvetra.migu.R.id.pay_weixin_image,
                "field 'weixinImage'");
        // The click listener below is attached to the same view object that is stored in
        // target.zhifubao.
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_zhifubao, "field 'zhifubao' and method 'onClick'");
        target.zhifubao = finder.castView(view, com.dorvetra.migu.R.id.pay_zhifubao, "");
        // DebouncingOnClickListener ignores a second tap that arrives before its reset has run on
        // the main thread, so a fast double tap calls onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Passes the tapped view through; onClick tells the five sources apart by
                        // getId, so every listener here can share one handler.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_weixin, "field 'weixin' and method 'onClick'");
        target.weixin = finder.castView(view, com.dorvetra.migu.R.id.pay_weixin, "field 'weixin'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_button, "field 'payButton' and method 'onClick'");
        target.payButton = finder.castView(view, com.dorvetra.migu.R.id.pay_button, "field 'payButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // These separator views are kept as plain View, so no cast is needed.
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_view1, "field 'view1'");
        target.view1 = view;
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_layout_title_img,
                "field 'titleImg'");
        target.titleImg = view;
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_layout_title_text,
                "field 'titleText1'");
        target.titleText1 = finder.castView(view, com.dorvetra.migu.R.id.pay_layout_title_text,
                "field 'titleText1'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_layout_title_rl,
                "field 'titleRl'");
        target.titleRl = finder.castView(view, com.dorvetra.migu.R.id.pay_layout_title_rl,
                "field 'titleRl'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_view2, "field 'view2'");
        target.view2 = view;
        // The Alipay icon and text are bound like the others even though their description text is
        // empty; the description only affects the failure message.
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_icon_zhifubao, "");
        target.iconZhifubao = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_icon_zhifubao, "");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_text_zhifubao, "");
        target.textZhifubao = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_text_zhifubao, "");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_view3, "field 'view3'");
        target.view3 = view;
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_icon_weixin,
                "field 'iconWeixin'");
        target.iconWeixin = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_icon_weixin,
                "field 'iconWeixin'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_text_weixin,
                "field 'textWeixin'");
        target.textWeixin = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_text_weixin,
                "field 'textWeixin'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.main_title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = finder.castView(view, com.dorvetra.migu.R.id.main_title_back, "field 'titleBack'");
        // The back button gets the same listener shape; onClick finishes the activity for this id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.main_title_text,
                "field 'titleText'");
        target.titleText = finder.castView(view, com.dorvetra.migu.R.id.main_title_text,
                "field 'titleText'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.main_title_share,
                "field 'titleShare'");
        target.titleShare = finder.castView(view, com.dorvetra.migu.R.id.main_title_share,
                "field 'titleShare'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.main_title_like,
                "field 'titleLike'");
        target.titleLike = finder.castView(view, com.dorvetra.migu.R.id.main_title_like,
                "field 'titleLike'");
        // The sun-pay icon, text and selection image are bound here; layoutViews sizes them and
        // swaps the selection image.
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_icon_pay_sun_pay,
                "field 'sunPayIcon'");
        target.sunPayIcon = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_icon_pay_sun_pay,
                "field 'sunPayIcon'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.vip_buy_layout_text_pay_sun_pay,
                "field 'sunPayText'");
        target.sunPayText = finder.castView(view, com.dorvetra.migu.R.id.vip_buy_layout_text_pay_sun_pay,
                "field 'sunPayText'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_pay_sun_pay_image,
                "field 'sunPayImage'");
        target.sunPayImage = finder.castView(view, com.dorvetra.migu.R.id.pay_pay_sun_pay_image,
                "field 'sunPayImage'");
        view = finder.findRequiredView(source, com.dorvetra.migu.R.id.pay_sun_pay, "field 'sunPayRl' and method 'onClick'");
        target.sunPayRl = finder.castView(view, com.dorvetra.migu.R.id.pay_sun_pay, "field 'sunPayRl'");
        // Last listener: taps on the sun-pay row select that channel in onClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Drops the references bind stored so the activity no longer holds its views; click listeners
     * stay on the views themselves and are not removed here.
     */
    @Override public void unbind(T target) {
        target.payImage = null;
        target.resourceTitle = null;
        target.resourcePrice = null;
        target.zhifubaoImage = null;
        target.weixinImage = null;
        target.zhifubao = null;
        target.weixin = null;
        target.payButton = null;
        target.view1 = null;
        target.titleImg = null;
        target.titleText1 = null;
        target.titleRl = null;
        target.view2 = null;
        target.iconZhifubao = null;
        target.textZhifubao = null;
        target.view3 = null;
        target.iconWeixin = null;
        target.textWeixin = null;
        target.titleBack = null;
        target.titleText = null;
        target.titleShare = null;
        target.titleLike = null;
        target.sunPayIcon = null;
        target.sunPayText = null;
        target.sunPayImage = null;
        target.sunPayRl = null;
    }
}
