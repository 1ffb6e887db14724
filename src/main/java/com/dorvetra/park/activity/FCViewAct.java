/*
 * Shows a book's front cover page full screen and starts the reading screens from it. onCreate
 * builds the layout by hand from the cover's ImagePageView plus controls picked by the
 * user-defined-cover flag and the copy-info type, then checks a forced or stored bookmark. Each
 * path into reading calls fcView.beforeLeave and starts ReadingAct or SleepAct for a result.
 * onActivityResult re-enters the cover and resets the reader to the front-cover group at page 0,
 * and a study log times the activity from creation to destruction.
 */
package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.Game;
import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.page.ImagePage;
import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.bean.GameBookMark;
import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.adapter.GameListAdapter;
import com.dorvetra.park.adapter.PageThumbsAdapter;
import com.dorvetra.park.helper.GameHelper;
import com.dorvetra.park.helper.MultIntelStudyLogHelper;
import com.dorvetra.park.ui.BookMarkDialog;
import com.dorvetra.park.view.FCControlView;
import com.dorvetra.park.view.PaintThumbView;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.MainMenuListener;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.ui.page.ImagePageView;

public class FCViewAct extends FullscreenBaseActivity implements
		MainMenuListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, BookMarkDialog.BookMarkListener {
	/**
	 * The page to open at once is the text after the last comma, e.g. "a,12" opens page 12; with
	 * no comma page 0 is used.
	 */
	public static final String EXTRA_FORCE_BOOKMARK = "com.dorvetra.park.FORCE_BOOKMARK";
	/**
	 * Set only once the front page is found and cleared in onDestroy, so getInstance returns null
	 * before that or after an early finish.
	 */
	private static FCViewAct instance = null;
	public static final int REQUESTCODE = 0;
	ImagePageView fcView;
	private BookReader reader;
	AudioPlayManager audioPlayManager;
	private GameListAdapter[] gameListAdapter;
	private Manager manager;
	public static final int PAINT_LIST_ID = 100;
	/**
	 * View ids of the created buttons, matched in onClick and onTouch; the back button's id also
	 * anchors the game list's BELOW rule.
	 */
	public static final int BTN_ID_PLAY = 0;
	public static final int BTN_ID_ABOUT = 1;
	public static final int BTN_ID_BACK = 2;
	private PaintThumbView paintThumbView;

	public static FCViewAct getInstance() {
		return instance;
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String forceBookMark = getIntent().getStringExtra(EXTRA_FORCE_BOOKMARK);

		manager = Manager.getInstance();
		reader = manager.getReader();
		Book book = reader.getBook();
		// The cast needs the front page to be an ImagePage; a null page shows an error toast and
		// finishes without building any view, leaving fcView null.
		ImagePage page = (ImagePage) book.getFrontPage();
		if (page == null) {
			Toast.makeText(this, getString(R.string.orf_unkown_error),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			instance = this;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			audioPlayManager = AudioPlayManager.getInstance();

			RelativeLayout contentLayout = new RelativeLayout(this);
			DisplayHelper.changeScreenOrientation(this,
					page.getScrDirection(), book.getSetup().getScreenOrient());

			RelativeLayout.LayoutParams fcViewLp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// refresh(0) and beforeEnter run before the view is shown, while afterEnter waits
			// until after setContentView.
			fcView = new ImagePageView(this, page, manager, null);
			fcView.setLayoutParams(fcViewLp);
			fcView.refresh(0);
			fcView.beforeEnter();
			contentLayout.addView(fcView);
			
			// For a cover that is not user defined, types 1 and 3 get an FCControlView bar at the
			// bottom. Every other type gets the about button, with 2, 4 and 7 adding a centred
			// touch-driven play button, 5 a click-driven one, 6 a thumbnail strip and 8 the game
			// lists. The type is also reused by the bookmark check.
			int type = book.getCopyInfo().getType();
			if (!book.getSetup().isUserDefinedCover()) {
				ImageView back_shelf = new ImageView(this);
				back_shelf.setId(BTN_ID_BACK);
				back_shelf.setOnClickListener(this);
				back_shelf.setBackgroundResource(R.drawable.fc_img_back_shelf_selector);
				LayoutParams back_params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				back_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				back_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				back_params.setMargins(10, 10, 0, 0);
				contentLayout.addView(back_shelf, back_params);

			
			if (type != 1 && type != 3) {
				ImageView btnAbout = new ImageView(this);
				btnAbout.setId(BTN_ID_ABOUT);
				btnAbout.setOnClickListener(this);
				btnAbout.setBackgroundResource(R.drawable.game_prompt_selector);
				RelativeLayout.LayoutParams aboutViewParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				aboutViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				aboutViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				aboutViewParams.setMargins(0, 0, 10, 10);
				switch (type) {
				case 4: {
					ImageView btnPlay = new ImageView(this);
					btnPlay.setImageResource(R.drawable.fc_control_audio_play);
					btnPlay.setId(BTN_ID_PLAY);
					btnPlay.setOnTouchListener(this);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					contentLayout.addView(btnPlay, layoutParams);
					break;
				}
				case 7: {
					ImageView btn_paly = new ImageView(this);
					btn_paly.setImageResource(R.drawable.fc_control_audio_play);
					btn_paly.setId(BTN_ID_PLAY);
					btn_paly.setOnTouchListener(this);
					LayoutParams paly_params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					paly_params.addRule(RelativeLayout.CENTER_IN_PARENT);
					contentLayout.addView(btn_paly, paly_params);
					break;
				}
				case 2: {
					ImageView btn_show = new ImageView(this);
					btn_show.setImageResource(R.drawable.fc_control_audio_play);
					btn_show.setId(BTN_ID_PLAY);
					btn_show.setOnTouchListener(this);
					LayoutParams show_params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					show_params.addRule(RelativeLayout.CENTER_IN_PARENT);
					contentLayout.addView(btn_show, show_params);
					break;
				}
				case 5: {
					ImageView btn_paly1 = new ImageView(this);
					btn_paly1.setImageResource(R.drawable.fc_control_picture_play_selector);
					btn_paly1.setId(BTN_ID_PLAY);
					btn_paly1.setOnClickListener(this);
					RelativeLayout.LayoutParams paly_params1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					paly_params1.addRule(RelativeLayout.CENTER_IN_PARENT);
					contentLayout.addView(btn_paly1, paly_params1);
					break;
				}
				case 6: {
					// The reader is moved to the main group before the adapter reads
					// book.getPages(), and onCreate moves it back to the front-cover group after
					// setContentView. The about button goes to the top-right because the strip
					// takes the bottom.
					reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_MAIN);
					aboutViewParams.setMargins(0, 10, 10, 0);
					View paint_parent = View.inflate(this,
							R.layout.paint_thumb_list, null);
					HorizontalScrollView paintScrollView = (HorizontalScrollView) paint_parent
							.findViewById(R.id.paint_scrollview_parent);
					paintThumbView=(PaintThumbView) paint_parent
							.findViewById(R.id.paint_linear_parent);
					PageThumbsAdapter flowAdapter = new PageThumbsAdapter(
							this, book.getPages());
					paintThumbView.setAdapter(flowAdapter,paintScrollView);
					RelativeLayout.LayoutParams gallery_params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					gallery_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					gallery_params.setMargins(0, 0, 0, 10);
					contentLayout.addView(paint_parent, gallery_params);
					break;
				}
				case 8: {
					View parent = View.inflate(this, R.layout.game_list, null);
					LinearLayout gameParent = (LinearLayout) parent
							.findViewById(R.id.game_linear_parent);
					RelativeLayout.LayoutParams patent_params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Works because back_shelf already has its id and sits in the same
					// RelativeLayout.
					patent_params.addRule(RelativeLayout.BELOW,
							back_shelf.getId());
					patent_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					patent_params.setMargins(30, 10, 0, 20);
					initGameView(gameParent);
					contentLayout.addView(parent, patent_params);
					break;
				}
				default:
					break;
				}
				contentLayout.addView(btnAbout, aboutViewParams);
			} else {
				FCControlView controlView = new FCControlView(this, reader,
						fcView, audioPlayManager);
				RelativeLayout.LayoutParams control_params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				control_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				contentLayout.addView(controlView, control_params);
			}
			}else {
				// A user-defined cover gets only a back button, sized and placed from dimension
				// resources.
				ImageView back_shelf = new ImageView(this);
				back_shelf.setId(BTN_ID_BACK);
				back_shelf.setOnClickListener(this);
				back_shelf.setBackgroundResource(R.drawable.fc_img_back);
				LayoutParams back_params = new LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.act_fcview_backw),
						getResources().getDimensionPixelSize(R.dimen.act_fcview_backh));
				back_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				back_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				back_params.setMargins(getResources().
						getDimensionPixelSize(R.dimen.act_fcview_backm_left),
						getResources().
						getDimensionPixelSize(R.dimen.act_fcview_backm_top),
						0, 0);
				contentLayout.addView(back_shelf, back_params);
			}
				

			setContentView(contentLayout);

			fcView.afterEnter();
			playBgMusic(true);
			reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER);
			reader.onPageChange(0);
			// A forced bookmark opens reading at once and skips the stored one. Otherwise a stored
			// mark shows the dialog only for types 1, 3 and 5, with this activity passed in as its
			// listener.
			if (forceBookMark != null) {
				int pageId = forceBookMark.lastIndexOf(',');
				if (pageId > -1) {
					pageId = StringUtil.toInt(forceBookMark.substring(pageId + 1), 0);
				} else {
					pageId = 0;
				}
				onBookMarkSelected(pageId);
			} else if (reader.getBookmark() != null && reader.getBookmark().hasMark()) {
				if (type == 1
						|| type == 5
						|| type == 3) {
					BookMarkDialog markDialog = new BookMarkDialog(this,R.style.dialog);
					markDialog.setCanceledOnTouchOutside(true);
					markDialog.show();
				}
			}
			

			startMultIntelStudyLog();
		}
	}

	/**
	 * Builds one ListView per game, using the game's index as its id so onItemClick can find the
	 * adapter and storing the game type as its tag. Height is fixed from the first item measured
	 * with unspecified specs: (item height + divider height) * item count + 44 + 2. E.g. 60 px
	 * items, 1 px dividers and 5 items give 5 * 61 + 46 = 351 px, at a width of 200 px. The
	 * reader's bookmark must be a GameBookMark.
	 */
	private void initGameView(LinearLayout gameParent) {
		Game[] games = reader.getBook().getGames();
		int size = games.length;
		GameBookMark gameBookMark = (GameBookMark) reader.getBookmark();
		gameListAdapter = new GameListAdapter[size];
		for (int i = 0; i < size; i++) {
			BasePage[] pages = games[i].getPages();
			View topView = View.inflate(this, R.layout.game_list_top, null);
			ImageView imageType = (ImageView) topView
					.findViewById(R.id.game_img_type);
			TextView textName = (TextView) topView
					.findViewById(R.id.game_tv_name);
			ListView listView = new ListView(this);
			listView.setFadingEdgeLength(0);
			listView.setCacheColorHint(0);
			listView.setVerticalScrollBarEnabled(false);
			listView.setOnItemClickListener(this);
			listView.setDivider(this.getResources().getDrawable(
					R.drawable.audio_list_line));
			listView.setId(i);
			listView.setTag(Integer.valueOf(games[i].getType()));
			listView.addHeaderView(topView, null, false);
			imageType.setImageResource(GameHelper.getIconByType(games[i]
					.getType()));
			textName.setText(GameHelper.getTitleByType(games[i].getType()));
			gameListAdapter[i] = new GameListAdapter(this,
					R.layout.game_list_item, pages);
			gameListAdapter[i].setBookMark(gameBookMark, i);
			listView.setAdapter(gameListAdapter[i]);
			View listItem = gameListAdapter[i].getView(0, null, listView);
			listItem.measure(0, 0);
			int itemHeight = listItem.getMeasuredHeight()
					+ listView.getDividerHeight();
			int itemCount = gameListAdapter[i].getCount();
			LayoutParams list_params = new LayoutParams(200, itemCount
					* itemHeight + 44 + 2);
			gameParent.addView(listView, list_params);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return false;
	}

	/**
	 * Only the play buttons of types 2, 4 and 7 are handled. They dim on down and other actions;
	 * on up they restore, play the sound, leave the cover and open ReadingAct with no PAGE_ID
	 * extra. Other views return false.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == BTN_ID_PLAY) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				DisplayHelper.setImageAlpha((ImageView) v, 100);
				break;
			}
			case MotionEvent.ACTION_UP: {
				DisplayHelper.setImageAlpha((ImageView) v, 255);
				audioPlayManager.playEffectSound(0);
				fcView.beforeLeave();
				Intent intent = new Intent(this, ReadingAct.class);
				startActivityForResult(intent, REQUESTCODE);
				overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
				break;
			}
			default:
				DisplayHelper.setImageAlpha((ImageView) v, 100);
				break;
			}
			return true;

		}

		return false;
	}

	/**
	 * Touches no view consumed go to the cover view's ActivityTouchListener in raw screen
	 * coordinates. An up ends in doUp and is consumed. Other events clear the no-move flag, call
	 * windownManagerAddView only while getMovingState is false, then call DrawView at the touch
	 * point.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		ActivityTouchListener _listener = fcView.getActivityTouchListener();
		if (_listener != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				_listener.doUp(x, y, true);
				return true;
			}
			_listener.setNoMove(false);
			if (!_listener.getMovingState()) {
				_listener.windownManagerAddView((int) event.getRawX(),
						(int) event.getRawY());
			}
			_listener.DrawView((int) event.getRawX(), (int) event.getRawY());
		}
		return fcView.actOnTouch();
	}

	/**
	 * The tapped game's pages replace the book's page list before ReadingAct starts;
	 * parent.getId() is the game index from initGameView, also stored as the bookmark's selected
	 * game.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		reader.getBook().setPages(
				gameListAdapter[parent.getId()].getPages());
		Intent _intent = new Intent();
		_intent.setClass(this, ReadingAct.class);
		// position - 1 skips the list header view
		_intent.putExtra("com.dorvetra.park.PAGE_ID", position - 1);
		fcView.beforeLeave();
		startActivityForResult(_intent, REQUESTCODE);
		overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
		GameBookMark bookmark = (GameBookMark)reader.getBookmark();
		bookmark.setSelected(parent.getId());
	}

	/**
	 * Every click plays the effect sound first; the type 5 play button moves the reader to the
	 * main group before opening ReadingAct.
	 */
	public void onClick(View v) {
		audioPlayManager.playEffectSound(0);
		switch(v.getId()){
		case BTN_ID_PLAY: {
			reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_MAIN);
			fcView.beforeLeave();
			Intent intent = new Intent(this, ReadingAct.class);
			startActivityForResult(intent, REQUESTCODE);
			overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			
			break;
		}
		case BTN_ID_BACK: {
			audioPlayManager.playEffectSound(0);
			close();
			break;
		}
		default:
			break;
		}
	}

	public void onMainMenuClicked(int event) {

	}

	/**
	 * The try covers the early finish in onCreate, where fcView is null; the submit sits outside
	 * it, though it sends nothing then since timing never started.
	 */
	protected void onDestroy() {
		try {
			fcView.afterLeave();
			ImageHelper.clearBookCache();
			reader.close();
			instance = null;
		} catch (NullPointerException e) {
			// ignore
		}
		submitMultIntelStudyLog();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		AudioPlayManager.getInstance().startBgSound();
		fcView.resume();
		reader.saveTo(manager.getDatabaseHelper());
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	protected void onPause() {
		super.onPause();
		AudioPlayManager.getInstance().pauseBgSound();
		fcView.pause();
	}

	public String getTongjiPageName() {
		return "星宝书-阅读封面";
	}

	protected void onStop() {
		reader.saveTo(manager.getDatabaseHelper());
		fcView.afterLeave();
		super.onStop();
	}

	/**
	 * Game adapters are notified so their lists redraw. For request code PAINT_LIST_ID the result
	 * code becomes the scroll position of the thumbnail strip, which exists only for type 6.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (gameListAdapter != null) {
			for (int i = 0; i < gameListAdapter.length; i++) {
				gameListAdapter[i].notifyDataSetChanged();
			}
		}
		fcView.afterEnter();
		reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_FRONTCOVER);
		reader.onPageChange(0);
		if(requestCode == PAINT_LIST_ID){
			if(paintThumbView != null){
				paintThumbView.scrollTo(resultCode);
			}
		}
	}

	public ImagePageView getFcView() {
		return fcView;
	}

	/**
	 * Unknown codes are ignored. 11 and 12 set reading mode 0 with voice on or off, 13 and 14 set
	 * modes 1 and 2, and 18 and 19 switch auto flip. 17 opens the page given as an Integer in
	 * actionParams[0].
	 */
	public void performNavigateAction(final int actionType,
			Object... actionParams) {
		switch (actionType) {
		case 11:
			reader.setRead(0);
			reader.setVoiceOpen(true);
			break;
		case 12:
			reader.setRead(0);
			reader.setVoiceOpen(false);
			break;
		case 13:
			reader.setRead(1);
			break;
		case 14:
			reader.setRead(2);
			break;
		case 18:
			reader.setAutoFlip(true);
			break;
		case 19:
			reader.setAutoFlip(false);
			break;
		case 17: {
			final int pageId = (Integer) actionParams[0];
			Intent intent = new Intent(this, ReadingAct.class);
			intent.putExtra("com.dorvetra.park.PAGE_ID", pageId);
			fcView.beforeLeave();
			startActivityForResult(intent, REQUESTCODE);
			overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			
			break;
		}
		// Applying a material runs the cover view through a full leave and re-enter cycle,
		// refreshing page 0 so it redraws.
		case 20: {
			final int materialId = (Integer) actionParams[0];
			reader.useMaterial(materialId);
			fcView.beforeLeave();
			fcView.afterLeave();
			fcView.refresh(0);
			fcView.beforeEnter();
			fcView.afterEnter();
			fcView.postInvalidate();
			break;
		}
		case 22: {
			reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_MAIN);
			// Reading mode 2 opens SleepAct when the setup has a sleep mode and otherwise only
			// shows a toast; other modes open ReadingAct at page 0.
			if (reader.getRead() == 2) {
				if (reader.getBook().getSetup().hasSleepMode()) {
					Intent intent = new Intent(this, SleepAct.class);
					fcView.beforeLeave();
					startActivityForResult(intent, REQUESTCODE);
					overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
				} else {
					Toast.makeText(this, R.string.fc_no_sleep,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, ReadingAct.class);
				intent.putExtra("com.dorvetra.park.PAGE_ID", 0);
				fcView.beforeLeave();
				startActivityForResult(intent, REQUESTCODE);
				overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			}
			
			break;
		}
		}
	}

	/**
	 * The cover leaves and the background music stops before finish, then reader.finishRead runs
	 * and the exit animation is set.
	 */
	public void close() {
		fcView.beforeLeave();
		playBgMusic(false);
		finish();
		reader.finishRead(this);
		overridePendingTransition(R.anim.hyperspace_in,R.anim.hyperspace_out_back);
	}

	public void beforeBackFcView() {
		fcView.beforeEnter();
	}

	/**
	 * Plays only when the setup's background music has media info and music is on; false always
	 * stops the background sound.
	 */
	public void playBgMusic(boolean play) {
		if (play) {
			MediaInfo bg_media = reader.getMediaInfo(reader.getBook()
					.getSetup().getBgMusic());
			if (bg_media != null && reader.isMusicOpen()) {
				AudioPlayManager.getInstance().playBgSound(bg_media.getFd(),
						bg_media.getOffset(), bg_media.getLength(), true);
			}
		} else {
			AudioPlayManager.getInstance().stopBgSound();
		}
	}

	@Override
	public void onBookMarkSelected(int pageId) {
		Intent intent = new Intent(this, ReadingAct.class);
		intent.putExtra("com.dorvetra.park.PAGE_ID", pageId);
		getFcView().beforeLeave();
		startActivityForResult(intent, REQUESTCODE);
		overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
		return;
	}

	// 智能评测日志统计
	private long multIntelStudyStartTime;
	/**
	 * Non-null only between startMultIntelStudyLog and the first submit, so the log is sent at
	 * most once.
	 */
	private String multIntelStudyResId;
	private boolean multIntelStudyIsComplete = false;

	private void startMultIntelStudyLog() {
		multIntelStudyResId = reader.getBookId();
		multIntelStudyStartTime = System.currentTimeMillis();
	}

	/**
	 * Duration is milliseconds since onCreate cast to int, e.g. 90 seconds on the cover sends
	 * 90000; the completion flag stays false unless setMultIntelStudyComplete ran.
	 */
	private void submitMultIntelStudyLog() {
		if (multIntelStudyResId != null) {
			MultIntelStudyLogHelper.submitLog(48,
					multIntelStudyResId, (int) (System.currentTimeMillis()
							- multIntelStudyStartTime),
					multIntelStudyIsComplete);
			multIntelStudyResId = null;
			multIntelStudyStartTime = 0;
		}
	}

	public void setMultIntelStudyComplete() {
		multIntelStudyIsComplete = true;
	}
}
