package cn.tallenix.xbook;

/**
 * Summary of a book file as BookInfoHelper.getORFBean fills it.
 */
public class ORFBean {
	/**
	 * Every field stays null or 0 until its setter is called.
	 */
	private String tag;
	private String content;
	private int language;
	private String orfId;
	private String title;
	private String owner;
	private int screen;
	private byte[] thumb;
	private int type;
	private String author;

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setOrfId(String orfId) {
		this.orfId = orfId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show through here.
	 */
	public void setThumb(byte[] thumb) {
		this.thumb = thumb;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
