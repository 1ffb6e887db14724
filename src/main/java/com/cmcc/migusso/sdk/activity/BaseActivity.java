/*
 * Gives SDK screens a common lifecycle: onCreate applies a light theme without a title bar,
 * registers the activity in ActivityStack, then calls prepareWindow, createContentView, initViews
 * and initData in that order before restoring appId and appKey from saved state. The app id and
 * key travel through the instance-state bundle under "appid" and "appkey", and are saved and
 * restored only as a complete pair. showLoading and dismissLoading share one lazily created
 * LoadingDialog that onDestroy also closes. applyLogoForCode fills protected logo fields that
 * subclasses can read.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import com.cmcc.migusso.sdk.dialog.LoadingDialog;

/**
 * 基类，设置窗体、内容视图和加载对话框，并保存/恢复应用APPID以及APPKEY，
 * 根据代码设置logo名称和颜色
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context contextHolder;
    protected View contentView;
    protected LoadingDialog loadingDialog;
    protected String appId;
    protected String appKey;
    protected boolean logoHidden = false;
    protected int logoColor;
    protected String logoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light);
        // The window feature must be requested before setContentView, which is why this runs ahead
        // of createContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered before any subclass hook runs and removed again in onDestroy.
        ActivityStack.getInstance().add(this);
        prepareWindow();
        // Assigned after prepareWindow, so prepareWindow cannot rely on contextHolder; showLoading
        // uses it to build the dialog.
        contextHolder = this;

        contentView = createContentView();
        setContentView(contentView);

        initViews();
        initData();

        // Runs after initData, so values that initData sets take priority: saved values fill in
        // only when either field is still empty, and only if both saved values are non-empty.
        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String id = savedInstanceState.getString("appid");
                String key = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                    appId = id;
                    appKey = key;
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is applied on every call, so user settings such as font
        // scale are replaced with defaults for every resource lookup made through this activity.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Nothing is saved unless both values are present, so a restore never sees just one of
            // them.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                outState.putString("appid", appId);
                outState.putString("appkey", appKey);
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same rule as in onCreate; fields already filled in by then are left untouched.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String id = savedInstanceState.getString("appid");
                String key = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                    appId = id;
                    appKey = key;
                }
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 从Activity栈中移除，如果loadingDialog正在显示则关闭并置为null
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // The dialog is dismissed and released only while it is showing; a dialog that exists but
        // is hidden keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示加载动画
     */
    protected final void showLoading() {
        // An existing dialog is reused; dismissLoading clears the reference, so the next call
        // after a dismissal builds a new dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(contextHolder);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    protected final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据代码设置logo的颜色和名称，未匹配时隐藏logo
     *
     * @param chapterCode 代码
     */
    protected final void applyLogoForCode(String chapterCode) {
        if (TextUtils.isEmpty(chapterCode)) {
            // An empty code only sets grey; logoName and logoHidden keep whatever values they
            // already had.
            logoColor = Color.GRAY;
        } else if (chapterCode.contains("206004")
                || chapterCode.contains("012500")) {
            // 游戏特征色
            logoColor = 0xFF6CB730;
            logoName = "logo_game";
        } else if (chapterCode.contains("205004")
                || chapterCode.contains("012400")) {
            // 动漫特征色
            logoColor = 0xFF770266;
            logoName = "logo_anime";
        } else if (chapterCode.contains("220006")
                || chapterCode.contains("012100")) {
            // 音乐特征色
            logoColor = 0xFFF8235A;
            logoName = "logo_music";
        } else if (chapterCode.contains("203005")
                || chapterCode.contains("012300")) {
            // 视频特征色
            logoColor = 0xFFEE9617;
            logoName = "logo_video";
        } else if (chapterCode.contains("204001")
                || chapterCode.contains("012200")) {
            // 阅读特征色
            logoColor = 0xFF10BEC2;
            logoName = "logo_read";
        } else {
            // 默认特征色
            logoColor = Color.GRAY;
            logoName = "";
            // Only this branch sets logoHidden, and the matched branches never reset it, so once
            // it is true it stays true for this activity.
            logoHidden = true;
        }
    }

    /**
     * 在创建内容视图之前调用
     */
    protected abstract void prepareWindow();

    /**
     * 返回作为内容视图的视图对象
     *
     * @return the content view
     */
    protected abstract View createContentView();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
