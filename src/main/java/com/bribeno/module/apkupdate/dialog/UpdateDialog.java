package com.bribeno.module.apkupdate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

/**
 * Offers a new app version: title, what is new, versions and size; "立即更新" downloads the apk
 * through the system download manager, "以后再说" (only when dismissible) closes the dialog.
 */
public class UpdateDialog {
    protected final Activity activity;
    private String appSize = "", downloadUrl, title, content = "", fileName = "update", applicationId;
    private String notificationTitle, currentVersionName, newVersionName;
    private int notificationIcon;
    private boolean hideProgress;
    protected boolean dismissible = true;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public UpdateDialog setAppSize(String appSize) { this.appSize = appSize; return this; }
    public UpdateDialog setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public UpdateDialog setTitle(String title) { this.title = title; return this; }
    public UpdateDialog setContent(String content) { this.content = content; return this; }
    public UpdateDialog setFileName(String fileName) { this.fileName = fileName; return this; }
    public UpdateDialog setApplicationId(String applicationId) { this.applicationId = applicationId; return this; }
    public UpdateDialog setHideProgress(boolean hideProgress) { this.hideProgress = hideProgress; return this; }
    public UpdateDialog setNotificationIcon(int notificationIcon) { this.notificationIcon = notificationIcon; return this; }
    public UpdateDialog setNotificationTitle(String notificationTitle) { this.notificationTitle = notificationTitle; return this; }
    public UpdateDialog setCurrentVersionName(String currentVersionName) { this.currentVersionName = currentVersionName; return this; }
    public UpdateDialog setNewVersionName(String newVersionName) { this.newVersionName = newVersionName; return this; }
    public UpdateDialog setDismissible(boolean dismissible) { this.dismissible = dismissible; return this; }

    public void show() {
        StringBuilder message = new StringBuilder(content == null ? "" : content);
        if (currentVersionName != null) message.append("\n当前版本：").append(currentVersionName);
        if (newVersionName != null) message.append("\n最新版本：").append(newVersionName);
        if (appSize != null && !appSize.equals("")) message.append("\n大小：").append(appSize);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(dismissible)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (notificationIcon != 0) builder.setIcon(notificationIcon);
        if (dismissible) builder.setNegativeButton("以后再说", null);
        AlertDialog dialog = builder.show();
        if (!dismissible) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    /** Queues the apk (named fileName, in the app's download folder) with the system download manager. */
    void download() {
        if (downloadUrl == null || downloadUrl.equals("")) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(notificationTitle != null ? notificationTitle : title)
                .setDescription(applicationId)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(hideProgress ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
                        : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
