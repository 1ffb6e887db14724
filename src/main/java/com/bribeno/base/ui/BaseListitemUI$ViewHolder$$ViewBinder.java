/*
 * Connects each layout view of a list row to the matching field of BaseListitemUI.ViewHolder, and
 * releases those fields again. bind is reached through ButterKnife.bind(this, view) in the
 * holder's constructor. It looks up every ID under the given source view and casts the result to
 * the field's declared type, and unbind clears the same 22 fields. The IDs here must stay in step
 * with the holder's @Bind annotations, because both name the same views.
 */
package com.bribeno.base.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BaseListitemUI$ViewHolder$$ViewBinder<T extends BaseListitemUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error carrying the quoted field description when an ID is
   * missing under source, so every one of these views must exist in the row layout. castView then
   * casts to the target field's declared type. For example, iv_clicknumber and se_pace_below must
   * be TextViews in the layout, because their fields are declared as TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pt, "field 'mIvPt'");
    target.mIvPt = finder.castView(view, R.id.iv_pt, "field 'mIvPt'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'");
    target.mTvPosition = finder.castView(view, R.id.tv_position, "field 'mTvPosition'");
    view = finder.findRequiredView(source, R.id.ll_namepositon, "field 'mLlNamepositon'");
    target.mLlNamepositon = finder.castView(view, R.id.ll_namepositon, "field 'mLlNamepositon'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    target.mIvClicknumbericon = finder.castView(view, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    view = finder.findRequiredView(source, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    target.mIvClicknumber = finder.castView(view, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    target.mRlClickNumber = finder.castView(view, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    view = finder.findRequiredView(source, R.id.ll_pc_two, "field 'mLlPcTwo'");
    target.mLlPcTwo = finder.castView(view, R.id.ll_pc_two, "field 'mLlPcTwo'");
    view = finder.findRequiredView(source, R.id.rl_pc_two, "field 'mRlPcTwo'");
    target.mRlPcTwo = finder.castView(view, R.id.rl_pc_two, "field 'mRlPcTwo'");
    view = finder.findRequiredView(source, R.id.tv_resource_name, "field 'mTvResourceName'");
    target.mTvResourceName = finder.castView(view, R.id.tv_resource_name, "field 'mTvResourceName'");
    view = finder.findRequiredView(source, R.id.iv_line_split, "field 'mIvLineSplit'");
    target.mIvLineSplit = finder.castView(view, R.id.iv_line_split, "field 'mIvLineSplit'");
    view = finder.findRequiredView(source, R.id.tv_album_type, "field 'mTvAlbumType'");
    target.mTvAlbumType = finder.castView(view, R.id.tv_album_type, "field 'mTvAlbumType'");
    view = finder.findRequiredView(source, R.id.tv_ext_name, "field 'mTvExtName'");
    target.mTvExtName = finder.castView(view, R.id.tv_ext_name, "field 'mTvExtName'");
    view = finder.findRequiredView(source, R.id.rl_resource, "field 'mRlResource'");
    target.mRlResource = finder.castView(view, R.id.rl_resource, "field 'mRlResource'");
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
    target.mRlcpcTwo = finder.castView(view, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
    view = finder.findRequiredView(source, R.id.iv_del_choose, "field 'mIvDelChoose'");
    target.mIvDelChoose = finder.castView(view, R.id.iv_del_choose, "field 'mIvDelChoose'");
    view = finder.findRequiredView(source, R.id.rl_list, "field 'mRlList'");
    target.mRlList = finder.castView(view, R.id.rl_list, "field 'mRlList'");
    // The iv_title view lands in mImageView, not in a title field. bindData uses it as the badge
    // beside the title and sets its width and background per icon type.
    view = finder.findRequiredView(source, R.id.iv_title, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_title, "field 'mImageView'");
  }

  /**
   * Nulls each of the 22 fields that bind sets, so the holder stops referencing the row's views.
   * Any later bindData call on this holder would then throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mIvPt = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mTvPosition = null;
    target.mLlNamepositon = null;
    target.mTvContent = null;
    target.mIvClicknumbericon = null;
    target.mIvClicknumber = null;
    target.mTvDate = null;
    target.mRlClickNumber = null;
    target.mLlPcTwo = null;
    target.mRlPcTwo = null;
    target.mTvResourceName = null;
    target.mIvLineSplit = null;
    target.mTvAlbumType = null;
    target.mTvExtName = null;
    target.mRlResource = null;
    target.mSePaceBelow = null;
    target.mRlcpcTwo = null;
    target.mIvDelChoose = null;
    target.mRlList = null;
    target.mImageView = null;
  }
}
