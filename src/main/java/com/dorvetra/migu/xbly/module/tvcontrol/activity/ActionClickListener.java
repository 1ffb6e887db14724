/*
 * Click handler that forwards each click on its view to the activity as TV event "5" with argument
 * 3.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TvControlActivity activity;
    ActionClickListener(TvControlActivity a){ this.activity=a; }

    @Override
    public void onClick(View v) {
        activity.sendTvEvent("5",3);
    }
}
