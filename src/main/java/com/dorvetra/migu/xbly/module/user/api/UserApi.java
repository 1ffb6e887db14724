package com.dorvetra.migu.xbly.module.user.api;

import com.dorvetra.migu.xbly.base.bean.AliSTSBean;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.user.bean.PointBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Account endpoints: login, profile, upload token, TV login and share points.
 */
public interface UserApi {
    /**
     * Takes no parameters; the profile comes back as a UserInfo.
     */
    @GET("mgxbapp/user/get/info")
    Observable<ResponseBean<UserInfo>> getUserInfo();

    /** mdn and verifyCode. */
    @GET("mgxbapp/user/verifyCodeLogin")
    Observable<ResponseBean<UserInfo>> verifyCodeLogin(@QueryMap Map<String, String> params);

    /**
     * The code is passed through as given; a successful answer carries the same UserInfo as the
     * other logins.
     */
    @GET("mgxbapp/user/wechat/login")
    Observable<ResponseBean<UserInfo>> wechatLogin(@Query("code") String code);

    /** icon, nickName, childGender, childBirthday. */
    @GET("mgxbapp/user/update/info")
    Observable<ResponseBean<UserInfo>> updateUserInfo(@QueryMap Map<String, String> params);

    /**
     * Unlike the other calls, the answer is an AliSTSBean itself, not wrapped in a ResponseBean.
     */
    @GET("mgxbapp/user/aliyun/sts")
    Observable<AliSTSBean> getAliyunToken();

    /** Confirms the login of the TV whose QR code was scanned. */
    @GET("mgxbapp/user/tv/login")
    Observable<ResultBean> tvLogin(@Query("token") String token);

    /**
     * The points come back wrapped in a ResponseBean with a PointBean payload.
     */
    @GET("mgxbapp/point/share")
    Observable<ResponseBean<PointBean>> getSharePoints();
}
