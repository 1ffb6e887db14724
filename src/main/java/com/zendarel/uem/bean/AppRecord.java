package com.zendarel.uem.bean;

/** An installed package as the agent remembers it. */
public class AppRecord {
    private String packageName;
    private String appLabel;
    /**
     * The version is kept as text, as given.
     */
    private String version;

    /**
     * Values are fixed at construction; there are no setters.
     */
    public AppRecord(String packageName, String appLabel, String version) {
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getVersion() {
        return version;
    }
}
