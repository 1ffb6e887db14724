package com.dorvetra.park;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博本回调界面
 */
public class WBShareActivity extends WBShareCallBackActivity {}
