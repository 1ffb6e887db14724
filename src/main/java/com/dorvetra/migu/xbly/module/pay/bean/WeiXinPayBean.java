package com.dorvetra.migu.xbly.module.pay.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer to a WeChat Pay order request: the fields PayReq needs.
 */
public class WeiXinPayBean extends ResponseBean<WeiXinPayBean.PayInfo> {
    public static class PayInfo {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageX. Removing the
         * annotation leaves packageX null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        /**
         * The getter's case differs from the field's. Gson maps by field name, so only noncestr
         * must match the JSON key.
         */
        public String getNonceStr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
