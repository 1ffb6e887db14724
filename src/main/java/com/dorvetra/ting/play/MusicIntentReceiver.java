/*
 * Turns system audio broadcasts into commands for MusicService: unplugging headphones sends a
 * pause, and media-button presses map to toggle, play, pause, stop, skip or rewind actions. Each
 * command is an explicit intent naming the service class, delivered with startService.
 */
package com.dorvetra.ting.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// This broadcast fires when audio is about to move to the speaker, as when headphones are
		// unplugged.
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			Toast.makeText(ctx, "Headphones disconnected.", Toast.LENGTH_SHORT)
	                .show();
			Intent i = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
			// Naming the service class makes the intent explicit; recent Android versions
			// reject implicit service intents.
			i.setClass(ctx, com.dorvetra.ting.play.MusicService.class);
			ctx.startService(i);
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			// The KeyEvent arrives as an intent extra. A single press produces a down and an up
			// event, and only the down is acted on, so one press sends one command.
			KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

	        if (event.getAction() != KeyEvent.ACTION_DOWN)
	            return;

	        Intent musicService = null;
	        // The headset hook and play/pause both toggle playback; unlisted key codes leave
	        // musicService null, so nothing is sent.
	        switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_HEADSETHOOK:
	            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.TOGGLE_PLAYBACK");
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PLAY:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PAUSE:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
	                break;
	            case KeyEvent.KEYCODE_MEDIA_STOP:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.STOP");
	                break;
	            case KeyEvent.KEYCODE_MEDIA_NEXT:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.SKIP");
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	            	musicService = new Intent("com.dorvetra.migu.musicservice.action.REWIND");
	                break;
	        }
	        if (musicService != null) {
	        	musicService.setClass(ctx, com.dorvetra.ting.play.MusicService.class);
	        	ctx.startService(musicService);
	        }
		}
	}
}
