/*
 * Carries a third-party login profile (ids, name, avatar URL, tokens, expiry, location and login
 * type) as strings. Gson maps the fields by their annotated keys, and java.io serialization works
 * under a fixed serialVersionUID. The only constructor takes the login type, so code that builds
 * an instance starts with type set and everything else null until the setters run.
 */
package com.bribeno.module.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdInfoBean implements Serializable {
    /**
     * Keeping this number unchanged lets java.io read streams written before the class was edited.
     * Changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5060127099195754536L;

    @SerializedName(value = "uid")
    private String uid;
    @SerializedName(value = "gender")
    private String gender;
    @SerializedName(value = "openId")
    private String openId;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "iconUrl")
    private String iconUrl;
    @SerializedName(value = "refreshToken")
    private String refreshToken;
    @SerializedName(value = "expiration")
    private String expiration;//过期时间
    @SerializedName(value = "location")
    private String location;//归属地
    @SerializedName(value = "accessToken")
    private String accessToken;
    @SerializedName(value = "type")
    private String type;//第三方登陆类型

    /**
     * No no-argument constructor is declared, so type must be supplied at creation. It can still
     * be replaced later through setType.
     */
    public ThirdInfoBean(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * This accessor and the iconurl and refreshtoken ones spell the name in lower case, while the
     * fields and JSON keys are openId, iconUrl and refreshToken. Gson reads fields, so the keys
     * follow the annotations, not these method names.
     */
    public void setOpenid(String openId) {
        this.openId = openId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconurl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRefreshtoken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getGender() {
        return gender;
    }

    public String getOpenid() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconUrl;
    }

    public String getRefreshtoken() {
        return refreshToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getLocation() {
        return location;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getType() {
        return type;
    }

    /**
     * Every field is printed verbatim, both token strings included.
     */
    @Override
    public String toString() {
        return "ThirdInfoBean{" +
                "uid='" + uid + '\'' +
                ", gender='" + gender + '\'' +
                ", openId='" + openId + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", location='" + location + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
