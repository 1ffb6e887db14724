package com.dorvetra.migu.xbly.module.search.activity;

import android.os.Bundle;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.search.SearchPageFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 某一资源类型的全部搜索结果; 关键字与类型由 SearchPageFragment 从 intent 读取
 */
public class SearchSecActivity extends BaseNormalActivity {
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_search_sec);
        // Used here only for the title. SearchPageFragment reads the keyword and type itself.
        keyword = getIntent().getStringExtra("SearchSecActivity.INTENT_KEY");
        QMUITopBarLayout titleLayout = (QMUITopBarLayout) findViewById(R.id.title_layout);
        initQMUITopBarLayout(titleLayout);
        titleLayout.setTitle(keyword);
        // commitNow adds the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_result_container, new SearchPageFragment()).commitNow();
    }

    public String getKeyword() {
        return keyword;
    }
}
