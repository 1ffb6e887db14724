/*
 * Base screen for resource detail pages that render an H5 page in a web view. onCreate reads the
 * resource id, type and an optional parameter map from the intent, then inflates and binds the
 * title bar, adds a loading overlay, and calls the subclass's initViews and then loadDetail.
 * loadDetail fetches the detail on an io thread and hands it to ResultCallback on the main thread.
 * bindDownloadListener installs the DetailJsFunction bridge as "kx", registers it with the
 * download manager and loads the page chosen by getResourceUrl; onDestroy unregisters it. The
 * bridge throttles download requests, reports local state back to JavaScript and forwards every
 * download event to the handlers in downViewRefs.
 */
package com.bribeno.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import cn.lib.core.util.NumberParser;

import com.google.gson.Gson;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.util.Logger;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.module.parentclass.api.ParentClassApi;
import com.bribeno.utils.ParamHolder;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;
import com.bribeno.webview.download.WebDownloadHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页面基类
 */

public abstract class BaseDetailActivity extends BaseWebActivity {
    /**
     * Minimum gap in milliseconds between two handleDetailJson calls that are acted on.
     */
    public static final int CLICK_INTERVAL = 1000;
    /**
     * Request parameters for the detail call; a map passed in the intent replaces this empty
     * default.
     */
    private Map<String,String> extraParams = new HashMap<>();
    public String resourceId = "";
    public int resType = 0;
    /**
     * Detail used by share, like and getResourceUrl; these need it set before use (see
     * isResourceValid).
     */
    public ResourceDetailBean resourceDetail;
    protected Gson gson = new Gson();
    protected ArrayList<ViewDownloadListener> downloadListeners;
    protected LoadingUI loadingUI;
    Activity activity;
    /**
     * Not read or written by the methods shown here.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        databaseHelper = AppServices.getInstance().getDatabaseHelper();
        Intent intent = getIntent();
        // Both lookups use hasExtra so that the defaults "" and 0 stay when the extras are absent.
        if (intent.hasExtra("orid")) {
            resourceId = intent.getStringExtra("orid");
        }
        if (intent.hasExtra("com.bribeno.utils.INTENT_RESTYPE")) {
            // The default 4 applies only when the extra exists but is not an int.
            resType = intent.getIntExtra("com.bribeno.utils.INTENT_RESTYPE", 4);
        }
        if (intent.hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP")) {
            extraParams = ((ParamHolder) intent.getSerializableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP")).getMap();
        }
        // Intent values fill orid and resType only when the passed map lacks them, so the map's
        // values win.
        if (!extraParams.containsKey("orid")) {
            extraParams.put("orid", resourceId);
        }
        if (!extraParams.containsKey("resType")) {
            extraParams.put("resType", String.valueOf(resType));
        }
        // resType is re-read from the map, so the map can override the intent; for example, intent
        // type 4 with map "resType"="10" leaves resType 10, and 0 is the fallback argument for
        // text that cannot be parsed.
        resType = NumberParser.parseInt(extraParams.get("resType"), 0);
        float scale = AppServices.getScale(this);
        RelativeLayout titleBar = (RelativeLayout) getLayoutInflater().inflate(R.layout.app_main_title, titleLayout);
        titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.xbsj_main));
        // Binding must come before the titleText and title view accesses below, which rely on the
        // @Bind fields.
        ButterKnife.bind(this, titleBar);
        ((ViewGroup.MarginLayoutParams) ((ImageView) findViewById(R.id.main_title_back)).getLayoutParams()).leftMargin= (int) (40 * scale);
        // The title bar is 124 px at scale 1, scaled by density, and pinned to the top.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (124 * scale));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(titleParams);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
        // The overlay covers the whole body and is brought to the front so it hides the content
        // until loading ends.
        loadingUI = LoadingUI.create(this, bodyLayout, AppServices.getBackgroundColor(this), new LoadingCallback(this));
        loadingUI.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingUI.bringToFront();
        // initViews runs before loadDetail, so subclass views exist when the result callback
        // arrives.
        initViews();
        loadDetail();
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // Works on a copy so that the bookScreen key added below never enters the stored map.
        params.putAll(extraParams);
        if (resType == 1) {
            // Width and height are joined with no separator; for example, 1080 x 1920 gives
            // "10801920".
            params.put("bookScreen",
                    AppServices.getScreenWidth(activity) + ""
                            + AppServices.getScreenHeight(activity));
        }
        loadingUI.showLoading(null);
        // The network call runs on the io scheduler and the result is observed on the main thread,
        // so ResultCallback may touch views.
        ApiClient.getInstance().create(ParentClassApi.class).getDetail(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback(this));
    }


    /**
     * Last detail parsed from JavaScript by handleDetailJson; separate from resourceDetail.
     */
    ResourceDetailBean currentDetail;

    /**
     * Maps the detail's resType to an H5 page under H5_BASE_URL; for example, type 11 or 102
     * yields the cartoon album page with "&resType=" appended. Unknown types return "", and
     * resourceDetail must be set before this is called.
     */
    public String getResourceUrl() {
        String url = "";
        switch (resourceDetail.getResType()) {
            case 1:
                url = AppConfig.H5_BASE_URL + "StoryHouse/interactionDetail.html?isApp=1&orid=" + resourceDetail.getOrid();
                break;
            case 100:
                url = AppConfig.H5_BASE_URL + "StoryHouse/interactionAlbum.html?orid=" + resourceDetail.getOrid();
                break;
            case 11:
            case 102:
                url = AppConfig.H5_BASE_URL + "StoryHouse/cartoonAlbum.html?orid=" + resourceDetail.getOrid() + "&resType=" + resourceDetail.getResType();
                break;
            case 101:
            case 111:
                url = AppConfig.H5_BASE_URL + "StoryHouse/audioAlbum.html?orid=" + resourceDetail.getOrid() + "&resType=" + resourceDetail.getResType();
                break;
            case 4:
                url = AppConfig.H5_BASE_URL + "ClassRoom/detail.html?orid=" + resourceDetail.getOrid();
                break;
            case 103:
                url = AppConfig.H5_BASE_URL + "ClassRoom/album.html?orid=" + resourceDetail.getOrid();
                break;
            case 10:
                url = AppConfig.H5_BASE_URL + "meatballEnglish/detail.html?orid=" + resourceDetail.getOrid() + "&resType=" + resourceDetail.getResType();
                break;
            case 110:
                url = AppConfig.H5_BASE_URL + "meatballEnglish/list.html?orid=" + resourceDetail.getOrid() + "&resType=" + resourceDetail.getResType();
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Time of the last accepted handleDetailJson call; starting at 0 lets the first call through.
     */
    private long lastClickTime = 0;

    /**
     * Ids parsed by isInLocal and later read by registerDownloadCallback, so JavaScript is
     * expected to call isInLocal first.
     */
    String[] resourceIds;
    private DatabaseHelper databaseHelper;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a fullscreen custom view shown by the web view and only otherwise
        // finishes. Other keys return false without reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.customView != null) {
                webView.hideCustomView();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    private String downloadCallback;

    /**
     * Must run after webView exists; the bridge both answers JavaScript and receives download
     * events until onDestroy removes it.
     */
    public void bindDownloadListener() {
        jsFunction = new DetailJsFunction(this, webView);
        webView.addJsInterface(jsFunction, "kx");
        AppServices.getInstance().getDownloadManager().addViewDownloadListener(jsFunction);
        webView.webView.loadUrl(getResourceUrl());
    }

    public class DetailJsFunction extends BaseJsFunction implements ViewDownloadListener {

        private String callbackId;
        private String sourceTag;

        public DetailJsFunction(Activity activity, BaseWebView webView) {
            super(activity, webView);
        }

        @Override
        @JavascriptInterface
        public void getResourceInfo(String result) {
            Logger.verbose("", "getResourceInfo = " + callbackId);
            webView.runJsFunction(callbackId, result);
        }

        @Override
        @JavascriptInterface
        public void isInLocal(String morids, String callback) {
            // Parses a JSON-like array by stripping brackets and quotes and splitting on commas;
            // for example, ["a","b"] gives a and b.
            resourceIds = morids.replace("[", "").replace("]", "").replace("\"", "").split(",");
            ArrayList<String> moridlist = new ArrayList<String>();
            for (String str : resourceIds) {
                // Only fully downloaded shelf books are reported, each re-quoted, so
                // ArrayList.toString yields text such as ["a", "b"] for the callback.
                if (databaseHelper.getShelfBookDownState(str) == XbResource.DOWNSTATE_DOWNLOADED) {
                    moridlist.add("\"" + str + "\"");
                }
            }
            Logger.debug("devtest", "" + morids);
            webView.runJsFunction(callback, moridlist.toString());
            Logger.debug("devtest", "------morids------" + moridlist.toString());
        }

        @Override
        @JavascriptInterface
        public void registerDownloadCallback(String callback) {
            // Stored so that the handlers created later in handleDetailJson report to the same
            // JavaScript callback.
            downloadCallback = callback;
            Logger.debug("devtest", "------mDownloadcallback----" + downloadCallback);
            // One handler with no detail is added per id from the last isInLocal call.
            for (String id : resourceIds) {
                WebDownloadHandler downView = new WebDownloadHandler(activity, null, webView, downloadCallback);
                downViewRefs.add(downView);
            }
        }

        @JavascriptInterface
        public void handleDetailJson(String detailJson) {
            long now = Calendar.getInstance().getTimeInMillis();
            // Throttle: calls at 0 ms and 800 ms act only on the first, while a call at 1200 ms
            // passes because 1200 > 1000.
            if (now - lastClickTime > CLICK_INTERVAL) {
                lastClickTime = now;
                Gson gson = new Gson();
                currentDetail = gson.fromJson(detailJson, ResourceDetailBean.class);
                //判断资源是否下载过
                int downState = XbResource.DOWNSTATE_UNDOWNLOAD;
                // Only type 1 (shelf book) and type 2 (audio) are looked up, so every other type
                // stays UNDOWNLOAD and always starts a download.
                if (currentDetail.getResType() == 1) {
                    downState = databaseHelper.getShelfBookDownState(currentDetail.getOrid());
                } else if (currentDetail.getResType() == 2) {
                    downState = databaseHelper.getAudioDownState(currentDetail.getOrid());
                }
                // Any state that is not complete, including missing, paused or failed, starts a
                // new handler; a downloaded resource starts nothing.
                switch (downState) {
                    case XbResource.DOWNSTATE_NOEXIST:
                    case XbResource.DOWNSTATE_UNDOWNLOAD:
                    case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
                    case XbResource.DOWNSTATE_DOWNLOAD_FAILED: {
                        WebDownloadHandler downView = new WebDownloadHandler(activity, currentDetail, webView, downloadCallback);
                        downViewRefs.add(downView);
                        downView.start();
                    } break;
                    case XbResource.DOWNSTATE_DOWNLOADED: {
                        if (currentDetail.getResType() != 1 && currentDetail.getResType() == 2) {
                        }
                    } break;
                    default:
                        break;
                }
            }

        }

        public void setCallbackId(String callbackId) {
            this.callbackId = callbackId;
        }

        @JavascriptInterface
        @Override
        public void refresh() {
            // Called from JavaScript on a bridge thread; onWebReady moves the work to the UI
            // thread.
            BaseDetailActivity.this.onWebReady();
        }

        /**
         * Fans each download event out to every handler; null entries are gathered during the loop
         * and removed afterwards, so the list is not changed mid-iteration.
         */
        @Override
        public void onState(final String taskId, final int state) {
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onState(taskId, state);
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }

        @Override
        public void onProgress(final String taskId, final int percent) {
            // Same fan-out as onState, for progress percentages.
            Logger.debug("devtest", "---taskId/percent----" + percent);
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onProgress(taskId, percent);
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }

        @Override
        public void onError(final String taskId, final int error) {
            // Same fan-out, for error codes.
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onError(taskId, error);
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }

        @Override
        public void onList() {
            // Same fan-out, for list refreshes.
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onList();
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }

        @Override
        public void onDelete(final String taskId) {
            // Same fan-out, for deleted tasks.
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onDelete(taskId);
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }

        @Override
        public void onCreateDownloadTask(String taskId) {
            // Same fan-out, for newly created tasks.
            List<ViewDownloadListener> deprecatedList = new ArrayList<ViewDownloadListener>();
            for (ViewDownloadListener listener : downViewRefs) {
                if (listener != null) {
                    listener.onCreateDownloadTask(taskId);
                } else {
                    deprecatedList.add(listener);
                }
            }
            for (ViewDownloadListener deprecated : deprecatedList) {
                downViewRefs.remove(deprecated);
            }
        }
    }

    /**
     * Set by bindDownloadListener; onDestroy uses it to unregister from the download manager.
     */
    DetailJsFunction jsFunction;
    @OnClick({R.id.main_title_back, R.id.main_title_share, R.id.main_title_like})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.main_title_share:
                // Share and like both require a detail with an orid; otherwise a toast is shown.
                if (isResourceValid()) {
                    ShareData.share(this, resourceDetail.getTitle(),
                            resourceDetail.getBrief(),
                            resourceDetail.getThumb(),
                            getResourceUrl());
                } else {
                    ToastUtil.show(this, "");
                }
                break;
            case R.id.main_title_like:
                if(isResourceValid()) {
                    // Logged-out users get the login screen instead of a collect request.
                    if (!AppServices.currentUser.isLogin()) {
                        LoginHelper.getInstance().showLogin(activity);
                    } else {
                        toggleCollect(resourceDetail.getIsCollect());
                    }
                }else{
                    ToastUtil.show(this, "");
                }
                break;
        }

    }

    /**
     * True only when the detail has loaded and carries an orid.
     */
    protected boolean isResourceValid(){
        return(resourceDetail!=null && resourceDetail.getOrid()!=null);
    }
    @Bind(R.id.main_title_text)
    public TextView titleText;
    @Bind(R.id.main_title_like)
    public ImageView likeImage;

    @Bind(R.id.main_title_back)
    ImageView titleBack;

    @Bind(R.id.main_title_share)
    ImageView titleShare;

    /**
     * Guard that stops toggleCollect from sending while it is true; it is set on each send.
     */
    boolean isCollecting = false;
    private void toggleCollect(boolean isCollected) {
        if (!isCollecting) {
            isCollecting = true;
            Map<String, String> params = new HashMap<>();
            params.put("orid", resourceDetail.getOrid());
            params.put("resType", String.valueOf(resourceDetail.getResType()));
            ParentClassApi collectApi = ApiClient.getInstance().create(ParentClassApi.class);
            // The current state picks the request: a collected item is cancelled and an
            // uncollected one is added.
            Observable<ResultBean> call = isCollected ? collectApi.cancelCollect(params) : collectApi.addCollect(params);
            // The send time is handed to the result callback together with this activity.
            final long requestTime = System.currentTimeMillis();
            call.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CollectResultCallback(this,requestTime));
        }
    }

    @Override
    public void onWebReady(){
        // Posts to the UI thread because this can be reached from the JavaScript bridge thread
        // through refresh.
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bridge so the download manager stops calling into a destroyed activity.
        AppServices.getInstance().getDownloadManager().removeViewDownloadListener(jsFunction);
    }

}
