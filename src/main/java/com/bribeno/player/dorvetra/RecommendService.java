package com.bribeno.player.dorvetra;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/** What to read next after a book: resources recommended for orid (and sorid). */
public interface RecommendService {
    /**
     * Every query key comes from the caller's map, and the path is relative.
     */
    @GET("resource/recommend/list")
    Observable<RecommendListEntity> getRecommendList(@QueryMap Map<String, String> params);
}
