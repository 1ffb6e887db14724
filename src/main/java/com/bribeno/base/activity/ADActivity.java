/*
 * Decides at launch whether to show a cached splash ad or go straight to HomeActivity. onCreate
 * reads the optional extInfo and update info from the intent. It shows the ad only when the
 * current time is before the stored "expreationTime", no forced update is pending and the intent
 * carries "hasad"; every other path calls jumpToHome. showAd falls back to jumpToHome when the
 * cached image is missing or cannot be decoded. jumpToHome cancels the countdown task and forwards
 * extInfo and update info to HomeActivity.
 */
package com.bribeno.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.util.Logger;
import com.dorvetra.util.PrefUtil;
import com.bribeno.module.apkupdate.bean.CheckUpdateInfo;
import com.bribeno.module.user.bean.UserInfoBean;

import java.util.Timer;
import java.util.TimerTask;

public class ADActivity extends FullscreenBaseActivity {

    Button skipButton;
    String extInfo;
    boolean adFinished = false;
    /**
     * Starting value of the countdown, shared with countdownTask, which is built with a reference
     * to this activity.
     */
    int countdown = 5;
    /**
     * Created with the activity so that jumpToHome can cancel it even when showAd never scheduled
     * it.
     */
    TimerTask countdownTask = new CountdownTask(this);
    private CheckUpdateInfo updateInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_layout);
        Logger.info("", "ad onCreate");
        if (getIntent().hasExtra("HomeActivity.extInfo")) {
            extInfo = getIntent().getStringExtra("HomeActivity.extInfo");
        }
        if (getIntent().hasExtra("updateinfo")) {
            updateInfo = (CheckUpdateInfo) getIntent().getSerializableExtra("updateinfo");
        }
        // All three conditions must hold to show the ad: the current time is before the stored
        // expiry, no forced update is pending and the intent has "hasad". If any one fails, the
        // app goes straight home.
        if (System.currentTimeMillis() < PrefUtil.getLong(this.getApplicationContext(), "expreationTime") && !isForceUpdateRequired(updateInfo)) {
            if(getIntent().hasExtra("hasad")){
                showAd();
            }else{
                jumpToHome();
            }
        }else{
            jumpToHome();
        }
    }

    /**
     * Update codes 2 and 3 count as forced, so the ad is skipped and the user reaches the update
     * prompt sooner; null info counts as not forced.
     */
    private boolean isForceUpdateRequired(CheckUpdateInfo updateInfo) {
        if(updateInfo == null) return false;
        if(this.updateInfo.getIsForceUpdate() == 3 || this.updateInfo.getIsForceUpdate() == 2){
            return true;
        }
        return false;
    }

    /**
     * Shared exit for every path out of this screen, including the decode-failure branch inside
     * showAd.
     */
    final void jumpToHome() {
        if (countdownTask != null) {
            // Stops the repeating timer so that it cannot fire again after this activity has
            // finished.
            countdownTask.cancel();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        if (extInfo != null) {
            intent.putExtra("HomeActivity.extInfo", extInfo);
        }
        if (updateInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateinfo", updateInfo);
            intent.putExtras(bundle);
        }
        // CLEAR_TOP removes any activities above an existing HomeActivity, so the user does not
        // land on a stale stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Must follow startActivity and finish so that the custom enter and exit animations
        // replace the default transition.
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    private void showAd() {
        String imagePath = PrefUtil.getString(this, "launchImage");
        Logger.info("", "imagePath = " + imagePath);
        // Only images under the app's cache directory are accepted; a null or foreign path goes
        // home at once.
        if (imagePath != null && imagePath.startsWith(AppConfig.IMAGE_CACHE_PATH)) {
            float scale = AppServices.getScale(this);
            ImageView imageView = (ImageView) findViewById(R.id.ad_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = UserInfoBean.decodeHeadBitmap(imagePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // If decoding fails, the method returns before the skip button and timer are set
                // up, so no countdown starts.
                jumpToHome();
                return;
            }
            imageView.setOnClickListener(new AdClickListener(this));
            // Sizes are scaled by density; for example, scale 1.5 gives padding 30px, text 60px,
            // right margin 45px and top margin 75px.
            int padding = (int) (20 * scale);
            skipButton = (Button) findViewById(R.id.btnHome);
            // The skip button starts hidden; nothing in this method makes it visible again.
            skipButton.setVisibility(View.GONE);
            skipButton.setPadding(padding, padding, padding, padding);
            skipButton.setTextColor(Color.WHITE);
            skipButton.setGravity(Gravity.CENTER);
            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
            skipButton.bringToFront();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = (int) (30 * scale);
            params.topMargin = (int) (50 * scale);
            skipButton.setLayoutParams(params);
            skipButton.setOnClickListener(new SkipClickListener(this));
            skipButton.setBackground(DrawableFactory.createRoundDrawable(2, Color.WHITE, (int) (20 * scale), 0xFFFFFF));
            // Runs the task at once and then every 1000 ms on the Timer's own background thread,
            // not the UI thread.
            new Timer().schedule(countdownTask, 0L, 1000L);
        } else {
            jumpToHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed, so the ad can be left only through the click listeners or the
        // timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "开机广告界面";
    }

}
