/*
 * Room entity for the logged-in user's profile, stored in the usersInfo table and keyed by login.
 * It holds account, VIP, points and sign-in data, plus the current child's nickname, gender and
 * birthday. Most members are plain accessors. The logic sits in isLogin, in getGroupMapInfo, which
 * turns the unpersisted groupMap into the persisted yearVip and foreverVip flags, and in the child
 * helpers, where a childBirthday of 0 means no birthday is stored. getYear and getMonth both parse
 * getBirthdayStr, so they inherit its three-years-ago default.
 */
package com.dorvetra.migu.xbly.module.database.table;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.support.annotation.NonNull;

import com.dorvetra.migu.xbly.utils.DateUtils;

import java.util.Calendar;
import java.util.Map;

/**
 * 登陆用户表
 */
@Entity(tableName = "usersInfo",primaryKeys = "login")
public class UserInfo{
    /**
     * Values for userState; isLogin compares against the literal 1, which equals
     * USERSTATE_REGISTERED.
     */
    public static final int USERSTATE_ANON = 0 ;
    public static final int USERSTATE_REGISTERED = 1 ;

    //未知 ，男孩 ，女孩
    public static final int GENDER_UNKOWN = 0 ;
    /**
     * Values for gender and childGender; the child gender helpers below test only GENDER_BOY and
     * GENDER_GIRL explicitly.
     */
    public static final int GENDER_BOY = 1 ;
    public static final int GENDER_GIRL = 2 ;

    /**
     * Room needs the primary key non-null. Every new instance starts with the same default, so
     * rows saved without setLogin share one key.
     */
    @NonNull
    @ColumnInfo
    public String login = "login";
    /**
     * Starts as an empty string, so the null check in isLogin passes unless null is set
     * explicitly.
     */
    @ColumnInfo
    private String suberId = "";
    @ColumnInfo
    private String nickName;
    @ColumnInfo
    private String mdn;
    @ColumnInfo
    private String icon;
    @ColumnInfo
    private int gender;//用户主账号的性别
    @ColumnInfo
    private String childNickName;//少儿乐园当前宝宝的昵称
    /**
     * Starts as GENDER_BOY, so a fresh instance reads as a boy in both child gender helpers.
     */
    @ColumnInfo
    private int childGender = GENDER_BOY;//少儿乐园当前宝宝的性别
    /**
     * Epoch milliseconds, where 0 means not set; getBirthdayStr and getBabyAge each give 0 its own
     * result.
     */
    @ColumnInfo
    private long childBirthday;//少儿乐园当前宝宝的生日
    @ColumnInfo
    private int vipFlag;// 包月标识
    @ColumnInfo
    private String payMsisdn;
    @ColumnInfo
    private String uSessionId;
    @ColumnInfo
    private String uid;
    @ColumnInfo
    private boolean mobilePhone;
    @ColumnInfo
    private int vipType;
    @ColumnInfo
    private int point;//积分
    @ColumnInfo
    private boolean userInfoPoint = false;//是否获得积分
    @ColumnInfo
    public int userState;// 用户是否注册状态：1：已注册，0：未注册
    public long vipExpiryTime ;
    public boolean todayIsSigned=false;//今天是否签到
    /**
     * Persisted, but getGroupMapInfo may overwrite it from groupMap.
     */
    @ColumnInfo
    private boolean yearVip; //包年设置为true
    @ColumnInfo
    private boolean foreverVip=false; //会员期限 永久会员

    @Ignore
    private Map<String, Long> groupMap;

    /**
     * Registered means userState equals 1 and suberId is non-null; an empty suberId still counts.
     */
    public boolean isLogin() {
        return (userState == 1 && suberId != null);
    }

    /**
     * Takes effect only after setGroupMap. A present key sets its flag to whether the value is
     * positive: year_vip mapped to 5 gives true, and 0 gives false. A present key with a null
     * value throws on unboxing, and the catch sets the flag to false. Absent keys, or a null map,
     * leave both flags unchanged.
     */
    public void getGroupMapInfo(){
        if (groupMap!=null) {
            if (groupMap.containsKey("year_vip")) {
                try {
                    yearVip = groupMap.get("year_vip") > 0;
                } catch (Exception e) {
                    yearVip = false;
                }
            }

            if (groupMap.containsKey("lifeyear_vip")) {
                try {
                    foreverVip = groupMap.get("lifeyear_vip") > 0;
                } catch (Exception e) {
                    foreverVip = false;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Leaves out yearVip, foreverVip and groupMap.
        return "UserInfo{" +
                "login='" + login + '\'' +
                ", suberId='" + suberId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mdn='" + mdn + '\'' +
                ", icon='" + icon + '\'' +
                ", gender=" + gender +
                ", childNickName='" + childNickName + '\'' +
                ", childGender=" + childGender +
                ", childBirthday=" + childBirthday +
                ", vipFlag=" + vipFlag +
                ", payMsisdn='" + payMsisdn + '\'' +
                ", uSessionId='" + uSessionId + '\'' +
                ", uid='" + uid + '\'' +
                ", mobilePhone=" + mobilePhone +
                ", vipType=" + vipType +
                ", point=" + point +
                ", userInfoPoint=" + userInfoPoint +
                ", userState=" + userState +
                ", vipExpiryTime=" + vipExpiryTime +
                ", todayIsSigned=" + todayIsSigned +
                '}';
    }

    public Map<String, Long> getGroupMap() {
        return groupMap;
    }

    public void setGroupMap(Map<String, Long> groupMap) {
        this.groupMap = groupMap;
    }

    public boolean isYearVip() {
        return yearVip;
    }

    public void setYearVip(boolean yearVip) {
        this.yearVip = yearVip;
    }

    public boolean isForeverVip() {
        return foreverVip;
    }

    public void setForeverVip(boolean foreverVip) {
        this.foreverVip = foreverVip;
    }

    public boolean isTodayIsSigned() {
        return todayIsSigned;
    }

    public void setTodayIsSigned(boolean todayIsSigned) {
        this.todayIsSigned = todayIsSigned;
    }

    public long getVipExpiryTime() {
        return vipExpiryTime;
    }

    public void setVipExpiryTime(long vipExpiryTime) {
        this.vipExpiryTime = vipExpiryTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getChildNickName() {
        return childNickName;
    }

    public void setChildNickName(String childNickName) {
        this.childNickName = childNickName;
    }

    public int getChildGender() {
        return childGender;
    }

    public void setChildGender(int childGender) {
        this.childGender = childGender;
    }

    public long getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(long childBirthday) {
        this.childBirthday = childBirthday;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getPayMsisdn() {
        return payMsisdn;
    }

    public void setPayMsisdn(String payMsisdn) {
        this.payMsisdn = payMsisdn;
    }

    public String getUSessionId() {
        return uSessionId;
    }

    public void setUSessionId(String uSessionId) {
        this.uSessionId = uSessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(boolean mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isUserInfoPoint() {
        return userInfoPoint;
    }

    public void setUserInfoPoint(boolean userInfoPoint) {
        this.userInfoPoint = userInfoPoint;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public String getSuberId() {
        return suberId;
    }

    public void setSuberId(String suberId) {
        this.suberId = suberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    //true 女  false 男
    public boolean getProfileChildGender() {
        // Any value other than GENDER_BOY, including GENDER_UNKOWN, returns true, which reads as
        // girl under the comment above.
        if (childGender == GENDER_BOY) {
            return false;
        } else if (childGender == GENDER_GIRL) {
            return true;
        }
        return true;
    }

    public String getChildGenderStr() {
        if (childGender == GENDER_BOY) {
            return "男";
        } else if (childGender == GENDER_GIRL) {
            return "女";
        }
        // GENDER_UNKOWN and any other value give an empty string.
        return "";
    }

    /**
     * 取得保存宝宝生日，如果没有返回默认
     */
    public String getBirthdayStr() {
        // With no birthday, the result is the current month three years back; for example, June of
        // year Y gives year Y-3 and month 06.
        if (childBirthday == 0) {//默认为 3岁
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year - 3);
            String babyAge = DateUtils.formatCalendar(calendar, "yyyy-MM");
            return babyAge;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance uses the default time zone, so a stored birthday near a month
            // boundary can format differently on devices in other zones.
            calendar.setTimeInMillis(this.childBirthday);
            String babyAge = DateUtils.formatCalendar(calendar, "yyyy-MM");
            return babyAge;
        }
    }

    /**
     * 取得宝宝生日年份
     */
    public String getYear() {
        String bir = getBirthdayStr();
        // Depends on the yyyy-MM pattern used by getBirthdayStr, so index 0 is the four-digit
        // year.
        String[] birs = bir.split("-");
        return birs[0];
    }

    /**
     * 取得宝宝生日月份
     */
    public String getMonth() {
        String bir = getBirthdayStr();
        // Index 1 is the month, returned as a string that keeps its leading zero, such as 03.
        String[] birs = bir.split("-");
        return birs[1];
    }
    /**
     * 根据宝宝生日，获得宝宝的年龄（周岁）
     */
    public int getBabyAge(){
        // No birthday gives age 0, unlike getBirthdayStr, which defaults to three years ago.
        if(this.childBirthday == 0){
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.childBirthday);
        int childYear = calendar.get(Calendar.YEAR);
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        // Only the year fields are compared, so a child born in December is counted as 1 in the
        // following January.
        return nowYear  - childYear;
    }



}
