/*
 * Supplies the saved skip position for the current resource as an Rx source: it looks the resource
 * up in the history DAO, stores the result in lastPlayedIndex and emits it once before completing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import rx.Observable;
import rx.Subscriber;

class SkipPositionLoader implements Observable.OnSubscribe<Integer> {
  SkipPositionLoader(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void call(Subscriber<? super Integer> subscriber) {
    ResourceDetailBean resourceDetailBean = XbApplication.getDatabase().historyDao().findById(activity.currentResource
            .getId());
    if (resourceDetailBean != null) {
      activity.lastPlayedIndex = resourceDetailBean.getSkiposition();
    } else {
      // -1 marks a resource with no history row.
      activity.lastPlayedIndex = -1;
    }
    subscriber.onNext(activity.lastPlayedIndex);
    subscriber.onCompleted();
  }
}
