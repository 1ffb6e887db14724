package com.dorvetra.migu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @description:微信登录页
 */

public class WXEntryPlayerActivity extends WXCallbackActivity {



}
