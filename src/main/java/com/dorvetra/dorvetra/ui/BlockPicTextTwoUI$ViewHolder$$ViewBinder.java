/*
 * Binds and clears the ll_pc_two LinearLayout field of a BlockPicTextTwoUI holder through
 * ButterKnife.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BlockPicTextTwoUI$ViewHolder$$ViewBinder<T extends BlockPicTextTwoUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Looks up ll_pc_two under source and casts it to the field's type; a missing id fails
        // with the quoted field description.
        view = finder.findRequiredView(source, R.id.ll_pc_two, "field 'mllPcTwo'");
        target.mllPcTwo = finder.castView(view, R.id.ll_pc_two, "field 'mllPcTwo'");
    }

    @Override
    public void unbind(T target) {
        target.mllPcTwo = null;
    }
}
