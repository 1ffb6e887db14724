package com.dorvetra.migu.xbly.module.net.http;

import com.dorvetra.migu.BuildInfo;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app; a reply envelope with a resultCode other than 0 reaches the
 * subscriber as a {@link ResultException}. Requests carry the app version as header "version", those of a
 * logged-in user its session as header "token".
 */
public class RxHttpUtils {
    private static RxHttpUtils instance;
    private final Retrofit retrofit;

    private RxHttpUtils() {
        final GsonConverterFactory gson = GsonConverterFactory.create(new Gson());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder().header("version", BuildInfo.VERSION_NAME).build();
                    UserInfo user = UserManager.getInstance().getUserLiveData().getValue();
                    // Without a user or a session id no token header is sent. header() replaces
                    // any same-named header already present.
                    if (user != null && user.getUSessionId() != null) {
                        request = request.newBuilder().header("token", user.getUSessionId()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.apiHost)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        final Converter<ResponseBody, ?> converter = gson.responseBodyConverter(type, annotations, retrofit);
                        return (Converter<ResponseBody, Object>) body -> {
                            Object value = converter.convert(body);
                            // Reply types that are not a ResponseBean pass through unchecked. The
                            // exception thrown here reaches the subscriber's onError.
                            if (value instanceof ResponseBean && ((ResponseBean) value).getResultCode() != 0) {
                                throw new ResultException(((ResponseBean) value).getResultCode(), ((ResponseBean) value).getResultMsg());
                            }
                            return value;
                        };
                    }
                })
                .addConverterFactory(gson)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build a single client.
     */
    public static synchronized RxHttpUtils getInstance() {
        if (instance == null) {
            instance = new RxHttpUtils();
        }
        return instance;
    }

    public <T> T createApi(Class<T> api) {
        return retrofit.create(api);
    }
}
