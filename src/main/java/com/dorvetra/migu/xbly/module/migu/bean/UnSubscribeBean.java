/*
 * Carries the details of one unsubscribe record: pay type, fee, order number, CP and product
 * codes, operation code, SP service code, SP code, channel, settlement date and CP pass-through
 * parameter. Every field is a public String initialised to empty. Each can be read or written
 * directly as well as through its paired getter and setter.
 */
package com.dorvetra.migu.xbly.module.migu.bean;

public class UnSubscribeBean {

    /**
     * 日志TAG
     */
    public static final String TAG = "UnSubscribeBean";
    /**
     * 支付类型
     */
    public String payType = "";
    /**
     * 计费金额
     */
    public String fee = "";
    /**
     * 订单号
     */
    public String orderId = "";
    /**
     * CP编号
     */
    public String cpID = "";
    /**
     * 操作码
     */
    public String operCode = "";
    /**
     * SP业务代码
     */
    public String spServCode = "";
    /**
     * 产品编码
     */
    public String productID = "";
    /**
     * SP代码
     */
    public String spCode = "";
    /**
     * 计费渠道
     */
    public String channelID = "";
    /**
     * 结算日期
     */
    public String settleDate = "";
    /*
     * CP透传参数
     */
    public String cpParam = "";

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The fee comes back as the String it was set to. Unlike PayBean's int price, nothing here
     * parses or checks it.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpID() {
        return cpID;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public String getSpServCode() {
        return spServCode;
    }

    public void setSpServCode(String spServCode) {
        this.spServCode = spServCode;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    /**
     * settleDate is kept as an unparsed string, and no format is enforced here.
     */
    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    /**
     * Unlike SunPayBean, which sets a fixed channel ID when building PayInfo, this bean only
     * stores whatever channel ID it is given.
     */
    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getCpParam() {
        return cpParam;
    }

    public void setCpParam(String cpParam) {
        this.cpParam = cpParam;
    }
}
