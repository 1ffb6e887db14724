/*
 * Holds the player screen's state in observable holders and starts the requests that fill them. A
 * resource is loaded by id through loadResource, or a list is loaded through loadPlayList.
 * selectResource then publishes one entry of the series content as the current detail and calls
 * loadPlayerUrl. That method writes the player page URL to urlLiveData from a base URL cached in
 * shared preferences, or requests the player config when no base URL is cached. Each request runs
 * on the IO scheduler and is observed on the main thread by a separate callback object that is
 * handed this view model.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.ah;
import android.arch.lifecycle.u_2;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.InitServices;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.user.StatusLiveData;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionLogger;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayInfoApi;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.ReportApi;
import com.dorvetra.migu.xbly.utils.SpUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import rx.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class PlayerViewModel extends ah {

    private static final String TAG = "XBLOG_PlayerViewModel";

    /**
     * Index of the current detail within the series content list. It changes only after that entry
     * has been read without error.
     */
    public int currentIndex = 0;

    public u_2<ResourceSeriesBean> seriesLiveData = new u_2<>();
    public u_2<ResourceDetailBean> detailLiveData = new u_2<>();
    public u_2<List<String>> listLiveData = new u_2<>();
    public StatusLiveData<String> urlLiveData = new StatusLiveData<>();
    public StatusLiveData<NetStatus> submitStatus = new StatusLiveData<>();
    public StatusLiveData<NetStatus> loadStatus = new StatusLiveData<>();
    public StatusLiveData<NetStatus> completeStatus = new StatusLiveData<>();
    public StatusLiveData<NetStatus> refreshStatus = new StatusLiveData<>();
    @SuppressLint("StaticFieldLeak")
    Application application;

    /**
     * When true, both the resource base and the player page point at a local HTTP server on
     * InitServices.serverPort. loadResource resets this flag to false, and reloadCurrent does
     * nothing while it is set.
     */
    public boolean localMode = false;

    boolean initialized;

    public PlayerViewModel(Application application) {
        if (application == null) {
            new NullPointerException("Null application is not allowed here");
        }
        this.application = application;
    }

    /**
     * If reading the entry fails, for example with no series, null content or an index out of
     * range, the exception is swallowed before detailLiveData or currentIndex change.
     */
    public void selectResource(int position) {
        try {
            detailLiveData.setValue(seriesLiveData.getValue().getContent().get(position));
            currentIndex = position;
            loadPlayerUrl();
        } catch (Exception e) {
        }
    }

    public void markSuccess() {
        completeStatus.setValue(NetStatus.SUCCESS);
    }


    /**
     * 优先从缓存读取播放器地址信息
     * 如果有缓存则加载资源并异步更新
     * 如果无缓存则拉取并更新
     */
    final void loadPlayerUrl() {
        // A cached base URL lets the page URL be built at once. When it is absent,
        // requestPlayerConfig(true) is sent and no URL is built here.
        String origin = SpUtils.getString(application, "playerUrl");
        if (!Strings.isNullOrEmpty(origin)) {
            ResourceDetailBean bean = detailLiveData.getValue();
            // With no selected resource there is nothing for the URL to point at, so neither the
            // URL nor the config request is made.
            if (bean == null) {
                return;
            }
            buildPlayerUrl(origin, bean.getDorveTraPlayId(), bean.getId(), bean.getPermit(), bean.getBookVersion());
            // Even with a cached base URL, the config is requested again with false, but only
            // while initialized is still false.
            if (!initialized) {
                requestPlayerConfig(false);
            }
        } else {
            requestPlayerConfig(true);
        }
    }

    final void buildPlayerUrl(String origin, String dorveTraPlayId, String resourceId, boolean permit, int bookVersion) {
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        String suberId = "";
        String dorvetraVpn = "";
        // suberId and dorvetraVpn stay empty when there is no user info or when reading it throws.
        // The uid and res parameters are then empty.
        if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getValue() != null) {
            try {
                suberId = UserManager.getInstance().getUserInfo().getValue().getSuberId();
                dorvetraVpn = UserManager.getInstance().getUserInfo().getValue().getDorvetraVpn();
            } catch (Exception ignored) {

            }
        }
        if (localMode) {
            dorvetraVpn = "http://127.0.0.1:" + InitServices.serverPort + "/";
        }
        try {
            // Only res is percent-encoded; orid, resid and uid are appended as they are.
            dorvetraVpn = URLEncoder.encode(dorvetraVpn, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dorvetraVpn = "";
        }

        String playerUrl = origin;
        if (localMode) {
            playerUrl = "http://127.0.0.1:" + InitServices.serverPort + "/180629141578" + File.separator + "index.html";
        }

        // Example: origin "P", play id "o1", resource id "r1", suberId "u1", permit true, version
        // 2 and an empty res give
        // "P?namespace=tv&listener=eventListener&orid=o1&resid=r1&uid=u1&m=app&permit=true&v=2&res=".
        urlLiveData.setValue(playerUrl +
                "?namespace=tv" +
                "&listener=eventListener" +
                "&orid=" + dorveTraPlayId +
                "&resid=" + resourceId +
                "&uid=" + suberId +
                "&m=app" +
                "&permit=" + String.valueOf(permit) +
                "&v=" + String.valueOf(bookVersion) +
                "&res=" + dorvetraVpn);
    }

    /**
     * The selectCache flag is passed unchanged to PlayerConfigCallback along with this view model.
     */
    private void requestPlayerConfig(boolean selectCache) {
        RxHttpUtils.getInstance()
                .createApi(PlayInfoApi.class)
                .getPlayerConfig("")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayerConfigCallback(this, selectCache));
    }


    /**
     * loadStatus becomes LOADING first. When both ids are empty or null, it switches straight to
     * ERROR and no request is sent.
     */
    public void loadResource(@Nullable String resourceId, @Nullable String bookId) {
        localMode = false;
        loadStatus.setValue(NetStatus.LOADING);
        if (!TextUtils.isEmpty(bookId) || !TextUtils.isEmpty(resourceId)) {
            requestResourceInfo(resourceId, bookId);
        } else {
            loadStatus.setValue(NetStatus.ERROR);
        }
    }


    /**
     * 加载播放列表
     *
     * @param resourceId 需要定位的资源
     */
    public void loadPlayList(@Nullable String resourceId) {
        // PlayListSubscribe produces the list on the IO scheduler. resourceId goes to
        // PlayListCallback, which receives the result.
        loadStatus.setValue(NetStatus.LOADING);
        Observable.create(new PlayListSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayListCallback(this, resourceId));
    }


    /**
     * 根据资源或书籍id请求播放信息
     *
     * @param resourceId 资源id
     * @param bookId     视听书id
     */
    private void requestResourceInfo(String resourceId, String bookId) {
        // Null or empty ids are replaced by "", so the API never receives a null argument.
        if (TextUtils.isEmpty(bookId)) {
            bookId = "";
        }
        if (TextUtils.isEmpty(resourceId)) {
            resourceId = "";
        }
        RxHttpUtils.getInstance().createApi(PlayInfoApi.class)
                .getResourceInfo(bookId, resourceId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceInfoCallback(this, resourceId));
    }

    public void reloadCurrent() {
        if (localMode) {
            return;
        }
        ResourceDetailBean detail = detailLiveData.getValue();
        ResourceSeriesBean bean = seriesLiveData.getValue();
        // A missing detail or series becomes an empty id, so the refresh request is still sent.
        requestRefresh(detail == null ? "" : detail.getId(), bean == null ? "" : bean.getId());
    }

    /**
     * 刷新当前播放资源
     *
     * @param resourceId 当前播放资源id
     * @param bookId     当前播放书籍id
     */
    private void requestRefresh(String resourceId, String bookId) {
        // Calls the same resource-info endpoint as requestResourceInfo, but reports through
        // refreshStatus and StatusCallback.
        refreshStatus.setValue(NetStatus.LOADING);
        RxHttpUtils.getInstance().createApi(PlayInfoApi.class)
                .getResourceInfo(bookId, resourceId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StatusCallback(this));
    }

    public void reportReadTime(long totalTime, boolean readComplete, String orid) {
        LogUtils.d("cjp", "totalTime = " + totalTime + "     ,readEnd = " + readComplete);
        // Nothing is sent when the time is zero or orid is null. readTime is totalTime divided by
        // 1000 with the remainder dropped, so 125900 gives "125". isOk is "1" or "0".
        if (totalTime == 0 || orid == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("orid", orid);
        map.put("isOk", String.valueOf(readComplete ? 1 : 0));
        map.put("readTime", String.valueOf(totalTime / 1000));
        RxHttpUtils.getInstance().createApi(ReportApi.class)
                .reportReadTime(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReadTimeCallback(this));
    }

    @Nullable
    public String getInteractionUrl() {
        // Returns null when no resource is selected. Otherwise it appends the interaction page
        // path and the resource id to AppConfig.webBaseUrl.
        return detailLiveData.getValue() == null ? null : AppConfig.webBaseUrl + "app/story-house/interaction-detail.html?isApp=1&id=" + detailLiveData.getValue().getId();
    }

    public void toggleCollect() {
        ResourceDetailBean detailBean = detailLiveData.getValue();
        if (detailBean == null) {
            ToastUtils.show(application, "当前资源异常,无法进行该操作");
            return;
        }
        // The current flag picks the call: a collected resource gets cancelCollect and any other
        // gets collect, both with type "BOOK" and bookOnlyFlag false. The flag as it was before
        // the call goes to CollectCallback.
        boolean isCollected = detailBean.isCollectFlag();
        String resourceId = detailBean.getId();
        ResourceApi api = RxHttpUtils.getInstance().createApi(ResourceApi.class);
        boolean bookOnlyFlag = false;
        (isCollected ?
                api.cancelCollect(resourceId, "BOOK", bookOnlyFlag) :
                api.collect(resourceId, "BOOK", bookOnlyFlag))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectCallback(this, isCollected));


    }

    public void requestInitData() {
        RxHttpUtils.getInstance().createApi(PlayInfoApi.class)
                .getInitData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InitCallback(this));
    }

    public void submitFeedback(String content, String type) {
        submitStatus.postValue(NetStatus.LOADING);

        // Feedback sent while no resource is selected carries an empty id.
        String id = "";
        if (detailLiveData.getValue() != null) {
            id = detailLiveData.getValue().getId();
        }
        RxHttpUtils.getInstance().createApi(PlayInfoApi.class)
                .submitFeedback(id, content, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedbackCallback(this));
    }

    public void playNext() {
        try {
            // The last index wraps to 0, so with 5 entries and currentIndex 4 entry 0 is selected;
            // otherwise currentIndex + 1 is selected. selectResource swallows its own errors, so
            // the toast appears only when the series or the detail id cannot be read here.
            if (currentIndex == seriesLiveData.getValue().getContent().size() - 1) {
                selectResource(0);
            } else {
                selectResource(currentIndex + 1);
            }
            // The log reads the detail after the selection. If the selection failed silently, the
            // log carries the previous resource's id.
            AliLogBean aliLogBean = new AliLogBean().setType("AutomaticNext")
                    .setCurrentId(detailLiveData.getValue().getId());
            UserActionLogger.getInstance().log(aliLogBean);
        } catch (Exception e) {
            ToastUtils.show(application, "自动播放下一本失败,手动试试吧");
        }
    }
}
