package com.dorvetra.park.activity;

import android.os.Bundle;

import com.dorvetra.park.fragment.MyLeyuanFragment;

/**
 * 儿童模式：我的乐园
 */
public class MiguLeyuanActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself; replacing it again
		// would start it fresh.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new MyLeyuanFragment()).commit();
		}
	}

	@Override
	public String getTongjiPageName() {
		return "儿童模式";
	}
}
