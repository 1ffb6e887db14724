/*
 * Wires each annotated view field of PicTextFourUI.ViewHolder to its view in a layout, and
 * releases those references again. bind looks up every id under source with findRequiredView, then
 * castView converts the found View to the field's declared type and stores it on the target.
 * unbind sets the same nineteen fields back to null. bind must run before any field is read, and
 * after unbind every field is null again.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class PicTextFourUI$ViewHolder$$ViewBinder<T extends PicTextFourUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing, and the quoted field description names the
   * failing field. bind therefore stops at the first absent view and leaves the fields after it
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch slot: each pair of lines finds one view, then casts and stores it at once,
    // so its value never carries from one field to the next.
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
    // castView checks the view against the field's declared type, not the id's name, so this view
    // must be a TextView because mIvClicknumber is declared as TextView.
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
    // mSePaceBelow is declared as TextView, so the view with id se_pace_below must be a TextView
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
    target.mRlcpcTwo = finder.castView(view, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
  }

  /**
   * Drops the holder's references in the same order bind set them. It does not touch the views
   * themselves, so they stay as they are and only the holder forgets them.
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
  }
}
