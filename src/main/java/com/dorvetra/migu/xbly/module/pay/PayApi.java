package com.dorvetra.migu.xbly.module.pay;

import c.c.t;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.pay.bean.AliPayBean;
import com.dorvetra.migu.xbly.module.pay.bean.PayUrlBean;
import com.dorvetra.migu.xbly.module.pay.bean.WeiXinPayBean;

import d.bm;

/**
 * Server endpoints for payment. Both order calls take the same orderType and goodsId query
 * parameters.
 */
public interface PayApi {
    /*获取开通方式*/
    @c.c.f(a = "mgxbapp/migu/pay/select")
    bm<ResponseBean<PayUrlBean>> getPayMethods();
    /*获取微信服务端订单*/
    @c.c.f(a = "mgxbapp/appNewResource/order")
    bm<WeiXinPayBean> getWeiXinOrder(@t(a = "orderType") String orderType, @t(a = "goodsId") String goodsId);
    /*获取AliPay服务端订单*/
    @c.c.f(a = "mgxbapp/appNewResource/alipay/order")
    bm<AliPayBean> getAliPayOrder(@t(a = "orderType") String orderType, @t(a = "goodsId") String goodsId);
}
