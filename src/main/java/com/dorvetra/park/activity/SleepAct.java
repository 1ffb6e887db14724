/*
 * Shows a full-screen sleep mode that plays a book's narration audio clip after clip over a
 * flipping picture background. onCreate sets up the background, the ViewFlipper, a looping sleep
 * music track and one MediaPlayer, then calls playNext. Each clip that ends or fails reaches
 * onCompletion, which calls playNext again; playNext asks getNextSoundId for the next audio index.
 * getNextSoundId walks pages by index and follows item links on a page through currentItemId. stop
 * releases the player and brings back the book's normal music; it runs on back key, tap or
 * destroy.
 */
package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.util.ItemEvent;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;

import java.io.IOException;
import java.util.ArrayList;

public class SleepAct extends FullscreenBaseActivity implements View.OnClickListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

	/**
	 * Page cursor into pages; starts at -1 so the first advance reads page 0, and reaching len
	 * ends playback.
	 */
	private int index = -1;
	private Book book;
	private BasePage[] pages;
	/**
	 * 1-based item id of the clip now playing on pages[index]; -1 means the next lookup moves on
	 * to the next page.
	 */
	private int currentItemId = -1;
	private MediaPlayer player;
	private MediaInfo mediaInfo;
	private BookReader reader;
	private Manager manager;
	private int len = 0;
	private AudioPlayManager audioPlayManager;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep);
		manager = Manager.getInstance();
		RelativeLayout sleepRl = (RelativeLayout) findViewById(R.id.sleep_rl);
		sleepRl.setOnClickListener(this);
		reader = manager.getReader();
		// A null bitmap (no sleep image resolved) falls back to the bg_wood drawable.
		Bitmap bitmap = reader.getBitmapMedia(reader.getBook().getSetup()
				.getSleepModeImage());
		if (bitmap != null) {
			int currentapiVersion = Build.VERSION.SDK_INT;
			// API 16 and up use setBackground; older levels use setBackgroundDrawable.
			if (currentapiVersion >= 16) {
				sleepRl.setBackground(new BitmapDrawable(getResources(), bitmap));
			} else {
				sleepRl.setBackgroundDrawable(new BitmapDrawable(getResources(),
						bitmap));
				}
			}else
				sleepRl.setBackgroundResource(R.drawable.bg_wood);
		
		book = reader.getBook();
		pages = book.getPages();
		ViewFlipper flip = (ViewFlipper)findViewById(R.id.sleep_flip);
		flip.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_out));
		flip.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_in));
		flip.setFlipInterval(4000);
		flip.startFlipping();
		
		// One player is reused for every clip, so the completion and error listeners set here
		// drive the whole sequence.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setLooping(false);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
		
		len = book.getChapterSize();
		// Sleep music starts only if the setup's sleep track resolves to media; stop() turns it
		// off again.
		MediaInfo sleep_bg_music = reader.getMediaInfo(book.getSetup().getSleepModeMusic());
		if(sleep_bg_music != null){
			audioPlayManager = AudioPlayManager.getInstance();
			audioPlayManager.playBgSound(sleep_bg_music.getFd(), sleep_bg_music.getOffset(), 
					sleep_bg_music.getLength(), true);
		}
		playNext();
	}
	
	private void playNext(){
			mediaInfo = reader.getMediaInfo(getNextSoundId());
			if(mediaInfo!= null){
				try {
					// reset is needed before setDataSource because the same player already holds
					// the previous clip.
					player.reset();
					player.setDataSource(mediaInfo.getFd(),mediaInfo.getOffset(),mediaInfo.getLength());
					player.prepare();
					player.start();
				} catch (IllegalArgumentException | IllegalStateException
						| IOException e) {
				}
			}else{
				// A clip with no media counts as finished, so the loop skips straight on to the
				// next one.
				onCompletion(null);
			}
	}
	
	
	/**
	 * Example: a page whose read audio item id is 3 plays item 3; if item 3 has an event with
	 * action 2 and type 7 targeting 5, and item 5 has type 2, item 5 plays next. When no such link
	 * is found, the page is done and the next page starts.
	 */
	private int getNextSoundId(){
		int soundId = -1;
		ArrayList<BaseItem> _baseItems;
		BaseItem	item;
		//一处旁白播放自上而下处理
		if(currentItemId>=0){
			BasePage _page = pages[index];
			_baseItems = _page.getItems();
			for(BaseItem _item : _baseItems){
				if(_item.getItemId() != currentItemId)
					continue;
				
				for(ItemEvent _event : _item.getItemEvents()){
					// Target ids are 1-based, so a target id of 5 reads list position 4.
					if(_event.getEventAction()==2){
						if(_event.getEventType()==7){
							item = _baseItems.get(_event.getTargetId()-1);
							if(item.getType()==2){
							currentItemId = _event.getTargetId();
							if(item!=null)
								soundId = ((AudioItem)item).getAudioIndex();
							return soundId;
							}
						}
					}
				}
				// Only the item matching currentItemId is checked; when it has no usable link, the
				// loop stops here.
				break;
			}
			// The chain on this page is over; resetting to -1 makes the recursive call take the
			// page-advance path.
			currentItemId = -1;
			return getNextSoundId();
		}
		
		++index;
		// Past the last page, -1 is returned as the sound id.
		if(index==len){
			return soundId;
		}
		
		
		BasePage _page = pages[index];
		_baseItems = _page.getItems();
		int readAudioItemid = _page.getReadAudioItemId();
		
		AudioItem _audioItem = null;
		// A positive id must not exceed the item count, since it is read at position id - 1.
		if(readAudioItemid != -1&&readAudioItemid<=_baseItems.size()){
			currentItemId = readAudioItemid;
			_audioItem = (AudioItem)_baseItems.get(readAudioItemid-1);
		}
		
		if(_audioItem!=null)
			soundId = _audioItem.getAudioIndex();
		return soundId;
	}
	
	
	
	/**
	 * Safe to call more than once: after the first call player is null and later calls return at
	 * once.
	 */
	private void stop(){
		// Already stopped, e.g. by the back key before a queued tap arrives.
		if(player == null)
			return;
		if(audioPlayManager != null)
			audioPlayManager.stopBgSound();
		// The book's regular background music comes back only when the reader's music switch is
		// on.
		if(reader.isMusicOpen()){
			MediaInfo bg_media = reader.getMediaInfo(reader.getBook().getSetup().getBgMusic());
			if (bg_media != null) {
				AudioPlayManager.getInstance().playBgSound(bg_media.getFd(), bg_media.getOffset(), 
						bg_media.getLength(), true);
			}
		}
		
		try {
			if(player.isPlaying())
				player.stop();
		} catch (IllegalStateException e) {
		}
		player.setOnCompletionListener(null);
		player.release();
		// Nulling the field lets onDestroy tell that an exit path has already stopped playback.
		player = null;
	}
	
	@Override
	protected void onDestroy() {
		if(player != null)
			stop();
		// The reader's bookmark is cleared whenever this screen is destroyed.
		reader.getBookmark().clear();
		super.onDestroy();
	}
		
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back and a tap on the background both leave through the same steps.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			FCViewAct.getInstance().beforeBackFcView();
			stop();
			finish();
			overridePendingTransition(R.anim.slidein_ltr,R.anim.slideout_ltr);
			ret = true;
		}
		return ret;
	}

	@Override
	public String getTongjiPageName() {
		return "星宝书-阅读睡眠";
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.sleep_rl){
			FCViewAct.getInstance().beforeBackFcView();
			stop();
			finish();
			overridePendingTransition(R.anim.slidein_ltr,R.anim.slideout_ltr);
			}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion, so a failed clip moves on to the
		// next.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// mp is null when playNext found no media, so only media that was really played gets
		// closed.
		if(mp!=null && mediaInfo!=null ){
			mediaInfo.close();
		}
		
		if(index < len )
			playNext();
		
	}
 
}
