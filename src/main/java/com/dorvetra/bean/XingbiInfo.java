package com.dorvetra.bean;

/** 兴币信息 */
public class XingbiInfo {
	/** 当前连续签到次数 */
	public int continuousCount;

	/** 今天获得兴币 */
	public int todayGolds;

	/** 最后一次获得兴币 */
	public int lastGolds;

	/** 兴币值 */
	public int allGolds;

	/** 当前年 */
	public int mYear;

	/** 当前月 */
	public int mMonth;

	/** 是否已经签到 */
	public boolean isEarnToday;
}
