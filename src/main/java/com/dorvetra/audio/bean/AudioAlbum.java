package com.dorvetra.audio.bean;

import cn.lib.core.util.NumberParser;

import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.DownloadResouceBean;

import java.util.ArrayList;

/**
 * Album of audio items. Virtual albums (hot lists, collections, caches, search, PH, SC and LC ids)
 * tag their items with a play album id and leave the items' own album id and name as they are.
 */
public class AudioAlbum extends XbResourceSeries {
	public static final String ALBUM_ID_TINGTING_SCSTART = "DDDDDDDDDDDDDDDDDDDDDDDDSCTT";
	public static final String ALBUM_ID_TINGTING_PHSTART = "DDDDDDDDDDDDDDDDDDDDDDDDPHTT";
	public static final String ALBUM_ID_TINGTING_LCSTART = "DDDDDDDDDDDDDDDDDDDDDDDDLCTT";
	public static final String ALBUM_ID_ERGE_SCSTART = "DDDDDDDDDDDDDDDDDDDDDDDDSCER";
	public static final String ALBUM_ID_ERGE_PHSTART = "DDDDDDDDDDDDDDDDDDDDDDDDPHER";
	public static final String ALBUM_ID_ERGE_LCSTART = "DDDDDDDDDDDDDDDDDDDDDDDDLCER";
	public static final String ALBUM_ID_TINGTING_SEARCHSTART = "BBBBBBBBBBBBBBBBBBB";
	public static final String ALBUM_ID_ERGE_SEARCHSTART = "AAAAAAAAAAAAAAAAAAA";
	public static final String ALBUM_ID_AUDIO_TODAYLINK = "CCCCCCCCCCCCCCCCCCC";
	private static final long serialVersionUID = -7657561223094672134L;
	public static final int MARK_DOWNLOAD = 1;
	public static final int MARK_COLLECT = 2;
	public static final int AUDIOALBUM_TYPE_BABYMUSIC = 32832;// 0x8040
	public static final int AUDIOALBUM_TYPE_LISTENSTORY = 32848;// 0x8050
	public static final int AUDIOALBUM_TYPE_UNKOWN = -1;
	
	/**
	 * These fixed ids, together with the prefixes above, are what isVirtual checks.
	 */
	public static final String ALBUM_ID_BABYMUSIC_HOTLIST = "9598e18a97fe46c080d78afe71e89040";//儿歌热曲
	public static final String ALBUM_ID_BABYMUSIC_COLLECTAUDIOS = "8b684e5070d041a68cd25fd8225d70fa";//我的儿歌收藏
	public static final String ALBUM_ID_BABYMUSIC_DOWNAUDIOS = "a9f8ff5e039f4e71a77d936fd6a5ec38";//我的缓存儿歌
	public static final String ALBUM_ID_LISTENSTORY_HOTLIST = "57d910e228294d1080bb4af3053ea951";//故事热播
	public static final String ALBUM_ID_LISTENSTORY_COLLECTAUDIOS = "3f3ba4a7b2b34b2d8f8827f9807a3ec1";//我的故事收藏
	public static final String ALBUM_ID_LISTENSTORY_DOWNAUDIOS = "ebb218faa14a4a7c8f2c61788621b3e4";//我的缓存故事
	public static final String ALBUM_ID_LINK = "f2bad3d750e04cfc9907284c5d381d38";//专辑链接ID

	private long ctime;
	private long mtime;
	/**
	 * Bit field: bit 0 is download and bit 1 is collect, so 3 means both.
	 */
	private int mark = 0;// 各种状态：0 没状态 1下载 2收藏 3 下载+收藏

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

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

	@Override
	public void setOrid(String orid) {
		// The new id is set first, so isVirtual and the items see it.
		super.setOrid(orid);
		for (Object o : getItems()) {
			if (o instanceof AudioBean) {
				if (!isVirtual()) {
					((AudioBean) o).setAlbumid(getOrid());
					((AudioBean) o).setAlbumName(getName());
				} else
					((AudioBean) o).setPlayAlbumId(getOrid());
			}
		}
	}

	@Override
	public void setName(String name) {
		for (Object o : getItems()) {
			if (o instanceof AudioBean) {
				if (!isVirtual())
					((AudioBean) o).setAlbumName(name);
			}
		}
		super.setName(name);
	}

	public void setAudios(ArrayList<AudioBean> data) {
		getItems().clear();
		if (data != null && data.size() > 0) {
			for (AudioBean aSubject : data) {
				addItem(aSubject);
			}
		}
	}

	@Override
	public void addItem(Object o) {
		super.addItem(o);
		
		// Only audio whose type contains every bit of this album's audio mask is tagged.
		if (o instanceof AudioBean) {
			AudioBean bean = (AudioBean) o;
			int type1 = XbResourceType.getNormalType(getResType());
	    	if (type1 == (bean.getResType()&type1)) {
	    		// -1 means no order yet. Because super.addItem has already run, the first item
	    		// gets 1.
	    		if (bean.getOd() == -1)
					bean.setOd(getItems().size());
				if (!isVirtual()) {
					bean.setAlbumid(getOrid());
					bean.setAlbumName(getName());
				} else {
					bean.setPlayAlbumId(getOrid());
				}
	    	}
			
		}
	}

	public AudioAlbum(int resType) {
		super(resType);
	}

	public boolean isDownload() {
		return (mark & MARK_DOWNLOAD) == MARK_DOWNLOAD;
	}

	public boolean isCollect() {
		return (mark & MARK_COLLECT) == MARK_COLLECT;
	}

	public void delDownload() {
		// Clears bit 0, e.g. 3 becomes 2.
		mark &= 0xfffe;
	}

	public void delCollect() {
		// Clears bit 1, e.g. 3 becomes 1.
		mark &= 0xfffd;
	}

	public void setDownloaded() {
		mark |= MARK_DOWNLOAD;
	}

	public void setCollected() {
		mark |= MARK_COLLECT;
	}

	public String getPlayNumStr() {
		return NumberParser.formatCount(getPoint());
	}

	public int getAudioType() {
		return XbResourceType.getNormalType(getResType());
	}

	/**
	 * Search, PH, SC and LC ids are matched by prefix, since the generators below append a
	 * timestamp or id to the prefix.
	 */
	public boolean isVirtual() {
		return ALBUM_ID_BABYMUSIC_HOTLIST.equals(getOrid())
				|| ALBUM_ID_BABYMUSIC_COLLECTAUDIOS.equals(getOrid())
				|| ALBUM_ID_BABYMUSIC_DOWNAUDIOS.equals(getOrid())
				|| ALBUM_ID_LISTENSTORY_HOTLIST.equals(getOrid())
				|| ALBUM_ID_LISTENSTORY_COLLECTAUDIOS.equals(getOrid())
				|| ALBUM_ID_LISTENSTORY_DOWNAUDIOS.equals(getOrid())
				|| getOrid() != null
				&& getOrid().startsWith(ALBUM_ID_ERGE_SEARCHSTART)
				|| getOrid() != null
				&& getOrid().startsWith(ALBUM_ID_TINGTING_SEARCHSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_ERGE_PHSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_TINGTING_PHSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_ERGE_SCSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_TINGTING_SCSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_ERGE_LCSTART)
				|| getOrid() != null
				&& getOrid().startsWith(
						ALBUM_ID_TINGTING_LCSTART);
	}

	public void checkAlbumMarkAndAudioDownstate(DatabaseHelper db) {
		if (db != null) {
			if (!isVirtual())
				mark = db.getAudioAlbumMark(getOrid(), getResType());
			// Items are cast to XbResource, so every item must be one.
			if (getItems().size() > 0) {
				for (Object o : getItems()) {
					((XbResource) o).setDownstate(XbResourceType
							.getDownstate(db,
									((XbResource) o).getResType(),
									((XbResource) o).getOrid()));
				}
			}
		}
	}

	/**
	 * True for type -1, or for audio types whose subtype is 64 or 80.
	 */
	public static boolean needDealCollect(int resType) {
		boolean isVIPAudio = XbResourceType.isAudioType(resType);
		int audiosubtype = XbResourceType.getBaseType(resType);
		return resType == -1
				|| (isVIPAudio && (audiosubtype == 64 || audiosubtype == 80));
	}

	public static int getAudioType(int resType) {
		return XbResourceType.getNormalType(resType);
	}

	@Override
	public DownloadResouceBean getDownloadResouceBean() {
		return null;
	}

	public void clearAudio() {
		getItems().clear();
	}
	/**
	 * Renumbers items 1..n in list order.
	 */
	public void replanOd() {
		ArrayList<Object> items = getItems();
		int osize = items.size();
		for (int i=0; i < osize; i++) {
			((XbResource) items.get(i)).setOd(i + 1);
    	}
	}
	/**
	 * The prefix plus the current time gives an id that isVirtual recognises.
	 */
	public final static String getErgeSearchAlbumId() {
		return ALBUM_ID_ERGE_SEARCHSTART + System.currentTimeMillis();
	}
	
	public final static String getTingTingSearchAlbumId() {
		return ALBUM_ID_TINGTING_SEARCHSTART + System.currentTimeMillis();
	}
	
	/**
	 * Subtype 64 takes the ERGE prefix. Every other subtype takes TINGTING. The same rule holds
	 * for the SC and LC ids below.
	 */
	public final static String getPHAlbumId(String ph, int resType) {
		return XbResourceType.getBaseType(resType)==64 
				? ALBUM_ID_ERGE_PHSTART+ph: ALBUM_ID_TINGTING_PHSTART+ph;
	}
	
	public static String getCollectAlbumId(String albumId, int resType) {
		return XbResourceType.getBaseType(resType)==64 
				? ALBUM_ID_ERGE_SCSTART+albumId:ALBUM_ID_TINGTING_SCSTART+albumId;
	}
	
	public static String getLCAlbumId(String albumId, int resType) {
		return XbResourceType.getBaseType(resType)==64 
				? ALBUM_ID_ERGE_LCSTART+albumId:ALBUM_ID_TINGTING_LCSTART+albumId;
	}
}
