/*
 * Adds the e-cloud server endpoints, each built on the inherited SERVER_URL_PREFIX. It also
 * defines activity request codes for the grade-detail screen.
 */
package com.dorvetra.ecloud.common;

public class Constant extends com.dorvetra.common.Constant {
	
	public static final String SERVER_GETGRADEDETAIL_URL = SERVER_URL_PREFIX + "ec/myECCourses.do";
	public static final String SERVER_GETCOURSEDETAIL_URL = SERVER_URL_PREFIX + "ec/ecCourseDetail.do";
	public static final String SERVER_LISTMYGRADES_URL = SERVER_URL_PREFIX + "ec/myGrades.do";
	public static final String SERVER_MODIFYSTATE_URL = SERVER_URL_PREFIX + "ec/modifyState.do";
	public static final String SERVER_INVITE_URL = SERVER_URL_PREFIX + "ec/invite.do";
	public static final String SERVER_DOWNECBOOK_URL = SERVER_URL_PREFIX + "store/courseBookDownload.do";
	
	/**
	 * Each code adds a small offset to this base, giving 3097, 3098 and 3099, so the three stay
	 * distinct from one another.
	 */
	private static final int REQUEST_CODE_BASE = 3096;
	public static final int REQUEST_CODE_ECLOUDGRADEDETAILACT_ECLOUDGRADELISTACT = REQUEST_CODE_BASE + 1;
	public static final int REQUEST_CODE_ECLOUDGRADEDETAILACT_GROUPDETAILACT = REQUEST_CODE_BASE + 2;
	public static final int REQUEST_CODE_ECLOUDGRADEDETAILACT_GROUTOPICDETAIL = REQUEST_CODE_BASE + 3;
}
