package com.dorvetra.dorvetra.download;

import android.content.Context;

import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.service.download.DownloadRequestInterface;

/**
 * Fetches a book's download address and hands the book to the downloader, without a screen: the
 * purchase flow of NormalPurchase.
 */
public class OrfDownloader extends NormalPurchase {

	public OrfDownloader(Context context, DorveTraBean book, DownloadRequestInterface downloader, NormalPurchase.IDorvetraPurchase listener) {
		super(context, book, downloader, listener);
	}

	public void start(int payType) {
		// Passes payType straight to transact. The listener hears the result.
		transact(payType);
	}
}
