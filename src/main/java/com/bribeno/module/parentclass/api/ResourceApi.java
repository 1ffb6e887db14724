package com.bribeno.module.parentclass.api;

import com.bribeno.base.bean.ResourceListBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** V2 resource list of a generic list page (the page's query params). */
public interface ResourceApi {
    /**
     * The reply is a bare list, not a bean with a result code.
     */
    @GET("resource/list")
    Observable<List<ResourceListBean>> getResourceList(@QueryMap Map<String, String> params);
}
