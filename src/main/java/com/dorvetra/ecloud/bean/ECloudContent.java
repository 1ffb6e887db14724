/*
 * Holds one lesson item of a course, with ids, thumbnails, an optional book, a current flag and a
 * network state. isLock decides whether the item is locked, and the rule differs for teachers and
 * parents. The current flag is set from outside, by ECloudCourseDetail, when its list or current
 * index changes.
 */
package com.dorvetra.ecloud.bean;

public class ECloudContent {
	public static final int MARK_NO = 0;
	public static final int MARK_OK = 1;

	/**
	 * WAITING is the default. isRightNetState is true only for READY, so both WAITING and SOLDOUT
	 * count as not ready.
	 */
	public static final int NET_STATE_WAITING = 0;
	public static final int NET_STATE_READY = 1;
	public static final int NET_STATE_SOLDOUT = 2;
	private int id;
	private String lessonId;
	private String yuerId;
	private int od;
	private boolean isComplete = false;
	private String courseId;
	private String bookId;
	private ECloudBook book;
	private String bigThumbUrl;
	private String thumbUrl;
	//true for the current content
	private boolean isCurrent = false;
	private boolean allowParent = false;
	private int netState = NET_STATE_WAITING;
	
	public ECloudContent(){}
	/**
	 * Only the teacher variant starts with an empty book. Otherwise book stays null until setBook
	 * is called.
	 */
	public ECloudContent(boolean isTeacher){
		if(isTeacher){
			book = new ECloudBook();
		}
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public String getYuerId() {
		return yuerId;
	}
	public void setYuerId(String yuerId) {
		this.yuerId = yuerId;
	}
	public int getOd() {
		return od;
	}
	public void setOd(int od) {
		this.od = od;
	}
	public boolean isComplete() {
		return isComplete;
	}
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public ECloudBook getBook() {
		return book;
	}
	public void setBook(ECloudBook book) {
		this.book = book;
	}
	public String getBigThumbUrl() {
		return bigThumbUrl;
	}
	public void setBigThumbUrl(String bigThumbUrl) {
		this.bigThumbUrl = bigThumbUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public boolean isCurrent() {
		return isCurrent;
	}
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}
	public boolean isAllowParent() {
		return allowParent;
	}
	public void setAllowParent(boolean allowParent) {
		this.allowParent = allowParent;
	}
	public int getNetState() {
		return netState;
	}
	public void setNetState(int netState) {
		this.netState = netState;
	}
	
	public boolean isRightNetState(){
		return netState == NET_STATE_READY;
	}
	
	/**
	 * A teacher view is locked unless the net state is READY. A parent view ignores net state and
	 * is locked unless allowParent is set. For example, teacher with SOLDOUT gives locked, and
	 * parent with allowParent true gives unlocked.
	 */
	public boolean isLock(boolean onTeacher){
		if(onTeacher){
			return !isRightNetState();
		}else{
			return !isAllowParent();
		}
	}
	
}
