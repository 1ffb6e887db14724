/*
 * Response envelope for a single group record, mapped by Gson through the SerializedName keys:
 * resultCode and resultMsg describe the outcome and result holds one ResultEntity. The setters and
 * getters only copy fields; Gson writes the fields directly, so the key in each annotation, not
 * the Java field name, decides what gets filled.
 */
package com.dorvetra.group.bean;

import com.google.gson.annotations.SerializedName;

public class GroupDefaultBean {

    /**
     * Left null when the response has no result key.
     */
    @SerializedName("result")
    private ResultEntity result;
    /**
     * Stays 0 when the key is absent, so a zero code cannot be told apart from a missing one.
     */
    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("resultMsg")
    private String resultMsg;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Inner, non-static class whose counters topicNum and attentNum are ints, while the list
     * response maps the same keys to Strings.
     */
    public class ResultEntity {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * topics and pageInfo are kept as raw strings; an object or array under these keys would
         * not map onto a String field.
         */
        @SerializedName("topics")
        private String topics;
        @SerializedName("topicNum")
        private int topicNum;
        @SerializedName("pageInfo")
        private String pageInfo;
        /**
         * Times are stored as the strings the server sends, with no parsing in this class.
         */
        @SerializedName("topTime")
        private String topTime;
        @SerializedName("modifyUser")
        private String modifyUser;
        @SerializedName("createSuberId")
        private String createSuberId;
        @SerializedName("picUrl")
        private String picUrl;
        @SerializedName("modifyTime")
        private String modifyTime;
        /**
         * isDeleted is a String rather than a boolean, so callers compare its text.
         */
        @SerializedName("isDeleted")
        private String isDeleted;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("createUser")
        private String createUser;
        /**
         * A non-numeric value under this key makes Gson fail for this int field, unlike the String
         * field in the list bean.
         */
        @SerializedName("attentNum")
        private int attentNum;
        /**
         * Maps a JSON boolean and stays false when the key is missing; its getter is named
         * isAttention.
         */
        @SerializedName("attention")
        private boolean attention;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTopics(String topics) {
            this.topics = topics;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setPageInfo(String pageInfo) {
            this.pageInfo = pageInfo;
        }

        public void setTopTime(String topTime) {
            this.topTime = topTime;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public void setCreateSuberId(String createSuberId) {
            this.createSuberId = createSuberId;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setAttentNum(int attentNum) {
            this.attentNum = attentNum;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTopics() {
            return topics;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public String getPageInfo() {
            return pageInfo;
        }

        public String getTopTime() {
            return topTime;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public String getCreateSuberId() {
            return createSuberId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public int getAttentNum() {
            return attentNum;
        }

        public boolean isAttention() {
            return attention;
        }
    }
}
