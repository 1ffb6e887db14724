package com.dorvetra.migu.xbly.module.download;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.download.service.DownloadTask;

/**
 * The downloads in progress, opened from the download notification.
 */
public class DownLoadActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (DownloadTask task : XbApplication.getDownloadClient().getTasks()) {
            adapter.add(task.getName());
        }
        listView.setAdapter(adapter);
    }
}
