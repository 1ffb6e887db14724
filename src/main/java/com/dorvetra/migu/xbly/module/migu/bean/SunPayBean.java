/*
 * Gathers the order, price, partner and product codes for one payment and turns them into the
 * SDK's CommonInfo and PayInfo objects. Callers fill the fields through setters and then call
 * init(). init() takes the phone number from the current user if none was set, builds mCommonInfo
 * and mPayInfo, and wraps mPayInfo in the one-element mPayInfos array. Until init() runs, the
 * getters return null for all three. resType decides which codes go out: 288 sends productId and
 * servCode, and any other value sends contentId. setPayTel also writes the number into the static
 * MiguPayManager.userMdn, which is shared beyond this object.
 */
package com.dorvetra.migu.xbly.module.migu.bean;

import android.util.Log;

import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.PayInfo;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.user.UserManager;

/**
 * 实体
 *
 */
public class SunPayBean {

    /**
     * 日志TAG
     */
    public static final String TAG = "SunPayBean";

    /**
     * 渠道类型, 同时作为vasType
     */
    private String cType;
    /**
     * 月包类型
     */
    private boolean isMonthly;
    /**
     * ***************************************************************************************************
     * init()后生成的支付信息
     */
    protected CommonInfo mCommonInfo;
    protected PayInfo mPayInfo;
    /**
     * After init() this array always has length 1 and holds the same reference as mPayInfo.
     */
    protected PayInfo[] mPayInfos;
    /**
     * 操作类型
     */
    private String operType;
    /**
     * 相关购买信息
     */
    protected PayBean payBean;
    /**
     * 收费计费金额
     */
    private int price;
    /**
     * 资源类型, 与PayBean的收费方式匹配
     */
    private int resType;
    /*
     * 订单号
     */
    protected String orderNo = "";
    /*
     * 合作伙伴编码
     */
    protected String cpId = "";
    /*
     * SP的代码
     */
    protected String spCode = "";
    /*
     * 内容ID, 非月包使用
     */
    protected String contentId = "";
    /*
     * SP产品编号, 月包使用
     */
    protected String productId = "";
    /*
     * 业务代码, 月包使用
     */
    protected String servCode = "";
    /*
     * 支付手机号码
     */
    protected String payTel = "";

    /**
     * Must run after all setters, since both builders read the fields at call time. Later setter
     * calls do not change the built objects unless init() is called again, and each call replaces
     * all three built objects.
     */
    public void init() {
        /*
         * 没有手机号时从当前用户信息获取
         */
        if (payTel == null || payTel.isEmpty()) {
            // Taken from the user currently held in the user LiveData. A number that is already
            // set is kept, even one made only of spaces, because isEmpty does not trim.
            payTel = UserManager.getInstance().getUserLiveData().getValue().getMdn();
        }

        initCommonInfo();
        initPayInfo();
        mPayInfos = new PayInfo[1];
        mPayInfos[0] = mPayInfo;

    }

    private void initCommonInfo() {
        mCommonInfo = new CommonInfo();
        mCommonInfo.setOrderId(orderNo);
        // The int price is sent as its decimal string, so 600 becomes "600".
        mCommonInfo.setPrice(String.valueOf(price));
        mCommonInfo.setTel(payTel);
        mCommonInfo.setcType(cType);
        // For any other resType, the monthly flag and operType are left unset on CommonInfo.
        // isMonthly and operType therefore reach the SDK only when resType is 288.
        if (resType == 288) {  //商品包
            mCommonInfo.setMonthly(isMonthly);
            mCommonInfo.setOperType(operType);
        }

        Log.i("SunPay", "commonInfo    info," +
                "   orderId = " + mCommonInfo.getOrderId() +
                "   price = " + mCommonInfo.getPrice() +
                "    payTel = " + mCommonInfo.getTel() +
                "  cType = " + mCommonInfo.getcType() +
                "   OperType = " + mCommonInfo.getOperType());
    }

    private void initPayInfo() {
        mPayInfo = new PayInfo();
        mPayInfo.setOrderId(orderNo);
        mPayInfo.setPrice(String.valueOf(price));
        // The channel ID is a fixed constant, the same for every order built here.
        mPayInfo.setChannelId("J0020082");
        mPayInfo.setCpId(cpId);
        // Uses the same resType test as initCommonInfo, so both objects agree on the order kind.
        // spCode is sent in both branches.
        if (resType == 288) {  //商品包
            mPayInfo.setProductId(productId);
            mPayInfo.setServCode(servCode);
            mPayInfo.setOrderType("206");   //商品包
            mPayInfo.setSpCode(spCode);
        } else {
            mPayInfo.setContentId(contentId);
            mPayInfo.setOrderType("201");   //资源包
            mPayInfo.setSpCode(spCode);
        }
        // cType feeds both CommonInfo's cType and PayInfo's vasType, so one setter changes both.
        mPayInfo.setVasType(cType);

        Log.i("SunPay", "payInfo   ," +
                "   orderId = " + mPayInfo.getOrderId() +
                "    price  = " + mPayInfo.getPrice() +
                "   servCode = " + mPayInfo.getServCode() +
                "    channelId  = " + mPayInfo.getChannelId() +
                "  cpId  = " + mPayInfo.getCpId() +
                "     productId = " + mPayInfo.getProductId() +
                "   contentId = " + mPayInfo.getContentId() +
                "  vasType = " + mPayInfo.getVasType() +
                "   orderType  = " + mPayInfo.getOrderType() +
                "   spCode = " + mPayInfo.getSpCode());

    }

    public CommonInfo getmCommonInfo() {
        return mCommonInfo;
    }

    public void setmCommonInfo(CommonInfo mCommonInfo) {
        this.mCommonInfo = mCommonInfo;
    }

    public PayInfo getmPayInfo() {
        return mPayInfo;
    }

    public void setmPayInfo(PayInfo mPayInfo) {
        this.mPayInfo = mPayInfo;
    }

    public PayInfo[] getmPayInfos() {
        return mPayInfos;
    }

    public void setmPayInfos(PayInfo[] mPayInfos) {
        this.mPayInfos = mPayInfos;
    }

    public PayBean getPayBean() {
        return payBean;
    }

    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public boolean getIsMonthly() {
        return isMonthly;
    }

    public void setIsMonthly(boolean isMonthly) {
        this.isMonthly = isMonthly;
    }

    public String getPayTel() {
        return payTel;
    }

    /**
     * Besides setting the field, this updates the static MiguPayManager.userMdn, so that class
     * sees the last number set on any SunPayBean. Setting a non-empty number here also stops
     * init() from falling back to the current user's number.
     */
    public void setPayTel(String payTel) {
        this.payTel = payTel;

        MiguPayManager.userMdn = payTel;
    }

    public String getServCode() {
        return servCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
