/*
 * Holds one product-package purchase (resource type, item code, package name, integer price,
 * thumbnail, order number, operation type and phone number) and lets it cross Android component
 * boundaries as a Parcelable. writeToParcel writes the eight fields in a fixed order. The Parcel
 * constructor, reached through CREATOR and PayBeanCreator, reads them back in that same order, so
 * the two lists must change together. Every field starts as 0 or an empty string until a setter or
 * the parcel fills it.
 */
package com.dorvetra.migu.xbly.module.migu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品包购买实体
 *
 */
public class PayBean implements Parcelable {

    /**
     * 日志TAG
     */
    public static final String TAG = "PayBean";

    /**
     * 资源类型
     */
    private int resType = 0;
    /**
     * 资源编码，商品ID
     */
    private String orid = "";
    /**
     * 组包包名
     */
    private String name = "";
    /**
     * 价格
     */
    private int price = 0;
    /**
     * 缩略图
     */
    private String thumb = "";   //产品包缩略图
    
    /*
     * 订单号
     */
    protected String orderId = "";
    /*
     * 操作类型
     */
    private String operType = "";
    /*
     * 用户手机号码
     */
    private String tel = "";
    
    public PayBean(){
    	
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, three strings, an
     * int, then three strings. Any mismatch would shift every later value into the wrong field. A
     * null written with writeString comes back as null and replaces the empty-string default.
     */
    protected PayBean(Parcel in) {
    	   resType = in.readInt();
           orid = in.readString();
           name = in.readString();
           price = in.readInt();
           thumb = in.readString();
           orderId = in.readString();
           operType = in.readString();
           tel = in.readString();
    }

    public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PayBean{" +
                "resType=" + resType +
                ", orid='" + orid + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", thumb='" + thumb + '\'' +
                ", orderId='" + orderId + '\'' +
                ", operType='" + operType + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeInt(resType);
	        dest.writeString(orid);
	        dest.writeString(name);
	        dest.writeInt(price);
	        dest.writeString(thumb);
	        dest.writeString(orderId);
	        dest.writeString(operType);
	        dest.writeString(tel);
		
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a parcel, and it
	 * delegates to PayBeanCreator.
	 */
	public static final Parcelable.Creator<PayBean> CREATOR = new PayBeanCreator();
	
}
