/*
 * Declares fifteen methods; only getHeadParams, which returns a String, and checkLoginState, which
 * returns a boolean, give a direct result, and the rest are void.
 */
package com.dorvetra.migu.xbly.module.web.js;

/**
 * 不同模块间Js提供的公共接口都写在这里
 */

public interface JsFunction {

    void duibaLogin();

    void login(String cb);

    void refresh();

    String getHeadParams();

    void exchageVipSuc();

    void shareByClient(String json);

    boolean checkLoginState();

    //web上设置横竖屏。
    void setScreen(String screenState);


    void openUrlByClient(String url);

    //获取用户信息。
    void getUserInfo(String callback);

    /**
     * Takes the payment data as a JSON string, plus a separate callback argument.
     */
    void pay(String jsonData, String callback);

    void chooseImage(String callback);


    void confirm(String message);

    //直接设置背景为透明色
    void setWebViewTransParent();

    //获取当前皮肤主题
    void getSkinTheme(String callback);
}
