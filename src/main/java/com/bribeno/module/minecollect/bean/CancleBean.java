/*
 * Holds a record id and a resource type as plain mutable fields, with no checks on either value.
 */
package com.bribeno.module.minecollect.bean;

public class CancleBean {
    private String  orid;
    private int resType;

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getOrid() {
        return orid;
    }

    public int getResType() {
        return resType;
    }
}
