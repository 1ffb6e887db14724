package com.bribeno.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvetra.migu.xbly.home.XbApplication;

/** Whether the installed package carries its signing certificate. */
public class SignatureChecker {

    public static boolean isValid() {
        Context context = XbApplication.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // True when at least one signature is listed; a package that is not found answers
            // false.
            return info.signatures != null && info.signatures.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
