package com.dorvetra.util;

import java.io.Serializable;

/**
 * An outside link as the server's more-link answer gives it: the URL and what sharing it
 * shows. It rides in intents to the web screens.
 */
public class ExternalLinkUtils implements Serializable {
	/**
	 * Kept at 1L; changing it makes copies serialized under the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private String linkUrl;
	private String shareTitle;
	/**
	 * Starts as "0", so a link whose answer carried no share flag reads as not shared.
	 */
	private String isShare = "0";
	private String shareIcon;
	private String shareDes;
	private String orid;
	private String head;
	private String urlParams;
	private String shareUrl;

	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
	public String getShareTitle() { return shareTitle; }
	public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
	public String getIsShare() { return isShare; }
	public void setIsShare(String isShare) { this.isShare = isShare; }
	public String getShareIcon() { return shareIcon; }
	public void setShareIcon(String shareIcon) { this.shareIcon = shareIcon; }
	public String getShareDes() { return shareDes; }
	public String getOrid() { return orid; }
	public String getHead() { return head; }
	public String getUrlParams() { return urlParams; }
	public String getShareUrl() { return shareUrl; }
	public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
}
