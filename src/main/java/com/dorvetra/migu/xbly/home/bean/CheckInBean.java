/*
 * Holds the response shared by PointApi.checkIn and UpgradeApi.getApkInfo. A result code and
 * message wrap a ResultEntity that carries update details, API and H5 hosts, launch-screen image
 * and link, an expiry time and a payment flag. Every member is a plain getter or setter with no
 * validation, so anything a response leaves out stays at its Java default.
 */
package com.dorvetra.migu.xbly.home.bean;

public class CheckInBean {

    /**
     * This is a primitive, so it reads 0 until it is set, while the String fields read null.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Stays null until it is set, so callers reading nested fields on a fresh bean get a
     * NullPointerException.
     */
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
     * Payload of the response. Every field is null, 0 or false until set, except separatelyPay.
     */
    public static class ResultEntity {

        /**
         * Held as an int, not a boolean. The code here gives no meaning to any particular value.
         */
        private int needUpdate;
        private String apkUrl;
        private String updateInfo;
        private String version;
        private String suberId;
        /**
         * Carries the same two host fields that HostBean holds.
         */
        private String apihost;
        private String h5host;
        private String launchImage;
        private String launchLink;
        /**
         * Stored as a long with no unit stated here. The getter and setter use this same spelling.
         */
        private long expreationTime;
        /**
         * Defaults to true, so an entity that is never given this value reports true.
         */
        private boolean separatelyPay = true;

        public boolean isSeparatelyPay() {
            return separatelyPay;
        }

        public void setSeparatelyPay(boolean separatelyPay) {
            this.separatelyPay = separatelyPay;
        }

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

        public String getH5host() {
            return h5host;
        }

        public void setH5host(String h5host) {
            this.h5host = h5host;
        }

        public String getApihost() {
            return apihost;
        }

        public void setApihost(String apihost) {
            this.apihost = apihost;
        }
    }
}
