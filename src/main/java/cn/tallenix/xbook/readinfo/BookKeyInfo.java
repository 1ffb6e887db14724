/*
 * Holds the metadata that BookInfoHelper.getBookInfo reads from a book, plus helpers that turn the
 * publish time, locales and tags into display strings. Its language constants have the same values
 * as those in BookInfoHelper.
 */
package cn.tallenix.xbook.readinfo;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BookKeyInfo {

	public static final int LANG_UNKNOWN = 0;
	
	public static final int LANG_EN = 1;
	public static final int LANG_ZH_CN = 1<<1;
	public static final int LANG_ZH_TW = 1<<2;
	public static final int LANG_JP = 1<<3;
	public static final int LANG_PINYIN = 1<<4;
	public static final int LANG_PINYIN_HAN = 1<<5;
	
	private int type;
	
	/**
	 * Holds one of the LANG_ values, as set by getBookInfo from the preferred language.
	 */
	private int langType;
	
	private String name;
	
	private String brief;
	
	private String authorName;
	
	private Locale authorLocale;
	
	private long pubTime;
	
	/**
	 * Holds the thumbnail as a stream rather than bytes; whoever reads it consumes it.
	 */
	private InputStream thumb_is;
	
	private String orfId;
	
	/**
	 * Holds one locale per material, in material order.
	 */
	private Locale[] locs = null;
	
	private String[] tags;
	
	private int mVersion;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public int getLangType() {
		return langType;
	}


	public void setLangType(int langType) {
		this.langType = langType;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getBrief() {
		return brief;
	}


	public void setBrief(String brief) {
		this.brief = brief;
	}


	public String getAuthorName() {
		return authorName;
	}


	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public Locale getAuthorLocale() {
		return authorLocale;
	}


	public void setAuthorLocale(Locale authorLocale) {
		this.authorLocale = authorLocale;
	}

	public long getPubTime() {
		return pubTime;
	}


	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	/**
	 * Treats pubTime as milliseconds since the epoch and formats it as a Chinese year-month-day
	 * date in the default time zone; a new formatter is built on each call.
	 */
	public String getPubTimeFormat(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		return df.format(pubTime);
	}


	public InputStream getThumb_is() {
		return thumb_is;
	}


	public void setThumb_is(InputStream thumb_is) {
		this.thumb_is = thumb_is;
	}


	public String getOrfId() {
		return orfId;
	}


	public void setOrfId(String orfId) {
		this.orfId = orfId;
	}

	public Locale[] getLocs() {
		return locs;
	}


	public void setLocs(Locale[] locs) {
		this.locs = locs;
	}

	/**
	 * Each locale gives language, underscore and country, joined by commas: Simplified Chinese and
	 * Locale.ENGLISH give "zh_CN,en_", because ENGLISH has an empty country; an empty array gives
	 * "none".
	 */
	public String getLocsString(){
		String res;
		if(locs.length == 0){
			res = "none";
		}else{
			StringBuilder sb = new StringBuilder();
			for(Locale l:locs){
				sb.append(l.getLanguage()).append('_').append(l.getCountry()).append(',');
			}
			// Removes the comma after the last entry; the array is known to be non-empty here.
			sb.delete(sb.length()-1, sb.length());
			res = sb.toString();
		}
		return res;
	}

	public String[] getTags() {
		return tags;
	}


	public void setTags(String[] tags) {
		this.tags = tags;
	}

	/**
	 * Returns an empty string for null or empty tags; otherwise the tags are joined with commas
	 * and the trailing comma is removed.
	 */
	public String getTagsString(){
		String res = "";
		if (tags == null || tags.length == 0) {
		} else {
			StringBuilder sb = new StringBuilder();
			for (String t : tags) {
				sb.append(t).append(',');
			}
			sb.delete(sb.length() - 1, sb.length());
			res = sb.toString();
		}
		return res;
	}


	public int getmVersion() {
		return mVersion;
	}


	public void setmVersion(int mVersion) {
		this.mVersion = mVersion;
	}
	
}
