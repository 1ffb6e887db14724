/*
 * Hosts a web-based book player inside a web activity: onCreate reads the resource detail and
 * series id from the intent, shows a loading overlay, and wires LiveData observers for login,
 * player URL, buy status, resource detail and settings. loadPlayerUrl either builds the player URL
 * from a cached base and preloads the web view, or leaves fetching it to the view model. The page
 * reports back through the JsObject bridge registered as "tv", whose events drive playback, pay
 * dialogs, settings persistence and read-time upload, while commands to the page run as JavaScript
 * from background runnables. Read time accumulates between markPlayStart and markPlayEnd and is
 * posted on pause and at play end.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.ViewModelFactory;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.web.activity.BaseWebActivity;
import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;
import com.dorvetra.migu.xbly.module.web.browser.AgentWebView;
import com.dorvetra.migu.xbly.module.web.js.BaseJsFunction;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.RecordPlanApi;
import com.dorvetra.migu.xbly.module.xingbookplayer.settings.SettingsManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle.DorvetraPlayerViewModel;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DorvetraPlayerActivity extends BaseWebActivity {

  static final String TAG = DorvetraPlayerActivity.class.getSimpleName();
  public static final String PLAYER_URL_KEY = "playerUrl";
  public static final String RECOMMEND_KEY = "recommend";
  public static final String PLAYEND_KEY = "playend";
  LiveData<UserInfo> userLiveData;
  /**
   * Id of the current resource, copied from the detail bean; used for the URL request, the series
   * lookup and the read-time upload.
   */
  public String resourceId = "";
  /**
   * Series id from the "sorid" extra; when empty, loadSeriesInfo looks the series up by the
   * current resource instead.
   */
  public String seriesId = "";
  /** resource type */
  public String resourceType = "BOOK";
  ProgressBar progressBar;
  View webTop;
  ImageView ivSettings;
  Subscription rxSubscription;
  ImageView loadingImage;
  TextView loadingText;
  LinearLayout progressLayout;
  QMUITipDialog loadingDialog;

  /**
   * Milliseconds of play added by markPlayEnd; reset to 0 after each upload, and no upload is sent
   * while it is 0.
   */
  private long totalReadTime;
  /**
   * Start of the open play stretch in ms, or 0 when no stretch is open, so repeated markPlayEnd
   * calls add the time only once.
   */
  private long readStartTime;

  /** is logged in */
  boolean isLoggedIn;
  /**
   * While true, NEED_PAY events from the page are ignored; cleared on a page-load success and by
   * exchangeBook.
   */
  boolean needPayHandled;
  /** viewHandler */
  private WebCallback viewHandler = new PageLoadListener(this);
  /** webview instance */
  Object agentWeb;
  /** series of the current book */
  ResourceSeriesBean seriesBean;
  /** current resource detail */
  protected ResourceDetailBean detailData;
  /** loading animator */
  private AnimationDrawable loadingAnimation;
  private OtherDialog vipDialog;
  private OtherDialog seriesDialog;
  boolean isLoginChecked;

  Gson gson = new Gson();
  /**
   * Time the last pay dialog was allowed to open, shared by the VIP and series dialogs for their
   * 3-second throttle.
   */
  private long lastClickTime = 0;
  private long lastActionTime = 0;
  DorvetraPlayerViewModel viewModel;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    isShowStatusBar = false;
    super.onCreate(savedInstanceState);
    // get intent params
    if (getIntent().hasExtra("sorid")) {
      seriesId = getIntent().getStringExtra("sorid");
    }
    if (getIntent().hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA")) {
      detailData = getIntent().getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA");
      // loadPlayerUrl reads detailData unconditionally, so launches are expected to carry this
      // extra.
      resourceId = detailData.getId();
    }
    // keep the screen on
    getWindow()
        .addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    webTop = findViewById(R.id.web_top);
    ivSettings = findViewById(R.id.iv_settings);
    // init webview
    webTop.setVisibility(View.GONE);
    // initWeb runs first so webViewFactory exists by the time loadPlayerUrl calls preloadWebView.
    initWeb();
    // add progress dialog
    getLayoutInflater().inflate(R.layout.xingbookplayer_progress_dialog, webContent, true);
    // progress view
    progressLayout = findViewById(R.id.ll_progress);
    loadingImage = findViewById(R.id.loadingIv);
    loadingText = findViewById(R.id.loadingTv);
    progressBar = findViewById(R.id.progress_bar);
    // Needs progressLayout, loadingImage, progressBar and ivSettings looked up first, as it
    // touches each of them.
    showLoading();
    // watch user login status
    userLiveData = UserManager.getInstance().getUserLiveData();
    if (userLiveData.getValue() != null) {
      // Seeds the flag from the current value so it is right before the observer's first callback.
      isLoggedIn = userLiveData.getValue().isLogin();
    }
    userLiveData.observe(this, new LoginStateObserver(this));
    // init viewmodel
    viewModel =
        ViewModelProviders.of(
                this, ViewModelFactory.getInstance(getApplication()))
            .get(DorvetraPlayerViewModel.class);
    // set data into viewmodel
    viewModel.currentResource.setValue(detailData);
    // currentResource is set before its observer is attached; LiveData hands the latest value to
    // an observer once it becomes active, so DetailDataObserver still receives this detail.
    viewModel.loadResourceList(resourceId, seriesId);
    // get player url
    loadPlayerUrl();
    // watch player url
    viewModel.playerUrlStatus.observe(this, new DetailStatusObserver(this));
    // check resource buy status
    viewModel.detailStatus.observe(this, new BuyResourceStatusObserver(this));

    viewModel.updateStatus.observe(this, new BuyResourceErrorObserver(this));
    // watch resource data change
    viewModel.currentResource.observe(this, new DetailDataObserver(this));
    // watch settings change
    SettingsManager.getInstance().getSettingsLiveData().observe(this, new SettingsChangeObserver(this));
    // setting controll view click
    ivSettings.setOnClickListener(new ControlClickListener(this));
    // watch restart activty to read book
    if (rxSubscription != null) {
      // Drops any earlier subscription before replacing it so bus events are not handled twice.
      rxSubscription.unsubscribe();
    }
    // Events are delivered on the main thread, so RxEventSubscriber can touch views; the
    // subscription is released in onDestroy.
    rxSubscription =
        RxBus.getInstance()
            .toObservable(RxEven.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxEventSubscriber(this));
  }

  /**
   * With a cached base URL it builds tokenUrl at once, preloads the web view and asks the view
   * model to refresh the URL for resourceId; with no cache it only asks the view model to request
   * the URL.
   */
  private void loadPlayerUrl() {
    // get player url from cache
    String url = SharedPrefsUtils.getString2(this, PLAYER_URL_KEY);

    if (!Strings.isNullOrEmpty(url)) {
      // uid falls back to an empty string when there is no user LiveData or it holds no user.
      String uid = UserManager.getInstance().getUserLiveData() != null
          && UserManager.getInstance().getUserLiveData().getValue() != null ? UserManager.getInstance().getUserLiveData().getValue().getSuberId() : "";
      // From a cached base the result is base + "?namespace=tv&listener=eventListener&orid=<play
      // id>&resid=<id>&uid=<uid>&m=app&permit=<permit>&v=<version>"; namespace and listener name
      // the "tv" bridge and its eventListener method.
      viewModel.tokenUrl =
          new StringBuilder(url)
              .append("?namespace=tv&listener=eventListener&orid=")
              .append(detailData.getDorveTraPlayId())
              .append("&resid=")
              .append(detailData.getId())
              .append("&uid=")
              .append(uid)
              .append("&m=app")
              .append("&permit=")
              .append(String.valueOf(detailData.getPermit()))
              .append("&v=")
              .append(String.valueOf(detailData.getBookVersion()))
              .toString();
      // pre-creat webview
      preloadWebView();
      // get real player url
      viewModel.updatePlayerUrl(resourceId);
    } else {
      // get player url
      viewModel.requestPlayerUrl(resourceId);
    }
  }
  /**
   * pre-creat webview
   */
  final void preloadWebView(){
    // creat webview
    if(this.webViewFactory != null){
      // Assumes the factory is the AgentWebView that initWeb creates.
      AgentWebView factory = (AgentWebView) this.webViewFactory;
      // The X5 flag picks which preloaded agent to check. With none yet, initialization is retried
      // after 2000 ms on the main looper; otherwise tokenUrl is loaded now and the agent kept,
      // which unlocks evaluateScript.
      if(BaseWebView.useX5){
        if(factory.preX5AgentWeb == null){
          LogUtil.info("devtest","preX5AgentWeb == null");
          Handler preloadHandler = new Handler(Looper.getMainLooper());
          // WebViewInitRunnable serves the X5 path and InitWebViewRunnable the system web view
          // path.
          preloadHandler.postDelayed(new WebViewInitRunnable(this), 2000);
        }else{
          // load url
          this.loadWebContent();
          // get web agent
          agentWeb = this.webViewFactory.getAgent();
        }
      }else{
        if(factory.preAgentWeb == null){
          LogUtil.info("devtest","preAgentWeb == null");
          Handler preloadHandler = new Handler(Looper.getMainLooper());
          preloadHandler.postDelayed(new InitWebViewRunnable(this), 2000);
        }else{
          // load url
          this.loadWebContent();
          // get web agent
          agentWeb = this.webViewFactory.getAgent();
        }
      }
    }
  }

  /** show loading */
  final void showLoading() {
    // The settings icon stays hidden while the overlay shows and returns in hideLoading.
    progressLayout.setVisibility(View.VISIBLE);
    // controll activity
    ivSettings.setVisibility(View.GONE);
    // start loading progress
    showLoadingAnimation();
  }

  /** hide loading */
  final void hideLoading() {
    progressLayout.setVisibility(View.GONE);
    // controll activity
    ivSettings.setVisibility(View.VISIBLE);
    // stop loading progress
    if (loadingAnimation != null) {
      // loadingAnimation is null until showLoadingAnimation has run once.
      loadingAnimation.stop();
    }
  }

  @Override
  protected WebCallback getWebViewHander() {
    return viewHandler;
  }

  @Override
  public String getUrl() {
    LogUtil.debug("devtest","---mDorvetraPlayerViewModel.mPlayUrl---" + viewModel.tokenUrl);
    // Returns whatever tokenUrl holds at call time, so loadWebContent loads the URL last set by
    // loadPlayerUrl or the view model.
    return viewModel.tokenUrl;
  }

  @Override
  public void needRefershData() {}

  /** set settings */
  final void evaluateScript(String script) {
    // Nothing runs before preloadWebView has stored an agent.
    if (agentWeb != null) {
      // The script runs in SetSettingsJsRunnable on the network executor, off the caller's thread.
      AppExecutors.getInstance()
          .networkIO()
          .execute(
              new SetSettingsJsRunnable(this, script));
    }
  }

  /** reset eventlistener */
  final void resetPlayer() {
    AppExecutors.getInstance()
        .networkIO()
        .execute(
            new SetEventListenerJsRunnable(this));
  }

  /** update permit status in player */
  final void executeScript(String params) {
    // params is a JSON string, for example {"permit":"true"} as built by exchangeBook.
    AppExecutors.getInstance()
        .networkIO()
        .execute(
            new UpdatePermitJsRunnable(
                this, params));
  }

  /** play replay */
  final void replay() {
    AppExecutors.getInstance()
        .networkIO()
        .execute(new ReplayRunnable(this));
    LogUtil.debug(TAG,"---replay----");
  }

  /** play pause */
  final void pause() {
    // Closes the open play stretch before telling the page to pause.
    markPlayEnd();
    LogUtil.debug(TAG,"---playPause----");
    AppExecutors.getInstance().networkIO().execute(new PauseWebRunnable(this));
  }

  final void play() {
    // Opens a new play stretch that a later pause, onPause or PLAY_END closes.
    markPlayStart();
    LogUtil.debug(TAG,"---play----");
    AppExecutors.getInstance().networkIO().execute(new PlayWebRunnable(this));
  }

  final void markPlayStart(){
    readStartTime = System.currentTimeMillis();
  }

  final void markPlayEnd(){
    if(readStartTime != 0){
      // Example: a start at 10000 and an end at 25000 add 15000 ms; zeroing the start makes a
      // second call add nothing until markPlayStart runs again.
      totalReadTime += (System.currentTimeMillis() - readStartTime);
      readStartTime = 0;
    }
  }


  /**
   * Show loading animation
   */
  private void showLoadingAnimation() {
    // The frame animation is the view's background and the hole bitmap its image, so the frames
    // show only through the transparent circle.
    loadingImage.setBackgroundResource(R.drawable.play_loading_pb_drawable);
    Bitmap bitmap = createHoleBitmap();
    loadingImage.setImageBitmap(bitmap);
    loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    loadingAnimation.start();
    progressBar.setProgress(0);
    // start progress
    ValueAnimator animator = ValueAnimator.ofInt(0,99);
    animator.addUpdateListener(new LoadProgressAnimatorListener(this));
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(2000);
    animator.start();
  }

  @Override
  protected void initWeb() {
    // Creates the factory only once, so the preloaded agent survives later calls.
    if (webViewFactory == null) {
      webViewFactory = AgentWebView.newInstance();
      webViewFactory.init(
          webContent,
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT),
          this, getWebViewHander());
    }
  }

  public void loadWebContent() {
    // jsFunction marks the first load: later loads reset the ready flag and reload the URL, while
    // the first load registers the "kx" and "tv" bridges before initAndLoad.
    if (jsFunction != null) {
      webViewFactory.setReady(false);
      webViewFactory.loadUrl2(getUrl());
    } else {
      jsFunction = new BaseJsFunction(this, webViewFactory);
      webViewFactory.addJsInterface(jsFunction, "kx");
      webViewFactory.addJsInterface(new JsObject(), "tv");
      webViewFactory.initAndLoad(
          this,
          getUrl(),
          webContent,
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT),
          getWebViewHander());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // set data loading ui
    showLoading();
    // get data changes
    if (intent.hasExtra("sorid")) {
      seriesId = intent.getStringExtra("sorid");
    }
    if (intent.hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA")) {
      detailData = intent.getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA");
      resourceId = detailData.getId();
      // update viewmodel
      viewModel.currentResource.setValue(detailData);
      loadPlayerUrl();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isSuc;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back closes the player directly and consumes the key; other keys go to the base class.
        finish();
        isSuc = true;
        break;

      default:
        isSuc = super.onKeyDown(keyCode, event);
        break;
    }
    return isSuc;
  }
  @Override
  protected void onPause() {
    // Ends the open stretch first so time up to now is included in an upload marked unfinished
    // (isOk 0).
    markPlayEnd();
    uploadReadTime(false);
    super.onPause();
  }

  /** upload the accumulated read time */
  private void uploadReadTime(boolean isDone){
    LogUtil.info("devlog","totalTime = "+totalReadTime + "     ,readEnd = "+isDone);
    // Example: 95500 ms is sent as readTime "95", with isOk "1" only from PLAY_END; totalReadTime
    // is zeroed as soon as the request is issued, not when it succeeds.
    if(totalReadTime != 0){
      Map<String,String> params = new HashMap<>();
      params.put("orid",resourceId);
      params.put("isOk",isDone?String.valueOf(1):String.valueOf(0));
      params.put("readTime",String.valueOf(totalReadTime/1000));
      RxHttpUtils.getInstance().createApi(RecordPlanApi.class).recordPlan(params)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BeanRewardCallback(this));
      totalReadTime = 0;

    }
  }

  /** web js bridge */
  public class JsObject {
    final DorvetraPlayerActivity activity = DorvetraPlayerActivity.this;

    /**
     * Called by the page on the WebView's JavaBridge thread, not the UI thread, so view work is
     * posted with runOnUiThread. The message is JSON with a string "type" and a "data" element;
     * the type maps to a code 0 to 7, or -1 when unknown, and the code picks the action.
     * ON_SHARE_CLICK maps to 5, which falls to the default branch, and any parse or handling error
     * is caught and printed.
     */
    @JavascriptInterface
    public void eventListener(final String message) throws JSONException {
      LogUtil.debug(TAG, "----eventListener--" + message);
      Event event = new Event();
      try {
        JsonObject jsonObject = (JsonObject) (new JsonParser().parse(message));
        event.type = jsonObject.get("type").getAsString();
        event.data = jsonObject.get("data");
        int type = -1;
        switch (event.type) {
          case "BOOK_PAGE_LOAD_SUCCESS":
            type = 1;
            break;
          case "PLAY_END":
            type = 2;
            break;
          case "NEED_PAY":
            type = 3;
            break;
          case "ON_HOME_CLICK":
            type = 4;
            break;
          case "ON_SHARE_CLICK":
            type = 5;
            break;
          case "ON_SETTING_CHANGED":
            type = 6;
            break;
          case "BOOK_LOAD_ERROR":
            type = 7;
            break;
          case "PLAYER_LOADED":
            type = 0;
            break;
          default:
            type = -1;
            break;
        }
        switch (type) {
          case 0:
            runOnUiThread(
                new JsRefreshRunnable(this));
            break;
          case 1:
            // load sucess, clear handle need pay flag
            needPayHandled = false;
            // save resource detail
            AppExecutors.getInstance()
                .diskIO()
                .execute(
                    new SaveDetailRunnable(this));
            // play book
            runOnUiThread(
                new JsPlayRunnable(this));
            break;
          case 2:
              // Closes the stretch and uploads it with isOk 1 before the UI reaction and the
              // PlayComplete log.
              markPlayEnd();
              uploadReadTime(true);
            runOnUiThread(
                new JsControlRunnable(this));
            // UserAction--
            UserActionManager.getInstance().addLog(new AliLogBean()
                    .setType("PlayComplete")
                    .setCurrent(UserActionManager.getPageNameFromContext(DorvetraPlayerActivity.this))
                    .setCurrentId(detailData.getId()));
            break;
          case 3:
            LogUtil.debug(TAG,"=====NEED_PAY=====");
            // Shows the pay prompt only while this NEED_PAY has not yet been handled.
            if(!needPayHandled){
                LogUtil.debug(TAG,"=====NEED_PAY==11===");
              runOnUiThread(
                      new JsShowRunnable(this));
            }
              break;
          case 4:
            finish();
            break;
          case 6:
            // data is reparsed from its JSON text; only the voice and autoFlip booleans are copied
            // into the shared settings map, which is saved as JSON under "playersettings" and then
            // reloaded through SettingsManager.
            JsonObject settingJsons = (JsonObject) (new JsonParser().parse((event.data).toString()));
            if (settingJsons.has("voice")) {
              boolean val = settingJsons.get("voice").getAsBoolean();
              SettingsManager.getInstance().getSettings().put("voice", val);
            }
            if (settingJsons.has("autoFlip")) {
              boolean val = settingJsons.get("autoFlip").getAsBoolean();
              SettingsManager.getInstance().getSettings().put("autoFlip", val);
            }
              SharedPrefsUtils.putString(
                  DorvetraPlayerActivity.this,
                  "playersettings",
                  gson.toJson(SettingsManager.getInstance().getSettings()));
            SettingsManager.getInstance().loadSettings();
            LogUtil.debug(TAG, "-ON_SETTING_CHANGED---" + event.data.toString());
            break;
          case 7:
            ToastUtil.showToast(DorvetraPlayerActivity.this,"没有找到该资源，试试播放其他资源吧");
            break;
          default:
            break;
        }
        Log.d("externalInterface", "message : " + message);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * One bridge message: its type string and the raw data element taken from the JSON.
   */
  public class Event {
    String type = "";
    Object data = "";
  }

  /** user check payment */
  public void checkPayment() {
      // VIP content goes straight to the VIP dialog; series-paid content needs a seriesBean with
      // nonzero price, name and id, otherwise the series is loaded with needResetPlayer true;
      // anything else gets a toast.
      if (detailData.isPayVip()) {
          showVipDialog();
      } else if (detailData.isPaySeri()) {
          if (seriesBean != null
                  && seriesBean.getPayPrice() != 0
                  && seriesBean.getName() != null
                  && seriesBean.getId() != null) {
              showSeriesPayDialog();
          } else {
              loadSeriesInfo(true);
          }

      } else {
          ToastUtil.showToast(this, "暂不支持购买");
      }
  }

  /** popup vip dialog */
  private void showVipDialog() {
    long curTime = System.currentTimeMillis();
    // Throttle example: with lastClickTime 10000, a call at 12500 only toasts, while one at 13000
    // or later goes on and becomes the new lastClickTime.
    if (curTime - lastClickTime < 3000) {
      ToastUtil.showToast(this, "操作太频繁，请稍后试试...");
      return;
    }
    lastClickTime = curTime;
    // prevent duplicated dialog
    if (vipDialog != null && vipDialog.isShowing()) {
      LogUtil.debug(TAG, "-----vipPayDialog2-------");
    } else {
      vipDialog = new OtherDialog(this);
      vipDialog.show();
      vipDialog.setupDialog(
          2,
          "",
          "后面的内容更精彩，开通VIP免费看\n开通即赠聪明豆",
          "开通VIP会员",
          "分享免费看",
          new BuyDialogListener(this));
      // report user action
      UserActionManager.getInstance()
          .addLog(
              new AliLogBean()
                  .setCurrent(UserActionManager.getPageNameFromContext(this))
                  .setType("VipPopup")
                  .setCurrentId("TYPE_VIP")
                  .setOthers(""));
    }
  }

  /**
   * load book series data
   *
   * @param needResetPlayer also shows a progress dialog when true
   */
  void loadSeriesInfo(boolean needResetPlayer) {
    if(needResetPlayer){
      showProgressDialog("");
    }
    // With a series id the list is fetched by it; otherwise by the current resource, handled by a
    // different callback; both results arrive on the main thread.
    if (seriesId != null && !seriesId.equals("")) {
      RxHttpUtils.getInstance()
          .createApi(ResourceApi.class)
          .getSeriesList(seriesId)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new SeriesInfoCallback(this, needResetPlayer));
    } else {
      RxHttpUtils.getInstance()
          .createApi(ResourceApi.class)
          .getSeriesListByCurrentRes(resourceId)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new SeriesInfoRefreshCallback(this, needResetPlayer));
    }
  }



  /** popup album dialog */
  final void showSeriesPayDialog() {
    long curTime = System.currentTimeMillis();
    if (curTime - lastClickTime < 3000) {
      ToastUtil.showToast(this, "操作太频繁，请稍后试试...");
      return;
    }

    // Incomplete series data is refused before lastClickTime is updated, so a refused attempt does
    // not start the 3-second throttle.
    if (seriesBean == null || seriesBean.getPayPrice() == 0 || seriesBean.getName() == null || seriesBean.getId() == null) {
        ToastUtil.showToast(this, "暂不支持购买");
        return;
    }

    lastClickTime = curTime;
    // prevent duplicated dialog
    if (seriesDialog != null && seriesDialog.isShowing()) {
      LogUtil.debug(TAG, "-----vipPayDialog2-------");
    } else {
      seriesDialog = new OtherDialog(this);
      seriesDialog.show();
      // The price text is formatted by CommonUtils.formatVersion and prefixed with the yuan sign.
      seriesDialog.setupDialog(
              3,
              "",
              "购买专辑《"+seriesBean.getName()+"》\n即可完整观看",
              "¥" + CommonUtils.formatVersion(seriesBean.getPayPrice()) + " 购买",
              "",
              new SeriesBuyDialogListener(this));
      // report user action
      UserActionManager.getInstance()
              .addLog(
                      new AliLogBean()
                              .setCurrent(UserActionManager.getPageNameFromContext(this))
                              .setType("VipPopup")
                              .setCurrentId("TYPE_SERIES")
                              .setOthers(""));
    }
  }



  /**
   * user exchange resource
   */
  final void exchangeBook(Activity activity, String resId){
    // Tells the page that permit is granted by sending {"permit":"true"} through executeScript,
    // then clears needPayHandled so a later NEED_PAY is handled again.
    Map<String, String> eventParams = new HashMap<>();
    eventParams.put("permit", "true");
    LogUtil.info("devtest==exchangeBook=",eventParams.toString());
    String jsParams = (new JSONObject(eventParams)).toString();
    executeScript(jsParams);
    needPayHandled = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // hide dialog
    if (vipDialog != null) {
      vipDialog.dismiss();
    }
    if (seriesDialog != null) {
        seriesDialog.dismiss();
    }
    // Keeps the settings icon hidden while the loading overlay is still up, as showLoading does.
    if(progressLayout.getVisibility() == View.VISIBLE){
      ivSettings.setVisibility(View.GONE);
    }

    Log.d("devtest","---login---onResume---");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_dorvetra_player;
  }

  @Override
  protected void onDestroy() {
    // Releases the bus subscription before base teardown so no events reach a destroyed activity.
    if (rxSubscription != null) {
      rxSubscription.unsubscribe();
      rxSubscription = null;
    }
    super.onDestroy();
  }

  public String getInteractionUrl() {
    // Built from the configured H5 host and the current resourceId.
    return AppConfig.h5Host + "app/story-house/interaction-detail.html?isApp=1&id=" + resourceId;
  }

  /**
   * show cache dialog.
   */
  private void showLoadingDialog() {
    // Created lazily once and reused on later calls.
    if (loadingDialog == null) {
      loadingDialog =
              new QMUITipDialog.Builder(DorvetraPlayerActivity.this)
                      .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                      .setTipWord("")
                      .create();
    }
    loadingDialog.show();
  }
  /**
   * Draw circle
   * @return Bitmap
   */
  private Bitmap createCircleBitmap() {
    // Adding 0.5f before the int cast rounds the dp_140 size to the nearest pixel, so 315.6 px
    // becomes 316.
    int screenWidth = (int) (getResources().getDimension(R.dimen.dp_140)+ 0.5f);
    int screenHeight = screenWidth;
    Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(0xFFFFFFFF);
    // A centered circle whose radius is half the side fills the square; integer division drops the
    // half pixel on odd sizes.
    canvas.drawCircle(screenWidth / 2, screenHeight / 2, screenWidth / 2, paint);
    return bmp;
  }

  /**
   * draw rectangle
   * @return Bitmap
   */
  private Bitmap createRectBitmap() {
    int screenWidth =  (int) (getResources().getDimension(R.dimen.dp_140)+ 0.5f);
    int screenHeight = screenWidth;
    Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(0xFFFFFFFF);
    // Covers the whole square in opaque white.
    RectF rect = new RectF(0, 0, screenWidth, screenHeight);
    canvas.drawRect(rect, paint);
    return bmp;
  }

  /**
   * create a white square bitmap with a transparent circular hole in it.
   *
   * @return Bitmap
   */
  @SuppressLint("WrongConstant")
  protected Bitmap createHoleBitmap() {
    Bitmap bitmap1 = createRectBitmap();
    Bitmap bitmap2 = createCircleBitmap();
    int screenWidth =  (int) (getResources().getDimension(R.dimen.dp_140)+ 0.5f);
    int screenHeight = screenWidth;
    Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Paint paint = new Paint();

    paint.setFilterBitmap(false);
    canvas.saveLayer(0, 0, screenWidth, screenHeight, null, Canvas.MATRIX_SAVE_FLAG
        | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
        Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    // The circle is drawn first as destination, then the square with SRC_OUT, which keeps source
    // pixels only where the destination is transparent: white outside the circle, a transparent
    // hole inside.
    canvas.drawBitmap(bitmap2, 0, 0, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    paint.setAlpha(255);
    canvas.drawBitmap(bitmap1, 0, 0, paint);
    paint.setXfermode(null);
    canvas.saveLayer(0, 0, screenWidth, screenHeight, null,
        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    paint.setAlpha(255);
    return bmp;
  }
}
