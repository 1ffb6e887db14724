package com.dorvetra.migu.xbly.module.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.search.api.SearchApi;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜不到时的反馈: 关键字与想看的内容提交给服务器
 */
public class SearchFeedbackActivity extends BaseNormalActivity {
    String keyword;
    EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_feedback);
        keyword = getIntent().getStringExtra("SearchFeedbackActivity_KEY");
        QMUITopBarLayout titleLayout = (QMUITopBarLayout) findViewById(R.id.title_layout);
        initQMUITopBarLayout(titleLayout);
        titleLayout.setTitle("反馈");
        ((TextView) findViewById(R.id.feedback_key)).setText(keyword == null ? "" : keyword);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        String content = feedbackEdit.getText().toString().trim();
        if (!CommonUtils.isValid(content)) {
            ToastUtils.showToast(this, "请输入反馈内容");
            return;
        }
        RxHttpUtils.getInstance()
                .createApi(SearchApi.class)
                .feedback(keyword, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showToast(SearchFeedbackActivity.this, "反馈成功");
                        finish();
                    }

                    @Override
                    protected void onError(String s) {
                        ToastUtils.showToast(SearchFeedbackActivity.this, s);
                    }
                });
    }
}
