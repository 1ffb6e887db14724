package com.dorvetra.migu.xbly.module.ting.play;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Routes the media buttons to MusicIntentReceiver.
 */
class MediaButtonHelper {
	/**
	 * Takes a component name, so the receiver is reached through its manifest entry.
	 */
	static void register(AudioManager audioManager, ComponentName receiver) {
		audioManager.registerMediaButtonEventReceiver(receiver);
	}
}
