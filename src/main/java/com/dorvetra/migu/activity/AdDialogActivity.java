package com.dorvetra.migu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.activity.GiftwebAct;

/**
 * 首页的活动弹窗（领取礼包、活动订购），点击进入“我的礼包”
 */
public class AdDialogActivity extends FullscreenBaseActivity implements View.OnClickListener {
	private AdBean adBean;
	private View close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float uiScale = Manager.getUiScale(this);
		// The AdBean extra is required, because the button text and every click dereference it.
		adBean = (AdBean) getIntent().getSerializableExtra("AdBean");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		close = new ImageView(this);
		((ImageView) close).setImageResource(R.drawable.dialog_close);
		close.setOnClickListener(this);
		layout.addView(close);

		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.my_gift);
		image.setOnClickListener(this);
		// Sizes are design pixels times the UI scale. For example, 542×685 at scale 0.5 gives
		// 271×342.
		layout.addView(image, new LinearLayout.LayoutParams((int) (542 * uiScale), (int) (685 * uiScale)));

		TextView button = new TextView(this);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * uiScale);
		// The claim text shows only when the ad asks for a pop-up and the global switch allows it.
		button.setText("1".equals(adBean.getGet_isPopUp()) && Constant.showadgetDialog ? "领取礼包" : "立即订购");
		button.setOnClickListener(this);
		layout.addView(button);
		setContentView(layout);
	}

	@Override
	public String getTongjiPageName() {
		return "首页活动弹窗";
	}

	@Override
	public void onClick(View v) {
		// Any view but close opens the gift page. Every click then closes the dialog.
		if (v != close) {
			String url = Constant.MYGIFT + "?state=" + adBean.getState();
			if ("1".equals(adBean.getState())) {
				// Only end_time's text before its first space goes into timeout.
				url += "&timeout=" + adBean.getEnd_time().split(" ")[0];
			}
			Intent intent = new Intent(this, GiftwebAct.class);
			intent.putExtra("title", "我的礼包");
			intent.putExtra("finishAni", 5);
			intent.putExtra("url", url);
			intent.putExtra("titleColor", 0xff9ad36a);
			startActivity(intent);
		}
		finish();
	}
}
