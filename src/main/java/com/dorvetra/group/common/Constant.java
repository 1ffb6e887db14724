package com.dorvetra.group.common;

public class Constant extends com.dorvetra.common.Constant {

	public static final String SERVER_LISTGROUPBYCATALOG_URL = SERVER_URL_PREFIX + "group/listGroupByCatalog.do";
	public static final String SERVER_GETGROUPDETAIL_URL = SERVER_URL_PREFIX + "group/groupDetail.do";
	public static final String SERVER_JOINGROUP_URL = SERVER_URL_PREFIX + "group/joinGroup.do";
	public static final String SERVER_JOINEDIDS_URL = SERVER_URL_PREFIX + "group/joinedIds.do";
	public static final String SERVER_SIGNIN_URL = SERVER_URL_PREFIX + "group/signIn.do";
	public static final String SERVER_LISTRANK_URL = SERVER_URL_PREFIX + "group/listRank.do";
	public static final String SERVER_LISTTOPICBYPAGE_URL = SERVER_URL_PREFIX + "group/listTopicByPage.do";
	public static final String SERVER_TOPICDETAIL_URL = SERVER_URL_PREFIX + "group/topicDetail.do";
	public static final String SERVER_LISTPOSTBYPAGE_URL = SERVER_URL_PREFIX + "group/listPostByPage.do";
	public static final String SERVER_DELTOPIC_URL = SERVER_URL_PREFIX + "group/delTopic.do";
	public static final String SERVER_LIKETOPIC_URL = SERVER_URL_PREFIX + "group/likeTopic.do";
	public static final String SERVER_COLLECTTOPIC_URL = SERVER_URL_PREFIX + "group/collectTopic.do";
	public static final String SERVER_SHARETOPIC_URL = SERVER_URL_PREFIX + "group/shareTopic.do";
	public static final String SERVER_SETTOPICLIMIT_URL = SERVER_URL_PREFIX + "group/setTopicLimit.do";
	public static final String SERVER_PUBLISHPOST_URL = SERVER_URL_PREFIX + "group/publishPost.do";
	public static final String SERVER_DELPOST_URL = SERVER_URL_PREFIX + "group/delPost.do";
	public static final String SERVER_HIDEPOST_URL = SERVER_URL_PREFIX + "group/hidePost.do";
	public static final String SERVER_REPORT_URL = SERVER_URL_PREFIX + "group/report.do";
	public static final String SERVER_ATTENTION_URL = SERVER_URL_PREFIX + "group/attention.do";
	public static final String SERVER_MYTOPICS_URL = SERVER_URL_PREFIX + "group/myTopics.do";
	public static final String SERVER_COLLECTTOPICS_URL = SERVER_URL_PREFIX + "group/collectTopics.do";
	public static final String SERVER_MYTOPICSINFO_URL = SERVER_URL_PREFIX + "group/myTopicsInfo.do";
	public static final String SERVER_MYPOSTS_URL = SERVER_URL_PREFIX + "group/myPosts.do";
	public static final String SERVER_POSTME_URL = SERVER_URL_PREFIX + "group/postMe.do";

	/** Group icon URL; ${orid} is replaced by the group id. */
	public static final String FILE_GROUP_ICON_URL = SERVER_URL_STO + "group/icon/${orid}.png";
}
