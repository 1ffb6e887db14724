/*
 * Carries one event as an action name, a device udn and a string map of parameters. The first four
 * action constants are for connection and device changes. The rest carry UPnP media renderer
 * action names. The fields are plain, unvalidated setters and getters. isResponseOK reads a result
 * code out of the map.
 */
package com.weldadex.mediaplay;

import android.text.TextUtils;

import java.util.Map;

public class WimoEvent {
    public static final String ACTION_CONNECTED = "action_connected";
    public static final String ACTION_ADDDEVICE = "action_addDevice";
    public static final String ACTION_DELDEVICE = "action_delDevice";
    public static final String ACTION_INTERRUPT = "action_interrupt";
    public static final String ACTION_SETAVTRANSPORTURI = "SetAVTransportURI";
    public static final String ACTION_GETMEDIAINFO = "GetMediaInfo";
    public static final String ACTION_GETPOSITIONINFO = "GetPositionInfo";
    public static final String ACTION_SETVOLUME = "SetVolume";
    public static final String ACTION_GETVOLUME = "GetVolume";
    public static final String ACTION_PLAY = "Play";
    public static final String ACTION_SEEK = "Seek";
    public static final String ACTION_PAUSE = "Pause";
    public static final String ACTION_STOP = "Stop";
 
    private String action;
    private String udn;
    /**
     * Must be set before isResponseOK is called, or the map lookup throws NullPointerException.
     */
    private Map<String,String> map;
	public String getUdn() {
		return udn;
	}
	public void setUdn(String udn) {
		this.udn = udn;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setMap(Map<String,String> map) {
		this.map = map;
	}
	public Map<String,String> getMap() {
		return map;
	}

    public boolean isResponseOK() {
        // Only an exact "0" counts as success. A missing or empty code gives false, and "1" or "
        // 0" also gives false.
        String actionResponseCode = map.get("actionResponseCode");
        return !TextUtils.isEmpty(actionResponseCode) && actionResponseCode.equals("0");
    }
}
