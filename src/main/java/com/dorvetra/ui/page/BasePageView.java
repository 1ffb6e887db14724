/*
 * Shows one book page as a container of item views and runs the page's scripted events. A refresh
 * takes the reader's front or back page, or a given page, and createItemView turns each item that
 * is not hidden into a typed view, while collecting its events into eventList and its preset
 * animations into animaMap. The lifecycle calls (beforeEnter, afterEnter, beforeLeave, afterLeave,
 * pause, resume, unload) pass on to every item view and set the shared isLeave flag, which gates
 * both performEvent and DelayActionHandler. performEvent matches events and dispatches their
 * actions; delayed animation, media and timeline work goes through the handler, whose animation
 * callbacks feed start and end events back into performEvent.
 */
package com.dorvetra.ui.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.ButtonItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.util.ItemEvent;
import cn.tallenix.xbook.util.PreinstallAnima;

import com.dorvetra.anima.Point;
import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Constant;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BCViewAct;
import com.dorvetra.park.activity.FCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.AudioItemView;
import com.dorvetra.ui.item.BaseItemView;
import com.dorvetra.ui.item.ButtonItemView;
import com.dorvetra.ui.item.CameraItemView;
import com.dorvetra.ui.item.FrameItemView;
import com.dorvetra.ui.item.HotlinkItemView;
import com.dorvetra.ui.item.ImageItemView;
import com.dorvetra.ui.item.NetVideoItemView;
import com.dorvetra.ui.item.PasterGroupItemView;
import com.dorvetra.ui.item.PlayableItemInterface;
import com.dorvetra.ui.item.SlideItemView;
import com.dorvetra.ui.item.TextItemView;
import com.dorvetra.ui.item.VideoItemView;
import com.dorvetra.ui.item.WebItemView;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类
 */
public abstract class BasePageView extends ViewGroup{

	/**
	 * Selector values accepted by refresh(int); any other value rebuilds nothing but still resets
	 * the button state table from the current views.
	 */
	public final static int FRONTPAGE				= 0;
	public final static int BACKPAGE				= 1;
	/**
	 * Message what codes for delayHandler; beforeLeave removes pending DELAY_PLAY_ANIMA and
	 * DELAY_PLAY_MEDIA messages, and the handler also acts on WHAT_TIMELINE_EVENT.
	 */
	public final static int DELAY_PLAY_ANIMA		= 16;
	/** 视频音频等媒体延迟启用媒体 */
	public final static int DELAY_PLAY_MEDIA		= 17;
	public final static int WHAT_TIMELINE_EVENT 	= 18;
	public final static int DELAY_FLIP_OVER 		= 31;

	/**
	 * True after beforeLeave or pause, false after afterEnter or resume; while true, performEvent
	 * returns false and the handler drops every message.
	 */
	protected boolean isLeave = false;
	private ActivityTouchListener mActivityTouchListener = null;
	/**
	 * Views whose animation has started, in start order and without duplicates; afterLeave clears
	 * the animation on each and empties the list.
	 */
	private ArrayList<View> mAniViews = null;
	/**
	 * Button state per item id, created lazily by refresh(int); before that, getMenuState returns
	 * -1 and setMenuState does nothing.
	 */
	private SparseIntArray fcViewButtonStates = null;
	/** 页面类型 */
	private int pageType;
	/** 动画集 */
	protected SparseArray<PreinstallAnima[]> animaMap;
	/** 音视频管理器 */
	protected AudioPlayManager audioPlayManager;
	/** 上下文 */
	protected Context context;
	/** 管理器 */
	protected ManagerInterface manager;
	/** 阅读器 */
	protected BookReader reader;
	/** Activity */
	protected Activity act;
	/** 尺寸转换器 */
	protected DisplayHelper displayHelper;

	/** 事件集 */
	protected List<ItemEvent> eventList;
	/** 视图集 */
	protected List<BaseItemView> viewList;

	/**包含视频视图*/
	private boolean containingVideo = false;

	/**控制器*/
	protected ReadingController mController;

	/**
	 * Audio control codes declared for other classes; neither performEvent nor DelayActionHandler
	 * here switches on them.
	 */
	public static final int PAUSE_READ_AUDIO		= 34;		//暂停音频朗读
	public static final int SHOW_INLAY_AUDIO       = 32;       //显示内嵌音频
    public static final int STOP_INLAY_AUDIO       = 35;       //停止内嵌音频
    public static final int SHOW_ITEM_AUDIO        = 33;       //显示3.0音频
    /**页面*/
	protected BasePage page;
	/**
	 * Created with the page view; it holds only a weak reference, so queued delayed messages do
	 * not keep this page alive, and the no-argument Handler binds to the constructing thread's
	 * Looper.
	 */
	public Handler delayHandler = new DelayActionHandler(this);

	/**
	 * 显示页面
	 * @param manager
	 */
	public BasePageView(Activity act, ManagerInterface manager, ReadingController controller) {
		// The ViewGroup gets the application context, but the context field holds the Activity,
		// which the casts to FCViewAct or ReadingAct and the startActivity calls depend on.
		super(act.getApplicationContext());
		this.act         = act;
		this.context     = act;
		this.manager     = manager;
		// Reader and a first displayHelper come from the manager; refresh(BasePage) later replaces
		// displayHelper to match each page's direction.
		this.reader      = manager.getReader();
		this.mController = controller;
		this.audioPlayManager = AudioPlayManager.getInstance();
		this.displayHelper = manager.getDisplayHelper(act);
		// All lists start empty, so lifecycle and lookup methods can loop over them before any
		// page is built.
		eventList        = new ArrayList<ItemEvent>();
		viewList         = new ArrayList<BaseItemView>();
		animaMap         = new SparseArray<PreinstallAnima[]>();
		mAniViews		 = new ArrayList<View>();
	}

	/**
	 * 页面刷新
	 * @param backOrFront
	 */
	public void refresh(int backOrFront){

		// The reader's page may be null, in which case refresh(BasePage) keeps the previous page
		// and views.
		if(backOrFront == FRONTPAGE){
			refresh(reader.getBook().getFrontPage());		//向前翻页面
		}else if(backOrFront == BACKPAGE){
			refresh(reader.getBook().getBackPage());		//向后翻页面
		}
		// After the rebuild, every button item (type 7) in viewList starts at -1, the same value
		// getMenuState returns for unknown ids.
		if(fcViewButtonStates == null) fcViewButtonStates = new SparseIntArray();
		else fcViewButtonStates.clear();
		if (viewList.size() > 0) {
			for (BaseItemView view : viewList) {
				BaseItem item = view.getmBaseItem();
				if (item.getType() == 7) {		// 按钮
					fcViewButtonStates.put(item.getItemId(), -1);
				}
			}
		}
	}

	/**
	 * 页面刷新
	 * @param bp
	 */
	public void refresh(BasePage bp){
		// A null page is ignored and the current content stays.
		if(bp != null){
			page = bp;
			pageType = page.getType();
			// The helper is recomputed from the page direction and the book's screen orientation
			// before layout, so item views built in createItemView are sized for this page.
			displayHelper = manager.getDisplayHelper(act, page.getScrDirection(), reader.getBook().getSetup().getScreenOrient());
			containingVideo = false;
			// Bounds are set directly to the usable size; onLayout is empty, so this call only
			// sizes the container itself.
			layout(0, 0, displayHelper.getUsableWidth(), displayHelper.getUsableHeight());
			// The background is not applied here; beforeEnter does that when the page is entered.
			createItemView();
		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setPageBg() {
		// The bitmap comes from the reader by the page's background index; when none is returned
		// the background becomes transparent.
		Bitmap bitmap = reader.getBitmapMedia(page.getBgImgIndex());
		if(bitmap != null){
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
			// Options 2 and 3 get no tile setup, so the drawable keeps its default tiling and
			// dither settings.
			if(page.getBgImgOption() == 0){			// 拉伸
				bd.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				bd.setDither(true);
			}else if(page.getBgImgOption() == 1){		// 平铺
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bd.setDither(true);
			}else if(page.getBgImgOption() == 2){

			}else if(page.getBgImgOption() == 3){

			}
			// setBackground exists from API 16; older devices use the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				setBackground(bd);
			} else{
				setBackgroundDrawable(bd);
			}
		}else {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void layoutChange(){

		// Only pages with direction value 3 are rebuilt on a layout change; all other pages keep
		// their views.
		if(page.getScrDirection() == 3) {
			// Requires the Activity in context to be a ReadingAct, otherwise the cast throws.
			displayHelper = ((ReadingAct)context).getDisplayHelper();
			removeAllViews();
			displayHelper = manager.getDisplayHelper(act, page.getScrDirection(), reader.getBook().getSetup().getScreenOrient());
			// viewList is emptied before createItemView, which clears it again together with
			// eventList.
			viewList.clear();
			layout(0, 0, displayHelper.getUsableWidth(), displayHelper.getUsableHeight());
			// Unlike refresh, this path applies the background directly because the page is
			// rebuilt in place.
			setPageBg();
			createItemView();
		}
	}

	/**
	 * 暂停
	 */
	public  void pause(){
		// The media pause passes false here, while the event-driven pause in performEvent passes
		// true.
		isLeave = true;
        for (BaseItemView view : viewList) {
            if (view instanceof PlayableItemInterface) {
                ((PlayableItemInterface) view).itemMediaPause(false);
            }
        }
	}

	/**
	 * 恢复
	 */
	public void resume(){
		isLeave = false;
        for (BaseItemView view : viewList) {
            if (view instanceof PlayableItemInterface) {
                ((PlayableItemInterface) view).itemMediaResume();
            }
        }
	}

	/**
	 * 进入页面前
	 */
	public void beforeEnter(){
		// The background is attached on entry and detached in afterLeave, so the bitmap drawable
		// is held only while the page is in use.
		setPageBg();
		for (BaseItemView itemView : viewList) {
			itemView.beforeEnter();
		}
	}

	/**
	 * 进入页面后
	 */
	public void afterEnter(){
		// The flag is cleared before the items' afterEnter, so events fired from inside those
		// calls are accepted.
		isLeave = false;
		for (BaseItemView itemView : viewList) {
			itemView.afterEnter();
		}
	}

	/**
	 * 离开页面前
	 */
	public void beforeLeave(){
		// The flag is set first; timeline messages are not removed, but the handler drops them
		// while isLeave is true.
		isLeave = true;
		if(delayHandler != null){
			delayHandler.removeMessages(DELAY_PLAY_ANIMA);
			delayHandler.removeMessages(DELAY_PLAY_MEDIA);
		}
		for (BaseItemView itemView : viewList) {
			itemView.beforeLeave();
		}
	}

	/**
	 * 离开页面后
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void afterLeave(){
		for (BaseItemView itemView : viewList) {
			itemView.afterLeave();
		}
		// Detaches the background drawable set in beforeEnter, using the API-level split from
		// setPageBg.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			setBackground(null);
		} else{
			setBackgroundDrawable(null);
		}
		if(mAniViews != null){
			// Removes the head each time until the list is empty, clearing each view's animation
			// on the way.
			while (mAniViews.size() > 0){
				mAniViews.get(0).clearAnimation();
				mAniViews.remove(0);
			}
		}
	}

	/**
	 * 释放
	 */
	public void unload(){
		// Items unload first, then child animations are cleared and all views removed; eventList,
		// viewList and animaMap stay filled until the next createItemView.
		for (BaseItemView itemView : viewList) {
			itemView.unload();
		}

		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			// A failure on one child is ignored so the loop still reaches the others.
			try {
				getChildAt(i).clearAnimation();
			}catch (Exception e){

			}
		}
		removeAllViews();
	}

	/** 页面视图的触摸等事件是否起作用 */
	public abstract boolean actOnTouch();

	/**
	 * 执行事件
	 * @param itemId 对象ID
	 * @param eventType 事件类型
	 * @return 是否有可执行的事件
	 */
	public boolean performEvent(int itemId, int eventType){
		// Uses source animation id 0 and time point 0; matching is exact, so events with other
		// values never fire through this overload.
		return performEvent(itemId, eventType, 0, 0);
	}

	/**
	 * 执行事件
	 * @param itemId 对象ID
	 * @param eventType 事件类型
	 * @return 是否有可执行的事件
	 */
	public boolean performEvent(int itemId, int eventType, int timePoint){
		// Fixes source animation id at 0, so only events without a source animation match.
		return performEvent(itemId, eventType, 0, timePoint);
	}

	/**
	 * 执行事件
	 * @param itemId 对象ID
	 * @param eventType 事件类型
	 * @return 是否有可执行的事件
	 */
	@SuppressWarnings("unused")
	public boolean performEvent(int itemId, int eventType, int sourceAniId, int timePoint){
		// Returns false when leaving or when no event matches; otherwise it returns true even if
		// every matched event is skipped.
		if (isLeave)        return false;
		BaseItemView itemView;
		ArrayList<ItemEvent> _itemEvents = findEvents(itemId, eventType, sourceAniId, timePoint);
		if(_itemEvents.size() == 0)  return false;
		int eventAction, targetId;
		Message _msg;
		for(ItemEvent itemEvent : _itemEvents){
			eventAction = itemEvent.getEventAction();
			targetId = itemEvent.getTargetId();
			// Lookup by id works because createItemView gives each view its item id as view id.
			itemView = (BaseItemView)findViewById(targetId);
			// 目标 254、255 没有对应的视图
			if(itemView == null && targetId != 254
					&& targetId != 255)   continue;
			// Action codes not listed fall to default and are skipped without stopping the loop.
			switch(eventAction){
				case 0:		// 显示
					itemView.show();
					break;
				case 1:		// 隐藏
					itemView.hide();
					break;
				case 2:		// 播放
					if(itemView instanceof PlayableItemInterface){
						// Audio items first stop the other audio in the same nonzero group, then
						// play after the item's audio delay through DELAY_PLAY_MEDIA; for example,
						// with items 10 and 11 in group 3, playing 10 stops 11 at once and starts
						// 10 after its delay. Other playable views start immediately.
						if (itemView.getItemType() == 2) {
							//停止同组的其他音频
							if(itemView.getItemGroup() != 0){
								for(BaseItemView item : getViewList()){
									if(item.isTypeGroupItem(2, itemView.getItemGroup())
											&& item.getmBaseItem().getItemId() != targetId){
										((PlayableItemInterface)item).itemMediaStop(true);
									}
								}
							}
							_msg = new Message();
							_msg.what = DELAY_PLAY_MEDIA;
							// arg1 carries the view id, which equals the item id, and arg2 = 1
							// makes the handler call itemMediaPlay(true).
							_msg.arg1 = itemView.getId();
							_msg.arg2 = 1;
							delayHandler.sendMessageDelayed(_msg, ((AudioItem)itemView.getmBaseItem()).getAudioDelay());
						} else {
							((PlayableItemInterface)itemView).itemMediaPlay(true);
						}
					}
					break;
				case 3:		// 暂停
					if(itemView instanceof PlayableItemInterface){
						((PlayableItemInterface)itemView).itemMediaPause(true);
					}
					break;
				case 4:		// 停止
					if(itemView instanceof PlayableItemInterface){
						((PlayableItemInterface)itemView).itemMediaStop(true);
					}
					break;
				case 5:		// 播放动画
					// The animation index is 1-based; getAnimation returns null for 0 or an index
					// past the end, and then nothing is queued.
					int animaIndex = itemEvent.getTargetAniId();
					PreinstallAnima pAnima = getAnimation(targetId, animaIndex);
					if(pAnima != null){
						Message msg = new Message();
						msg.what = DELAY_PLAY_ANIMA;
						msg.arg1 = targetId;
						msg.obj = pAnima;
						// The delay comes from the animation itself; when the message fires, the
						// handler looks the view up again by id.
						delayHandler.sendMessageDelayed(msg, pAnima.getDelayTime());
					}
					break;
				case 6:		// 停止动画
					itemView = (BaseItemView)findViewById(targetId);
					itemView.clearAnimation();
					break;
				case 7:		// 阅读完成
					// Each activity is reached through its static instance and notified only if
					// that instance exists.
					if(ReadingAct.getInstance() != null){
						ReadingAct.getInstance().readCompleted(0);
					}
					if(BCViewAct.getInstance()!=null){
						BCViewAct.getInstance().toFCViewAct();
					}
					break;
				case 8:		// 上一页
					// Previous and next work only on content pages; on the front or back cover
					// they do nothing.
					if(page.getGroupId() != ChapterGroup.CHAPTERGROUP_ID_BACKCOVER
							&&page.getGroupId()!=ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER){
						mController.prev();
					}
					break;
				case 9:		// 下一页
					if(page.getGroupId() != ChapterGroup.CHAPTERGROUP_ID_BACKCOVER
							&&page.getGroupId()!=ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER){
						mController.next();
					}
					break;
				case 10:	// 退出阅读
					if(ReadingAct.getInstance() != null){
						ReadingAct.getInstance().readCompleted(0);
					}
					if(FCViewAct.getInstance()!=null){
						FCViewAct.getInstance().close();
					}
					if(BCViewAct.getInstance()!=null){
						BCViewAct.getInstance().toFCViewAct();
					}
					break;
				case 11:
					// Actions 11 to 14, 20 and 22 need the context to be an FCViewAct; any other
					// activity makes the cast fail, and a toast is shown instead.
					try {
						((FCViewAct)context).performNavigateAction(11);
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12:
					try {
						((FCViewAct)context).performNavigateAction(12);
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
					break;
				case 13:
					try {
						((FCViewAct)context).performNavigateAction(13);
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
					break;
				case 14:
					try {
						((FCViewAct)context).performNavigateAction(14);
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
					break;
				case 15:	// 切换显示/隐藏
					itemView.changeVisibility();
					break;
				case 16:	// 播放/暂停
					if(itemView instanceof PlayableItemInterface){
						((PlayableItemInterface)itemView).itemMediaPlayPause();
					}
					break;
				case 17:	// 章节内页面导航
					// The reader's group changes first, then navigation goes to FCViewAct on the
					// front cover, BCViewAct on the back cover, or the controller's showPage for
					// content pages.
					reader.onGroupChange(itemEvent.getPagenavGroupId());
					if(page.getGroupId() == ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER){
						((FCViewAct)context).performNavigateAction(17, itemEvent.getPagenavPageId());
					}else if(page.getGroupId() == ChapterGroup.CHAPTERGROUP_ID_BACKCOVER){
						((BCViewAct)context).performNavigateAction(17, itemEvent.getPagenavPageId());
					}else {
						mController.showPage(itemEvent.getPagenavPageId(), true, -1);
					}
					break;
				case 18:	// 开启自动翻页
					// On the front cover the activity handles auto flip, on the back cover the
					// event does nothing, and on content pages the read setting is changed.
					if(page.getGroupId() == ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER){
						((FCViewAct)context).performNavigateAction(18);
					}else if(page.getGroupId() != ChapterGroup.CHAPTERGROUP_ID_BACKCOVER){
						mController.getReadSetting().setAutoFlip(true);
					}
					break;
				case 19:	// 关闭自动翻页
					if(page.getGroupId() == ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER){
						((FCViewAct)context).performNavigateAction(19);
					}else if(page.getGroupId() != ChapterGroup.CHAPTERGROUP_ID_BACKCOVER){
						mController.getReadSetting().setAutoFlip(false);
					}
					break;
				case 20:	// 切换语言
					try {
						((FCViewAct)context).performNavigateAction(20, itemEvent.getLangId());
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
                    break;
				case 21:	// 打开链接
					// Starting the view intent from the Activity context needs no new-task flag.
					Uri uri = Uri.parse(itemEvent.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					break;
				case 22:
					try {
						((FCViewAct)context).performNavigateAction(22);
					} catch(ClassCastException e) {
						Toast.makeText(context, R.string.reading_prompt_bookException, Toast.LENGTH_SHORT).show();
					}
                    break;
				case 24://项目分级控制  密级
					// The levels go to a static DisplayHelper setter rather than to this page
					// instance.
					DisplayHelper.setHideLevels(itemEvent.getHideLevels());
					break;
				case 30://推荐
					// When the PID constant equals "45", the recommendation opens as a URL with
					// the id as query parameter, e.g. id 7 gives SINGLE_BOOK_BYORF + "?id=7";
					// otherwise the detail activity opens with that id.
					if (Constant.PID.equals(String.valueOf(45))) {
						uri = Uri.parse(Constant.SINGLE_BOOK_BYORF + "?id=" + itemEvent.getRecommendId());
						intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}else{
						DorveTraDetailActivity.startCuActivity(context, itemEvent.getRecommendId(), true);
					}
					break;
				case 31:	// 停止所有音频
					// Every AudioItemView on the page is stopped with argument false, whatever the
					// event's target.
					for (BaseItemView view : viewList) {
						if (view instanceof AudioItemView) {
							view = (AudioItemView)view;
							((AudioItemView) view).itemMediaStop(false);
						}
					}
					break;
				default:
					continue;
			}
		}
		return true;
	}

	/**
	 * 获取ITEM的具体动编
	 * @param itemId
	 * @param animaIndex
	 * @return
	 */
	public PreinstallAnima getAnimation(int itemId, int animaIndex){
		// 1-based lookup: with three animations, index 3 returns animas[2], while 0, negative
		// values and 4 return null, as does an item without animations.
		if(animaIndex > 0){
			PreinstallAnima[] animas = animaMap.get(itemId);
			if(animas != null && animaIndex <= animas.length){
				return animas[animaIndex - 1];
			}
		}
		return null;
	}

	/**
	 * Stores the listener only; nothing in this class calls it.
	 */
	public void setActivityTouchListener(ActivityTouchListener listener) {
		mActivityTouchListener = listener;
	}

	public ActivityTouchListener getActivityTouchListener() {
		return mActivityTouchListener;
	}

	/**
	 * This container never positions its children; their placement is left to code outside this
	 * method.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private void createItemView() {
		// Old children lose their animations and are removed before the new page is built.
		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			try {
				getChildAt(i).clearAnimation();
			}catch (Exception e){

			}
		}
		removeAllViews();

		// animaMap is not emptied; put replaces entries by item id.
		eventList.clear();
		viewList.clear();
		BaseItem item;
		BaseItemView itemView;
		ArrayList<BaseItem> items = page.getItems();
		if(items != null && items.size() > 0){
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				// 是否需要显示item对象
				if(mController!=null){
					if(DisplayHelper.needHideItem(item)){
						continue;
					}
				}

				itemView = null;
				int itemId = item.getItemId();
				// 创建事件
				ItemEvent[] itemEvents = item.getItemEvents();
				if(itemEvents != null){
					for(ItemEvent itemEvent : itemEvents){
						eventList.add(itemEvent);
					}
				}

				// 创建动画集
				PreinstallAnima[] pAnimas = item.getpAnimas();
				if(pAnimas != null){
					animaMap.put(itemId, pAnimas);
				}

				// 显示ITEM对象
				switch (item.getType()) {
					case 0:			// 0 文本
						itemView = new TextItemView(context, this, item, displayHelper);
						addView(itemView);
						break;
					case 1:			// 1 图片
						itemView = new ImageItemView(context, this, item, displayHelper, reader);
						addView(itemView);
						break;
					case 2:			// 2 音频
						// Audio with index 0 gets no view, but its events and animations are
						// already registered.
						if (((AudioItem) item).getAudioIndex() == 0)    break;
						itemView = new AudioItemView(context, this, item, displayHelper, reader);
						addView(itemView);
						break;
					case 3:			// 3 视频
						itemView = new VideoItemView(context, this, item, displayHelper, reader);
						// containingVideo is set for types 3 and 14 and reset to false by
						// refresh(BasePage).
						containingVideo = true;
						addView(itemView);
						break;
					case 4:			//4 热区链接
						itemView = new HotlinkItemView(context, this, item, displayHelper);
						addView(itemView);
						break;
					case 5:			//5 幻灯片
						itemView = new SlideItemView(context, this, item, displayHelper, reader);
						addView(itemView);
						break;
					case 6:			//6 外框
						itemView = new FrameItemView(context, this, item, displayHelper, reader);
						addView(itemView);
						break;
					case 7:			//7 按钮
						itemView = new ButtonItemView(context, this, item, displayHelper, reader);
						addView(itemView);
						break;
					case 9:			//9 网页
						itemView = new WebItemView(context, this, item, displayHelper);
						addView(itemView);
						break;
					case 11:		//11 贴纸
						itemView = new PasterGroupItemView(context, this, item, displayHelper, reader);
                        // For stickers, the view returned by getItemView() is added to the layout,
                        // while the group view itself goes into viewList and receives the id.
                        addView(((PasterGroupItemView)itemView).getItemView());
						break;
					case 12:		//12摄像头
						itemView = new CameraItemView(context, this, item, displayHelper);
						addView(itemView);
						break;
					case 14:		//14网络视频
						itemView = new NetVideoItemView(context, this, item, displayHelper, reader);
						containingVideo = true;
						addView(itemView);
						break;
				}

				// Types without a case, such as 8, 10 and 13, leave itemView null and are neither
				// tracked nor given an id.
				if(itemView != null){
					// The view id equals the item id, which findViewById in performEvent and the
					// handler rely on.
					itemView.setId(itemId);
					viewList.add(itemView);
				}
			}
		}
	}

	/**
	 * All four fields must match exactly; results keep eventList order (page item order, then each
	 * item's event order), and duplicates are all returned.
	 */
	private ArrayList<ItemEvent> findEvents(int itemId, int eventType, int sourceAniId, int timePoint){
		ArrayList<ItemEvent> _itemEvents = new ArrayList<>();
		for(ItemEvent itemEvent : eventList){
			if(itemEvent.getItemId() == itemId
					&& itemEvent.getEventType() == eventType
					&& itemEvent.getSourceAniId() == sourceAniId
					&& itemEvent.getTimePoint() == timePoint){
				_itemEvents.add(itemEvent);
			}
		}

		return _itemEvents;
	}

	/**
	 * 根据Item id查询Item对象
	 * @param itemId
	 * @return
	 */
	protected BaseItem getItemById(int itemId){
		// Searches all page items, including those hidden from display, and returns the first
		// match or null.
		for(BaseItem item : page.getItems()){
			if(item.getItemId() == itemId){
				return item;
			}
		}
		return null;
	}

	/**
	 * 根据Item id查询Item对象View
	 * @param itemId
	 * @return
	 */
	protected BaseItemView getItemViewById(int itemId){
		// Searches only the views that were built, returning the first match or null.
		for(BaseItemView view : viewList){
			if(view.getmBaseItem().getItemId() == itemId){
				return view;
			}
		}
		return null;
	}

	public BasePage getPage() {
		return page;
	}

	public int getPageType() {
		return pageType;
	}

	/**
	 * Static, so it keeps no implicit reference to the page view; the page is reached only through
	 * the weak reference.
	 */
	static class DelayActionHandler extends Handler {

		private WeakReference<BasePageView> ref;

		DelayActionHandler(BasePageView view) {
			ref = new WeakReference<BasePageView>(view);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			final BasePageView bpv = ref.get();
			// A message is ignored if the page view has been collected or is leaving.
			if(bpv!=null&&!bpv.isLeave) {
				final int itemId = msg.arg1;
				// arg1 is the item id for every message type, so the same lookup serves animation,
				// media and timeline work.
				final BaseItemView view = (BaseItemView)bpv.findViewById(itemId);
				Animation ani;
				switch (msg.what) {
					case DELAY_PLAY_ANIMA:
						final PreinstallAnima pAni = (PreinstallAnima)msg.obj;
						final Point point = pAni.getEndPoint();
						if(view != null){
							// A GONE view becomes INVISIBLE so it takes part in layout during
							// setup; it is made visible after the animation starts.
							if(view.getVisibility()==View.GONE) view.setVisibility(View.INVISIBLE);
							ani = pAni.getAnimation();
							ani.setAnimationListener(new Animation.AnimationListener() {
								@Override public void onAnimationStart(Animation animation) {
									// Remove then add moves the view to the end and prevents
									// duplicates.
									if(bpv.mAniViews != null) {
										bpv.mAniViews.remove(view);
										bpv.mAniViews.add(view);
									}
									// 8: 动画开始事件
									bpv.performEvent(itemId, 8, pAni.getId(), 0);
								}
								@Override public void onAnimationRepeat(Animation animation) {}
								@Override public void onAnimationEnd(Animation animation) {
									// dealEnd is read as bit flags: 0x01 hides the view and 0x02
									// makes it visible; with value 3 both run in that order, so
									// the view ends visible.
									if((pAni.getDealEnd() & 0x01) == 0x01) view.hide();
									if((pAni.getDealEnd() & 0x02) == 0x02) view.setVisibility(View.VISIBLE);
									// With an end point and the page still active, the view drops
									// its animation and is moved to that point, so it stays where
									// the animation finished.
									if(point != null && !bpv.isLeave) {
										view.clearAnimation();
										bpv.mAniViews.remove(view);
										view.setLayout(point);
									}
									// The listener is detached so a reused Animation does not fire
									// these callbacks again.
									animation.setAnimationListener(null);
									// 9: 动画结束事件
									bpv.performEvent(itemId, 9, pAni.getId(), 0);
								}
							});

							// Mutex type 1 clears the animations of the other mutex-mode items in
							// the same group before this one starts.
							bpv.mutexOperation(view.getBaseItem().getGroup(), view.getBaseItem().getItemId(), 1);
							view.startAnimation(pAni.getAnimation());
							if(view.getVisibility() != View.VISIBLE) {
								view.setVisibility(View.VISIBLE);
							}
						}
						break;
					case DELAY_PLAY_MEDIA: // 延迟播放媒体对像（视频、音频）
						// arg2 = 1 from performEvent maps to itemMediaPlay(true).
						if(view instanceof PlayableItemInterface){
							((PlayableItemInterface)view).itemMediaPlay(msg.arg2==1);
						}
						break;
					// A timeline message fires event type 12 with arg2 as the time point, matched
					// exactly by findEvents.
					case WHAT_TIMELINE_EVENT:
						// 12: 时间轴事件
						bpv.performEvent(itemId, 12, 0, msg.arg2);
						break;
				}
			}
		}
	}

	public ReadingController getmController() {
		return mController;
	}

	public int getPageOrientation(){
		// Without a page this returns ORIENTATION_UNDEFINED; otherwise it returns the page's raw
		// direction value.
		return page == null ? Configuration.ORIENTATION_UNDEFINED : page.getScrDirection();
	}

	public int getMenuState(int itemId) {
		return fcViewButtonStates != null ? fcViewButtonStates.get(itemId, -1) : -1;
	}

	public void setMenuState(int itemId, int state) {
		if (fcViewButtonStates != null) {
			fcViewButtonStates.put(itemId, state);
		}
	}

	public void updateMenuGroup(final int state, final int itemId, final int groupId) {
		// Only state 2 acts: every other button with the same groupId is reset to state 0; e.g.
		// updateMenuGroup(2, 5, 1) resets button 6 in group 1 but leaves button 5.
		if (state == 2 && viewList.size() > 0) {
			for (BaseItemView view : viewList) {
				BaseItem item = view.getmBaseItem();
				if (item.getType() == 7 && item.getItemId() != itemId
						&& ((ButtonItem)item).getGroupId() == groupId) {
					((ButtonItemView)view).setState(0, false);
				}
			}
		}
	}

	/**  缓存页面的view  */
	public Bitmap getViewAsBitmap(boolean needCut, float x, float y, float w, float h){
		// Focus and pressed state are cleared so the capture shows no highlight.
		clearFocus();
		setPressed(false);

		// The original cache flag and background color are saved here and restored after the copy.
		boolean willNotCache = willNotCacheDrawing();
		setWillNotCacheDrawing(false);
		int color = getDrawingCacheBackgroundColor();
		setDrawingCacheBackgroundColor(0);
		// A cache built with a nonzero background color is discarded so the rebuild uses 0.
		if (color != 0) {
			destroyDrawingCache();
		}
		buildDrawingCache();
		Bitmap cacheBitmap = getDrawingCache();
		Bitmap bitmap = null;
		try {
			if(needCut){

				int bmpWidth = cacheBitmap.getWidth();
				int bmpHeight = cacheBitmap.getHeight();

				// x, y, w and h are fractions of the cache size; for 1000x800 with 0.1, 0, 0.5, 1
				// the crop is 500x800 starting at (100, 0).
				bitmap=Bitmap.createBitmap(cacheBitmap, (int)(bmpWidth*x), (int)(bmpHeight*y),
						(int)(bmpWidth*w), (int)(bmpHeight*h));
			}else{
				bitmap=Bitmap.createBitmap(cacheBitmap);
			}
		}catch(OutOfMemoryError e){
			// On out-of-memory or a null cache, the result is a 1x1 bitmap whose single pixel is
			// -1, opaque white in ARGB.
			int[] pix={-1};
			bitmap=Bitmap.createBitmap(pix, 1, 1, Bitmap.Config.ARGB_4444);
		}catch(NullPointerException e){
			int[] pix={-1};
			bitmap=Bitmap.createBitmap(pix, 1, 1, Bitmap.Config.ARGB_4444);
		}
		// The copy is taken before the cache is destroyed, so the returned bitmap stays usable.
		destroyDrawingCache();
		//还原View属性
		setWillNotCacheDrawing(willNotCache);
		setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	public List<BaseItemView> getViewList() {
		return viewList;
	}

	public boolean isContainingVideo() {
		return containingVideo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// measure(0, 0) passes UNSPECIFIED specs, so each child measures to its own desired size.
		for(int index=0;index<getChildCount();index++){
			View child = getChildAt(index);
			// 子视图按自身尺寸测量
			child.measure(0,0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void mutexOperation(int groupId, int itemId, int type) {
		for (BaseItemView view : viewList) {
			BaseItem item = view.getBaseItem();
			// Only mutex-mode items in the given group other than itemId are affected: type 0
			// hides them, 1 clears their animation, 2 stops playable media.
			if(item.getGroup() == groupId && item.getItemOption().isMutexMode() && item.getItemId() != itemId){
				if(type == 0) {
					view.hide();
				}else if(type==1){
					view.clearAnimation();
				}else if(type==2&&view instanceof PlayableItemInterface){
					((PlayableItemInterface)view).itemMediaStop(true);
				}
			}
		}
	}

	/** 截取页面视图为缩略图  */
	public void uploadCacheView(final String bitmapPath){
		Bitmap bitmap = null;
		FileOutputStream fos;
		try {
			// The file is opened before the capture, the full view is written as JPEG at quality
			// 100, and the bitmap is recycled in the finally block.
			fos = new FileOutputStream(bitmapPath);
			bitmap = getViewAsBitmap(false, 0f, 0f, 1f, 1f);	//截取全图
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			ManagerInterface.threadPool.execute(new Runnable() {

				@Override
				public void run() {
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Recycling happens even when writing fails, as long as a bitmap was captured.
			if(bitmap!=null && !bitmap.isRecycled()) bitmap.recycle();
		}
	}
}
