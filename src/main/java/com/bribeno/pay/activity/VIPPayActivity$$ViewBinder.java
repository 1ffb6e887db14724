/*
 * Wires VIPPayActivity's layout views into its package-visible fields and sends clicks on five of
 * them to the activity's single onClick method. ButterKnife.bind(this) in the activity leads to
 * bind, which gets a Finder and the source to search; unbind later clears the same fields. Every
 * lookup uses findRequiredView, so bind must run after the content view is set, and an id missing
 * from the inflated layout stops binding with an exception that carries the description string.
 * Fields declared as plain View are assigned directly, while all others go through castView, which
 * checks the declared type.
 */
package com.bribeno.pay.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class VIPPayActivity$$ViewBinder<T extends VIPPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Does one find-and-assign per field in a fixed order and reuses the single local view. Each
   * setOnClickListener call therefore attaches to the view found just before it. Because every
   * lookup is required, a failure part way through leaves the earlier fields set and the later
   * ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source hierarchy; the third argument only
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.pay_recyclerView, "field 'recyclerView'");
    // castView casts to the declared field type, RecyclerView here, and reports a type mismatch
    // using the same id and description.
    target.recyclerView = finder.castView(view, R.id.pay_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pay_zhifubao_image, "");
    target.zhifubaoImage = finder.castView(view, R.id.pay_zhifubao_image, "");
    // payZhifubao is both a bound field and a click target, so the same view is cast into the
    // field and then given a listener.
    view = finder.findRequiredView(source, R.id.pay_zhifubao, "field 'payZhifubao' and method 'onClick'");
    target.payZhifubao = finder.castView(view, R.id.pay_zhifubao, "");
    // Clicks first pass through Butterknife's debouncing listener, which drops clicks that arrive
    // before it re-enables itself on the next main-thread post. The activity's onClick then
    // applies its own 500 ms interval on top. target is final so the anonymous class can capture
    // it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the clicked view; onClick switches on its id, so this same call serves all five
          // listeners.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_weixin_image, "field 'weixinImage'");
    target.weixinImage = finder.castView(view, R.id.pay_weixin_image, "field 'weixinImage'");
    // Same field-plus-listener pattern as payZhifubao, for the pay_weixin row.
    view = finder.findRequiredView(source, R.id.pay_weixin, "field 'payWeixin' and method 'onClick'");
    target.payWeixin = finder.castView(view, R.id.pay_weixin, "field 'payWeixin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_button_vprice, "field 'payButtonVprice'");
    target.payButtonVprice = finder.castView(view, R.id.pay_button_vprice, "field 'payButtonVprice'");
    view = finder.findRequiredView(source, R.id.pay_button_view, "field 'payButtonView'");
    // payButtonView is declared as View, so the found view is assigned without a castView check.
    target.payButtonView = view;
    view = finder.findRequiredView(source, R.id.pay_button_discount, "field 'payButtonDiscount'");
    target.payButtonDiscount = finder.castView(view, R.id.pay_button_discount, "field 'payButtonDiscount'");
    view = finder.findRequiredView(source, R.id.pay_button, "field 'payButton'");
    target.payButton = finder.castView(view, R.id.pay_button, "field 'payButton'");
    // The whole pay_button_rl container is the clickable pay target. The inner payButton text
    // view, bound just above, has no listener of its own.
    view = finder.findRequiredView(source, R.id.pay_button_rl, "field 'payButtonRl' and method 'onClick'");
    target.payButtonRl = finder.castView(view, R.id.pay_button_rl, "field 'payButtonRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // mpayButtonRl is bound to a different id, rl_pay_button_rl, and gets no listener.
    view = finder.findRequiredView(source, R.id.rl_pay_button_rl, "field 'mpayButtonRl'");
    target.mpayButtonRl = finder.castView(view, R.id.rl_pay_button_rl, "field 'mpayButtonRl'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_img_1, "field 'titleImg1'");
    target.titleImg1 = finder.castView(view, R.id.vip_buy_layout_title_img_1, "field 'titleImg1'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_text_1, "field 'titleText1'");
    target.titleText1 = finder.castView(view, R.id.vip_buy_layout_title_text_1, "field 'titleText1'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_rl_1, "field 'titleRl1'");
    target.titleRl1 = finder.castView(view, R.id.vip_buy_layout_title_rl_1, "field 'titleRl1'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_view_1, "field 'view1'");
    // view1 to view4 and titleImg2 are plain View fields, so they skip castView as well.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_img_2, "field 'titleImg2'");
    target.titleImg2 = view;
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_text_2, "field 'titleText2'");
    target.titleText2 = finder.castView(view, R.id.vip_buy_layout_title_text_2, "field 'titleText2'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_rl_2, "field 'titleRl2'");
    target.titleRl2 = finder.castView(view, R.id.vip_buy_layout_title_rl_2, "field 'titleRl2'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_view_2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.vip_buy_layout_view_3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.vip_buy_layout_view_4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_img_3, "field 'titleImg3'");
    target.titleImg3 = finder.castView(view, R.id.vip_buy_layout_title_img_3, "field 'titleImg3'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_text_3, "field 'titleText3'");
    target.titleText3 = finder.castView(view, R.id.vip_buy_layout_title_text_3, "field 'titleText3'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_title_rl_3, "field 'titleRl3'");
    target.titleRl3 = finder.castView(view, R.id.vip_buy_layout_title_rl_3, "field 'titleRl3'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_right, "field 'right'");
    target.right = finder.castView(view, R.id.vip_buy_layout_right, "field 'right'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.vip_buy_layout_scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_icon_zhifubao, "");
    target.iconZhifubao = finder.castView(view, R.id.vip_buy_layout_icon_zhifubao, "");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_text_zhifubao, "");
    target.textZhifubao = finder.castView(view, R.id.vip_buy_layout_text_zhifubao, "");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_icon_weixin, "field 'iconWeixin'");
    target.iconWeixin = finder.castView(view, R.id.vip_buy_layout_icon_weixin, "field 'iconWeixin'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_text_weixin, "field 'textWeixin'");
    target.textWeixin = finder.castView(view, R.id.vip_buy_layout_text_weixin, "field 'textWeixin'");
    // The back image in the title bar is a click target; onClick handles its id by finishing the
    // activity.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.main_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'titleShare'");
    target.titleShare = finder.castView(view, R.id.main_title_share, "field 'titleShare'");
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'titleLike'");
    target.titleLike = finder.castView(view, R.id.main_title_like, "field 'titleLike'");
    view = finder.findRequiredView(source, R.id.et_codebuy, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_codebuy, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.rl_codebuy, "field 'mRlcodebuy'");
    target.mRlcodebuy = finder.castView(view, R.id.rl_codebuy, "field 'mRlcodebuy'");
    view = finder.findRequiredView(source, R.id.iv_codebuy, "field 'mIvcodebuy'");
    target.mIvcodebuy = finder.castView(view, R.id.iv_codebuy, "field 'mIvcodebuy'");
    view = finder.findRequiredView(source, R.id.rl_pay_code_button, "field 'mPaycodeButton'");
    target.mPaycodeButton = finder.castView(view, R.id.rl_pay_code_button, "field 'mPaycodeButton'");
    view = finder.findRequiredView(source, R.id.tv_pay_code_button, "field 'mTvpayButton'");
    target.mTvpayButton = finder.castView(view, R.id.tv_pay_code_button, "field 'mTvpayButton'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_icon_pay_sun_pay, "field 'sunPayIcon'");
    target.sunPayIcon = finder.castView(view, R.id.vip_buy_layout_icon_pay_sun_pay, "field 'sunPayIcon'");
    view = finder.findRequiredView(source, R.id.vip_buy_layout_text_pay_sun_pay, "field 'sunPayText'");
    target.sunPayText = finder.castView(view, R.id.vip_buy_layout_text_pay_sun_pay, "field 'sunPayText'");
    view = finder.findRequiredView(source, R.id.pay_pay_sun_pay_image, "field 'sunPayImage'");
    target.sunPayImage = finder.castView(view, R.id.pay_pay_sun_pay_image, "field 'sunPayImage'");
    // sunPayRl is the last of the five click targets; onClick maps its id to PAY_TYPE_SUNPAY.
    view = finder.findRequiredView(source, R.id.pay_sun_pay, "field 'sunPayRl' and method 'onClick'");
    target.sunPayRl = finder.castView(view, R.id.pay_sun_pay, "field 'sunPayRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // applyLayoutScale later resizes mRlmiguVip through its existing params, which it casts to
    // MarginLayoutParams.
    view = finder.findRequiredView(source, R.id.rl_migu_vip, "");
    target.mRlmiguVip = finder.castView(view, R.id.rl_migu_vip, "");
    // mIvmiguVipbuy gets no listener here; onCreate sets one in code with MiguVipBuyClickListener.
    view = finder.findRequiredView(source, R.id.iv_migu_vip_buy, "field 'mIvmiguVipbuy'");
    target.mIvmiguVipbuy = finder.castView(view, R.id.iv_migu_vip_buy, "field 'mIvmiguVipbuy'");
  }

  /**
   * Sets every field that bind assigned back to null, one line per field, so the activity no
   * longer holds these view references. The click listeners set in bind stay on their views. Any
   * access to these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.zhifubaoImage = null;
    target.payZhifubao = null;
    target.weixinImage = null;
    target.payWeixin = null;
    target.payButtonVprice = null;
    target.payButtonView = null;
    target.payButtonDiscount = null;
    target.payButton = null;
    target.payButtonRl = null;
    target.mpayButtonRl = null;
    target.titleImg1 = null;
    target.titleText1 = null;
    target.titleRl1 = null;
    target.view1 = null;
    target.titleImg2 = null;
    target.titleText2 = null;
    target.titleRl2 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.titleImg3 = null;
    target.titleText3 = null;
    target.titleRl3 = null;
    target.right = null;
    target.scroll = null;
    target.iconZhifubao = null;
    target.textZhifubao = null;
    target.iconWeixin = null;
    target.textWeixin = null;
    target.titleBack = null;
    target.titleText = null;
    target.titleShare = null;
    target.titleLike = null;
    target.mEditText = null;
    target.mRlcodebuy = null;
    target.mIvcodebuy = null;
    target.mPaycodeButton = null;
    target.mTvpayButton = null;
    target.sunPayIcon = null;
    target.sunPayText = null;
    target.sunPayImage = null;
    target.sunPayRl = null;
    target.mRlmiguVip = null;
    target.mIvmiguVipbuy = null;
  }
}
