/*
 * Runs a spot-the-difference game page on top of the base page view. refresh scales the difference
 * bounds from the page's PointDiffItem and then builds the layout, replacing the source and
 * difference item views with touchable DiffImageViews at the same child positions and adding a
 * column of found-markers, a centred success animation, a title and back and refresh buttons.
 * afterEnter copies the difference rectangles into mCopyRectFs, the set still to find; a touch
 * inside one draws an oval on both images, marks a marker and removes that rectangle, so each
 * difference counts once. When every difference is found the page is marked in the ReadingView,
 * the animation plays and DelayHandler moves to the next page three seconds later, unless
 * beforeLeave cancels it and resets the game.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallenix.xbook.item.ImageItem;
import cn.tallenix.xbook.item.PointDiffItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.GameDiffPage;
import cn.tallenix.xbook.util.Bound;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.BaseItemView;
import com.dorvetra.ui.overclass.DiffImageView;
import com.dorvetra.ui.readingview.ReadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class GameDiffPageView extends BasePageView implements View.OnTouchListener , View.OnClickListener
{
	/**
	 * Number of marker slots, built once in the constructor; pages with fewer differences hide the
	 * unused slots.
	 */
	public final static int DIFF_MAX_NUMS = 7;
	private LinearLayout mDegreeView = null;
	private ImageView[] mDegreeImgs;
	private DiffImageView mSrcImg;
	private DiffImageView mDiffImg;
	/**
	 * Screen size captured at construction, used to centre the markers, title and success image
	 * and to place the refresh button.
	 */
	private int mScreenHeight = DisplayHelper.displayHeight;
	private int mScreenWidth =  DisplayHelper.displayWidth;
	private Bound mSrcBound;
	private Bound mDiffBound;
	/**
	 * Child indexes of the replaced item views, or -1 when the view was not a child.
	 */
	private int mSrcZIndex;
	private int mDiffZIndex;
	private int mSrcBitmapId;
	private int mDiffBitmapId;
	//成功后的影片
	private ImageView mGameSuccessImg;
	private AnimationDrawable mGameSuccessAni;
	
	/**
	 * Differences found in the current round; reset to 0 in beforeLeave.
	 */
	private int mFindNum;
	private int mDiffNum;
	private Bound[] mDiffBounds = null;
	private ArrayList<RectF> mDiffRectFs = null; // 多个差异区域
	/**
	 * Working copy of mDiffRectFs made in afterEnter; found rectangles are removed from it, never
	 * from mDiffRectFs.
	 */
	private ArrayList<RectF> mCopyRectFs = null;
	private TextView mTitle;
	private ImageView mBackFrontCover;
	private ImageView mRefresh;
	
	public GameDiffPageView(Activity act, ManagerInterface m,ReadingController controller) 
	{
		super(act, m,controller);
		mDiffRectFs = new ArrayList<RectF>();
		mCopyRectFs = new ArrayList<RectF>();
		mSrcImg = new DiffImageView(context);
		mSrcImg.setScaleType(ImageView.ScaleType.FIT_XY);
		mSrcImg.setOnTouchListener(this);
		mDiffImg = new DiffImageView(context);
		mDiffImg.setScaleType(ImageView.ScaleType.FIT_XY);
		mDiffImg.setOnTouchListener(this);
		mDegreeImgs = new ImageView[DIFF_MAX_NUMS];
		initDegree();
	}

	@Override
	public void refresh(BasePage page) 
	{
		super.refresh(page);
		
		GameDiffPage _findDiffPage = (GameDiffPage) page;
		
		PointDiffItem _pointDiffItem = (PointDiffItem) getItemById(_findDiffPage.getDiffPointsItemId());
		int _diffBoundSum = _pointDiffItem.getPointDiffSum();
		Bound[] _diffBounds = _pointDiffItem.getPointBounds();
		// mDiffBounds must be filled before createSpecialLayout, because initData turns it into
		// mDiffRectFs and mDiffNum.
		mDiffBounds = new Bound[_diffBoundSum];
		
		for (int i = 0; i < _diffBoundSum; i++)
		{
			// Scaled bounds come from displayHelper; otherwise the item's own Bound objects are
			// stored as they are.
			if (displayHelper.isNeedScale())
				mDiffBounds[i] = displayHelper.getBound(_diffBounds[i]);
			else
				mDiffBounds[i] = _diffBounds[i];	
		}
		
		createSpecialLayout();
	}
	
	@Override
	public void afterEnter() 
	{
		super.afterEnter();
		mCopyRectFs.clear();
		// Only references are copied, so removing found rectangles from mCopyRectFs leaves
		// mDiffRectFs whole and the next entry starts with every difference again.
		for (RectF rect : mDiffRectFs)
			mCopyRectFs.add(rect);
	}

	@Override
	public void beforeLeave() 
	{
		super.beforeLeave();
		// Cancels a pending move to the next page if the player leaves before the three-second
		// delay ends.
		delayHandler.removeCallbacksAndMessages(null);
		
		//重置数据
		mFindNum = 0;
		//重置
		mGameSuccessImg.setVisibility(INVISIBLE);
		if(mGameSuccessAni.isRunning())
			mGameSuccessAni.stop();
		
		// Only the first mDiffNum markers were shown, so only those are reset.
		for(int i = 0;i < mDiffNum;i++)
			mDegreeImgs[i].setImageResource(R.drawable.diffgame_img_result_notfound);
		
		mSrcImg.clear();
		mDiffImg.clear();
	}
	
	
	
	private void initDegree() 
	{
		LinearLayout.LayoutParams _degreeImgsLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams _degreeViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDegreeView = new LinearLayout(context);
		mDegreeView.setOrientation(LinearLayout.VERTICAL);
		mDegreeView.setLayoutParams(_degreeViewLP);
		
		for(int i = 0;i < DIFF_MAX_NUMS;i++)
		{	
			mDegreeImgs[i] = new ImageView(context);
			mDegreeImgs[i].setLayoutParams(_degreeImgsLP);
			mDegreeView.addView(mDegreeImgs[i]);
		}
		
		layoutmDegreeView();
	}
	
	private void layoutmDegreeView()
	{
		mDegreeView.measure(100,100);
		// Centres the column vertically on the left edge: with a screen height of 800 and a
		// measured height of 300 it spans 250 to 550.
		mDegreeView.layout(0, (mScreenHeight - mDegreeView.getMeasuredHeight())/2, mDegreeView.getMeasuredWidth(),(mScreenHeight + mDegreeView.getMeasuredHeight())/2);
	}
	
	private int getZIndex(View view)
	{
		// Returns the child's index, or -1 when the view is not a child of this page.
		int _zIndex = -1;
		for(int i = 0,_childCount = getChildCount();i < _childCount;i++)
		{
			if(getChildAt(i) == view)
			{
				_zIndex = i;
				break;
			}
		}
		return _zIndex;
	}
	
	private void createSpecialLayout() 
	{
		initData();
		BaseItemView _srcItemView = (BaseItemView) findViewById(((GameDiffPage) page).getSrcItemId());
		BaseItemView _diffItemView = (BaseItemView) findViewById(((GameDiffPage) page).getDiffItemId());
		mSrcZIndex = getZIndex(_srcItemView);
		mDiffZIndex = getZIndex(_diffItemView);
		
		mSrcImg.setImageBitmap(reader.getBitmapMedia(mSrcBitmapId));
		mDiffImg.setImageBitmap(reader.getBitmapMedia(mDiffBitmapId));
		mSrcImg.layout(mSrcBound.x, mSrcBound.y,
				mSrcBound.x + mSrcBound.w,
				mSrcBound.y + mSrcBound.h);
		mDiffImg.layout(mDiffBound.x, mDiffBound.y,
				mDiffBound.x + mDiffBound.w,
				mDiffBound.y + mDiffBound.h);

		// Removing first and then inserting at the saved index puts the replacement at the old
		// view's stacking position, keeping what was drawn above and below it.
		removeView(_srcItemView);
		if (mSrcZIndex != -1)
			addView(mSrcImg, mSrcZIndex);
		else
			addView(mSrcImg);
		
		removeView(_diffItemView);
		if (mDiffZIndex != -1)
			addView(mDiffImg, mDiffZIndex);
		else
			addView(mDiffImg);
		
		// The replaced item views are also dropped from viewList so the base class no longer
		// tracks them.
		viewList.remove(_srcItemView);
		viewList.remove(_diffItemView);
		
		for(int i = 0;i < DIFF_MAX_NUMS;i++)
		{
			if(i < mDiffNum)
			{
				mDegreeImgs[i].setImageResource(R.drawable.diffgame_img_result_notfound);
				mDegreeImgs[i].setVisibility(View.VISIBLE);
			}
			else
				mDegreeImgs[i].setVisibility(View.INVISIBLE);
		}
		
		layoutmDegreeView();
		
		addView(mDegreeView);
		
		// The success image is built once; its drawable is cast to AnimationDrawable, so the
		// game_success resource must be an animation.
		if(mGameSuccessImg == null)
		{
			mGameSuccessImg = new ImageView(context);
			mGameSuccessImg.setVisibility(View.INVISIBLE);
			mGameSuccessImg.setImageResource(R.drawable.game_success);
			mGameSuccessImg.measure(0, 0);
			mGameSuccessImg.layout((mScreenWidth-mGameSuccessImg.getMeasuredWidth())/2, (mScreenHeight-mGameSuccessImg.getMeasuredHeight())/2,
					(mScreenWidth+mGameSuccessImg.getMeasuredWidth())/2, (mScreenHeight+mGameSuccessImg.getMeasuredHeight())/2);
			mGameSuccessAni = (AnimationDrawable) mGameSuccessImg.getDrawable();
		}
		addView(mGameSuccessImg);
		
		if (null == mTitle){
			mTitle = new TextView(context);
			mTitle.setTextSize(14);
			mTitle.setGravity(Gravity.CENTER);
			mTitle.setBackgroundResource(R.drawable.pingame_title_bg);
		}
		addView(mTitle);
		mTitle.setText(((GameDiffPage) page).getName());
		mTitle.measure(10, 20);
		// Centred horizontally at the top: with a screen width of 1080 and a measured width of 200
		// the title spans 440 to 640.
		mTitle.layout((mScreenWidth-mTitle.getMeasuredWidth())/2, 0, 
				(mScreenWidth-(mScreenWidth-mTitle.getMeasuredWidth())/2), mTitle.getMeasuredHeight());
		
		if (null == mBackFrontCover){
			mBackFrontCover = new ImageView(context);
			mBackFrontCover.setBackgroundResource(R.drawable.game_back_selector);
			mBackFrontCover.setOnClickListener(this);
			// The back button sits at 10 to 66 in the top left corner and the refresh button
			// mirrors it at the top right.
			mBackFrontCover.layout(10, 10, 66, 66);
		}
		addView(mBackFrontCover);
		
		if (null == mRefresh){
			mRefresh = new ImageView(context);
			mRefresh.setBackgroundResource(R.drawable.game_refresh_selector);
			mRefresh.setOnClickListener(this);
			mRefresh.layout((mScreenWidth-66), 10, (mScreenWidth-10), 66);
		}
		addView(mRefresh);
		
		// Copy types 6 and 8 get the game button artwork, any other type the previous/next
		// artwork; onClick uses the same test to choose what back does.
		if (reader.getBook().getCopyInfo().getType() == 6
				|| reader.getBook().getCopyInfo().getType() == 8){
			mBackFrontCover.setBackgroundResource(R.drawable.game_back_selector);
			mRefresh.setBackgroundResource(R.drawable.game_refresh_selector);
		}else{
			mBackFrontCover.setBackgroundResource(R.drawable.btn_pre_pressed);
			mRefresh.setBackgroundResource(R.drawable.btn_next_pressed);
		}
	}

	private void initData() 
	{
		ImageItem _srcImageItem = (ImageItem)getItemById(((GameDiffPage)page).getSrcItemId());
		ImageItem _diffImageItem = (ImageItem)getItemById(((GameDiffPage)page).getDiffItemId());
		
		mSrcBitmapId = _srcImageItem.getImageIndex();
		mDiffBitmapId = _diffImageItem.getImageIndex();
		
		if (displayHelper.isNeedScale()){
			mSrcBound = displayHelper.getBound(_srcImageItem.getItemLayout().getBound());
			mDiffBound = displayHelper.getBound(_diffImageItem.getItemLayout().getBound());
		}else{
			mSrcBound = _srcImageItem.getItemLayout().getBound();
			mDiffBound = _diffImageItem.getItemLayout().getBound();
		}
		
		// mDiffRectFs is cleared first, so each refresh rebuilds the areas without duplicates.
		mDiffRectFs.clear();
		if (null != mDiffBounds)
		{
			mDiffNum = mDiffBounds.length;
			// Each Bound becomes a RectF from x to x+w and y to y+h; for example x 10, y 20, w 30,
			// h 40 gives (10, 20, 40, 60).
			for (int i = 0;i < mDiffNum;i++)
				mDiffRectFs.add(new RectF(mDiffBounds[i].x,mDiffBounds[i].y,
						mDiffBounds[i].x + mDiffBounds[i].w,mDiffBounds[i].y + mDiffBounds[i].h));
		}
	}

	/**
	 * Returns the first not-yet-found rectangle containing the point, or null when the point hits
	 * none or all have been found.
	 */
	public RectF getRectF(float x,float y)
	{
		RectF _rectF = null;
		
		for(RectF rectF : mCopyRectFs)
		{
			if(rectF.contains(x, y))
			{
				_rectF = rectF;
				break;
			}
		}
		return _rectF;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{	
		// Only a press is judged; it is consumed whether it hits or misses, while other actions
		// fall through with false.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			float x = event.getX();
			float y = event.getY();
			// getX and getY are local to the touched image, so one rectangle matches the same spot
			// on either image.
			RectF _rectF = getRectF(x, y);
			
			if(_rectF != null)
			{
				// found a difference
				audioPlayManager.playEffectSound(2);
				
				mSrcImg.drawMyOval(_rectF);
				mDiffImg.drawMyOval(_rectF);
				updateDegreeView();
				// Removing the rectangle stops a second tap on the same difference from counting
				// again.
				mCopyRectFs.remove(_rectF);
			}
			else
			{
				// missed
				audioPlayManager.playEffectSound(1);
			}
			return true;
		}
		return false;
	}

	private void updateDegreeView()
	{
		// Markers fill from the last slot upward: with five differences the first find marks index
		// 4 and the fifth marks index 0.
		mDegreeImgs[mDiffNum - mFindNum - 1].setImageResource(R.drawable.diffgame_img_result_founded);
		mFindNum++;
		
		if(mFindNum == mDiffNum)
		{
			BasePage[] pages = reader.getBook().getPages();
			// Finds this page's index in the book and passes it to the ReadingView's
			// setGameSelectedMark.
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] == page){
					((ReadingView)mController).setGameSelectedMark(i);
				}
			}
			// game finished
			audioPlayManager.playEffectSound(7);
			showSuccessAnim();
		}
	}
	
	private void showSuccessAnim()
	{
		mGameSuccessImg.setVisibility(View.VISIBLE);
		mGameSuccessAni.start();
		// An empty message is enough, since DelayHandler advances on any message; beforeLeave
		// removes it if the page is left first.
		delayHandler.sendMessageDelayed(new Message(), 3000);
	}
	
	Handler delayHandler = new DelayHandler(this);
	
	static class DelayHandler extends Handler{
		/**
		 * Weak reference so a pending three-second advance does not keep the page alive; if the
		 * page has been collected nothing happens.
		 */
		private WeakReference<BasePageView> ref;
		
		DelayHandler(BasePageView gdpView){
			ref = new WeakReference<BasePageView>(gdpView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BasePageView gdpView = ref.get();
			if(gdpView != null){
				gdpView.mController.next();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// For copy types 6 and 8 back ends reading and returns through the current activity
		// instances, each only if it exists; otherwise it goes to the previous page.
		if (v == mBackFrontCover){
			if (reader.getBook().getCopyInfo().getType() == 6
					|| reader.getBook().getCopyInfo().getType() == 8){
				if (ReadingAct.getInstance() != null){
					ReadingAct.getInstance().readCompleted(0);
				}
				if (BCViewAct.getInstance() != null){
					BCViewAct.getInstance().toFCViewAct();
				}
			}else{
				mController.prev();
			}
		}else if (v == mRefresh){
			// The refresh button advances to the next page, the same step the game takes after
			// success.
			mController.next();
		}
	}

	@Override
	public boolean actOnTouch() {
		return true;
	}
}
