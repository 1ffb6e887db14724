package com.bribeno.module.newest.api;

import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.newest.bean.NewResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The newest resources, a page at a time (start index and page size). */
public interface NewestApi {
    /**
     * start counts items, not pages; e.g. start 20 with size 10 asks for the third page of 10.
     */
    @GET("appNewResource/update/list")
    Observable<ResponseListBean<NewResultBean>> getNewestList(@Query("start") String start, @Query("size") String size);
}
