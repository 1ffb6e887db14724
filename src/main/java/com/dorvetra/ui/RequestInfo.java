package com.dorvetra.ui;

import java.util.Map;

/** One HTTP request a web page asks XbWebView to make; the reply goes to the page's callback function. */
public class RequestInfo {
	public String url;
	public int method;
	public Map<String, String> params;
	public Map<String, String> headers;
	/**
	 * Name of the page's function. When null, no reply is delivered.
	 */
	public String callback;
}
