/*
 * Response envelope for a list of groups, mapped by Gson: result is a List of ResultEntity
 * carrying the same keys as the single-group bean. topicNum and attentNum are Strings here, so the
 * JSON may carry them as numbers or text and callers convert them themselves.
 */
package com.dorvetra.group.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupListBean {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("resultMsg")
    private String resultMsg;

    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("result")
    private List<ResultEntity> result;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }


    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Returns the list Gson built, not a copy, so edits to it change this bean.
     */
    public List<ResultEntity> getResult() {
        return result;
    }


    /**
     * Inner class mirroring the single-group ResultEntity key for key, apart from the field types
     * of the two counters.
     */
    public class ResultEntity {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("topics")
        private String topics;
        /**
         * String here but int in GroupDefaultBean; convert before doing arithmetic.
         */
        @SerializedName("topicNum")
        private String topicNum;
        /**
         * pageInfo, like topics, stays a raw string.
         */
        @SerializedName("pageInfo")
        private String pageInfo;
        /**
         * topTime, modifyTime and createTime are unparsed strings.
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
         * Text, not a boolean.
         */
        @SerializedName("isDeleted")
        private String isDeleted;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("createUser")
        private String createUser;
        /**
         * String, like topicNum, and null when the key is missing.
         */
        @SerializedName("attentNum")
        private String attentNum;
        /**
         * False when the key is missing.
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

        public void setTopicNum(String topicNum) {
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

        public void setAttentNum(String attentNum) {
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

        /**
         * Returns the text as received, or null if the key was absent.
         */
        public String getTopicNum() {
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

        public String getAttentNum() {
            return attentNum;
        }

        public boolean isAttention() {
            return attention;
        }
    }
}
