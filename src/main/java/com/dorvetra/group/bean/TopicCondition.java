package com.dorvetra.group.bean;

/**
 * Query of a group's topic list: group, page, order type, tag and paging times.
 */
public class TopicCondition {
	public String id;
	public int start = 0;
	public int size = 20;
	public int type = 0;
	public int tag = 0;
	public long markTime = 0;
	public long refreshTime = 0;

	/**
	 * Copies every field, so this becomes an equal but separate condition. A null argument throws
	 * NullPointerException.
	 */
	public void update(TopicCondition condition) {
		this.id = condition.id;
		this.start = condition.start;
		this.size = condition.size;
		this.type = condition.type;
		this.tag = condition.tag;
		this.markTime = condition.markTime;
		this.refreshTime = condition.refreshTime;
	}
}
