/*
 * Holds a result code, a result message and a list of ResultEntity items, using plain setters and
 * getters that do no checks or conversion. The getters return the stored references unchanged, so
 * a list passed to setResult is shared with whoever reads it through getResult. Primitive fields
 * read 0 and reference fields read null until their setter is called.
 */
package com.bribeno.player.dorvetra.bean;

import java.util.List;

public class RecommendBean {

    /**
     * Stays 0 unless setResultCode is called, so an unset code can't be told apart from an
     * explicit 0.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Null until setResult is called; nothing here replaces a null with an empty list.
     */
    private List<ResultEntity> result;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Returns the same list instance that was set, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One item of the result list: a flat record of numbers and strings with a getter and a setter
     * for each field. No field is checked against another, so values such as minAge and maxAge are
     * stored exactly as given, even if minAge is larger.
     */
    public static class ResultEntity {

        /**
         * The int fields below default to 0 when their setter is never called, so a missing value
         * reads the same as a stored 0.
         */
        private int maxAge;
        private int minAge;
        private String miName;
        private int price;
        private int vprice;
        private int vipFlag;
        private String vipOrid;
        private int vipVprice;
        private int vipPrice;
        private int resType;
        private int isFree;
        private int clientType;
        /**
         * The only long field; getModifyTime and setModifyTime use long, so values beyond the int
         * range are kept whole.
         */
        private long modifyTime;
        private int clickNum;
        /**
         * The String fields from here down default to null, and their getters return null until
         * the matching setter runs.
         */
        private String thumb;
        private String orid;
        private String title;
        private String tag;
        private String brief;
        private String detailImg;
        private String link;

        /**
         * getLink and setLink are declared first but behave like every other accessor pair here: a
         * direct read or write of the field.
         */
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }

        public void setMiName(String miName) {
            this.miName = miName;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setVprice(int vprice) {
            this.vprice = vprice;
        }

        public void setVipFlag(int vipFlag) {
            this.vipFlag = vipFlag;
        }

        public void setVipOrid(String vipOrid) {
            this.vipOrid = vipOrid;
        }

        public void setVipVprice(int vipVprice) {
            this.vipVprice = vipVprice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setOrid(String orid) {
            this.orid = orid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setDetailImg(String detailImg) {
            this.detailImg = detailImg;
        }

        public int getMaxAge() {
            return maxAge;
        }

        public int getMinAge() {
            return minAge;
        }

        public String getMiName() {
            return miName;
        }

        public int getPrice() {
            return price;
        }

        public int getVprice() {
            return vprice;
        }

        public int getVipFlag() {
            return vipFlag;
        }

        public String getVipOrid() {
            return vipOrid;
        }

        public int getVipVprice() {
            return vipVprice;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public int getResType() {
            return resType;
        }

        public int getIsFree() {
            return isFree;
        }

        public int getClientType() {
            return clientType;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public int getClickNum() {
            return clickNum;
        }

        public String getThumb() {
            return thumb;
        }

        public String getOrid() {
            return orid;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getBrief() {
            return brief;
        }

        public String getDetailImg() {
            return detailImg;
        }
    }
}
