/*
 * Models a login response as a result code, a message and one nested ResultEntity that carries the
 * account record. Nothing here parses or checks data: values arrive only through the setters and
 * leave through the getters, so a caller sees exactly what was last set. Unset fields keep Java
 * defaults: null for strings and objects, 0 for numbers and false for the boolean. Both classes
 * override toString to print every field, and the outer one embeds the nested record's own string.
 */
package com.bribeno.migu.bean;

public class MiguLoginBean {

    /**
     * Stays null until setResult is called, so callers must check it before reading account fields
     * through getResult().
     */
    private ResultEntity result;
    private String resultMsg;
    /**
     * A plain int, so an unset code reads as 0 and cannot be told apart from a response that
     * really sent 0.
     */
    private int resultCode;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // String concatenation turns a null result into the text "null"; otherwise
        // ResultEntity.toString is spliced in.
        return "MiguLoginBean{" +
                "result=" + result +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultCode=" + resultCode +
                '}';
    }

    /**
     * Static nested class, so it can be created and filled without an outer MiguLoginBean
     * instance.
     */
    public static class ResultEntity {

        private int id;
        private String suberId;
        private String nickName;
        private String mdn;
        private String password;
        private String icon;
        private int gender;
        private String childNickName;
        private int childGender;
        /**
         * A long number, unlike createTime, modifyTime and vipExpiryTime, which are kept as
         * strings, so the two kinds of time value cannot be compared without converting one of
         * them.
         */
        private long childBirthday;
        private String channelCode;
        private int vipType;
        private String vipExpiryTime;
        private String suberType;
        private String tokenId;
        /**
         * loginFlag, isBlack and deleteFlag are strings, not booleans, so callers compare text
         * values and an unset flag is null rather than false.
         */
        private String loginFlag;
        private String isBlack;
        private String createTime;
        private String modifyTime;
        private String deleteFlag;
        private String clientType;
        private String oldTokenId;
        private int vipFlag;
        private int clientKind;
        private String uSessionId;
        private String uid;
        private String implicit;
        /**
         * The only boolean in the record; its getter uses the is- prefix, while every other field
         * has a get- prefix.
         */
        private boolean mobilePhone;

        /**
         * Declared before the other accessors, but it reads the same field that toString prints
         * last.
         */
        public boolean isMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(boolean mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setPassword(String password) {
            this.password = password;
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

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public void setVipExpiryTime(String vipExpiryTime) {
            this.vipExpiryTime = vipExpiryTime;
        }

        public void setSuberType(String suberType) {
            this.suberType = suberType;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public void setLoginFlag(String loginFlag) {
            this.loginFlag = loginFlag;
        }

        public void setIsBlack(String isBlack) {
            this.isBlack = isBlack;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setDeleteFlag(String deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setOldTokenId(String oldTokenId) {
            this.oldTokenId = oldTokenId;
        }

        public void setVipFlag(int vipFlag) {
            this.vipFlag = vipFlag;
        }

        public void setClientKind(int clientKind) {
            this.clientKind = clientKind;
        }

        /**
         * The accessor pair capitalises the U (setUSessionId, getUSessionId) even though the field
         * starts with a lowercase u.
         */
        public void setUSessionId(String uSessionId) {
            this.uSessionId = uSessionId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setImplicit(String implicit) {
            this.implicit = implicit;
        }

        public int getId() {
            return id;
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

        public String getPassword() {
            return password;
        }

        public String getIcon() {
            return icon;
        }

        public int getGender() {
            return gender;
        }

        public String getChildNickName() {
            return childNickName;
        }

        public int getChildGender() {
            return childGender;
        }

        public long getChildBirthday() {
            return childBirthday;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public int getVipType() {
            return vipType;
        }

        public String getVipExpiryTime() {
            return vipExpiryTime;
        }

        public String getSuberType() {
            return suberType;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getLoginFlag() {
            return loginFlag;
        }

        public String getIsBlack() {
            return isBlack;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public String getDeleteFlag() {
            return deleteFlag;
        }

        public String getClientType() {
            return clientType;
        }

        public String getOldTokenId() {
            return oldTokenId;
        }

        public int getVipFlag() {
            return vipFlag;
        }

        public int getClientKind() {
            return clientKind;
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

        @Override
        public String toString() {
            // Prints all 28 fields in the order they are declared, including password, tokenId and
            // mdn. String fields are wrapped in single quotes and number fields are not, so a null
            // string appears as 'null'.
            return "ResultEntity{" +
                    "id=" + id +
                    ", suberId='" + suberId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", mdn='" + mdn + '\'' +
                    ", password='" + password + '\'' +
                    ", icon='" + icon + '\'' +
                    ", gender=" + gender +
                    ", childNickName='" + childNickName + '\'' +
                    ", childGender=" + childGender +
                    ", childBirthday=" + childBirthday +
                    ", channelCode='" + channelCode + '\'' +
                    ", vipType=" + vipType +
                    ", vipExpiryTime='" + vipExpiryTime + '\'' +
                    ", suberType='" + suberType + '\'' +
                    ", tokenId='" + tokenId + '\'' +
                    ", loginFlag='" + loginFlag + '\'' +
                    ", isBlack='" + isBlack + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", modifyTime='" + modifyTime + '\'' +
                    ", deleteFlag='" + deleteFlag + '\'' +
                    ", clientType='" + clientType + '\'' +
                    ", oldTokenId='" + oldTokenId + '\'' +
                    ", vipFlag=" + vipFlag +
                    ", clientKind=" + clientKind +
                    ", uSessionId='" + uSessionId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", implicit='" + implicit + '\'' +
                    ", mobilePhone=" + mobilePhone +
                    '}';
        }
    }
}
