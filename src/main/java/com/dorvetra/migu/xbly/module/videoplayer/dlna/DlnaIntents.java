/*
 * Defines Intent action and extra name strings for DLNA playback events and commands, each built
 * by concatenating onto one package prefix. It also provides a small builder that creates an
 * Intent and chains extras onto it.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna;

import android.content.Intent;

import java.io.Serializable;

public class DlnaIntents {
	/**
	 * Every name derives from packagePrefix, so changing it renames all actions and extras at
	 * once; senders and receivers must use the same constants to match.
	 */
	public static final String

	packagePrefix = "com.bribeno.module.videoplayer.dlna.",

	extraPrefix = packagePrefix + "extra.",

	actionPrefix = packagePrefix + "action.",

	actionPlaying = actionPrefix + "playing",

	actionPausedPlayback = actionPrefix + "paused_playback",

	actionStopped = actionPrefix + "stopped",

	actionTransitioning = actionPrefix + "transitioning",

	actionChangeDevice = actionPrefix + "change_device",

	actionSetVolume = actionPrefix + "set_volume",

	actionGetPosition = actionPrefix +"get_position",

	actionPositionCallback = actionPrefix +"position_callback",

	actionVolumeCallback = actionPrefix +"volume_callback",

	extraPosition = actionPrefix +"extra_position",

	extraVolume = actionPrefix +"extra_volume",

	actionPlayComplete = actionPrefix +"play_complete",

	actionUpdateLastChange = actionPrefix + "update_last_change";

	public static class IntentBuilder {
		private final Intent intent;

		public IntentBuilder(String actionName) {
			// The given name is appended to packagePrefix, so passing "action.playing" yields the
			// same string as actionPlaying.
			intent = new Intent(DlnaIntents.packagePrefix + actionName);
		}

		/**
		 * Each putExtra overload writes into the one Intent and returns this so calls can chain. A
		 * repeated key overwrites the earlier value.
		 */
		public IntentBuilder putExtra(String key, String value) {
			intent.putExtra(key, value);
			return this;
		}

		public IntentBuilder putExtra(String key, CharSequence[] values) {
			intent.putExtra(key, values);
			return this;
		}

		public IntentBuilder putExtra(String key, int value) {
			intent.putExtra(key, value);
			return this;
		}

		public IntentBuilder putExtra(String key, int[] values) {
			intent.putExtra(key, values);
			return this;
		}

		public IntentBuilder putExtra(String key, boolean[] values) {
			intent.putExtra(key, values);
			return this;
		}

		public IntentBuilder putExtra(String key, Serializable value) {
			intent.putExtra(key, value);
			return this;
		}

		/**
		 * Returns the builder's own Intent, not a copy, so extras added after build still change
		 * it.
		 */
		public Intent build() {
			return intent;
		}
	}
}
