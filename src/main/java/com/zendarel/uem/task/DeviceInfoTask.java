package com.zendarel.uem.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.zendarel.uem.device.DeviceInfo;
import com.zendarel.uem.util.MetaDataReader;

/** Fills DeviceInfo from the system; the service reads it right after, so this runs in place. */
public class DeviceInfoTask {
    private final Context context;

    public DeviceInfoTask(Context context) {
        this.context = context;
    }

    public void execute() {
        DeviceInfo di = DeviceInfo.getInstance();
        di.setSn(Build.SERIAL);
        // String.valueOf turns a null id into the text "null".
        di.setDi(String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        di.setDb(Build.BRAND);
        di.setDm(Build.MODEL);
        di.setMo(Build.MANUFACTURER);
        di.setSv(Build.VERSION.RELEASE);
        di.setApil(String.valueOf(Build.VERSION.SDK_INT));
        di.setApn(context.getPackageName());
        // A missing meta-data bundle or key is stored as "null", not "".
        di.setAk(String.valueOf(MetaDataReader.readMetaData(context, "UEM_APPKEY")));
        di.setAc(String.valueOf(MetaDataReader.readMetaData(context, "UEM_CHANNEL")));
        di.setSdkVersion("1.0");
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            di.setAvc(p.versionName);
            di.setAn(String.valueOf(context.getPackageManager().getApplicationLabel(p.applicationInfo)));
        } catch (Exception e) {
            di.setAvc("");
        }
    }
}
