/*
 * Runs two chains on the given activity; the second first passes 0.1f, 200 and 600.
 */
package com.dorvetra.migu.xbly.utils;

import android.app.Activity;

public class ActivityHelper {

    public static void setupImagePicker(Activity activity) {
        // 配置图片选择器参数
        com.a.a.b_2.a().b(activity);
        com.a.a.b_2.a().a(0.1f).a(200).b(600).b(activity);
    }
}
