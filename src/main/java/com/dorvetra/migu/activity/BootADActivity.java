/*
 * Shows a full-screen boot ad image, then opens MineActivity with CLEAR_TOP and finishes. The
 * image URL comes from the pic_orid entry of the bootADInfo extra, and without one the activity
 * leaves at once through onClick. A Timer task posts a countdown to the UI thread that labels the
 * skip button and, on reaching zero, forwards the ad bean. Tapping the image passes the info
 * string on as DoMoreLink; the skip button and the back key leave without it, and each exit
 * cancels the task.
 */
package com.dorvetra.migu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.bean.AdBean;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.ui.ParkUIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BootADActivity extends FullscreenBaseActivity implements
		View.OnClickListener {

	private float uiScale;
	private ImageView imageView;
	private Button bt;
	private static final int BASE_RIGHT_MARGIN = 20;
	private static int BASE_OPTIONBTN_TEXTSIZE = 32;
	private AdBean mAdBean;
	private String imageUrl, info;
	/**
	 * Ticks left; each timer run shows this value on the button and then decrements it.
	 */
	private int time = 3;
	/**
	 * Runs every 2 s starting at once: with time 3 the button reads 3, 2 and 1 at 0, 2 and 4 s,
	 * and the run at 6 s finds 0 and leaves. All reads and writes of time happen inside
	 * runOnUiThread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (time == 0) {
						Intent i = new Intent(getApplicationContext(), MineActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Adbean", mAdBean);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.animation_in,
								R.anim.animation_out);
						task.cancel();
					} else {
						if (bt.getVisibility() == View.GONE) {
							bt.setVisibility(View.VISIBLE);
						}
						bt.setText("跳过" + time + "S");// 提示文字
						bt.invalidate();
					}
					time--;
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras, since getString is called on them directly.
		Bundle extras = getIntent().getExtras();  
		info = extras.getString("bootADInfo");
		mAdBean = (AdBean) extras.getSerializable("Adbean");
		uiScale = Manager.getUiScale(this);
		imageUrl = getImageUrl(info);
		if(imageUrl==null||imageUrl.equals("")){
			// A new View has no id, so onClick treats it like an image tap and passes info on as
			// DoMoreLink.
			onClick(new View(this));
			// the task is cancelled now and cannot be scheduled
			return;
		}
		initView();
		Timer timer = new Timer();
		// Scheduled only after initView, because the first run reads bt immediately.
		timer.schedule(task, 0, 2000);
	}

	public void initView() {
		Context context = getApplicationContext();
		RelativeLayout mainLayout = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);

		imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(R.id.boot_ad_image);
		LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layParams);
		mainLayout.addView(imageView);
		imageView.setOnClickListener(this);

		bt = new Button(context);
		bt.setId(R.id.boot_ad_button);
		bt.setPadding(0, 0, 0, 0);
		bt.setGravity(Gravity.CENTER);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_OPTIONBTN_TEXTSIZE
				* uiScale);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
		params.rightMargin = (int) (BASE_RIGHT_MARGIN * uiScale);
		bt.setLayoutParams(params);
		bt.setOnClickListener(this);
		// Stays hidden until the first timer run shows it.
		bt.setVisibility(View.GONE);
		mainLayout.addView(bt);

		bt.setBackground(ParkUIUtils.getGradientDrawable(
				2, Color.WHITE,
				(int) (30 * uiScale), 0xFFFFFF));
		ImageHelper.setImageWithCache(imageUrl, imageView, -1, true, false,
				0);
	}

	/**
	 * Splits on commas, then on '='; the first entry whose key is pic_orid wins. For
	 * a=1,pic_orid=x.png it returns x.png, while pic_orid with no '=' or no such key gives an
	 * empty string. info must not be null.
	 */
	public String getImageUrl(String info) {
		String[] infoList = info.split(",");
		for (int i = 0; i < infoList.length; i++) {
			String[] temp = infoList[i].split("=");
			if (temp[0].equals("pic_orid")) {
				return (temp.length > 1 && temp[1] != null ? temp[1] : "");
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(getApplicationContext(), MineActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The skip button leaves without a link; any other view, such as the image, adds info as
		// DoMoreLink.
		if (v.getId() == R.id.boot_ad_button) {
		} else {
			i.putExtra("DoMoreLink", info);
		}
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
		task.cancel();
	}

	/**
	 * Back leaves without the ad bean or link and reports the key as handled; other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), MineActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
			task.cancel();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public String getTongjiPageName() {
		return "开机广告";
	}
}
