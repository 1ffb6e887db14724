/*
 * Lazily created singleton that requests the user's info from the server. The call runs and
 * unsubscribes on the IO scheduler. Its result is handled on the main thread by UserInfoCallback,
 * which saves the returned user or falls back to a default one.
 */
package com.dorvetra.migu.xbly.module.user;

import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.api.UserApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoApi
{
    static private UserInfoApi instance;

    public static UserInfoApi getInstance()
    {
        if(instance==null)
            instance = new UserInfoApi();
        return instance;
    }

    public void fetchUserInfo(){
        //获取用户信息
        RxHttpUtils.getInstance()
                .createApi(UserApi.class)
                .getUserInfo().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserInfoCallback(this));
    }

}
