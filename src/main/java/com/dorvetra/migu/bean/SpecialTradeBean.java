/*
 * Gson model of a JSON reply with "msg", "code" and a nested "data" object that carries the order
 * fields. The getters and setters only read and write the fields that Gson fills.
 */
package com.dorvetra.migu.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialTradeBean {

    @SerializedName("msg")
    private String msg;
    /**
     * code is a String, so callers must compare it as text rather than as a number.
     */
    @SerializedName("code")
    private String code;
    /**
     * Gson leaves a field null when its key is missing from the JSON, so getData() can return null
     * and callers must check for it.
     */
    @SerializedName("data")
    private DataEntity data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * DataEntity is an inner class rather than a static nested one. Creating one by hand in Java
     * therefore needs an enclosing instance, as in outer.new DataEntity().
     */
    public class DataEntity {

        /**
         * Every value is kept as a String, including price and isMonthly. Callers convert these
         * themselves, and a conversion can fail on text that is not a number.
         */
        @SerializedName("servCode")
        private String servCode;
        @SerializedName("productId")
        private String productId;
        @SerializedName("isMonthly")
        private String isMonthly;
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("cType")
        private String cType;
        @SerializedName("cpId")
        private String cpId;
        @SerializedName("price")
        private String price;
        @SerializedName("tel")
        private String tel;
        @SerializedName("operType")
        private String operType;
        @SerializedName("spCode")
        private String spCode;
        @SerializedName("cpparam")
        private String cpparam;

        public void setServCode(String servCode) {
            this.servCode = servCode;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setIsMonthly(String isMonthly) {
            this.isMonthly = isMonthly;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * The setter and getter for cType are spelled setCType and getCType.
         */
        public void setCType(String cType) {
            this.cType = cType;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setOperType(String operType) {
            this.operType = operType;
        }

        public void setSpCode(String spCode) {
            this.spCode = spCode;
        }

        public void setCpparam(String cpparam) {
            this.cpparam = cpparam;
        }

        public String getServCode() {
            return servCode;
        }

        public String getProductId() {
            return productId;
        }

        public String getIsMonthly() {
            return isMonthly;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCType() {
            return cType;
        }

        public String getCpId() {
            return cpId;
        }

        public String getPrice() {
            return price;
        }

        public String getTel() {
            return tel;
        }

        public String getOperType() {
            return operType;
        }

        public String getSpCode() {
            return spCode;
        }

        public String getCpparam() {
            return cpparam;
        }
    }
}
