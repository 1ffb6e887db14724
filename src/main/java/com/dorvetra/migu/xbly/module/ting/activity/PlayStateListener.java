/*
 * Player-state listener that keeps the play screen in step with playback. Each non-empty callback
 * refreshes the play/pause state, sends a code to progressHandler, and drives the cover's rotate
 * animator when it exists. Retrieving and preparing are ignored.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import com.dorvetra.migu.xbly.module.ting.receiver.PlayerStateReceiver;

class PlayStateListener implements PlayerStateReceiver.PlayerStateListener {

    final MiguTingPlayAct activity;

    PlayStateListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRetrieving() {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onPlaying() {
        activity.updatePlayState();
        // Codes sent to progressHandler: 0 for playing, 1 for paused and stopped, and 3 for
        // completion.
        activity.progressHandler.sendEmptyMessage(0);
        if (activity.rotateAnimator != null) {
            // The first play starts the animator; on later plays resume is called only while
            // isRunning reports true.
            if (!activity.rotateAnimator.isStarted()) {//首次开始
                activity.rotateAnimator.start();
            } else {//继续
                if (activity.rotateAnimator.isRunning()) {
                    activity.rotateAnimator.resume();
                }
            }
        }
    }

    @Override
    public void onPaused() {
        activity.updatePlayState();
        activity.progressHandler.sendEmptyMessage(1);
        if (activity.rotateAnimator != null && activity.rotateAnimator.isRunning()) {
            // pause keeps the current angle so that a later resume continues from it.
            activity.rotateAnimator.pause();
        }
    }

    @Override
    public void onStopped() {
        activity.updatePlayState();
        activity.progressHandler.sendEmptyMessage(1);
        if (activity.rotateAnimator != null) {
            // end jumps the animator to its final value and finishes it, so the next onPlaying
            // sees isStarted false and starts it again.
            activity.rotateAnimator.end();
        }
    }

    @Override
    public void onCompletion() {
        activity.updatePlayState();
        activity.progressHandler.sendEmptyMessage(3);
        if (activity.rotateAnimator != null) {
            activity.rotateAnimator.end();
        }
    }
}
