/*
 * Plays a page's main read-aloud audio as the reader's foreground audio. refresh finds the page's
 * audio item view and registers it as the main reading with the controller, and the
 * FgAudioController methods then start, stop and time it. Starting honors the item's configured
 * delay by posting a message to the delay handler instead of playing at once. Both start and stop
 * do nothing after the page is left or when the page has no such audio view.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.util.ItemEvent;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.AudioItemView;
import com.dorvetra.ui.item.BaseItemView;

@SuppressLint("ViewConstructor")
public class XingPageView extends BasePageView implements ReadingController.FgAudioController {
	
	private AudioItemView audioView;
	
	public XingPageView(Activity act, ManagerInterface manager, ReadingController controller) {
		super(act, manager, controller);
	}

	@Override
	public void refresh(BasePage basePage) {
		super.refresh(basePage);
		
		// -1 marks a page with no read-aloud audio item.
		int readAudioItemId = page.getReadAudioItemId();
		if (readAudioItemId != -1){
			audioView = (AudioItemView)getItemViewById(readAudioItemId);
			if (audioView != null)
				audioView.asMainReading(mController);
		}
	}
	
	@Override
    public boolean actOnTouch() {
		return false;
	}

	// fg audio controller
	@Override
	public int getFgAudioDuration() {
		return getFgAudioDuration(null);
	}
	
	/**
	 * Sums durations along a chain. With no parent it starts at audioView; otherwise it scans the
	 * parent's events for the first action 2, type 7 event whose target view has item type 2, and
	 * adds that target's duration plus its own chain. For example, durations 3000 then 2000 with
	 * nothing after give 5000. A null target view ends that link with 0.
	 */
	private int getFgAudioDuration(AudioItemView parentView){
		int time = 0;
		if (parentView != null){
			AudioItem audioItem = (AudioItem)parentView.getmBaseItem();
			for(ItemEvent event:audioItem.getItemEvents()){
				if(event.getEventAction() == 2 && event.getEventType() == 7){
		             // 开始播放next音频
					 BaseItemView targetBaseView = getItemViewById(event.getTargetId());
					 if (targetBaseView == null)
						 return time;
					 if (targetBaseView.getItemType() == 2) {
						 AudioItemView targetView = (AudioItemView)targetBaseView;
						 return targetView.getDuration() + getFgAudioDuration(targetView);
					 }
		        }
			}
		}else if (audioView != null){
			time = audioView.getDuration() + getFgAudioDuration(audioView);
		}
		return time;
	}
	
	@Override
	public void startFgAudio() {
		if (isLeave || audioView == null)
			return;
		AudioItem audioItem = (AudioItem)audioView.getmBaseItem();
		int delay  = audioItem.getAudioDelay();
		if (delay == 0){
			audioView.itemMediaPlay(true);
		}else{
			// A nonzero delay defers playback: the message carries the item id and a flag of 1,
			// and it is delivered after delay milliseconds.
			Message msg = new Message();
			msg.what = 17;
			msg.arg1 = page.getReadAudioItemId();
			msg.arg2 = 1;
			delayHandler.sendMessageDelayed(msg, delay);
		}
	}

	@Override
	public void stopFgAudio() {
		if (isLeave || audioView == null)
			return;
		audioView.itemMediaStop(false);
		
	}
}
