/*
 * Turns the values set on it into the two request objects of the external pay SDK, a CommonInfo
 * and a PayInfo, and wraps the PayInfo in a one-element array. A caller first sets the order,
 * price, type and code fields, then calls init(), then reads the results through getmCommonInfo,
 * getmPayInfo and getmPayInfos. init copies the current values, so a setter called after init
 * changes nothing in the objects it built until init runs again. resType chooses which codes go
 * into the request: 288 takes the product and service branch, and any other value takes the
 * content branch.
 */
package com.bribeno.migu.bean;

import android.util.Log;

import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.PayInfo;
import com.dorvetra.common.AppServices;
import com.bribeno.migu.sdk.MiguTracker;

public class SunPayBean {

    public static final String TAG = "SunPayBean";

    protected String orderNo = "";
    protected String cpId = "";
    protected String spCode = "";
    protected String contentId = "";
    protected String productId = "";
    protected String servCode = "";
    /**
     * Starts empty; init() fills it from the pay helper only if it is still null or empty.
     */
    protected String payTel = "";


    protected CommonInfo mCommonInfo;
    protected PayInfo mPayInfo;
    /**
     * Null until init() runs; after that it holds exactly one element, the mPayInfo built by the
     * same call.
     */
    protected PayInfo mPayInfos[];

    /**
     * Stored and returned only; init() and the two builders never read it.
     */
    protected PayBean payBean;
    private int resType;
    private int price;
    private String operType;
    /**
     * Used twice: as the CommonInfo cType and as the PayInfo vasType.
     */
    private String cType;
    private boolean isMonthly;

    /**
     * Each call builds fresh objects and replaces the previous ones. The phone fallback runs
     * before initCommonInfo so that CommonInfo gets the resolved number, and it assigns the field
     * directly, so MiguTracker.payTel is not updated on this path.
     */
    public void init() {
        if (payTel == null || payTel.isEmpty()) {
            payTel = AppServices.payHelper.getPayMsisdn();
        }

        initCommonInfo();
        initPayInfo();

        // The array must be built after initPayInfo, because it captures the mPayInfo reference
        // that exists at this moment.
        mPayInfos = new PayInfo[1];
        mPayInfos[0] = mPayInfo;
    }

    private void initCommonInfo() {
        mCommonInfo = new CommonInfo();
        //订单号
        mCommonInfo.setOrderId(orderNo);
        //价格
        mCommonInfo.setPrice(String.valueOf(price));
        //手机号
        mCommonInfo.setTel(payTel);
        mCommonInfo.setcType(cType);
        // Monthly and operation type are copied only in the 288 branch; otherwise they stay at
        // whatever defaults CommonInfo has.
        if (resType == 288) {
            //是否包月
            mCommonInfo.setMonthly(isMonthly);
            //运营类型
            mCommonInfo.setOperType(operType);
        }

        Log.i("cjp", "commonInfo    " +
                "info,   orderId = " + mCommonInfo.getOrderId() + "   price = " +
                mCommonInfo.getPrice() + "    payTel = " + mCommonInfo.getTel() + "  cType = "
                + mCommonInfo.getcType() + "   OperType = " + mCommonInfo.getOperType());
    }

    private void initPayInfo() {
        mPayInfo = new PayInfo();
        //订单号
        mPayInfo.setOrderId(orderNo);
        //价格
        mPayInfo.setPrice(String.valueOf(price));
        // 渠道编号
        mPayInfo.setChannelId("J0020082");
        // CP编码
        mPayInfo.setCpId(cpId);

        // For resType 288, productId and servCode are used and the order type is "206". For any
        // other value, contentId is used and the order type is "201". spCode is set in both
        // branches.
        if (resType == 288) {
            //产品编码
            mPayInfo.setProductId(productId);
            //业务编码
            mPayInfo.setServCode(servCode);
            //订单类型
            mPayInfo.setOrderType("206");
            //报价点编码
            mPayInfo.setSpCode(spCode);
        } else {
            //内容编码
            mPayInfo.setContentId(contentId);
            //订单类型
            mPayInfo.setOrderType("201");
            //报价点编码
            mPayInfo.setSpCode(spCode);
        }

        //业务类型
        mPayInfo.setVasType(cType);
        // Reads the values back from the built PayInfo rather than from this object's fields, so
        // the log shows exactly what was stored.
        Log.i("cjp", "payInfo   ," +
                "   orderId = " + mPayInfo.getOrderId() + "    price  = " + mPayInfo.getPrice() +
                "   servCode = " + mPayInfo.getServCode() + "    channelId  = " + mPayInfo.getChannelId() + "  cpId  = " + mPayInfo.getCpId()
                + "     productId = " + mPayInfo.getProductId() + "   contentId = " + mPayInfo.getContentId() + "  vasType = " + mPayInfo.getVasType()
                + "   orderType  = " + mPayInfo.getOrderType() + "   spCode = " + mPayInfo.getSpCode());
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

    public void setIsMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public String getPayTel() {
        return payTel;
    }

    /**
     * Also writes the number into the static MiguTracker.payTel, so one call updates both this
     * object and the shared tracker value.
     */
    public void setPayTel(String payTel) {
        this.payTel = payTel;
        MiguTracker.payTel = payTel;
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
