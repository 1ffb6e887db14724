/*
 * Runs a book purchase. transact shows a progress dialog, calls the buy service on the shared
 * thread pool, and posts the outcome as a PAY message to a handler that runs on the thread that
 * built this object. The handler dismisses the dialog. On success it records the purchase, makes
 * sure a shelf row exists, starts the download and notifies the IDorvetraPurchase callback; other
 * outcomes become toasts or callbacks.
 */
package com.dorvetra.dorvetra.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvetra.common.Constant;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class NormalPurchase {
	public DorveTraBean book;
	public Context context;
	/**
	 * Optional UI callback; every use is null-checked, so passing null falls back to toasts or
	 * nothing.
	 */
	IDorvetraPurchase iPurchase;
	private DatabaseHelper bookShelf;
	private DownloadRequestInterface downloader;
	
	public NormalPurchase(Context context, DorveTraBean bookBean, 
			DownloadRequestInterface ddownloader, 
			IDorvetraPurchase pgreader) {
		super();
		this.context = context;
		book = bookBean;
		downloader = ddownloader;
		this.iPurchase = pgreader;
		
		this.bookShelf = Manager.getInstance().getDatabaseHelper();
	}
	
	/**
	 * Returns at once and the result arrives later through handler. When Constant.pricetype is 1
	 * the arguments are ignored and payType 1 with price 0 is sent, so transact(3, 500) buys with
	 * payType 1 and price 0; any other pricetype sends the arguments unchanged.
	 */
	public void transact(final int payType, final int price) {
		if(this.iPurchase != null) {
			this.iPurchase.showProgressDialog(this.context.getString(
					R.string.pay_doing), false);
		}
		//调用购买接口
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				int _payType = 1;
				int _price = 0;
	    		if(Constant.pricetype == 1){
	    			_payType = 1;
					_price = 0;
	    		}else if(Constant.pricetype == 0){
	    			//按最终定价购买
	    			_payType = payType;
					_price = price;
	    		}else {
	    			_payType = payType;
					_price = price;
	    		}
				Message msg = new Message();
				//购买星书
				ResponseMessage rm = ResourceService.
						buyResource(book.getOrid(), _payType, _price);
				// Stays -1 for a null response or any non-200 status, which the handler reports as
				// a network error; on 200 the thumbnail is first saved to a file under the book
				// id.
				int result = -1;
				if(rm != null && rm.getStatusCode() == HttpURLConnection.HTTP_OK) {
					ImageHelper.img2File(book.getThumbUrl(false), book.getOrid());
					result = HttpURLConnection.HTTP_OK;
				}
				msg.what = PAY;
				msg.arg1 = result;
				msg.obj = rm;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Passes price 0, which only matters when Constant.pricetype is not 1.
	 */
	public void transact(int payType) {
		transact(payType, 0);
	}
	
	private static final int PAY = 0;
	/**
	 * Built during field initialization, so it binds to the Looper of the thread that constructs
	 * NormalPurchase; that thread must have one, and handleMessage runs there.
	 */
	Handler handler = new PurchaseHandler(NormalPurchase.this);
	static class PurchaseHandler extends Handler {
		/**
		 * Weak, so a queued message does not keep the purchase alive; if it has been collected,
		 * the message is dropped and the dialog stays up.
		 */
		private WeakReference<NormalPurchase> ref;
		PurchaseHandler(NormalPurchase handler) {
			ref = new WeakReference<NormalPurchase>(handler);
		}
		
		@Override
		public void handleMessage(Message msg) {
			NormalPurchase np = ref.get();
			if(np != null) {
				if(np.iPurchase != null) {
					// Dismissed before any branch, so failures also close the dialog.
					np.iPurchase.dismissProgressDialog();
				}
				switch (msg.what) {
				case PAY:
					// transact only ever sets arg1 to 200 or -1, and 200 implies rm is non-null.
					if(msg.arg1 == HttpURLConnection.HTTP_OK) {
						ResponseMessage rm = (ResponseMessage) msg.obj;
						int result = rm.getResult();
						// Result 4006 is treated like success except that the book is not added to
						// PurchasedDorveTra.
						if(result == 0
								|| result == 4006) {
							if(result == 0){
								PurchasedDorveTra.add(np.book.getOrid());
							}
							DorveTraShelfBean shelfDorvetra = new DorveTraShelfBean(np.book);
							//插入数据库的时候，肯定是待下载
							if(np.bookShelf.getShelfBookDownState(np.book.getOrid()) == -1) {
								if(!np.bookShelf.insertShelfBook(shelfDorvetra, true)) {
									if(np.context != null) {
										Toast.makeText(np.context, "数据库插入失败", Toast.LENGTH_SHORT).show();
									}
									// A failed insert skips both the download and onPaySucceed.
									return;
								}
							}
							// The download URL comes from the response object; the value set on
							// shelfDorvetra happens after the insert, so it is not part of the
							// inserted row.
							String down_url = (String) rm.getObj();
							shelfDorvetra.setDownUrl(down_url);
							np.downloader.requestDownload(np.book.getOrid(), 
									np.book.getName(), down_url, 
									1);
							if(np.iPurchase != null) {
								np.iPurchase.onPaySucceed();
							}
						} else if(result == 2004
								|| result == 2024){
							//登录已失效,重新登录
							Toast.makeText(np.context, R.string.unlogin, Toast.LENGTH_SHORT).show();
						} else if(result == 2030) {
							// Without a callback, the shortfall is shown as a toast instead.
							if(np.iPurchase != null) {
								np.iPurchase.onInsufficient();
							}else {
								Toast.makeText(np.context, R.string.pay_insufficient, 
										Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(np.context, rm.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else if(msg.arg1 == -1) {
						Toast.makeText(np.context, R.string.net_connect_error, 
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		}
		
	}
	
	public interface IDorvetraPurchase{
		void onPaySucceed();
		//star币不足
		void onInsufficient();
		//显示进度条
		void showProgressDialog(String message, boolean cancelable);
		
		void dismissProgressDialog();
	}
}
