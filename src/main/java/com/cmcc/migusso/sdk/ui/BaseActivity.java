/*
 * Abstract base for the SDK's screens that fixes their start-up order and shares theming,
 * progress-dialog and result-delivery helpers. onCreate registers the activity with
 * MiguActivityManager, then calls the subclass hooks initParams, setContentView, initView and
 * setListener in that order; onDestroy unregisters it. Results reach a screen through
 * callbackAsyncResult, which hands them to the overridable handleAsyncResult.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cmcc.migusso.sdk.util.LogUtil;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * 主体内容View
	 */
	protected View view;
	/**
	 * Context
	 */
	protected Context mContext;
	/**
	 * 登录进度条
	 */
	protected CustomProgressDialog dialog;
	/**
	 * 登录主题颜色
	 */
	protected int mThemeColor;

	/**
	 * 图标drawableId的String标识
	 */
	protected String mLogoStr;

	/**
	 * 控制免登按钮的显示与否
	 */
	protected boolean isFree = false;

	/**
	 * onCreate时候的初始化参数函数
	 */
	protected abstract void initParams();

	/**
	 * 主界面View
	 */
	protected abstract View setContentView();

	/**
	 * 初始化显示内容
	 */
	protected abstract void initView();

	/**
	 * 监听
	 */
	protected abstract void setListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Light);
		// Must come before setContentView below, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 在MiguActivityManager中添加activity
		MiguActivityManager.getInstance().addActivity(this);

		//初始化参数
		initParams();
		// mContext is assigned only after initParams returns, so initParams must not rely on it.
		this.mContext = this;
		//初始化界面
		view = setContentView();
		// The argument-less setContentView is the subclass hook; this overload is Activity's own,
		// installing the view the hook returned.
		setContentView(view);
		//初始化显示内容
		initView();
		//监听
		setListener();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MiguActivityManager.getInstance().removeActivity(this);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public View getView() {
		return view;
	}

	/**
	 * 显示进度条Dialog 无返回值
	 */
	protected void showProgressDialog() {
		// Created lazily and reused while showing; dismissProgressDialog and onDestroy drop it, so
		// the next call builds a fresh one.
		if (dialog == null)
			dialog = new CustomProgressDialog(mContext);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 隐藏进度条Dialog 无返回值
	 */
	protected void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 显示Toast 无返回值
	 * @param content
	 */
	protected void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 当此activity获取焦点，直接接收到SDK的操作结果的回调函数
	 * @param jsonObject
	 */
	protected void handleAsyncResult(JSONObject jsonObject) {
		//子类实现具体业务处理
	}

	public void callbackAsyncResult(JSONObject json) {
		LogUtil.debug("Current Top activity : " + this.getClass().getSimpleName() + ". start handle asyncResult");
		handleAsyncResult(json);
	}

	/**
	 * 加载UI参数信息
	 * @param appid
	 */
	protected void loadUIPramasByAppid(String appid) {
		// Matching is by substring, checked branch by branch in order: an appid containing
		// "012100" gets the music color and "logo_music". A null or empty appid only sets gray,
		// leaving mLogoStr and isFree as they were. Any other unmatched appid also clears the logo
		// name and sets isFree.
		if (TextUtils.isEmpty(appid)) {

			mThemeColor = 0xff888888;
			return;
		}
		if (appid.contains("206004") || appid.contains("012500") || appid.contains("100000")) {
			//游戏
			mThemeColor = 0xff6cb730;
			mLogoStr = "logo_game";
		} else if (appid.contains("205004") || appid.contains("012400")) {
			//动漫
			mThemeColor = 0xff770266;
			mLogoStr = "logo_anime";
		} else if (appid.contains("220006") || appid.contains("012100")) {
			//音乐
			mThemeColor = 0xfff8235a;
			mLogoStr = "logo_music";
		} else if (appid.contains("203005") || appid.contains("012300")) {
			//视频
			mThemeColor = 0xffee9617;
			mLogoStr = "logo_video";
		} else if (appid.contains("204001") || appid.contains("012200")) {
			//阅读
			mThemeColor = 0xff10bec2;
			mLogoStr = "logo_read";
		} else {
			mThemeColor = 0xff888888;//Color.GRAY
			mLogoStr = "";
			isFree = true;
		}
	}

}
