package com.dorvetra.migu.xbly.module.search.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;
import com.dorvetra.migu.xbly.module.search.SearchHeaderController;
import com.dorvetra.migu.xbly.module.search.SearchPageFragment;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.List;

/**
 * 搜索页: 热门搜索与历史搜索, 输入关键字后在本页显示结果
 */
public class SearchActivity extends BaseNormalActivity implements SearchHeaderController.KeywordCallback {
    EditText searchEdit;
    RecyclerView headerList;
    View resultContainer;
    SearchHeaderController headerController;
    SearchPageFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        headerList = (RecyclerView) findViewById(R.id.search_header_list);
        resultContainer = findViewById(R.id.search_result_container);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString().trim());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        headerController = new SearchHeaderController(this, headerList, this);
        // History comes back as LiveData, so the header refreshes by itself after each insert in
        // search.
        XbApplication.getDatabase().searchHistoryDao().getAllLive().observe(this, new Observer<List<SearchHistory>>() {
            @Override
            public void onChanged(@Nullable List<SearchHistory> history) {
                headerController.updateHistory(history);
            }
        });
        resultFragment = new SearchPageFragment();
        // commitNow attaches the fragment before onCreate returns, so resultFragment.search works
        // from the first keyword tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_result_container, resultFragment).commitNow();
    }

    @Override
    public void onKeywordClick(String keyword) {
        // Puts the tapped word in the box so the text matches the results shown.
        searchEdit.setText(keyword);
        search(keyword);
    }

    void search(final String keyword) {
        // Both the button and the keyboard action pass trimmed text. Invalid text only shows a
        // toast.
        if (!CommonUtils.isValid(keyword)) {
            ToastUtils.showToast(this, "请输入搜索内容");
            return;
        }
        // The history write runs off the main thread. Results are shown without waiting for it.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                XbApplication.getDatabase().searchHistoryDao().insert(new SearchHistory(keyword));
            }
        });
        headerList.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        resultFragment.search(keyword);
    }

    /**
     * Back first leaves the results and shows the hot and history words again. Only a second back
     * closes the page.
     */
    @Override
    public void onBackPressed() {
        if (resultContainer.getVisibility() == View.VISIBLE) {
            resultContainer.setVisibility(View.GONE);
            headerList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
