/*
 * Reads at most three history records from the app database and hands them to the holder's
 * showHistory. A watch module gets book and video records; any other module gets audio records.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;

class HistoryModuleLoader implements Runnable {
    final  HistoryModuleAdapter adapter;
    final  HistoryModuleAdapter.HistoryModuleViewHolder holder;
    HistoryModuleLoader( HistoryModuleAdapter historyModuleAdapter, HistoryModuleAdapter.HistoryModuleViewHolder historyModuleViewHolder){
        this.adapter = historyModuleAdapter;
        this.holder = historyModuleViewHolder;
    }

    @Override
    public void run() {
        //按观看或收听类型从数据库读取最近三条记录
        if (adapter.dataBean != null && adapter.dataBean.isWatch()) {
            List<String> strings = new ArrayList<>();
            strings.add("BOOK");
            strings.add("VIDEO");
            // The second argument caps the result at three records.
            List<ResourceDetailBean> resourceDetailBeans = XbApplication.getDatabase().historyDao().getByResTypesLimit(strings, 3);
            holder.showHistory(resourceDetailBeans);
        } else {
            List<String> strings = new ArrayList<>();
            strings.add("AUDIO");
            List<ResourceDetailBean> resourceDetailBeans = XbApplication.getDatabase().historyDao().getByResTypesLimit(strings, 3);
            holder.showHistory(resourceDetailBeans);
        }
    }
}
