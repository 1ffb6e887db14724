/*
 * Keeps the signed-in user's profile, VIP data, login-type flags and cached avatar bitmap. The
 * instance methods updateUserInfo and reSet write into the shared AppServices.userInfo, not into
 * this object, and then call notifyChanged on the user-info holder. Login state combines the
 * public userState field with the static session fields of LoginSession. The avatar is loaded
 * lazily, from a cached file or a bundled drawable.
 */
package com.bribeno.module.user.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.bribeno.migu.bean.MiguLoginBean;
import com.bribeno.module.user.util.DateFormatter;
import com.bribeno.module.user.session.LoginSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

public class UserInfoBean {
	public static final int USERSTATE_ANON = 0;// 匿名
	public static final int USERSTATE_REGISTERED = 1;// 已经登录
	public static final int GENDER_BOY = 1;// 男
	public static final int GENDER_GIRL = 2;// 女
	public static final int GENDER_UNKOWN = 0;// 未知

	/**
	 * This public field has no setter and is read by isLogin. It stays anonymous until some caller
	 * assigns USERSTATE_REGISTERED.
	 */
	public int userState = USERSTATE_ANON;// 匿名
	private Bitmap iconBitmap;//图片

	//用户的id
	private String suberId;//id
	//用户的名称
	private String nickName;//名称
	//用户的手机号
	private String mdn;
	//用户头像
	private String icon;
	//用户的性别
	private int gender;
	private String childNickName;//宝宝昵称
	private int childGender;// 性别：1-男，2-女
	private long childBirthday;
	/**
	 * Only dealSuberType writes these five flags. The setPhoneUser-style methods below have empty
	 * bodies, so calling them changes nothing.
	 */
	private boolean isPhoneUser = false;
	private boolean isQQUser = false;
	private boolean isWXUser = false;
	private boolean isSinaUser = false;
	private boolean isMiguUser = false;

	private int vipFlag;//是否开通vip的标志位
	private String uSessionId;

	private String uid;
	private String implicit;
	private boolean mobilePhone;
	private int vipType;
	private String payMsisdn;

	public String getPayMsisdn() {
		return payMsisdn;
	}

	public void setPayMsisdn(String payMsisdn) {
		this.payMsisdn = payMsisdn;
	}

	public int getVipType() {
		return vipType;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public boolean isMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(boolean mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getuSessionId() {
		return uSessionId;
	}

	public void setuSessionId(String uSessionId) {
		this.uSessionId = uSessionId;
	}

	public UserInfoBean() {
	}

	/**
	 * A null or empty name is replaced by a fixed default. Copies made through getChildNickName
	 * therefore store that default in place of empty.
	 */
	public String getChildNickName() {
		if (childNickName != null && !childNickName.isEmpty())
			return childNickName;
		else
			return "星宝";
	}

	/**
	 * Characters 0 to 4 map to phone, WX, QQ, Sina and Migu, each true only for "1". For example,
	 * "1010000000000000" sets phone and QQ to true and the other three to false. Any other length
	 * leaves the flags unchanged, and null throws NullPointerException.
	 */
	public void dealSuberType(String suberType) {
		if (suberType.length() == 16) {
			isPhoneUser = suberType.substring(0, 1).equals("1") ? true : false;
			isWXUser = suberType.substring(1, 2).equals("1") ? true : false;
			isQQUser = suberType.substring(2, 3).equals("1") ? true : false;
			isSinaUser = suberType.substring(3, 4).equals("1") ? true : false;
			isMiguUser = suberType.substring(4, 5).equals("1") ? true : false;
		}
	}

	public void setPhoneUser(boolean phoneUser) {

	}

	public void setQQUser(boolean qqUser) {
	}

	public void setWXUser(boolean wxUser) {

	}

	public void setSinaUser(boolean sinaUser) {

	}

	public void setMiguUser(boolean miguUser) {

	}

	public boolean isPhoneUser() {
		return isPhoneUser;
	}

	public boolean isQQUser() {
		return isQQUser;
	}

	public boolean isWXUser() {
		return isWXUser;
	}

	public boolean isSinaUser() {
		return isSinaUser;
	}

	public boolean isMiguUser() {
		return isMiguUser;
	}

	/**
	 * When LoginSession.sessionEnabled is set, a non-null LoginSession.sessionId is also required.
	 * updateUserInfo(UserInfoBean) assigns that session id, and reSet does not clear it.
	 */
	public boolean isLogin() {
		if(LoginSession.sessionEnabled){
			return userState == USERSTATE_REGISTERED && LoginSession.sessionId != null;
		}else {
			return userState == USERSTATE_REGISTERED;
		}
	}

	public String getChildGenderStr() {
		if (childGender == GENDER_BOY) {
			return "男";
		} else if(childGender == GENDER_GIRL){
			return "女";
		} else {
			return "";
		}
	}

	public String getChildInfoStr() {
		StringBuilder sb = new StringBuilder();
		if (childGender == GENDER_BOY) {
			sb.append("男宝");
		} else if(childGender == GENDER_GIRL){
			sb.append("女宝");
		} else {
			sb.append("宝宝");
		}
		sb.append('-');
		// A birthday stored as exactly 0 ms cannot be told apart from "unset".
		if(childBirthday == 0){
			sb.append("未设置年龄");
		}else{
			Calendar childCal = Calendar.getInstance();
			childCal.setTimeInMillis(childBirthday);
			int childYear = childCal.get(Calendar.YEAR);
			int childMonth = childCal.get(Calendar.MONTH) + 1;

			Calendar now = Calendar.getInstance();
			int nowYear = now.get(Calendar.YEAR);
			int nowMonth = now.get(Calendar.MONTH) + 1;

			// Only year and month count, and days are ignored. Birth in March 2020, checked in
			// January 2023: deltaYear is 3 and deltaMonth is -2, which becomes 2 years 10 months.
			// Birth in the current month adds nothing after the '-'.
			int deltaYear = nowYear - childYear;
			int deltaMonth = nowMonth - childMonth;
			if(deltaMonth < 0){
				deltaYear--;
				deltaMonth += 12;
			}
			if(deltaYear > 0){
				sb.append(deltaYear).append("岁");
				if(deltaMonth > 0){
					sb.append(deltaMonth).append("个月");
				}
			}else{
				if(deltaMonth > 0){
					sb.append(deltaMonth).append("个月");
				}
			}
		}
		return sb.toString();
	}

	public String getBirthdayStr() {
		if(childBirthday == 0){
			return "未设置";
		}else{
			Calendar childCal = Calendar.getInstance();
			childCal.setTimeInMillis(childBirthday);
			// The birthday is formatted with the pattern "yyyy-MM", so day and time are dropped.
			return DateFormatter.format(childCal, "yyyy-MM");
		}
	}

	/**
	 * The result is a plain difference of calendar years. A December 2022 birthday gives 1 in
	 * January 2023.
	 */
	public int getBabyAge() {
		if (childBirthday == 0) {
			return 0;
		} else {
			Calendar childCal = Calendar.getInstance();
			childCal.setTimeInMillis(childBirthday);
			int childYear = childCal.get(Calendar.YEAR);

			Calendar now = Calendar.getInstance();
			int nowYear = now.get(Calendar.YEAR);
			return nowYear - childYear;
		}
	}

	/**
	 * Unlike setUserInfo, this also copies uSessionId, mobilePhone and vipType. The getters are
	 * read from the argument, so an empty child nickname arrives as the default name.
	 */
	public void updateUserInfo(UserInfoBean userInfoBean) {
		if (userInfoBean != null) {
			AppServices.userInfo.setIcon(userInfoBean.getIcon());
			AppServices.userInfo.setMdn(userInfoBean.getMdn());
			AppServices.userInfo.setChildBirthday((userInfoBean.getChildBirthday()));
			AppServices.userInfo.setNickName(userInfoBean.getNickName());
			AppServices.userInfo.setChildNickName(userInfoBean.getChildNickName());
			AppServices.userInfo.setGender(userInfoBean.getGender());
			AppServices.userInfo.setChildGender(userInfoBean.getChildGender());
			AppServices.userInfo.setSuberId(userInfoBean.getSuberId());
			AppServices.userInfo.setVipFlag(userInfoBean.getVipFlag());
			AppServices.userInfo.setuSessionId(userInfoBean.getuSessionId());
			AppServices.userInfo.setMobilePhone(userInfoBean.isMobilePhone());
			AppServices.userInfo.setVipType(userInfoBean.getVipType());
			AppServices.userInfo.setPayMsisdn(userInfoBean.getPayMsisdn());
			// The static session id is set before the notification, so listeners that call isLogin
			// see the new id.
			LoginSession.sessionId = userInfoBean.getuSessionId();
			AppServices.getUserInfoHolder().notifyChanged(true);
		}
	}

	/**
	 * Writes onto this object, not the shared one. uSessionId, mobilePhone, vipType, userState and
	 * the login flags are not copied. A null argument throws NullPointerException.
	 */
	public void setUserInfo(UserInfoBean userInfoBean) {
		setIcon(userInfoBean.getIcon());
		setMdn(userInfoBean.getMdn());
		setChildBirthday((userInfoBean.getChildBirthday()));
		setNickName(userInfoBean.getNickName());
		setChildNickName(userInfoBean.getChildNickName());
		setGender(userInfoBean.getGender());
		setChildGender(userInfoBean.getChildGender());
		setSuberId(userInfoBean.getSuberId());
		setVipFlag(userInfoBean.getVipFlag());
		setPayMsisdn(userInfoBean.getPayMsisdn());
	}

	/**
	 * getResult() is called for every field, so a bean whose result is null throws
	 * NullPointerException. This variant leaves uSessionId, payMsisdn and LoginSession.sessionId
	 * as they were.
	 */
	public void updateUserInfo(MiguLoginBean miguLoginBean) {
		if (miguLoginBean != null) {
			AppServices.userInfo.setIcon(miguLoginBean.getResult().getIcon());
			AppServices.userInfo.setMdn(miguLoginBean.getResult().getMdn());
			AppServices.userInfo.setChildBirthday((miguLoginBean.getResult().getChildBirthday()));
			AppServices.userInfo.setNickName(miguLoginBean.getResult().getNickName());
			AppServices.userInfo.setChildNickName(miguLoginBean.getResult().getChildNickName());
			AppServices.userInfo.setGender(miguLoginBean.getResult().getGender());
			AppServices.userInfo.setChildGender(miguLoginBean.getResult().getChildGender());
			AppServices.userInfo.setSuberId(miguLoginBean.getResult().getSuberId());
			AppServices.userInfo.setVipFlag(miguLoginBean.getResult().getVipFlag());
			AppServices.userInfo.setMobilePhone(miguLoginBean.getResult().isMobilePhone());
			AppServices.userInfo.setVipType(miguLoginBean.getResult().getVipType());
			AppServices.getUserInfoHolder().notifyChanged(true);
		}
	}


	/**
	 * Dropping iconBitmap makes the next getIconBitmap reload from disk. userState, the session
	 * ids, mobilePhone, vipType and the login flags are left untouched, so isLogin can still
	 * return true afterwards.
	 */
	public void reSet() {
		AppServices.userInfo.setIcon("");
		AppServices.userInfo.setMdn("");
		AppServices.userInfo.setChildBirthday(0);
		AppServices.userInfo.setNickName("");
		AppServices.userInfo.setChildNickName("");
		AppServices.userInfo.setGender(0);
		AppServices.userInfo.setChildGender(0);
		AppServices.userInfo.setSuberId("");
		AppServices.userInfo.iconBitmap = null;
		AppServices.userInfo.setVipFlag(0);
		AppServices.userInfo.setPayMsisdn("");
		AppServices.getUserInfoHolder().notifyChanged(true);
	}


	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	/**
	 * This may return null. getIconBitmap is the variant that triggers a load.
	 */
	public Bitmap getIconBitmapCanNull(){
		return iconBitmap;
	}

	/**
	 * If both the file and the drawable fail to decode, iconBitmap stays null and every call tries
	 * loading again.
	 */
	public Bitmap getIconBitmap(Resources resources) {
		if(iconBitmap == null){
			loadHeadBitmap(resources);
		}
		return iconBitmap;
	}

	public void loadHeadBitmap(Resources resources) {
		// Every instance reads this same file name in the cache directory.
		String headImgfile = AppConfig.CACHE_DIR + "p.jpg";
		Bitmap temp = decodeHeadBitmap(headImgfile);
		if (temp == null) {
			temp = AppServices.decodeResource(resources, R.drawable.icon_mine);
		}
		// A null or zero-width bitmap is never stored. When scaleBitmap returns null, the unscaled
		// bitmap is kept.
		if (temp != null && temp.getWidth() > 0) {
			Bitmap scaled = ImageLoader2.scaleBitmap(temp, 82.0F,
					164, true);
			if (scaled != null) {
				temp = scaled;
			}
			iconBitmap = temp;
		}
	}

	/**
	 * 加载头像文件
	 */
	public static Bitmap decodeHeadBitmap(String filename) {
		// Returns null when the file is missing or cannot be decoded. File exceptions are
		// swallowed.
		Bitmap result = null;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// With inScaled true, the decoded image is scaled to this target density taken from the
		// screen dpi.
		bitmapOptions.inTargetDensity = Manager
				.getScreenDpi(null);
		bitmapOptions.inPurgeable = true;// 可清除
		bitmapOptions.inInputShareable = true;// 内容可共享
		bitmapOptions.inScaled = true;

		File file = new File(filename);
		if (file.exists()) {
			try {
				FileInputStream fin = new FileInputStream(file);
				result = BitmapFactory.decodeStream(fin, null, bitmapOptions);
				fin.close();
			} catch (FileNotFoundException ex1) {
			} catch (IOException ex) {
			}
		}
		return result;
	}

    /**
     * payMsisdn is not included in this output.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "iconBitmap=" + iconBitmap +
                ", userState=" + userState +
                ", isPhoneUser=" + isPhoneUser +
                ", isQQUser=" + isQQUser +
                ", isWXUser=" + isWXUser +
                ", isSinaUser=" + isSinaUser +
                ", isMiguUser=" + isMiguUser +
                ", suberId='" + suberId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mdn='" + mdn + '\'' +
                ", icon='" + icon + '\'' +
                ", gender=" + gender +
                ", childNickName='" + childNickName + '\'' +
                ", childGender=" + childGender +
                ", childBirthday=" + childBirthday +
                ", vipFlag=" + vipFlag +
                ", uSessionId='" + uSessionId + '\'' +
                ", uid='" + uid + '\'' +
                ", implicit='" + implicit + '\'' +
                ", mobilePhone=" + mobilePhone +
                ", vipType=" + vipType +
                '}';
    }

	public void setSuberId(String suberId) {
		this.suberId = suberId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setChildNickName(String childNickName) {
		this.childNickName = childNickName;
	}

	public void setChildGender(int childGender) {
		this.childGender = childGender;
	}

	public void setChildBirthday(long childBirthday) {
		this.childBirthday = childBirthday;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}

	/**
	 * setUSessionId and setuSessionId write the same field, and getUSessionId and getuSessionId
	 * both read it.
	 */
	public void setUSessionId(String USessionId) {
		this.uSessionId = USessionId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setImplicit(String implicit) {
		this.implicit = implicit;
	}

	public String getSuberId() {
		return suberId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMdn() {
		return mdn;
	}

	public String getIcon() {
		return icon;
	}

	public int getGender() {
		return gender;
	}

	public int getChildGender() {
		return childGender;
	}

	public long getChildBirthday() {
		return childBirthday;
	}

	public int getVipFlag() {
		return vipFlag;
	}

	public String getUSessionId() {
		return uSessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getImplicit() {
		return implicit;
	}

}
