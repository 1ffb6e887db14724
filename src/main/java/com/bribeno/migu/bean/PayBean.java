/*
 * Holds one purchasable item: its resource type, id string, name, integer price, thumbnail, order
 * id, operation type and phone number. It is Serializable, so an instance can be written through
 * standard Java serialization or placed in an Android Intent or Bundle as a Serializable extra.
 * Strings start as empty text and numbers as 0, so an unset field reads as "" rather than null.
 */
package com.bribeno.migu.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    public static final String TAG = "PayBean";


    private int resType = 0;
    private String orid = "";
    private String name = "";
    private int price = 0;
    private String thumb = "";
    /**
     * Protected rather than private, so subclasses and classes in the same package can write it
     * directly without going through setOrderId.
     */
    protected String orderId = "";

    private String operType = "";

    private String tel = "";

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Quotes the string fields and leaves the two int fields, resType and price, unquoted.
        return "PayBean{" +
                "resType=" + resType +
                ", orid='" + orid + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", thumb='" + thumb + '\'' +
                ", orderId='" + orderId + '\'' +
                ", operType='" + operType + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }
}
