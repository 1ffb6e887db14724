package com.dorvetra.park.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.dorvetra.ui.XbWebView;
import com.dorvetra.util.ExternalLinkUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * 应用内网页：标题、地址、标题栏颜色、关闭动画由Intent传入
 */
public class WebAct extends BaseActivity implements XbWebView.XbWebViewListener {
	private XbWebView webView;
	private int finishAni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		finishAni = intent.getIntExtra("finishAni", 0);
		webView = new XbWebView(this, this, intent.getIntExtra("titleColor", -6630550), intent.getStringExtra("title"),
				intent.getStringExtra("url"), intent.getStringExtra("optionTitle"), intent.getStringExtra("optionUrl"),
				(ExternalLinkUtils) intent.getSerializableExtra("linkUtils"), this, new WebHandler(this));
		webView.loadUrl();
		setContentView(webView);
	}

	/** A picture chosen for a web page, as the page's script takes it. */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	@Override
	public String getTongjiPageName() {
		return "网页";
	}

	@Override
	public void onBack() {
		finishWithTransition(finishAni);
	}

	@Override
	public void onAction(int action) {
	}

	@Override
	public void openOutUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no installed app handles this scheme
		}
	}

	@Override
	public void onDorvetraUrl(char action, String dorvetra) {
		Intent book = new Intent(this, OpenBookAct.class);
		book.putExtra("com.dorvetra.park.BOOK_ID", dorvetra);
		book.putExtra("com.dorvetra.park.TO_STORE", true);
		startActivity(book);
	}

	@Override
	public void onMessageBox(int btnId) {
	}

	/** 网页登录的结果：登录成功后重新加载页面 */
	public static class WebHandler extends Handler {
		private final WeakReference<WebAct> act;

		WebHandler(WebAct act) {
			this.act = new WeakReference<WebAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			WebAct web = act.get();
			if (web != null && msg.what == XbWebView.MSG_LOGIN_SUCCESS) {
				web.webView.loadUrl();
			}
		}
	}
}
