package com.bribeno.base.ui;

import android.view.View;

import com.bribeno.base.bean.ResourceListBean;

/** Picks or unpicks the item for deletion: selectedMap holds orid -> resource type. */
class DelChooseClickListener implements View.OnClickListener {
    private final BaseListitemUI.ViewHolder holder;
    private final ResourceListBean bean;

    DelChooseClickListener(BaseListitemUI.ViewHolder holder, ResourceListBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The tick toggles even without a selectedMap; then nothing is recorded.
        holder.selected = !holder.selected;
        holder.mIvDelChoose.setSelected(holder.selected);
        if (holder.selectedMap != null) {
            if (holder.selected) {
                // Keyed by orid, so picking the same item again overwrites its entry instead of
                // adding one.
                holder.selectedMap.put(bean.getOrid(), String.valueOf(bean.getResType()));
            } else {
                holder.selectedMap.remove(bean.getOrid());
            }
        }
    }
}
