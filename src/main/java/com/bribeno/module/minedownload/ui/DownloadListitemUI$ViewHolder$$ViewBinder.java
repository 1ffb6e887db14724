/*
 * Binds the twenty-one child views of one download list row into a DownloadListitemUI.ViewHolder
 * and clears them again. bind looks up each view by resource id in source, casts it to the field's
 * class and stores it on target. ButterKnife runs this binder from ButterKnife.bind(this, v) in
 * the holder's constructor, before bindData writes any data into the fields. unbind is the reverse
 * step and sets every field that bind filled back to null.
 */
package com.bribeno.module.minedownload.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * Generic over T, so the same binder serves the holder class and any subclass of it.
 */
public class DownloadListitemUI$ViewHolder$$ViewBinder<T extends DownloadListitemUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in field order, and the first one that fails stops the binding of all later
     * fields.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, quoting the field text, if source has no view with this id.
        // castView fails the same way if the view is of another class, so a layout without iv_pt
        // fails here rather than leaving a null field.
        target.mIvPt = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_pt, "field 'mIvPt'"), R.id.iv_pt, "field 'mIvPt'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvPosition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'"), R.id.tv_position, "field 'mTvPosition'");
        // This id must resolve to a LinearLayout, matching the field type.
        target.mLlNamepositon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_namepositon, "field 'mLlNamepositon'"), R.id.ll_namepositon, "field 'mLlNamepositon'");
        target.mTvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");
        target.mIvClicknumbericon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'"), R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
        // Cast to TextView, so the view with id iv_clicknumber must be a TextView even though its
        // id suggests an image.
        target.mIvClicknumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clicknumber, "field 'mIvClicknumber'"), R.id.iv_clicknumber, "field 'mIvClicknumber'");
        target.mTvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"), R.id.tv_date, "field 'mTvDate'");
        target.mRlClickNumber = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_clicknumber, "field 'mRlClickNumber'"), R.id.rl_clicknumber, "field 'mRlClickNumber'");
        // Cast to RelativeLayout, so ll_pc_two must be a RelativeLayout or a subclass, whatever
        // its id prefix says.
        target.mLlPcTwo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pc_two, "field 'mLlPcTwo'"), R.id.ll_pc_two, "field 'mLlPcTwo'");
        target.mRlPcTwo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_pc_two, "field 'mRlPcTwo'"), R.id.rl_pc_two, "field 'mRlPcTwo'");
        target.mTvResourceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_resource_name, "field 'mTvResourceName'"), R.id.tv_resource_name, "field 'mTvResourceName'");
        target.mIvLineSplit = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_line_split, "field 'mIvLineSplit'"), R.id.iv_line_split, "field 'mIvLineSplit'");
        target.mTvAlbumType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_album_type, "field 'mTvAlbumType'"), R.id.tv_album_type, "field 'mTvAlbumType'");
        target.mTvExtName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ext_name, "field 'mTvExtName'"), R.id.tv_ext_name, "field 'mTvExtName'");
        target.mRlResource = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_resource, "field 'mRlResource'"), R.id.rl_resource, "field 'mRlResource'");
        // se_pace_below is bound as a TextView; createView only uses it for its height and top
        // margin.
        target.mSePaceBelow = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'"), R.id.se_pace_below, "field 'mSePaceBelow'");
        target.mRlcpcTwo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlc_pc_two, "field 'mRlcpcTwo'"), R.id.rlc_pc_two, "field 'mRlcpcTwo'");
        target.mIvDelChoose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_del_choose, "field 'mIvDelChoose'"), R.id.iv_del_choose, "field 'mIvDelChoose'");
        target.mRlList = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_list, "field 'mRlList'"), R.id.rl_list, "field 'mRlList'");
    }

    /**
     * Drops the holder's references to the row views.
     */
    @Override
    public void unbind(T target) {
        // Each field bound above is cleared in the same order, so a field added to bind needs a
        // matching line here.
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
    }
}
