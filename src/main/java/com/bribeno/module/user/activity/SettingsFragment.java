package com.bribeno.module.user.activity;

/** What the settings page checks: APP_UPDATE is the version check. */
class SettingsFragment {
    static final int APP_UPDATE = 1;
}
