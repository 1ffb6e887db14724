package com.bribeno.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bribeno.base.activity.WebActivity;
import com.bribeno.utils.MoreLinkHelper;

import java.util.TimerTask;

/** Opens a link the page asked for, half a second later: xbmg routes in the app, http in WebActivity. */
class OpenUrlTask extends TimerTask {
	final BaseJsFunction function;
	final String url;

	OpenUrlTask(BaseJsFunction function, String url) {
		this.function = function;
		this.url = url;
	}

	@Override
	public void run() {
		function.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
				if ("xbmg".equals(scheme)) {
					MoreLinkHelper.getInstance().dealUrlRoute(function.activity, url);
				} else if ("http".equals(scheme) || "https".equals(scheme)) {
					Intent intent = new Intent(function.activity, WebActivity.class);
					intent.putExtra(WebActivity.EXTRA_URL, url);
					intent.putExtra(WebActivity.EXTRA_NEED_SHARE, false);
					function.activity.startActivity(intent);
				} else {
					try {
						function.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						// no installed app handles this scheme
					}
				}
				function.delayed = 0;
			}
		});
	}
}
