/*
 * Holds one order-list response: a numeric result code, a message, and a result payload with VIP
 * data and a list of resources. Each class is a plain holder whose fields are read and written
 * through paired getters and setters. The two nested value classes also print all their fields
 * through toString.
 */
package com.bribeno.module.order.bean;

import com.bribeno.base.bean.ResourceListBean;

import java.util.List;

/**
 * 我的订单列表
 */
public class MyorderBean {

    /**
     * Stays 0, and the message stays null, until the matching setters run.
     */
    private int resultCode;
    private String resultMsg;

    /**
     * Null until setResult runs; getResult returns it without any fallback.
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

    /**
     * Read back unchanged; this class gives no meaning to particular codes.
     */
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
     * Payload of the response; either part is null if it was never set.
     */
    public static class ResultEntity {

        private VipDataEntity vipData;

        /**
         * Elements are ResourceListBean, the same type OrderAdapter shows, so this list can be
         * passed to its setData or appendData.
         */
        private List<ResourceListBean> resList;

        public void setVipData(VipDataEntity vipData) {
            this.vipData = vipData;
        }

        public void setResList(List<ResourceListBean> resList) {
            this.resList = resList;
        }

        public VipDataEntity getVipData() {
            return vipData;
        }

        public List<ResourceListBean> getResList() {
            return resList;
        }

        /**
         * VIP details carried next to the resource list. Numeric fields default to 0 and strings
         * to null.
         */
        public static class VipDataEntity {
            private long vipExpiryTime;
            private String imgUrl;
            private String orid;
            private int resType;
            private int vipType;

            /**
             * String fields are wrapped in single quotes and numbers are printed bare; unset
             * strings show as null.
             */
            @Override
            public String toString() {
                return "VipDataEntity{" +
                        "vipExpiryTime=" + vipExpiryTime +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", orid='" + orid + '\'' +
                        ", resType=" + resType +
                        ", vipType=" + vipType +
                        '}';
            }

            /**
             * The expiry-time and VIP-type accessors are spelled with a lowercase v after get and
             * set, and callers must use those exact names.
             */
            public void setvipExpiryTime(long vipExpiryTime) {
                this.vipExpiryTime = vipExpiryTime;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setOrid(String orid) {
                this.orid = orid;
            }

            public void setResType(int resType) {
                this.resType = resType;
            }

            public void setvipType(int vipType) {
                this.vipType = vipType;
            }

            /**
             * Returns 0 until setvipExpiryTime is called.
             */
            public long getvipExpiryTime() {
                return vipExpiryTime;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getOrid() {
                return orid;
            }

            public int getResType() {
                return resType;
            }

            public int getvipType() {
                return vipType;
            }
        }

        /**
         * Flat description of one resource entry: author, text, link and thumbnail strings, plus
         * duration, time, type, flag, click count and price numbers.
         */
        public static class ResListEntity {
            private String authorName;
            private String authorTitle;
            private String brief;
            private int duration;
            private String link;
            /**
             * Modify time and click count are long; the other numeric fields are int.
             */
            private long modifyTime;
            private String orid;
            private int resType;
            private String thumb;
            private String title;
            private int vipFlag;
            private long clickNum;
            private int vprice;

            /**
             * Lists all thirteen fields in declaration order, quoting the strings.
             */
            @Override
            public String toString() {
                return "ResListEntity{" +
                        "authorName='" + authorName + '\'' +
                        ", authorTitle='" + authorTitle + '\'' +
                        ", brief='" + brief + '\'' +
                        ", duration=" + duration +
                        ", link='" + link + '\'' +
                        ", modifyTime=" + modifyTime +
                        ", orid='" + orid + '\'' +
                        ", resType=" + resType +
                        ", thumb='" + thumb + '\'' +
                        ", title='" + title + '\'' +
                        ", vipFlag=" + vipFlag +
                        ", clickNum=" + clickNum +
                        ", vprice=" + vprice +
                        '}';
            }

            /**
             * Setters store values unchanged without validation; a null string is kept as null.
             */
            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setAuthorTitle(String authorTitle) {
                this.authorTitle = authorTitle;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setModifyTime(long modifyTime) {
                this.modifyTime = modifyTime;
            }

            public void setOrid(String orid) {
                this.orid = orid;
            }

            public void setResType(int resType) {
                this.resType = resType;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVipFlag(int vipFlag) {
                this.vipFlag = vipFlag;
            }

            public void setClickNum(long clickNum) {
                this.clickNum = clickNum;
            }

            public void setVprice(int vprice) {
                this.vprice = vprice;
            }

            /**
             * Getters return the stored values as they are, so unset strings come back null and
             * numbers come back 0.
             */
            public String getAuthorName() {
                return authorName;
            }

            public String getAuthorTitle() {
                return authorTitle;
            }

            public String getBrief() {
                return brief;
            }

            public int getDuration() {
                return duration;
            }

            public String getLink() {
                return link;
            }

            public long getModifyTime() {
                return modifyTime;
            }

            public String getOrid() {
                return orid;
            }

            public int getResType() {
                return resType;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the flag exactly as set; this class gives it no meaning beyond storage.
             */
            public int getVipFlag() {
                return vipFlag;
            }

            public long getClickNum() {
                return clickNum;
            }

            public int getVprice() {
                return vprice;
            }

        }
    }
}
