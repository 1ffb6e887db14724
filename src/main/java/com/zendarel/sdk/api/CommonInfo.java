package com.zendarel.sdk.api;

/**
 * Stand-in for the Migu sunshine-plan pay SDK: order data common to all items of one payment.
 */
public class CommonInfo {
    /**
     * The order id for the whole payment; each PayInfo carries its own.
     */
    private String orderId;
    /**
     * Amounts and codes stay text as the SDK takes them; nothing here parses them.
     */
    private String price;
    private String tel;
    private String cType;
    private boolean monthly;
    private String operType;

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

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    /**
     * The lower-case c in getcType and setcType keeps the bean property named cType.
     */
    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcType() {
        return cType;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOperType() {
        return operType;
    }
}
