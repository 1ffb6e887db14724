/*
 * Reads the Set-Cookie headers of each response and, when any of them contains "XBSESSIONID",
 * saves all of them as the string set that AddCookiesInterceptor later sends back.
 */
package com.bribeno.base.api.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;

/**
 * 接收Cookie的拦截器
 * <p/>
 * Stores the response's Set-Cookie headers when one of them carries the session id.
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    public static final String TAG = "ReceivedCookiesInterceptor";
    private Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        if (!originalResponse.headers("Set-Cookie").isEmpty()){
            HashSet<String> cookies = new HashSet<String>();
            // A one-element array serves as a mutable flag, set when any header holds the session
            // marker.
            final boolean[] contains = {false};
            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
                if (header.contains("XBSESSIONID")){
                    contains[0]=true;
                }
            }
            if (contains[0]){
                // The new set replaces whatever was stored before; responses without the marker
                // leave the old cookies in place.
                context.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit()
                        .putStringSet("cookie", cookies).apply();
            }
        }
        return originalResponse;
    }
}
