/*
 * Shows the current book's pages as a thumbnail gallery, opened with the current page index in the
 * "current" extra, and hands the chosen page back as the result code. Selection events keep the
 * title and itemSelected in step with the centred thumbnail, and a click acts only on that
 * selected item.
 */
package com.dorvetra.park.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallenix.xbook.page.BasePage;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.adapter.PageThumbsAdapter;
import com.dorvetra.ui.GalleryFlow;

public class CoverFlowAct extends FullscreenBaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener, View.OnTouchListener{
	private BasePage[] pages;
	private TextView titleView;
	private AudioPlayManager audioPlayManager;
	private int currentChapter;
	private int itemSelected = 0;
	@Override
	public String getTongjiPageName() {
		return "星宝书-阅读目录";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coverflow);
		Bundle extras = getIntent().getExtras();
		currentChapter = extras.getInt("current");
		// Starts at the opening page, so a click on it counts even before any selection event.
		itemSelected = currentChapter;
		audioPlayManager = AudioPlayManager.getInstance();
		pages = Manager.getInstance().getReader().getBook().getPages();
		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.gallery_flow);
		titleView = (TextView) findViewById(R.id.text_title);
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnTouchListener(this);
		PageThumbsAdapter adapter = new PageThumbsAdapter(this, pages);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(this);
		galleryFlow.setOnItemSelectedListener(this);
		galleryFlow.setSelection(currentChapter);
		
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		titleView.setText(pages[position].getName());
		itemSelected = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * The same page as the opening one yields RESULT_OK and any other page yields its own index as
	 * the result code; e.g. with current 3, a click on selected item 5 returns 5 with the
	 * right-to-left slide, while item 1 gets left-to-right. A click on an unselected item only
	 * plays the sound.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		audioPlayManager.playEffectSound(0);
		if(itemSelected == position){
			setResult(currentChapter==position?RESULT_OK:position);
			finish();
			if(position>currentChapter){
				overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
			} else if(position<currentChapter){
				overridePendingTransition(R.anim.slidein_ltr, R.anim.slideout_ltr);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
        }
		return false;
	}

	/**
	 * The back image dims to alpha 100 on down and on any action other than up; up restores 255
	 * and closes with RESULT_OK, meaning no page change.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
			case	MotionEvent.ACTION_DOWN:{
				DisplayHelper.setImageAlpha((ImageView)v, 100);
				break;
			}
			case	MotionEvent.ACTION_UP:{
				DisplayHelper.setImageAlpha((ImageView)v, 255);
				audioPlayManager.playEffectSound(0);;
				setResult(RESULT_OK);
				finish();
				break;
			}
			default:{
				DisplayHelper.setImageAlpha((ImageView)v, 100);
				break;
			}
		}
		return true;
	}

}
