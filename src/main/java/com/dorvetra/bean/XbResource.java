/*
 * Holds one catalogue resource's list, detail, statistics and per-user fields, filled from server
 * strings by parser methods that decode three HTML entities and split on a backtick before calling
 * the setters. Subclasses supply the download bean and what to do with list positions 13 and 14
 * and with "qita" data. From the stored fields the class derives a thumbnail URL, with directories
 * chosen by resType bits, and download, play and web-preview URLs, each signed with a digest of
 * timestamp, orid and type. resType always passes through XbResourceType.checkOldType, and prices
 * read as zero while AppConfig.freeMode is 1. The order of setters matters: setThumb resolves "-"
 * from the current orid, so orid must be set first, as parserData does.
 */
package com.dorvetra.bean;

import android.util.SparseArray;

import cn.lib.core.util.NumberParser;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Constant;
import com.dorvetra.common.MultIntelUtil;
import com.dorvetra.common.Identify;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.AdBean;
import com.dorvetra.park.common.AppUrls;
import com.dorvetra.service.download.DownloadResouceBean;
import com.dorvetra.service.download.TaskItem;

import java.io.Serializable;

/** 数据基类 */
public abstract class XbResource implements Serializable {
	/**
	 * Not final: getThumbUrl reads this prefix at call time, so reassigning it changes every
	 * thumbnail URL built afterwards. Its start is SERVER_HOST's image host.
	 */
	public static String IMG_URL_PREFIX = Constant.SERVER_URL_PREFIX + "img/i/";// 请求链接

	private static final long serialVersionUID = -8519349618451564377L;

	/**
	 * The restriction values combine as bits: DRM_CANT_PLAY (1) | DRM_CANT_DOWNLOAD (2) gives
	 * DRM_CANT_PLAY_DOWNLOAD (3), and 0 means no restriction.
	 */
	public static final int DRM_NORMAL = 0;
	/** 能播放不能下载 */
	public static final int DRM_CANT_DOWNLOAD = 2;
	/** 不能播放能下载 */
	public static final int DRM_CANT_PLAY = 1;
	/** 不能播放不能下载 */
	public static final int DRM_CANT_PLAY_DOWNLOAD = 3;
	
	public static final String DEFAULT_IMG_URL_PREFIX = "http://img.example/i/";
	/**
	 * Field separator for every parser method; String.split takes a regex, and a backtick has no
	 * special meaning there, so it splits on the literal character.
	 */
	public static final String SPLITTAG = "`";

	/**
	 * Download states kept in downstate; getDownstateByTaskItemState maps download-task states
	 * onto these values.
	 */
	public static final int DOWNSTATE_UNDOWNLOAD = 0;
	public static final int DOWNSTATE_DOWNLOADING = 1;
	public static final int DOWNSTATE_DOWNLOAD_PAUSE = 2;
	public static final int DOWNSTATE_DOWNLOAD_FAILED = 3;
	public static final int DOWNSTATE_DOWNLOADED = 4;

	/**
	 * Default for downstate, also returned for deleted tasks, meaning no local download record.
	 */
	public static final int DOWNSTATE_NOEXIST = -1;
	
	public static final int VIDEO_PLAYTYPE_NORMAL = 0;
	public static final int VIDEO_PLAYTYPE_WEB = 1;
	public static final int VIDEO_PLAYTYPE_YOUKU = 2;

	// ---------------------------------------------------
	private String newPlayUrl = "";// 播放地址
	/**
	 * Start as empty strings rather than null and are independent of thumb, so getThumb and
	 * getThumbUrl never read them.
	 */
	private String newThumb = "";// 播放图片
	// ---------------------------------------------------

	// 0workid 1name 2thumb 3MI 4heart 5hot 6ptime 7minage 8maxage 9sprice
	private String orid;
	private String name;
	private String thumb;
	/**
	 * Passed as-is to MultIntelUtil.getFirstIntelName.
	 */
	private long mi;
	private int point;
	private int hot;
	private long ptime;
	private int minAge;
	private int maxAge;
	/**
	 * Raw stored price; getSprice may mask it in free mode, while judgeFreeBySprice reads it
	 * directly.
	 */
	private int sprice;

	/**
	 * The constructor always overwrites this -1. Bit 0x8000 marks a series (XbResourceSeries sets
	 * it), and getThumbUrl masks the value with 0xff0 to pick the image directory.
	 */
	private int resType = -1;

	/**
	 * When true, getThumbUrl uses the "jx/" directory instead of the type and quality directories,
	 * except on detail views of types 64 and 80.
	 */
	private boolean isQualityThumb = false;// 是否使用高质量缩略图
	private int thumbWidth = -1;// 高质量缩略图宽度
	private int thumbHeight = -1;// 高质量缩略图高度

	// 10 owner 11 4brief 12 duration 13newthumb
	private String owner = null;
	private String brief = null;
	private long duration = 0;
	private int videoPlayType = VIDEO_PLAYTYPE_NORMAL;
	private String videoPlayParams = null;

	/**
	 * Sort key for XbResourceSeries.sortItems (ascending); -1 until set.
	 */
	private int od = -1;

	private int downstate = DOWNSTATE_NOEXIST;

	// 以下为详情字段
	private int gender = 0;// 性别字段和数据库映射
	private int price = 0;
	private String member;// 成员
	private String tags;// 标签
	private String maker;// 出品
	private String summary;// 简介

	private int likeNum;
	private int collectNum;
	private int downNum;
	private int playNum;
	private String refResInfos;// 相关作品编号(音乐)

	// 时间（毫秒）
	private long myLastLTime;
	private long myLastCTime;
	private long myLastDTime;
	private long myLastPTime;
	private long myLastBTime;// 上次浏览时间
	
	/**
	 * Holds one of the DRM_ constants; 0 is DRM_NORMAL.
	 */
	private int drm = 0;
	private String language;

	// 获取下载资源->基本资源
	public abstract DownloadResouceBean getDownloadResouceBean();

	// 解析数据
	public abstract void parserList13Data(String name);

	// 解析数据
	public abstract void parserList14Data(String name);

	// 解析数据
	public abstract void parserQita(String name);

	/**
	 * Normalizes the type through checkOldType so that every instance stores the mapped value;
	 * XbResourceSeries passes its type with 0x8000 already set.
	 */
	public XbResource(int parentResType) {
		this.resType = XbResourceType.checkOldType(parentResType);
	}

	/**
	 * new 新版素材 网络地址
	 * 
	 * @param url
	 *            url
	 */
	public void setNewPlayUrl(String url) {
		this.newPlayUrl = url;
	}

	/**
	 * new 新版素材 网络地址
	 * 
	 * @return url
	 */
	public String getNewPlayUrl() {
		return this.newPlayUrl;
	}

	/**
	 * new 新版素材 缩略图地址
	 * 
	 * @param url
	 *            地址
	 */
	public void setNewThumb(String url) {
		this.newThumb = url;
	}

	/**
	 * new 新版素材 缩略图地址
	 * 
	 * @return url
	 */
	public String getNewThumb() {
		return this.newThumb;
	}

	/** 获取资源类型 */
	public int getResType() {
		return resType;
	}

	/** 设置资源类型 */
	public void setResType(int resType) {
		// Same mapping as the constructor, so types set later are normalized the same way.
		this.resType = XbResourceType.checkOldType(resType);
	}

	/** 获取orid编码 */
	public String getOrid() {
		return orid;
	}

	/** 设置orid */
	public void setOrid(String orid) {
		this.orid = orid;
	}

	/** 获取名称 */
	public String getName() {
		return name;
	}

	/** 设置名称 */
	public void setName(String name) {
		this.name = name;
	}

	/** 获取缩略图地址 */
	public String getThumb() {
		// Null, empty and "-" all fall back to orid, so a resource without its own thumbnail uses
		// its orid as the image file name.
		if (thumb != null && !"".equals(thumb) && !"-".equals(thumb)) {
			return thumb;
		} else {
			return orid;
		}
	}

	/** 设置缩略图地址 */
	public void setThumb(String thumb) {
		// A "-" is replaced by orid as it is at call time; if orid is still null, thumb becomes
		// null and getThumb falls back to orid later anyway.
		if (thumb != null && thumb.equals("-")) {
			this.thumb = orid;

		} else {
			this.thumb = thumb;
		}
	}

	/** 获取MI编码 */
	public long getMi() {
		return mi;
	}

	/** 设置MI编码 */
	public void setMi(long mi) {
		this.mi = mi;
	}

	/** 获取点赞数 */
	public int getPoint() {
		return point;
	}

	/** 设置点赞数 */
	public void setPoint(int point) {
		this.point = point;
	}

	/** 获取点赞数 */
	public String getPointStr() {
		return NumberParser.formatCount(point);
	}

	/** 获取热度 */
	public int getHot() {
		return hot;
	}

	/** 设置热度 */
	public void setHot(int hot) {
		this.hot = hot;
	}

	/** 获取上架时间戳 */
	public long getPtime() {
		return ptime;
	}

	/** 设置上架时间戳 */
	public void setPtime(long ptime) {
		this.ptime = ptime;
	}

	/** 获取限制年龄 */
	public int getMinAge() {
		return minAge;
	}

	/** 设置限制年龄 */
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	/** 获取限制年龄 */
	public int getMaxAge() {
		return maxAge;
	}

	/** 设置限制年龄 */
	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	/** 获取价格[兴币] */
	public int getSprice() {
		// In free mode every caller sees 0, whatever price the server sent.
		if (AppConfig.freeMode == 1) {
			return 0;
		}
		return sprice;
	}

	/** 设置价格[兴币] */
	public void setSprice(int sprice) {
		this.sprice = sprice;
	}

	/** 是否使用高质量缩略图 */
	public boolean isQualityThumb() {
		return isQualityThumb;
	}

	/** 设置是否使用高质量缩略图 */
	public void setQualityThumb(boolean isQualityThumb) {
		this.isQualityThumb = isQualityThumb;
	}

	/** 获取高质量缩略图 宽度 */
	public int getThumbWidth() {
		return thumbWidth;
	}

	/** 设置高质量缩略图 宽度 */
	public void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	/** 获取高质量缩略图 高度 */
	public int getThumbHeight() {
		return thumbHeight;
	}

	/** 设置高质量缩略图 高度 */
	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}

	/** 获取语言 */
	public String getLanguage() {
		return language;
	}

	/** 设置语言 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/** 获取性别 0 不限 1 男 2 女 */
	public int getGender() {
		return gender;
	}

	/** 设置性别 0 不限 1 男 2 女 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/** 获取价格 */
	public int getPrice() {
		return price;
	}

	/** 设置价格 */
	public void setPrice(int price) {
		this.price = price;
	}

	/** 获取成员 */
	public String getMember() {
		return member;
	}

	/** 设置成员 */
	public void setMember(String member) {
		this.member = member;
	}

	/** 获取标签 */
	public String getTags() {
		return tags;
	}

	/** 获取标签 */
	public SparseArray<String> getSparseTags() {
		// tags holds alternating key,value pairs: "1,abc,2,def" gives {1: "abc", 2: "def"}. A
		// trailing key with no value is dropped by the i + 1 < len bound, and a non-numeric key
		// becomes 0. Null or empty tags return null, not an empty array.
		if (tags == null || "".equals(tags)) {
			return null;
		}
		SparseArray<String> array = new SparseArray<String>();
		String[] kvs = tags.split(",");
		int len = kvs.length;
		for (int i = 0; i + 1 < len; i += 2) {
			array.append(NumberParser.parseInt(kvs[i], 0), kvs[i + 1]);
		}
		return array;
	}

	/** 设置标签 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/** 获取出品 */
	public String getMaker() {
		return maker;
	}

	/** 设置出品 */
	public void setMaker(String maker) {
		this.maker = maker;
	}

	/** 获取简介 */
	public String getSummary() {
		return summary;
	}

	/** 设置简介 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/** 获取关联资源信息 */
	public String getRefResInfos() {
		return refResInfos;
	}

	/** 设置关联资源信息 */
	public void setRefResInfos(String refResInfos) {
		this.refResInfos = refResInfos;
	}

	/** 获取喜欢数 */
	public int getLikeNum() {
		return likeNum;
	}

	/** 设置喜欢数 */
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	/** 获取收藏数 */
	public int getCollectNum() {
		return collectNum;
	}

	/** 设置收藏数 */
	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	/** 获取下载数 */
	public int getDownNum() {
		return downNum;
	}

	/** 设置下载数 */
	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	/** 获取播放数 */
	public int getPlayNum() {
		return playNum;
	}

	/** 设置播放数 */
	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	/** 我上次喜欢的时间（毫秒） */
	public long getMyLastLTime() {
		return myLastLTime;
	}

	/** 我上次喜欢的时间（毫秒） */
	public void setMyLastLTime(long myLastLTime) {
		this.myLastLTime = myLastLTime;
	}

	/** 我上次收藏的时间（毫秒） */
	public long getMyLastCTime() {
		return myLastCTime;
	}

	/** 我上次收藏的时间（毫秒） */
	public void setMyLastCTime(long myLastCTime) {
		this.myLastCTime = myLastCTime;
	}

	/** 我上次下载的时间（毫秒） */
	public long getMyLastDTime() {
		return myLastDTime;
	}

	/** 我上次下载的时间（毫秒） */
	public void setMyLastDTime(long myLastDTime) {
		this.myLastDTime = myLastDTime;
	}

	/** 我上次播放的时间（毫秒） */
	public long getMyLastPTime() {
		return myLastPTime;
	}

	/** 我上次播放的时间（毫秒） */
	public void setMyLastPTime(long myLastPTime) {
		this.myLastPTime = myLastPTime;
	}

	/** 我最后一次浏览的时间（毫秒）*/
	public long getMyLastBTime() {
		return myLastBTime;
	}

	/** 我最后一次浏览的时间（毫秒） */
	public void setMyLastBTime(long myLastBTime) {
		this.myLastBTime = myLastBTime;
	}

	/** 获取下载任务类型 */
	public int getDownTaskType() {
		// Defaults to 3 and returns 4 only when resType is exactly 64; every other type, 80
		// included, gets 3.
		int taskType = 3;
		if (resType == 64) {
			taskType = 4;
		} else if (resType == 80) {
			// 保持默认类型
		}
		return taskType;
	}

	/** 获取系列作品类型 */
	public int getSeriesType() {
		// Sets the series bit without clearing others: 96 (0x60) becomes 0x8060 = 32864, and a
		// type that already has the bit is returned unchanged.
		return (resType) | 0x8000;
	}

	/** 获取主要的智能风暴 */
	public String getFirstIntelName() {
		return MultIntelUtil.getFirstIntelName(mi);
	}

	/** 获取主创人员 */
	public String getOwner() {
		return owner;
	}

	/** 设置主创人员 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/** 获取简述 */
	public String getBrief() {
		return brief;
	}

	/** 设置简述 */
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/** 获取时长 （毫秒） */
	public long getDuration() {
		return duration;
	}

	/** 设置时长 （毫秒）*/
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** 获取播放器类型类型 */
	public int getVideoPlayType() {
		return videoPlayType;
	}

	/** 设置播放器类型 */
	public void setVideoPlayType(int videoPlayType) {
		this.videoPlayType = videoPlayType;
	}

	/** 获取播放器参数*/
	public String getVideoPlayParams() {
		return videoPlayParams;
	}

	/** 设置播放器参数 */
	public void setVideoPlayParams(String videoPlayParams) {
		this.videoPlayParams = videoPlayParams;
	}

	/** 获取排序值 */
	public int getOd() {
		return od;
	}

	/** 设置排序值 */
	public void setOd(int od) {
		this.od = od;
	}

	/** 获取下载状态 */
	public int getDownstate() {
		return downstate;
	}

	/** 设置下载状态 */
	public void setDownstate(int downstate) {
		this.downstate = downstate;
	}

	/** 下载链接 */
	public String getDownUrl() {
		// The time is read once, so the tm parameter and the time inside the digest match. content
		// is string concatenation, for example time 1000, orid "a1" and type 96 give "1000a196"
		// followed by the fixed string. Each call yields a new URL. fs=0 here, against fs=1 in
		// getPlayUrl.
		long time = System.currentTimeMillis();
		String content = time + getOrid() + getResType() + "http://app.example/";
		String code = NumberParser.digest(content);
		return new StringBuilder(AppUrls.RESOURCE_URL).append("?fs=0&t=").append(getResType()).append("&i=")
				.append(getOrid()).append("&tm=").append(time).append("&code=").append(code).toString();
	}

	/** 播放链接 */
	public String getPlayUrl() {
		long time = System.currentTimeMillis();
		String content = time + getOrid() + getResType() + "http://app.example/";
		String code = NumberParser.digest(content);
		return new StringBuilder(AppUrls.RESOURCE_URL).append("?fs=1&t=").append(getResType()).append("&i=")
				.append(getOrid()).append("&tm=").append(time).append("&code=").append(code).toString();
	}

	/** 在线预览url */
	public String getWebOpenUrl() {
		// The identity's extra parameters go after the signed ones and are not part of the digest;
		// with no identity, neither "&" nor parameters are appended.
		long time = System.currentTimeMillis();
		Identify identify = AppServices.getIdentify();
		String addParams = null;
		if (identify != null) {
			addParams = identify.buildParams();
		}
		// Type 272 signs ad id and ad type instead of orid and resType; any instance with this
		// type must be an AdBean, or the cast throws ClassCastException.
		if (getResType() == 272) {
			AdBean bean = (AdBean) this;
			String content = time + bean.getAdId() + bean.getAdType()
					+ "http://app.example/";
			String code = NumberParser.digest(content);
			return new StringBuilder(AppUrls.RESOURCE_URL).append("?fs=1&t=").append(bean.getAdType()).append("&i=")
					.append(bean.getAdId()).append("&tm=").append(time).append("&code=").append(code)
					.append(addParams != null ? "&" : "").append(addParams == null ? "" : addParams).toString();
		} else {
			String content = time + getOrid() + getResType() + "http://app.example/";
			String code = NumberParser.digest(content);
			return new StringBuilder(AppUrls.RESOURCE_URL).append("?fs=1&t=").append(getResType()).append("&i=")
					.append(getOrid()).append("&tm=").append(time).append("&code=").append(code)
					.append(addParams != null ? "&" : "").append(addParams == null ? "" : addParams).toString();
		}
	}

	/** 解析基本数据 */
	public void parserData(String data) {
		// Fields 0 to 9 are the base list, 10 to 13 the optional owner, brief, duration and
		// subclass hook, and 14 a second hook. A short record throws
		// ArrayIndexOutOfBoundsException, which is caught, so setters already run keep their
		// values and later fields are untouched. For example, 12 fields set owner and brief but
		// skip duration and parserList13Data. split also drops trailing empty fields, so those
		// count as missing.
		data = unescapeData(data);
		String[] ret = data.split(SPLITTAG);
		try {
			setOrid(ret[0]);
			setName(ret[1]);
			setThumb(ret[2]);
			setMi(NumberParser.parseLong(ret[3], 0l));
			setPoint(NumberParser.parseInt(ret[4], 0));
			setHot(NumberParser.parseInt(ret[5], 0));
			setPtime(NumberParser.parseLong(ret[6], 0l));
			setMinAge(NumberParser.parseInt(ret[7], 0));
			setMaxAge(NumberParser.parseInt(ret[8], 0));
			setSprice(NumberParser.parseInt(ret[9], 0));
			if (ret.length > 10) {
				setOwner(ret[10]);
				setBrief(ret[11]);
				// Parsed as an int although duration is a long, so values beyond the int range
				// fall back to parseInt's default of 0.
				setDuration(NumberParser.parseInt(ret[12], 0));
				parserList13Data(ret[13]);
			}
			if (ret.length > 14) {
				parserList14Data(ret[14]);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/** 解析扩展数据 */
	public void parserExtendData(String data) {
		// Also sets owner from index 5, so whichever of parserData and this method runs last
		// decides owner.
		data = unescapeData(data);
		String[] ret = data.split(SPLITTAG);
		try {
			setLanguage(ret[0]);
			setGender(NumberParser.parseInt(ret[1], 0));
			setPrice(NumberParser.parseInt(ret[2], 0));
			setMember(ret[3]);
			setTags(ret[4]);
			setOwner(ret[5]);
			setMaker(ret[6]);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/** 解析简介 */
	public void parserJianjieData(String data) {
		// Stored whole after decoding; no splitting, so backticks stay in the text.
		data = unescapeData(data);
		setSummary(data);
	}

	/** 解析关联资源 */
	public void parserGuanlianData(String data) {
		data = unescapeData(data);
		setRefResInfos(data);
	}

	/** 解析统计 */
	public void parserTongji(String data) {
		data = unescapeData(data);
		String[] ret = data.split(SPLITTAG);
		try {
			setLikeNum(NumberParser.parseInt(ret[0], 0));
			setCollectNum(NumberParser.parseInt(ret[1], 0));
			setDownNum(NumberParser.parseInt(ret[2], 0));
			setPlayNum(NumberParser.parseInt(ret[3], 0));
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/** 解析“我”的信息 */
	public void parserWode(String data) {
		// The fifth field, the last browse time, is optional: four fields leave myLastBTime
		// unchanged.
		data = unescapeData(data);
		String[] ret = data.split(SPLITTAG);
		try {
			setMyLastLTime(NumberParser.parseLong(ret[0], 0l));
			setMyLastCTime(NumberParser.parseLong(ret[1], 0l));
			setMyLastDTime(NumberParser.parseLong(ret[2], 0l));
			setMyLastPTime(NumberParser.parseLong(ret[3], 0l));
			if (ret.length >= 5) {
				setMyLastBTime(NumberParser.parseLong(ret[4], 0l));
			} 
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	/** 过虑转义字符，返回处理后的字符串 */
	public String filterParserData(String data) {
		// Public wrapper over unescapeData; the subclasses' parserQita implementations call it.
		return unescapeData(data);
	}

	/** 过虑转义字符，返回处理后的字符串 */
	private static String unescapeData(String data) {
		if (data == null) {
			return null;
		}
		// &amp; is decoded last so that decoding happens only once: "&amp;lt;" becomes "&lt;", not
		// "<". Null input returns null, which makes the split callers throw NullPointerException
		// rather than the caught index exception.
		return data.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** 根据下载任务状态，获取资源状态 （统计下载中、下载准备中为下载中状态） */
	public static int getDownstateByTaskItemState(int taskItemState) {
		// Task states NEW to RUNNING all count as downloading, and DELETE means no task. Any other
		// state, such as ERROR, is treated as failed.
		switch (taskItemState) {
		case TaskItem.TASK_STATE_NEW:
		case TaskItem.TASK_STATE_WAIT:
		case TaskItem.TASK_STATE_PREPARE:
		case TaskItem.TASK_STATE_RUNNING:
			return DOWNSTATE_DOWNLOADING;
		case TaskItem.TASK_STATE_PAUSED:
			return DOWNSTATE_DOWNLOAD_PAUSE;
		case TaskItem.TASK_STATE_DONE:
			return DOWNSTATE_DOWNLOADED;
		case TaskItem.TASK_STATE_DELETE:
			return DOWNSTATE_NOEXIST;
		}
		return DOWNSTATE_DOWNLOAD_FAILED;
	}

	/** 获取资源缩略图地址 */
	public String getThumbUrl(boolean isDetail) {
		String typeIndex = "";// 类别目录
		String qualityIndex = "";// 质量目录
		// Masking with 0xff0 drops the low four bits and the series bit 0x8000: 0x8060 masks to 96
		// and chooses "yy/". Types matching no case get no directories at all.
		int resType = (this.resType) & 0xff0;

		// 以下无sx/sd目录划分
		if (isQualityThumb
				&& (!((resType == 64 || resType == 80) && isDetail))) {
			typeIndex = "jx/";

		} else {// 以下有sx/sd目录划分
			// Read from the unmasked type because the mask removes 0x8000. Series use "xd/" for
			// detail and "xx/" for list; single items use "sd/" for detail and "sx/" for list.
			boolean isMultiPic = ((this.resType) & 0x8000) == 0x8000;

			switch (resType) {
			case 96:
				typeIndex = "yy/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 240:
				typeIndex = "hd/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 224:
				typeIndex = "wy/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 48:
				typeIndex = "xb/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 64:
			case 80:
				typeIndex = "tt/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 288:
				typeIndex = "zt/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 304:
				typeIndex = "fmkt/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			case 208:
				typeIndex = "bk/";
				qualityIndex = isMultiPic ? (isDetail ? "xd/" : "xx/")
						: (isDetail ? "sd/" : "sx/");
				break;
			default:
				break;
			}
		}
		// For type 0x8060 in list view with no quality thumb, this builds IMG_URL_PREFIX +
		// "yy/xx/" + getThumb() + ".jpg", so the file name can be orid through getThumb's
		// fallback.
		StringBuilder url = new StringBuilder(IMG_URL_PREFIX);
		url.append(typeIndex).append(qualityIndex)
				.append(getThumb()).append(".jpg");
		return url.toString();
	}

	public int getDrm() {
		return drm;
	}

	public void setDrm(int drm) {
		this.drm = drm;
	}
	
	/** 通过sprice判断是否收费资源*/
	public boolean judgeFreeBySprice(){
		// Same result as getSprice() == 0: free when the stored price is 0 or free mode is on.
		if (sprice == 0 || AppConfig.freeMode == 1) {
			return true;
		}
		return false;
	}
	
}
