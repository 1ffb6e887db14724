package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zendarel.uem.bean.AppRecord;
import com.zendarel.uem.bean.InstallInfo;
import com.zendarel.uem.data.AppDatabase;
import com.zendarel.uem.store.UploadStore;
import com.zendarel.uem.util.AppConfig;
import com.zendarel.uem.util.AppLog;

import java.util.List;

public class AppReceiver extends BroadcastReceiver {
	private static final String logTag = AppReceiver.class.getSimpleName();
	private PackageManager packageManager;
	private String actionType = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		packageManager = context.getPackageManager();
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				actionType = "0";

				InstallInfo installInfo = new InstallInfo();
				try {
					// Data string has the form "package:<name>"; dropping the 8-char "package:"
					// prefix leaves the package name.
					String packageName = intent.getDataString().substring(8);
					installInfo.setPackageName(packageName);
					installInfo.setAppLabel(getAppLabel(packageName));
					// Version is versionName followed directly by versionCode, e.g. "1.2" and 5
					// give "1.25". Without a name, or if the package can't be found, it is "".
					if (packageManager != null && packageManager.getPackageInfo(packageName, 0).versionName != null) {
						installInfo.setVersion(packageManager.getPackageInfo(packageName, 0).versionName + packageManager.getPackageInfo(packageName, 0).versionCode + "");
					} else {
						installInfo.setVersion("");
					}
				} catch (PackageManager.NameNotFoundException e) {
					installInfo.setVersion("");
				}
				installInfo.setActionType(actionType);
				installInfo.setTime(String.valueOf(System.currentTimeMillis()));
				AppLog.log(logTag, "installInfo：" + installInfo.toString());
				saveInfo(context, installInfo);
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				actionType = "1";
				String packageName = intent.getDataString().substring(8);
				InstallInfo uninstallInfo = null;
				// The package is already gone at this point, so its label and version can only
				// come from the stored package list.
				AppDatabase database = new AppDatabase();
				AppConfig.init(context);
				List<AppRecord> appRecords = database.parseRecords(AppConfig.getStoredPackages());
				int size = appRecords.size();
				// The first record whose name matches, ignoring case, wins. With no match nothing
				// is saved.
				for (int i=0; i<size; i++) {
					if (packageName != null && packageName.equalsIgnoreCase(appRecords.get(i).getPackageName())) {
						uninstallInfo = new InstallInfo();
						uninstallInfo.setPackageName(packageName);
						uninstallInfo.setAppLabel(appRecords.get(i).getAppLabel());
						uninstallInfo.setVersion(appRecords.get(i).getVersion());
						uninstallInfo.setActionType(actionType);
						uninstallInfo.setTime(String.valueOf(System.currentTimeMillis()));
						break;
					}
				}
				if (uninstallInfo != null) {
					AppLog.log(logTag, "UninstallInfo ：" + uninstallInfo.toString());
					saveInfo(context, uninstallInfo);
				}
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
				actionType = "2";
				InstallInfo updateInfo = new InstallInfo();
				try {
					String packageName = intent.getDataString().substring(8);
					updateInfo.setPackageName(packageName);
					updateInfo.setAppLabel(getAppLabel(packageName));
					if (packageManager != null && packageManager.getPackageInfo(packageName, 0).versionName != null) {
						updateInfo.setVersion(packageManager.getPackageInfo(packageName, 0).versionName + packageManager.getPackageInfo(packageName, 0).versionCode + "");
					} else {
						updateInfo.setVersion("");
					}
				} catch (PackageManager.NameNotFoundException e) {
					updateInfo.setVersion("");
				}
				updateInfo.setActionType(actionType);
				updateInfo.setTime(String.valueOf(System.currentTimeMillis()));
				AppLog.log(logTag, "updateInfo：" + updateInfo.toString());
				// Any failure while saving an update is swallowed so the broadcast finishes
				// normally.
				try {
					saveInfo(context, updateInfo);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reloads and stores the current package list before queueing, so a later removal can still
	 * find this package's label and version.
	 */
	private static void saveInfo(Context context, InstallInfo info) {
		AppConfig.init(context);
		AppDatabase database = new AppDatabase();
		String recordJson = database.loadPackageJson(context);
		AppConfig.setStoredPackages(database.parseRecords(recordJson));
		UploadStore.getInstance(context).add(info);
	}

	/**
	 * Returns "" when the label can't be read, instead of throwing.
	 */
	private String getAppLabel(String packageName) {
		String appLabel = "";
		try {
			if (packageManager != null) {
				appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)) + "";
			}
		} catch (Exception e) {
		}
		return appLabel;
	}
}
