/*
 * Turns the string map returned after an Alipay app payment into typed values. The constructor
 * copies the resultStatus, result and memo entries, then parses result as JSON with Gson into
 * ResultInfo. Its nested Alipay_trade_app_pay_responseEntity receives the trade fields through
 * their @SerializedName keys. Callers read status and memo as strings and the parsed trade data
 * through getResultInfo, and toJson on the entity turns the trade data back into a JSON string.
 */
package com.bribeno.pay.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Ali支付充值结果说明
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;
    private ResultInfo resultInfo;

    /**
     * A null map leaves every field null. Only the three named keys are copied and any others are
     * ignored; a missing key leaves its field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
            // Gson.fromJson returns null for a null string, so without a result entry resultInfo
            // is null; a result that is not valid JSON makes it throw, and the constructor fails.
            Gson gson = new Gson();
            resultInfo = gson.fromJson(result, ResultInfo.class);
        }
    }

    /**
     * resultInfo is printed with Object's default toString, since ResultInfo does not override it.
     */
    @Override
    public String toString() {
        return "AliPayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", resultInfo=" + resultInfo +
                '}';
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    public ResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * Replaces the value parsed in the constructor; getResultInfo returns whatever is held,
     * possibly null.
     */
    public void setResultInfo(ResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Mirrors the parsed result JSON: the response object plus sign and sign_type; keys absent
     * from the JSON leave their fields null.
     */
    public class ResultInfo {
        @SerializedName("alipay_trade_app_pay_response")
        private Alipay_trade_app_pay_responseEntity alipay_trade_app_pay_response;
        @SerializedName("sign")
        private String sign;
        @SerializedName("sign_type")
        private String sign_type;

        public void setAlipay_trade_app_pay_response(Alipay_trade_app_pay_responseEntity alipay_trade_app_pay_response) {
            this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public Alipay_trade_app_pay_responseEntity getAlipay_trade_app_pay_response() {
            return alipay_trade_app_pay_response;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        /**
         * Every trade field, amounts included, is kept as the string received, so total_amount
         * stays text rather than a number.
         */
        public class Alipay_trade_app_pay_responseEntity {
            @SerializedName("code")
            private String code;
            @SerializedName("msg")
            private String msg;

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setCharset(String charset) {
                this.charset = charset;
            }

            @SerializedName("app_id")
            private String app_id;
            @SerializedName("charset")
            private String charset;
            @SerializedName("out_trade_no")
            private String out_trade_no;
            @SerializedName("total_amount")
            private String total_amount;
            @SerializedName("trade_no")
            private String trade_no;
            @SerializedName("seller_id")
            private String seller_id;
            @SerializedName("timestamp")
            private String timestamp;

            public void setCode(String code) {
                this.code = code;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getMsg() {
                return msg;
            }

            public String getCharset() {
                return charset;
            }

            public String getCode() {
                return code;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public String getApp_id() {
                return app_id;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public String getTimestamp() {
                return timestamp;
            }

            /**
             * Writes the fields in a fixed key order and writes app_id twice, under app_id and
             * auth_app_id. Values go between quotes as they are, so a null field appears as
             * "code":"null"; sign and sign_type from ResultInfo are not included.
             */
            public String toJson() {
                return "{\"code\":\""+this.code+"\",\"msg\":\""+msg+"\",\"app_id\":\""+app_id+"\",\"auth_app_id\":\""+app_id+"\"," +
                        "\"charset\":\""+charset+"\",\"timestamp\":\""+timestamp+"\",\"total_amount\":\""+total_amount+"\",\"trade_no\":\""+
                        trade_no+"\",\"seller_id\":\""+seller_id+"\",\"out_trade_no\":\""+out_trade_no+"\"}";
            }

            /**
             * Lists the same fields as toJson, in another order and without auth_app_id, for
             * reading rather than parsing.
             */
            @Override
            public String toString() {
                return "{" +
                        "msg='" + msg + '\'' +
                        ", charset='" + charset + '\'' +
                        ", code='" + code + '\'' +
                        ", out_trade_no='" + out_trade_no + '\'' +
                        ", total_amount='" + total_amount + '\'' +
                        ", trade_no='" + trade_no + '\'' +
                        ", app_id='" + app_id + '\'' +
                        ", seller_id='" + seller_id + '\'' +
                        ", timestamp='" + timestamp + '\'' +
                        '}';
            }
        }
    }
}
