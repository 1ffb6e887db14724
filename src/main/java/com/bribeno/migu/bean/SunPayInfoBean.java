/*
 * Carries one payment's details (order and trade numbers, price, codes, phone, monthly flag and
 * operation type) as a plain holder with no logic. Its field set matches SunPayBean's inputs plus
 * cpparam and tradeNo. No field has an initializer, so unset strings are null and price is 0.
 * toString prints every field, which makes it usable for logging.
 */
package com.bribeno.migu.bean;

public class SunPayInfoBean {

    private String orderId;
    private int price;
    private String spCode;
    private String tel;
    private String productId;
    private String servCode;
    private String cpId;
    /**
     * Exposed through getIsMonthly and setIsMonthly rather than the usual is-prefix form, matching
     * the accessor names SunPayBean uses.
     */
    private boolean isMonthly;
    private String cType;
    private String cpparam;
    private String operType;
    private String contentId;
    private String tradeNo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServCode() {
        return servCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public boolean getIsMonthly() {
        return isMonthly;
    }

    public void setIsMonthly(boolean monthly) {
        this.isMonthly = monthly;
    }

    /**
     * Named getCType and setCType with a capital C, while SunPayBean names its accessors getcType
     * and setcType.
     */
    public String getCType() {
        return cType;
    }

    public void setCType(String CType) {
        this.cType = CType;
    }

    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    @Override
    public String toString() {
        // Unlike the other value fields, isMonthly is wrapped in quotes even though it is a
        // boolean, so it prints as isMonthly='true'; price stays unquoted.
        return "SunPayInfoBean{" +
                "orderId='" + orderId + '\'' +
                ", price=" + price +
                ", spCode='" + spCode + '\'' +
                ", tel='" + tel + '\'' +
                ", productId='" + productId + '\'' +
                ", servCode='" + servCode + '\'' +
                ", cpId='" + cpId + '\'' +
                ", isMonthly='" + isMonthly + '\'' +
                ", cType='" + cType + '\'' +
                ", cpparam='" + cpparam + '\'' +
                ", operType='" + operType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                '}';
    }
}
