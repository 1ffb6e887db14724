/*
 * Holds the player screen's state as LiveData fields and starts the network requests that fill
 * them. Each request subscribes on the RxJava io scheduler and delivers on the Android main thread
 * to a callback that holds this view model and writes into its fields, which is why those
 * callbacks can call setValue directly. currentResource is written by the detail callback and read
 * by the player-url and collect callbacks. loadResourceDetail must therefore have delivered before
 * a requestPlayerUrl or toggleCollect result is handled.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayerApi;
import com.dorvetra.migu.xbly.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DorvetraPlayerViewModel extends ViewModel {

    private static final String TAG = "DorvetraPlayerViewModel";

    /**
     * Built by PlayerUrlCallback from the returned player url plus query parameters. It stays null
     * until a player-url request succeeds, and updatePlayerUrl never changes it.
     */
    public String tokenUrl;
    public MutableLiveData<List<ResourceDetailBean>> resourceList = new MutableLiveData<>();
    public MutableLiveData<ResourceDetailBean> resourceDetail = new MutableLiveData<>();
    /**
     * The resource being played, shared with PlayerUrlCallback and CollectCallback. Those
     * callbacks dereference its value without a null check.
     */
    public MutableLiveData<ResourceDetailBean> currentResource = new MutableLiveData<>();
    public SingleLiveEvent<NetStatus> detailStatus = new SingleLiveEvent<>();
    public SingleLiveEvent<NetStatus> updateStatus = new SingleLiveEvent<>();
    public SingleLiveEvent<NetStatus> playerUrlStatus = new SingleLiveEvent<>();

    /**
     * Requests recommendations of type BOOK for the given orid. seriesId is added only when
     * resourceId is non-null. The list lands in resourceList, and a failure only shows a toast,
     * with no status event.
     */
    public void loadResourceList(String orid, String resourceId) {
        Map<String, String> map = new HashMap<>();
        map.put("orid", orid);
        map.put("resType", "BOOK");
        if (resourceId != null)
            map.put("seriesId", resourceId);
        RxHttpUtils.getInstance().createApi(PlayerApi.class).listRecommend(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResourceListCallback(this));
    }

    public void requestPlayerUrl(String id) {
        // LOADING is set synchronously before the request, so this method must be called on the
        // main thread.
        playerUrlStatus.setValue(NetStatus.LOADING);
        LogUtils.debug(TAG, "------request-----" + id);

        RxHttpUtils.getInstance().createApi(PlayerApi.class).getPlayerUrl(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PlayerUrlCallback(this));
    }

    /**
     * Calls the same endpoint as requestPlayerUrl but posts no status events. Its callback only
     * stores the new url in shared preferences.
     */
    public void updatePlayerUrl(String id) {
        LogUtils.debug(TAG, "------updatePlayerUrl-----" + id);

        RxHttpUtils.getInstance().createApi(PlayerApi.class).getPlayerUrl(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdatePlayerUrlCallback(this));
    }

    /**
     * This is the only place this class sets updateStatus.
     */
    public void notifyUrlUpdated() {
        updateStatus.setValue(NetStatus.SUCCESS);
    }

    /**
     * detailStatus goes LOADING here, then SUCCESS or ERROR in ResourceDetailCallback.
     */
    public void loadResourceDetail(String resourceId) {
        detailStatus.setValue(NetStatus.LOADING);
        RxHttpUtils.getInstance().createApi(PlayerApi.class).getDetail(resourceId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResourceDetailCallback(this));
    }

    /**
     * collected is the current state: true sends cancelCollect and false sends collect, both with
     * type BOOK and false as the third argument. The same flag is passed to CollectCallback so it
     * flips the local flag in the matching direction.
     */
    public void toggleCollect(boolean collected, String id) {
        ResourceApi api = RxHttpUtils.getInstance().createApi(ResourceApi.class);
        (collected ?
                api.cancelCollect(id, "BOOK", false)
                :
                api.collect(id, "BOOK", false))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CollectCallback(this, collected));
    }
}
