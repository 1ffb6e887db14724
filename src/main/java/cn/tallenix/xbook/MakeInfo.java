package cn.tallenix.xbook;

/**
 * Making information of a book: creation and modification time, edit count and maker.
 */
public class MakeInfo {
	/**
	 * Both times are stored as given; no unit conversion happens here.
	 */
	private long ctime;
	private long mtime;
	private int mcount;
	/**
	 * Null until setMaker is called; toString gives its 32-digit hex form.
	 */
	private ORID maker;

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public long getMtime() {
		return mtime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public int getMcount() {
		return mcount;
	}

	public void setMcount(int mcount) {
		this.mcount = mcount;
	}

	public ORID getMaker() {
		return maker;
	}

	public void setMaker(ORID maker) {
		this.maker = maker;
	}
}
