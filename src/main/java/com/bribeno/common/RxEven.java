/*
 * Defines integer event ids in a contiguous block from 540001 to 540029, plus an event object that
 * pairs one id with an optional text message for posting on an event bus; both fields stay mutable
 * through setters after construction.
 */
package com.bribeno.common;

/**
 * 事件总线id
 */
public class RxEven {

    //登录成功
    public static final int EVEN_LOGIN_SUC = 540001;

    //购买资源成功
    public static final int EVEN_BUY_RESOURCE_SUC = 540002;

    //购买会员成功
    public static final int EVEN_BUY_VIP_SUC = 540003;

    //获取用户信息成功
    public static final int EVEN_GET_USERINFO_SUC = 540004;

    //获取用户信息失败
    public static final int EVEN_GET_USERINFO_FAIL = 540005;

    //登出成功
    public static final int EVEN_LOGOUT_SUC = 540006;

    //退出领读篇
    public static final int EVEN_UPDATE_ICON_END = 540007;

    //进入领读篇
    public static final int EVEN_UPDATE_ICON_START = 540008;

    //退出领读播放页
    public static final int EVEN_FINISH_DORVETRA_PLAYER = 540009;

    //领读重播
    public static final int EVEN_DORVETRA_REPLAYER = 540010;

    //领读开通立即体验成功
    public static final int EVEN_DORVETRA_OPEN_SUCESS = 540011;

    //领读收藏成功
    public static final int EVEN_DORVETRA_COLLECT_SUCESS = 540012;

    public static final int EVEN_MINELIST_SUCESS = 540013;

    //领读开始播放
    public static final int EVEN_CONTROL_STARTPLAY = 540014;

    //领读停止播放
    public static final int EVEN_CONTROL_STOPPLAY = 540015;

    //领读声音开
    public static final int EVEN_CONTROL_VOICE_ON = 540016;

    //领读声音关
    public static final int EVEN_CONTROL_VOICE_OFF = 540017;

    //领读连续播放开
    public static final int EVEN_CONTROL_AUTOPALY_ON = 540018;

    //领读连续播放关
    public static final int EVEN_CONTROL_AUTOPALY_OFF = 540019;

    //领读保利连接
    public static final int EVEN_CONTROL_SEARCH_DEVICES = 540020;

    //领读设备搜搜完毕
    public static final int EVEN_CONTROL_SEARCH_DEVICES_OVER = 540021;

    //领读成功
    public static final int EVEN_MIGU_PAY_SUC = 540022;

    //领读失败,跳转购买页
    public static final int EVEN_MIGU_PAY_FAIL = 540023;

    //领读中途取消购买
    public static final int EVEN_MIGU_PAY_CANCEL = 540024;

    //商城购买成功后下载资源
    public static final int EVEN_SUN_PAY_SUC = 540025;

    //兑换vip
    public static final int EVEN_EXCHANGE_VIP_SUC = 540026;

    //刷新登录状态
    public static final int EVEN_LOGIN_STATE_UPDATE = 540027;

    //领读分享
    public static final int EVEN_DORVETRA_SHARE = 540028;

    //商城取消购买
    public static final int EVEN_SUN_UNSUBSCRIBE_SUC = 540029;

    /**
     * Meant to hold one of the constants above, but any int is accepted, since nothing checks it
     * against the defined range.
     */
    private int even;
    /**
     * Stays null when the single-argument constructor is used, so callers of getMessage must
     * handle null.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds an event that carries only an id; for example, new RxEven(EVEN_LOGIN_SUC) gives even
     * 540001 and a null message.
     */
    public RxEven(int even) {
        this.even = even;
    }

    /**
     * Sets both fields, and the message is stored as given, including null or empty text.
     */
    public RxEven(int even, String message) {
        this.even = even;
        this.message = message;
    }

    public int getEven() {
        return even;
    }

    public void setEven(int even) {
        this.even = even;
    }
}
