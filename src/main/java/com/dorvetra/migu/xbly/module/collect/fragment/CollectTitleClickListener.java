/*
 * Opens another CollectActivity restricted to the tapped section's resource type. The new
 * CollectFragment reads this extra in createContentView, filters by it and shows no section
 * titles.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import android.content.Intent;

import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;

class CollectTitleClickListener implements TitleAdapter.OnTitleClickListener {

    final CollectFragment fragment;

    CollectTitleClickListener(CollectFragment CollectFragment) {
        fragment = CollectFragment;
    }

    @Override
    public void onTitleClick(TitleAdapterBean title) {
        Intent intent = new Intent(fragment.context, CollectActivity.class);
        intent.putExtra("SearchSecActivity.INTENT_TYPE", title.getResType());
        fragment.context.startActivity(intent);
    }

}
