package com.dorvetra.ting.play;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Routes the headset's media buttons to the player's MusicIntentReceiver.
 */
class RemoteControlHelper {

	static void registerRemoteControl(AudioManager audioManager, ComponentName receiver) {
		// The system sends headset button presses to this receiver component.
		audioManager.registerMediaButtonEventReceiver(receiver);
	}
}
