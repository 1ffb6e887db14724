/*
 * Shows a book's back cover full screen: it takes the current BookReader from Manager, renders the
 * book's back page in an ImagePageView under an inflated overlay holding a back button, and tells
 * the reader it is on the back-cover group, page 0. The static instance lets other screens reach
 * the live activity; toFCViewAct clears it, lets the page view and FCViewAct prepare, and
 * finishes. Background sound resumes and pauses with the activity.
 */
package com.dorvetra.park.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.page.ImagePage;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.ui.page.ImagePageView;

public class BCViewAct extends FullscreenBaseActivity implements View.OnClickListener {

	private Manager manager;
	AudioPlayManager audioPlayManager;

	private BookReader reader;
	private ImagePage page;
	
	ImagePageView bcView;
	
	/**
	 * Set in onCreate and cleared only in toFCViewAct.
	 */
	public static BCViewAct instance=null;
	public static BCViewAct getInstance(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the cover is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		instance=this;
		manager = Manager.getInstance();
		audioPlayManager=AudioPlayManager.getInstance();
		
		reader=manager.getReader();
		
		Book book=reader.getBook();
		// The cast assumes the back page is an ImagePage; page is used for orientation only when
		// it is present.
		page=(ImagePage) book.getBackPage();

		if(page!=null)
			DisplayHelper.changeScreenOrientation(this,page.getScrDirection(),book.getSetup().getScreenOrient());

		RelativeLayout relative = new RelativeLayout(this);
		
		if(page!=null){
			// Page view lifecycle order: refresh, beforeEnter, add to the layout, afterEnter;
			// leaving mirrors it with beforeLeave in toFCViewAct and afterLeave in onDestroy.
			bcView=new ImagePageView(this, page, manager,null);
			bcView.refresh(1);
			bcView.beforeEnter();
			relative.addView(bcView);
			bcView.afterEnter();
		}

		RelativeLayout backlayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bcback, null);

		RelativeLayout.LayoutParams params_setlayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		relative.addView(backlayout, params_setlayout);

		backlayout.findViewById(R.id.bcback_img_back).setOnClickListener(this);

		setContentView(relative);
		reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_BACKCOVER);
		reader.onPageChange(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bcback_img_back:
			audioPlayManager.playEffectSound(0);
			toFCViewAct();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			toFCViewAct();
			// Only the Back key path overrides the transition, after the activity has been asked
			// to finish.
			this.overridePendingTransition(R.anim.hyperspace_in,R.anim.hyperspace_out_back);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go first to the page view's ActivityTouchListener: ACTION_UP ends the gesture
		// through doUp and is consumed; other actions clear the no-move flag, add the drag view
		// when not already moving, redraw at the raw coordinates, and then bcView.actOnTouch
		// decides.
		if(bcView==null)
			return false;
		ActivityTouchListener touchListener=bcView.getActivityTouchListener();
		if(touchListener!=null){
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchListener.doUp((int)event.getRawX(), (int)event.getRawY(),true);
				return true;
			}
			touchListener.setNoMove(false);
			
			if(!touchListener.getMovingState())
				touchListener.windownManagerAddView((int)event.getRawX(), (int)event.getRawY());
			touchListener.DrawView((int)event.getRawX(), (int)event.getRawY());
		}
		if (bcView.actOnTouch())
			return true;
		return false;
	}

	/**
	 * Type 17 opens ReadingAct at the page id in params[0], which must be an Integer; the cover is
	 * closed first.
	 */
	public void performNavigateAction(int pagetype, Object... params) {
		switch (pagetype) {
		case 17:
			Intent intent = new Intent(BCViewAct.this, ReadingAct.class);
			intent.putExtra("com.dorvetra.park.PAGE_ID",(Integer)params[0]);	
			toFCViewAct();
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AudioPlayManager.getInstance().startBgSound();
		// Returning here completes FCViewAct's leave step and calls its setMultIntelStudyComplete,
		// when that screen still exists.
		FCViewAct fcInstance = FCViewAct.getInstance();
		if (fcInstance != null) {
			fcInstance.getFcView().afterLeave();
			fcInstance.setMultIntelStudyComplete();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		AudioPlayManager.getInstance().pauseBgSound();
	}

	@Override
	public String getTongjiPageName() {
		return "星宝书-阅读封底";
	}
	
	@Override
	protected void onDestroy() {
		// bcView is null when the book has no back page.
		if(bcView!=null)
			bcView.afterLeave();
		bcView=null;
		super.onDestroy();
	}
	
	/**
	 * Clearing instance before finishing means getInstance returns null from then on.
	 */
	public void toFCViewAct(){
		if(bcView!=null)
			bcView.beforeLeave();
		
		if(FCViewAct.getInstance()!=null)
			FCViewAct.getInstance().beforeBackFcView();
		
		instance=null;
		BCViewAct.this.finish();
	}
	
}
