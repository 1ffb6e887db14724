/*
 * Holds the app's device and user identity in one object that is loaded from, and written back to,
 * a private preferences file. loadPrefs must run first. It parses a comma-joined record under the
 * key "identify" into the fields, or rebuilds defaults and saves them when that record is absent
 * or does not parse. It then reads member ids, icons, the address, version markers and device
 * strings. setUserId, setVipLevel and setLimit call saveSession, which rewrites the whole record
 * from toString, so the field order in toString is the storage format.
 */
package com.dorvetra.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.lib.core.util.NumberParser;

import com.dorvetra.bean.VIPMember;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.service.UserService;
import com.dorvetra.dorvetra.cache.CacheCleaner;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class Identify {

    /**
     * Zero when no user is set; changing it through setUserId clears cached data first.
     */
    private long userId = 0L;
    private String channel = "";

    private int vipLevel = 0;
    /**
     * Stored at position 9 of the identify record and compared with progress in isOverLimit.
     */
    private int limit = 0;
    /**
     * Kept only in memory; it is not part of the saved record.
     */
    private int progress = 0;
    /**
     * 设备 MAC 地址（已去掉分隔符），读取失败时为备用标识
     */
    private String macAddress = "";
    /**
     * Stored at position 4; setSerial changes it only in memory until the next saveSession.
     */
    private String serial = "";
    /**
     * Digest of the MAC, or its fallback, with a fixed suffix. It is computed only when a fresh
     * record is built and is read back from storage afterwards.
     */
    private String hashedMac = "";
    /**
     * Comes from stored field 10 when present, otherwise from the MAC, or from a random
     * 12-character hex string when the MAC is empty.
     */
    private String deviceIdAlt = "";

    private String tag = "";
    /**
     * Null when no member list has been loaded or saved; filled by loadPrefs and saveMembers.
     */
    public int[] memberIds;

    /**
     * Incremented on each load of an existing record, so it counts loads rather than saves; a
     * freshly built record starts at 1.
     */
    private int openCount = 0;
    /**
     * 上次存盘时记录的应用启动时间
     */
    private long sessionStart = 0L;
    /**
     * 上次存盘的时间
     */
    private long sessionEnd = 0L;

    /**
     * Millisecond time of the last member-list save. isMemberValid compares its calendar day with
     * today, and resetState sets it to 0 to force a server check.
     */
    public long memberSyncTime = 0L;

    private String deviceModel = "";
    /**
     * 操作系统及版本
     */
    private String osVersion = "";
    private String locale = "";
    /**
     * Captured when this object is built; saveSession copies it into sessionStart.
     */
    private long appStartTime = System.currentTimeMillis();

    public String shippingAddress;
    private String extraInfo;

    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is shared by every writer, and each write is followed by commit, which writes
     * synchronously.
     */
    private SharedPreferences.Editor prefsEditor;
    private AppVersion versionInfo;
    private int sdkVersion;
    public String authCode;
    /**
     * Millisecond time; isAuthValid treats the code as usable for 30 days after it.
     */
    public long authTime;
    public String tokenInfo;

    public Identify(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        versionInfo = new AppVersion();
        versionInfo.setAppId(130);
        versionInfo.setPid(AppConfig.PID);
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Serialises the identify record as 14 comma-separated fields: ten required ones, then the
     * alternate device id, then the auth code, auth time and token. A comma inside any field would
     * shift every later field on reload, and null fields are written as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The MAC is written as empty when it is null or equals the placeholder checked here; an
        // empty stored MAC makes loadPrefs read it again from Wi-Fi.
        sb.append(userId).append(',').append(channel).append(',')
                .append(vipLevel).append(',').append(macAddress != null && !"000000000000000".equals(macAddress) ? macAddress : "").append(',').append(serial).append(',')
                .append(openCount).append(',').append(sessionStart).append(',').append(sessionEnd).append(',')
                .append(hashedMac).append(',').append(limit).append(',').append(deviceIdAlt).append(',')
                .append(authCode).append(',').append(authTime).append(',').append(tokenInfo);

        return sb.toString();
    }

    /**
     * True only when a time and a non-empty code are set and less than 30 days have passed:
     * 30*24*60*60*1000 = 2,592,000,000 ms, computed in long because of the 30L.
     */
    public boolean isAuthValid() {
        return authTime > 0 && authCode != null && !"".equals(authCode) &&
                (System.currentTimeMillis() - authTime) < 30L * 24 * 60 * 60 * 1000;
    }


    public void loadPrefs() {
        boolean initOk = false;

        String identify = prefs.getString("identify", null);
        if (identify != null) {
            try {
                // The -1 limit keeps trailing empty fields, so a record ending in an empty token
                // still yields 14 fields and passes the length checks below.
                String[] fields = identify.split(String.valueOf(','), -1);
                // A record with fewer than ten fields is treated as missing and is rebuilt below.
                if (fields.length >= 10) {
                    userId = Long.parseLong(fields[0]);
                    channel = fields[1];
                    vipLevel = Integer.parseInt(fields[2]);
                    macAddress = fields[3];
                    // An empty or all-zero stored MAC is read again from the Wi-Fi service; if
                    // that read throws, the stored value is kept.
                    if (macAddress == null || "".equals(macAddress) || "000000000000".equals(macAddress)) {
                        try {
                            macAddress = readMacAddress();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    serial = fields[4];
                    // Each successful load of an existing record adds one open.
                    openCount = Integer.parseInt(fields[5]) + 1;
                    sessionStart = Long.parseLong(fields[6]);
                    sessionEnd = Long.parseLong(fields[7]);
                    hashedMac = fields[8];
                    limit = Integer.parseInt(fields[9]);
                    // Shorter records from older saves are accepted; each optional group is read
                    // only when present, otherwise those fields keep their prior values.
                    if (fields.length >= 11) {
                        deviceIdAlt = fields[10];
                        if ("".equals(deviceIdAlt)) {
                            try {
                                deviceIdAlt = fallbackDeviceId();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (fields.length >= 14) {
                        authCode = fields[11];
                        authTime = Long.parseLong(fields[12]);
                        tokenInfo = fields[13];
                    }
                    // Reached only after a full parse; a NumberFormatException in any numeric
                    // field leaves initOk false, so the whole record is rebuilt.
                    initOk = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        // Builds a new record and saves it at once, so later loads parse it instead of
        // regenerating, which keeps hashedMac and deviceIdAlt stable across launches.
        if (!initOk) {
            userId = 0L;
            channel = "";
            vipLevel = 0;
            try {
                macAddress = readMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            hashedMac = NumberParser.digest(macAddress + "lM(0%");
            serial = "";
            openCount = 1;
            sessionStart = 0;
            sessionEnd = 0;
            try {
                deviceIdAlt = fallbackDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            authCode = "";
            authTime = 0L;
            tokenInfo = "";
            prefsEditor.putString("identify", toString());
            prefsEditor.commit();
        }

        shippingAddress = prefs.getString("ShippingAddress", null);

        // Reads into the showGuide field declared further down the class.
        showGuide = prefs.getBoolean("showguideview", true);

        childIcon = prefs.getString("usericondetailforchild",null);
        parentIcon = prefs.getString("usericondetailforparent",null);
        // Stored as the sync time followed by the ids. For example, "1000,5,9" gives
        // memberSyncTime 1000 and memberIds {5, 9}, while "1000" alone sets only the time and
        // leaves memberIds unchanged.
        String members = prefs.getString("members", null);
        if (members != null) {
            String[] fields = members.split(",");
            if (fields.length > 1){
                memberIds = new int[fields.length - 1];
                for (int i = fields.length - 1; i > 0; i--) {
                    memberIds[i - 1] = NumberParser.parseInt(fields[i], 0);
                }
                memberSyncTime = NumberParser.parseLong(fields[0], 0L);
            } else if (fields.length > 0) {
                memberSyncTime = NumberParser.parseLong(fields[0], 0L);
            }
        }else {
            memberIds = null;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionInfo.setVersionCode(packageInfo.versionCode);
            versionInfo.setVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionInfo.setVersionCode(0);
            versionInfo.setVersionName("");
        }
        // version_mini holds the minimum and latest markers as two comma-joined longs; both must
        // be numeric for the parses below.
        String version = prefs.getString("version_mini", null);
        if (version == null) {
            versionInfo.setMiniVersion(20161103L);
            versionInfo.setMiniVersionLatest(20161103L);
            prefsEditor.putString("version_mini", versionInfo.getMiniVersion() + "," + versionInfo.getMiniVersionLatest());
            prefsEditor.commit();
        } else {
            String[] fields = version.split(String.valueOf(','));
            long minVersion = Long.parseLong(fields[0]);
            long ts = Long.parseLong(fields[1]);
            // A stored minimum below the threshold runs migrateLegacy, resets both markers to the
            // threshold and turns the guide back on.
            if (minVersion < 20161103L) {
                migrateLegacy();
                versionInfo.setMiniVersion(20161103L);
                versionInfo.setMiniVersionLatest(20161103L);
                prefsEditor.putString("version_mini", versionInfo.getMiniVersion() + "," + versionInfo.getMiniVersionLatest());
                prefsEditor.putBoolean("showguideview", true);
                showGuide = true;
                prefsEditor.commit();
            } else {
                versionInfo.setMiniVersion(minVersion);
                versionInfo.setMiniVersionLatest(ts);
            }
        }

        // Device strings are rebuilt from Build and the current locale on every load rather than
        // stored.
        loadDeviceInfo();
    }

    private String fallbackDeviceId() {
        return randomUuidOrMac();
    }

    /**
     * Character class matching ':', '.' and '-', the separators removed from a MAC string.
     */
    private static final String SPLIT_PATTERN = "[:\\.-]";

    /**
     * Strips separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". A null, empty or all-zero
     * result goes through fallbackDeviceId instead. Callers catch any exception thrown here.
     */
    private String readMacAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macInfo = wifiInfo.getMacAddress();

        if (macInfo != null && !"".equals(macInfo) && !"000000000000".equals(macInfo.replaceAll(SPLIT_PATTERN, ""))) {
            return macInfo.replaceAll(SPLIT_PATTERN, "");
        } else {
            return fallbackDeviceId();
        }
    }

    /**
     * 将当前身份信息存盘
     */
    public void saveSession() {
        // Records this process's start time and the save time, then rewrites the whole record, so
        // in-memory-only changes such as setChannel and setSerial are persisted here.
        this.sessionStart = this.appStartTime;
        this.sessionEnd = System.currentTimeMillis();
        prefsEditor.putString("identify", toString());
        prefsEditor.commit();
    }

    /**
     * 保存会员信息
     *
     * @param members 逗号分割的id串
     */
    public void saveMembers(String members) {
        // The sync time is set even when members is null, so isMemberValid then sees a list for
        // today.
        memberSyncTime = System.currentTimeMillis();
        if (members != null) {
            String[] fields = members.split(",");
            memberIds = new int[fields.length];
            for (int i = fields.length - 1; i >= 0; i--) {
                memberIds[i] = NumberParser.parseInt(fields[i], 0);
            }
        }else {
            memberIds = null;
        }
        if (members != null) {
            // Prefixing the time matches the layout loadPrefs reads; for example, "5,9" saved at
            // time 1000 is stored as "1000,5,9".
            prefsEditor.putString("members", memberSyncTime + "," + members);
        } else {
            prefsEditor.putString("members", memberSyncTime + "");
        }
        prefsEditor.commit();
    }

    /**
     * 判断是否是当前会员
     */
    public boolean containsMember(int member) {
        // Linear scan; false when no list is loaded.
        boolean rst = false;

        if (memberIds != null) {
            for (int i : memberIds) {
                if (member == i) {
                    rst = true;
                    break;
                }
            }
        }

        return rst;
    }

    /**
     * True if any requested id appears in memberIds; a match ends only the inner scan, and rst
     * stays true for the rest of the outer loop.
     */
    public boolean containsAnyMember(int[] members) {
        boolean rst = false;

        if (members != null && memberIds != null) {
            for (int member : members) {
                for (int vipId : memberIds) {
                    if (member == vipId) {
                        rst = true;
                        break;
                    }
                }
            }
        }
        return rst;
    }

    /**
     * 判断此地是否有当日会员信息
     */
    public boolean isMemberValid() {
        // On the same calendar day as the last sync it returns true without a request. Otherwise
        // it fetches the member list synchronously and counts result codes 1 and 3 as valid. It
        // does not itself update memberSyncTime or memberIds.
        boolean rst = true;

        if (!NumberParser.formatDay(memberSyncTime).equals(NumberParser.formatDay(System.currentTimeMillis()))) {
            ArrayList<VIPMember> members = new ArrayList<>();
            int status = HttpClient.analyzeResponseResult(UserService.getInstance().getSuberMembers(members));
            if (status == 1 || status == 3) {
                rst = true;
            } else {
                rst = false;
            }
        }
        return rst;
    }

    /**
     * Called only when the user id changes; zeroing memberSyncTime makes the next isMemberValid
     * ask the server.
     */
    private void resetState() {
        //账号变化，清理数据
        CacheCleaner.clear();
        CollectedRes.clear();
        RecommendedRes.clear();
        memberSyncTime = 0L;
    }

    /**
     * Sets both markers to the same value and saves them, so hasNewVersion returns false
     * afterwards.
     */
    public void setMiniVersion(long version) {
        this.versionInfo.setMiniVersion(version);
        this.versionInfo.setMiniVersionLatest(version);
        prefsEditor.putString("version_mini", versionInfo.getMiniVersion() + "," + versionInfo.getMiniVersionLatest());
        prefsEditor.commit();
    }

    private void migrateLegacy() {

    }

    /**
     * Produces strings of the form MANUFACTURER_MODEL, android_RELEASE and language_country, for
     * example "zh_CN".
     */
    private void loadDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER).append('_').append(Build.MODEL);
        deviceModel = sb.toString();
        sb.delete(0, sb.length());
        sb.append("android_").append(Build.VERSION.RELEASE);
        osVersion = sb.toString();
        Locale l = context.getResources().getConfiguration().locale;
        sb.delete(0, sb.length());
        sb.append(l.getLanguage()).append('_').append(l.getCountry());
        locale = sb.toString();
    }

    /**
     * Returns a new random value on each call while macAddress is empty, so the result stays
     * stable only once it is saved in the record.
     */
    private String randomUuidOrMac() {
        return "".equals(macAddress) ? UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12) : macAddress;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Caches are cleared only on an actual change, but the record is saved every time, even when
     * the id is the same.
     */
    public void setUserId(long userId) {
        if (this.userId != userId) {
            resetState();
        }
        this.userId = userId;
        saveSession();
    }


    public String getChannel() {
        return channel;
    }

    /**
     * Not saved until a later saveSession call.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        saveSession();
    }

    public  String getMacAddress2() {
        return macAddress;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getHashedMac() {
        return hashedMac;
    }

    public int getOpenCount() {
        return openCount;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public long getSessionEnd() {
        return sessionEnd;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getLocale() {
        return locale;
    }

    public AppVersion getVersionInfo() {
        return versionInfo;
    }

    public void setProgress(int i) {
        progress = i;
    }

    /**
     * Strict comparison: with limit 3, progress 3 is not over and progress 4 is.
     */
    public boolean isOverLimit() {
        return progress > limit;
    }

    public int getLimit() {
        return limit;
    }

    public void flushSession() {
        saveSession();
    }

    public void setLimit(int limit) {
        this.limit = limit;
        saveSession();
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setPrice(int p) {
        // Stored under its own key, outside the identify record.
        prefsEditor.putInt("price", p);
        prefsEditor.commit();
    }

    public int getPrice() {
        return prefs.getInt("price", AppConfig.DEFAULT_PRICE);
    }

    public boolean isLegacy() {
        return false;
    }

    public void setShippingAddress(String addr) {
        // Null or unchanged values are ignored, so the address cannot be cleared through this
        // method.
        if(null != addr && !addr.equals(shippingAddress)) {
            shippingAddress = addr;
            prefsEditor.putString("ShippingAddress", addr);
            prefsEditor.commit();
        }
    }

    private boolean showGuide = true;
    /**
     * Only the stored flag changes; the in-memory showGuide field picks it up on the next
     * loadPrefs.
     */
    public void setShowGuide(boolean showGuide) {
        prefsEditor.putBoolean("showguideview",showGuide);
        prefsEditor.commit();
    }

    private String childIcon = null,parentIcon = null;
    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
        // Under Android's preferences contract, putting null removes the key, so getChildIcon
        // returns null after reload.
        prefsEditor.putString("usericondetailforchild",this.childIcon);
        prefsEditor.commit();
    }

    public String getParentIcon() {
        return parentIcon;
    }

    public void setParentIcon(String parentIcon) {
        this.parentIcon = parentIcon;
        prefsEditor.putString("usericondetailforparent",this.parentIcon);
        prefsEditor.commit();
    }

    public String getPref(String key) {
        return prefs.getString(key, null);
    }
    public void removePref(String key){
        prefsEditor.remove(key);
        prefsEditor.commit();
    }
    public void putPref(String key,String value){
        prefsEditor.putString(key,value);
        prefsEditor.commit();
    }

    public boolean isTestMode() {
        return false;
    }


    /**
     * Query string also appended by ShareData.getWebpageUrl; for example, user 42 at level 2 gives
     * yhc=42&pid=…&ver=…&mid=2&aid=130.
     */
    public String buildParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("yhc=").append(getUserId());
        sb.append("&pid=").append(getVersionInfo().getPid());
        sb.append("&ver=").append(getVersionInfo().getVersion());
        sb.append("&mid=").append(getVipLevel());
        sb.append("&aid=").append(130);
        return sb.toString();
    }

    public String getDeviceIdAlt() {
        return deviceIdAlt;
    }

    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    // The V1 screens and services use the names below for the same values.
    public String passid = "";
    public String token = "";
    public long tokenTime;
    /**
     * Held only in memory and never written to preferences.
     */
    private String mgs = "";

    public void load() { loadPrefs(); }
    public void save() { saveSession(); }
    public long getUid() { return userId; }
    /**
     * Decimal text of userId, "0" when no user is set.
     */
    public String getSuberId() { return String.valueOf(userId); }
    public AppVersion getVersion() { return versionInfo; }
    public AppVersion getAppInfo() { return versionInfo; }
    public int getMid() { return vipLevel; }
    public String getDid() { return deviceIdAlt; }
    public String getSid() { return serial; }
    public void setSid(String sid) { setSerial(sid); }
    public String getKey() { return hashedMac; }
    public String getImei() { return macAddress; }
    public String getOs() { return osVersion; }
    public String getMgs() { return mgs; }
    public void setMgs(String mgs) { this.mgs = mgs; }
    /**
     * True only while the latest marker is above the minimum; both a migration in loadPrefs and
     * setMiniVersion set them equal.
     */
    public boolean hasNewVersion() { return versionInfo.getMiniVersionLatest() > versionInfo.getMiniVersion(); }
    public boolean isSuchMember(int[] members) { return containsAnyMember(members); }
    public boolean isSuchMember(int member) { return containsMember(member); }
    public boolean chackMemberInfo() { return isMemberValid(); }
    public void setMemberList(String members) { saveMembers(members); }
    public String getSPValue(String key) { return getPref(key); }
    public void saveSP(String key, String value) { putPref(key, value); }
    public void removeSPItem(String key) { removePref(key); }
    public String getUsericon_detail_parent() { return getParentIcon(); }
    public void setUsericon_detail_parent(String icon) { setParentIcon(icon); }
    public String getUsericon_detail_child() { return getChildIcon(); }
    public void setUsericon_detail_child(String icon) { setChildIcon(icon); }
}
