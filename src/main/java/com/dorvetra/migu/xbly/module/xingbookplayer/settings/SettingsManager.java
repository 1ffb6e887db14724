/*
 * Keeps the player settings as a map of two boolean flags and publishes that map through a
 * LiveData. The single instance reads shared preferences once, when it is built. When nothing is
 * stored, both flags default to true and that default is written back.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.settings;

import android.arch.lifecycle.MutableLiveData;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.SettingsEvent;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsManager {
    public static final String SETTINGS_KEY = "playersettings";
    Gson gson = new Gson();
    Map<String, Boolean> settings = new HashMap<>();  //默认所有都是开启
    private MutableLiveData<Map<String, Boolean>> settingsLiveData = new MutableLiveData<>();
    SettingsEvent settingsEvent;

    private SettingsManager() {
        loadSettings();
    }

    public Map<String, Boolean> getSettings() {
        return settings;
    }

    public MutableLiveData<Map<String, Boolean>> getSettingsLiveData() {
        return settingsLiveData;
    }

    //单例模式
    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance and its preference
         * read are created lazily and only once.
         */
        private static final SettingsManager INSTANCE = new SettingsManager();
    }

    //获取单例
    public static final SettingsManager getInstance() {
        return SettingsManager.SingletonHolder.INSTANCE;
    }

    public void loadSettings() {
        String stringNew = SharedPrefsUtils.getString2(XbApplication.getInstance(), SETTINGS_KEY);
        if (!Strings.isNullOrEmpty(stringNew)) {
            settingsEvent = gson.fromJson(stringNew, SettingsEvent.class);
            settings.put("autoFlip", settingsEvent.getAutoFlip());
            settings.put("voice", settingsEvent.getVoice());
        } else {
            settings.put("autoFlip",true);
            settings.put("voice",true);
            // The map becomes a JSON object whose keys match SettingsEvent's field names, so the
            // next load parses it back through the other branch.
            String toJson = gson.toJson(settings);
            SharedPrefsUtils.putString(XbApplication.getInstance(), SettingsManager.SETTINGS_KEY, toJson.toString());
        }
        // postValue hands the same map instance to observers later on the main thread, so
        // loadSettings may run on any thread.
        settingsLiveData.postValue(settings);
    }
}
