package com.bribeno.module.apkupdate.bean;

import java.io.Serializable;

/** Answer of the version check: the new package and whether updating is forced (2 or 3). */
public class CheckUpdateInfo implements Serializable {
    /**
     * Fields have getters only, so callers cannot change the answer.
     */
    private String appName;
    /**
     * As the class comment says, 2 and 3 force the update; other values leave it optional.
     */
    private int isForceUpdate;
    private String newAppSize;
    private String newAppUpdateDesc;
    private String newAppUrl;
    private String newAppVersionName;

    public String getAppName() {
        return appName;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getNewAppSize() {
        return newAppSize;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }
}
