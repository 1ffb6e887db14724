/*
 * Carries a payment URL and a flag that is true until setHenanPhone changes it, with plain
 * accessors and no checks.
 */
package com.bribeno.pay.bean;

public class PayUrlBean {
    private String payUrl;
    private boolean isHenanPhone = true;

    public boolean isHenanPhone() {
        return isHenanPhone;
    }

    public void setHenanPhone(boolean henanPhone) {
        isHenanPhone = henanPhone;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
