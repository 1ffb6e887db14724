/*
 * Retrofit declaration of a paged request for recently updated resources, delivered as an RxJava
 * Observable of a list response. The start and size query values are sent as strings.
 */
package com.dorvetra.migu.xbly.module.newest;

import retrofit2.http.Query;

import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import rx.Observable;

public interface ResourceUpdateApi {
    /**
     * 获得最新更新的内容列表
     */
    @retrofit2.http.GET("mgxbapp/appNewResource/update/list")
    Observable<ResponseListBean<ResourceDetailBean>> fetchUpdateList(@Query("start") String startId, @Query("size") String size);
}
