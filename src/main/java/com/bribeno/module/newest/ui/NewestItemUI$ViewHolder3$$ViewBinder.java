/*
 * Connects each view field of a NewestItemUI.ViewHolder3 to the view with the matching resource id
 * under the given source, and clears those fields again on unbind. ButterKnife.bind on a holder
 * reaches bind here. bind looks up each id through the Finder and casts the result to the field's
 * declared type, so every id must already be in the tree under source when bind runs. Fields are
 * assigned directly on the target, so they cannot be private in the holder. unbind clears the same
 * 25 fields that bind sets, so the two lists must change together when a binding is added or
 * removed.
 */
package com.bribeno.module.newest.ui;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NewestItemUI$ViewHolder3$$ViewBinder<T extends NewestItemUI.ViewHolder3> implements ButterKnife.ViewBinder<T> {
  /**
   * Ids are resolved one at a time in this order. A missing id, or a view of another class, throws
   * at once with the quoted field text in the message, and any fields after it stay unassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for every lookup. Only the typed field assignment keeps each result.
    View view;
    view = finder.findRequiredView(source, R.id.iv_pt, "field 'mIvPt'");
    target.mIvPt = (ImageView) finder.castView(view, R.id.iv_pt, "field 'mIvPt'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'");
    target.mTvPosition = (TextView) finder.castView(view, R.id.tv_position, "field 'mTvPosition'");
    view = finder.findRequiredView(source, R.id.ll_namepositon, "field 'mLlNamepositon'");
    target.mLlNamepositon = (LinearLayout) finder.castView(view, R.id.ll_namepositon, "field 'mLlNamepositon'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    target.mIvClicknumbericon = (ImageView) finder.castView(view, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    view = finder.findRequiredView(source, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    // Cast to TextView to match the holder's declared type for this field. castView throws if the
    // view under this id is anything else.
    target.mIvClicknumber = (TextView) finder.castView(view, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    target.mRlClickNumber = (RelativeLayout) finder.castView(view, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    view = finder.findRequiredView(source, R.id.ll_pc_two, "field 'mLlPcTwo'");
    target.mLlPcTwo = (RelativeLayout) finder.castView(view, R.id.ll_pc_two, "field 'mLlPcTwo'");
    view = finder.findRequiredView(source, R.id.rl_pc_two, "field 'mRlPcTwo'");
    target.mRlPcTwo = (RelativeLayout) finder.castView(view, R.id.rl_pc_two, "field 'mRlPcTwo'");
    view = finder.findRequiredView(source, R.id.tv_resource_name, "field 'mTvResourceName'");
    target.mTvResourceName = (TextView) finder.castView(view, R.id.tv_resource_name, "field 'mTvResourceName'");
    view = finder.findRequiredView(source, R.id.iv_line_split, "field 'mIvLineSplit'");
    target.mIvLineSplit = (ImageView) finder.castView(view, R.id.iv_line_split, "field 'mIvLineSplit'");
    view = finder.findRequiredView(source, R.id.tv_album_type, "field 'mTvAlbumType'");
    target.mTvAlbumType = (TextView) finder.castView(view, R.id.tv_album_type, "field 'mTvAlbumType'");
    view = finder.findRequiredView(source, R.id.tv_ext_name, "field 'mTvExtName'");
    target.mTvExtName = (TextView) finder.castView(view, R.id.tv_ext_name, "field 'mTvExtName'");
    view = finder.findRequiredView(source, R.id.rl_resource, "field 'mRlResource'");
    target.mRlResource = (RelativeLayout) finder.castView(view, R.id.rl_resource, "field 'mRlResource'");
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    // Two similar names differ here. mSePaceBelow is a TextView found under se_pace_below.
    // sePaceBelow, further down, is a Space found under title_pace_below.
    target.mSePaceBelow = (TextView) finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
    target.mRlcpcTwo = (RelativeLayout) finder.castView(view, R.id.rlc_pc_two, "field 'mRlcpcTwo'");
    view = finder.findRequiredView(source, R.id.se_pace_top, "field 'sePaceTop'");
    target.sePaceTop = (TextView) finder.castView(view, R.id.se_pace_top, "field 'sePaceTop'");
    view = finder.findRequiredView(source, R.id.se_pace_above, "field 'sePaceAbove'");
    // This is the support-library Space. A framework android.widget.Space under this id would fail
    // the cast.
    target.sePaceAbove = (Space) finder.castView(view, R.id.se_pace_above, "field 'sePaceAbove'");
    view = finder.findRequiredView(source, R.id.iv_tilte, "field 'ivTilte'");
    target.ivTilte = (ImageView) finder.castView(view, R.id.iv_tilte, "field 'ivTilte'");
    view = finder.findRequiredView(source, R.id.tv_tilte, "field 'tvTilte'");
    target.tvTilte = (TextView) finder.castView(view, R.id.tv_tilte, "field 'tvTilte'");
    view = finder.findRequiredView(source, R.id.title_pace_below, "field 'sePaceBelow'");
    target.sePaceBelow = (Space) finder.castView(view, R.id.title_pace_below, "field 'sePaceBelow'");
    view = finder.findRequiredView(source, R.id.se_pace_bottom, "field 'sePaceBottom'");
    target.sePaceBottom = (TextView) finder.castView(view, R.id.se_pace_bottom, "field 'sePaceBottom'");
  }

  /**
   * Nulls every field that bind set, dropping the holder's references to the views. It does not
   * detach the views or undo any size, text or visibility change made to them.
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
    target.sePaceTop = null;
    target.sePaceAbove = null;
    target.ivTilte = null;
    target.tvTilte = null;
    target.sePaceBelow = null;
    target.sePaceBottom = null;
  }
}
