package com.dorvetra.park.common;

public class NewConstant extends com.dorvetra.common.Constant {

    /**
     * These group endpoints use extension-less REST-style paths, unlike the .do paths further
     * down.
     */
    public static final String SERVER_GROUP_DEFAULT_TOPIC = SERVER_URL_PREFIX + "zxapp/group/default/topic";
    public static final String SERVER_GROUP_LIST = SERVER_URL_PREFIX + "zxapp/group/listWithOutForbidden";
    public static final String SERVER_COMMENT_REPLY = SERVER_URL_PREFIX + "zxapp/group/comment/reply/add";
    public static final String SERVER_TOPIC_COMMENT = SERVER_URL_PREFIX + "zxapp/group/comment/add";
    public static final String SERVER_TOPIC_PUBLISH = SERVER_URL_PREFIX + "zxapp/group/topic/add";
    public static final String SERVER_STS = SERVER_URL_PREFIX + "zxapp/aliyunSts/getToken";

    /**
     * This block covers order placement and the queries that read back order, trade and payment
     * results.
     */
    public static final String SERVER_SPECIAL_TRADE_INFO 					= SERVER_URL_PREFIX + "migu/bossMonthSDKOrder.do";

    public static final String SERVER_ORDER_RESULT = SERVER_URL_PREFIX + "migu/queryOrderResult.do";
    public static final String SERVER_TRADE_INFO 					= SERVER_URL_PREFIX + "migu/getTradeInfo.do";
    public static final String SERVER_TRADE_RESULT 					= SERVER_URL_PREFIX + "migu/queryTradeResult.do";
    public static final String SERVER_IS_BOSS 						= SERVER_URL_PREFIX + "migu/isSupportBossPay.do";


    public static final String SERVER_CLASSROOM_LIST				= SERVER_URL_PREFIX + "r/classroomList.do";
    public static final String SERVER_MORELINK						= SERVER_URL_PREFIX + "r/moreLink.do";
    public static final String SERVER_GETCLASS_INFO					= SERVER_URL_PREFIX + "r/bookDetailOpenClassroom.do";

    /**
     * Unlike the others, this path sits directly under the prefix with no subdirectory.
     */
    public static final String SERVER_OPEN_DORVETRA_RESULT 			= SERVER_URL_PREFIX + "validate.do";

    public static final String SERVER_PAY_RESULT_URL = SERVER_URL_PREFIX + "migu/payNotice.do";

    public static final String SERVER_PARK_TOPIC_URL = SERVER_URL_PREFIX + "r/ptopic.do";

    public static final String SERVER_PARK_TOPIC_BOOK_DETAIL_URL = SERVER_URL_PREFIX + "r/topicBookDetail.do";

    public static final String SERVER_PARK_BAO_URL = SERVER_URL_PREFIX + "r/yeaxb.do";
    public static final String SERVER_PARK_MY_ORDER_URL = SERVER_URL_PREFIX + "tpackage/getOrderList.do";
    /**
     * The two-letter page paths map one-to-one onto the constant names; each differs only in that
     * segment.
     */
    public static final String SERVER_PARK_PH_URL 				= SERVER_URL_PREFIX + "r/ph.do";
    public static final String SERVER_PARK_JX_URL 				= SERVER_URL_PREFIX + "r/jx.do";
    public static final String SERVER_PARK_SS_URL 				= SERVER_URL_PREFIX + "r/ss.do";
    public static final String SERVER_PARK_XZ_URL 				= SERVER_URL_PREFIX + "r/xz.do";
    public static final String SERVER_PARK_XQ_URL 				= SERVER_URL_PREFIX + "r/xq.do";
    public static final String SERVER_PARK_XL_URL 				= SERVER_URL_PREFIX + "r/xl.do";
    public static final String SERVER_PARK_SY_URL 				= SERVER_URL_PREFIX + "r/sy.do";
    public static final String SERVER_PARK_DZ_URL 				= SERVER_URL_PREFIX + "r/dz.do";
    public static final String SERVER_PARK_MC_URL 				= SERVER_URL_PREFIX + "r/mc.do";
    public static final String SERVER_PARK_FX_URL               = SERVER_URL_PREFIX + "r/fx.do";
    public static final String SERVER_PARK_SC_URL 				= SERVER_URL_PREFIX + "r/sc.do";
    public static final String SERVER_PARK_WD_URL 				= SERVER_URL_PREFIX + "r/wd.do";

    public static final String SERVER_PARK_GM_URL 				= SERVER_URL_PREFIX + "r/gm.do";

    public static final String SERVER_PARK_JR_URL 				= SERVER_URL_PREFIX + "r/jr.do";

    public static final String SERVER_PARK_TJ_URL       		= SERVER_URL_PREFIX + "zxapp/homePage/list";

    public static final String SERVER_PARK_SP_PAGEURL 			= SERVER_URL_PREFIX + "r/sp.do";

    /**
     * Ends with "?" so callers can append query parameters directly without adding a separator.
     */
    public static final String SERVER_SHARE_SPECIAL             = SERVER_URL_PREFIX + "topicShare/share.html?";

    public static final String SERVER_PARK_MG_URL   = SERVER_URL_PREFIX + "r/mg.do";
    //获取商户订单号的接口
    public static final String SERVER_RDO_URL = SERVER_URL_PREFIX + "store/getOutTradeNo.do";

    public static final String SERVER_ZTGS_ZG_URL   = SERVER_URL_PREFIX + "r/ztgszj.do";
    public static final String SERVER_RMGS_URL   = SERVER_URL_PREFIX + "r/rmgs.do";
    /**
     * Opaque identifier strings, used as-is.
     */
    public static class group{
        public static final String GROUP_ID_ACTIVE = "74458a07325a45889aa22d7094d39bdf";
        public static final String TOPIC_ID_MOREXINGBI = "9a93efa38fde48ff97d67c5e6fc7f276";
    }
}
