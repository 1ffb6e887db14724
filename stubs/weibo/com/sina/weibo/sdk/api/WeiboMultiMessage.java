// Stand-in for the old Weibo share API (com.sina.weibo.sdk.api): a share of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
