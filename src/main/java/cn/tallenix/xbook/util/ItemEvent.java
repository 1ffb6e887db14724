/*
 * Describes one interactive rule of a book item: which trigger (an EVENT_TYPE_* code) on which
 * item fires which action (an ACTION_TYPE_* code) against which target. It also carries the extra
 * arguments some actions need, such as animation ids, a navigation group and page, a language id,
 * a URL, a hide depth, a recommendation id and a time point. Instances are filled either through
 * the eleven-argument constructor or through the no-argument constructor and setters, and the two
 * paths store some values differently. toString turns the numeric codes into Chinese labels
 * through getTypeName and getActionName for logging.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * 保存Item的事件属性和关系
 ******************************************************************************/
public class ItemEvent{

	/**
	 * Trigger codes stored in eventType, numbered 0 through 12 with no gaps; getTypeName has a
	 * case for each.
	 */
	public static final int EVENT_TYPE_SHOW			= 0;	//显示时
	public static final int EVENT_TYPE_HIDE			= 1;	//隐藏时
	public static final int EVENT_TYPE_PRESSED		= 2;	//按下时
	public static final int EVENT_TYPE_LOOSEN		= 3;	//松开时
	public static final int EVENT_TYPE_CLICK		= 4;	//点击时
	public static final int EVENT_TYPE_MEDIAPLAY	= 5;	//媒体播放时
	public static final int EVENT_TYPE_MEDIAPAUSE	= 6;	//媒体暂停时
	public static final int EVENT_TYPE_MEDIASEND	= 7;	//媒体结束时
	public static final int EVENT_TYPE_ANIMASTART	= 8;	//动画开始时
	public static final int EVENT_TYPE_ANIMAEND		= 9;	//动画结束时
	public static final int EVENT_TYPE_RIGHT		= 10;	//正确时
	public static final int EVENT_TYPE_ERROR		= 11;	//错误时
	public static final int EVENT_TYPE_TIMELINE	 	= 12;	//时间轴

    /**
     * 显示
     */
	public static final int ACTION_TYPE_SHOW		= 0;
    /**
     * 隐藏
     */
	public static final int ACTION_TYPE_HIDE		= 1;
    /**
     * 播放媒体
     */
	public static final int ACTION_TYPE_PLAYMEDIA	= 2;
    /**
     * 暂停媒体
     */
	public static final int ACTION_TYPE_PAUSEMEDIA	= 3;
    /**
     * 停止媒体
     */
	public static final int ACTION_TYPE_STOPMEDIA	= 4;
    /**
     * 播放动画
     */
	public static final int ACTION_TYPE_STARTANIMA	= 5;
    /**
     * 停止动画
     */
	public static final int ACTION_TYPE_STOPANIMA	= 6;
    /**
     * 导航 --- 返回书架（结束阅读）
     */
	public static final int ACTION_TYPE_FRONTCOVER	= 7;
    /**
     * 导航 --- 上一页
     */
	public static final int ACTION_TYPE_PREV		= 8;
    /**
     * 导航 --- 下一页
     */

	public static final int ACTION_TYPE_NEXT		= 9;
    /**
     * 导航 --- 返回书架（结束阅读）
     */
	public static final int ACTION_TYPE_BACKSHELF	= 10;
    /**
     * 设置 --- 阅读模式普通模式：读给我听
     */
	public static final int ACTION_TYPE_READINGTOME	= 11;
    /**
     * 设置 --- 阅读模式静音模式：我自己读
     */
	public static final int ACTION_TYPE_READINGSELF	= 12;
    /**
     * 设置 --- 阅读模式录音模式
     */
	public static final int ACTION_TYPE_RECORDMODE	= 13;
    /**
     * 设置 --- 阅读模式睡眠模式
     */
	public static final int ACTION_TYPE_SLEEPMODE	= 14;
    /**
     * 显示或隐藏
     */
	public static final int ACTION_TYPE_SHOW_HIDE   	= 15;
    /**
     * 播放或暂停
     */
	public static final int ACTION_TYPE_PLAY_PAUSE 		= 16;
    /**
     * 导航 --- 跳转到第几个分组的第几页
     */
	public static final int ACTION_TYPE_NAVIGATE		= 17;
    /**
     * 设置 --- 自动翻页
     */
	public static final int ACTION_TYPE_AUTOFLIP		= 18;
    /**
     * 设置 --- 手动翻页
     */
	public static final int ACTION_TYPE_HANDFLIP		= 19;
    /**
     * 切换语言
     */
	public static final int ACTION_TYPE_LANGSWITCHER	= 20;
    /**
     * 打开网页(浏览器)
     */
	public static final int ACTION_TYPE_OPENWEB			= 21;
    /**
     * 开始阅读
     */
	public static final int ACTION_TYPE_STARTREADING	= 22;
    /**
     * 消失
     */
	public static final int ACTION_TYPE_GONE	        = 23;
    /**
     * 级别隐藏
     */
	public static final int ACTION_TYPE_HIDELEVEL       = 24;

	/**
     * 跳转至书店
     */
	public static final int ACTION_TYPE_SKIPSTORE	= 29;
    /**
     * 推荐功能
     */
	public static final int ACTION_TYPE_RECOMMEND	= 30;

	/**
	 * 关闭所有音频
	 */
	public static final int ACTION_TYPE_STOPALLAUDIO = 31;


	/**
	 * Fixed targetId values 255 and 254 that can be compared with getTargetId.
	 */
	public static final int TARGETID_SETING 	= 255;
	public static final int TARGETID_NAVIGATE 	= 254;
	/**
	 * eventType holds an EVENT_TYPE_* code, eventAction an ACTION_TYPE_* code, and targetId an id
	 * or a TARGETID_* constant; none of the three is range-checked when set.
	 */
	private int eventType;
	private int targetId;
	private int eventAction;

    /**
     *  该事件对应的itemId
     */
	private int itemId;
    /**
     *  无源动画ID
     */
	public static final int NO_SOURCEANIID = 0;

	/**
	 * Defaults to NO_SOURCEANIID (0) for objects built with the no-argument constructor; the full
	 * constructor always overwrites it with its argument.
	 */
	private int sourceAniId = NO_SOURCEANIID;
    /**
     * 此事件对应的动画ID
     */

	private int targetAniId;
    /**
     *  导航分组的编号
     */

	private int pagenavGroupId;
    /**
     *  导航页的编号
     */

	private int pagenavPageId;
    /**
     *  语言的编号
     */

	private int langId;
    /**
     *  目标网页的URL
     */

	private String url;
    /**
     *  要隐藏的级别
     */

	private int hideLevels;
    /**
     *  要推荐的内容
     */
	private String recommendId;
    /**
     *  跳转时间点
     */
	private int timePoint;
    /**
     *  无时间点
     */
	public final static int NO_TIMEPOINT = 0;


	/**
	 *
	 * @param eventType 和TYPE对应
	 * @param targetId  一般事件目标是当前ITEM 但是在切换动画中也可以是需要切换到的ITEM
	 * @param eventAction 事件的类型
	 * @param targetAniId ANI的ID
	 * @param pagenavGroupId 导航目标对应的导航组
	 * @param pagenavPageId  导航目标对应的导航组的第几页
	 * @param langId         多语言切换 切换到ID
	 * @param url 跳转到WEB使用
	 * @param hideLevels 隐藏用
	 */
	public ItemEvent(int ItemId,int eventType,int targetId,int eventAction, int sourceAniId,int targetAniId, int pagenavGroupId, int pagenavPageId, int langId,String url,int hideLevels) {
		// Copies the eleven arguments directly: pagenavPageId is stored as passed, without the
		// minus one that setPagenavPageId applies, and recommendId and timePoint are not
		// parameters, so they stay null and 0 until their setters run.
		this.itemId = ItemId;
		this.eventType = eventType;
		this.targetId = targetId;
		this.eventAction = eventAction;
		this.sourceAniId = sourceAniId;
		this.targetAniId = targetAniId;
		this.pagenavGroupId = pagenavGroupId;
		this.pagenavPageId = pagenavPageId;
		this.langId = langId;
		this.url = url;
		this.hideLevels = hideLevels;
	}

    /**
     * All ints start at 0 and both strings at null, so eventType reads as EVENT_TYPE_SHOW and
     * eventAction as ACTION_TYPE_SHOW until set.
     */
    public ItemEvent() {
	}

    /**
     *  获取事件类型
     */

	public int getEventType() {
		return eventType;
	}
    /**
     * 设置事件类型
     */

	public void setEventType(int eventType) {
		// Accepts any int; a value outside 0 to 12 is kept and prints as 未知 in toString.
		this.eventType = eventType;
	}
    /**
     *  获取目标ID
     */

	public int getTargetId() {
		return targetId;
	}

    /**
     *  设置目标ID
     */

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	/**
	 *  获取事件的动作类型
	 */
	public int getEventAction() {
		return eventAction;
	}
	/**
	 *  设置事件的动作类型
	 */

	public void setEventAction(int eventAction) {
		// Accepts any int; values with no ACTION_TYPE_* constant are kept and later print as 未知.
		this.eventAction = eventAction;
	}
    /**
     *  获取itemId
     */

	public int getItemId() {
		return itemId;
	}

    /**
     *  设置itemId
     */

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

    /**
     *  获取目标动画ID
     */

	public int getTargetAniId() {
		return targetAniId;
	}

	/**
	 *  设置目标动画ID
	 */

	public void setTargetAniId(int targetAniId) {
		this.targetAniId = targetAniId;
	}
    /**
     *  获取默认导航组ID
     */

	public int getPagenavGroupId() {
		return pagenavGroupId;
	}
    /**
     *  设置默认导航组ID
     */
	public void setPagenavGroupId(int pagenavGroupId) {
		this.pagenavGroupId = pagenavGroupId;
	}
    /**
     *  获取默认导航到导航的第几页
     */

	public int getPagenavPageId() {
		// Returns the stored value unchanged: 0-based when it came through setPagenavPageId, as
		// given when it came through the constructor.
		return pagenavPageId;
	}
    /**
     *  设置默认导航到导航的第几页（传入的页码从1开始）
     */

	public void setPagenavPageId(int eventPageId) {
		// Turns a 1-based page number into the stored 0-based one: passing 3 stores 2, and passing
		// 0 stores -1.
		this.pagenavPageId = eventPageId-1;
	}

    /**
     *  获取事件的源动画的ID
     */

	public int getSourceAniId() {
		return sourceAniId;
	}
    /**
     *   设置事件的源动画的ID
     */
	public void setSourceAniId(int sourceAniId) {
		// Passing NO_SOURCEANIID (0) marks the event as having no source animation, the same state
		// the no-argument constructor starts in.
		this.sourceAniId = sourceAniId;
	}
    /**
     *  获取语言ID
     */
	public int getLangId() {
		return langId;
	}

    /**
     *   设置语言ID
     */
	public void setLangId(int langId) {
		this.langId = langId;
	}

    /**
     *  获取URL
     */
	public String getUrl() {
		return url;
	}

    /**
     *  设置URL
     */
	public void setUrl(String url) {
		// Stores the reference as given; null and empty strings are accepted without checks.
		this.url = url;
	}

    /**
     *  获取隐藏几级
     */
	public int getHideLevels() {
		return hideLevels;
	}
		/**
	 *  设置隐藏几级
	 */
	public void setHideLevels(int hideLevels) {
		this.hideLevels = hideLevels;
	}


	public String getRecommendId() {
		// Null unless setRecommendId has been called, since neither constructor assigns it.
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public int getTimePoint() {
		// Returns the scaled value, 100 times what setTimePoint received, or NO_TIMEPOINT (0) if
		// the setter never ran.
		return timePoint;
	}

	public void setTimePoint(int timePoint) {
		// Scales by 100 before storing, so setTimePoint(5) makes getTimePoint return 500;
		// arguments above 21,474,836 in magnitude overflow int.
		this.timePoint = timePoint*100;
	}
		/**
	 *  打印出来的LOG
	 */
	@Override
	public String toString() {
		// Prints every stored field in one line, with eventType and eventAction replaced by their
		// labels; a code without a case prints as 未知.
		return "itemId:"+itemId+"--eventType:"+getTypeName()+"--targetId:"+targetId+",eventAction:"+getActionName()+",sourceAniId:"+sourceAniId+",targetAniId:"+targetAniId+",pagenavGroupId:"+pagenavGroupId+",pagenavPageId:"+pagenavPageId+",langId:"+langId+",url:"+url+",hideLevels"+hideLevels+",recommendId:"+recommendId+",timePoint:"+timePoint;
	}

	/**
	 *  获取事件类型的名称
	 */
    private String getTypeName() {
        String eventType;
        // The local String named eventType shadows the int field, so the switch must read
        // this.eventType; codes 0 to 12 get their label and any other value, including negatives,
        // gets 未知.
        switch (this.eventType) {
            case EVENT_TYPE_SHOW:// 显示时
                eventType = "显示时";
                break;
            case EVENT_TYPE_HIDE:// 隐藏时
                eventType = "隐藏时";
                break;
            case EVENT_TYPE_PRESSED:// 按下时
                eventType = "按下时";
                break;
            case EVENT_TYPE_LOOSEN:// 松开时
                eventType = "松开时";
                break;
            case EVENT_TYPE_CLICK:// 点击时
                eventType = "点击时";
                break;
            case EVENT_TYPE_MEDIAPLAY:// 媒体播放时
                eventType = "媒体播放时";
                break;
            case EVENT_TYPE_MEDIAPAUSE:// 媒体暂停时
                eventType = "媒体暂停时";
                break;
            case EVENT_TYPE_MEDIASEND:// 媒体结束时
                eventType = "媒体结束时";
                break;
            case EVENT_TYPE_ANIMASTART:// 动画开始时
                eventType = "动画开始时";
                break;
            case EVENT_TYPE_ANIMAEND:// 动画结束时
                eventType = "动画结束时";
                break;
            case EVENT_TYPE_RIGHT:// 正确时
                eventType = "正确时";
                break;
            case EVENT_TYPE_ERROR:// 错误时
                eventType = "错误时";
                break;
            case EVENT_TYPE_TIMELINE:// 时间轴
                eventType = "时间轴";
                break;

            default:
                eventType = "未知";
                break;
        }

        return eventType;
    }
	/**
	 * 获取动作的名称
	 */

	private String getActionName() {

		String eventAction;
		// Same pattern as getTypeName, with the local String shadowing the field: action codes 0
		// to 24, 29 and 31 have labels, and every other value, such as 25 to 28 or 30, returns 未知.
		switch (this.eventAction) {
			case ACTION_TYPE_SHOW://显示
				eventAction = "显示";
				break;
			case ACTION_TYPE_HIDE://隐藏
				eventAction = "隐藏";
				break;
			case ACTION_TYPE_PLAYMEDIA://播放媒体
				eventAction = "播放媒体";
				break;
			case ACTION_TYPE_PAUSEMEDIA://暂停媒体
				eventAction = "暂停媒体";
				break;
			case ACTION_TYPE_STOPMEDIA://停止媒体
				eventAction = "停止媒体";
				break;
			case ACTION_TYPE_STARTANIMA://播放动画
				eventAction = "播放动画";
				break;
			case ACTION_TYPE_STOPANIMA://停止动画
				eventAction = "停止动画";
				break;
			// Codes 7 and 10 print the identical label, so the log alone cannot tell them apart;
			// check the numeric value.
			case ACTION_TYPE_FRONTCOVER://导航 --- 返回书架（结束阅读）
				eventAction = "导航 --- 返回书架（结束阅读）";
				break;
			case ACTION_TYPE_PREV://导航 --- 上一页
				eventAction = "导航 --- 上一页";
				break;
			case ACTION_TYPE_NEXT://导航 --- 下一页
				eventAction = "导航 --- 下一页";
				break;
			case ACTION_TYPE_BACKSHELF://导航 --- 返回书架（结束阅读）
				eventAction = "导航 --- 返回书架（结束阅读）";
				break;
			case ACTION_TYPE_READINGTOME://设置 --- 阅读模式普通模式：读给我听
				eventAction = "设置 --- 阅读模式普通模式：读给我听";
				break;
			case ACTION_TYPE_READINGSELF://设置 --- 阅读模式静音模式：我自己读
				eventAction = "设置 --- 阅读模式静音模式：我自己读";
				break;
			case ACTION_TYPE_RECORDMODE://设置 --- 阅读模式录音模式
				eventAction = "置 --- 阅读模式录音模式 ";
				break;
			case ACTION_TYPE_SLEEPMODE://设置 --- 阅读模式睡眠模式
				eventAction = "设置 --- 阅读模式睡眠模式";
				break;
			case ACTION_TYPE_SHOW_HIDE://显示或隐藏
				eventAction = "显示或隐藏";
				break;
			case ACTION_TYPE_PLAY_PAUSE://播放或暂停
				eventAction = "播放或暂停";
				break;
			case ACTION_TYPE_NAVIGATE://导航 --- 跳转到第几个分组的第几页
				eventAction = "导航 --- 跳转到第几个分组的第几页";
				break;
			case ACTION_TYPE_AUTOFLIP://设置 --- 自动翻页
				eventAction = "设置 --- 自动翻页";
				break;
			case ACTION_TYPE_HANDFLIP://设置 --- 手动翻页
				eventAction = "设置 --- 手动翻页";
				break;
			case ACTION_TYPE_LANGSWITCHER://切换语言
				eventAction = "切换语言";
				break;
			case ACTION_TYPE_OPENWEB://打开网页(浏览器)
				eventAction = "打开网页(浏览器)";
				break;
			case ACTION_TYPE_STARTREADING://开始阅读
				eventAction = "开始阅读";
				break;
			case ACTION_TYPE_GONE://消失
				eventAction = "消失";
				break;
			case ACTION_TYPE_HIDELEVEL://级别隐藏
				eventAction = "级别隐藏";
				break;
			case ACTION_TYPE_SKIPSTORE://跳转到书店
				eventAction = "跳转到书店";
				break;
			case ACTION_TYPE_STOPALLAUDIO://停止所有音频
				eventAction = "停止所有音频";
				break;
			default:
				eventAction = "未知";
				break;
		}

		return eventAction;
	}
}
