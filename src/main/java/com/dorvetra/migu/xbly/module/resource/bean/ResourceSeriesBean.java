/*
 * Holds one series of resources (name, cover, prices, flags, timestamps and an ordered list of
 * ResourceDetailBean items) and carries it between Android components as a Parcelable. Items are
 * appended with addItem or addItems. getPayPrice picks the amount to charge from the price and
 * special-price fields. writeToParcel and the Parcel constructor must write and read the fields in
 * one fixed sequence, or the rebuilt copy gets the wrong values.
 */
package com.dorvetra.migu.xbly.module.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResourceSeriesBean implements Parcelable {
    public static final String TAG = "ResourceSeriesBean";
	public static final String ALBUM_ID_LINK = "f2bad3d750e04cfc9907284c5d381d38";

	private String id;
	private String name; // 系列篇名
	private String type;
	private String cover;
	private String brief;
	/**
	 * Ordered child items. The constructor starts it as an empty list, but setContent or
	 * unparcelling a series written with a null list can leave it null.
	 */
	private ArrayList<ResourceDetailBean> content;
	private String tags;  // 标签
	private int clickNum; // 点击量
	private String status; // 状态	
	private long onlineTime; // 上线时间
	private String previewUrl; // 预览视频或音频
	private int price; // 价格
	private boolean giftFlag; // 是否可赠送
	private boolean finishFlag; // 是否完本
	private boolean deleteFlag; // 删除标志
	private long createTime; // 创建时间
	private long modifyTime; // 更新时间
	private String createUser; // 创建人
	private String modifyUser; // 修改人
	
	private boolean vipFlag;//是否是VIP资源
	private boolean buyFlag; //是否购买
	private boolean inActivity; //是否参加活动
	private boolean collectFlag; //是否已收藏
	private int  discountPrice; //特价，等于0时按原价
	/**
	 * id and name are copied only when non-null and non-empty, so an empty id or name leaves that
	 * field null. type is stored as given, and content always starts as a new empty list.
	 */
	public ResourceSeriesBean(String type, String id, String name) {
		this.type = type;
		if (id != null && !id.isEmpty())
			this.id= id ;
		if (name != null && !name.isEmpty())
		    this.name = name;
		this.content = new ArrayList<ResourceDetailBean>();
	}
	/**
	 * Recreates the list when it is null, so items can still be added after setContent(null) or
	 * after unparcelling a null list. Null beans and duplicates are appended as given.
	 */
	public void addItem(ResourceDetailBean bean) {
		if (this.content == null) {
			this.content = new ArrayList<ResourceDetailBean>();
		}
		this.content.add(bean);
	}
	/**
	 * A null argument is swapped for an empty list, so nothing is added. Unlike addItem, this does
	 * not recreate content, so content must already be non-null when it is called.
	 */
	public void addItems(ArrayList<ResourceDetailBean> beans) {
		if (beans == null) {
			beans = new ArrayList<ResourceDetailBean>();
		}
		this.content.addAll(beans);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public int getClickNum() {
		return clickNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isGiftFlag() {
		return giftFlag;
	}

	public void setGiftFlag(boolean giftFlag) {
		this.giftFlag = giftFlag;
	}

	public boolean getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(boolean finishFlag) {
		this.finishFlag = finishFlag;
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

	public boolean isBuyFlag() {
		return buyFlag;
	}

	public void setBuyFlag(boolean buyFlag) {
		this.buyFlag = buyFlag;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public boolean isInActivity() {
		return inActivity;
	}

	public void setInActivity(boolean inActivity) {
		this.inActivity = inActivity;
	}

	public boolean isCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(boolean collectFlag) {
		this.collectFlag = collectFlag;
	}

	public boolean isVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(boolean vipFlag) {
		this.vipFlag = vipFlag;
	}

	public ArrayList<ResourceDetailBean> getContent() {
		return content;
	}

	public void setContent(ArrayList<ResourceDetailBean> content) {
		this.content = content;
	}

	/**
	 * 获取系列篇的支付价格
	 * 是特价取特价，不是则原价
     */
	public int getPayPrice(){
		// A discountPrice of 0 means no special price. With price 500 and discountPrice 0 this
		// returns 500; with discountPrice 300 it returns 300. Any non-zero discountPrice, even one
		// above price, is returned as it is.
		return discountPrice==0?price:discountPrice;
	}

	/**
	 * 0 declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel stores values without names, so this order must match the Parcel constructor field
	 * for field; note that type is written after brief, not in declaration order. Each boolean
	 * goes out as a single byte, 1 or 0, and content is written last with writeTypedList, which
	 * also records a null list. A new field must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.cover);
		dest.writeString(this.brief);
		dest.writeString(this.type);
		dest.writeString(this.tags);
		dest.writeInt(this.clickNum);
		dest.writeString(this.status);
		dest.writeLong(this.onlineTime);
		dest.writeString(this.previewUrl);
		dest.writeInt(this.price);
		dest.writeByte(this.giftFlag ? (byte) 1 : (byte) 0);
		dest.writeByte(this.finishFlag ? (byte) 1 : (byte) 0);
		dest.writeByte(this.deleteFlag ? (byte) 1 : (byte) 0);
		dest.writeLong(this.createTime);
		dest.writeLong(this.modifyTime);
		dest.writeString(this.createUser);
		dest.writeString(this.modifyUser);
		dest.writeByte(this.buyFlag ? (byte) 1 : (byte) 0);
		dest.writeInt(this.discountPrice);
		dest.writeByte(this.inActivity ? (byte) 1 : (byte) 0);
		dest.writeByte(this.collectFlag ? (byte) 1 : (byte) 0);
		dest.writeByte(this.vipFlag ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.content);
	}

	/**
	 * Required by the Parcelable contract: createFromParcel rebuilds one series through the
	 * protected Parcel constructor, and newArray supplies typed arrays of them.
	 */
	public static final Creator<ResourceSeriesBean> CREATOR = new Creator<ResourceSeriesBean>() {
		@Override
		public ResourceSeriesBean createFromParcel(Parcel source) {
			return new ResourceSeriesBean(source);
		}

		@Override
		public ResourceSeriesBean[] newArray(int size) {
			return new ResourceSeriesBean[size];
		}
	};

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them, and any non-zero byte
	 * becomes true. The list is rebuilt item by item with ResourceDetailBean.CREATOR and comes
	 * back null if a null list was written.
	 */
	protected ResourceSeriesBean(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.cover = in.readString();
		this.brief = in.readString();
		this.type = in.readString();
		this.tags = in.readString();
		this.clickNum = in.readInt();
		this.status = in.readString();
		this.onlineTime = in.readLong();
		this.previewUrl = in.readString();
		this.price = in.readInt();
		this.giftFlag = in.readByte() != 0;
		this.finishFlag = in.readByte() != 0;
		this.deleteFlag = in.readByte() != 0;
		this.createTime = in.readLong();
		this.modifyTime = in.readLong();
		this.createUser = in.readString();
		this.modifyUser = in.readString();
		this.buyFlag = in.readByte() != 0;
		this.discountPrice = in.readInt();
		this.inActivity = in.readByte() != 0;
		this.collectFlag = in.readByte() != 0;
		this.vipFlag = in.readByte() != 0;
		this.content = in.createTypedArrayList(ResourceDetailBean.CREATOR);
	}
}
