/*
 * Message posted on RxBus to make screens refresh or change state. It holds an int code, taken
 * from the constants below, and an optional text message, so subscribers can receive it with
 * toObservable(RxEven.class) and branch on getEven.
 */
package com.dorvetra.migu.xbly.module.rxbus;

/**
 * 封装各个界面需要刷新、或者状态改变时发送的消息类型
 */
public class RxEven {
    /**登录成功通知*/
    public static final int EVEN_LOGIN_SUC = 540001;
    /**购买资源成功*/
    public static final int EVEN_BUY_RESOURCE_SUC = 540002;
    /**购买月包成功*/
    public static final int EVEN_BUY_VIP_SUC = 540003;
    /**获取个人信息成功*/
    public static final int EVEN_GET_USERINFO_SUC = 540004;
    /**获取个人信息失败*/
    public static final int EVEN_GET_USERINFO_FAIL = 540005;
    /**退出登录*/
    public static final int EVEN_LOGOUT_SUC = 540006;
    /**升级update,结束*/
    public static final int EVEN_UPDATE_ICON_END = 540007;
    /**升级update,开始*/
    public static final int EVEN_UPDATE_ICON_START = 540008;

    /**
     * Codes count up from 540001. A new code should take an unused value, because an event is told
     * apart only by comparing this int.
     */
    public static final int EVEN_FINISH_DORVETRA_PLAYER = 540009;

    public static final int EVEN_DORVETRA_REPLAYER = 540010;

    public static final int EVEN_DORVETRA_OPEN_SUCESS = 540011;

    public static final int EVEN_DORVETRA_COLLECT_SUCESS = 540012;
    /**logo展示的通知*/
    public static final int EVEN_MINELIST_SUCESS = 540013;
    /**开始播放---logo处于播放的通知*/
    public static final int EVEN_CONTROL_STARTPLAY=540014;
    /**播放完成---logo处于停止状态的通知*/
    public static final int EVEN_CONTROL_STOPPLAY=540015;
    /**音量开通---logo右侧显示音波*/
    public static final int EVEN_CONTROL_VOICE_ON=540016;
    /**音量关闭---音波隐藏*/
    public static final int EVEN_CONTROL_VOICE_OFF=540017;
    /**自动切换开始*/
    public static final int EVEN_CONTROL_AUTOPALY_ON=540018;
    /**自动切换结束*/
    public static final int EVEN_CONTROL_AUTOPALY_OFF=540019;
    /**开始查找设备框*/
    public static final int EVEN_CONTROL_SEARCH_DEVICES=540020;
    /**设备查找成功*/
    public static final int EVEN_CONTROL_SEARCH_DEVICES_OVER=540021;
    /**切换设备*/
    public static final int EVEN_CONTROL_EXCHANGE=540022;
    /**支付失败*/
    public static final int EVEN_PAY_FAIL=540023;
    /**支付取消*/
    public static final int EVEN_PAY_CANCLE=540024;
    /**用户手动扣费*/
    public static final int EVEN_SUN_PAY_SUC=540025;
    /**用户兑换包月*/
    public static final int EVEN_EXCHANGE_VIP_SUC=540026;
    /**用户是否已经登录*/
    public static final int EVEN_LOGIN_STATE_UPDATE=540027;
    /**用户星书分享得到星币*/
    public static final int EVEN_DORVETRA_SHARE=540028;
    /**订阅-退订*/
    public static final int EVEN_SUN_UNSUBSCRIBE_SUC=540029;
    /**电视端通知手机充值*/
    public static final int EVEN_CONTROL_OTT_PAY=540030;
    /**电视端通知手机用户忙 播放完成了*/
    public static final int EVEN_CONTROL_OTT_PLAYEND=540031;
    /**开机*/
    public static final int EVEN_CONTROL_OTT_SYNC=540032;
    /**断开连接*/
    public static final int EVEN_CONTROL_OTT_DISCONNECT=540033;
    /**电视端收藏成功--刷新手机端收藏状态*/
    public static final int EVEN_UPDATE_COLLECT=540034;
    /** 分享得星币成功*/
    public static final int EVEN_DORVETRA_SHARE_SUCCESS=540035;
    /** 星书分享电视端收藏成功--刷新手机端收藏状态*/
    public static final int EVEN_TVXINGBOOK_SHARE_SUCCESS=540036;
    /** 换肤*/
    public static final int EVEN_CHANGE_SKIN_SUCCESS=540037;
    /** 微信登录 */
    public static final int EVEN_WEIXIN_LOGIN_CODE = 540038;
    /** 星书播放器里，升级会员的更新用户信息*/
    public static final int DORVETRA_PLAYER_UPDATE_USERINFO = 540025;

    /**
     * Optional text sent with the code; it stays null when the one-argument constructor is used.
     */
    private String message;
    /**
     * Any int is accepted here; nothing limits it to the constants above.
     */
    private int even;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Creates an event that carries only a code, with message left null.
     */
    public RxEven(int even){
        this.even=even;
    }

    /**
     * Creates an event with both a code and text, e.g. new RxEven(RxEven.EVEN_PAY_FAIL, text).
     */
    public RxEven(int even,String message){
        this.even=even;
        this.message=message;
    }

    public int getEven() {
        return even;
    }

    /**
     * The setters make the event mutable. RxBus hands the same posted object to every subscriber,
     * so a change made by one subscriber is seen by the others.
     */
    public void setEven(int even) {
        this.even = even;
    }
}
