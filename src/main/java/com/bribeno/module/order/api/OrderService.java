package com.bribeno.module.order.api;

import com.bribeno.module.order.bean.MyorderBean;

import retrofit2.http.GET;
import rx.Observable;

/** The signed-in user's orders: the VIP state and the bought resources. */
public interface OrderService {
    /**
     * Takes no parameters, so every call asks for the same list.
     */
    @GET("order/list")
    Observable<MyorderBean> getOrderList();
}
