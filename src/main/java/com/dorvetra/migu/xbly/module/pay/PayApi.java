/*
 * Retrofit declarations for three payment endpoints: the list of available pay methods, plus
 * server-side order creation for WeChat Pay and for Alipay. Both order calls take the same
 * orderType and goodsId query values, which PayUtils fills from its payType and goods code
 * arguments.
 */
package com.dorvetra.migu.xbly.module.pay;

import retrofit2.http.Query;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.pay.bean.AliPayBean;
import com.bribeno.pay.bean.PayUrlBean;
import com.dorvetra.migu.xbly.module.pay.bean.WeiXinPayBean;

import rx.Observable;

public interface PayApi {
    /*获取开通方式*/
    @retrofit2.http.GET("mgxbapp/migu/pay/select")
    Observable<ResponseBean<PayUrlBean>> getPayMethods();
    /*获取微信服务端订单*/
    @retrofit2.http.GET("mgxbapp/appNewResource/order")
    Observable<WeiXinPayBean> getWeiXinOrder(@Query("orderType") String orderType, @Query("goodsId") String goodsId);
    /*获取AliPay服务端订单*/
    @retrofit2.http.GET("mgxbapp/appNewResource/alipay/order")
    Observable<AliPayBean> getAliPayOrder(@Query("orderType") String orderType, @Query("goodsId") String goodsId);
}
