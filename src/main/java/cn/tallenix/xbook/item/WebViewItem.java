package cn.tallenix.xbook.item;

/**
 * An item showing a web page.
 */
public class WebViewItem extends BaseItem {
	/**
	 * Null until setUrl is called; the url's form is not checked here.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
