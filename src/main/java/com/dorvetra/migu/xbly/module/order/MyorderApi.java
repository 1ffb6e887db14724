/*
 * Retrofit declaration of the GET request for the user's purchased list, parsed into a MyorderBean
 * and delivered as an Observable.
 */
package com.dorvetra.migu.xbly.module.order;

import retrofit2.http.GET;

import com.dorvetra.migu.xbly.module.order.bean.MyorderBean;

import rx.Observable;

public interface MyorderApi {
    /*获取已订购列表*/
    @GET("mgxbapp/appNewResource/purchased/list")
    Observable<MyorderBean> getPurchasedList();
}
