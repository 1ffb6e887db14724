package com.dorvetra.migu.xbly.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.ting.activity.PlayingUI;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Base of the ordinary (non-home) screens: full screen for the players, the floating audio icon
 * (unless the screen turns it off), a top bar whose back button closes the screen, and a progress dialog.
 */
public class BaseNormalActivity extends AppCompatActivity {
    /**
     * Both flags are read in onCreate, so a subclass must set them in a field initializer or
     * before calling super.onCreate.
     */
    protected boolean showMusicIcon = true;
    protected boolean isShowStatusBar = true;
    private ProgressDialog progressDialog;
    private View collectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is decided only at creation; changing the flag later has no effect.
        if (!isShowStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (showMusicIcon) {
            PlayingUI.attachTo(this);
        }
    }

    protected void initQMUITopBarLayout(QMUITopBarLayout topBar) {
        initQMUITopBarLayout(topBar, null, null, null);
    }

    protected void initQMUITopBarLayout(QMUITopBarLayout topBar, View.OnClickListener first, View.OnClickListener second, View.OnClickListener third) {
        topBar.addLeftBackImageButton().setOnClickListener(new ActivityFinishClickListener(this));
        // first and second each add a more icon, in that order; a null one is skipped.
        for (View.OnClickListener listener : new View.OnClickListener[]{first, second}) {
            if (listener != null) {
                topBar.addRightImageButton(android.R.drawable.ic_menu_more, View.generateViewId()).setOnClickListener(listener);
            }
        }
        if (third != null) {
            // third becomes a text button kept for getCollectImageButton; without it, that getter
            // returns null.
            collectButton = topBar.addRightTextButton(R.string.xb_uncollect, View.generateViewId());
            collectButton.setOnClickListener(third);
        }
    }

    public View getCollectImageButton() {
        return collectButton;
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so it stays until dismissProgressDialog is called. One dialog is
            // reused and only its message changes.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
