/*
 * Constants holding Activity class names, as listed in the right-hand column of the table comment
 * below; the left-hand column gives a page description for each.
 */
package com.dorvetra.migu.xbly.module.useraction.logkeys;

/*
页面名称                                       log显示名称
设置页                                            MineSettingsActivity
xb-application                                  XbApplication
收藏页                                            MineCollectActivity
我的订单页                                        MyorderActivity
听咪咕                                          MiguTingPlayAct
阅读计划                                          ReadingPlanActivity
Xingbook播放页                             DorvetraWebPlayerActivity
课件详情列表                                       BaseListActivity
为您推荐                                         RecommendActivity
（老主页activity）                            HomeActivity
专辑详情页                                        AudioSeriesDetailActivity
 */
public class PageNames {
    public static final String PAGE_XB_APPLICATION = "XbApplication";

    public static final String PAGE_MINE_COLLECT = "MineCollectActivity";

    public static final String PAGE_MYORDER="MyorderActivity";

    /**
     * This name is also a key in PageMapping.PAGE_NAME_MAP, so the context-based lookup reports it
     * as AudioPlayer.
     */
    public static final String PAGE_MIGU_TING_PLAY = "MiguTingPlayAct";

    public static final String PAGE_DORVETRA_WEB_PLAYER="DorvetraWebPlayerActivity";

    public static final String PAGE_BASE_LIST="BaseListActivity";

    public static final String PAGE_RECOMMEND = "RecommendActivity";

    /**
     * Equals the name that getPageNameFromContext replaces with the current tab label.
     */
    public static final String PAGE_HOME="HomeActivity";

    public static final String PAGE_AUDIO_SERIES_DETAIL= "AudioSeriesDetailActivity";

    public static final String PAGE_MINE_SETTINGS="MineSettingsActivity";

    public static final String PAGE_READING_PLAN="ReadingPlanActivity";
}
