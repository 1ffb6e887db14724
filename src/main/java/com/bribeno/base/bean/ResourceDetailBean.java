/*
 * Carries the full detail record of one resource as Gson reads it from JSON, with each field bound
 * to its key by SerializedName and reached through getters and setters. It implements
 * Serializable, so an instance can also be written with Java object serialization. That
 * serialization takes along the nested TimeNode list and whatever object ext holds. The int
 * constants near the end give the two values used for free and not-free and for VIP and non-VIP
 * resources. toString prints every field.
 */
package com.bribeno.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResourceDetailBean implements Serializable {
    /**
     * A fixed id keeps earlier serialized instances readable after compatible changes to the
     * fields; otherwise the runtime would compute a new id from the class shape.
     */
    private static final long serialVersionUID = -5136066073995327900L;
    @SerializedName(value = "orid")
    private String orid;
    @SerializedName(value = "resType")
    private int resType;
    @SerializedName(value = "thumb")
    private String thumb;
    /**
     * Title alone starts as an empty string, so it is the one string field here that is not null
     * when the JSON omits it.
     */
    @SerializedName(value = "title")
    private String title = "";
    @SerializedName(value = "brief")
    private String brief;
    @SerializedName(value = "authorName")
    private String authorName;
    @SerializedName(value = "authorTitle")
    private String authorTitle;
    /**
     * minAge and maxAge are separate ints, and nothing here checks that the minimum is at most the
     * maximum.
     */
    @SerializedName(value = "minAge")
    private int minAge;
    @SerializedName(value = "maxAge")
    private int maxAge;
    /**
     * price, vprice and the two vip prices are plain ints, so a missing key reads as zero.
     */
    @SerializedName(value = "price")
    private int price;
    @SerializedName(value = "vprice")
    private int vprice;
    @SerializedName(value = "tag")
    private String tag;
    @SerializedName(value = "detailImg")
    private String detailImg;
    @SerializedName(value = "vipFlag")
    private int vipFlag;
    /**
     * vipOrid is a separate id string from orid and stays null when absent.
     */
    @SerializedName(value = "vipOrid")
    private String vipOrid;
    @SerializedName(value = "vipPrice")
    private int vipPrice;
    @SerializedName(value = "vipVprice")
    private int vipVprice;
    /**
     * modifyTime, clickNum, listeningNum and size are longs, so values past the int limit of about
     * 2.1 billion still fit.
     */
    @SerializedName(value = "modifyTime")
    private long modifyTime;
    @SerializedName(value = "clickNum")
    private long clickNum;
    /**
     * isFree and vipFlag are int codes, not booleans; a key missing from the JSON leaves them at
     * 0.
     */
    @SerializedName(value = "isFree")
    private int isFree;
    @SerializedName(value = "isCollect")
    private boolean isCollect;
    @SerializedName(value = "miName")
    private String miName;
    @SerializedName(value = "link")
    private String link;
    /**
     * Held as an int here, while ResourceListBean keeps duration as a String defaulting to "0".
     */
    @SerializedName(value = "duration")
    private int duration;
    @SerializedName(value = "listeningNum")
    private long listeningNum;//听过人数
    @SerializedName(value = "size")
    private long size;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "serialNum")
    private int serialNum;
    @SerializedName(value = "summary")
    private String summary;
    /**
     * Read and written through getTimeNode and setTimeNode, which use the singular name although
     * the JSON key is timeNodes.
     */
    @SerializedName(value = "timeNodes")
    private List<TimeNode> timeNodes;
    @SerializedName(value = "linkOrid")
    private String linkOrid;
    /**
     * Protected and typed Object, so subclasses can reach it directly. Gson fills it with a map,
     * list, string, number or boolean matching the JSON value.
     */
    @SerializedName(value = "ext")
    protected Object ext;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and null fields print as null; timeNodes prints
        // through each TimeNode's own toString.
        return "ResourceDetailBean{" +
                "orid='" + orid + '\'' +
                ", resType=" + resType +
                ", thumb='" + thumb + '\'' +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorTitle='" + authorTitle + '\'' +
                ", minAge=" + minAge +
                ", maxAge=" + maxAge +
                ", price=" + price +
                ", vprice=" + vprice +
                ", tag='" + tag + '\'' +
                ", detailImg='" + detailImg + '\'' +
                ", vipFlag=" + vipFlag +
                ", vipOrid='" + vipOrid + '\'' +
                ", vipPrice=" + vipPrice +
                ", vipVprice=" + vipVprice +
                ", modifyTime=" + modifyTime +
                ", clickNum=" + clickNum +
                ", isFree=" + isFree +
                ", isCollect=" + isCollect +
                ", miName='" + miName + '\'' +
                ", link='" + link + '\'' +
                ", duration=" + duration +
                ", listeningNum=" + listeningNum +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", serialNum=" + serialNum +
                ", summary='" + summary + '\'' +
                ", timeNodes=" + timeNodes +
                ", linkOrid='" + linkOrid + '\'' +
                ", ext=" + ext +
                '}';
    }

    public String getLinkOrid() {
        return linkOrid;
    }

    public void setLinkOrid(String linkOrid) {
        this.linkOrid = linkOrid;
    }

    /**
     * Returns the stored list itself, so changes made to it show up in this bean.
     */
    public List<TimeNode> getTimeNode() {
        return timeNodes;
    }

    public void setTimeNode(List<TimeNode> timeNodes) {
        this.timeNodes = timeNodes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getMinAge() {
        return minAge;
    }

    /**
     * Setters store the value as given with no range check, so negative ages or prices are kept.
     */
    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVprice() {
        return vprice;
    }

    public void setVprice(int vprice) {
        this.vprice = vprice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * isCollect and getIsCollect read the same field, and setCollect and setIsCollect both write
     * it, so either pair gives the same result.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getMiName() {
        return miName;
    }

    public void setMiName(String miName) {
        this.miName = miName;
    }

    public String getVipOrid() {
        return vipOrid;
    }

    public void setVipOrid(String vipOrid) {
        this.vipOrid = vipOrid;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getVipVprice() {
        return vipVprice;
    }

    public void setVipVprice(int vipVprice) {
        this.vipVprice = vipVprice;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getListeningNum() {
        return listeningNum;
    }

    public void setListeningNum(long listeningNum) {
        this.listeningNum = listeningNum;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    //书籍不免费
    public static final int NOT_FREE = 2;
    /**
     * FREE and NOT_FREE both differ from zero, so an int left at its default when the JSON omits
     * the key matches neither.
     */
    public static final int FREE = 1;
    //不是VIP资源
    public static final int NOT_VIP_RESOURCE = 0;
    //是VIP资源
    public static final int VIP_RESOURCE = 1;


    /**
     * Declared as a non-static inner class, so each TimeNode is tied to an enclosing
     * ResourceDetailBean instance and is serialized along with it.
     */
    public class TimeNode implements Serializable {
        private static final long serialVersionUID = -1521123368094291298L;
        /**
         * pageNum and time are both kept as strings, exactly as the JSON gives them, with no
         * parsing into numbers.
         */
        @SerializedName(value = "pageNum")
        private String pageNum;
        @SerializedName(value = "time")
        private String time;

        @Override
        public String toString() {
            // Prints both fields in single quotes under the lower-case label timeNode.
            return "timeNode{" +
                    "pageNum='" + pageNum + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
