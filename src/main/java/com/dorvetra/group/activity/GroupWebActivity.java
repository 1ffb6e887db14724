/*
 * Shows a full-screen GroupWebView that loads the URL from the launching intent, and forwards
 * pause, resume, destroy and back-key events to it. When a child activity returns a result for
 * request code 40001 or 40002, the outcome is passed to the page by running the JavaScript
 * callback name the view holds.
 */
package com.dorvetra.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dorvetra.migu.ui.GroupWebView;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.util.ExternalLinkUtils;
import com.dorvetra.util.Utils;

public class GroupWebActivity extends BaseActivity {
	private GroupWebView webView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover lifecycle calls that arrive while onCreate has not yet assigned
		// the view.
		if (webView != null)
			webView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		webView = new GroupWebView(this, url, null);
		webView.loadUrl();
		if (intent.hasExtra("linkUtils"))
			webView.linkUtils = (ExternalLinkUtils) intent
					.getSerializableExtra("linkUtils");

		RelativeLayout mainLayout = new RelativeLayout(this);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mainLayout.addView(webView);
		Utils.setStatusBar(this, mainLayout);
		setContentView(mainLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key is always consumed here and handed to the web view's onBack, so the
		// activity does not finish itself at this point.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			webView.onBack();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 40001
				&& data != null) {
			int topicId = data.getIntExtra(
					"com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_TOPIC_ID", 0);
			// A topic id of 0 means none was returned. For example, with id 57 and callback "cb",
			// the page runs javascript:cb("57").
			if (topicId != 0) {
				String webCallback = webView.getJscallbackSuccess();
				if (webCallback != null && !webCallback.equals("")) {
					Log.i("cjp", "webCallback = " + webCallback
							+ "    topicId = " + topicId);
					webView.loadUrl("javascript:" + webCallback + "(\"" + topicId
							+ "\")");
				}
			}
		} else if (requestCode == 40002
				&& data != null) {
			// A missing extra counts as failure, and the page receives the string "true" or
			// "false".
			boolean suc = data.getBooleanExtra(
					"com.dorvetra.group.activity.MiguTopicCommentActivity.INTENT_COMMENT_IS_SUC", false);
			String webCallback = webView.getJscallbackSuccess();
			if (webCallback != null && !webCallback.equals("")) {
				Log.i("cjp", "webCallback = " + webCallback + "    isSuc = " + suc);
				webView.loadUrl("javascript:" + webCallback + "(\"" + suc + "\")");
			}
		}
	}
	
	@Override
	public String getTongjiPageName() {
		return "圈子二级页面";
	}
}
