package com.bribeno.migu.api;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.migu.bean.HenanBean;
import com.bribeno.migu.bean.SunPayInfoBean;
import com.bribeno.migu.bean.UnSubscribeBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/** V2 VIP services of the Migu phone-bill pay: orders, SMS pay directives and order state. */
public interface MiguVipService {
    /**
     * The answer has no typed result; only its code and message count.
     */
    @GET("migu/vip/createOrder")
    Observable<BaseHttpBean<Object>> createOrder();

    /**
     * The SMS pay directive of the VIP order, as a HenanBean.
     */
    @GET("migu/vip/smsPayInfo")
    Observable<BaseHttpBean<HenanBean>> getPayInfo();

    /** Whether the user's VIP order of the type is paid. */
    @GET("migu/vip/queryOrder")
    Observable<BaseHttpBean<Boolean>> queryOrders(@Query("type") int type);

    /**
     * Pay data for the SDK order; same answer type as getProducts.
     */
    @GET("migu/vip/sdkOrder")
    Observable<BaseHttpBean<SunPayInfoBean>> startPay();

    /** Whether the user is VIP now. */
    @GET("migu/vip/query")
    Observable<BaseHttpBean<Boolean>> queryVip(@Query("type") int type);

    /** Whether the order is paid. */
    @GET("migu/order/query")
    Observable<BaseHttpBean<Boolean>> queryOrder(@QueryMap Map<String, String> params);

    /** Cancels an unpaid order; answers whether it had been paid. */
    @GET("migu/order/cancel")
    Observable<BaseHttpBean<Boolean>> cancelOrder(@QueryMap Map<String, String> params);

    /** Whether a monthly subscription is running. */
    @GET("migu/vip/subscriptions")
    Observable<BaseHttpBean<Boolean>> getSubscriptions();

    /**
     * Same answer type as startPay.
     */
    @GET("migu/vip/products")
    Observable<BaseHttpBean<SunPayInfoBean>> getProducts();

    /**
     * The unsubscribe details, as an UnSubscribeBean.
     */
    @GET("migu/vip/unsubscribeInfo")
    Observable<BaseHttpBean<UnSubscribeBean>> getUnsubscribeInfo();
}
