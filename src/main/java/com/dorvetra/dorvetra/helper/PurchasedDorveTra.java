/*
 * Keeps a process-wide in-memory list of purchased book ids and tracks whether the server's
 * purchased list has been requested.
 */
package com.dorvetra.dorvetra.helper;

import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

import java.util.ArrayList;

/**
 * 购买过的的星书
 * 
 */
public class PurchasedDorveTra {
	public static ArrayList<String> purchaseds = new ArrayList<String>();
	private static boolean isInit = false;
	private static boolean needReload = true;

	public static synchronized boolean isPurchased(String dorvetraId) {
		return purchaseds.contains(dorvetraId);
	}

	/**
	 * Ignores duplicates, so each id appears once.
	 */
	public static synchronized void add(String dorvetraId) {
		if (!purchaseds.contains(dorvetraId)) {
			purchaseds.add(dorvetraId);
		}
	}

	/**
	 * Resets both flags so the next checkData requests again; unlike add, it is not synchronized.
	 */
	public static void clear() {
		purchaseds.clear();
		isInit = false;
		needReload = true;
	}
	
	/**
	 * Requests on each call until result 1. Result 3 sets isInit but leaves needReload, so the
	 * next call asks again.
	 */
	public static boolean checkData(){
		if(needReload || !isInit){
			ResponseMessage rm = UserService.getInstance().getPurchasedBooks();
			int result = HttpClient.analyzeResponseResult(rm);
			if(result == 1) {		//请求成功，否则直接返回
				isInit = true;
				needReload = false;
			}else if(result == 3){		//返回未登录等情况，显示为未购买
				isInit = true;
			}
		}
		return isInit;
	}
}
