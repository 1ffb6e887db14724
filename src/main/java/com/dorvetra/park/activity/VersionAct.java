/*
 * Builds an app version screen by hand, placing each view at absolute pixel positions inside an
 * XbLayout. From the top down it stacks a title bar, the centred logo, a label with the app name
 * and versionName, and two tappable rows. All sizes scale with Manager.getUiScaleX. onClick sends
 * the first row to UpdateAct and the second to the app's store page. The back key closes the
 * screen.
 */
package com.dorvetra.park.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

public class VersionAct extends BaseActivity implements View.OnClickListener{

	/**
	 * Given to the two rows through setId and matched in onClick.
	 */
	private static final int BTN_ID_CHECK = 1;
	private static final int BTN_ID_SCORE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		XbLayout mainLayout = new XbLayout(this);
		mainLayout.setBackgroundColor(0xFFF5F5F5);
		
		TitleBarView tbView = new TitleBarView(this, null);
		tbView.title = "软件版本";
		tbView.bgColor = 0xFF9AD36A;
		// The title bar spans the full screen width at the top, TitleBarView.height tall.
		tbView.layout(0, 0, Manager.getScreenWidth(this), TitleBarView.height);
		mainLayout.addView(tbView);
		
		float scale = Manager.getUiScaleX(this);
		// Example: at scale 1.5, rows are 150 px tall with 30 px padding, and on a 1080 px screen
		// each row is 1080 - 60 = 1020 px wide.
		int btnHeight = Math.round(100*scale);
		int btnPadding = Math.round(20*scale);
		int btnWidth = Manager.getScreenWidth(this)-btnPadding*2;
		
		Bitmap logoBitmap = Manager.decodeBitmap(getResources(),R.drawable.main_logo);
		ImageView logo = new ImageView(this);
		logo.setImageBitmap(logoBitmap);
		int top = TitleBarView.height+btnPadding;
		// Centres the logo horizontally: a 300 px logo on a 720 px screen gets left = 210.
		int left = Math.round((Manager.getScreenWidth(this)-logoBitmap.getWidth())/2f);
		int right = left + logoBitmap.getWidth();
		int bottom = top + logoBitmap.getHeight();
		logo.layout(left, top, right, bottom);
		mainLayout.addView(logo);
		
		StringBuilder sb = new StringBuilder();
		sb.append("星宝世界 ");
		try {
			PackageManager packageManager = getPackageManager();
			// If the package lookup throws NameNotFoundException, the label shows a fallback text
			// instead of the version.
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			sb.append('v').append(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			sb.append("- 未能检测到版本号");
		}
		// Each view's top is the previous view's bottom plus btnPadding, so changing one height
		// shifts everything below it.
		top = bottom + btnPadding;
		XbLabelView label = new XbLabelView(this);
		label.text = sb.toString();
		label.textSize = 46*scale;
		label.textColor = 0xFF666666;
		label.backgroundColor = 0xFFF5F5F5;
		label.gravity = Gravity.CENTER;
		bottom = top + btnHeight;
		label.layout(btnPadding, top, btnPadding + btnWidth, bottom);
		mainLayout.addView(label);
		
		top = bottom + btnPadding;
		XbLabelView rightBtn = new XbLabelView(this);
		rightBtn.setOnClickListener(this);
		rightBtn.setId(BTN_ID_CHECK);
		rightBtn.text = "软件更新";
		rightBtn.textSize = label.textSize;
		rightBtn.textColor = 0xFF666666;
		rightBtn.subText = "立即检测";
		rightBtn.subTextColor = 0xFF5ABBF6;
		rightBtn.subTextSize = 36*scale;
		rightBtn.backgroundColor = 0xFFFFFFFF;
		rightBtn.cornerRadius = 10;
		rightBtn.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		rightBtn.setArrow(0xFF9A9A9A, Math.round(26*scale), Math.round(48*scale), 1);
		rightBtn.setBorder(0xFF888888, 1, 1, 1, 1);
		rightBtn.padding = btnPadding;
		rightBtn.setHilighted(0xFFD5D5D5);
		bottom = top + btnHeight;
		rightBtn.layout(btnPadding, top, btnPadding + btnWidth, bottom);
		mainLayout.addView(rightBtn);
		
		top = bottom + btnPadding;
		// The second row is cloned from the first to share its style; the listener, id, texts and
		// position are then set again for it.
		rightBtn = rightBtn.clone();
		rightBtn.setOnClickListener(this);
		rightBtn.setId(BTN_ID_SCORE);
		rightBtn.text = "去评分";
		rightBtn.subText = "查看";
		bottom = top + btnHeight;
		rightBtn.layout(btnPadding, top, btnPadding + btnWidth, bottom);
		mainLayout.addView(rightBtn);
		
		setContentView(mainLayout);
	}

	@Override
	public String getTongjiPageName() {
		return "软件版本";
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case BTN_ID_CHECK:
			Intent in = new Intent(this, UpdateAct.class);
			startActivity(in);
			break;
		case BTN_ID_SCORE:
			in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(in);
			} catch (ActivityNotFoundException e) {
				String message = "没有安装有效的应用商店哦~";
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
