package com.dorvetra.migu.xbly.module.dynamic.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.js.BaseJsFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 推荐详情: 推荐卡片与推荐内容的 H5 页面, 页面高度由 H5 通过 App.resize 告知
 */
public class TjDetailActivity extends BaseNormalActivity {
    BaseWebView webManager;
    String commendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_tj_detail);
        QMUITopBarLayout titleLayout = (QMUITopBarLayout) findViewById(R.id.title_layout);
        initQMUITopBarLayout(titleLayout);
        // With the extra missing this is null, and the address below then ends in the text "null".
        commendId = getIntent().getStringExtra("TjDetailActivity.INTENT_COMMEND_ID");
        TJBean.ResultBean.ModelBean model = (TJBean.ResultBean.ModelBean) getIntent().getSerializableExtra("TjDetailActivity.INTENT_INFO");
        // The model is optional; without it the header views keep their layout defaults.
        if (model != null) {
            titleLayout.setTitle(model.getName());
            ((TextView) findViewById(R.id.tj_detail_name)).setText(model.getName());
            ((TextView) findViewById(R.id.tj_detail_subtitle)).setText(model.getSubtitle());
            ((TextView) findViewById(R.id.tj_detail_brief)).setText(model.getBrief());
            ImageLoader.getInstance().displayImage(model.getBackground(), (ImageView) findViewById(R.id.tj_detail_image));
        }
        webManager = BaseWebView.create();
        // WRAP_CONTENT, so the page's height follows what the H5 reports through App.resize.
        webManager.init((FrameLayout) findViewById(R.id.web_content), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT), this, null);
        // The name given here is the global the page's script calls: "kx" for the shared functions
        // and "App" for resize.
        webManager.addJsInterface(new BaseJsFunction(this, webManager), "kx");
        webManager.addJsInterface(new TjDetailJsInterface(this), "App");
        webManager.loadUrl2(AppConfig.h5Host + "app/discovery/commend-detail.html?id=" + commendId);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity finishes destroying.
        webManager.onDestroy2();
        super.onDestroy();
    }

    /**
     * Static nested class: it holds the activity only through its field.
     */
    public static class TjDetailJsInterface {
        final TjDetailActivity detailActivity;

        TjDetailJsInterface(TjDetailActivity detailActivity) {
            this.detailActivity = detailActivity;
        }

        @JavascriptInterface
        public void resize(float heightDp) {
            detailActivity.runOnUiThread(new LayoutHeightTask(this, heightDp));
        }
    }
}
