/*
 * A process-wide singleton plays one background track through a MediaPlayer and short effects
 * through a SoundPool. initSoundPool must run before playEffectSound, because it creates the pool,
 * the index-to-sample map and the volume. close releases both players and clears the singleton, so
 * the next getInstance call builds a fresh manager.
 */
package com.dorvetra.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayManager implements MediaPlayer.OnErrorListener{
	public static final int SOUND_BUTTON = 0;
	public static final int SOUND_DIFF_NO = 1;
	public static final int SOUND_DIFF_OK = 2;
	public static final int SOUND_PAINT_SELECT = 3;
	public static final int SOUND_PUZZLE_START = 4;
	public static final int SOUND_PUZZLE_NO = 5;
	public static final int SOUND_PUZZLE_OK = 6;
	public static final int SOUND_GAMEOVER = 7;
	public static final int SOUND_OPENBOOK = 8;
	public static final int SOUND_SWITCH = 9;
	
	
	/**
	 * Created lazily by getInstance and set back to null by close.
	 */
	private static AudioPlayManager instance;
	private MediaPlayer bgPlayer;
	private SoundPool soundPool;
	
	private float currentVolume = 0;
	private Context context;
	private SparseIntArray soundPoolMap;
	
	
	/**
	 * Registers itself as the error listener, so onError receives every error from the background
	 * player.
	 */
	private AudioPlayManager() {
		bgPlayer = new MediaPlayer();
		bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		bgPlayer.setOnErrorListener(this);
	}
	
	public static AudioPlayManager getInstance() {
		if(instance == null){
			instance = new AudioPlayManager();
		}
		return instance;
	}

	
	/**播放音乐
	 */
	public void playBgSound(FileDescriptor fileDescriptor, long offset, long length, boolean isLoop) {
		// Resetting first returns the player to its idle state, which MediaPlayer requires before
		// a new data source can be set.
		bgPlayer.reset();
		bgPlayer.setLooping(isLoop);
		// If setting the source, preparing or starting throws, the exception is dropped and the
		// track does not play.
		try {
			bgPlayer.setDataSource(fileDescriptor, offset, length);
			bgPlayer.prepare();
			bgPlayer.start();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	/**停止播放
	 */
	public void stopBgSound() {
		// Only a playing track is stopped; a player that is already paused is left paused rather
		// than stopped.
		if (bgPlayer.isPlaying()) {
			bgPlayer.pause();
			bgPlayer.stop();
		}
	}
	/**暂停播放
	 */
	public void pauseBgSound() {
		if (bgPlayer != null && bgPlayer.isPlaying()) {
			bgPlayer.pause();
		}
	}
	
	/**开始播放
	 */
	public void startBgSound() {
		if (bgPlayer != null) {
			bgPlayer.start();
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as not handled here.
		return false;
	}

	public void initSoundPool(Context mContext, int... soundPoolRawIDs) {
        this.context = mContext;
        // Up to 10 effects can sound at the same time.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        int soundSize = soundPoolRawIDs.length;
        soundPoolMap = new SparseIntArray();
        for (int i = 0; i < soundSize; i++) {
            // Keys are argument positions, not resource IDs. For example, SOUND_BUTTON (0) plays
            // the first raw ID passed and SOUND_SWITCH (9) plays the tenth.
            soundPoolMap.put(i, soundPool.load(mContext, soundPoolRawIDs[i], 1));
        }
        
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            currentVolume = 1;
        } else {
            float audioMaxVolumn = am
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is read only once, as a fraction of the stream's maximum: a level of 6
            // out of 15 gives 0.4 for both channels. It does not follow later volume changes.
            currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioMaxVolumn;
        }
    }

    public void playEffectSound(int soundID) {
    	try {
    		// This plays once (loop 0) at normal rate 1. If initSoundPool has not run, the null
    		// pool or map throws NullPointerException, which is caught, so nothing plays.
    		soundPool.play(soundPoolMap.get(soundID), currentVolume, currentVolume, 1, 0, 1);
		} catch (NullPointerException e) {
		}
    }
    
    
    
    
    public void close(){
    	if(bgPlayer != null){
			stopBgSound();
			bgPlayer.release();
			bgPlayer = null;
		}
    	if(soundPool != null){
    		soundPool.release();
    		soundPool = null;
    	}
    	// Clearing the instance means a later getInstance builds a new MediaPlayer instead of
    	// returning this released one.
    	instance = null;
    }
}
