/*
 * Fetches a course book's download URL in the background and reports the outcome through the given
 * handler. transact first posts a show-dialog message. It then queries the service on the shared
 * thread pool and posts exactly one result message: success with the book, failure with the server
 * text, or -1 for a network problem.
 */
package com.dorvetra.ecloud.helper;

import android.os.Message;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.ecloud.bean.ECloudBook;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.park.net.ResponseMessage;

public class ECloudBookPurchase {

	private ECloudBook ecloudBook;
	private ECloudBookPurchaseHandler handler;

	public ECloudBookPurchase(ECloudBook corseBook, ECloudBookPurchaseHandler handler) {
		this.ecloudBook = corseBook;
		this.handler = handler;
	}

	public void transact() {
		handler.sendEmptyMessage(ECloudBookPurchaseHandler.WHAT_SHOW_DIALOG);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				ResponseMessage rm = ECloudService.getInstance().downloadECloudBook(ecloudBook.getOrid());
				// Success needs HTTP 200, a result of 0 and a non-null object. A 200 response with
				// any other result is reported as a failure with the server message.
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0 && rm.getObj() != null) {
						msg.what = ECloudBookPurchaseHandler.WHAT_SUCCEED;
						// Writes the URL into the same book instance that was passed in, and that
						// instance is then sent to the handler.
						ecloudBook.setDownUrl((String) rm.getObj());
						msg.obj = ecloudBook;
					} else {
						msg.what = ECloudBookPurchaseHandler.WHAT_FAILED;
						msg.obj = rm.getMessage();
					}
				}else{
					// Covers both a null response and a non-200 status. The handler maps -1 to its
					// network-error toast.
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
