package com.dorvetra.migu.xbly.module.dynamic.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.HomeFeedController;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 动态页: 按 pageType 从服务器取排版, 标题取自链接或页面名称
 */
public class DynamicpageActivity extends BaseNormalActivity {
    private String type;
    QMUITopBarLayout titleLayout;
    HomeFeedController feedController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_dynamicpage);
        // Passed on as is; a missing extra gives null.
        type = getIntent().getStringExtra("DynamicpageActivity.INTENT_TYPE");
        titleLayout = (QMUITopBarLayout) findViewById(R.id.title_layout);
        initQMUITopBarLayout(titleLayout);
        String title = getIntent().getStringExtra("DynamicpageActivity.INTENT_TITLE");
        // The title from the intent shows at once. The listener below may later replace it with
        // the page's own name.
        if (title != null) {
            titleLayout.setTitle(title);
        }
        feedController = new HomeFeedController(this, type,
                (SmartRefreshLayout) findViewById(R.id.refreshLayout),
                (RecyclerView) findViewById(R.id.dynamic_recycler),
                (RelativeLayout) findViewById(R.id.dynamic_empty),
                (ImageView) findViewById(R.id.dynamic_back_top), true);
        // Set before loadCache, so a title change from loading reaches the bar.
        feedController.setTitleListener(new HomeFeedController.TitleListener() {
            @Override
            public void onTitleChanged(String newTitle) {
                titleLayout.setTitle(newTitle);
            }
        });
        feedController.loadCache(this);
    }

    public String getType() {
        return type;
    }
}
