/*
 * Contract through which a grade-detail view passes user actions back to its host: marking
 * content, starting or pausing book downloads, opening books, openBaike, detail screens, and
 * loading more data.
 */
package com.dorvetra.ecloud.view;

import com.dorvetra.ecloud.bean.ECloudContent;

public interface IECloudGradeDetailViewCallBack {
	public void  mark(ECloudContent content, ECloudCourseBookItemView courseBookItemView);
	public void  startDownBook(ECloudContent content);
	public void  pauseDownBook(String OrId);
	public void  openBook(ECloudContent content, boolean isFullScreen);
	public void  openBaike(boolean isOnLine, String OrId, String name);
	public void  openCourseDetailAct(String orId, String content, boolean isHomeWork);
	public void  openTopicDetailAct(String orId);
	public void  openGroupDetailAct(String orId);
	public void  loadingMoreData();
}
