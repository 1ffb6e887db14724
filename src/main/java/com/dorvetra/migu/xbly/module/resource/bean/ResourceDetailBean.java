package com.dorvetra.migu.xbly.module.resource.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.Map;

/**
 * ================================================
 * <p>
 * <p>
 * 历史记录列表也使用这个bean
 * <p>
 * ================================================
 */

@Entity(tableName = "history", primaryKeys = "id")
public class ResourceDetailBean implements Parcelable {
    private final static long serialVersionUID = -5136066073995327900L;

    @ColumnInfo
    private int skiposition;
    @ColumnInfo
    private long date;//历史记录时间

    /**
     * Primary key of the history table, so saving a bean with an existing id addresses that same
     * row; the raw field is what Room stores and what is parceled.
     */
    @SerializedName("id")
    @ColumnInfo
    @NonNull
    private String id;

    @SerializedName("title")
    @ColumnInfo
    private String title;

    @SerializedName("brief")
    @ColumnInfo
    private String brief;

    @SerializedName("remark")
    @ColumnInfo
    private String remark;

    /**
     * Compared against exact upper-case values such as "VIDEO", "AUDIO" and "BOOK" in getPlayUrl
     * and getLink; any other value falls to their default branches.
     */
    @SerializedName("resType")
    @ColumnInfo
    private String resType;

    @SerializedName("cover")
    @ColumnInfo
    private String cover;

    @SerializedName("authorId")
    @ColumnInfo
    private String authorId;

    @SerializedName("authorName")
    @ColumnInfo
    private String authorName;

    @SerializedName("authorTitle")
    @ColumnInfo
    private String authorTitle;

    @SerializedName("status")
    @ColumnInfo
    private String status;

    @SerializedName("groupId")
    @ColumnInfo
    private String groupId;

    @SerializedName("onlineTime")
    @ColumnInfo
    private long onlineTime;

    @SerializedName("deleteFlag")
    @ColumnInfo
    private boolean deleteFlag;

    @SerializedName("createTime")
    @ColumnInfo
    private long createTime;

    @SerializedName("modifyTime")
    @ColumnInfo
    private long modifyTime;

    @SerializedName("createUser")
    @ColumnInfo
    private String createUser;

    @SerializedName("modifyUser")
    @ColumnInfo
    private String modifyUser;

    @SerializedName("tags")
    @ColumnInfo
    private String tags;

    @SerializedName("detailImg")
    @ColumnInfo
    private String detailImg;

    /**
     * Pay mode string tested against "free", "vip", "seri" and "flashFree" by the isPay methods
     * and getPermit; a null value matches none of them.
     */
    @SerializedName("getWay")
    @ColumnInfo
    private String getWay;

    @SerializedName("clickNum")
    @ColumnInfo
    private int clickNum;

    @SerializedName("tagMap")
    @Ignore
    private Object tagMap;

    /**
     * Keyed by upload kind; the getters below look up "book", "video_720" and "audio", or
     * otherwise take the first entry.
     */
    @SerializedName("uploadMap")
    @Ignore
    private Map<String, UploadBean> uploadMap;

    @SerializedName("token")
    @ColumnInfo
    private String token;

    @SerializedName("buyFlag")
    @ColumnInfo
    private boolean buyFlag;

    @SerializedName("collectFlag")
    @ColumnInfo
    private boolean collectFlag;

    @SerializedName("accessible")
    @ColumnInfo
    private boolean accessible;

    @SerializedName("seriesFlag")
    @ColumnInfo
    private boolean seriesFlag;//系列资源 / 单一资源

    @SerializedName("inActivity")
    @ColumnInfo
    private boolean inActivity;

    private String playUrl = null;
    /**
     * -1 marks a duration not yet derived, and getDuration replaces it with a computed value or 0;
     * excluded from the table but written to the parcel.
     */
    @Ignore
    private long duration = -1;

    /**
     * Defaults to 1, the same fallback dealBookUpLoad passes when the version suffix can't be
     * parsed.
     */
    private int version = 1;
    /**
     * null means not yet derived; once dealBookUpLoad runs it is non-null, at worst the empty
     * string, so the derivation is not repeated.
     */
    private String dorveTraPlayId = null;

    public ResourceDetailBean() {
    }

    public int getSkiposition() {
        return skiposition;
    }

    public void setSkiposition(int skiposition) {
        this.skiposition = skiposition;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Text getters such as this one pass the field through CommonUtils.emptyIfInvalid, whereas
     * authorId, groupId, tags, detailImg, getWay and the user fields return the raw value, which
     * may be null.
     */
    public String getId() {
        return CommonUtils.emptyIfInvalid(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return CommonUtils.emptyIfInvalid(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return CommonUtils.emptyIfInvalid(brief);
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getRemark() {
        return CommonUtils.emptyIfInvalid(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResType() {
        return CommonUtils.emptyIfInvalid(resType);
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getCover() {
        return CommonUtils.emptyIfInvalid(cover);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return CommonUtils.emptyIfInvalid(authorName);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getStatus() {
        return CommonUtils.emptyIfInvalid(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public Object getTagMap() {
        return tagMap;
    }

    public void setTagMap(Object tagMap) {
        this.tagMap = tagMap;
    }

    public Map<String, UploadBean> getUploadMap() {
        return uploadMap;
    }

    public void setUploadMap(Map<String, UploadBean> uploadMap) {
        this.uploadMap = uploadMap;
    }

    public String getToken() {
        return CommonUtils.emptyIfInvalid(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBuyFlag() {
        return buyFlag;
    }

    public void setBuyFlag(boolean buyFlag) {
        this.buyFlag = buyFlag;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public boolean isSeriesFlag() {
        return seriesFlag;
    }

    public void setSeriesFlag(boolean seriesFlag) {
        this.seriesFlag = seriesFlag;
    }

    public boolean isInActivity() {
        return inActivity;
    }

    public void setInActivity(boolean inActivity) {
        this.inActivity = inActivity;
    }

    public String getAuthorTitle() {
        return CommonUtils.emptyIfInvalid(authorTitle);
    }

    public void setAuthorTitle(String authorTitle) {
        this.authorTitle = authorTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * skiposition, date and tagMap are not written, and the Parcel constructor mirrors this exact
     * order and type per value; a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.remark);
        dest.writeString(this.resType);
        dest.writeString(this.cover);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorTitle);
        dest.writeString(this.status);
        dest.writeString(this.groupId);
        dest.writeLong(this.onlineTime);
        // Booleans travel as a single byte, 1 or 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.deleteFlag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.createUser);
        dest.writeString(this.modifyUser);
        dest.writeString(this.tags);
        dest.writeString(this.detailImg);
        dest.writeString(this.getWay);
        dest.writeInt(this.clickNum);
        dest.writeString(this.token);
        dest.writeByte(this.buyFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collectFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.accessible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.seriesFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inActivity ? (byte) 1 : (byte) 0);
        dest.writeString(this.playUrl);
        dest.writeLong(this.duration);
        dest.writeInt(this.version);
        dest.writeString(this.dorveTraPlayId);
        // Written last; its values are UploadBean instances, which are Parcelable, so readHashMap
        // is given UploadBean's class loader to recreate them.
        dest.writeMap(this.uploadMap);
    }

    /**
     * Required by Parcelable so that Parcel and Intent extras can rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Creator<ResourceDetailBean> CREATOR = new Creator<ResourceDetailBean>() {
        @Override
        public ResourceDetailBean createFromParcel(Parcel source) {
            return new ResourceDetailBean(source);
        }

        @Override
        public ResourceDetailBean[] newArray(int size) {
            return new ResourceDetailBean[size];
        }
    };

    /**
     * Reads values in the order writeToParcel wrote them; one mismatch in order or type shifts
     * every later read.
     */
    protected ResourceDetailBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.remark = in.readString();
        this.resType = in.readString();
        this.cover = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorTitle = in.readString();
        this.status = in.readString();
        this.groupId = in.readString();
        this.onlineTime = in.readLong();
        this.deleteFlag = in.readByte() != 0;
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.createUser = in.readString();
        this.modifyUser = in.readString();
        this.tags = in.readString();
        this.detailImg = in.readString();
        this.getWay = in.readString();
        this.clickNum = in.readInt();
        this.token = in.readString();
        this.buyFlag = in.readByte() != 0;
        this.collectFlag = in.readByte() != 0;
        this.accessible = in.readByte() != 0;
        this.seriesFlag = in.readByte() != 0;
        this.inActivity = in.readByte() != 0;
        this.playUrl = in.readString();
        this.duration = in.readLong();
        this.version = in.readInt();
        this.dorveTraPlayId = in.readString();
        this.uploadMap = in.readHashMap(UploadBean.class.getClassLoader());
    }

    /**
     * One uploaded file of the resource, as held in the values of uploadMap.
     */
    public static class UploadBean implements Parcelable {

        private final static long serialVersionUID = -5136066073995327800L;

        private String uri;
        /**
         * Multiplied by 1000 in the outer class's getDuration.
         */
        private int duration;
        private String cover;
        private String guide;
        /**
         * Not written to the parcel, so a copy read back from a parcel has it null.
         */
        private Object timeNode;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getGuide() {
            return guide;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public Object getTimeNode() {
            return timeNode;
        }

        public void setTimeNode(Object timeNode) {
            this.timeNode = timeNode;
        }

        @Override
        public String toString() {
            return "UploadBean{" +
                    "uri='" + uri + '\'' +
                    ", duration=" + duration +
                    ", cover='" + cover + '\'' +
                    ", guide='" + guide + '\'' +
                    ", timeNode=" + timeNode +
                    '}';
        }

        /**
         * Mirrors writeToParcel below: uri, duration, cover, guide, in that order.
         */
        protected UploadBean(Parcel in) {
            this.uri = in.readString();
            this.duration = in.readInt();
            this.cover = in.readString();
            this.guide = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uri);
            dest.writeInt(this.duration);
            dest.writeString(this.cover);
            dest.writeString(this.guide);
        }

        public static final Parcelable.Creator<UploadBean> CREATOR = new Parcelable.Creator<UploadBean>() {
            @Override
            public UploadBean createFromParcel(Parcel source) {
                return new UploadBean(source);
            }

            @Override
            public UploadBean[] newArray(int size) {
                return new UploadBean[size];
            }
        };
    }

    /**
     * Prints raw fields, so nulls show as null rather than the values the getters give, and
     * playUrl, duration, version and dorveTraPlayId are left out.
     */
    @Override
    public String toString() {
        return "ResourceDetailBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", remark='" + remark + '\'' +
                ", resType='" + resType + '\'' +
                ", cover='" + cover + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorTitle='" + authorTitle + '\'' +
                ", status='" + status + '\'' +
                ", groupId='" + groupId + '\'' +
                ", onlineTime=" + onlineTime +
                ", deleteFlag=" + deleteFlag +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", createUser='" + createUser + '\'' +
                ", modifyUser='" + modifyUser + '\'' +
                ", tags='" + tags + '\'' +
                ", detailImg='" + detailImg + '\'' +
                ", getWay='" + getWay + '\'' +
                ", clickNum=" + clickNum +
                ", tagMap=" + tagMap +
                ", uploadMap=" + uploadMap +
                ", token='" + token + '\'' +
                ", buyFlag=" + buyFlag +
                ", collectFlag=" + collectFlag +
                ", accessible=" + accessible +
                ", seriesFlag=" + seriesFlag +
                ", inActivity=" + inActivity +
                '}';
    }

    /**
     * On the first call with a null field, dealBookUpLoad leaves the field non-null, so later
     * calls return the cached value even if uploadMap changes.
     */
    public String getDorveTraPlayId() {
        if (dorveTraPlayId != null) {
            return dorveTraPlayId;
        } else {
            dealBookUpLoad();
            return dorveTraPlayId;
        }
    }

    /**
     * Derivation is keyed on dorveTraPlayId, not version, because version already has a default of
     * 1.
     */
    public int getBookVersion() {
        // Unlike getVersion, this triggers the derivation, so it returns the suffix parsed from
        // the book uri rather than the default 1 when the uri carries one.
        if (dorveTraPlayId != null) {
            return version;
        } else {
            dealBookUpLoad();
            return version;
        }
    }

    // 从 "book" 的 uri 中拆出播放 id 和版本号（以最后一个 "-" 分隔）
    private void dealBookUpLoad() {
        // Any failure (uploadMap null, no "book" entry, a null uri, or a uri without "-", where
        // lastIndexOf gives -1 and substring(0, -1) throws) is caught before either field is
        // assigned.
        try {
            String originUrl = uploadMap.get("book").getUri();
            // Splits at the last "-": for a uri "a-b-7" the id becomes "a-b" and the version text
            // "7", giving version 7.
            int lastIndex = originUrl.lastIndexOf("-");
            dorveTraPlayId = originUrl.substring(0, lastIndex);
            // 1 is passed to CommonUtils.parseInt as the fallback for a suffix it can't read.
            version = CommonUtils.parseInt(originUrl.substring(lastIndex + 1), 1);
        } catch (Exception e) {
            //异常判空
        }
        // Setting the empty string here marks the derivation as done, so a failed parse is not
        // retried on every call.
        if (dorveTraPlayId == null) {
            dorveTraPlayId = "";
        }
    }

    /**
     * Cached: a non-null playUrl, including one set through setPlayUrl or loaded from the table,
     * is returned without consulting uploadMap.
     */
    public String getPlayUrl() {
        if (playUrl != null) {
            return CommonUtils.emptyIfInvalid(playUrl);
        } else {
            // resType must be non-null on this path, since switching on a null String throws
            // NullPointerException, which nothing here catches.
            switch (resType) {
                case "VIDEO":
                    try {
                        // A missing map or key throws and is swallowed, leaving playUrl null so
                        // the fallback below runs.
                        playUrl = uploadMap.get("video_720").getUri();
                    } catch (Exception e) {
                    }
                    if (playUrl == null) {
                        playUrl = randomUrl();
                    }
                    break;
                case "AUDIO":
                    try {
                        playUrl = uploadMap.get("audio").getUri();
                    } catch (Exception e) {
                    }
                    if (playUrl == null) {
                        playUrl = randomUrl();
                    }
                    break;
                default:
                    // Other types, for example "BOOK", take whichever upload comes first.
                    playUrl = randomUrl();
                    break;
            }
            // Ensures a non-null cached value, so even an empty result stops later recomputation.
            if (playUrl == null) {
                playUrl = "";
            }
            return CommonUtils.emptyIfInvalid(playUrl);
        }

    }

    /**
     * Returns the uri of the first entry in the map's iteration order, not a random pick; a null
     * or empty map or a null bean throws inside the try, and the result is "".
     */
    private String randomUrl() {
        String url = "";
        try {
            Map.Entry<String, UploadBean> entry = uploadMap.entrySet().iterator().next();
            UploadBean bean = entry.getValue();
            url = CommonUtils.emptyIfInvalid(bean.getUri());
        } catch (Exception e) {
        }
        return url;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * -1 appears only before the first call; afterwards the field holds a computed value or 0, so
     * the map is read at most once.
     */
    public long getDuration() {
        if (duration != -1) {
            return duration;
        } else {
            try {
                Map.Entry<String, UploadBean> entry = uploadMap.entrySet().iterator().next();
                UploadBean bean = entry.getValue();
                // Uses the first upload's duration scaled by 1000, e.g. 95 becomes 95000; the
                // product is computed as an int and widened to long only after the multiplication.
                duration = bean.getDuration() * 1000;
            } catch (Exception e) {
                // Reached when the map is null or empty, and caching 0 stops further attempts.
                duration = 0;
            }
            return duration;
        }
    }

    /**
     * Calling equals on the constant lets a null getWay simply yield false.
     */
    public boolean isPayFree() {
        return "free".equals(getWay);
    }

    public boolean isPayVip() {
        return "vip".equals(getWay);
    }

    public boolean isPaySeri() {
        return "seri".equals(getWay);
    }

    public boolean isPayFlashFree() {
        return "flashFree".equals(getWay);
    }

    /**
     * Passes the raw id field, not the getId() result.
     */
    public String getLink() {
        return getLink(resType, id, isSeriesFlag());
    }

    private static String getUrl(String prefix, String resType, String id) {
        return "xbmg://" + prefix + "?resType=" + resType + "&orid=" + id;
    }

    public static String getLink(String resType, String id, boolean seriesFlag) {
        String url = "";
        if (resType != null) {
            switch (resType) {
                case "AUDIO":
                    if (seriesFlag) {
                        url = getUrl("music/series", resType, id);
                    } else {
                        url = getUrl("audioplay", resType, id);
                    }
                    break;
                case "VIDEO":
                    if (seriesFlag) {
                        url = getUrl("babyclass/series", resType, id);
                    } else {
                        url = getUrl("babyclass/single", resType, id);
                    }
                    break;
                case "P_CLASS":
                    if (seriesFlag) {
                        url = getUrl("parentclass/series", resType, id);
                    } else {
                        url = getUrl("parentclass/single", resType, id);
                    }
                    break;
                case "BOOK":
                    if (seriesFlag) {
                        url = getUrl("dorvetra/series", resType, id);
                    } else {
                        url = getUrl("dorvetra/detail", resType, id);
                    }
                    break;
                case "PKG":
                    if (seriesFlag) {
                        url = getUrl("pkg/list", resType, id);
                    } else {
                        url = getUrl("pkg/detail", resType, id);
                    }
                    break;
                default:
                    url = "";
                    break;
            }
        }
        return url;
    }


    /**
     * Returns the stored field without triggering derivation; getBookVersion gives the value
     * parsed from the book uri.
     */
    public int getVersion() {
        return version;
    }

    /**
     * A non-null value set here makes getDorveTraPlayId and getBookVersion skip derivation, while
     * null makes them derive again.
     */
    public void setDorveTraPlayId(String dorveTraPlayId) {
        this.dorveTraPlayId = dorveTraPlayId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * True when bought. Otherwise a "vip" resource needs a nonzero VIP flag from UserManager, and
     * a "seri" resource needs buyFlag, which is false on this branch, so it is denied. For
     * example, "free" or null getWay with buyFlag false gives true, and "vip" with VIP flag 0
     * gives false.
     */
    public boolean getPermit() {
        return buyFlag || ((!isPayVip() || (UserManager.getInstance().getVipFlag2() != 0)) && (!isPaySeri() || isBuyFlag()));
    }

}
