/*
 * Shows a book one chapter at a time, keeping three page views in a ring where chapter n lives in
 * slot n % 3. showPage picks the slot and shows it at once if it is ready; otherwise it shows a
 * loading dialog and queues buildCache on the shared thread pool. buildCache records the chapter
 * and posts to RefreshHandler, which builds or reuses a view of the right type, installs it with
 * putCache and, if it is the awaited chapter, calls showCache. showCache runs the out, in or 3D
 * flip animations, ends in inAniEnd, and prefetches both neighbours; DelayShowHandler then runs
 * afterEnter and starts audio or the auto-flip timer. reset and setReadSetting must run before the
 * first showPage, because book, mReader and mSetting are read there.
 */
package com.dorvetra.ui.readingview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.page.BasePage;

import com.dorvetra.anima.AnimationHelper;
import com.dorvetra.bean.BookMark;
import com.dorvetra.bean.PageBookMark;
import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.FCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.park.view.RecordManager;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.ReadSetting;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.page.BasePageView;
import com.dorvetra.ui.page.CardPageView;
import com.dorvetra.ui.page.GameDiffPageView;
import com.dorvetra.ui.page.GameDrawPageView;
import com.dorvetra.ui.page.GamePinPageView;
import com.dorvetra.ui.page.ImagePageView;
import com.dorvetra.ui.page.MusicPageView;
import com.dorvetra.ui.page.PasterPageView;
import com.dorvetra.ui.page.XingPageView;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class ReadingView extends ViewGroup implements ReadingController, Animation.AnimationListener {

	/**
	 * Three slots hold the current chapter and its two neighbours; for example chapters 4, 5 and 6
	 * map to slots 1, 2 and 0, so they never collide.
	 */
	protected static final int	CACHED_PAGE_SIZE		= 3;

	/**
	 * A slot is UNFINISHED from buildCache until putCache marks it SUCCESS; showPage only shows a
	 * slot in the SUCCESS state.
	 */
	protected static final int	STATU_CACHE_UNFINISHED	= 0;
	protected static final int	STATU_CACHE_SUCCESS	= 1;
	protected static final int	STATU_CACHE_FAILED		= 2;

	/**
	 * Distance moved by next and prev, and the offset of the neighbours prefetched after each
	 * shown page.
	 */
	protected static final int	PAGE_STEP				= 1;

	/**
	 * Code 0 has two meanings. On refreshHandler it means build this slot, with arg1 as the slot
	 * and arg2 as the chapter. On delayShowHandler it triggers the post-enter work.
	 */
	protected static final int	WHAT_CACHE_SUCCESS		= 0;
	protected static final int	WHAT_CACHE_FAILED		= 1;

	/**
	 * Codes for delayShowHandler. WHAT_FLIP_NORMAL_END shares the value 0 with WHAT_CACHE_SUCCESS,
	 * so removing one from that handler's queue also removes the other.
	 */
	private static final int WHAT_FLIP_NORMAL_END = 0;
	private static final int WHAT_FLIP_3D_END = 1;
	private static final int WHAT_FLIP_NEXT = 2;
	
	protected Activity			mContext;
	protected ManagerInterface	mManager;

	/**
	 * mCurrentPage is a chapter index; mCurrentCache is the slot holding it and stays -1 until the
	 * first showPage.
	 */
	protected int				mCurrentPage;
	protected int				mCurrentCache;
	protected BookReader		mReader;
	protected Book				book;

	/**
	 * Parallel arrays indexed by slot: the view, its build status, and the chapter it was
	 * assigned, where -1 means none.
	 */
	protected BasePageView[]	mCacheViews;
	protected int[]				mCacheStatus;
	protected int[]				mCacheChapters;
	protected ReadSetting		mSetting;
	/**
	 * mVanished is the slot of the page being left, or -1 on the first page. waitingPageId is the
	 * chapter that showPage is waiting on, or -1 for none.
	 */
	protected int				mVanished			= -1;
	protected int				waitingPageId		=-1;
	protected boolean			mUseAnimation		= false;
	/**
	 * Direction saved with the waiting chapter so that RefreshHandler can show it later. next
	 * passes 0, prev passes 1, and -1 switches pages without animation.
	 */
	protected int				mFlipDirection		= 0;

	/**
	 * Set when next reaches the final chapter. DelayShowHandler then swallows one non-flip message
	 * and clears the flag, so afterEnter is skipped.
	 */
	private boolean				isLastPage			= false;

	protected ProgressDialog	mProgressDialog;

	/**
	 * True from pause until showCache or resume; while it is set, the delayed post-enter message
	 * does nothing.
	 */
	private boolean				isPaused			= false;

	private PageFlip3d pageFlip3d;
	
	/**
	 * 是否有背景音乐
	 */
	private boolean				mHasBgSound			= true;

	private AudioPlayManager	mAudioPlayManager;
	protected RecordManager		mRecordManager;
	private int					readMode;

	/**
	 * Blocks next and prev from starting a second flip until inAniEnd clears it. If the target
	 * still has to be built, it stays set until that page is shown.
	 */
	private boolean				isFliping			= false;

	private Handler				delayShowHandler	= new DelayShowHandler(this);

	private Handler				refreshHandler		= new RefreshHandler(this);

	/**
	 * Fills all three slots with invisible text page views as placeholders. RefreshHandler swaps
	 * in another view class when a chapter's type differs.
	 */
	public ReadingView(Activity context, ManagerInterface manager) {
		super(context);
		mContext = context;
		mManager = manager;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mCacheViews = new BasePageView[CACHED_PAGE_SIZE];
		mCacheStatus = new int[CACHED_PAGE_SIZE];
		mCacheChapters = new int[CACHED_PAGE_SIZE];
		for (int i = 0; i < CACHED_PAGE_SIZE; i++) {
			mCacheChapters[i] = -1;
		}
		mCurrentCache = -1;
		for (int i = 0; i < CACHED_PAGE_SIZE; i++) {
			mCacheStatus[i] = STATU_CACHE_UNFINISHED;
			mCacheViews[i] = new XingPageView(mContext, mManager, this);// text page
			mCacheViews[i].setVisibility(INVISIBLE);
			// Frames are set here because onLayout does nothing and never repositions children.
			mCacheViews[i].layout(0, 0, DisplayHelper.displayWidth, DisplayHelper.displayHeight);
			addView(mCacheViews[i]);
		}
		mAudioPlayManager = AudioPlayManager.getInstance();
		mRecordManager = new RecordManager(context,this);
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * Re-applies settings to the shown page. Background music follows its switch, music pages
	 * restart audio without a timer, and text pages in mode 0 either play narration with a timer
	 * or start the auto-flip timer.
	 */
	@Override
	public void reread() {

		int _currentPageType = getCurrentPageType();

		if (mHasBgSound) {// 如果reading中有mHasBgSound
			if (mSetting.isBgMusicOpen()) {
				mAudioPlayManager.startBgSound();
			} else {
				mAudioPlayManager.stopBgSound();
			}
		}

		if (_currentPageType == 3 || _currentPageType == 4) {
			startFgAudio(false);
		} else if (_currentPageType == 2) {
			if (readMode == 1) {
			} else if (readMode == 0) {
				if (mSetting.isVoiceOpen()) {
					startFgAudio(true);
				} else {
					stopFgAudio();
					// Any pending auto-flip is dropped first so that two flip timers never queue
					// up.
					if (delayShowHandler != null) {
						delayShowHandler.removeMessages(ReadingView.WHAT_FLIP_NEXT);
					}
					scheduleFlip(true, true);
				}
			}
		}
	}

	public void setGameSelectedMark(int selectedViewId) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < getChildCount(); ++index) {
			final View child = getChildAt(index);
			// A measure spec of 0 is UNSPECIFIED with size 0.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * 主要是从这里展示此页面,如果此页面没有缓存,则加入后台缓存店中,并且创建loading界面
	 * 
	 * @param pageIndex
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void showPage(int pageIndex, boolean isPrelude, int flipDirection) {

		// A prelude forgets every slot's chapter, so all pages are rebuilt.
		if (isPrelude) {
			for (int i = 0; i < CACHED_PAGE_SIZE; i++) {
				mCacheChapters[i] = -1;
				mCacheStatus[i] = STATU_CACHE_UNFINISHED;
			}
		}

		if (mCurrentCache > -1) {
			setCurrentCacheViewLeave();
		}

		// The old slot becomes mVanished before the range check, so an out-of-range index returns
		// with the old page already told to leave.
		mVanished = mCurrentCache;
		if (pageIndex < 0 || pageIndex >= book.getChapterSize()) {
			return;
		}
		
		mReader.onPageChange(pageIndex);

		// For example, page 7 goes to slot 1.
		mCurrentCache = pageIndex % CACHED_PAGE_SIZE;// 用余数,缓存就只是3页了
		mCurrentPage = pageIndex;

		// The view in the slot may hold a chapter three pages away, so the recorded chapter must
		// match as well.
		if (mCacheViews[mCurrentCache].getPage() != null
			&& mCacheChapters[mCurrentCache] == mCurrentPage) {// 目标页面已经有缓存
			switch (mCacheStatus[mCurrentCache]) {
			case STATU_CACHE_UNFINISHED:// 还没缓存好,显示加载界面
				setWaiting(mCurrentPage, flipDirection);
				showProgressDialog();
				break;
			case STATU_CACHE_SUCCESS:// 缓存好了
				showCache(mCurrentCache, flipDirection);
				break;
			// Any other status shows nothing and starts no build.
			default:
				break;
			}
		} else {// 目标页面没有缓存,去后台缓存,并且显示加载界面
			setWaiting(mCurrentPage, flipDirection);
			showProgressDialog();
			// The task reads mCurrentCache and mCurrentPage when it runs, not when it is queued,
			// so a newer showPage changes what it builds.
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					buildCache(mCurrentCache, mCurrentPage);
				}
			});
		}
	}

	/**
	 * Runs on the main thread, either directly from showPage or from RefreshHandler. It clears the
	 * wait, prepares the entering view, and hides the dialog and menu. It then animates the
	 * change: the outgoing page's flipMode decides whether the in animation starts at once (0) or
	 * after the out animation (1).
	 */
	private void showCache(int cacheIndex, int flipDirection) {
		isPaused = false;
		mCurrentCache = cacheIndex;
		// Clearing the wait keeps a later build of the same chapter from showing it again.
		setWaiting(-1, 0);
		mCacheViews[mCurrentCache].beforeEnter();// 进入前
		dismissProgressDialog();// 关闭加载对话框
		((ReadingAct) mContext).refreshMusicBookMenu(mCurrentPage);
		((ReadingAct) mContext).hideController();// 关闭菜单的
		// 准备录制
		if (readMode == 1) {
			mRecordManager.ToFront();
		}

		if (flipDirection != -1) {
			if (mVanished > -1) {
				mAudioPlayManager.playEffectSound(8);
				// The outgoing page is drawn on top so that its out animation covers the entering
				// page.
				mCacheViews[mVanished].bringToFront();

				int flipMode = mCacheViews[mVanished].getPage().getFlipMode();
				if (readMode == 1) {
					mRecordManager.setRecordMode(false);
				}
				if (flipMode == 0) {// 如果是普通模式
					performInAni(flipDirection);// 执行进入动画即可
				}
				// An out-animation code of 21 selects the 3D flip. It snapshots both pages, hides
				// the old view and runs a 2500 ms animation. After 1500 ms, WHAT_FLIP_3D_END
				// recycles the bitmaps and, for flipMode 1, starts the in animation.
				if (mCacheViews[mVanished].getPage().getAnimaOut() == 21) {// 3D翻页
					if (pageFlip3d == null) {
						pageFlip3d = new PageFlip3d(this, DisplayHelper.displayWidth, DisplayHelper.displayHeight);
					}
					pageFlip3d.calcCornerFD(flipDirection);
					Bitmap curr = null;
					if (mVanished > -1) {
						curr = mCacheViews[mVanished].getViewAsBitmap(false, 0, 0, 1, 1);
					}
					Bitmap next = mCacheViews[mCurrentCache].getViewAsBitmap(true, (float)1/6, (float)1/6, (float)2/3, (float)2/3);
					pageFlip3d.resetBitmaps(curr, next);
					mCacheViews[mVanished].setVisibility(INVISIBLE);
					pageFlip3d.abortAnimation();
					pageFlip3d.startAnimation(2500);
					
					this.postInvalidate();
					
					Message msg = Message.obtain();
					msg.what = WHAT_FLIP_3D_END;
					msg.arg1 = flipDirection;
					msg.arg2 = flipMode;
					delayShowHandler.sendMessageDelayed(msg, 1500);
				} else {
					// A null animation means none is defined, so the old page is hidden at once.
					Animation ani_out = AnimationHelper.getPageFlipAnimas(mCacheViews[mVanished].getPage().getAnimaOut(),
						flipDirection);
					if (ani_out != null) {
						ani_out.setAnimationListener(new Animation.AnimationListener() {
	
							@Override
							public void onAnimationStart(Animation animation) {
							}
	
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
	
							@Override
							public void onAnimationEnd(Animation animation) {
								mCacheViews[mVanished].setVisibility(INVISIBLE);
								if (flipMode == 1) {
									performInAni(flipDirection);
								}
								animation.setAnimationListener(null);
							}
						});
						mCacheViews[mVanished].startAnimation(ani_out);
					} else {
						mCacheViews[mVanished].setVisibility(INVISIBLE);
						if (flipMode == 1) {// 如果是推出模式
							performInAni(flipDirection);
						}
					}
				}
			} else {
				// On the first page there is nothing to animate out.
				performInAni(flipDirection);
			}
		} else {// 不是翻页动画
			if (mVanished > -1) {
				mCacheViews[mVanished].setVisibility(INVISIBLE);
			}
			mCacheViews[mCurrentCache].setVisibility(VISIBLE);
			if (mVanished > -1 && mVanished != mCurrentCache) {
				mCacheViews[mVanished].afterLeave();
			}
			inAniEnd();
		}
		
		// For copy-info type 1, only pages of the main chapter group move the page bookmark to the
		// current chapter.
		if(mReader.getBook().getCopyInfo().getType() == 1){
			if(mCacheViews[mCurrentCache].getPage().getGroupId() == ChapterGroup.CHAPTERGROUP_ID_MAIN){
				BookMark mark = mReader.getBookmark();
				if(mark != null && mark instanceof PageBookMark){
					((PageBookMark) mark).setValue(mCurrentPage);
				}
			}
		}else if(mReader.getBook().getCopyInfo().getType() == -111){
		}
		
		// Prefetches both neighbours. buildCache ignores indices outside the book, so the first
		// and last pages prefetch only one.
		buildOneCache(mCurrentPage - PAGE_STEP);// 拉缓存新的两页准备
		buildOneCache(mCurrentPage + PAGE_STEP);
	}

	/** 播放当前页动画,包括进入动画以及背景动画 */
	private void performInAni(int flipDirection) {
		mCacheViews[mCurrentCache].setVisibility(VISIBLE);// 仅仅让加载好的页面为可见状态
		if (mVanished > -1) {
			if (mVanished != mCurrentCache) {
				mCacheViews[mVanished].afterLeave();
			}
		} else {
			FCViewAct fcInstance = FCViewAct.getInstance();
			if (fcInstance != null) {
				fcInstance.getFcView().afterLeave();
			}
		}
		Animation ani_in = AnimationHelper.getPageFlipAnimas(mCacheViews[mCurrentCache].getPage().getAnimaIn(),
			flipDirection);
		if (ani_in != null) {// 播放进入动画
			ani_in.setAnimationListener(this);
			mCacheViews[mCurrentCache].startAnimation(ani_in);
		} else {
			inAniEnd();
		}
	}

	/**
	 * Ends a flip by allowing new flips and applying the page's orientation. The post-enter work
	 * then runs 800 ms later through WHAT_CACHE_SUCCESS.
	 */
	private void inAniEnd() {
		isFliping = false;
		//设置页面的方向
		((ReadingAct)mContext).changeScreenOrientation(mCacheViews[mCurrentCache].getPageOrientation());
		if (delayShowHandler != null) {
			delayShowHandler.sendEmptyMessageDelayed(WHAT_CACHE_SUCCESS, 800);
		}
	}

	private void buildOneCache(int chapterIndex) {
		// Adding 3 keeps the slot non-negative for the previous page: chapter -1 gives (-1+3)%3 =
		// 2, and chapter 5 gives 8%3 = 2.
		final int _cacheIndex = (chapterIndex + CACHED_PAGE_SIZE) % CACHED_PAGE_SIZE;
		if (mCacheViews[_cacheIndex].getPage() == null 
				|| mCacheChapters[_cacheIndex] != chapterIndex) {
			ManagerInterface.threadPool.execute(new Runnable() {

				@Override
				public void run() {
					buildCache(_cacheIndex, chapterIndex);
				}
			});
		}
	}

	/**
	 * Runs on a pool thread and only claims the slot. The view itself is built on the handler's
	 * thread. The first check stops a second queued task for the same chapter, and out-of-range
	 * chapters are ignored.
	 */
	private synchronized void buildCache(int cacheIndex, int chapterIndex) {
		if (mCacheChapters[cacheIndex] == chapterIndex ||//
			(chapterIndex < 0  || chapterIndex >= book.getChapterSize())) {
			return;
		}
		// Normalising keeps a negative remainder in range, for example -1 % 3 = -1 becomes 2.
		int i = cacheIndex % CACHED_PAGE_SIZE;
		if (i < 0) {
			i = i + CACHED_PAGE_SIZE;
		}
		mCacheChapters[i] = chapterIndex;
		mCacheStatus[i] = STATU_CACHE_UNFINISHED;
		refreshHandler.sendMessage(Message.obtain(null, WHAT_CACHE_SUCCESS, i, chapterIndex));
	}

	/**
	 * Replaces the slot's child only when RefreshHandler built a new view. The new view starts
	 * invisible until showCache or performInAni reveals it.
	 */
	private void putCache(int cacheIndex, BasePageView cache) {
		if (mCacheViews[cacheIndex] != cache) {
			removeView(mCacheViews[cacheIndex]);
			mCacheViews[cacheIndex] = cache;
			mCacheViews[cacheIndex].setVisibility(INVISIBLE);
			addView(mCacheViews[cacheIndex]);
		}
		mCacheStatus[cacheIndex] = STATU_CACHE_SUCCESS;
	}

	/**
	 * Synchronized on the same lock as buildCache, so the chapter index and its direction are read
	 * and written together.
	 */
	private synchronized void setWaiting(int pageId, int flipDirection) {
		waitingPageId = pageId;
		mFlipDirection = flipDirection;
	}

	private synchronized int getWaiting() {
		return waitingPageId;
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(mContext.getString(R.string.read_loading));
			mProgressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 让当前页面离开 */
	@Override
	public void setCurrentCacheViewLeave() {
		mCacheViews[mCurrentCache].clearAnimation();
		if (delayShowHandler != null) {
			delayShowHandler.removeMessages(WHAT_FLIP_3D_END);
			delayShowHandler.removeMessages(WHAT_FLIP_NORMAL_END);
			delayShowHandler.removeMessages(WHAT_FLIP_NEXT);
		}
		if (readMode == 1) {
			mRecordManager.stopRecord();
		}
		mCacheViews[mCurrentCache].beforeLeave();// 这个是离开之前的准备
	}

	/**
	 * Uses the same type codes that RefreshHandler switches on.
	 */
	@Override
	public int getCurrentPageType() {
		return mCacheViews[mCurrentCache].getPageType();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		inAniEnd();
		animation.setAnimationListener(null);
	}

	@Override
	public void next() {
		if (!isFliping) {
			if (mCurrentPage == book.getChapterSize() - 1) {
				isLastPage = true;
				setCurrentCacheViewLeave();
				((ReadCompleteListener) mContext).readCompleted(1);
			} else {
				isFliping = true;
				mCurrentPage += PAGE_STEP;
				showPage(mCurrentPage, false, 0);
			}
		}
	}

	@Override
	public void prev() {
		if (!isFliping) {
			if (mCurrentPage == 0) {
				setCurrentCacheViewLeave();
				((ReadCompleteListener) mContext).readCompleted(0);
			} else {
				isFliping = true;
				isLastPage = false;
				mCurrentPage -= PAGE_STEP;
				showPage(mCurrentPage, false, 1);
			}
		}
	}

	@Override
	public void reset(BookReader reader) {
		mReader = reader;
		book = reader.getBook();
		mRecordManager.setBookId(reader.getBookId());
		readMode = mReader.getRead();
		if (readMode == 1) {
			mRecordManager.setRecordMode(true);
		}
	}

	@Override
	public void pause() {
		isPaused = true;
		mCacheViews[mCurrentCache].clearAnimation();// 当前页面将动画清除
		if (mVanished > -1) {
			mCacheViews[mVanished].clearAnimation();// 隐藏的页面也被清除动画
		}
		if(pageFlip3d != null){
			pageFlip3d.flipBitmapRecycle();
		}
		mCacheViews[mCurrentCache].pause();// 当前页停止
		mRecordManager.stopRecord();
		stopFgAudio();
		mAudioPlayManager.pauseBgSound();
		mCacheViews[mCurrentCache].clearAnimation();
		if (delayShowHandler != null) {
			delayShowHandler.removeMessages(WHAT_CACHE_SUCCESS);
			delayShowHandler.removeMessages(WHAT_FLIP_NEXT);
		}
	}

	@Override
	public void resume() {

		isPaused = false;

		int _currentPageType = getCurrentPageType();

		if (delayShowHandler != null) {
			delayShowHandler.removeMessages(WHAT_FLIP_NEXT);
		}
		mCacheViews[mCurrentCache].resume();
		try {
			if (mHasBgSound) {
				if (mSetting.isBgMusicOpen()) {
					mAudioPlayManager.startBgSound();
				} else {
					mAudioPlayManager.stopBgSound();
				}
			}
		} catch (Exception e) {
		}

		if (_currentPageType == 2) {
			if (readMode == 1) {
			} else if (readMode == 0) {
				if (mSetting.isVoiceOpen()) {
					startFgAudio(true);
				} else {
					stopFgAudio();
					scheduleFlip(true, true);
				}
			}
		} else if (_currentPageType == 1) {
			scheduleFlip(false, true);
		} else if (_currentPageType == 3 || _currentPageType == 4) {
			startFgAudio(false);
		} else if (_currentPageType == 8) {
			scheduleFlip(false, true);
		}
	}

	@Override
	public void scheduleFlip(boolean isInPause, boolean checkVideo) {
		if (mSetting.isAutoFlip()) {
			if (!checkVideo || !mCacheViews[mCurrentCache].isContainingVideo()) {
				int _timeDelay = 0;

				int _timePause = book.getSetup().getPause();
				if (_timePause != 0xff) {

					if (isInPause && mCacheViews[mCurrentCache] instanceof ReadingController.FgAudioController) {
						_timeDelay = ((FgAudioController) (mCacheViews[mCurrentCache])).getFgAudioDuration();
					}

					delayShowHandler.sendEmptyMessageDelayed(WHAT_FLIP_NEXT, _timePause * 1000
						+ _timeDelay);
				} else {

					if (isInPause && mCacheViews[mCurrentCache] instanceof ReadingController.FgAudioController) {
						_timeDelay = ((FgAudioController) (mCacheViews[mCurrentCache])).getFgAudioDuration();
					}

					delayShowHandler.sendEmptyMessageDelayed(WHAT_FLIP_NEXT, _timeDelay);
				}
			}
		}
	}

	@Override
	public void startFgAudio(boolean scheduleFlip) {
		if (scheduleFlip) {
			if (delayShowHandler != null) {
				delayShowHandler.removeMessages(WHAT_FLIP_NEXT);
			}
			scheduleFlip(true, true);
		}
		if (mCacheViews[mCurrentCache] instanceof ReadingController.FgAudioController) {
			((FgAudioController) (mCacheViews[mCurrentCache])).startFgAudio();
		}
	}

	@Override
	public void stopFgAudio() {
		if (mCacheViews[mCurrentCache] instanceof ReadingController.FgAudioController) {
			((FgAudioController) (mCacheViews[mCurrentCache])).stopFgAudio();
		}
	}

	@Override
	public void onPageCompleted() {
		if (mSetting.isAutoFlip()) {
			scheduleFlip(false, true);
		}
	}

	@Override
	public BasePageView getCurrentPageView() {
		return mCacheViews[mCurrentCache];
	}

	@Override
	public boolean actOnTouch() {
		return getCurrentPageView().actOnTouch();
	}

	@Override
	public void layoutChange() {
		mRecordManager.layoutChange();
		mCacheViews[mCurrentCache].layoutChange();
		postInvalidate();
	}

	@Override
	public void setReadSetting(ReadSetting setting) {
		mSetting = setting;
	}

	@Override
	public ReadSetting getReadSetting() {
		return mSetting;
	}

	@Override
	public ReadSetting getSetting() {
		return mSetting;
	}

	@Override
	public void pauseBg() {
		mAudioPlayManager.pauseBgSound();
	}

	@Override
	public void resumeBg() {
		if (mSetting.isBgMusicOpen()) {
			mAudioPlayManager.startBgSound();
		}
	}

	@Override
	public void playBgMusic(boolean ret) {
		if (ret) {
			MediaInfo bg_media = mReader.getMediaInfo(mReader.getBook().getSetup().getBgMusic());
			if (bg_media != null) {
				mHasBgSound = true;
				mAudioPlayManager.playBgSound(bg_media.getFd(), bg_media.getOffset(), bg_media.getLength(), true);
			} else {
				mHasBgSound = false;
			}
		} else {
			mAudioPlayManager.stopBgSound();
		}
	}

	@Override
	public void unload() {
	}

	/**
	 * Handles build requests on the thread that created the view. It unloads the slot's view,
	 * reuses it if the type matches and otherwise creates the class for the type, then fills it
	 * with the page.
	 */
	static class RefreshHandler extends Handler {
		private WeakReference<ReadingView>	ref;

		RefreshHandler(ReadingView view) {
			ref = new WeakReference<ReadingView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			ReadingView view = ref.get();
			int cacheIndex = msg.arg1;
			int chapterIndex = msg.arg2;
			BasePage _page = view.book.getPage(chapterIndex);
			int _type = _page.getType();
			view.mCacheViews[cacheIndex].unload();
			BasePageView pageView;

			if (view.mCacheViews[cacheIndex].getPageType() == _type) {
				pageView = view.mCacheViews[cacheIndex];
			} else {
				switch (_type) {
				case 1:
					pageView = new ImagePageView(view.mContext, view.mManager, view);
					break;
				case 2:
					pageView = new XingPageView(view.mContext, view.mManager, view);
					break;
				case 3:
				case 4:
					pageView = new MusicPageView(view.mContext, view.mManager, view);
					break;
				case 5:
					pageView = new GameDrawPageView(view.mContext, view.mManager, view);
					break;
				case 6:
					pageView = new GameDiffPageView(view.mContext, view.mManager, view);
					break;
				case 7:
					pageView = new GamePinPageView(view.mContext, view.mManager, view);
					break;
				case 8:
					pageView = new CardPageView(view.mContext, view.mManager, view);
					break;
				case 9:
					pageView = new PasterPageView(view.mContext, view.mManager, view);
					break;
				default:
					pageView = null;
					break;
				}
			}
			pageView.refresh(_page);// 把每页的内容加入到缓存中刷新进去
			// Results more than one page from the current chapter are not installed. For example,
			// with current 5, a build for 7 leaves its slot UNFINISHED.
			if (Math.abs(view.mCurrentPage - chapterIndex) <= 1) {// 当前页和要去的页只能相差1页,也就是1或者0
				view.putCache(cacheIndex, pageView);// 将新加入的页面显示在缓存中
				// The page is shown only if showPage is still waiting for this chapter.
				if (view.getWaiting() == chapterIndex) {// 如果新加入的页面位置是当前页面的话
					view.showCache(cacheIndex, view.mFlipDirection);// 就将这个页面显示在前台
				}
			}
		}
	}

	/**
	 * Runs delayed work. WHAT_FLIP_NEXT turns the page if auto-flip is still on. Otherwise,
	 * isLastPage swallows one message. Code 0 runs afterEnter and starts audio or the flip timer
	 * by page type unless paused. WHAT_FLIP_3D_END finishes the 3D flip.
	 */
	static class DelayShowHandler extends Handler {

		private WeakReference<ReadingView>	ref;

		DelayShowHandler(ReadingView view) {
			ref = new WeakReference<ReadingView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			final ReadingView view = ref.get();
			if (view != null) {
				if(msg.what == WHAT_FLIP_NEXT){
					if (view.mSetting.isAutoFlip()) {
						view.next();//定时自动翻页
					}
				}else{
					if (view.isLastPage) {
						view.isLastPage = false;
					}else{
						switch (msg.what) {
						case WHAT_CACHE_SUCCESS:
							if (!view.isPaused) {
								int _currentPageType = view.mCacheViews[view.mCurrentCache].getPageType();
								view.mCacheViews[view.mCurrentCache].afterEnter();
								if (_currentPageType == 2) {
									if (view.mHasBgSound) {// 启动背景声音
										if (view.mSetting.isBgMusicOpen()) {
											view.mAudioPlayManager.startBgSound();
										} else {
											view.mAudioPlayManager.stopBgSound();
										}
									}
									// 判断是否需要启动旁白
									if (view.readMode == 1) {
									} else if (view.readMode == 0) {
										if (view.mSetting.isVoiceOpen()) {// 现在根据开关启动旁白
											view.startFgAudio(true);
										} else {
											view.scheduleFlip(true, true);
										}
									}
								} else if (_currentPageType == 1) {
									view.scheduleFlip(false, true);
								} else if (_currentPageType == 3
									|| _currentPageType == 4) {
									view.startFgAudio(false);
								} else if (_currentPageType == 8) {
									view.scheduleFlip(false, true);
								}
							}
							break;
						case WHAT_FLIP_3D_END:
							view.pageFlip3d.flipBitmapRecycle();
							if(msg.arg2 == 1){//新页面模式（非叠加模式）
								view.performInAni(msg.arg1);
							}
							break;
						}
					}
				}
			}
		}
	}
}
