/*
 * Keeps one shared DorveTraBean in a lazily created static instance; callers store and read it
 * through setBook and getBook.
 */
package com.dorvetra.util;

import com.dorvetra.dorvetra.bean.DorveTraBean;

public class LastPayInfo {
	public DorveTraBean book;
	public static LastPayInfo info;
    
	public static LastPayInfo getInstance(){
		if(info == null){
			info = new LastPayInfo();
		}
		return info;
	}
	public DorveTraBean getBook() {
		return book;
	}
    
	public void setBook(DorveTraBean book) {
		this.book = book;
	}
}
