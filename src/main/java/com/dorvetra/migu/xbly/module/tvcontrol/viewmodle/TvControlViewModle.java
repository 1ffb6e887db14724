/*
 * Holds the state for controlling playback on a TV: the current story in dorvetraData, the series
 * list in resourceSeries, and the current story's position in that list. Two loaders fetch story
 * detail and play info on the IO scheduler and pass the results to callbacks on the main thread.
 * Stepping to the next or previous story moves currentIndex through the series content, publishes
 * the new story and asks TvControlManager to play it. When there is nothing to step to, it shows a
 * toast instead.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.viewmodle;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.tvcontrol.TvControlManager;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayInfoApi;
import com.dorvetra.migu.xbly.utils.ToastUtils;


public class TvControlViewModle extends AndroidViewModel {
    private static final String TAG = "XBLOG_TvControlViewModle";

    /**
     * Position in the resourceSeries content; -1 means no story from the series is selected yet.
     */
    public int currentIndex = -1;

    public MutableLiveData<DorvetraBean> dorvetraData = new MutableLiveData<>();
    public MutableLiveData<ResourceSeriesBean> resourceSeries = new MutableLiveData<>();

    public TvControlViewModle(@NonNull Application application) {
        super(application);
    }

    public void loadDetail(){
        // With no current story, the detail request is still sent, with an empty id.
        String resId = "";
        if(dorvetraData.getValue()!=null){
            resId = dorvetraData.getValue().getResid();
        }

        RxHttpUtils.getInstance()
                .createApi(ResourceApi.class)
                .getDetailApi(resId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailCallback(this));
    }

    public void loadDorvetra(String storyid, String seriesId) {
        // Null or empty ids are sent as empty strings, so the request is always made.
        if(TextUtils.isEmpty(seriesId)) {
            seriesId = "";
        }
        if(TextUtils.isEmpty(storyid)) {
            storyid = "";
        }
        RxHttpUtils.getInstance()
                .createApi(PlayInfoApi.class)
                .getPlayInfo(seriesId, storyid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DorvetraCallback(this,storyid));
    }

    public ResourceDetailBean getCurrentDetail(){
        if(currentIndex == -1){
            return null;
        }
        // Any failure, such as no series loaded or an index past the end of the list, returns null
        // instead of throwing.
        try {
            ResourceDetailBean o = resourceSeries.getValue().getContent().get(currentIndex);
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean playNext() {
        boolean next = false;
        try {
            // Steps only when another item follows: with 5 items, index 4 shows the last-item
            // toast, while index -1 plays item 0. If no series is loaded, this line throws and the
            // catch shows the not-found toast.
            if(currentIndex<resourceSeries.getValue().getContent().size()-1){
                next= playIndex(currentIndex + 1);
            }else {
                ToastUtils.show(getApplication(),"亲！已经是最后一本啦！");
            }
        } catch (Exception e) {
            ToastUtils.show(getApplication(),"亲！未找到下一本！");
            return next;
        }

        return next;
    }

    public boolean playPrevious() {
        boolean pre = false;
        try {
            // Both index 0 and the unset -1 count as already at the first item.
            if(currentIndex>0){
                pre = playIndex(currentIndex - 1);
            }else {
                ToastUtils.show(getApplication(),"亲！已经是第一本啦！");
            }
        } catch (Exception e) {
            ToastUtils.show(getApplication(),"亲！未找到上一本");
            return pre;
        }
        return pre;
    }

    private boolean playIndex(int index) {
        try {
            // An index outside the list throws here and returns false, leaving the state
            // unchanged.
            ResourceDetailBean o= resourceSeries.getValue().getContent().get(index);
            if(o!=null){
                DorvetraBean bookBean = new DorvetraBean(o);
                // LiveData setValue must be called on the main thread, so the step methods must be
                // called from it.
                dorvetraData.setValue(bookBean);
                TvControlManager.getInstance().play(bookBean);
                // currentIndex changes only after the story is published and playback is
                // requested; a null entry leaves it unchanged and returns false.
                currentIndex = index;
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
