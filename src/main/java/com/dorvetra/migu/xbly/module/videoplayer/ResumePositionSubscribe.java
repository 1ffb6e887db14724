/*
 * Observable source that looks up the current resource in the history database by id. If a record
 * exists, it copies the record's skip position into lastPlayedIndex. It then emits that index once
 * and completes.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import rx.Observable;
import rx.Subscriber;

class ResumePositionSubscribe implements Observable.OnSubscribe<Integer> {
    final VideoPlayActivity activity;

    ResumePositionSubscribe(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        ResourceDetailBean currentResourceRecord = XbApplication.getDatabase().historyDao().findById(this.activity.currentResource.getId());
        // With no history record, lastPlayedIndex keeps whatever value the activity already held.
        if (currentResourceRecord != null) {
            this.activity.lastPlayedIndex = currentResourceRecord.getSkiposition();
        }

        // PlayUrlSubscriber relies on this value being set on the activity before onNext.
        subscriber.onNext(this.activity.lastPlayedIndex);
        subscriber.onCompleted();
    }
}
