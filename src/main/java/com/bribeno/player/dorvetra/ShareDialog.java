package com.bribeno.player.dorvetra;

import android.app.Activity;
import android.view.View;

import com.dorvetra.common.ShareData;
import com.dorvetra.migu.share.ShareService;
import com.dorvetra.park.activity.SNSShareActivity;

/** Offers the share targets (the share picker screen) for one page; a share that succeeds is recorded. */
public class ShareDialog {
    private final Activity activity;
    private final ShareData data;

    public ShareDialog(Activity activity, String title, String brief, String thumb, boolean landscape, String url) {
        this.activity = activity;
        this.data = new ShareData(title, brief, thumb, url);
    }

    public void show(View anchor) {
        // Cleared before each share, so success left from an earlier share is not read as this
        // one's.
        ShareService.shared = false;
        SNSShareActivity.share(activity, data, new SNSShareActivity.ShareListener() {
            @Override
            public void onSucceed(int shareType) {
                // Only success sets the flag; error, cancel and client error leave it false.
                ShareService.shared = true;
            }

            @Override
            public void onError(int shareType, int errorCode, String message) {
            }

            @Override
            public void onCancel(int shareType) {
            }

            @Override
            public void onClientError(int shareType) {
            }
        });
    }
}
