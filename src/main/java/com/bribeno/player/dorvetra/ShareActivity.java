/*
 * Hosts the share dialog as its own activity and closes around it. onCreate reads the share
 * details from the intent and subscribes to the event bus, closing on EVEN_DORVETRA_SHARE. Once
 * the window is attached, a ShareDialog is shown with those details. The activity also closes when
 * it resumes a second time or regains focus while ShareService.shared is true, and onDestroy drops
 * the bus subscription.
 */
package com.bribeno.player.dorvetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvetra.migu.share.ShareService;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareActivity extends Activity {

    /**
     * Share details from the intent extras; any missing extra stays null and is passed to
     * ShareDialog as it is.
     */
    String shareTitle, shareBrief, shareThumb, shareUrl;
    /**
     * True only until the first onResume, which happens at launch.
     */
    private boolean firstResume = true;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("shareTitle")) {
            shareTitle = intent.getStringExtra("shareTitle");
        }
        if (intent.hasExtra("shareBrief")) {
            shareBrief = intent.getStringExtra("shareBrief");
        }
        if (intent.hasExtra("shareThumb")) {
            shareThumb = intent.getStringExtra("shareThumb");
        }
        if (intent.hasExtra("shareUrl")) {
            shareUrl = intent.getStringExtra("shareUrl");
        }

        subscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxEven>() {
                    @Override
                    public void call(RxEven eventCenter) {
                        switch (eventCenter.getEven()) {
                            case RxEven.EVEN_DORVETRA_SHARE:
                                finish();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog is built here rather than in onCreate, so it opens only once the activity's
        // window is attached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog dialog=new ShareDialog(ShareActivity.this, shareTitle, shareBrief, shareThumb, false, shareUrl);
                dialog.show(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume after the first means the activity has come back to the foreground, so it
        // closes instead of showing the dialog again.
        if (firstResume == false) finish();
        firstResume = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus after ShareService.shared has been set also closes the activity.
        if (hasFocus && ShareService.shared) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a destroyed activity from receiving further bus events.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
