/*
 * Plain mutable record of one payment's details: channel type, content, partner, product and SP
 * codes, monthly flag, operation type, order and trade numbers, integer price and phone number. It
 * has no logic beyond getters, setters and toString. Unlike SunPayBean, its string fields start as
 * null rather than empty.
 */
package com.dorvetra.migu.xbly.module.migu.bean;

public class SunPayInfoBean {
    private String cType;                    //支付渠道
    private String contentId;                //内容ID
    private String cpId;                    //内容提供商ID
    private String cpparam;                    //合作伙伴的私有信息
    /**
     * Defaults to false, so an object whose flag was never set reads as not monthly.
     */
    private boolean isMonthly;                //月包类型 true 包月
    private String operType;                //操作类型
    private String orderId;                    //订单号
    /**
     * Held as an int with default 0, and nothing here checks for negative values.
     */
    private int price;                        //收费计费金额
    private String productId;                //产品ID
    private String servCode;
    private String spCode;                    //阳光计划分配的SPCode
    private String tel;                        //用户手机号码
    private String tradeNo;                 //交易号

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

    public void setIsMonthly(boolean isMonthly) {
        this.isMonthly = isMonthly;
    }

    /**
     * These accessors spell CType with a capital C, unlike SunPayBean's getcType/setcType, so code
     * that maps between the two beans needs the right spelling.
     */
    public String getCType() {
        return cType;
    }

    public void setCType(String cType) {
        this.cType = cType;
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

    /**
     * Fields print in a different order from their declaration, starting with orderId. Unset
     * strings print as null, and the boolean is wrapped in quotes like the strings, for example
     * isMonthly='true'. The output includes the phone number and trade number as given.
     */
    @Override
    public String toString() {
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
