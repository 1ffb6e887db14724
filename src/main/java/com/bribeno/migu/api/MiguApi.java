package com.bribeno.migu.api;

import com.bribeno.migu.bean.MigrsBaseBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The Migu order server of single-resource phone-bill purchases. */
public interface MiguApi {
    /**
     * Params go as form fields; the answer's code 0 means success.
     */
    @FormUrlEncoded
    @POST("migu/order/create")
    Observable<MigrsBaseBean> createOrder(@FieldMap Map<String, String> params);
}
