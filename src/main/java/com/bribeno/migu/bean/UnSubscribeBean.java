/*
 * Holds the details of one unsubscribe request (pay type, fee, order id, codes, settle date and a
 * cp parameter) as strings that start as empty text. The fields are public and also have getters
 * and setters, so they can be changed either directly or through the accessors, with the same
 * result. There is no checking: fee and settleDate are free text, not parsed numbers or dates.
 */
package com.bribeno.migu.bean;

public class UnSubscribeBean {
    public static final String TAG = "UnSubscribeBean";

    /**
     * Every field starts as "" rather than null, so a getter called before any set returns empty
     * text.
     */
    public String payType = "";
    public String fee = "";
    public String orderId = "";
    public String cpID = "";
    public String operCode = "";
    public String spServCode = "";
    public String productID = "";
    public String spCode = "";
    /**
     * Declared after spCode but exposed through accessors placed after getSettleDate; the order of
     * declarations has no effect on behaviour.
     */
    public String channelID = "";
    public String settleDate = "";
    public String cpParam = "";


    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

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

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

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
