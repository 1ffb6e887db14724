/*
 * Links each view field of VipexchageActivity to the view in source with the matching layout id,
 * and later clears those fields. bind asks the Finder for every id, casts the result to the
 * field's declared type and stores it on target. unbind sets each of those fields back to null.
 * Every lookup is a required one, so the layout in source must hold all of these ids when bind
 * runs.
 */
package com.bribeno.module.vipexchange;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * The type bound T is VipexchageActivity, so bind and unbind can write its package-private view
 * fields directly.
 */
public class VipexchageActivity$$ViewBinder<T extends VipexchageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched. For each field, findRequiredView fails when
   * the id is missing, and castView fails when the view is of another type. In both cases the
   * quoted field text is used to name the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup. Each view is read from it right away, before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'mMainTitleBack'");
    target.mMainTitleBack = finder.castView(view, R.id.main_title_back, "field 'mMainTitleBack'");
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'mMainTitleText'");
    target.mMainTitleText = finder.castView(view, R.id.main_title_text, "field 'mMainTitleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'mMainTitleShare'");
    target.mMainTitleShare = finder.castView(view, R.id.main_title_share, "field 'mMainTitleShare'");
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'mMainTitleLike'");
    target.mMainTitleLike = finder.castView(view, R.id.main_title_like, "field 'mMainTitleLike'");
    view = finder.findRequiredView(source, R.id.rl_exchange, "field 'mRlExchange'");
    target.mRlExchange = finder.castView(view, R.id.rl_exchange, "field 'mRlExchange'");
    view = finder.findRequiredView(source, R.id.tv_account_pre, "field 'mTvAccountPre'");
    target.mTvAccountPre = finder.castView(view, R.id.tv_account_pre, "field 'mTvAccountPre'");
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'mTvAccountName'");
    target.mTvAccountName = finder.castView(view, R.id.tv_account_name, "field 'mTvAccountName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tv_account, "field 'mTvAccount'");
    // This view is cast to EditText, the type of mTvCode, which the activity reads when the user
    // types a code.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.tc_deadline, "field 'mTcDeadline'");
    target.mTcDeadline = finder.castView(view, R.id.tc_deadline, "field 'mTcDeadline'");
    view = finder.findRequiredView(source, R.id.bt_exchange, "field 'mBtExchange'");
    target.mBtExchange = finder.castView(view, R.id.bt_exchange, "field 'mBtExchange'");
    view = finder.findRequiredView(source, R.id.tv_vipexchange_info_title, "field 'mTvVipexchangeInfoTitle'");
    target.mTvVipexchangeInfoTitle = finder.castView(view, R.id.tv_vipexchange_info_title, "field 'mTvVipexchangeInfoTitle'");
    // The spacer views are declared as plain View, so no cast is needed and the found view is
    // assigned as is.
    view = finder.findRequiredView(source, R.id.space_vipexchange, "field 'mSpaceVipexchange'");
    target.mSpaceVipexchange = view;
    view = finder.findRequiredView(source, R.id.tv_vipexchange_info0, "field 'mTvVipexchangeInfo0'");
    target.mTvVipexchangeInfo0 = finder.castView(view, R.id.tv_vipexchange_info0, "field 'mTvVipexchangeInfo0'");
    view = finder.findRequiredView(source, R.id.space_vipexchange_0, "field 'mSpaceVipexchange0'");
    target.mSpaceVipexchange0 = view;
    view = finder.findRequiredView(source, R.id.tv_vipexchange_info1, "field 'mTvVipexchangeInfo1'");
    target.mTvVipexchangeInfo1 = finder.castView(view, R.id.tv_vipexchange_info1, "field 'mTvVipexchangeInfo1'");
    view = finder.findRequiredView(source, R.id.space_vipexchange_1, "field 'mSpaceVipexchange1'");
    target.mSpaceVipexchange1 = view;
    view = finder.findRequiredView(source, R.id.tv_vipexchange_info2, "field 'mTvVipexchangeInfo2'");
    target.mTvVipexchangeInfo2 = finder.castView(view, R.id.tv_vipexchange_info2, "field 'mTvVipexchangeInfo2'");
    view = finder.findRequiredView(source, R.id.space_vipexchange_2, "field 'mSpaceVipexchange2'");
    target.mSpaceVipexchange2 = view;
    view = finder.findRequiredView(source, R.id.tv_vipexchange_info3, "field 'mTvVipexchangeInfo3'");
    target.mTvVipexchangeInfo3 = finder.castView(view, R.id.tv_vipexchange_info3, "field 'mTvVipexchangeInfo3'");
    // This layout is the container that the activity passes to LoadingUI.create.
    view = finder.findRequiredView(source, R.id.vip_activity_main, "field 'mVipActivityMain'");
    target.mVipActivityMain = finder.castView(view, R.id.vip_activity_main, "field 'mVipActivityMain'");
    // This layout is the data section that onCreate makes visible when no code came in the Intent.
    view = finder.findRequiredView(source, R.id.vip_activity_main_data, "field 'mVipActivityMaindata'");
    target.mVipActivityMaindata = finder.castView(view, R.id.vip_activity_main_data, "field 'mVipActivityMaindata'");
    view = finder.findRequiredView(source, R.id.rl_exchange_info3, "field 'mRlexchangeInfo3'");
    target.mRlexchangeInfo3 = finder.castView(view, R.id.rl_exchange_info3, "field 'mRlexchangeInfo3'");
    // This is the last lookup. Its field is sized to 40 by 40 scaled units in applyScaledLayout.
    view = finder.findRequiredView(source, R.id.iv_exchange_info3, "field 'mIvexchange_info3'");
    target.mIvexchange_info3 = finder.castView(view, R.id.iv_exchange_info3, "field 'mIvexchange_info3'");
  }

  /**
   * Sets to null the same 24 fields that bind fills, so the activity no longer holds its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMainTitleBack = null;
    target.mMainTitleText = null;
    target.mMainTitleShare = null;
    target.mMainTitleLike = null;
    target.mRlExchange = null;
    target.mTvAccountPre = null;
    target.mTvAccountName = null;
    target.mTvAccount = null;
    target.mTvCode = null;
    target.mTcDeadline = null;
    target.mBtExchange = null;
    target.mTvVipexchangeInfoTitle = null;
    target.mSpaceVipexchange = null;
    target.mTvVipexchangeInfo0 = null;
    target.mSpaceVipexchange0 = null;
    target.mTvVipexchangeInfo1 = null;
    target.mSpaceVipexchange1 = null;
    target.mTvVipexchangeInfo2 = null;
    target.mSpaceVipexchange2 = null;
    target.mTvVipexchangeInfo3 = null;
    target.mVipActivityMain = null;
    target.mVipActivityMaindata = null;
    target.mRlexchangeInfo3 = null;
    target.mIvexchange_info3 = null;
  }
}
