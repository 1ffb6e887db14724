/*
 * Shows the record_dialog layout and sends clicks on both its OK and cancel buttons to one
 * listener, which tells them apart by view id.
 */
package com.dorvetra.park.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorvetra.migu.R;

public class RecordDialog extends Dialog {

	public RecordDialog(Context cxt, View.OnClickListener listener) {
		super(cxt, R.style.dialog);
		setContentView(R.layout.record_dialog);
		
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

}
