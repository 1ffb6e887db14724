package com.bribeno.module.newest.ui;

import android.app.Activity;
import android.view.View;

import com.bribeno.module.newest.bean.NewResultBean;
import com.bribeno.utils.MoreLinkHelper;

/** A tap on a newest resource opens its link through the link router. */
class NewestItemClickListener implements View.OnClickListener {
    private final Activity activity;
    private final NewResultBean bean;

    /**
     * The holder is not kept. Only the activity to open from and the bean whose link is routed are
     * stored.
     */
    NewestItemClickListener(NewestItemUI.ViewHolder3 holder, Activity activity, NewResultBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The link is read at tap time from the bean this listener was built with.
        MoreLinkHelper.getInstance().dealUrlRoute(activity, bean.getLink());
    }
}
