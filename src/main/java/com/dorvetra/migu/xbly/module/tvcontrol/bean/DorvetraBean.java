/*
 * Holds three strings, orid, token and resId, that identify a played resource, either set one by
 * one or copied from a resource detail. Each field starts as an empty string, so a getter returns
 * null only if a setter or the detail constructor stored one.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.bean;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

public class DorvetraBean {
    public String orid="";
    public String token ="";
    public String resId="";

    public DorvetraBean() {
    }

    /**
     * The book of a resource detail: its id, token and play id.
     */
    public DorvetraBean(ResourceDetailBean detail) {
        this.resId = detail.getId();
        this.token = detail.getToken();
        this.orid = detail.getDorveTraPlayId();
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The accessors spell the property Resid while the field is resId.
     */
    public String getResid() {
        return resId;
    }

    public void setResid(String resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        // The log text labels orid and resId as mOrid and mResid, so search logs for those names.
        return "DorvetraBean{" +
                "mOrid='" + orid + '\'' +
                ", token='" + token + '\'' +
                ", mResid='" + resId + '\'' +
                '}';
    }
}
