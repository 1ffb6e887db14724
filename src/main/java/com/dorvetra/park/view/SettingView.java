/*
 * Shows the reader's settings panel with four toggle images for narration, background music, auto
 * page flip and loop play, backed by the BookReader passed in. Each image's tag names the state a
 * tap will switch to, so onClick reads the tag, updates the reader, swaps the image, flips the tag
 * and then hides the panel. The view also registers itself with the ReadingController as its
 * ReadSetting. Its getters forward to the reader, and its setters repeat the click logic so the
 * images stay in step when settings change elsewhere.
 */
package com.dorvetra.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.reader.BookReader;
import com.dorvetra.reader.ReadSetting;
import com.dorvetra.reader.ReadingController;

public class SettingView extends LinearLayout implements View.OnClickListener,ReadSetting{

	private ImageView img_sound;
	private ImageView img_bg_voice;
	private ImageView img_loopPlay;
	private ImageView img_flip;
	Context context;
	private ReadingController mController;
	private BookReader reader;
	/**
	 * Set only through reset; while false, a click in the panel also calls
	 * ReadingAct.setSettingControl before the panel hides.
	 */
	boolean isSettingVisible = false;
	
	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Registration with the controller happens before the layout is inflated, and background sound
	 * starts at once when the reader already has music on.
	 */
	public SettingView(Context context,ReadingController controller,BookReader reader){
		super(context);
		this.context = context;
		mController = controller;
		this.reader = reader;
		controller.setReadSetting(this);
		LayoutParams r_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View set_view =  View.inflate(context, R.layout.set, null);
		initItemView(set_view);
		if(isBgMusicOpen()){
			AudioPlayManager.getInstance().startBgSound();
		}
		addView(set_view,r_params);
	}
	
	public void reset(boolean visible){
		isSettingVisible = visible;
	}
	
	public void initItemView(View set_view){
		
		img_sound = (ImageView) set_view.findViewById(R.id.mainset_img_sound);
		img_sound.setOnClickListener(this);
		if(reader.isVoiceOpen()){
			img_sound.setBackgroundResource(R.drawable.main_set_sound_selector);
			// The tag holds the next action: with narration on it reads "slient", so a tap turns
			// narration off.
			img_sound.setTag("slient");
		}else{
			img_sound.setBackgroundResource(R.drawable.main_set_sound_close_selector);
			img_sound.setTag("narrator");
		}
		int bookType = reader.getBook().getCopyInfo().getType();
		// Types 4, 7, 5 and 2 hide the narration toggle. For those and for type 1, unless auto
		// flip was already initialised, auto flip is switched on when the book's pause setting
		// differs from 0xff and off when it equals 0xff.
		if(bookType == 4 || bookType == 7 || bookType == 5 || bookType == 2){
			//这几类书没有旁白
			img_sound.setVisibility(View.GONE);
			if(!reader.isInitAutoFlip()){
				reader.setAutoFlip(reader.getBook().getSetup().getPause()!=0xff);
			}
		}else if(bookType == 1) {
				if(!reader.isInitAutoFlip()){
					reader.setAutoFlip(reader.getBook().getSetup().getPause()!=0xff?true:false);
				}
		}
		// The flip image is read after the block above, so it reflects any auto flip value just
		// derived from the book.
		img_flip = (ImageView) set_view.findViewById(R.id.mainset_img_flip);
		img_flip.setOnClickListener(this);
		if(reader.isAutoFlip()){
			img_flip.setBackgroundResource(R.drawable.main_set_flip_auto_selector);
			img_flip.setTag("hand");
		}else{
			img_flip.setBackgroundResource(R.drawable.main_set_flip_hand_selector);
			img_flip.setTag("auto");
		}
		img_bg_voice = (ImageView) set_view.findViewById(R.id.mainset_img_bg_voice);
		img_bg_voice.setOnClickListener(this);
		if(reader.isMusicOpen()){
			img_bg_voice.setTag("close");
			img_bg_voice.setBackgroundResource(R.drawable.main_set_voice_open_selector);
		}else{
			img_bg_voice.setTag("open");
			img_bg_voice.setBackgroundResource(R.drawable.main_set_voice_close_selector);
		}
		
		img_loopPlay = (ImageView) set_view.findViewById(R.id.mainset_img_loopplay);
		img_loopPlay.setOnClickListener(this);
		if(reader.isLoopPlay()){
			img_loopPlay.setTag("nonloop");
			img_loopPlay.setBackgroundResource(R.drawable.main_set_play_loop_selector);
		}else{
			img_loopPlay.setTag("loop");
			img_loopPlay.setBackgroundResource(R.drawable.main_set_play_nonloop_selector);
		}
	}

	@Override
	public void onClick(View v) {
		AudioPlayManager.getInstance().playEffectSound(0);
		switch(v.getId()){
		case R.id.mainset_img_sound:
			if (v.getTag().equals("narrator")) {
				showToast(R.string.main_op_open);
				v.setBackgroundResource(R.drawable.main_set_sound_selector);
				v.setTag("slient");
				reader.setVoiceOpen(true);
			} else {
				reader.setVoiceOpen(false);
				showToast(R.string.main_op_close);
				v.setBackgroundResource(R.drawable.main_set_sound_close_selector);
				v.setTag("narrator");
			}
			mController.reread();
			break;
		case R.id.mainset_img_bg_voice:
			if (v.getTag().equals("open")) {
				showToast(R.string.main_op_bg_open);
				v.setBackgroundResource(R.drawable.main_set_voice_open_selector);
				mController.playBgMusic(true);
				reader.setMusicOpen(true);
				v.setTag("close");
			} else {
				showToast(R.string.main_op_bg_close);
				v.setBackgroundResource(R.drawable.main_set_voice_close_selector);
				mController.playBgMusic(false);
				reader.setMusicOpen(false);
				v.setTag("open");
			}
			break;
		case R.id.mainset_img_flip:
			if (v.getTag().equals("auto")) {
				showToast(R.string.main_op_flip_auto);
				v.setBackgroundResource(R.drawable.main_set_flip_auto_selector);
				reader.setAutoFlip(true);
				v.setTag("hand");
			} else {
				showToast(R.string.main_op_flip_hand);
				v.setBackgroundResource(R.drawable.main_set_flip_hand_selector);
				reader.setAutoFlip(false);
				v.setTag("auto");
			}
			mController.reread();
			break;
		case R.id.mainset_img_loopplay:
			if (v.getTag().equals("loop")) {
				showToast(R.string.main_op_play_loop);
				v.setBackgroundResource(R.drawable.main_set_play_loop_selector);
				reader.setLoopPlay(true);
				v.setTag("nonloop");
			} else {
				showToast(R.string.main_op_play_nonloop);
				v.setBackgroundResource(R.drawable.main_set_play_nonloop_selector);
				reader.setLoopPlay(false);
				v.setTag("loop");
			}
			break;
		}
		
		if(!isSettingVisible){
			((ReadingAct)context).setSettingControl();	
		}
		
		// The panel hides after every click, whichever image was tapped.
		setVisibility(View.GONE);
	}
	
	
	
	private void showToast(int mes) {
		// The toast is built with empty text and then given the resource id, so the shown message
		// comes from string resources.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setText(mes);
		toast.show();
	}

	@Override
	public boolean isAutoFlip() {
		return reader.isAutoFlip();
	}

	@Override
	public boolean isBgMusicOpen() {
		return reader.isMusicOpen();
	}

	@Override
	public boolean isVoiceOpen() {
		return reader.isVoiceOpen();
	}

	@Override
	public boolean isLoopPlay() {
		return reader.isLoopPlay();
	}

	@Override
	public void setAutoFlip(boolean autoFlip) {
		if (autoFlip) {
			showToast(R.string.main_op_flip_auto);
			img_flip.setBackgroundResource(R.drawable.main_set_flip_auto_selector);
			reader.setAutoFlip(true);
			img_flip.setTag("hand");
		} else {
			showToast(R.string.main_op_flip_hand);
			img_flip.setBackgroundResource(R.drawable.main_set_flip_hand_selector);
			reader.setAutoFlip(false);
			img_flip.setTag("auto");
		}
		mController.reread();
	}

	@Override
	public void setVoiceOpen(boolean voiceOpen) {
		if (voiceOpen) {
			showToast(R.string.main_op_open);
			img_sound.setBackgroundResource(R.drawable.main_set_sound_selector);
			img_sound.setTag("slient");
			reader.setVoiceOpen(true);
		} else {
			reader.setVoiceOpen(false);
			showToast(R.string.main_op_close);
			img_sound.setBackgroundResource(R.drawable.main_set_sound_close_selector);
			img_sound.setTag("narrator");
		}
		mController.reread();
	}
}
