package com.bribeno.module.parentclass.activity;

import com.bribeno.base.activity.BaseDetailActivity;
import com.bribeno.module.parentclass.ui.ParentClassBuyUI;
import com.bribeno.pay.activity.PayActivity;
import com.bribeno.pay.activity.SunVIPPayActivity;
import com.dorvetra.common.AppServices;
import com.dorvetra.park.login.LoginHelper;

/** Buy bar of the detail page: the package opens the VIP purchase, a single lesson its own payment after login. */
public class ParentClassDetailListener implements ParentClassBuyUI.BuyClickListener {
    private final BaseDetailActivity activity;

    public ParentClassDetailListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackageBuy() {
        // The package purchase opens without a login check.
        SunVIPPayActivity.start(activity);
    }

    @Override
    public void onSingleBuy() {
        // When not logged in, login starts and the purchase does not. The user taps again
        // afterwards.
        if (!AppServices.currentUser.isLogin()) {
            LoginHelper.getInstance().login(activity);
        } else if (activity.resourceDetail != null) {
            PayActivity.launch(activity, activity.resourceDetail);
        }
    }
}
