/*
 * Opens the big image's link when tapped. It reads the adapter's current model at click time and
 * passes its link type, link value, resource type, the model itself and its position to
 * MoreLinkHelper.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class BigImageClickListener implements View.OnClickListener {
    final BigImageNormalAdapter adapter;
    BigImageClickListener(BigImageNormalAdapter bigImageNormalAdapter){
        this.adapter = bigImageNormalAdapter;
    }
    @Override
    public void onClick(View v) {
        MoreLinkHelper.getInstance().dealLink(adapter.context, adapter.model.getLinkType(),
                adapter.model.getLinkValue(), adapter.model.getResourceType(),adapter.model, 0, null, adapter.model.getPosition());
    }
}
