/*
 * Shows a screen holding only a green title bar over a light grey background; Back closes it and
 * clicks do nothing.
 */
package com.dorvetra.park.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dorvetra.common.Manager;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLayout;

public class BaohuAct extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		XbLayout mainLayout = new XbLayout(this);
		mainLayout.setBackgroundColor(Color.rgb(245, 245, 245));
		mainLayout.setScrollContainer(true);
		mainLayout.setVerticalScrollBarEnabled(true);

		TitleBarView title = new TitleBarView(this, null);
		title.title = "儿童保护";
		title.setBackgroundColor(0xff9ad36a);
		title.layout(0, 0, Manager.getScreenWidth(this),
				TitleBarView.height);
		mainLayout.addView(title);

		setContentView(mainLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public String getTongjiPageName() {
		return "儿童保护";
	}	
	
	@Override
	public void onClick(View v){}
}
