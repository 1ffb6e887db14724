package com.dorvetra.migu.xbly.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvetra.migu.xbly.module.ting.activity.PlayingUI;

/**
 * Base of the home screen, which hosts its tab fragments in the container named by
 * getMainContainerId(), with the floating audio icon above its tab bar.
 */
public abstract class BaseHomeFragmentActivity extends AppCompatActivity {
    /**
     * Id of the view that holds the tab fragments.
     */
    protected abstract int getMainContainerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the activity itself is set up.
        PlayingUI.attachTo(this);
    }
}
