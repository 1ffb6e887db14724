// Stand-in for the old Weibo share API (com.sina.weibo.sdk.api): the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
