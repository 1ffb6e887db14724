/*
 * Contract for an object that drives page display in the reader: it tracks the current page, its
 * type and its view, moves with prev, next and showPage, controls foreground audio and background
 * music, schedules flips, and holds a ReadSetting. It is bound to a book through reset(BookReader)
 * and released with unload.
 */
package com.dorvetra.reader;

import com.dorvetra.ui.page.BasePageView;

public interface ReadingController {

	public static final int CLOSE_TO_FRONT = 0; // image file should be front
												// cover
	public static final int CLOSE_TO_BACK = 1; // image file should be back
												// cover

	public interface ReadCompleteListener {
		/**
		 * Called with the id of the last page when reading is reported complete.
		 */
		public void readCompleted(int lastPageId);
	}

	/**
	 * Smaller interface covering foreground audio alone: start, stop and a duration reported as an
	 * int.
	 */
	public interface FgAudioController {
		public void startFgAudio();

		public void stopFgAudio();

		public int getFgAudioDuration();
	}

	/**
	 * get current page id
	 * 
	 * @return currentPage
	 */
	public int getCurrentPage();

	public void resume();

	public void pause();

	public void playBgMusic(boolean rebuild);
	
	public void showPage(int pageId, boolean backward, int preloadPageId);

	public void resumeBg();

	public void pauseBg();

	public void reset(BookReader bookReader);

	public void unload();

	public void setCurrentCacheViewLeave();

	public void prev();

	public void next();

	public void startFgAudio(boolean getLinkClick);
	
	public boolean actOnTouch();
	
	public void stopFgAudio();

	public int getCurrentPageType();

	public BasePageView getCurrentPageView();

	public void setReadSetting(ReadSetting readSetting);

	public ReadSetting getReadSetting();
	
	public void scheduleFlip(boolean auto, boolean remove);
	
	public void layoutChange();
	
	public void reread();

	public ReadSetting getSetting();

	void onPageCompleted();
}
