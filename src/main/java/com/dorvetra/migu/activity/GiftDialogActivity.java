package com.dorvetra.migu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.activity.GiftwebAct;

/**
 * 领取礼包的结果弹窗：isGetgifted为"0"表示领取成功，"1"表示礼包已领完
 */
public class GiftDialogActivity extends FullscreenBaseActivity implements View.OnClickListener {
	private boolean got;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float uiScale = Manager.getUiScale(this);
		// Only exactly "0" counts as success. A "1", a missing extra or any other value shows the
		// all-claimed message.
		got = "0".equals(getIntent().getStringExtra("isGetgifted"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		// A single padding, 40 design pixels scaled, goes around the box and above the button.
		int padding = (int) (40 * uiScale);
		layout.setPadding(padding, padding, padding, padding);

		TextView message = new TextView(this);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * uiScale);
		message.setTextColor(0xff333333);
		message.setText(got ? "礼包领取成功，可在“我的礼包”中查看！" : "礼包已经领完了，下次早点来哦！");
		layout.addView(message);

		TextView okView = new TextView(this);
		okView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * uiScale);
		okView.setTextColor(0xff9ad36a);
		okView.setPadding(0, padding, 0, 0);
		okView.setText(got ? "查看礼包" : "我知道了");
		okView.setOnClickListener(this);
		layout.addView(okView);
		setContentView(layout);
	}

	@Override
	public String getTongjiPageName() {
		return "礼包弹窗";
	}

	@Override
	public void onClick(View v) {
		// Only a successful claim opens the gift page. Either way the dialog closes.
		if (got) {
			Intent intent = new Intent(this, GiftwebAct.class);
			intent.putExtra("title", "我的礼包");
			intent.putExtra("finishAni", 5);
			// The state is always 1 here, whereas the ad dialog passes the ad's own state.
			intent.putExtra("url", Constant.MYGIFT + "?state=1");
			intent.putExtra("titleColor", 0xff9ad36a);
			startActivity(intent);
		}
		finish();
	}
}
