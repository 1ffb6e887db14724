/*
 * Page labels reported in user-action logs, together with a lookup from Activity simple class
 * names to those labels. UserActionManager maps a screen to a label through the table first, then
 * falls back to the URL substrings and resource types that select the other constants.
 */
package com.dorvetra.migu.xbly.module.useraction.logkeys;

import android.support.v4.util.ArrayMap;

public class PageMapping {
    public static final String PAGE_DORVETRA_ALBUM = "DorveTraAlbum";
    public static final String PAGE_AUDIO_ALBUM = "AudioAlbum";
    public static final String PAGE_VIDEO_ALBUM = "VideoAlbum";
    public static final String PAGE_COURSEWARE_ALBUM = "CoursewareAlbum";
    /**
     * The five tab labels are chosen by HomeActivity.currentTabIndex 0 to 4, in the order listed
     * here.
     */
    public static final String TAB_RECOMMENDED = "TabRecommended";
    public static final String TAB_LOOK = "TabLook";
    public static final String TAB_LISTEN = "Tablisten";
    public static final String TAB_VIP = "TabVip";
    public static final String TAB_PERSONAL = "TabPersonal";
    public static final String PAGE_MY_INFO = "MyInfo";//个人资料
    public static final String PAGE_MY_HISTORY = "MyHistory";// 历史记录
    public static final String PAGE_MY_FAVI = "MyFavi"; //我的收藏
    public static final String PAGE_POINTS_MALL = "PointsMall";//积分商城
    public static final String PAGE_EXCHANGE = "Exchange";//兑币中心
    public static final String PAGE_SIGNIN = "Signin";//每日签到
    public static final String PAGE_USER_INSTRUCTIONS = "Userinstructions";//常见问题
    public static final String PAGE_VIP_RIGHTS = "Viprights";//会员权益
    public static final String PAGE_SETTING = "Setting";  //设置
    public static final String PAGE_LOGIN = "Login";//登录、注册
    public static final String PAGE_VIP_BUY = "VipBuy";//支付
    public static final String PAGE_SEARCH = "Search";
    public static final String PAGE_SEARCH_RESULT = "SearchResult";
    /**
     * getPageName uses this label bare, while getPageNameFromContext appends "=" and the page
     * type.
     */
    public static final String PAGE_DYNAMIC = "DynamicPage";
    public static final String PAGE_AUDIO_PLAYER = "AudioPlayer";
    public static final String PAGE_VIDEO_PLAYER = "VideoPlayer";
    public static final String PAGE_DORVETRA_PLAYER = "DorveTraPlayer";
    public static final String PAGE_PARENT_CLASS_DORVETRA = "ParentClassDorveTra";
    public static final String PAGE_COURSEWARE = "Courseware";
    public static final String PAGE_RECOMMENDED_CONTENT = "RecommendedContent";


    /**
     * Keys are simple Activity class names as extracted by UserActionManager; values are the
     * labels above. getPageName and getPageNameFromContext check this map before any URL or type
     * logic, so an entry here overrides those rules.
     */
    public static ArrayMap PAGE_NAME_MAP = new ArrayMap();
    static {
        PAGE_NAME_MAP.put("ProfileActivity",PAGE_MY_INFO);
        PAGE_NAME_MAP.put("HistoryActivity",PAGE_MY_HISTORY);
        PAGE_NAME_MAP.put("SettingsActivity",PAGE_SETTING);
        PAGE_NAME_MAP.put("UserActivity",PAGE_LOGIN);
        PAGE_NAME_MAP.put("SearchActivity",PAGE_SEARCH);
        PAGE_NAME_MAP.put("SearchSecActivity",PAGE_SEARCH_RESULT);
        PAGE_NAME_MAP.put("MiguTingPlayAct",PAGE_AUDIO_PLAYER);
        PAGE_NAME_MAP.put("VideoPlayActivity",PAGE_VIDEO_PLAYER);
        PAGE_NAME_MAP.put("DorvetraPlayerActivity",PAGE_DORVETRA_PLAYER);
        PAGE_NAME_MAP.put("TjDetailActivity",PAGE_RECOMMENDED_CONTENT);
        PAGE_NAME_MAP.put("CollectActivity",PAGE_MY_FAVI);
    }


}
