/*
 * Holds one process-wide set of client settings: app id, app key, protocol, theme colour and logo,
 * alongside the host app's callbacks, a token processor and third-party login holders keyed by
 * type. Other code reaches it through getInstance() and reads whatever was last set.
 * notifyCurrentActivity forwards an authorization result to the top activity in ActivityStack.
 * unregisterCallBacks clears the callbacks and the login map. It leaves the app id, key and
 * display settings in place.
 */
package com.cmcc.migusso.sdk.common;

import com.cmcc.migusso.sdk.activity.ActivityStack;
import com.cmcc.migusso.sdk.activity.SsoBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客户端保存的数据：第三方SDK回调监听,AppID,AppKey ,皮肤 <br>
 * 敏感信息请设置为null
 */
public class MiguUI {

    /**
     * Created on first getInstance() call and kept for the life of the process, so any callback
     * stored here stays referenced until unregisterCallBacks clears it.
     */
    private static MiguUI instance = null;

    /* 客户的 AppID */
    private String appid;

    /* 客户的 AppKey */
    private String appkey;

    // 协议
    private int userProtocol;

    // 主题色
    private int themeColor;

    private int logo;

    // 多种第三方登录
    private Map<Integer, ThirdAuthnHolder> thirdAuthnMap;

    // 处理token,即CP处理token
    private TokenProcess tokenProcess;

    // 忘记密码回调函数
    private BoolCallBack findPwdCallBack;

    // 升级回调函数
    private BoolCallBack upgradeCallBack;

    private JSONCallBack visitorCallBack;

    // 修改密码的回调函数
    private ICallBack pwdSafeCallBack;

    private ICallBack cancelBack;

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public BoolCallBack getFindPwdCallBack() {
        return findPwdCallBack;
    }


    public void setFindPwdCallBack(BoolCallBack findPwdCallBack) {
        this.findPwdCallBack = findPwdCallBack;
    }

    public BoolCallBack getUpgradeCallBack() {
        return upgradeCallBack;
    }

    public void setUpgradeCallBack(BoolCallBack upgradeCallBack) {
        this.upgradeCallBack = upgradeCallBack;
    }

    /**
     * Lazily creates the single instance on first use; every later call returns that same object.
     */
    public static MiguUI getInstance() {
        if (instance == null) {
            instance = new MiguUI();
        }
        return instance;
    }

    /**
     * 获取客户的appid
     * @return 客户appid
     */
    public String getAppid() {
        return appid;
    }

    /**
     * 设置客户appid
     * @param appid 客户的appid
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    public int getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(int userProtocol) {
        this.userProtocol = userProtocol;
    }


    /**
     * Returns null until setThirdAuthn is first called, and null again after unregisterCallBacks.
     */
    public Map<Integer, ThirdAuthnHolder> getThirdEventProcessesMap() {
        return thirdAuthnMap;
    }

    public TokenProcess getTokenProcess() {
        return tokenProcess;
    }

    public void setTokenProcess(TokenProcess tokenProcess) {
        this.tokenProcess = tokenProcess;
    }

    /**
     * Creates the map on first use. A second call with the same type replaces the earlier holder:
     * two calls with type 1 leave one entry, holding the second listener.
     */
    public void setThirdAuthn(int type, ThirdEventListener listener) {
        if (thirdAuthnMap == null) {
            thirdAuthnMap = new HashMap<Integer, ThirdAuthnHolder>();
        }
        thirdAuthnMap.put(type, new ThirdAuthnHolder(type, listener));
    }

    /**
     * 当前activity处理授权返回结果
     */
    public void notifyCurrentActivity(JSONObject response){
        // The cast requires the current activity to be an SsoBaseActivity. If the stack has no
        // current activity, the response is dropped without error.
        SsoBaseActivity activity = (SsoBaseActivity) ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.handleAuthnResult(response);
        }
    }


    public JSONCallBack getVisitorCallBack() {
        return visitorCallBack;
    }


    public void setVisitorCallBack(JSONCallBack visitorCallBack) {
        this.visitorCallBack = visitorCallBack;
    }

    public ICallBack getPwdSafeCallBack() {
        return pwdSafeCallBack;
    }

    public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
        this.pwdSafeCallBack = pwdSafeCallBack;
    }

    /**
     * 注销后清除回调函数，释放activity
     */
    public void unregisterCallBacks(){
        // Nulls each callback so the singleton stops holding references into activities. The app
        // id, app key, protocol, theme colour and logo are not reset.
        setFindPwdCallBack(null);
        setTokenProcess(null);
        setPwdSafeCallBack(null);
        setVisitorCallBack(null);
        setUpgradeCallBack(null);
        setTokenProcess(null);
        setCancelBack(null);
        // Dropping the map means the next setThirdAuthn starts a new, empty one.
        thirdAuthnMap=null;
    }


    public ICallBack getCancelBack() {
        return cancelBack;
    }

    public void setCancelBack(ICallBack cancelBack) {
        this.cancelBack = cancelBack;
    }
}
