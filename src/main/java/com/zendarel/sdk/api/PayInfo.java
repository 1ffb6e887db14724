package com.zendarel.sdk.api;

/**
 * Stand-in for the Migu sunshine-plan pay SDK: one item of a payment.
 */
public class PayInfo {
    /**
     * One PayInfo per item of a payment. queryPolicy takes them as an array together with the
     * shared CommonInfo.
     */
    private String orderId;
    /**
     * Kept as text, the same as CommonInfo's price; nothing here converts it.
     */
    private String price;
    private String channelId;
    private String cpId;
    private String productId;
    private String servCode;
    private String orderType;
    private String spCode;
    private String contentId;
    private String vasType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public String getServCode() {
        return servCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setVasType(String vasType) {
        this.vasType = vasType;
    }

    public String getVasType() {
        return vasType;
    }
}
