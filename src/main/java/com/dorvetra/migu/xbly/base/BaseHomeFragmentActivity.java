package com.dorvetra.migu.xbly.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the home screen, which hosts its tab fragments in the container named by
 * getMainContainerId().
 */
public abstract class BaseHomeFragmentActivity extends AppCompatActivity {
    protected abstract int getMainContainerId();
}
