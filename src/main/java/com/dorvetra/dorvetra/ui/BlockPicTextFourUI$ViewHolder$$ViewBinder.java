/*
 * Binds and clears the ll_pc_four LinearLayout field of a BlockPicTextFourUI holder through
 * ButterKnife.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BlockPicTextFourUI$ViewHolder$$ViewBinder<T extends BlockPicTextFourUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Finds ll_pc_four under source and casts it to the field's type; a missing id fails with
        // the quoted field description.
        view = finder.findRequiredView(source, R.id.ll_pc_four, "field 'mllPcFour'");
        target.mllPcFour = finder.castView(view, R.id.ll_pc_four, "field 'mllPcFour'");
    }

    @Override
    public void unbind(T target) {
        target.mllPcFour = null;
    }
}
