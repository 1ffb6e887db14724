/*
 * Plain holder for a response made of a string payload, an int code and an int key, filled through
 * setters. The two int fields read 0 until set, and toString prints all three for logging.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.bean;

public class RespondBean {
    private String data;
    private int code;
    private int key;

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public int getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "RespondBean{" +
                "data='" + data + '\'' +
                ", code=" + code +
                ", key=" + key +
                '}';
    }
}
