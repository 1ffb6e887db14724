package com.dorvetra.migu.xbly.module.web.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.dorvetra.migu.xbly.module.web.browser.WebCallback;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.SerializableMap;

import java.util.Map;

/**
 * 全屏网页; 链接的其余参数拼到地址后, landscape 时横屏
 */
public class FullScreenWebActivity extends BaseFullScreenWebActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, ahead of any layout.
        if (getIntent().getBooleanExtra("INTENT_LANDSCAPE", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // The URL extra must be present, since Uri.parse throws on null.
        Uri.Builder builder = Uri.parse(getIntent().getStringExtra("WebActivity.INTENT_URL")).buildUpon();
        SerializableMap<String> params = getIntent().getParcelableExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP);
        if (params != null) {
            // Parameters are appended, not replaced. With a URL ending in "?a=1", an entry a=2
            // gives "?a=1&a=2".
            for (Map.Entry<String, String> e : params.getMap().entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        url = builder.build().toString();
        // Runs after url is built, because initWeb loads getUrl().
        initWeb();
    }

    @Override
    protected WebCallback getWebViewHander() {
        return new FullScreenPageListener(this);
    }

    @Override
    public String getUrl() {
        return url;
    }
}
