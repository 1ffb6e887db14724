/*
 * Maps integer resource type codes to display labels, icons, bean objects and the screen that
 * opens each resource. A code holds a base type under mask 0xff0, a child subtype in the low
 * nibble 0x00f and a series flag 0x8000. Legacy codes 0–22 are first rewritten by checkOldType,
 * which the label, icon, dispatch and bean lookups call before masking. startResourceActivity is
 * the main dispatcher: it normalizes the type and either builds an Intent that it launches at the
 * end or hands off to startVideo, dealOpenClass or startMoreLink. Those helpers may run a network
 * check on ManagerInterface.threadPool and start the next screen from that worker thread.
 */
package com.dorvetra.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.audio.activity.AudioAlbumDetailActivity;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.baike.activity.BaikeDetailActivity;
import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.bean.WebBean;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.cinema.activity.XingVideoSeriesDetailActivity;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.ecloud.activity.ECloudGradeDetailAct;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.group.activity.GroupWebActivity;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.huiben.activity.OpenHuibenAct;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;
import com.dorvetra.migu.util.MiguToast;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.parentclass.activity.ClassBuyActivity;
import com.dorvetra.parentclass.activity.ParentClassListActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.activity.VideoPlayWebActivity;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.park.activity.XingbiAct;
import com.dorvetra.park.bean.AdBean;
import com.dorvetra.park.bean.HuodongBean;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.special.activity.SpecialActivity;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.util.ExternalLinkUtils;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.activity.DorveTraSeriesActivity;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraSeries;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

import java.util.ArrayList;

public class XbResourceType {
    /**
     * The `what` value for toast messages posted to the Handler that dealOpenClass builds on the
     * main thread.
     */
    private static final int MSG_SHOW_TOAST = 1;

    /**
     * Does not go through checkOldType as a legacy value, because the switch there has no case for
     * it. Masked with 0xfff it becomes 0xfff, which matches no case in getTypeName, so it gets the
     * unknown label.
     */
    public static final int XBRESTYPE_UNKOWN = -1;          //资源类型未知
    public static final int XBRESTYPE_ALL = Integer.MAX_VALUE;

    /**
     * Selects bits 4–11, so 0x062 and 0x061 share the base 0x060, and getResourceBean and
     * getBaseType group child types under their parent this way.
     */
    public static final int XBRESTYPE_MARK_BASE = 0xff0;    // 基本类型  图片/星宝书/听听/视频/电影/绘本/课程/星宝百科/广告/网页/活动
    public static final int XBRESTYPE_MARK_CHILD = 0x00f; // 子类型
    /**
     * 0xfff keeps base plus child but drops the series and mixed bits. For example, 0x8062 becomes
     * 0x062.
     */
    public static final int XBRESTYPE_MARK_NORMAL = XBRESTYPE_MARK_BASE | XBRESTYPE_MARK_CHILD;      // 普通子类型
	/**
	 * isSeriesType tests exactly this bit. A series code is the plain code ORed with it: 0x050 |
	 * 0x8000 = 0x8050.
	 */
	public static final int XBRESTYPE_MARK_SERIES = 0x8000; // 系列类型  &0x8000 != 0
	/**
	 * 0xc000 contains the 0x8000 bit, so every code built by getMixedType also reads as a series
	 * in isSeriesType.
	 */
	public static final int XBRESTYPE_MARK_MIXED  = 0xc000; // 混排类型

    // 基本类型定义
    public static final int XBRESTYPE_IMAGE         = 0x020; // 共享图片
    /**
     * Base types step by 0x010 so that each leaves the low nibble free for child types such as
     * 0x041 and 0x042 under 0x040.
     */
    public static final int XBRESTYPE_DORVETRA      = 0x030; // 星宝书
    public static final int XBRESTYPE_ERGE          = 0x040; // 星宝迷你儿歌
    public static final int XBRESTYPE_ERGE_NORMAL   = 0x041; // 星宝儿歌
    public static final int XBRESTYPE_ERGE_VIDEO    = 0x042; // 星宝儿歌视频(动画)
    public static final int XBRESTYPE_TINGTING      = 0x050; // 星宝听听
    public static final int XBRESTYPE_VIDEO         = 0x060; // 星宝视频
	public static final int XBRESTYPE_VIDEO_SINGLE	= 0x061; // 星宝电影
	public static final int XBRESTYPE_VIDEO_TVSERIES= 0x062; // 星宝视频(连续剧合集)
	public static final int XBRESTYPE_VIDEO_SMALL	= 0x063; // 星宝视频(小视频剧集)

    public static final int XBRESTYPE_HUIBEN        = 0x070; // 绘本
    public static final int XBRESTYPE_COURSE        = 0x080; // 星宝课
    public static final int XBRESTYPE_TEXT	        = 0x090; // 文本
    public static final int XBRESTYPE_TEXT_NORMAL	= 0x091; // 标记普通文本字体
    public static final int XBRESTYPE_TEXT_RETURN	= 0x092; // 标记文本为透明色
    public static final int XBRESTYPE_TEXT_STRESS	= 0x093; // 标记文本字体
    public static final int XBRESTYPE_TEXT_FACE	    = 0x094; // 文本
    public static final int XBRESTYPE_GOODS			= 0x0A0; // 星宝商品
	public static final int XBRESTYPE_GROUP			= 0x0B0; // 星宝圈子
    public static final int XBRESTYPE_TOPIC         = 0x0C0; // 星宝话题
    public static final int XBRESTYPE_BAIKE         = 0x0D0; // 星宝百科
    public static final int XBRESTYPE_WEB           = 0x0E0; // 网页
    public static final int XBRESTYPE_ACTIVITIES    = 0x0F0; // 星宝活动
    public static final int XBRESTYPE_SPECIAL		= 0x120; // 包月包
    public static final int XBRESTYPE_POST          = 0x100; // 帖子
    public static final int XBRESTYPE_EXPERT        = 0x200; // 星宝专家
	public static final int XBRESTYPE_AD 	= 0x110;  	// 广告页
	public static final int XBRESTYPE_EXTERN_LINK = 0x0E1; // 外链
    public static final int XBRESTYPE_CLASS = 0x130; // 星宝课堂



    /**
     * The same value as OldType.XBRESTYPE_IMG, so a raw 0 passed to checkOldType comes back as
     * XBRESTYPE_IMAGE (0x020), not as this default.
     */
    public static final int XBRESTYPE_DEFAULT = 0;          // 默认类型(其他)

    /**
     * Lists the types from image through activities in declaration order. Later codes such as
     * TEXT_FACE, AD, SPECIAL, CLASS, POST, EXPERT and EXTERN_LINK are not in it, so callers
     * iterating this array never see them.
     */
    public static final int[] RESTYPES = new int[] { XBRESTYPE_IMAGE, // 共享图片
            XBRESTYPE_DORVETRA, // 星宝书
            XBRESTYPE_ERGE, // 星宝迷你儿歌
            XBRESTYPE_ERGE_NORMAL, // 星宝儿歌
            XBRESTYPE_ERGE_VIDEO, // 星宝儿歌视频(动画)
            XBRESTYPE_TINGTING, // 星宝听听
            XBRESTYPE_VIDEO, // 星宝视频
            XBRESTYPE_VIDEO_SINGLE, // 星宝电影
            XBRESTYPE_VIDEO_TVSERIES, // 星宝视频(连续剧合集)
            XBRESTYPE_VIDEO_SMALL, // 星宝视频(小视频剧集)
             XBRESTYPE_HUIBEN, // 绘本
             XBRESTYPE_COURSE, // 星宝课
             XBRESTYPE_TEXT, // 文本
             XBRESTYPE_TEXT_NORMAL, // 普通文本字体
            XBRESTYPE_TEXT_RETURN, // 透明色字体
             XBRESTYPE_TEXT_STRESS, // 高亮字体
            XBRESTYPE_GOODS,// 星宝商品
            XBRESTYPE_GROUP,// 星宝圈子
            XBRESTYPE_TOPIC, // 星宝话题
            XBRESTYPE_BAIKE, 	// 星宝百科
            XBRESTYPE_WEB,    	// 网页
            XBRESTYPE_ACTIVITIES,  // 星宝活动
        };
    
    /**
     * Builds a bracketed label from the normalized code. The series flag is read before masking
     * with 0xfff, and the switch then distinguishes child types. For example, 0x8041 gives the
     * song-album label and 0x0041 the single-song label. Text types return an empty string,
     * SPECIAL and CLASS ignore the series flag, and codes with no case (AD, EXTERN_LINK,
     * TEXT_FACE, POST, EXPERT, -1) fall to the unknown-resource label.
     */
    public static final String getTypeName(int type) {
    	type = checkOldType(type);
    	boolean isSeries = (type & XBRESTYPE_MARK_SERIES) == XBRESTYPE_MARK_SERIES;   // 是否为系列类型
    	String strRet = "";
        // The switch runs on base plus child, so the series bit cannot make a case miss: 0x8060
        // matches the video case like 0x060.
        switch (type & XBRESTYPE_MARK_NORMAL) {
            case XBRESTYPE_IMAGE: // 共享图片
            	strRet = isSeries ? "[图片集]" : "[图片]";
                break;
            case XBRESTYPE_DORVETRA: // 星宝书
            	strRet = isSeries ? "[星宝书系列]" : "[星宝书]";
                break;
            case XBRESTYPE_ERGE: // 星宝迷你儿歌
            case XBRESTYPE_ERGE_NORMAL: // 星宝儿歌
            	strRet = isSeries ? "[儿歌专辑]" : "[星宝儿歌]";
                break;
            case XBRESTYPE_ERGE_VIDEO: // 星宝儿歌视频(动画)
            	strRet = isSeries ? "[动画儿歌专辑]" : "[动画儿歌]";
                break;
            case XBRESTYPE_TINGTING: // 星宝听听
            	strRet = isSeries ? "[听听专辑]" : "[星宝听听]";
                break;
            case XBRESTYPE_VIDEO: // 星宝视频
            	strRet = isSeries ? "[视频专辑]" : "[星宝视频]";
                break;
            case XBRESTYPE_VIDEO_SINGLE:  // 星宝电影
                strRet = isSeries ? "[电影集合]" : "[星宝电影]";
                break;
            case XBRESTYPE_VIDEO_TVSERIES:  // 星宝视频(连续剧合集)
                strRet = isSeries ? "[连续剧]" : "[星宝视频]";
                break;
            case XBRESTYPE_VIDEO_SMALL:  // 星宝视频(小视频)
                strRet = isSeries ? "[小视频剧集]" : "[星宝小视频]";
                break;
            case XBRESTYPE_HUIBEN: // 绘本
            	strRet = isSeries ? "[绘本系列]" : "[绘本]";
                break;
            case XBRESTYPE_COURSE: // 星宝课
            	strRet = isSeries ? "[星宝课系列]" : "[星宝课]";
                break;
            case XBRESTYPE_TEXT: // 文本
                strRet = "";
                break;
            case XBRESTYPE_GOODS: // 星宝商品
            	strRet = isSeries ? "[商品套装]" : "[星宝商品]";
                break;
            case XBRESTYPE_GROUP: // 星宝圈子
            	strRet = isSeries ? "[圈子集合]" : "[星宝圈子]";
                break;
            case XBRESTYPE_TOPIC: // 星宝话题
            	strRet = isSeries ? "[话题集合]" : "[星宝话题]";
                break;
            case XBRESTYPE_BAIKE: // 星宝百科
            	strRet = isSeries ? "[百科集合]" : "[星宝百科]";
                break;
			case XBRESTYPE_WEB:   // 网页
            	strRet = isSeries ? "[网页列表]" : "[网页]";
                break;
			case XBRESTYPE_TEXT_NORMAL:   // 普通文本字体
                strRet = "";
                break;
            case XBRESTYPE_TEXT_RETURN:   // 透明色字体
                strRet = "";
                break;
            case XBRESTYPE_TEXT_STRESS:   // 高亮字体
                strRet = "";
                break;
			case XBRESTYPE_ACTIVITIES:   // 星宝活动
            	strRet = isSeries ? "[活动列表]" : "[活动]";
                break;
			case XBRESTYPE_SPECIAL:   // 包月包
                strRet = "[包月包]";
                break;
            case XBRESTYPE_CLASS:   // 父母课堂
                strRet = "[父母课堂]";
                break;
            default:
                strRet = "未知资源";
        }
        return strRet;
    }

    /**
     * Starts from the generic app icon and replaces it only for books, audio, video, goods, topics
     * and encyclopedia entries. Every other case, including unknown codes, keeps R.drawable.icon.
     * The series flag is masked away, so an album and a single track get the same icon.
     */
    public static final int getIconResId(int type) {
        int resId = R.drawable.icon;
        switch (checkOldType(type) & XBRESTYPE_MARK_NORMAL) {
            case XBRESTYPE_IMAGE: // 共享图片
                break;
            case XBRESTYPE_DORVETRA: // 星宝书
                resId = R.drawable.emoji_dorvetra;
                break;
            case XBRESTYPE_ERGE: // 星宝迷你儿歌
            case XBRESTYPE_ERGE_NORMAL: // 星宝儿歌
                resId = R.drawable.emoji_xingtingting;
                break;
            case XBRESTYPE_ERGE_VIDEO: // 星宝儿歌视频(动画)
                resId = R.drawable.emoji_xingvideo;
                break;
            case XBRESTYPE_TINGTING: // 星宝听听
                resId = R.drawable.emoji_xingtingting;
                break;
            case XBRESTYPE_VIDEO: // 星宝视频
                resId = R.drawable.emoji_xingvideo;
                break;
            case XBRESTYPE_VIDEO_SINGLE:  // 星宝电影
                resId = R.drawable.emoji_xingvideo;
                break;
            case XBRESTYPE_VIDEO_TVSERIES:  // 星宝视频(连续剧合集)
                resId = R.drawable.emoji_xingvideo;
                break;
            case XBRESTYPE_VIDEO_SMALL:  // 星宝视频(小视频)
                resId = R.drawable.emoji_xingvideo;
                break;
            case XBRESTYPE_HUIBEN: // 绘本
                break;
            case XBRESTYPE_COURSE: // 星宝课
                break;
            case XBRESTYPE_TEXT: // 文本
                break;
            case XBRESTYPE_GOODS: // 星宝商品
                resId = R.drawable.emoji_xinggoods;
                break;
            case XBRESTYPE_GROUP: // 星宝圈子
                break;
            case XBRESTYPE_TOPIC: // 星宝话题
                resId = R.drawable.emoji_xingtopic;
                break;
            case XBRESTYPE_BAIKE: // 星宝百科
                resId = R.drawable.emoji_xingbaike;
                break;
            case XBRESTYPE_WEB:   // 网页
                break;
            case XBRESTYPE_ACTIVITIES:   // 星宝活动
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * function:  处理资源，打开对应资源的activity
     */
    public static void startResourceActivity(Context context, XbResource xbRes) {
        // A null context or resource makes the whole call a no-op, with no toast or exception.
        if (context != null && xbRes != null) {
            // The code is normalized first, so legacy values such as 19 (listen-story album)
            // become 0x8050 and land on the TINGTING series branch below.
            int xbResType = checkOldType(xbRes.getResType());
            boolean isSeries = isSeriesType(xbResType);       // 是否为系列
            // The series flag is captured in isSeries before this line strips it. The switch then
            // matches on base plus child, so XBRESTYPE_ERGE (0x040) itself has no case and reaches
            // the default toast.
            xbResType = getNormalType(xbResType);             // 普通类型id(清除系列或者混排)
            // Branches that set this Intent rely on the shared launch step after the switch.
            // Branches that start their own screen leave it null so nothing is launched twice.
            Intent intent = null;
            switch (xbResType) {
                case XBRESTYPE_DORVETRA: // 星宝书
                    if (isSeries) {
                        intent = new Intent(context, DorveTraSeriesActivity.class);
                        intent.putExtra("com.dorvetra.park.activity.DorvetraSeriesActivity.INTENT_SERIESID", xbRes.getOrid());
                        intent.putExtra("com.dorvetra.park.activity.DorvetraSeriesActivity.INTENT_SERIESNAME", xbRes.getName());
                    } else {
                    	// Only DorveTraBean instances carry a usable shelf record. Any other
                    	// resource of book type goes straight to the detail screen.
                    	if (xbRes instanceof DorveTraBean) {
	                    	 DatabaseHelper databaseHelper = Manager.getInstance().getDatabaseHelper();
	                    	// The download state is looked up by orid in the local shelf database
	                    	// on the calling thread. Only a fully downloaded book can be opened in
	                    	// the reader.
	                    	int downState = databaseHelper.getShelfBookDownState(((DorveTraBean)xbRes).getOrid());
							if (downState == XbResource.DOWNSTATE_DOWNLOADED) {   // 已下载完成
                                // When Constant.pricetype is 1, a downloaded book opens without
                                // asking the server. Any other value first checks reading rights
                                // remotely.
                                if(Constant.pricetype == 1){
                                    OpenBookAct.startCurActivity(context, xbRes.getOrid(), true);
                                }else {
                                    final String orid = xbRes.getOrid();
                                    final int resType = xbRes.getResType();
                                    final Context mContext = context;
                                    // The rights check is a network call, so it runs on the shared
                                    // thread pool. The reader or the detail page is then started
                                    // from that worker thread with the captured context.
                                    ManagerInterface.threadPool.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            ResponseMessage rm = ResourceService.canReadBook(orid, resType);
                                            int analyzeResult = HttpClient.analyzeResponseResult(rm);
                                            // A result of 1 from analyzeResponseResult means the
                                            // read is allowed. Any other result, including a
                                            // failed request, falls back to the detail page with
                                            // the flag false.
                                            if (analyzeResult == 1) {
                                                OpenBookAct.startCurActivity(mContext, xbRes.getOrid(), true);
                                            } else {
                                                DorveTraDetailActivity.startCuActivity(mContext, xbRes.getOrid(), false);
                                            }
                                        }
                                    });
                                }
							} else {
								DorveTraDetailActivity.startCuActivity(context, xbRes.getOrid(), false);
							}
                    	} else {
                            DorveTraDetailActivity.startCuActivity(context, xbRes.getOrid(), false);
                        }
                    }
                    break;
                case XBRESTYPE_ERGE_NORMAL: // 星宝儿歌
                case XBRESTYPE_TINGTING: // 星宝听听
                    // Albums open the album screen with the series bit restored onto the stripped
                    // child type. For example, 0x041 becomes 0x8041, so that screen knows it holds
                    // a song album.
                    if (isSeries) {
                        AudioAlbumDetailActivity.startAlbumDetailActivity(
                                context, xbRes.getOrid(), xbRes.getName(),
                                XBRESTYPE_MARK_SERIES | xbResType);
                    } else {
                        // A single track is played by wrapping it in a one-item AudioAlbum (id -1,
                        // fixed name and orid) and starting playback at index 0. An XBResourceInfo
                        // is converted into a new AudioBean, while an AudioBean is added as is.
                        // Any other subclass does nothing.
                        if (xbRes instanceof XBResourceInfo) {
                            XBResourceInfo audioXbRes = (XBResourceInfo) xbRes;
                            AudioAlbum aAlbum = new AudioAlbum(-1);
                            aAlbum.setName("单曲");
                            aAlbum.setOrid("f2bad3d750e04cfc9907284c5d381d38");
                            AudioBean audio = new AudioBean(audioXbRes.getResType(), audioXbRes.getOrid(), audioXbRes.getName(), aAlbum.getName(), audioXbRes.getDuration());
                            aAlbum.addItem(audio);
                            TingPlayAct.startInsetAudio(aAlbum, 0, context, false, true);
                        } else if (xbRes instanceof AudioBean) {
                            AudioBean audio = (AudioBean) xbRes;
                            AudioAlbum aAlbum = new AudioAlbum(-1);
                            aAlbum.setName("单曲");
                            aAlbum.setOrid("f2bad3d750e04cfc9907284c5d381d38");
                            aAlbum.addItem(audio);
                            TingPlayAct.startInsetAudio(aAlbum, 0, context, false, true);
                        }
                    }
                    break;
                case XBRESTYPE_ERGE_VIDEO: // 星宝儿歌视频(动画)
                    if (isSeries) {
                        AudioAlbumDetailActivity.startAlbumDetailActivity(
                                context, xbRes.getOrid(), xbRes.getName(),
                                XBRESTYPE_MARK_SERIES | xbResType);
                    } else {
                        // Passing -1 and null tells startVideo there is no enclosing series for
                        // this clip.
                        startVideo(context, xbRes, -1, null);
                    }
                    break;
                case XBRESTYPE_VIDEO: // 星宝视频
                case XBRESTYPE_VIDEO_SINGLE:  // 星宝电影
                case XBRESTYPE_VIDEO_TVSERIES:  // 星宝视频(连续剧合集)
                case XBRESTYPE_VIDEO_SMALL:  // 星宝视频(小视频)
                    if (isSeries) {
                        // The original getResType() value is passed rather than the stripped
                        // xbResType, so the series screen receives the code with its series flag
                        // set.
                        XingVideoSeriesDetailActivity.start(context, xbRes.getResType(), xbRes.getOrid(), xbRes.getName());
                    } else {
                        startVideo(context, xbRes, -1, null);
                    }
                    break;
                case XBRESTYPE_HUIBEN: // 绘本
                    // Picture-book series have no branch, so a series code of this type does
                    // nothing and shows no toast.
                    if (!isSeries) {
                        OpenHuibenAct.open(context, xbRes.getOrid());
                    }
                    break;
                case XBRESTYPE_COURSE: // 星宝课
                    // The course screen is opened without any extras, so it does not receive the
                    // resource's orid.
                    intent = new Intent(context, ECloudGradeDetailAct.class);
                    break;
                case XBRESTYPE_GOODS: // 星宝商品
                    if (!isSeries) {
                        intent = new Intent(context, WebAct.class);
                        intent.putExtra("title", "宝贝详情");
                        intent.putExtra("jsEnabled", true);
                        intent.putExtra("finishAni", 5);
                        // The product page URL is the server prefix, then the orid, then ".html".
                        // For example, prefix plus "abc" gives ".../abc.html".
                        intent.putExtra("url", com.dorvetra.ting.common.Constant.SERVER_URL_PREFIX + xbRes.getOrid() + ".html");
                        intent.putExtra("optionTitle","我的订单");
                        // The orders link carries the user id u, the current time t in
                        // milliseconds, and c, an MD5 over a fixed prefix, u, "*" and t. A new t
                        // is therefore produced on every tap.
                        long t = System.currentTimeMillis();
                        long u = Manager.getIdentify().getUid();
                        intent.putExtra("optionUrl",
                                com.dorvetra.ting.common.Constant.MY_ORDERS_URL + "?u="+u+"&t="+t+"&c="+StringUtil.MD5("YOUR_SIGN_SALT`"+u+"*"+t));
                        intent.putExtra("titleColor", 0xff9ad36a);
                    }
                    break;
                case XBRESTYPE_GROUP: // 星宝圈子
                    if (!isSeries) {
                        // Group and topic pages are web pages built by appending the orid to a
                        // fixed detail URL from Constant. Series codes of these types leave the
                        // Intent null and do nothing.
                        String url = Constant.GROUP_DETAIL_URL+xbRes.getOrid();
                        intent = new Intent(context, GroupWebActivity.class);
                        intent.putExtra("url", url);
                    }
                    break;
                case XBRESTYPE_TOPIC: // 星宝话题
                    if (!isSeries) {
                        String url = Constant.TOPIC_DETAIL_URL+xbRes.getOrid();
                        intent = new Intent(context, GroupWebActivity.class);
                        intent.putExtra("url", url);
                    }
                    break;
                case XBRESTYPE_BAIKE: // 星宝百科
                    intent = new Intent(context, BaikeDetailActivity.class);
                    intent.putExtra("com.dorvetra.baike.acticity.BaikeDetailActivity.INTENT_BAIKEID", xbRes.getOrid());
                    break;
                case XBRESTYPE_EXTERN_LINK:  //  外链
                    // External links are resolved by a network call inside startMoreLink, which
                    // launches the page itself, so no Intent is set here.
                    startMoreLink(context, xbRes);
                    break;
                case XBRESTYPE_WEB:   // 网页
                    // A WebBean can pick how the page opens: 0 means the in-app WebAct and any
                    // other value means the system ACTION_VIEW handler. Other resource classes
                    // always get 0.
                    int openType = 0;  // 默认网页打开
                    if (xbRes instanceof WebBean) {
                        openType = ((WebBean) xbRes).getOpenType();
                    }
                    if (openType == 0) {
                        intent = new Intent(context, WebAct.class);
                        intent.putExtra("title", xbRes.getName());
                        intent.putExtra("jsEnabled", true);
                        intent.putExtra("finishAni", 5);
                        intent.putExtra("url", xbRes.getWebOpenUrl());
                        intent.putExtra("titleColor", 0xff9ad36a);
                    } else {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // If no installed app handles this URI, the ActivityNotFoundException is
                        // caught by the shared launch step below and shown as a toast.
                        intent.setData(Uri.parse(xbRes.getWebOpenUrl()));
                    }
                    break;
                case XBRESTYPE_ACTIVITIES:   // 星宝活动
                    if (!isSeries) {
                        intent = new Intent(context, GroupTopicDetail.class);
                        intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", xbRes.getOrid());
                    }
                    break;
                case XBRESTYPE_AD:   // 广告页
                    intent = new Intent(context, WebAct.class);
                    intent.putExtra("title", xbRes.getName());
                    intent.putExtra("jsEnabled", true);
                    intent.putExtra("finishAni", 5);
                    intent.putExtra("url", xbRes.getWebOpenUrl());
                    intent.putExtra("titleColor", 0xff9ad36a);
                    // The ad page is launched here rather than in the shared step so that a
                    // missing activity shows the browser-failure message. The Intent is nulled
                    // afterwards so the shared step does not start it a second time.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "浏览器打开失败！", Toast.LENGTH_SHORT).show();
                    }
                    intent = null;
                    break;
                case XBRESTYPE_SPECIAL:  //专题
                    // This branch expects xbRes to be a SpecialBean, as the cast requires, because
                    // it forwards the topic type as an extra.
                    SpecialBean specialBean = (SpecialBean)xbRes;

                    intent = new Intent(context, SpecialActivity.class);
                    intent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID", xbRes.getOrid());
                    intent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_NAME", xbRes.getName());
                    intent.putExtra("com.dorvetra.special.activity.SpecialActivity.TOPCITYPE",specialBean.getTopicType());
                    break;
                case XBRESTYPE_CLASS:          //父母课堂
                    // For parent-class codes, the series flag decides between the course list and
                    // a single lesson. The lesson path goes through login, free-check and purchase
                    // logic in dealOpenClass.
                    if(isSeries){               // 父母课堂  课程
                        intent = new Intent(context, ParentClassListActivity.class);
                        intent.putExtra("orid", xbRes.getOrid());
                    }else{                      // 父母课堂 内容
                        dealOpenClass(context, xbRes);
                    }
                    break;
                default:
                    // Reached by every code without a case here, for example base ERGE 0x040, TEXT
                    // types, IMAGE, or codes still at -1.
                    Toast.makeText(context, "该内容星宝无法打开~", Toast.LENGTH_SHORT).show();
                    break;
            }
            if (intent != null) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context,
						context.getString(R.string.toast_super_tip),
						Toast.LENGTH_SHORT).show();
			}
			}
        }
    }


	/**
	 * Opens a single parent-class lesson after deciding among login, direct open and purchase. The
	 * type is masked with getBaseType without checkOldType, so only new-style codes with base
	 * 0x130 on a ParentClassBean get past the first check; anything else shows the parameter-error
	 * toast.
	 */
	public static void dealOpenClass(final Context context, final XbResource xbRes) {
        int xbResType = getBaseType(xbRes.getResType());
        if(xbResType == XbResourceType.XBRESTYPE_CLASS && xbRes instanceof ParentClassBean){
            //判断用户状态
            final Handler handler;
            // 仅在主线程上创建用于提示的Handler
            if(Looper.myLooper() == Looper.getMainLooper()){
                // new Handler() binds to the current thread's Looper. It is created only when
                // already on the main thread, so off the main thread the toast paths below
                // silently skip when handler is null.
                handler = new Handler() {
                    public void handleMessage(Message msg) {
                        if(msg.what == MSG_SHOW_TOAST){
                            String message = (String) msg.obj;
                            MiguToast.showToast(context, message);
                        }
                        super.handleMessage(msg);
                    }

                };
            }else{
                handler = null;
            }
            // A paid lesson with no logged-in user starts login when an Activity is available.
            // Otherwise it posts a toast through the handler, if one exists.
            if(!xbRes.judgeFreeBySprice() && !Manager.accountInfo.isLogin()){//在不免费也没有登陆的情况下
                if(context instanceof Activity){
                    doLogin((Activity) context);
                }else if(handler != null){
                    handler.obtainMessage(MSG_SHOW_TOAST, "该资源为收费内容，请登录后查看是否有权限查看...").sendToTarget();
                }
            }else if(xbRes.judgeFreeBySprice()){
                XbResourceType.startMoreLink(context,xbRes);
            }else{
                // 1. 检测课堂情况
                //  查看课堂的详细信息
                final ParentClassBean parentClassBean = (ParentClassBean) xbRes;
                final Handler finalUiHandler = handler;
                final ArrayList<Object> data = new ArrayList<Object>();
                // Logged-in users of a paid lesson get a background query that fills `data` with
                // the monthly package behind the lesson. The first element is expected to be a
                // SpecialBean.
                ManagerInterface.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        ResponseMessage rm = ResourceService.getOpenClassData(parentClassBean, data);
                        // According to the inline note, a result of 0 means no network. It is used
                        // only when `data` comes back empty, to pick the toast text.
                        int analyzeResult = HttpClient.analyzeResponseResult(rm);         // 无网络 0
                        if(data != null && data.size()>0){
                            SpecialBean specialBean = (SpecialBean) data.get(0);
                            //包月包的状态
                            parentClassBean.setSpecialState(specialBean.getState());
                            parentClassBean.setSpecialOrid(specialBean.getOrid());
                            parentClassBean.setSpecialName(specialBean.getName());
                            parentClassBean.setSpecialPrice(specialBean.getSprice());
                            parentClassBean.setSpecialTotalPrice(specialBean.getOldPrice());
                            // A usable package opens the lesson's link. Otherwise the purchase
                            // screen starts from this worker thread, with NEW_TASK when the
                            // context is not an Activity.
                            if(specialBean.canUse()){       //  如果课程可以使用
                                XbResourceType.startMoreLink(context, parentClassBean);
                            }else{  //不能使用转到购买页面
                                Intent intent = new Intent(context, ClassBuyActivity.class);
                                intent.putExtra("com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_PARENTCLASS", parentClassBean);
                                intent.putExtra("com.dorvetra.parentclass.activity.ClassBuyActivity.INTENT_SPECIAL", specialBean);
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            }
                        }else if(context instanceof Activity){
                            final int finalAnalyzeResult = analyzeResult;
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String toastMessage;
                                    if( finalAnalyzeResult == 0){
                                        toastMessage = "网络连接异常，请检测一下网络...";
                                    }else{
                                        toastMessage = context.getString(R.string.toast_super_tip);
                                    }
                                    MiguToast.showToast(context, toastMessage);
                                }
                            });
                        }else{
                            String toastMessage;
                            final int finalAnalyzeResult = analyzeResult;
                            if( finalAnalyzeResult == 0){
                                toastMessage = "网络连接异常，请检测一下网络...";
                            }else{
                                toastMessage = context.getString(R.string.toast_super_tip);
                            }
                            if(finalUiHandler != null){
                                finalUiHandler.obtainMessage(MSG_SHOW_TOAST, toastMessage).sendToTarget();
                            }
                        }
                    }
                });
            }
        }else{// 参数错误
			Toast.makeText(context, "参数错误，请联系客服~", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * Login must start on the UI thread because the Handler made inside is bound to whatever
     * Looper runs it. runOnUiThread makes that the main Looper even when called from a worker.
     */
    public static void doLogin(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new AuthnHelper is created per login attempt and captured by the Handler, so
                // the sign-in callbacks reach the same helper that started the flow.
                final AuthnHelper authnHelper = new AuthnHelper(activity);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // UserService gets first claim on every sign-in message. Only messages it
                        // reports as unhandled fall through to the default Handler behaviour.
                        boolean isHandler = UserService.doMiguSSOHandler(msg, authnHelper, activity);
                        if (isHandler == false) {
                            super.handleMessage(msg);
                        }
                    }
                };

                UserService.getInstance().doMiguSSO(authnHelper, handler);
            }
        });
    }

	/**
	 * 获取外链信息并打开网页.
	 */
	public static void startMoreLink(final Context context, final XbResource resource) {
        // Values are copied into finals before the worker starts. The resource's type and orid are
        // therefore read once on the calling thread.
        final Context linkContext = context;
        final ExternalLinkUtils linkUtils = new ExternalLinkUtils();
        final int baseType = getBaseType(resource.getResType());
        final String orid = resource.getOrid();
        final int resType = resource.getResType();
        ManagerInterface.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // moreLink fills linkUtils with the link, title and share fields. Those are read
                // only when analyzeResponseResult returns 1.
                ResponseMessage rm = ResourceService.moreLink(orid, resType, 0, linkUtils);
                int analyzeResult = HttpClient.analyzeResponseResult(rm);
                if (analyzeResult == 1) {
                    Intent intent = new Intent(linkContext, WebAct.class);
                    intent.putExtra("title", linkUtils.getShareTitle());
                    intent.putExtra("jsEnabled", true);
                    intent.putExtra("finishAni", 5);
                    intent.putExtra("url", linkUtils.getLinkUrl());
                    intent.putExtra("titleColor", 0xff9ad36a);
                    // When sharing is enabled ("1") but no share icon came back, the resource's
                    // thumbnail is used instead. getIsShare() must be non-null here, since equals
                    // is called on it.
                    if (linkUtils.getIsShare().equals("1") && (linkUtils.getShareIcon() == null || linkUtils.getShareIcon().equals(""))) {
                        linkUtils.setShareIcon(resource.getThumbUrl(false));
                    }
                    // Parent-class links ask WebAct to show the page's own title instead of the
                    // share title passed above.
                    if(baseType == XbResourceType.XBRESTYPE_CLASS){
                        intent.putExtra("usePageTitle",true);
                    }
                    intent.putExtra("linkUtils", linkUtils);
                    // NEW_TASK is always added because the start happens on a pool thread and the
                    // context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    linkContext.startActivity(intent);
                } else {
                    // Failure feedback needs an Activity to reach the UI thread. With any other
                    // context, a failed lookup ends with no message.
                    if (context instanceof Activity) {
                        Activity act = (Activity) context;
                        act.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                MiguToast.showToast(context,"网络连接失败，请检查网络……");
                            }
                        });
                    }
                }
            }
        });
	}

    /**
     * 播放视频
     *
     */
    public static void startVideo(Context context, XbResource xbRes, int seriesType, String seriesOrid) {

        // The play type selects the player. 0 uses the native VideoPlayActivity with series info,
        // 1 and 2 use the web player and also record the view, and any other value shows an
        // unsupported-version toast.
        if (xbRes.getVideoPlayType() == 0) {  //咪咕的视频
            // A STOP action is sent to the music service before any video starts, so audio
            // playback is halted first on both player paths.
            Intent stopServiceIntent = new Intent(
					"com.dorvetra.migu.musicservice.action.STOP");
            stopServiceIntent.setClass(context, com.dorvetra.ting.play.MusicService.class);
            context.startService(stopServiceIntent);
			VideoPlayActivity.startCurActivity(context, xbRes.getResType(), xbRes.getOrid(), xbRes.getName(), seriesType, seriesOrid);
        } else if (xbRes.getVideoPlayType() == 2
                || xbRes.getVideoPlayType() == 1) {
			//播放历史
			Manager manager = Manager.getInstance();
			DatabaseHelper databaseHelper = null;
			// Manager or its database helper may be null. In that case the history write is
			// skipped and playback still starts.
			if (manager != null) {
				databaseHelper = manager.getDatabaseHelper();
			}
			if (databaseHelper != null){
				// The history row uses a fixed album id and name of "video" plus the orid, name,
				// type and current time. It is saved under the "recent_see" list.
				ContentValues mValues = new ContentValues();
				mValues.put("albumid", "【星宝视频】");
				mValues.put("albumname", "video");
				mValues.put("orid", xbRes.getOrid());
				mValues.put("name", xbRes.getName());
				mValues.put("time", System.currentTimeMillis());
				mValues.put("type", xbRes.getResType());
				databaseHelper.saveRecentList("recent_see", mValues);
			}

            Intent stopServiceIntent = new Intent(
					"com.dorvetra.migu.musicservice.action.STOP");
            stopServiceIntent.setClass(context, com.dorvetra.ting.play.MusicService.class);
            context.startService(stopServiceIntent);
			VideoPlayWebActivity.startCurActivity(context, xbRes.getResType(), xbRes.getOrid(), xbRes.getName());
        } else {
			Toast.makeText(context, "当前版本不支持该类型视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The NEW_TASK flag is added only when the context is not an Activity, as the platform
     * requires for such starts.
     */
    public static void startXingbiAct(Context context){
        Intent intent = new Intent(context, XingbiAct.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivitys(Context context) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        // Always opens one fixed group by its hard-coded orid, whatever the caller's state.
        intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", "74458a07325a45889aa22d7094d39bdf");  //活动圈子orid
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    /**
     * Normalizes then sets the series bit. For example, legacy 5 becomes 0x050 | 0x8000 = 0x8050,
     * and a value that already has the bit is unchanged.
     */
    public static int getSeriesType(int resType) {
    	return (checkOldType(resType) | XBRESTYPE_MARK_SERIES);
    }

    /**
     *
     * 旧的资源类型id
     */
    // 老类型兼容
	public static class OldType {
		/**
		 * Legacy codes are dense small integers from 0 to 22. All are below 0x020, the smallest
		 * new code, so checkOldType can tell them apart by value.
		 */
		public static final int XBRESTYPE_IMG = 0;
	    public static final int XBRESTYPE_DORVETRA = 1;
	    public static final int XBRESTYPE_XINGGOODS = 2;
	    public static final int XBRESTYPE_GROUP = 3;
	    public static final int XBRESTYPE_TOPIC = 4;
	    public static final int XBRESTYPE_XINGTINGTING = 5;
	    public static final int XBRESTYPE_XINGVIDEO = 6;
	    public static final int XBRESTYPE_XINGCINEMA = 7;
	    public static final int XBRESTYPE_XINGCOURSE = 8;
	    public static final int XBRESTYPE_XINGBAIKE = 9;
	    public static final int XBRESTYPE_TINGSERIAL = 10;
	    public static final int XBRESTYPE_CHANGELINE = 11;
	    public static final int XBRESTYPE_STRESS = 12;
	    public static final int XBRESTYPE_WEB = 13;
	    public static final int XBRESTYPE_ACTIVITY = 14;
	    public static final int XBRESTYPE_XINGBOOKSERIES = 15;
	    public static final int XBRESTYPE_BABYMUSIC = 16;
	    public static final int XBRESTYPE_LISTENSTORY = 17;
	    public static final int XBRESTYPE_BABYMUSICALBUM = 18;
	    public static final int XBRESTYPE_LISTENSTORYALBUM = 19;
	    public static final int XBRESTYPE_PICTUREAUDIO = 20;
	    public static final int XBRESTYPE_SPECIAL = 21;
        public static final int XBRESTYPE_CLASS = 22;    //课堂
	}

    /**
     * Rewrites each legacy code to its new value and returns every other value unchanged. For
     * example, 19 becomes 0x050 | 0x8000 = 0x8050, 7 becomes 0x8060, and 0x062 stays 0x062.
     * Several legacy codes collapse onto one new code, such as 5 and 17 both becoming 0x050, so
     * the mapping cannot be reversed.
     */
    public static int checkOldType(int resType) {
        int resId = resType;
        switch (resType) {
            case OldType.XBRESTYPE_IMG:
            	resId = XBRESTYPE_IMAGE;
            	break;
            case OldType.XBRESTYPE_DORVETRA: // 星宝书
            	resId = XBRESTYPE_DORVETRA;
                break;
            case OldType.XBRESTYPE_XINGTINGTING: // 听听
            	resId = XBRESTYPE_TINGTING;
                break;
            case OldType.XBRESTYPE_XINGVIDEO: // 星宝视频
            	resId = XBRESTYPE_VIDEO;
                break;
            case OldType.XBRESTYPE_XINGCINEMA: // 幼儿电影
            	resId = XBRESTYPE_VIDEO | XBRESTYPE_MARK_SERIES;
                break;
            case OldType.XBRESTYPE_CHANGELINE: // 文本换行
            	resId = XBRESTYPE_TEXT_RETURN;
                break;
            case OldType.XBRESTYPE_STRESS: // 文本星宝字体
            	resId = XBRESTYPE_TEXT_STRESS;
                break;
            case OldType.XBRESTYPE_GROUP: // 星宝圈子
            	resId = XBRESTYPE_GROUP;
                break;
            case OldType.XBRESTYPE_XINGGOODS: // 星宝商品
            	resId = XBRESTYPE_GOODS;
                break;
            case OldType.XBRESTYPE_TOPIC: // 星宝话题
            	resId = XBRESTYPE_TOPIC;
                break;
            case OldType.XBRESTYPE_XINGBAIKE: // 星宝百科
            	resId = XBRESTYPE_BAIKE;
                break;
            case OldType.XBRESTYPE_WEB: // 网页
            	resId = XBRESTYPE_WEB;
                break;
            case OldType.XBRESTYPE_ACTIVITY: // 星宝活动
            	resId = XBRESTYPE_ACTIVITIES;
                break;
            case OldType.XBRESTYPE_XINGCOURSE: // 星宝课
        		resId = XBRESTYPE_COURSE;
            	break;
            case OldType.XBRESTYPE_BABYMUSIC: // 宝宝音乐 16
            	resId = XBRESTYPE_ERGE_NORMAL;
            	break;
            case OldType.XBRESTYPE_BABYMUSICALBUM: // 宝宝音乐专辑 18
            	resId = XBRESTYPE_ERGE_NORMAL | XBRESTYPE_MARK_SERIES;
            	break;
            case OldType.XBRESTYPE_LISTENSTORY: // 听听故事 17
            	resId = XBRESTYPE_TINGTING;
            	break;
            case OldType.XBRESTYPE_LISTENSTORYALBUM: // 听听故事专辑 19
            	resId = XBRESTYPE_TINGTING | XBRESTYPE_MARK_SERIES;
                break;
            case OldType.XBRESTYPE_PICTUREAUDIO: 	// 静读绘本 20
            	resId = XBRESTYPE_HUIBEN;
                break;
            case OldType.XBRESTYPE_SPECIAL: 		// 专题 21
            	resId = XBRESTYPE_SPECIAL;
                break;
            case OldType.XBRESTYPE_TINGSERIAL: // 听听系列
            	resId = XBRESTYPE_TINGTING | XBRESTYPE_MARK_SERIES;
                break;
            case OldType.XBRESTYPE_CLASS: //父母课堂
                resId = XBRESTYPE_CLASS;
                break;
            case OldType.XBRESTYPE_XINGBOOKSERIES:
                resId = XBRESTYPE_DORVETRA | XBRESTYPE_MARK_SERIES;
                break;
            default:
            	break;
        }
        return resId;
    }
    
    
    /**
     * Creates an empty bean of the class that matches the code, switching on the base type so
     * child codes share a case. For example, 0x062 gives base 0x060 and child 2, so it yields new
     * VideoBean(2). VideoBean receives the child number, while other beans get the full normalized
     * code.
     */
    public static XbResource getResourceBean(int type, boolean netInfo) {
    	type = checkOldType(type);
    	boolean isSeries = isSeriesType(type);
    	int baseType = getBaseType(type);
    	int childType = getChildType(type);
    	XbResource resource = null;
        switch (baseType) {
            case XBRESTYPE_DORVETRA: // 星宝书
            	if (isSeries) {
            		resource = new DorveTraSeries();
            	} else {
            		// netInfo picks between the store bean for server data and the shelf bean for
            		// locally held books.
            		resource = netInfo ? new DorveTraStoreBean(type) : new DorveTraShelfBean(type);
            	}
                break;
            case XBRESTYPE_TINGTING: // 听听故事
            	if (isSeries) {
            		resource = new AudioAlbum(type);
                } else {
                	resource = new AudioBean(type);
                }
                break;
            case XBRESTYPE_ERGE: // 儿歌
            	if (isSeries) {
                    resource = new AudioAlbum(type);
                } else {
                	resource = new AudioBean(type);
                }
                break;
            case XBRESTYPE_VIDEO:  // 视频
            	if (isSeries) {
            		resource = new XbResourceSeries(type);
                } else {
                	resource = new VideoBean(childType);
                }
                break;
            case XBRESTYPE_HUIBEN: // 绘本
            	if (isSeries) {
            		// A picture-book series is represented by a Topic bean, not a series bean.
            		resource = new Topic();
                } else {
                	resource = new HuibenBean(type);
                } 
                break;
            case XBRESTYPE_GROUP: // 圈子
            	resource = new Group();
                break;
            case XBRESTYPE_TOPIC: // 话题
            	resource = new Topic();
                break;
            case XBRESTYPE_BAIKE: // 百科
            	resource = new BaikeBean(type);
                break;
            case XBRESTYPE_WEB: // 网页
            	resource = new WebBean(type);
                break;
            case XBRESTYPE_ACTIVITIES: // 星宝活动
            	resource = new HuodongBean(type);
                break;
			case XBRESTYPE_AD: // 星宝广告

				resource = new AdBean(type);
                break;
            // Course codes create nothing here. A non-series course therefore returns null, and
            // callers must handle that.
            case XBRESTYPE_COURSE: // 星宝课

                break;
            case XBRESTYPE_SPECIAL: // 星宝包月包
                resource = new SpecialBean(type);
                break;
            case XBRESTYPE_CLASS: // 星宝课堂
                resource = new ParentClassBean(type);
                break;
        }
        // Any series code without its own bean class, such as 0x8020, falls back to a generic
        // XbResourceSeries. Non-series codes with no case return null.
        if (isSeries && resource == null) {
        	resource = new XbResourceSeries(type);
        }
        return resource;
    }
    
    /**
     * Mixed codes (0xc000 | x) also return true, because 0xc000 contains the series bit.
     */
    public static boolean isSeriesType(int resType) {
    	return (resType & XBRESTYPE_MARK_SERIES) == XBRESTYPE_MARK_SERIES;
    }
    
    /**
     * Drops the series and mixed bits but keeps the child nibble. For example, 0xc062 becomes
     * 0x062.
     */
    public static int getNormalType(int resType) {
    	return resType & XBRESTYPE_MARK_NORMAL;
    }
    
    /**
     * Drops the series bits and the child nibble. For example, 0x8042 becomes 0x040.
     */
    public static int getBaseType(int resType) {
    	return resType & XBRESTYPE_MARK_BASE;
    }
    
    /**
     * Keeps only the low nibble. For example, 0x062 gives 2, and any plain base type gives 0.
     */
    public static int getChildType(int resType) {
    	return resType & XBRESTYPE_MARK_CHILD;
    }
    
    /**
     * Compares resType exactly, with no masking or legacy conversion. A series code such as 0x8030
     * or an unlisted child such as 0x042 therefore returns -1 without touching the database.
     */
    public static int getDownstate(DatabaseHelper databaseHelper, int resType, String orid) {
    	int downState = -1;
    	if (resType == XBRESTYPE_DORVETRA) {
        	downState = databaseHelper.getShelfBookDownState(orid);
        } else if (resType == XBRESTYPE_ERGE) {
        	downState = databaseHelper.getLocalAudioDownState(orid, resType);
        } else if (resType == XBRESTYPE_ERGE_NORMAL) {
        	downState = databaseHelper.getLocalAudioDownState(orid, resType);
        } else if (resType == XBRESTYPE_TINGTING) {
        	downState = databaseHelper.getLocalAudioDownState(orid, resType);
        }
    	return downState;
    }
    
    /**
     * Tests only the base, so every child under 0x040 counts, including 0x042, the animated song
     * video. The series bit is ignored as well.
     */
    public static boolean isAudioType(int resType) {
    	int base = getBaseType(resType);
    	return base == XBRESTYPE_ERGE || base == XBRESTYPE_TINGTING;
    }
    
    /**
     * Ignores series flags and child nibbles. For example, 0x8061 and 0x062 both reduce to 0x060
     * and compare equal. No legacy conversion is applied.
     */
    public static boolean sameBaseType(int resType1, int resType2) {
    	return getBaseType(resType1) == getBaseType(resType2);
    }
    
    /**
     * resType1 is compared as given against the base of resType2, and the series flags must agree.
     * For example, isInclude(0x060, 0x062) is true, and isInclude(0x060, 0x8062) is false because
     * only one is a series.
     */
    public static boolean isInclude(int resType1, int resType2) {
    	return isSeriesType(resType1) == isSeriesType(resType2)
    			&& resType1 == getBaseType(resType2);
    }
    
    /**
     * Sets both high marker bits. For example, 0x050 becomes 0xc050, which getNormalType turns
     * back into 0x050.
     */
    public static int getMixedType(int resType) {
    	return XBRESTYPE_MARK_MIXED | resType;
    }
}
