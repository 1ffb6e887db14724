/*
 * Reacts to bus events by code. Three codes set isFreeLock, make the user VIP and set page state
 * 3. One code reloads the series and sets state 4. Another stores the current resource id as
 * lastPlayedId and sets state 3.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;

import rx.functions.Action1;

class PlayerEventSubscriber implements Action1<RxEven> {
    final VideoPlayActivity activity;

    PlayerEventSubscriber(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxEven rxEven) {
        // The checks are separate ifs, not else-if, but each tests a different code, so at most
        // one block runs per event.
        if (rxEven.getEven() == 540003 || rxEven.getEven() == 540026 || rxEven.getEven() == 540002) {
            this.activity.isFreeLock = true;
            UserManager.getInstance().becomeVip();
            this.activity.setPageState(3);
        }

        if (rxEven.getEven() == 540001) {
            this.activity.refreshSeries();
            this.activity.setPageState(4);
        }

        if (rxEven.getEven() == 540035) {
            this.activity.lastPlayedId = this.activity.currentResource.getId();
            this.activity.setPageState(3);
        }

    }
}
