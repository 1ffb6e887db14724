package com.dorvetra.migu.xbly.module.download;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.download.service.DownLoadListener;
import com.dorvetra.migu.xbly.module.download.service.DownloadTask;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads in progress, opened from the download notification: each task's name and state,
 * kept up to date while the screen is open.
 */
public class DownLoadActivity extends BaseNormalActivity implements DownLoadListener {
    /** The states as DownLoadListener numbers them: waiting, added, starting, downloading, paused, finished, failed. */
    private String[] states;

    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is the state number, so 0 and 1 both read as waiting, and 2 and 3 both read as
        // 下载中. This array must be filled before refresh indexes it.
        states = new String[]{getString(R.string.waiting), getString(R.string.waiting), "下载中", "下载中",
                getString(R.string.download_pause), getString(R.string.download_done), getString(R.string.download_error)};
        setContentView(R.layout.activity_download);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("下载");
        ListView listView = (ListView) findViewById(R.id.download_list);
        // with no task the screen says so
        listView.setEmptyView(findViewById(R.id.download_empty));
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "state"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        // The list is filled before the listener is registered, so the first callback only has to
        // redraw it.
        refresh();
        XbApplication.getDownloadClient().addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here, or the client would go on calling back into a destroyed screen.
        XbApplication.getDownloadClient().removeListener(this);
        super.onDestroy();
    }

    private void refresh() {
        rows.clear();
        for (DownloadTask task : XbApplication.getDownloadClient().getTasks()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", task.getName());
            int state = task.getState();
            // A state outside 0–6 is shown as its number, for example 9 shows "9".
            row.put("state", state >= 0 && state < states.length ? states[state] : String.valueOf(state));
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListChanged() {
        refresh();
    }

    @Override
    public void onCreated(String taskId) {
        refresh();
    }

    @Override
    public void onStateChanged(String taskId, int state) {
        refresh();
    }

    /**
     * Progress and counts are not shown in the list, so they do not trigger a redraw.
     */
    @Override
    public void onProgress(String taskId, int percent) {
    }

    @Override
    public void onCountChanged(String taskId, int count, int total) {
    }

    @Override
    public void onError(String taskId, int code) {
        refresh();
    }

    @Override
    public void onDeleted(String taskId) {
        refresh();
    }
}
