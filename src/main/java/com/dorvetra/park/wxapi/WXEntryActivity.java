/*
 * Relies entirely on Umeng's WXCallbackActivity and adds no behaviour of its own.
 */
package com.dorvetra.park.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public WXEntryActivity(){
    	super();
    }
}
