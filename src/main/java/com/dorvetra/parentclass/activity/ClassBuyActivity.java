package com.dorvetra.parentclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.special.activity.SpecialActivity;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.ui.TitleBarView;

/**
 * A parents' class the user may not use yet: names the monthly package it is in and opens that
 * package to buy it. When an order succeeds (message 1 on getHandler()) the class opens.
 */
public class ClassBuyActivity extends Activity {
	/**
	 * Extra keys for the class bean (required) and the monthly package bean (required), both read
	 * as Serializable.
	 */
	public static final String INTENT_PARENTCLASS = "com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_PARENTCLASS";
	public static final String INTENT_SPECIAL = "com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_SPECIAL";
	/**
	 * The shown instance, so the static handler can open the class and close this screen.
	 */
	private static ClassBuyActivity current;
	private static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message, or one that arrives while no instance is shown, is dropped.
			if (msg.what == 1 && current != null) {
				XbResourceType.startMoreLink(current, current.parentClass);
				current.finish();
			}
		}
	};
	private ParentClassBean parentClass;

	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		parentClass = (ParentClassBean) getIntent().getSerializableExtra(INTENT_PARENTCLASS);
		final SpecialBean special = (SpecialBean) getIntent().getSerializableExtra(INTENT_SPECIAL);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBarView title = new TitleBarView(this, null);
		// Both extras must be present: the name of each is read at once.
		title.title = parentClass.getName();
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TitleBarView.height));
		TextView info = new TextView(this);
		info.setText("该课程属于包月包『" + special.getName() + "』，订购后即可收看");
		root.addView(info);
		Button buy = new Button(this);
		// The price is held in hundredths: 1500 shows as 15.0.
		buy.setText("订购 " + special.getSprice() / 100f + " 元/月");
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassBuyActivity.this, SpecialActivity.class);
				intent.putExtra(SpecialActivity.INTENT_ORID, special.getOrid());
				intent.putExtra(SpecialActivity.INTENT_NAME, special.getName());
				startActivity(intent);
			}
		});
		root.addView(buy);
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have taken over current; clearing it only when it is ours
		// keeps the handler pointing at that one.
		if (current == this)
			current = null;
		super.onDestroy();
	}
}
