/*
 * Gson model of a hot-search response: a result code, a message, and a list of items that each
 * hold a display string and a value. The @SerializedName keys match the field names, so the JSON
 * keys stay fixed even if the fields are renamed. Setters and getters only store and return the
 * parsed values.
 */
package com.bribeno.module.search.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHotBean {

    @SerializedName(value = "result")
    private List<HotBean> result;

    @SerializedName(value = "resultCode")
    private int resultCode;

    @SerializedName(value = "resultMsg")
    private String resultMsg;

    @Override
    public String toString() {
        return "SearchHotBean{" +
                "result=" + result +
                ", resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }

    public void setResult(List<HotBean> result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<HotBean> getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * This is a non-static inner class, so building one from Java needs an enclosing SearchHotBean
     * instance. Each item pairs the text to show (itemStr) with its value (itemValue).
     */
    public class HotBean{

        @SerializedName(value = "itemStr")
        private String itemStr;

        @SerializedName(value = "itemValue")
        private String itemValue ;

        @Override
        public String toString() {
            return "HotBean{" +
                    "itemValue='" + itemValue + '\'' +
                    ", itemStr='" + itemStr + '\'' +
                    '}';
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }

        public void setItemStr(String itemStr) {
            this.itemStr = itemStr;
        }

        public String getItemValue() {
            return itemValue;
        }

        public String getItemStr() {
            return itemStr;
        }
    }
}
