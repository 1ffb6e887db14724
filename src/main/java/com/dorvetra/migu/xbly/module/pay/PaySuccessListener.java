/*
 * Runs after a verified Alipay payment. It posts an RxBus event whose code depends on whether
 * payType equals VIP_TYPE. It then records a PayResult user-action log entry with the pay kind,
 * the aliPay channel and a success result.
 */
package com.dorvetra.migu.xbly.module.pay;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

final class PaySuccessListener implements PayUtils.PayResultListener {
    final String payType;

    PaySuccessListener(String payType) {
        this.payType = payType;
    }

    @Override
    public void onPaySuccess() {
        AliLogBean bean = new AliLogBean()
                .setType("PayResult");
        // Any payType other than VIP_TYPE, including SERI_TYPE and RES_TYPE, takes the series
        // branch.
        if (payType.equals(PayUtils.VIP_TYPE)) {
            RxBus.getInstance().post(new RxEven(540003));
            bean.setOthers("PAYTYPE_VIP");
        } else {
            RxBus.getInstance().post(new RxEven(540002));
            bean.setOthers("PAYTYPE_SERI");
        }
        bean.setCurrentId("aliPay");//支付类型
        bean.setResultCode("0");
        bean.setResultMsg("支付成功");
        UserActionManager.getInstance().addLog(bean);
    }
}
