/*
 * Models a response envelope parsed by Gson: a result code, a message and a result object whose
 * content list holds VideoListBean entries along with a serial title. Gson fills the fields
 * directly, so the setters are not needed for parsing.
 */
package com.dorvetra.migu.xbly.module.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponseListBean<T> {

    @SerializedName(value = "result")
    private VideoResultBean result;
    @SerializedName(value = "resultCode")
    private int resultCode;
    @SerializedName(value = "resultMsg")
    private String resultMsg;

    public void setResult(VideoResultBean result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public VideoResultBean getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public static class VideoResultBean {
        /**
         * With no annotations the keys are exactly content and serialTitle, and content is null,
         * not empty, when its key is absent.
         */
        List<VideoListBean> content;
        String serialTitle;

        public String getSerialTitle() {
            return serialTitle;
        }

        public void setSerialTitle(String serialTitle) {
            this.serialTitle = serialTitle;
        }

        public List<VideoListBean> getContent() {
            return content;
        }

        public void setContent(List<VideoListBean> content) {
            this.content = content;
        }
    }
}
