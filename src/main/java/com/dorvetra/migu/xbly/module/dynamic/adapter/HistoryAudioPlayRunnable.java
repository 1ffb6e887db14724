/*
 * Plays a tapped audio history entry inside a queue built from all stored audio history items.
 * HistoryItemClickListener hands it to the IO executor, so the history DAO is read off the click
 * thread. It finds the tapped resource's place among the audio rows and starts MiguTingPlayAct on
 * that series at that index. The listener supplies the tapped resource, its slot, and the context
 * and module position reached through its holder chain. A play action is logged after the player
 * starts; an empty result shows a failure toast instead.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;


import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class HistoryAudioPlayRunnable implements Runnable {

    final HistoryItemClickListener listener;

    HistoryAudioPlayRunnable(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<ResourceDetailBean> list = new ArrayList<>();
        List<String> types = new ArrayList<>();
        types.add("AUDIO");
        list.addAll(XbApplication.getDatabase().historyDao().getByResTypes(types));
        if (list != null && list.size() > 0) {
            // Defaults to 0, so a tapped id missing from the query starts at the first item; e.g.
            // stored ids [a, b, c] with b tapped give index 1.
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(listener.resource.getId())) {
                    index = i;
                    break;
                }
            }

            ResourceSeriesBean resourceSeries = new ResourceSeriesBean("AUDIO", "f2bad3d750e04cfc9907284c5d381d38", "历史记录");
            resourceSeries.addItems(list);
            MiguTingPlayAct.play(resourceSeries, index, listener.holder.holder.historyModuleAdapter.context, false, true);

            //log
            UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext(listener.holder.holder.historyModuleAdapter.context)).setType("PlayAudio").setCurrentId(listener.resource.getId()).setOthers(MoreLinkHelper.getClickPositionString(listener.holder.holder.historyModuleAdapter.position, "History", listener.position + 1)));
        } else {
            ToastUtils.show(listener.holder.holder.historyModuleAdapter.context, "获取历史音频失败");
        }
    }

}
