/*
 * Holds one video entry as a plain mutable bean: each field has a setter and a getter that store
 * and return it unchanged, with no checks or derived values. It is the element type of the content
 * list in VideoResponseListBean, so Gson fills it by matching JSON keys to these field names,
 * because no field here carries @SerializedName. Besides the parsed data it carries an isPlaying
 * flag with its own setter.
 */
package com.dorvetra.migu.xbly.module.videoplayer.bean;

public class VideoListBean {

    /**
     * Field names double as the JSON keys Gson reads, so renaming a field stops it from being
     * filled and leaves it null, 0 or false.
     */
    private String orid;
    /**
     * Primitive fields such as resType, vprice, vipFlag, clickNum and duration keep 0 when their
     * key is absent or null in the JSON, so a 0 cannot be told apart from a missing value.
     */
    private int resType;
    private String thumb;
    private String title;
    private String brief;
    private String authorName;
    /**
     * Fields typed Object receive whatever Gson builds from the JSON value: a Double for any
     * number, a String, a Boolean, or a map or list for nested data. Callers must check the
     * runtime type before casting.
     */
    private Object authorTitle;
    private Object minAge;
    private Object maxAge;
    private Object price;
    private int vprice;
    private Object tag;
    private Object detailImg;
    private int vipFlag;
    private Object vipOrid;
    private Object vipPrice;
    private Object vipVprice;
    /**
     * modifyTime is a long, so values beyond the int range parse without overflow.
     */
    private long modifyTime;
    private int clickNum;
    /**
     * isFree is an Object rather than a boolean, so it may hold a Boolean, a number or a String
     * depending on the JSON, and it is null when absent.
     */
    private Object isFree;
    /**
     * isCollect and collect are separate fields with separate accessors, and setting one never
     * updates the other.
     */
    private boolean isCollect;
    private Object miName;
    private Object smart;
    private Object fl;
    private String link;
    private int duration;
    private Object listeningNum;
    private Object size;
    private String url;
    private Object serialNum;
    private Object suberId;
    private Object offset;
    private Object limit;
    private Object timeNode;
    private Object timeNodes;
    private Object sType;
    private Object clientType;
    private Object token;
    private Object iconType;
    private Object serialsPrice;
    private Object serialsVprice;
    private String src;
    private Object linkOrid;
    private String videoImg;
    private Object collect;
    /**
     * isPlaying defaults to false, and Gson fills it from an isPlaying key if one is present,
     * because matching uses the field name, not the accessors.
     */
    private boolean isPlaying;

    /**
     * These accessors drop the is-prefix (isPlaying and setPlaying), unlike getIsCollect and
     * setIsCollect; Gson ignores accessors, so these names matter only to Java callers.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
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

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Setters of Object fields accept any type, so a caller can store a value of a different type
     * than Gson would produce.
     */
    public void setAuthorTitle(Object authorTitle) {
        this.authorTitle = authorTitle;
    }

    public void setMinAge(Object minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(Object maxAge) {
        this.maxAge = maxAge;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public void setVprice(int vprice) {
        this.vprice = vprice;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setDetailImg(Object detailImg) {
        this.detailImg = detailImg;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setVipOrid(Object vipOrid) {
        this.vipOrid = vipOrid;
    }

    public void setVipPrice(Object vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setVipVprice(Object vipVprice) {
        this.vipVprice = vipVprice;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setMiName(Object miName) {
        this.miName = miName;
    }

    public void setSmart(Object smart) {
        this.smart = smart;
    }

    public void setFl(Object fl) {
        this.fl = fl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListeningNum(Object listeningNum) {
        this.listeningNum = listeningNum;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSerialNum(Object serialNum) {
        this.serialNum = serialNum;
    }

    public void setSuberId(Object suberId) {
        this.suberId = suberId;
    }

    public void setOffset(Object offset) {
        this.offset = offset;
    }

    public void setLimit(Object limit) {
        this.limit = limit;
    }

    public void setTimeNode(Object timeNode) {
        this.timeNode = timeNode;
    }

    public void setTimeNodes(Object timeNodes) {
        this.timeNodes = timeNodes;
    }

    /**
     * The accessors spell sType as SType, but Gson still reads the sType key because it works from
     * fields.
     */
    public void setSType(Object sType) {
        this.sType = sType;
    }

    public void setClientType(Object clientType) {
        this.clientType = clientType;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setIconType(Object iconType) {
        this.iconType = iconType;
    }

    public void setSerialsPrice(Object serialsPrice) {
        this.serialsPrice = serialsPrice;
    }

    public void setSerialsVprice(Object serialsVprice) {
        this.serialsVprice = serialsVprice;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setLinkOrid(Object linkOrid) {
        this.linkOrid = linkOrid;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setCollect(Object collect) {
        this.collect = collect;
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

    public String getBrief() {
        return brief;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Getters return the stored reference itself, so mutating a returned map or list from an
     * Object field changes this bean.
     */
    public Object getAuthorTitle() {
        return authorTitle;
    }

    public Object getMinAge() {
        return minAge;
    }

    public Object getMaxAge() {
        return maxAge;
    }

    public Object getPrice() {
        return price;
    }

    public int getVprice() {
        return vprice;
    }

    public Object getTag() {
        return tag;
    }

    public Object getDetailImg() {
        return detailImg;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public Object getVipOrid() {
        return vipOrid;
    }

    public Object getVipPrice() {
        return vipPrice;
    }

    public Object getVipVprice() {
        return vipVprice;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getClickNum() {
        return clickNum;
    }

    public Object getIsFree() {
        return isFree;
    }

    /**
     * Returns the primitive, so false stands for both an explicit false and a missing key.
     */
    public boolean getIsCollect() {
        return isCollect;
    }

    public Object getMiName() {
        return miName;
    }

    public Object getSmart() {
        return smart;
    }

    public Object getFl() {
        return fl;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public Object getListeningNum() {
        return listeningNum;
    }

    public Object getSize() {
        return size;
    }

    /**
     * url, link and src are independent String fields; nothing here keeps them consistent or picks
     * among them.
     */
    public String getUrl() {
        return url;
    }

    public Object getSerialNum() {
        return serialNum;
    }

    public Object getSuberId() {
        return suberId;
    }

    public Object getOffset() {
        return offset;
    }

    public Object getLimit() {
        return limit;
    }

    public Object getTimeNode() {
        return timeNode;
    }

    public Object getTimeNodes() {
        return timeNodes;
    }

    public Object getSType() {
        return sType;
    }

    public Object getClientType() {
        return clientType;
    }

    public Object getToken() {
        return token;
    }

    public Object getIconType() {
        return iconType;
    }

    public Object getSerialsPrice() {
        return serialsPrice;
    }

    public Object getSerialsVprice() {
        return serialsVprice;
    }

    public String getSrc() {
        return src;
    }

    public Object getLinkOrid() {
        return linkOrid;
    }

    /**
     * videoImg and thumb are stored separately, and neither getter falls back to the other when
     * null.
     */
    public String getVideoImg() {
        return videoImg;
    }

    public Object getCollect() {
        return collect;
    }
}
