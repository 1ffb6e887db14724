/*
 * Shows a style-2 two-button dialog whose cancel and authorize buttons report to an
 * AuthGrantListener created for the given activity.
 */
package com.dorvetra.migu.xbly.base.auth;

import android.app.Activity;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

/**
 * 授权对话框
 */
public class AuthDialog {

    /**
     * 显示
     *
     * @param context
     */
    public static void showAuthDialog(Activity context, String title, String content){
        new CustomDialogBuilder().showWithTwoButtons(context, title,  content, "取消", "授权", new AuthGrantListener(context), 2, 1.0f);
    }
}
