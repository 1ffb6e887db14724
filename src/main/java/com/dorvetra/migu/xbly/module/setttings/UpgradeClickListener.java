/*
 * Handles a tap by asking the Bugly Beta SDK to check for an app upgrade, passing the fixed
 * arguments true and false.
 */
package com.dorvetra.migu.xbly.module.setttings;

import android.view.View;

import com.tencent.bugly.beta.Beta;

class UpgradeClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpgradeClickListener(UpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Beta.checkUpgrade(true,false);
    }
}
