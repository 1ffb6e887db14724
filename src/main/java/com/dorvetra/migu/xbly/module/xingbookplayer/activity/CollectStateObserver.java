/*
 * Reacts to a changed resource detail by broadcasting its collect flag on the RxBus and setting
 * the activity's collect label to match.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;

class CollectStateObserver implements Observer {
  final DorvetraControlActivity activity;
  
  CollectStateObserver(DorvetraControlActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onChanged(@Nullable Object obj) {
    updateCollectState((ResourceDetailBean) obj);
  }
  
  /**
   * Posts event 540034 with "1" when collected or "0" otherwise, then swaps the label text; the
   * argument must be non-null, as isCollectFlag is called on it unchecked.
   */
  public void updateCollectState(@Nullable ResourceDetailBean detailData) {
    if (detailData.isCollectFlag()) {
      RxBus.getInstance().post(new RxEven(540034, "1"));
      activity.collect.setText(R.string.xb_collected);
    } else {
      RxBus.getInstance().post(new RxEven(540034, "0"));
      activity.collect.setText(R.string.xb_uncollect);
    }
  }
}
