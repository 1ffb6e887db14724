/*
 * Remembers a purchased book that still needs downloading and replays it once. reloadDorveTra acts
 * only when needReload is set and orid is non-empty: a held book goes to the list item callback,
 * and otherwise a new purchase is run from orid and name.
 */
package com.dorvetra.migu.util;

import android.content.Context;

import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

//重新下载支付的星小书
public class ReloadDorveTraUtil {
	public static DorveTraBean book = null;
	public static String orid = "";
	public static String name = "";
	public static boolean needReload = false;

	public static void reset(){
		orid = "";
		name = "";
		needReload = false;
		book = null;
	}

	public static void reloadDorveTra(Context context,DownloadRequestInterface downloader,
			NormalPurchase.IDorvetraPurchase normalPurchaseCallback,
			DorveTraListItemUI.Callback itemCallback){
		if(needReload && orid!=null && !orid.equals("")){
			if(book != null && itemCallback!=null ){
				itemCallback.down(book);
			}else {
				DorveTraBean bookBean = new DorveTraBean(orid, name);
				new NormalPurchase(context, bookBean,downloader, normalPurchaseCallback).transact(0);
			}
		}
		// Cleared even when nothing ran, so each request is replayed at most once.
		reset();
	}
}
