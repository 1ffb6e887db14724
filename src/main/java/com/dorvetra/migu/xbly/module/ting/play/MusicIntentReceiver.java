/*
 * Turns system broadcasts into commands for the playback service. When audio becomes noisy, such
 * as when headphones are unplugged, it shows a short toast and sends a pause. Media-button key
 * presses map to toggle, play, pause, stop, skip or rewind. Each command is a new Intent limited
 * to this app's package and delivered with startService.
 */
package com.dorvetra.migu.xbly.module.ting.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {

    @Override 
    public void onReceive(Context ctx, Intent intent) { 
        if (intent.getAction().equals( 
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) { 
        	Toast.makeText(ctx, "Headphones disconnected.",  
                    Toast.LENGTH_SHORT).show(); 
        	Intent i = new Intent(MusicService.ACTION_PAUSE);
    		// setPackage restricts the Intent to components of this app, so the action string is
    		// resolved only against its own service.
    		i.setPackage(ctx.getPackageName());
    		ctx.startService(i);
        } else if (intent.getAction().equals(
                android.content.Intent.ACTION_MEDIA_BUTTON) && intent.getExtras() != null) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);
            // Only key-down events act, so one button press that delivers both a down and an up
            // event sends one command, not two.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            Intent i = null;
			// The headset hook and play/pause keys share the toggle action. Any other key code
			// leaves i null, so nothing is started.
			switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            	i = new Intent(MusicService.ACTION_TOGGLE_PLAYBACK);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            	i = new Intent(MusicService.ACTION_PLAY);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            	i = new Intent(MusicService.ACTION_PAUSE);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            	i = new Intent(MusicService.ACTION_STOP);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            	i = new Intent(MusicService.ACTION_SKIP);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            	i = new Intent(MusicService.ACTION_REWIND);
            	break;
            }
            if (i != null) {
            	i.setPackage(ctx.getPackageName());
                ctx.startService(i);
            }
        }
    } 
  
}
