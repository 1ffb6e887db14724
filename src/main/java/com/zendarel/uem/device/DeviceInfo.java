package com.zendarel.uem.device;

/** The device and app facts sent with each report. */
public class DeviceInfo {
    /**
     * One shared instance, created when the class loads; DeviceInfoTask fills it in place.
     */
    private static final DeviceInfo instance = new DeviceInfo();
    /**
     * Every field starts as "", so a getter returns null only after its setter was given null.
     */
    private String sn = "", di = "", mac = "", db = "", dm = "", sv = "", avc = "", apn = "", an = "", ak = "", ac = "", sdkVersion = "", apil = "", mo = "";

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getSn() { return sn; }
    public void setSn(String v) { sn = v; }
    public String getDi() { return di; }
    public void setDi(String v) { di = v; }
    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getDb() { return db; }
    public void setDb(String v) { db = v; }
    public String getDm() { return dm; }
    public void setDm(String v) { dm = v; }
    public String getSv() { return sv; }
    public void setSv(String v) { sv = v; }
    public String getAvc() { return avc; }
    public void setAvc(String v) { avc = v; }
    public String getApn() { return apn; }
    public void setApn(String v) { apn = v; }
    public String getAn() { return an; }
    public void setAn(String v) { an = v; }
    public String getAk() { return ak; }
    public void setAk(String v) { ak = v; }
    public String getAc() { return ac; }
    public void setAc(String v) { ac = v; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String v) { sdkVersion = v; }
    public String getApil() { return apil; }
    public void setApil(String v) { apil = v; }
    public String getMo() { return mo; }
    public void setMo(String v) { mo = v; }
}
