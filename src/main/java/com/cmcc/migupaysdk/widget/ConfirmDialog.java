package com.cmcc.migupaysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A two-line question with confirm and cancel, answered through the callback. */
public class ConfirmDialog {
	private final AlertDialog dialog;
	private final Context context;
	private String titleUp = "", titleDown = "";

	public ConfirmDialog(Context context, final DialogCallback callback) {
		this.context = context;
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				callback.onButtonClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
			}
		};
		dialog = new AlertDialog.Builder(context).setMessage("").setPositiveButton(android.R.string.ok, click).setNegativeButton(android.R.string.cancel, click).create();
	}

	public void show() {
		dialog.show();
	}

	public void setConfirmText(int resId) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(resId);
	}

	public void setCancelText(int resId) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(resId);
	}

	public void setTitleUp(int resId) {
		titleUp = context.getString(resId);
		dialog.setMessage(titleUp + "\n" + titleDown);
	}

	public void setTitleDown(int resId) {
		titleDown = context.getString(resId);
		dialog.setMessage(titleUp + "\n" + titleDown);
	}
}
