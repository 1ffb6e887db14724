/*
 * Builds a control panel of buttons (game, language, read mode, about, start reading) and three
 * drop-down lists from one inflated layout, all bound to a BookReader. The constructor loads the
 * read-mode labels, inflates the layout, wires every child in initItemView, and then attaches the
 * inflated root. Button taps go through setListViewVisible, which keeps at most one list open.
 * List taps write the chosen mode or material back into the reader, and refreshReadMode or
 * refreshLanguage then redraw the labels from the reader's state. The start button opens an
 * activity chosen by the reader's read mode, so the Context passed in must be an Activity.
 */
package com.dorvetra.park.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.ChapterGroup;
import cn.tallenix.xbook.Material;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.park.activity.SleepAct;
import com.dorvetra.park.adapter.FCControlLanAdapter;
import com.dorvetra.park.adapter.FCControlReadModeAdapter;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.page.ImagePageView;

import java.util.ArrayList;

/**
 * The lint suppression covers the fact that this view has only a custom four-argument constructor,
 * so it can be created from code but not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FCControlView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener,View.OnTouchListener{
	/**
	 * These selectors are passed to setListViewVisible; any other value, such as -1, hides all
	 * three lists.
	 */
	private final static int POS_LISTVIEW_LANGUAGE = 1;
	private final static int POS_LISTVIEW_READMODE = 2;
	private final static int POS_LISTVIEW_GAME = 3;
	/**
	 * Root of the inflated layout; every child view is looked up from it, and the touch listener
	 * that closes the lists is attached to it.
	 */
	private View control_view;// 语言设置界面
	private Context context;
	private BookReader reader;

	ImagePageView fcView;
	AudioPlayManager audioPlayManager;

	private ImageView img_game;
	private ImageView img_language;
	private ImageView img_readMode;
	private ImageView img_about;
	private ImageView img_startRead;
	TextView tv_readMode;
	ListView lv_readMode;
	FCControlReadModeAdapter mode_adapter;
	FCControlReadModeAdapter game_adapter;
	TextView tv_language;
	ListView lv_language;
	ListView lv_game;
	FCControlLanAdapter lan_adapter;

	String[] readMode_texts;
	Material[] materials;
	/**
	 * The read-mode arrays run in parallel: row i of the read-mode list shows readMode_imgs[i]
	 * with readMode_texts[i], and tapping it sets the reader's read value to readMode_mode[i].
	 */
	int[] readMode_imgs = { R.drawable.fc_control_img_readmode_normal,
			R.drawable.fc_control_img_readmode_record,
			R.drawable.fc_control_img_readmode_sleep, };
	// 0: 普通, 1: 录音, 2: 睡前
	int[] readMode_mode = { 0, 1, 2 };
	/**
	 * These lists start empty and nothing in this class fills them, so the game list has no rows.
	 */
	ArrayList<Integer> game_imgs = new ArrayList<Integer>();
	ArrayList<Integer> game_names = new ArrayList<Integer>();

	/**
	 * readMode_texts must be loaded before getControlView and initItemView, because the mode
	 * adapter and refreshReadMode index into it.
	 */
	public FCControlView(Context context, BookReader reader,
			ImagePageView fcView, AudioPlayManager audioPlayManager) {
		super(context);
		this.context = context;
		this.reader = reader;
		this.fcView = fcView;
		this.audioPlayManager = audioPlayManager;
		readMode_texts  = context.getResources().getStringArray(R.array.readMode);
		getControlView();
		initItemView();
		LinearLayout.LayoutParams r_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(control_view, r_params);
		control_view.setOnTouchListener(this);
	}

	/**
	 * Inflates only on the first call. With no parent given, nothing is attached until the
	 * constructor adds the view with explicit layout params.
	 */
	public void getControlView() {
		if (control_view == null) {
			control_view = inflate(context, R.layout.fc_control, null);

		}
	}

	/**
	 * Looks up the children, attaches listeners and adapters, and then syncs the labels. The
	 * reader must already have a current material, because its name and icon are dereferenced
	 * here.
	 */
	public void initItemView() {
		materials = reader.getMaterials();
		Material material = reader.getMaterialById(reader.getMaterialId());
		img_game = (ImageView) control_view.findViewById(R.id.fc_control_img_game);
		img_language = (ImageView) control_view
				.findViewById(R.id.fc_control_img_language);
		img_readMode = (ImageView) control_view
				.findViewById(R.id.fc_control_img_read_mode);
		img_startRead = (ImageView) control_view
				.findViewById(R.id.fc_control_img_startRead);
		
		// An icon id of 0 leaves the layout's default image in place here; refreshLanguage at the
		// end sets the icon again without this check.
		if(material.getIcon()!=0)
			img_language.setImageBitmap(reader.getBitmapMedia(material.getIcon()));

		img_game.setOnClickListener(this);
		img_language.setOnClickListener(this);
		img_readMode.setOnClickListener(this);
		img_startRead.setOnClickListener(this);

		// 关于我们
		img_about = (ImageView) control_view
				.findViewById(R.id.fc_control_img_about);
		img_about.setOnClickListener(this);

		// 阅读模式页面
		tv_readMode = (TextView) control_view
				.findViewById(R.id.fc_control_tv_readMode);
		// 阅读模式ListView信息设置
		lv_readMode = (ListView) control_view
				.findViewById(R.id.fc_control_lv_readMode);
		lv_readMode.setDivider(null);
		mode_adapter = new FCControlReadModeAdapter(context, 
				R.layout.fc_control_lv_item, readMode_imgs, readMode_texts);
		lv_readMode.setAdapter(mode_adapter);
		// 取消阴影效果
		lv_readMode.setFadingEdgeLength(0);
		// 取消默认背景
		lv_readMode.setCacheColorHint(0);
		lv_readMode.setOnItemClickListener(this);

		tv_language = (TextView) control_view
				.findViewById(R.id.fc_control_tv_language);
		tv_language.setText(reader.getCurrentMaterial().getName());
		// 语言选择ListView信息设置
		lv_language = (ListView) control_view
				.findViewById(R.id.fc_control_lv_language);
		lv_language.setDivider(null);
		lan_adapter = new FCControlLanAdapter(context,
				R.layout.fc_control_lv_item, materials);
		lv_language.setAdapter(lan_adapter);
		// 取消阴影效果
		lv_language.setFadingEdgeLength(0);
		// 取消默认背景
		lv_language.setCacheColorHint(0);
		lv_language.setOnItemClickListener(this);
		
		//游戏选择ListView信息设置
		lv_game = (ListView) control_view
				.findViewById(R.id.fc_control_lv_game);
		// The game list reuses the read-mode adapter class and the same item layout, but with the
		// Integer lists.
		game_adapter = new FCControlReadModeAdapter(context, 
				R.layout.fc_control_lv_item, game_imgs, game_names);
		lv_game.setAdapter(game_adapter);
		// 取消阴影效果
		lv_game.setFadingEdgeLength(0);
		// 取消默认背景
		lv_game.setCacheColorHint(0);
		lv_game.setOnItemClickListener(this);

		// 设置分割线
		lv_readMode.setDivider(null);
		// 设置分割线
		lv_readMode.setDivider(null);

		// These calls run only after every view has been found, because both write into the label,
		// image and list fields set above.
		refreshLanguage();
		refreshReadMode();
	}

	@Override
	public void onClick(View v) {
		// The click sound plays before the id check, so it sounds for every tap routed here.
		audioPlayManager.playEffectSound(0);
		switch (v.getId()) {
		case R.id.fc_control_img_game://游戏按钮
			// The game button only shows a message; it does not open lv_game.
			Toast.makeText(context, R.string.fc_no_game, Toast.LENGTH_SHORT).show();
			break;
		case R.id.fc_control_img_language:// 语言选择按钮
			setListViewVisible(POS_LISTVIEW_LANGUAGE);
			break;
		case R.id.fc_control_img_read_mode:// 读书方式选择按钮
			setListViewVisible(POS_LISTVIEW_READMODE);
			break;
		case R.id.fc_control_img_startRead:// 开始阅读按钮
		{
			reader.onGroupChange(ChapterGroup.CHAPTERGROUP_ID_MAIN);//无条件置为主章节台
			// The group switch, the page view's beforeLeave and the closing of the lists all
			// happen before the mode check, so they run even when no activity ends up starting.
			fcView.beforeLeave();
			setListViewVisible(-1);
			Class<?> actClass = null;
			// Mode 2 opens SleepAct only if the book's setup has sleep mode. Mode 1 opens
			// ReadingAct only if the copy info type is 1. Any other mode opens ReadingAct
			// directly. For example, with getRead()==1 and a type of 2, a message is shown and
			// actClass stays null, so nothing is launched.
			if (reader.getRead() == 2) {
				if(reader.getBook().getSetup().hasSleepMode())
					actClass = SleepAct.class;
				else
					Toast.makeText(context, R.string.fc_no_sleep, Toast.LENGTH_SHORT).show();
			} else if (reader.getRead() == 1) {
				if(reader.getBook().getCopyInfo().getType()==1)
					actClass = ReadingAct.class;
				else
					Toast.makeText(context, R.string.fc_no_record, Toast.LENGTH_SHORT).show();
			} else
				actClass = ReadingAct.class;
			if(actClass != null){
				// The activity starts with request code 0. overridePendingTransition is called
				// right after the start so that the right-to-left slide applies to this
				// transition.
				Intent intent = new Intent(context,actClass);
				((Activity) context).startActivityForResult(intent, 0);
				((Activity) context).overridePendingTransition(R.anim.slidein_rtl,R.anim.slideout_rtl);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		audioPlayManager.playEffectSound(0);
		switch (parent.getId()) {
		case R.id.fc_control_lv_readMode:// 读书模式点击
			// The row position is mapped through readMode_mode. refreshReadMode then reads the
			// value back from the reader to update the label and icon.
			reader.setRead(readMode_mode[postion]);
			refreshReadMode();
			lv_readMode.setVisibility(View.INVISIBLE);
			break;
		case R.id.fc_control_lv_language:// 语言选择点击
			// Rows are 0-based but useMaterial gets postion+1, so tapping the third row (position
			// 2) calls useMaterial(3).
			reader.useMaterial(postion+1);
			refreshLanguage();
			// The page view is taken through its leave hooks, refresh(0) and its enter hooks, and
			// then invalidated, so the visible page is processed again under the newly selected
			// material.
			if(fcView!=null){
				fcView.beforeLeave();
				fcView.afterLeave();
				fcView.refresh(0);
				fcView.beforeEnter();
				fcView.afterEnter();
				fcView.postInvalidate();
			}
			lv_language.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Read value 1 maps to label 1 with the record icon and 2 maps to label 2 with the sleep icon;
	 * every other value falls back to label 0 with the normal icon. Setting the same adapter again
	 * makes the list rebuild its rows.
	 */
	public void refreshReadMode() {
		if (reader.getRead() == 1) {
			tv_readMode.setText(readMode_texts[1]);
			img_readMode.setImageDrawable(context
					.getResources()
					.getDrawable(R.drawable.fc_control_img_readmode_record));
		} else if (reader.getRead() == 2) {
			tv_readMode.setText(readMode_texts[2]);
			img_readMode.setImageDrawable(context
					.getResources()
					.getDrawable(R.drawable.fc_control_img_readmode_sleep));
		} else {
			tv_readMode.setText(readMode_texts[0]);
			img_readMode.setImageDrawable(context
					.getResources()
					.getDrawable(R.drawable.fc_control_img_readmode_normal));
		}
		lv_readMode.setAdapter(mode_adapter);
	}

	/**
	 * The name and icon are both taken from getCurrentMaterial. postInvalidate queues a redraw of
	 * the page view, and resetting the adapter rebuilds the language rows.
	 */
	public void refreshLanguage() {
		tv_language.setText(reader.getCurrentMaterial().getName());
		img_language.setImageBitmap(reader.getBitmapMedia(reader.getCurrentMaterial().getIcon()));
		if(fcView!=null){
			fcView.postInvalidate();
		}
		lv_language.setAdapter(lan_adapter);
	}

	/**
	 * Only touches that no child consumes reach this listener, so tapping an empty part of the
	 * panel closes any open list. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setListViewVisible(-1);
		return false;
	}
	
	/**
	 * The chosen list flips between VISIBLE and INVISIBLE and the other two are forced INVISIBLE,
	 * so at most one list is ever open. For example, with the language list open, a read-mode tap
	 * opens the read-mode list and closes the language list. INVISIBLE keeps each list's layout
	 * space.
	 */
	private void setListViewVisible(int postion){
		if(postion==POS_LISTVIEW_LANGUAGE){
			if(lv_language.getVisibility()==View.VISIBLE)lv_language.setVisibility(View.INVISIBLE);
			else lv_language.setVisibility(View.VISIBLE);
			lv_readMode.setVisibility(View.INVISIBLE);
			lv_game.setVisibility(View.INVISIBLE);
		}
		else if(postion==POS_LISTVIEW_READMODE){
			if(lv_readMode.getVisibility()==View.VISIBLE)lv_readMode.setVisibility(View.INVISIBLE);
			else lv_readMode.setVisibility(View.VISIBLE);
			lv_language.setVisibility(View.INVISIBLE);
			lv_game.setVisibility(View.INVISIBLE);
		}
		else if(postion==POS_LISTVIEW_GAME){
			if(lv_game.getVisibility()==View.VISIBLE)lv_game.setVisibility(View.INVISIBLE);
			else lv_game.setVisibility(View.VISIBLE);
			lv_language.setVisibility(View.INVISIBLE);
			lv_readMode.setVisibility(View.INVISIBLE);
		}
		else {
			lv_language.setVisibility(View.INVISIBLE);
			lv_readMode.setVisibility(View.INVISIBLE);
			lv_game.setVisibility(View.INVISIBLE);
		}
	}

}
