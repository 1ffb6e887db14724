/*
 * Holds a check-in reply: a result code and message, plus a nested result carrying version and
 * update data, a launch image and link, a separate-payment flag and an expiry time. There are no
 * @SerializedName annotations, so any reflective mapper matches JSON keys to the field names as
 * spelled, including expreationTime.
 */
package com.bribeno.module.user.bean;

public class CheckInBean {

    private int resultCode;
    private String resultMsg;
    private ResultEntity result;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * As a static nested class it has no link to an outer CheckInBean and can be created on its
     * own.
     */
    public static class ResultEntity {

        private String suberId;
        private String version;
        private String launchImage;
        private String launchLink;
        /**
         * This starts as true, so a result that never sets it reports true. Only
         * setSeparatelyPay(false) turns it off.
         */
        private boolean separatelyPay = true;
        public boolean isSeparatelyPay() {
            return separatelyPay;
        }

        public void setSeparatelyPay(boolean separatelyPay) {
            this.separatelyPay = separatelyPay;
        }

        /**
         * Like every unset number here, it is 0 until assigned. The code gives that zero no
         * special meaning.
         */
        private long expreationTime;

        public long getExpreationTime() {
            return expreationTime;
        }

        public void setExpreationTime(long expreationTime) {
            this.expreationTime = expreationTime;
        }

        public String getLaunchImage() {
            return launchImage;
        }

        public void setLaunchImage(String launchImage) {
            this.launchImage = launchImage;
        }

        public String getLaunchLink() {
            return launchLink;
        }

        public void setLaunchLink(String launchLink) {
            this.launchLink = launchLink;
        }

        private String updateInfo;
        /**
         * This is an int that defaults to 0. The class only stores it and does not interpret its
         * values.
         */
        private int needUpdate;
        private String apkUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setSuberId(String suberId) {
            this.suberId = suberId;
        }

        public void setNeedUpdate(int needUpdate) {
            this.needUpdate = needUpdate;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }

        public String getSuberId() {
            return suberId;
        }

        public int getNeedUpdate() {
            return needUpdate;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }
    }
}
