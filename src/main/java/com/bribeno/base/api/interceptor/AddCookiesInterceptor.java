/*
 * Adds each cookie string stored under the "cookie" key of the "cookie" shared preferences as its
 * own Cookie header on the outgoing request. It then passes the request on down the chain.
 */
package com.bribeno.base.api.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import com.dorvetra.util.Logger;

import java.io.IOException;
import java.util.HashSet;

/**
 *
 * 添加Cookie的拦截器
 *
 * <p/>
 * Adds every stored cookie as a "Cookie" header to the request.
 */
public class AddCookiesInterceptor implements Interceptor {
    public static final String TAG = "AddCookiesInterceptor";

    private Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();
        // With nothing stored yet the empty default set is used, and the request goes out
        // unchanged.
        HashSet<String> preferences = (HashSet<String>) context.getSharedPreferences("cookie", Context.MODE_PRIVATE)
                .getStringSet("cookie", new HashSet<String>());
        for (String cookie : preferences) {
            builder.addHeader("Cookie", cookie);
            // Logs only that a header was added, not its value.
            Logger.log(TAG, "Adding Header: Cookie");
        }

        return chain.proceed(builder.build());
    }

}
