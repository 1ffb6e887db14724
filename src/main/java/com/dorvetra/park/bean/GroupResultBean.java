/*
 * Gson target for a reply: @SerializedName binds the JSON keys result, resultCode and resultMsg,
 * and result carries replyTime, topicId and groupId.
 */
package com.dorvetra.park.bean;

import com.google.gson.annotations.SerializedName;

public class GroupResultBean {

    /**
     * Stays null when the JSON has no result key.
     */
    @SerializedName(value="result")
    private ResultEntity result;
    /**
     * An absent resultCode reads as 0, since Gson keeps the field default.
     */
    @SerializedName(value="resultCode")
    private int resultCode;
    
    
    
    @SerializedName(value="resultMsg")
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
     * Non-static inner class, so each instance belongs to an outer GroupResultBean; its field
     * names match the JSON keys.
     */
    public class ResultEntity {
        /**
         * Read as a long, while the two ids are ints.
         */
        @SerializedName(value="replyTime")
        private long replyTime;        
        
        @SerializedName(value="topicId")
        private int topicId;
        
        
        
        @SerializedName(value="groupId")
        private int groupId;

        public void setReplyTime(long replyTime) {
            this.replyTime = replyTime;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public long getReplyTime() {
            return replyTime;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getGroupId() {
            return groupId;
        }
    }
}
