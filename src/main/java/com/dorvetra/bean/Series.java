/*
 * Plain settable holder for one series entry: a value, event, background, size, text bounds from
 * TextBound and a list of BaseItem view items.
 */
package com.dorvetra.bean;

import cn.base.lib.util.TextBound;
import cn.tallenix.xbook.item.BaseItem;

import java.util.ArrayList;

public class Series {
	
	private String value;
	private String event;
	private String bg;
	private int size;
	private TextBound textBound;
	private ArrayList<BaseItem> viewItems;
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public TextBound getTextBound() {
		return textBound;
	}
	public void setTextBound(TextBound textBound) {
		this.textBound = textBound;
	}
	/**
	 * Hands back the stored list itself, so callers that change it change this Series too.
	 */
	public ArrayList<BaseItem> getViewItems() {
		return viewItems;
	}
	public void setViewItems(ArrayList<BaseItem> viewItems) {
		this.viewItems = viewItems;
	}
	
	
}
