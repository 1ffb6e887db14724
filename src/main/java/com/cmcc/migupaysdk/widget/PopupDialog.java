package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A tip bubble beside the pay screen's info icon. */
public class PopupDialog extends Dialog {
	public PopupDialog(Context context) {
		super(context);
		TextView text = new TextView(context);
		text.setText("咪咕币：咪咕平台通用的虚拟货币");
		// Padding is in pixels, not dp.
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}
}
