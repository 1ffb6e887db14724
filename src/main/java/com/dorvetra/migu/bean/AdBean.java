/*
 * Serializable holder of string settings, each with a plain getter and setter. Every field starts
 * as an empty string, so a getter returns "" rather than null until a setter stores another value.
 * No field is checked or converted here, so callers parse times and flags themselves.
 */
package com.dorvetra.migu.bean;

import java.io.Serializable;

public class AdBean implements Serializable {
	private String topic_orid = "";
	private String interval_time = "";
	private String state = "";
	private String end_time = "";
	private String topic_state = "";
	private String isPopUp="";
	private String isDisplay="";
	/**
	 * The get_ and order_ fields sit beside interval_time and isPopUp as separate values and are
	 * not derived from them.
	 */
	private String get_interval_time="";
	private String order_interval_time="";
	
	private String get_isPopUp = "";
	private String order_isPopUp = "";
	/**
	 * Returns Object's default text of class name and hash, not the field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	public String getGet_interval_time() {
		return get_interval_time;
	}

	public void setGet_interval_time(String get_interval_time) {
		this.get_interval_time = get_interval_time;
	}

	public String getOrder_interval_time() {
		return order_interval_time;
	}

	public void setOrder_interval_time(String order_interval_time) {
		this.order_interval_time = order_interval_time;
	}

	public String getGet_isPopUp() {
		return get_isPopUp;
	}

	public void setGet_isPopUp(String get_isPopUp) {
		this.get_isPopUp = get_isPopUp;
	}

	public String getOrder_isPopUp() {
		return order_isPopUp;
	}

	public void setOrder_isPopUp(String order_isPopUp) {
		this.order_isPopUp = order_isPopUp;
	}

	public String getIsPopUp() {
		return isPopUp;
	}

	public void setIsPopUp(String isPopUp) {
		this.isPopUp = isPopUp;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	public void setTopic_orid(String topic_orid) {
		this.topic_orid = topic_orid;
	}

	public void setInterval_time(String interval_time) {
		this.interval_time = interval_time;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setTopic_state(String topic_state) {
		this.topic_state = topic_state;
	}

	public String getTopic_orid() {
		return topic_orid;
	}

	public String getInterval_time() {
		return interval_time;
	}

	public String getState() {
		return state;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getTopic_state() {
		return topic_state;
	}

}
