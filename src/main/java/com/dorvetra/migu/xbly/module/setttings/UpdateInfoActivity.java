package com.dorvetra.migu.xbly.module.setttings;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvetra.migu.BuildInfo;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.bean.CheckInBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.setttings.a.SettingsApi;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the installed and the newest version; the button asks Bugly for an upgrade.
 */
public class UpdateInfoActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("检查更新");
        ((TextView) findViewById(R.id.update_current_version)).setText("当前版本 " + BuildInfo.VERSION_NAME);
        final TextView latest = (TextView) findViewById(R.id.update_latest_version);
        findViewById(R.id.update_check).setOnClickListener(new UpgradeClickListener(this));
        RxHttpUtils.getInstance().createApi(SettingsApi.class).checkUpgradeInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback() {
                    @Override
                    public void onNext(Object o) {
                        CheckInBean.ResultEntity info = ((CheckInBean) o).getResult();
                        latest.setText(info.getNeedUpdate() > 0 ? "最新版本 " + info.getVersion() + "\n" + info.getUpdateInfo() : "已是最新版本");
                    }

                    @Override
                    protected void onError(String message) {
                        latest.setText(message);
                    }
                });
    }
}
