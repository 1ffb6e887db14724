/*
 * Seven independent boolean switches for an item, all false by default, each read and written
 * through its own accessor pair.
 */
package cn.tallenix.xbook.util;

/*******************************************************************************
 * Item的设置参数
 ******************************************************************************/
public class ItemOption {
	
	/**
	 * mutexMode is outside the six-argument constructor, so it stays false until setMutexMode is
	 * called on either construction path.
	 */
	private boolean mutexMode;//互斥
	private boolean isLoop;
	private boolean isAutoplay;
	private boolean isHiddenBegin;
	private boolean canMoveWiteFinger;
	private boolean stopMoveAtEnd;
	private boolean canFullScreen;

	public ItemOption() {
		
	}
	
	/**
	 * Fills every flag except mutexMode, in the order isLoop, isAutoplay, isHiddenBegin,
	 * canMoveWiteFinger, stopMoveAtEnd, canFullScreen; swapping two boolean arguments here still
	 * compiles.
	 */
	public ItemOption(boolean isLoop, boolean isAutoplay, boolean isHiddenBegin, boolean canMoveWiteFinger,
			boolean stopMoveAtEnd, boolean canFullScreen) {
		this.isLoop = isLoop;
		this.isAutoplay = isAutoplay;
		this.isHiddenBegin = isHiddenBegin;
		this.canMoveWiteFinger = canMoveWiteFinger;
		this.stopMoveAtEnd = stopMoveAtEnd;
		this.canFullScreen = canFullScreen;
	}

	public boolean isLoop() {
		return isLoop;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public boolean isAutoplay() {
		return isAutoplay;
	}

	public void setAutoplay(boolean isAutoplay) {
		this.isAutoplay = isAutoplay;
	}
	
	public boolean isHiddenBegin() {
		return isHiddenBegin;
	}

	public void setHiddenBegin(boolean isHiddenBegin) {
		this.isHiddenBegin = isHiddenBegin;
	}

	/**
	 * Reads the field canMoveWiteFinger, which setCanMoveWiteFinger writes, despite the different
	 * spelling in this getter's name.
	 */
	public boolean canMoveWithFinger() {
		return canMoveWiteFinger;
	}

	public void setCanMoveWiteFinger(boolean canMoveWiteFinger) {
		this.canMoveWiteFinger = canMoveWiteFinger;
	}
	
	public boolean isStopMoveAtEnd() {
		return stopMoveAtEnd;
	}

	public void setStopMoveAtEnd(boolean stopMoveAtEnd) {
		this.stopMoveAtEnd = stopMoveAtEnd;
	}

	public boolean canFullScreen() {
		return canFullScreen;
	}

	public void setCanFullScreen(boolean canFullScreen) {
		this.canFullScreen = canFullScreen;
	}
	
	public boolean isMutexMode() {
		return mutexMode;
	}

	public void setMutexMode(boolean mutexMode) {
		this.mutexMode = mutexMode;
	}
}
