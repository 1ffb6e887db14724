package com.bribeno.dino.remote;

import com.bribeno.base.api.client.ApiClient;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The module server: the newest meta of a module for this client. */
public class DinoApiClient {

    public interface Service {
        @GET("dino/meta")
        Observable<ModuleMeta> fetchMeta(@Query("name") String name, @Query("version") int version, @Query("platform") String platform,
                                         @Query("appVersion") String appVersion, @Query("deviceId") String deviceId);
    }

    /**
     * Creates a service proxy over the shared ApiClient on each call; dino/meta is relative to
     * SERVER_HOST.
     */
    public static Service getService() {
        return ApiClient.getInstance().create(Service.class);
    }
}
