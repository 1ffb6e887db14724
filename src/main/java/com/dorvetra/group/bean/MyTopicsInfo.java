/*
 * Counters of topics, posts, own replies, collections and new replies.
 */
package com.dorvetra.group.bean;

public class MyTopicsInfo {
	public int topicNum, postNum, myReplyNum,collectNum, newReplyNum;
	

}
