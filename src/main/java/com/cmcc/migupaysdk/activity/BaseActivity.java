package com.cmcc.migupaysdk.activity;

import android.app.Activity;

/** The pay SDK's screens. */
public class BaseActivity extends Activity {
}
