package com.dorvetra.dorvetra.cache;

import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

import java.util.HashMap;

/**
 * The book details the detail page has loaded, kept until a purchase or an account change makes
 * them stale.
 */
public class CacheCleaner {
	/**
	 * Keyed by orid. The map is static, so it lives as long as the process and shrinks only
	 * through clear.
	 */
	private static final HashMap<String, DorveTraStoreBean> details = new HashMap<String, DorveTraStoreBean>();

	/**
	 * Every method is synchronized, because the pool thread writes to the map while the main
	 * thread reads it.
	 */
	public static synchronized DorveTraStoreBean get(String orid) {
		return details.get(orid);
	}

	public static synchronized void put(DorveTraStoreBean book) {
		details.put(book.getOrid(), book);
	}

	public static synchronized void clear(String orid) {
		details.remove(orid);
	}

	public static synchronized void clear() {
		details.clear();
	}
}
