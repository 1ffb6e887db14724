package com.bribeno.pay.activity;

/** The server says whether the user is VIP now; only then the purchase counts and the screen closes. */
class VipQuerySubscriber extends OrderQuerySubscriber {
    VipQuerySubscriber(VIPPayActivity activity) {
        // Same rule as an order query; only the not-yet message differs.
        super(activity, "暂未开通会员");
    }
}
