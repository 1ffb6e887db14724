/*
 * Runs a jigsaw game on a book page: the page's puzzle image item is overlaid with a grid, a level
 * row and a play button, and a tap on play cuts the image bitmap into pieces and shuffles them
 * into a gallery below. Pieces dragged out of the gallery float with the finger through onDragOut,
 * event_move and event_up, and a release inside a piece's home rectangle locks it in place and
 * counts toward finishOneStep. When every piece is placed, the view goes back to its start state
 * and marks the page as done through the controller. refresh must run first, since it builds every
 * view and sets the bitmap and bounds the game uses.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallenix.xbook.item.ImageItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.GamePinPage;
import cn.tallenix.xbook.util.Bound;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.BaseItemView;
import com.dorvetra.ui.item.ImageItemView;
import com.dorvetra.ui.overclass.DragOutListener;
import com.dorvetra.ui.overclass.ImageLocation;
import com.dorvetra.ui.overclass.PinGallery;
import com.dorvetra.ui.overclass.PinItemImageView;
import com.dorvetra.ui.readingview.ReadingView;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class GamePinPageView extends BasePageView implements View.OnClickListener, View.OnTouchListener, DragOutListener {
	
	/**
	 * Id given to the play button so onTouch can tell it apart from the other views.
	 */
	public static final int ID_PLAYVIEW = 1;// 开始游戏按钮id
	
	/**
	 * Found by the page's pin image index in createSpecialLayout, and the bitmap that gets cut
	 * into pieces is read from its item.
	 */
	private View mView; //点击提示按钮时用到的原始图片
	private LinearLayout mFrontLayout;
	private ImageView mLineImageView; //图片分割线
	private Bitmap mBitmap; // 分割图片所用的Bitmap
	private ImageView mBackFrontCover; //点击返回上一页按钮
	private ImageView mRefresh; //点击刷新游戏按钮
	private ImageView mImgPrimpt; //点击提示按钮
	private TextView mTitle; // 拼图名称
	private TextView mRulesTextViews[]; // 游戏级别按钮
	
	/**
	 * One {a, b} pair per level from the page: a goes to mCol, the number of bands down, and b to
	 * mRow, the number of strips across, so {3, 2} gives 3 bands by 2 strips, 6 pieces.
	 */
	private int mSplitRules[][];
	
	/**
	 * mRow divides the width and mCol the height; itemImages is indexed [across][down].
	 */
	private int mRow = 2;
	private int mCol = 2;
	
	private Bound mBound;//存储原始图片的坐标和宽高
	private PinGallery gallery;
	private PinItemImageView mSelectedImage = null;// 当前选中的游戏图片
	private PinItemImageView[][] itemImages;//存储原始切割出来的图片
	private ArrayList<PinItemImageView> imgs = new ArrayList<PinItemImageView>();//原始图片列表
	ArrayList<PinItemImageView> random_imgs = new ArrayList<PinItemImageView>();//随机图片列表
	
	/**
	 * Counts pieces placed in the current round and goes back to zero when the round ends or
	 * clearOldDatas runs.
	 */
	public int finishNum = 0; // 完成的拼图块
	/**
	 * Holds the shuffled index order that randomGenerated fills and getRandomImgs reads.
	 */
	private Vector<Integer> vector = new Vector<Integer>();//随机数容器
	
	private int mScreenHeight = DisplayHelper.displayHeight;
	private int mScreenWidth = DisplayHelper.displayWidth;
	
	/**
	 * 画廊中随机排列的拼图块
	 */
	public BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return random_imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return random_imgs.get(position);
		}
		@Override
		public int getCount() {
			return random_imgs.size();
		}
	};
	
	/**
	 * 设置透明动画效果
	 */
	private AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
	{
		alphaAnimation.setDuration(3000);//设置动画持续时间
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				 
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				 
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	public GamePinPageView(Activity act, ManagerInterface manager, ReadingController controller) {
		super(act, manager, controller);
	}
	
	public void refresh(BasePage page) {
		super.refresh(page);
		// Builds the game views again on every refresh, from the page just passed to
		// super.refresh.
		createSpecialLayout();
	}
	
	public void beforeLeave() {
		super.beforeLeave();
		// Takes any floating piece copies off the screen so none outlive the page.
		removeAllMirrorView();
	}
	
	private void createSpecialLayout() {
		// pinImageIndex is the id of the page item that holds the puzzle image. That item view is
		// kept as mView and dimmed to alpha 180 until play is tapped. Its bound, scaled by
		// displayHelper when the display needs it, becomes mBound, the area that every overlay is
		// laid out over.
		int pinImageIndex = ((GamePinPage)page).getPinImageIndex();
		
		// 查找到游戏所需显示的原始图片
		mView = findViewById(((GamePinPage)page).getPinImageIndex());
		
		// 查找到游戏的Bitmap图片
		mBitmap = reader.getBitmapMedia(((ImageItem)((BaseItemView)mView).getmBaseItem()).getImageIndex());
		
		// 游戏图片Item设为半透明
		((ImageItemView)findViewById(pinImageIndex)).setAlpha(180);
		
		// 获取到原始图片的Bound信息
		if (displayHelper.isNeedScale())
			mBound = displayHelper.getBound(getItemById(pinImageIndex).getItemLayout().getBound());
		else 
			mBound = getItemById(pinImageIndex).getItemLayout().getBound();
		
		// 创建分割图片的image
		mLineImageView = new ImageView(context);
		// The grid overlay sits exactly on the image bound, so the lines from drawLinesImage cover
		// the picture.
		mLineImageView.layout(mBound.x, mBound.y, mBound.x + mBound.w, mBound.y + mBound.h);
		addView(mLineImageView);
		
		// 创建缩略图画廊
		gallery = new PinGallery(context);
		// The gallery runs below the image, and this view listens for pieces dragged out of it.
		gallery.setSpacing(20);
		// 设置画廊的位置和宽高
		layoutGallery();
		
		addView(gallery);
		gallery.setDragOutListener(this);
		
		// 创建前片控制器
		mFrontLayout = new LinearLayout(context);
		mFrontLayout.setOrientation(LinearLayout.VERTICAL);
		mFrontLayout.setGravity(Gravity.CENTER);
		mFrontLayout.layout(mBound.x, mBound.y, mBound.x + mBound.w, mBound.y + mBound.h);
		addView(mFrontLayout);
		
		// 创建播放按钮控件
		LinearLayout.LayoutParams _play_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView _playView = new ImageView(context);
		_playView.setId(ID_PLAYVIEW);
		_playView.setImageResource(R.drawable.fc_control_audio_play);
		_playView.setOnTouchListener(this);
		_playView.setLayoutParams(_play_lp);
		mFrontLayout.addView(_playView);
		
		// 游戏难度级别
		LinearLayout _rulesLayout = new LinearLayout(context);
		_rulesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Each level becomes a button labelled a x b and tagged with its index, which the click
		// listener uses to look the level up.
		mSplitRules = ((GamePinPage) page).getRules();
		mRulesTextViews = new TextView[mSplitRules.length];
		
		LinearLayout.LayoutParams rulesTextView_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rulesTextView_lp.rightMargin = 10;
		
		RulesTextViewOnClickListener levelTextViewOnClickListener = new RulesTextViewOnClickListener();
		if (mSplitRules != null && mSplitRules.length > 0) {
			for (int i = 0; i < mSplitRules.length; i++) {
				mRulesTextViews[i] = new TextView(context);
				mRulesTextViews[i].setBackgroundResource(R.drawable.pingame_tv_level_selector);
				mRulesTextViews[i].setTextSize(20.0f);
				mRulesTextViews[i].setTextColor(Color.WHITE);
				mRulesTextViews[i].setText(""+mSplitRules[i][0]+"x"+mSplitRules[i][1]);
				mRulesTextViews[i].setTag(i);
				mRulesTextViews[i].setGravity(Gravity.CENTER);
				mRulesTextViews[i].setOnClickListener(levelTextViewOnClickListener);
				
				_rulesLayout.addView(mRulesTextViews[i], rulesTextView_lp);
			}
		}				

		// The first level starts selected, and its grid is drawn at once, so the image shows it
		// before any button is tapped.
		mRulesTextViews[0].setSelected(true);
		initColAndRow(mSplitRules[0][0], mSplitRules[0][1]);
		drawLinesImage();
		
		LinearLayout.LayoutParams rules_lp = new LinearLayout.LayoutParams(mBound.w, LayoutParams.WRAP_CONTENT);
		rules_lp.topMargin = 3;
		_rulesLayout.setLayoutParams(rules_lp);
		mFrontLayout.addView(_rulesLayout);
		// Measured and laid out again after the level row is added, because these views are placed
		// with layout() calls rather than by a parent.
		mFrontLayout.measure(mBound.w, mBound.h);
		mFrontLayout.layout(mBound.x, mBound.y, mBound.x+ mBound.w, mBound.y+mBound.h);
		
		// The title and the three buttons are created once and kept across refreshes; each refresh
		// only adds them again.
		if (mTitle == null) {
			mTitle = new TextView(context);
			mTitle.setTextSize(14.0f);
			mTitle.setGravity(Gravity.CENTER);
			mTitle.setBackgroundResource(R.drawable.pingame_title_bg);
		}
		addView(mTitle);
		mTitle.setText(((GamePinPage) page).getName());
		mTitle.measure(10, 20);
		// Centres the title at the top: with an 800 px screen and a 200 px title, left = (800 -
		// 200) / 2 = 300 and right = 800 - 300 = 500.
		mTitle.layout((mScreenWidth - mTitle.getMeasuredWidth()) / 2, 0, 
				mScreenWidth - (mScreenWidth - mTitle.getMeasuredWidth()) / 2, mTitle.getMeasuredHeight());	

		
		
		// 返回按钮
		if (mBackFrontCover == null) {
			mBackFrontCover = new ImageView(context);
			mBackFrontCover.setOnClickListener(this);
			// Fixed 56 px squares: back sits at the top left, refresh at the top right, and prompt
			// just below refresh, from y 76 to 132.
			mBackFrontCover.layout(10, 10, 66, 66);
		}
		addView(mBackFrontCover);
		// 刷新游戏按钮
		if (mRefresh == null) {
			mRefresh = new ImageView(context);
			mRefresh.setOnClickListener(this);
			mRefresh.layout(mScreenWidth - 66  , 10, mScreenWidth - 10, 66);
		}
		addView(mRefresh);
		// 提示按钮
		if (mImgPrimpt == null) {
			mImgPrimpt = new ImageView(context);
			mImgPrimpt.setImageResource(R.drawable.pingame_img_prompt_selector);
			mImgPrimpt.setOnClickListener(this);
			mImgPrimpt.layout(mScreenWidth - 66, 76, mScreenWidth - 10, 132);
		}
		
		// Prompt stays disabled and selected until play is tapped, and again after the puzzle is
		// finished.
		mImgPrimpt.setEnabled(false);
		mImgPrimpt.setSelected(true);
		
		addView(mImgPrimpt);  
		// 按书籍类型选择按钮样式
		if(reader.getBook().getCopyInfo().getType() != 6 && reader.getBook().getCopyInfo().getType() != 8){
			mBackFrontCover.setBackgroundResource(R.drawable.btn_pre_pressed);
			mRefresh.setBackgroundResource(R.drawable.btn_next_pressed);
		}else{
			mBackFrontCover.setBackgroundResource(R.drawable.game_back_selector);
			mRefresh.setBackgroundResource(R.drawable.game_refresh_selector);
		}
		
	}
	
	/**
	 * 在游戏背影上绘制分割线
	 */
	public void drawLinesImage() {
		// Each grid line is drawn twice, first in the up colour and then 2 px further on in the
		// down colour, on a transparent bitmap the size of the image bitmap.
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true); 
		mPaint.setDither(true);
		mPaint.setStrokeWidth(2);
		mPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));	//使画笔质感变得更加强烈 
		
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(tempBitmap);
		
		// Draws mCol + 1 horizontal lines at multiples of height / mCol: with height 400 and mCol
		// 3 they fall at y 0, 133, 266 and 399.
		for (int i = 0; i <= mCol; i++ ) {
			mPaint.setColor(getResources().getColor(R.color.game_line_up));
			canvas.drawLine(0, height / mCol * i, width, height / mCol * i, mPaint);
			
			mPaint.setColor(getResources().getColor(R.color.geme_line_down));
			canvas.drawLine(0, height / mCol * i + 2, width, height / mCol * i + 2, mPaint);
		}
		
		// Draws mRow + 1 vertical lines at multiples of width / mRow.
		for (int i = 0; i <= mRow; i++) {
			mPaint.setColor(getResources().getColor(R.color.game_line_up));
			canvas.drawLine(width / mRow * i, 0, width / mRow * i, height, mPaint);
			mPaint.setColor(getResources().getColor(R.color.geme_line_down));
			canvas.drawLine(width / mRow * i + 2, 0, width / mRow * i + 2, height, mPaint); 
		} 
		
		mLineImageView.setImageBitmap(tempBitmap);
		mLineImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * c sets mCol and r sets mRow; the method only stores them, so callers redraw the grid
	 * themselves.
	 */
	void initColAndRow(int c, int r) {
		mCol = c;
		mRow = r;
	}
	
	/**
	 * 通过Bitmap 切割一保存所有切割出来的ItemView
	 */
	private void initItemsImageView(){		
		// Old pieces and counters are dropped first, so a new round starts from an empty gallery.
		clearOldDatas();
		itemImages = new PinItemImageView[mRow][mCol];
		cutBitmap();		
	}
	
	/**
	 * 分割图片
	 */
	private void cutBitmap(){
		// Piece size uses integer division: with a 600x400 bitmap, mRow 2 and mCol 3, each piece
		// is 300x133 and the bottom pixel row is left out.
		int bw = mBitmap.getWidth() / mRow;
		int bh = mBitmap.getHeight() / mCol;
		int top = mBound.y;
		
		for (int y = 0; y < mCol; y++) {
			for (int x = 0; x < mRow; x++) {
				// 生成被分割的图片对象
				Bitmap c = Bitmap.createBitmap(mBitmap, bw * x, bh * y, bw, bh);
				// A piece's home location is its bitmap offset added to mBound's top-left corner,
				// so piece [1][2] above lands at (mBound.x + 300, mBound.y + 266).
				itemImages[x][y] = new PinItemImageView(context, c, bw, bh);
				itemImages[x][y].setScaleType(ImageView.ScaleType.FIT_CENTER);
				itemImages[x][y].setAdjustViewBounds(true);
				// Caps the piece height to the room below the image, where the gallery starts 5 px
				// under mBound.
				itemImages[x][y].setMaxHeight(mScreenHeight - mBound.y - mBound.h - 9);
				itemImages[x][y].setImageBitmap(c);
				int left = bw * x + mBound.x;
				int top2 = top + bh * y;
				itemImages[x][y].setImageInitLocation(new ImageLocation(left, top2));
				itemImages[x][y].setTouchedListener(gallery);
				imgs.add(itemImages[x][y]);
			}
		}
		// Shuffles and then shows the pieces, with the selection starting near the middle, for
		// example index 1 of 4 pieces.
		getRandomImgs(imgs);
		gallery.setAdapter(adapter);
		gallery.setSelection(random_imgs.size() / 2 - 1);
		layoutGallery();
	}
	
	/**
	 * 重新设置画廊的宽高
	 */
	private void layoutGallery() {
		// The gallery spans the image width, from 5 px under the image to the bottom of the
		// screen, and is laid out again after each change to the pieces.
		gallery.measure(mScreenWidth, mScreenHeight);
		gallery.layout(mBound.x, mBound.y + mBound.h + 5, mBound.x + mBound.w, mScreenHeight);
	}
	
	/**
	 * 获取一组游戏随机图片
	 */
	public void getRandomImgs(ArrayList<PinItemImageView> pinImgs){
		// Fills random_imgs with pinImgs in shuffled order, using the permutation that
		// randomGenerated leaves in vector.
		if (!random_imgs.isEmpty())
			random_imgs.clear();
		int length = pinImgs.size();
		
		randomGenerated(length);
		for (int i = 0; i < length; i++) 
			random_imgs.add(pinImgs.get(vector.get(i)));
	}
	
	/**
	 * 生成随机数
	 * 保存在vector中
	 * @param length
	 */
	private void randomGenerated(int length){
		if (!vector.isEmpty())
			vector.clear();
		int ranNum;
		// Draws again until an unused index comes up, so vector ends as a permutation of
		// 0..length-1, such as [2, 0, 3, 1] for 4; length 0 leaves it empty.
		for (int i = 0; i < length; i++) {
			ranNum = (int) (Math.random() * length);
			while(vector.contains(ranNum)) 
				ranNum = (int) (Math.random() * length);
			
			vector.add(ranNum);
		}
	}
	
	/**
	 * 清空原有数据
	 */
	private void clearOldDatas() {
		// Leaves itemImages and the floating copies alone; removeAllMirrorView handles those.
		finishNum = 0;
		imgs.clear();
		random_imgs.clear();
		adapter.notifyDataSetChanged();
		layoutGallery();
	}
	
	/**
	 * 需要切换界面时，移除所有还原图片镜像
	 */
	private void removeAllMirrorView() {
		// The loop bounds match the array because the level buttons live in mFrontLayout, which is
		// hidden from the play tap until the round ends. Setting the array to null makes a second
		// call do nothing.
		if (itemImages != null) {

			for (int i = 0; i < mCol; i++) {
				for (int j = 0; j < mRow; j++) {
					if (itemImages[j][i] != null)
						itemImages[j][i].removeFloatingImage();
				}
			}
			itemImages = null;
		}
	}
	
	public PinItemImageView getmSelectedImage() {
		return mSelectedImage;
	}
	private class RulesTextViewOnClickListener implements OnClickListener{		
		@Override
		public void onClick(View v) {
			audioPlayManager.playEffectSound(0);
		
			for (TextView tv : mRulesTextViews) {
				// setTag boxes small indices through Integer.valueOf, which returns cached
				// objects, so == finds the tapped button.
				if (tv.getTag() == v.getTag()) {
					v.setSelected(true);
					int difficulty = (Integer)v.getTag();
					// Switching level only redraws the grid; the pieces are cut later, when play
					// is tapped.
					initColAndRow(mSplitRules[difficulty][0], mSplitRules[difficulty][1]);
					drawLinesImage();
				} else
					tv.setSelected(false);
			}
			// 重新布局前片控制器
			mFrontLayout.measure(mBound.w, mBound.h);
			mFrontLayout.layout(mBound.x, mBound.y, mBound.x + mBound.w, mBound.y + mBound.h);
		}
		
	}

	@Override
	public void onClick(View v) {
		// On most books, back goes to the previous page. For copy type 6 or 8, it calls
		// readCompleted(0) and toFCViewAct, each only when that activity's instance exists.
		// Refresh moves on through the controller's next().
		if (v == mImgPrimpt) {
			Primpt();
		} else if (v == mBackFrontCover) {
			if(reader.getBook().getCopyInfo().getType() != 6 && reader.getBook().getCopyInfo().getType() != 8){
				mController.prev();
			}else{
				if(ReadingAct.getInstance() != null)
					ReadingAct.getInstance().readCompleted(0);
				if(BCViewAct.getInstance() != null)
					BCViewAct.getInstance().toFCViewAct();
				
			}
		} else if (v == mRefresh) {
			mController.next();
		}
		
	}
	
	/**
	 * 提示动画效果
	 */
	private void Primpt(){
		// Shows the original image and starts the fade, and the animation listener hides it after
		// 3 seconds.
		mView.setVisibility(View.VISIBLE);
		mView.startAnimation(alphaAnimation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
			// 开始游戏按钮处理
			if(v.getId() == ID_PLAYVIEW) {
				// Down and other actions dim the play button to alpha 100. Up restores alpha 255
				// and starts a round: it enables the prompt, hides the front controls, restores
				// the original image to full alpha but hides it, and cuts pieces for the chosen
				// level.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DisplayHelper.setImageAlpha((ImageView)v, 100);
					break;
					
				case MotionEvent.ACTION_UP:
					DisplayHelper.setImageAlpha((ImageView)v, 255);
					audioPlayManager.playEffectSound(0);
					
					mImgPrimpt.setEnabled(true);
					mImgPrimpt.setSelected(false);
					mFrontLayout.setVisibility(View.GONE);
					
					
					// 恢复原始图片透明度并将其隐藏
					int index = ((GamePinPage)page).getPinImageIndex();
					((ImageItemView)findViewById(index)).setAlpha(255);
					findViewById(index).setVisibility(View.INVISIBLE);
					
					// 初始化拼图块
					initItemsImageView();
					break;
					
				default:
					DisplayHelper.setImageAlpha((ImageView)v, 100);
					break;
				}
				// Returning true keeps the whole gesture on the play button coming here, while
				// other views get false.
				return true;
			}
			return false;
	}

	@Override
	public void onDragOut(Object obj, int startX, int startY, int toX, int toY) {
		// The piece is recorded before the check, so later move and up events on this view act on
		// it. Only a drop with toX above 0 hides the piece in the gallery and shows its floating
		// copy at the drop point.
		mSelectedImage = (PinItemImageView) obj;
		if (toX > 0) {
			mSelectedImage.setVisibility(View.INVISIBLE);
			mSelectedImage.showFloatingImage(toX, toY);
			adapter.notifyDataSetChanged();
			layoutGallery();
		} 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Up and move events go to the dragged piece, and other events are not handled.
		if (event.getAction() == MotionEvent.ACTION_UP)
			return event_up(event);
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
			return event_move(event);
		
		return false;
	}
	
	public boolean event_up(MotionEvent event) {
		if(mSelectedImage == null)
			return false;
		else {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			// 如果手指抬起的位置在初始位置的矩形框中,则拼图成功
			if (mSelectedImage.initRect.contains(x, y)) {
				// On success the piece snaps to its home location, leaves the gallery, counts as
				// one step and plays sound 6. A miss plays sound 5 and puts the piece back in the
				// gallery.
				mSelectedImage.setPinSucess(mSelectedImage.imageLocation.x,mSelectedImage.imageLocation.y);
				// 从缩略图画廊中移除
				removeView();
				// 完成一小步
				finishOneStep();
                audioPlayManager.playEffectSound(6);
			} else {
				audioPlayManager.playEffectSound(5);
				// 拼图不完全 移除mirror 显示缩略图
				mSelectedImage.removeFloatingImage();
				// 显示缩略图画廊中的图片
				mSelectedImage.setVisibility(View.VISIBLE);
				
				adapter.notifyDataSetChanged();
				layoutGallery();
			}
			// Cleared either way, so moves and ups are ignored until the next drag out.
			mSelectedImage = null;
		}
		return true;
	}
	
	public boolean event_move(MotionEvent event) {
		if(mSelectedImage == null)
			return false;
		else 
			mSelectedImage.moveFloatingImage((int) event.getRawX(), (int) event.getRawY());
		
		return true;
	}

	/**
	 * 从缩略图片中移除已经归位的图	
	 */
	public void removeView() {
		// Removes the piece from the shuffled list by reference; imgs and itemImages keep it.
		random_imgs.remove(mSelectedImage);
		adapter.notifyDataSetChanged();
		layoutGallery();
	}

	/**
	 * 完成一个拼图
	 */
	public void finishOneStep() {
		finishNum++ ;
		// The round ends when the count reaches mRow * mCol, for example 6 for a 2x3 level, and
		// everything is reset so play can start another round.
		if(finishNum == mRow * mCol) {
			audioPlayManager.playEffectSound(7);
			finishNum = 0;
			mImgPrimpt.setEnabled(false);
			mImgPrimpt.setSelected(true);
			clearOldDatas();
			removeAllMirrorView();
			mView.setVisibility(View.VISIBLE);
			mFrontLayout.setVisibility(View.VISIBLE);
			
			// 标记游戏完成
			BasePage basePages[] =  reader.getBook().getPages();
			// Finds the page's index in the book by reference and passes it to the controller,
			// cast to ReadingView, as the game's mark.
			for (int i=0;i<basePages.length;i++) {
				if (basePages[i] == page)
					((ReadingView)mController).setGameSelectedMark(i);
			}
		}
	}
	
	@Override
	public boolean actOnTouch() {
		// Returns true, unlike the image and music pages.
		return true;
	}


}
