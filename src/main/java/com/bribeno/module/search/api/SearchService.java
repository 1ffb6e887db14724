package com.bribeno.module.search.api;

import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.search.bean.SearchHotBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** The hot search words, and a page of resources matching a key (searchKey, resType, offset, limit, orid). */
public interface SearchService {
    @GET("search/hot")
    Observable<SearchHotBean> getSearchData();

    /**
     * All values are strings. offset and limit pick the page, and resType picks the type, with 0
     * meaning all.
     */
    @GET("search/list")
    Observable<ResponseListBean<ResourceListBean>> search(@QueryMap Map<String, String> params);
}
