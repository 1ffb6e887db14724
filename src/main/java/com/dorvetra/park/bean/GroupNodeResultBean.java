package com.dorvetra.park.bean;

/**
 * 发帖接口的应答：新话题的编号
 */
public class GroupNodeResultBean {
	/**
	 * Has a getter only, and stays 0 when it is never filled.
	 */
	private int topicId;

	public int getTopicId() {
		return topicId;
	}
}
