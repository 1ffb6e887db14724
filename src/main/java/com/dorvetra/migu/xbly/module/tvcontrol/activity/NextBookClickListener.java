/*
 * Handles the next button. While paid is false, it only sends event "1" to the TV. While paid is
 * true (RxEventHandler sets it when playback ends), it moves to the next book in seriesResponse.
 * It then builds a fresh DorvetraBean from that book, opens it through the shared TCP client and
 * switches the screen back to playing mode.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.tvcontrol.RxTcpClient;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class NextBookClickListener implements View.OnClickListener {
  final TvControlActivity activity;

  NextBookClickListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.paid) {
      // If PlayListCallback never filled seriesResponse, there is no list to walk, so a not-found
      // toast is shown.
      if (activity.seriesResponse == null) {
        ToastUtils.showToast(activity, "亲！未找到下一本！");
      } else {
        int size = activity.seriesResponse.getResult().size();
        if (activity.currentIndex + 1 < size) {
          // Stops at the end: with size 3 and index 2 there is no next book.
          activity.currentIndex = activity.currentIndex + 1;
          activity.detail = activity.seriesResponse.getResult().get(activity.currentIndex);
          // The same new bean goes to both dorvetraBackup and dorvetra. Later token updates from
          // event 540022 therefore apply to the new book.
          activity.dorvetraBackup = new DorvetraBean();
          activity.dorvetraBackup.setResid(activity.detail.getId());
          activity.dorvetraBackup.setToken(activity.detail.getToken());
          activity.dorvetraBackup.setOrid(activity.detail.getDorveTraPlayId());
          activity.orid = activity.detail.getDorveTraPlayId();
          activity.dorvetra = activity.dorvetraBackup;
          RxTcpClient.getInstance().openDorvetra(activity.dorvetraBackup);
          activity.rlPlayend.setVisibility(View.GONE);
          activity.rlPlaying.setVisibility(View.VISIBLE);
          activity.tvPre.setText("上一页");
          activity.tvNext.setText("下一页");
          // Clearing paid returns the button to page turning until the next end-of-book event.
          activity.paid = false;
        } else {
          ToastUtils.showToast(activity, "亲！已经是专辑最后一本啦！");
        }
      }
    } else {
      activity.sendTvEvent("1", 3);
    }
  }
}
