/*
 * Callbacks to collect a content item by id, or to cancel collecting it.
 */
package com.dorvetra.ting.interfaces;

public interface ITingCollect {
	 void collect(String contentId, int arg2);  
	 void cancleCollect(String contentId, int arg2);
}
