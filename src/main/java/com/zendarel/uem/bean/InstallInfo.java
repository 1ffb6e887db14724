package com.zendarel.uem.bean;

/** One install (0), uninstall (1) or update (2) of a package, to be uploaded. */
public class InstallInfo {
    /**
     * The stored record is this text, so its format is what ends up in UploadStore.
     */
    private String packageName;
    private String appLabel;
    private String version;
    /**
     * Held as text ("0", "1" or "2"), not as an int.
     */
    private String actionType;
    private String time;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // UploadStore keeps this string as one line of its newline-joined list.
        return "InstallInfo{packageName=" + packageName + ", appLabel=" + appLabel + ", version=" + version
                + ", actionType=" + actionType + ", time=" + time + "}";
    }
}
