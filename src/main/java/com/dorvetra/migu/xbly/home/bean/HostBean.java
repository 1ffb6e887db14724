/*
 * Carries the API and H5 host strings returned by PointApi.getHost, through plain getters and
 * setters.
 */
package com.dorvetra.migu.xbly.home.bean;

public class HostBean {
    public final static String TAG = "HostBean";

    private String apihost;
    private String h5host;

    public String getApihost() {
        return apihost;
    }

    public void setApihost(String apihost) {
        this.apihost = apihost;
    }

    public String getH5host() {
        return h5host;
    }

    public void setH5host(String h5host) {
        this.h5host = h5host;
    }
}
