package com.weldadex.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Plays the item on the chosen TV and shows what plays where. */
public class PushScreenActivity extends Activity {
	public static void showActivity(Context context, String name, String url) {
		// Pass an Activity: from another Context Android needs FLAG_ACTIVITY_NEW_TASK, which this
		// intent does not set.
		context.startActivity(new Intent(context, PushScreenActivity.class).putExtra("name", name).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("name") + " → " + WimoUtil.getInstance().getDeviceName());
		setContentView(text);
		// The text is shown before the url is handed over to play.
		WimoUtil.getInstance().pushScreen(getIntent().getStringExtra("url"));
	}
}
