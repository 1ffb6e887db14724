/*
 * Post tagged with its target type and its parent group and topic.
 */
package com.dorvetra.group.bean;

public class MyPost extends Post {
	public static final int TARGET_TYPE_TOPIC = 0;
	public static final int TARGET_TYPE_POST = 1;
	public int targetType;
	
	public String groupId, groupName;
	public String topicId, topicTitle;
	
	public int postNum;
	
	
}
