package com.bribeno.base.api.client;

import com.bribeno.base.api.interceptor.AddCookiesInterceptor;
import com.bribeno.base.api.interceptor.ReceivedCookiesInterceptor;
import com.dorvetra.migu.xbly.home.XbApplication;

import cn.tallenix.xbook.util.PropertiesUtil;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client of the V2 services, on SERVER_HOST, keeping the session cookie. */
public class ApiClient {
    private static ApiClient instance;
    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(XbApplication.getContext()))
                .addInterceptor(new ReceivedCookiesInterceptor(XbApplication.getContext()))
                .build();
        // Retrofit rejects a base URL without a trailing slash, hence the appended "/";
        // SERVER_HOST is expected to have none.
        retrofit = new Retrofit.Builder()
                .baseUrl(PropertiesUtil.getPropertiesURL(XbApplication.getContext(), "config.properties", "SERVER_HOST") + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized, so first callers on several threads still build only one client and one cookie
     * chain.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
