/*
 * Turns the message codes posted by ECloudBookPurchase into UI calls on the callback interface,
 * running on the handler's thread. Every message first dismisses the progress dialog, so the
 * show-dialog message replaces any open dialog and each result message closes it.
 */
package com.dorvetra.ecloud.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.migu.R;

public class ECloudBookPurchaseHandler extends Handler {

	static final int WHAT_SHOW_DIALOG = 0;
	static final int WHAT_FAILED = 1;
	static final int WHAT_SUCCEED = 2;

	public interface ICourseBookPurchaseHandler {
		void showProgressDialog(int messageId, boolean cancelable);

		void dismissProgressDialog();

		void showToast(int messageId, int length);

		void showToast(String message, int length);

		void downLoadBook(ECloudBook ecloudBook);
	}

	private ICourseBookPurchaseHandler iHandler;

	public ECloudBookPurchaseHandler(ICourseBookPurchaseHandler iHandler) {
		this.iHandler = iHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a null callback every message, even an unknown one, is dropped without effect.
		if (iHandler != null) {
			iHandler.dismissProgressDialog();

			switch (msg.what) {
			case WHAT_SHOW_DIALOG:
				// Not cancelable, so the dialog stays until the result message dismisses it.
				iHandler.showProgressDialog(R.string.pay_doing, false);
				break;
			case WHAT_FAILED:
				iHandler.showToast("下载失败：" + (String) msg.obj, Toast.LENGTH_SHORT);
				break;
			case WHAT_SUCCEED:
				ECloudBook courseBook = (ECloudBook) msg.obj;
				iHandler.downLoadBook(courseBook);
				break;
			// Matches the code ECloudBookPurchase posts when the response is null or not HTTP 200.
			case -1:
				iHandler.showToast(R.string.net_connect_error, Toast.LENGTH_SHORT);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
}
