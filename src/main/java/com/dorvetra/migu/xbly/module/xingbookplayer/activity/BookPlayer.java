/*
 * Plays a web-based picture book inside this activity. The book comes either from a downloaded
 * local path or from resource ids handed to PlayerViewModel. Results reach the screen through
 * LiveData observers, and the page reports back through the JsObject bridge registered as "tv".
 * Those bridge events drive page saving, play-time totals, medal timing, pay prompts, downloads
 * and settings. Playback state is shared by lifecycle callbacks, dialogs and bridge events through
 * isPlaybackPaused, isUserPaused, playStartTime and playedDuration. Commands to the page are
 * posted to the main executor, and PlayerHandler toggles the web view between full scale and a
 * shrunk, rounded window.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.base.ui.RoundRelativeLayout;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.medal.MedalManager;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.DlnaController;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.UserViewModelFactory;
import com.dorvetra.migu.xbly.module.useraction.UserActionLogger;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.PriceFormatter;
import com.dorvetra.migu.xbly.module.web.core.WebEventListener;
import com.dorvetra.migu.xbly.module.web.core.WebViewController;
import com.dorvetra.migu.xbly.module.web.js.BaseJsFunction;
import com.dorvetra.migu.xbly.module.xingbookplayer.adapter.XBPlayerAdapter;
import com.dorvetra.migu.xbly.module.xingbookplayer.ui.FeedBackDialog;
import com.dorvetra.migu.xbly.module.xingbookplayer.utils.PlayProgressStore;
import com.dorvetra.migu.xbly.module.xingbookplayer.utils.PlayerImageUtils;
import com.dorvetra.migu.xbly.module.xingbookplayer.utils.PlayerSettings;
import com.dorvetra.migu.xbly.module.xingbookplayer.utils.ShareDialogBuilder;
import com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle.PlayerViewModel;
import com.dorvetra.migu.xbly.utils.ActionDispatcher;
import com.dorvetra.migu.xbly.utils.AudioUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.SpUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.dorvetra.migu.xbly.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked with BindView stay null until ButterKnife.bind runs in onCreate. The four loading
 * views further down are looked up separately in initViews, after the progress layout has been
 * inflated into webContent.
 */
public class BookPlayer extends BaseNormalActivity {
    private static final String TAG = "XBLOG_BookPlayer";
    /**
     * Created once by initWebView. Every helper that sends a command to the page returns early
     * while it is still null, so nothing is sent before onCreate has run.
     */
    public WebViewController webViewController;
    public static final String DEVICES = "devices";
    @BindView(R.id.button)
    ImageView button;
    @BindView(R.id.web_content)
    RoundRelativeLayout webContent;
    @BindView(R.id.jump)
    LinearLayout jump;

    /**
     * These four views are filled by findViewById in initViews, not by ButterKnife, because their
     * layout is inflated into webContent at runtime.
     */
    ImageView loadingImage;
    TextView loadingText;
    ProgressBar loadingBar;
    LinearLayout loadingLayout;

    @BindView(R.id.bookplayer_control)
    ImageView bookplayerControl;
    @BindView(R.id.control_back)
    TextView controlBack;
    @BindView(R.id.bookplayer_control_tv)
    TextView bookplayerControlTv;
    @BindView(R.id.button_collect)
    TextView buttonCollect;
    @BindView(R.id.collect_ll)
    LinearLayout collectLl;
    @BindView(R.id.share_ll)
    LinearLayout shareLl;
    @BindView(R.id.vote_ll)
    LinearLayout voteLl;
    @BindView(R.id.feedback_ll)
    LinearLayout feedbackLl;
    @BindView(R.id.voice_state_tv)
    TextView voiceStateTv;
    @BindView(R.id.voice_thumb)
    View voiceThumb;
    @BindView(R.id.voice_rl)
    RelativeLayout voiceRl;
    @BindView(R.id.auto_player_thumb)
    View autoPlayerThumb;
    @BindView(R.id.auto_player_state_tv)
    TextView autoPlayerStateTv;
    @BindView(R.id.auto_player_rl)
    RelativeLayout autoPlayerRl;
    @BindView(R.id.button_down)
    TextView buttonDown;
    @BindView(R.id.down_ll)
    LinearLayout downLl;

    @BindView(R.id.jump_text)
    TextView jumpText;
    @BindView(R.id.jump_close)
    TextView jumpClose;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.player_control)
    FrameLayout playerFl;
    @BindView(R.id.player_bg)
    View playerBg;
    //支付界面UI
    @BindView(R.id.rl_paycontrol)
    RelativeLayout rlPaycontrol;
    @BindView(R.id.iv_tv_vip_icon)
    ImageView ivTvVipIcon;
    @BindView(R.id.tv_pay_titile)
    TextView tvPayTitile;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.tv_tvpay_cancle)
    TextView tvTvpayCancle;
    @BindView(R.id.tv_tvpay_pay)
    TextView tvTvpayPay;
    @BindView(R.id.ll_tvpay_button)
    LinearLayout llTvpayButton;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Holds one parsed bridge message. type keeps its default "" until the type field is read, and
     * data is replaced by the JSON element found under "data".
     */
    public class Event {
        String type = "";
        Object data = "";
    }

    Gson gson = new Gson();
    protected BaseJsFunction jsFunction;


    /**
     * True means the web view sits at scale 1 on a black background. False means updateWebScale
     * shrinks it into a rounded window over a transparent background. initViews flips it to false
     * once at startup, so the screen opens shrunk.
     */
    boolean isCompact = true;
    // 是否是第一次加载
    boolean isFirstPageLoad = true;
    Observer<Integer> playProgressObserver = new PlayerLoadObserver(this);

    // 是否登录
    boolean isLoggedIn;
    //菜单列表
    List<String> feedbackOptions = new ArrayList<String>();
    private DeviceAdapter deviceAdapter;
    XBPlayerAdapter playerAdapter;
    private FeedBackDialog feedbackDialog;

    View.OnClickListener clickListener = new ControlClickListener(this);
    /**
     * Starts true and is cleared by hideLoading. playBook reads it to decide whether the loading
     * overlay has to be shown again.
     */
    private boolean isLoadingVisible = true;

    /**
     * Built by showDeviceDialog. The auto-hide message treats a showing device dialog as a reason
     * to stay shrunk and try again later.
     */
    AlertDialog deviceDialog;
    /**
     * Only its observers are removed, in detachObservers; nothing here assigns it.
     */
    LiveData<Integer> progressLiveData;
    //菜单列表监听
    XBPlayerAdapter.OnItemSelectListener playerAdapterListener = new DeviceAdapterListener(this);

    //网页监听
    private WebEventListener webListener = new WebListener(this);

    /**
     * Built on the main thread with this activity, so its messages are handled on the UI thread.
     */
    PlayerHandler handler = new PlayerHandler(this);

    QMUIDialog shareDialog;

    /**
     * Used as the initial contents each time showDeviceDialog creates a fresh adapter.
     */
    List<String> deviceNames = new ArrayList<String>();

    //线程数
    ExecutorService executor = Executors.newCachedThreadPool();

    PlayerViewModel playerViewModel;


    /**
     * Last page index reported by the page; -1 means it has already been written. An int field
     * starts at 0, so a save before any page event writes page 0.
     */
    private int lastPageIndex;

    /**
     * Set together with lastPageIndex on each page event, from the id of the resource currently
     * shown.
     */
    String pendingBookId;

    /**
     * Wall-clock start of the current playing stretch in milliseconds. 0 means no stretch is open,
     * so accumulatePlayTime adds nothing.
     */
    private long playStartTime;

    /**
     * Sum in milliseconds of all closed playing stretches. saveProgress sends it with the book id.
     */
    private long playedDuration;

    private AnimationDrawable loadingAnimation;

    /**
     * Set only by onUserPause. While it is true, resumePlayback refuses to resume, even from
     * onResume or from a dialog closing.
     */
    boolean isUserPaused = false;

    /**
     * Guards pausePlayback and resumePlayback so that each one runs its side effects only on a
     * real change of state.
     */
    private boolean isPlaybackPaused = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate runs.
        isShowStatusBar = false;
        // Restarts the local web server before any page load is requested further down.
        XbApplication.restartSimpleWebServer();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookplayer_layout);
        ButterKnife.bind(this);
        button.bringToFront();
        jump.bringToFront();
        // Asks the app's music service to stop so two audio sources do not play at once. Any
        // exception from startService is swallowed and start-up continues.
        try {
            Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
            intent.setPackage(getPackageName());
            startService(intent);
        } catch (Exception e) {

        }
        // Turns the screen on and keeps it on while this window is shown, so a long book is not
        // cut off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String sorid = "";
        String orid = "";
        // A missing extra leaves the id as "", and that empty value is still passed to
        // loadResource.
        if (getIntent().hasExtra("orid")) {
            orid = getIntent().getStringExtra("orid");
        }
        if (getIntent().hasExtra("sorid")) {
            sorid = getIntent().getStringExtra("sorid");
        }
        // isLoggedIn is set only from the value the LiveData holds right now. When that value is
        // null the field keeps its default of false.
        LiveData<UserInfo> infoLive = UserManager.getInstance().getUserInfo();
        if(infoLive.getValue()!=null){
            isLoggedIn = infoLive.getValue().isLogin();
        }

        //提示静音
        if (AudioUtils.getCurrentVolume() == 0) {
            // A volume of exactly 0 gets a warning toast; any other level passes silently.
            ToastUtils.show(XbApplication.getInstance(), "当前为静音状态,请检查音量");
        }

        String localPath = "";
        if(getIntent().hasExtra("DownLoadActivity.INTENT_DOWN_LOAD_SELECTED_ID")){
            localPath = getIntent().getStringExtra("DownLoadActivity.INTENT_DOWN_LOAD_SELECTED_ID");
        }

        // The web view is attached to webContent first. initViews then inflates the loading
        // overlay into the same container and raises it above the page.
        initWebView();
        initViews();
        // The view model is obtained only after the views exist, because its LiveData observers
        // below update those views.
        playerViewModel = ViewModelProviders.of(this, UserViewModelFactory.getInstance(getApplication())).get(PlayerViewModel.class);
        // A non-empty local path takes priority over the ids: the book plays offline from the
        // downloaded list, and orid and sorid are ignored.
        if(!TextUtils.isEmpty(localPath)){
            // 离线模式
            playerViewModel.localMode = true;
            playerViewModel.loadPlayList(localPath);

        }else {
            //在线模式
            playerViewModel.loadResource(orid, sorid);
        }
        playerViewModel.requestInitData();
        // The observers are registered after the loads are requested. LiveData still hands each
        // observer its latest value once the activity is started, so no result is lost.
        infoLive.observe(this, new UserInfoObserver(this));
        // 监听数据
        playerViewModel.detailLiveData.observe(this, new ResourceDetailObserver(this));
        playerViewModel.seriesLiveData.observe(this, new SeriesObserver(this));
        playerViewModel.urlLiveData.observe(this, new ErrorObserver(this));
        playerViewModel.completeStatus.observe(this, new PayStateObserver(this));
        playerViewModel.listLiveData.observe(this, new PlayEndObserver(this));
        playerViewModel.submitStatus.observe(this, new LoadingObserver(this));
        playerViewModel.refreshStatus.observe(this, new ControlObserver(this));
        PlayerSettings.getInstance().getSettingsLiveData().observe(this, new SettingsObserver(this));
        //rx事件
        if (rxSubscription != null) {
            // Drops any earlier bus subscription so events are not delivered twice to this
            // activity.
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .g(new RxEventSubscriber(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so the getIntent calls below and any later ones
        // read the new extras.
        setIntent(intent);
        // The overlay is shown again because the page will load new content.
        showLoading();

        String localPath = "";
        if(getIntent().hasExtra("DownLoadActivity.INTENT_DOWN_LOAD_SELECTED_ID")){
            localPath = getIntent().getStringExtra("DownLoadActivity.INTENT_DOWN_LOAD_SELECTED_ID");
        }
        String sorid = "";
        String orid = "";
        if (getIntent().hasExtra("orid")) {
            orid = getIntent().getStringExtra("orid");
        }
        if (getIntent().hasExtra("sorid")) {
            sorid = getIntent().getStringExtra("sorid");
        }

        // Same priority as in onCreate: a non-empty local path wins over the ids.
        if(TextUtils.isEmpty(localPath)) {
            playerViewModel.loadResource(orid, sorid);
        }else {
            playerViewModel.localMode = true;
            playerViewModel.loadPlayList(localPath);
        }
    }

    /**
     * Stops progress updates for this activity, then hands DeviceScanTask to the IO executor so it
     * does not block the UI thread.
     */
    final void detachObservers() {
        if (progressLiveData != null) {
            progressLiveData.removeObservers(this);
        }
        AppExecutors.getInstance().ioExecutor().execute(new DeviceScanTask(this));
    }

    //网页loading控制
    private void initViews() {
        // Inflated straight into webContent, with attach set to true, so the loading overlay lives
        // in the same container as the web page.
        getLayoutInflater().inflate(R.layout.xingbookplayer_progress_dialog, webContent, true);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_progress);
        loadingImage = (ImageView) findViewById(R.id.loadingIv);
        loadingText = (TextView) findViewById(R.id.loadingTv);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Raised above the web view that initWebView has already added to webContent.
        loadingLayout.bringToFront();
        // The background must be an AnimationDrawable, because startLoadingAnimation casts it. The
        // bitmap drawn on top is stretched to fill the view.
        loadingImage.setBackgroundResource(R.drawable.play_loading_pb_drawable);
        loadingImage.setImageBitmap(PlayerImageUtils.getLoadingBitmap(getResources()));
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Needs the four loading views assigned just above, otherwise it fails on null.
        showLoading();
        webContent.setEventListener(new WebEventCallback(this));

        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.addOnScrollListener(new ScrollListener(this));
        // The play button starts selected with the label "暂停", matching a book that starts playing
        // as soon as it loads.
        bookplayerControl.setSelected(true);
        bookplayerControlTv.setText("暂停");

        ViewUtils.styleTextView(tvTitle);

        bookplayerControl.setOnClickListener(clickListener);
        // The back control is tagged so the shared clickListener can tell it apart from the other
        // controls that use the same listener.
        controlBack.setTag(R.id.tag_back, 1);
        controlBack.setOnClickListener(clickListener);
        button.setOnClickListener(new ButtonClickListener(this));
        jumpClose.setOnClickListener(new JumpCloseListener(this));
        collectLl.setOnClickListener(clickListener);
        shareLl.setOnClickListener(clickListener);
        voteLl.setOnClickListener(clickListener);
        feedbackLl.setOnClickListener(clickListener);
        voiceRl.setOnClickListener(clickListener);
        autoPlayerRl.setOnClickListener(clickListener);
        downLl.setOnClickListener(clickListener);
        rlPaycontrol.setOnClickListener(new PayControlClickListener(this));

        // isCompact is still true at this point, so the screen opens shrunk. Passing false means
        // no auto-hide is scheduled yet.
        if (isCompact) {
            setCompactMode(false);
        }

        // Needs the switch views bound above, and reads the stored voice and autoFlip values.
        restoreSettings();
        //尺寸改变
        playerFl.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));
        //布局改变
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
    }

    /**
     * Fits webContent to a 16:9 box centred in a width-by-height area; -1 means MATCH_PARENT. For
     * 2400×1080, the ratio 2.22 is wider than 1.78, so the width becomes 1080/9×16 = 1920 with a
     * left margin of (2400−1920)×0.5 = 240. For 1920×1200 the height becomes 1080 with a top
     * margin of 60.
     */
    private void adjustWebLayout(int width, int height) {
        float aspectRatio = (float) width / height;
        float targetAspectRatio = 16f / 9f;

        // 保持16:9并居中
        final float percent = 0.5f;
        FrameLayout.LayoutParams layoutParams;
        if (aspectRatio > targetAspectRatio) {
            int reset = (int) ((float) height / 9 * 16 + 0.5f);
            layoutParams = new FrameLayout.LayoutParams(reset, -1);
            layoutParams.leftMargin = (int) ((width - reset) * percent + 0.5f);

            webContent.setLayoutParams(layoutParams);
        } else if (aspectRatio < targetAspectRatio) {
            int reset = (int) ((float) width / 16 * 9 + 0.5f);
            layoutParams = new FrameLayout.LayoutParams(-1, reset);
            layoutParams.topMargin = (int) ((height - reset) * percent + 0.5f);

            webContent.setLayoutParams(layoutParams);
        } else {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
            webContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both values are cast to Boolean and unboxed, so a null entry for "voice" or "autoFlip"
     * throws here.
     */
    final void restoreSettings() {
        boolean isPlayerOn = (Boolean) PlayerSettings.getInstance().getSettings().get("voice");
        applySwitch(isPlayerOn,voiceRl,voiceThumb,voiceStateTv);
        boolean isAutoPlayer = (Boolean) PlayerSettings.getInstance().getSettings().get("autoFlip");
        applySwitch(isAutoPlayer,autoPlayerRl,autoPlayerThumb,autoPlayerStateTv);
    }

    /**
     * Draws a two-state switch. On puts the thumb at the right and sets the label's left margin to
     * dp_13; off puts it at the left with a dp_25 margin. The label's margin is changed on its
     * existing params, and the thumb gets new params each time.
     */
    private void applySwitch(boolean on, RelativeLayout switchLayout, View thumb, TextView stateTv) {
        switchLayout.setSelected(on);
        int dimension = (int) (getResources().getDimension(R.dimen.dp_15) + 0.5f);
        if(on){
            stateTv.setText("开");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            thumb.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams tr = (ViewGroup.MarginLayoutParams) stateTv.getLayoutParams();
            tr.leftMargin = (int) (getResources().getDimension(R.dimen.dp_13)+0.5f);
        }else {
            stateTv.setText("关");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            thumb.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams tr = (ViewGroup.MarginLayoutParams) stateTv.getLayoutParams();
            tr.leftMargin = (int) (getResources().getDimension(R.dimen.dp_25)+0.5f);
        }
    }

    //菜单
    final void showFeedback() {
        // Built once and reused on later calls. The dismiss listener is attached only at that
        // first build.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedBackDialog(this, new FeedbackCallback(this));
            feedbackDialog.setView(new EditText(this));
            feedbackDialog.setOnDismissListener(new FeedbackDismissListener(this));
        }
        // Playback is paused and the auto-hide timer cancelled before the dialog opens, so the
        // view stays put while the user answers.
        pausePlayback();
        cancelAutoHide();
        feedbackDialog.show();
        // The options are set after show on every call, so changes to feedbackOptions reach the
        // dialog the next time it opens.
        feedbackDialog.setOptions(feedbackOptions);
    }

    final void dismissFeedback() {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
    }

    //分享
    final void showShareDialog() {
        // Built lazily once. onPause skips pausing the web view while this dialog is showing, and
        // onResume dismisses it.
        if (shareDialog == null) {
            ShareDialogBuilder builder = new ShareDialogBuilder(this);
            builder.setShareListener(new ShareCallback(this));
            shareDialog = builder.create();
            shareDialog.setOnDismissListener(new ShareDismissListener(this));
        }
        pausePlayback();
        shareDialog.show();
    }

    final void runBackgroundTask() {
        // Runs BackgroundTask on the main executor.
        AppExecutors.getInstance().mainExecutor().execute(new BackgroundTask(this));
    }

    final void switchMode() {
        // Always passes true. Going from full scale to shrunk therefore starts the 5-second
        // auto-hide, and going back to full scale ignores the flag.
        setCompactMode(true);
    }

    /**
     * Flips isCompact. From true it shrinks the web view, clears the background to transparent,
     * and cancels the pending auto-hide, then schedules a new one only if useDelay is true. From
     * false it restores full scale on a black background. updateWebScale then applies the new
     * state.
     */
    private void setCompactMode(boolean useDelay) {
        if (isCompact) {
            isCompact = false;
            playerFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_transparent));
            cancelAutoHide();
            if (useDelay) {
                scheduleAutoHide();
            }
        } else {
            isCompact = true;
            playerFl.setBackgroundColor(Color.BLACK);
        }
        updateWebScale();
    }

    /**
     * When shrunk, fits the current size to 16:9 and scales it to dp_440 by dp_248. Before the
     * first layout the size is 0, so the screen size is used instead.
     */
    final void updateWebScale() {
        if (!isCompact) {
            int left = ((ViewGroup.MarginLayoutParams) webContent.getLayoutParams()).leftMargin;
            int top = ((ViewGroup.MarginLayoutParams) webContent.getLayoutParams()).topMargin;

            final float targetRatio = 16F / 9F;
            int width = webContent.getWidth();
            int height = webContent.getHeight();
            if (width == 0) {
                width = com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenWidth(this);
            }
            if (height == 0) {
                height = com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenHeight(this);
            }

            float aspectNow = (float) width / height;
            if (aspectNow > targetRatio) {
                int reset = (int) ((float) height / 9 * 16 + 0.5f);
                width = reset;
            } else if (aspectNow < targetRatio) {
                int reset = (int) ((float) width / 16 * 9 + 0.5f);
                height = reset;
            }
            float scaleX = getResources().getDimension(R.dimen.dp_440) / width;
            float scaleY = getResources().getDimension(R.dimen.dp_248) / height;
            // 缩放后让内容左上角落在(dp_48, dp_62)处
            float x = getResources().getDimension(R.dimen.dp_48) - left;
            float y = getResources().getDimension(R.dimen.dp_62) - top;
            // The corner radius is rounded up by half a pixel, and setting it to 0 in the
            // full-scale branch removes the rounded corners.
            float round = getResources().getDimension(R.dimen.dp_12) + 0.5f;
            webContent.setRadius(round);
            webContent.setScaleX(scaleX);
            webContent.setScaleY(scaleY);
            webContent.setPivotX(x / (1 - scaleX));
            webContent.setPivotY(y / (1 - scaleY));
        } else {
            webContent.setRadius(0);
            webContent.setScaleX(1f);
            webContent.setScaleY(1f);
        }
    }

    private void showLoading() {
        // Shows the overlay and restarts both the frame animation and the fake progress bar.
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }


    /**
     * Hides the overlay and stops the frame animation, if one was started. The progress animator
     * started by startLoadingAnimation is not stopped here.
     */
    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }

        if (isLoadingVisible) {
            isLoadingVisible = false;
        }
    }

    private void startLoadingAnimation() {
        // The cast relies on the AnimationDrawable background that initViews set; any other
        // background type throws ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        loadingBar.setProgress(0);


        //加载进度
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 99);
        valueAnimator.addUpdateListener(new LoadingAnimationListener(this));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    /**
     * Sends {"permit":"true"} to the page through sendToWeb. The value is the string "true", not a
     * JSON boolean.
     */
    final void requestExchange() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("permit", "true");
        LogUtils.d("zhangsantst==exchangeBook=", map.toString());
        String json = new JSONObject(map).toString();
        sendToWeb(json);
    }


    //初始化webview
    protected void initWebView() {
        // Only the first call builds and attaches the controller; later calls change nothing.
        if (webViewController == null) {

            webViewController = WebViewController.create();
            webViewController.attach(webContent,  new RelativeLayout.LayoutParams(-1, -1),this, webListener);

            // Attaching adds the web view to webContent above earlier children, so the overlay
            // button and the jump prompt are raised again.
            button.bringToFront();
            jump.bringToFront();
        }
    }

    /**
     * The first call registers the bridges "kx" and "tv" and loads the page. Later calls reuse the
     * loaded page and only switch the book, logging a play event when detail data is present. In
     * both cases the pay overlay is hidden.
     */
    public void playBook(String bookid) {
        //开始加载
        if (!isLoadingVisible) {
            // Shows the overlay again only after hideLoading has cleared isLoadingVisible.
            showLoading();
        }
        // Auto-hide is cancelled while a new book loads.
        cancelAutoHide();

        if (jsFunction != null) {
           webViewController.changeBook(bookid);
           if (playerViewModel.detailLiveData.getValue() != null) {
                UserActionLogger.getInstance().log(new AliLogBean().setCurrent(UserActionLogger.getCurrentPage(this)).setType("PlayDorveTra").setCurrentId(playerViewModel.detailLiveData.getValue().getId()));
            }
        } else {
            jsFunction = new BaseJsFunction(this, webViewController);
            webViewController.addJavascriptInterface(jsFunction, "kx");
            webViewController.addJavascriptInterface(new JsObject(), "tv");
            webViewController.load(this,bookid, webContent, new RelativeLayout.LayoutParams(-1, -1), webListener);
        }
        rlPaycontrol.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // pausePlayback runs first. It pauses medal timing itself, so the check below only pauses
        // timing when no controller exists.
        if (webViewController != null) {
            //暂停
            pausePlayback();
            // The web view is kept running while the share dialog covers the activity.
            if (shareDialog == null || !shareDialog.isShowing()) {
                webViewController.onPause();
            }
            webViewController.notifyJs("XBWebListener", "viewDisappear");
        }

        if (!isPlaybackPaused) {
            MedalManager.getInstance().pauseTiming();
        }

        // Writes the last reported page. If detail data is missing, the exception is swallowed and
        // the pause continues.
        try {
            savePageIndex(playerViewModel.detailLiveData.getValue().getId());
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share dialog still open on return is closed.
        if(shareDialog!=null) {
            shareDialog.dismiss();
        }
        //继续
        if (webViewController != null) {
            // resumePlayback does nothing after a user pause, so a book the user paused stays
            // paused on return.
            resumePlayback();
            webViewController.onResume();
            webViewController.notifyJs("XBWebListener", "viewAppear");
        }

        // If playback is still paused, medal timing stays paused too.
        if (!isPlaybackPaused) {
            MedalManager.getInstance().resumeTiming();
        }
    }

    @Override
    protected void onStop() {
        // Closes the open playing stretch so the duration reported below includes it.
        accumulatePlayTime();
        try {
            // Reports the total play time as not complete. A null detail value throws here, which
            // also skips stopTiming, and the exception is swallowed.
            saveProgress(false, playerViewModel.detailLiveData.getValue().getId());
            MedalManager.getInstance().stopTiming(false);
        } catch (Exception e) {

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears the activity down.
        if (webViewController != null) {
            webViewController.destroy();
        }
        super.onDestroy();
    }

    /**
     * Picks the pay prompt from the detail data. VIP takes priority over buying the series, and
     * with neither flag set only a toast appears.
     */
    public void onPayClick() {
        ResourceDetailBean bean = playerViewModel.detailLiveData.getValue();
        if (bean == null) {
            ToastUtils.show(this, "数据加载异常，无法进行支付");
            return;
        }

        if (bean.isPayVip()) {
            showVipPayDialog(bean);
        } else if (bean.isPaySeri()){
            showSeriesPayDialog(playerViewModel.seriesLiveData.getValue());
        }else {
            ToastUtils.show(this,"暂不支持购买");
        }
    }


    private void showSeriesPayDialog(ResourceSeriesBean seriesBean){
        // A null series, a price of 0, or a missing name or id all give the "not supported" toast
        // instead of the overlay.
        if (seriesBean == null || seriesBean.getPayPrice() == 0 || seriesBean.getName() == null || seriesBean.getId() == null) {
            ToastUtils.show(this,"暂不支持购买");
            return;
        }
        // Playback is paused and auto-hide cancelled so the overlay stays on screen while the user
        // decides.
        pausePlayback();
        cancelAutoHide();
        rlPaycontrol.setVisibility(View.VISIBLE);
        ivTvVipIcon.setImageResource(R.drawable.dialog_other_seri);
        tvPayTitile.setText("购买专辑《" + seriesBean.getName() + "》");
        tvPayInfo.setText("即可完整观看");
        tvTvpayCancle.setText("取消");
        tvTvpayCancle.setBackgroundResource(R.drawable.tv_exit);
        tvTvpayCancle.setOnClickListener(new PayCancelClickListener(this));
        tvTvpayPay.setText("¥" + PriceFormatter.format(seriesBean.getPayPrice()) + " 购买");
        tvTvpayPay.setBackgroundResource(R.drawable.tv_choice);
        tvTvpayPay.setOnClickListener(new PayClickListener(this,seriesBean));
        UserActionLogger.getInstance().log(new AliLogBean().setCurrent(UserActionLogger.getCurrentPage(this)).setType("VipPopup").setCurrentId("TYPE_SERIES").setOthers(""));
    }

    /**
     * Fills the same overlay as the series prompt, but with VIP icon, text and listeners, after
     * pausing and playing a prompt sound.
     */
    private void showVipPayDialog(ResourceDetailBean bean) {
        pausePlayback();
        cancelAutoHide();
        ActionDispatcher.getInstance(this).play(R.raw.player_vip_pay);
        rlPaycontrol.setVisibility(View.VISIBLE);
        ivTvVipIcon.setImageResource(R.drawable.dialog_other_vip);
        tvPayTitile.setText("后面的内容更精彩,开通VIP免费看");
        tvPayInfo.setText("开通即赠聪明豆");
        tvTvpayCancle.setText("分享免费看");
        tvTvpayCancle.setBackgroundResource(R.drawable.tv_pay_cancle);
        tvTvpayCancle.setOnClickListener(new VipCancelClickListener(this, bean));
        tvTvpayPay.setText("开通VIP会员");
        tvTvpayPay.setBackgroundResource(R.drawable.tv_choice_vip);
        tvTvpayPay.setOnClickListener(new VipPayClickListener(this, bean));
        UserActionLogger.getInstance().log(new AliLogBean().setCurrent(UserActionLogger.getCurrentPage(this)).setType("VipPopup").setCurrentId("TYPE_VIP").setOthers(""));
    }

    //计时操作播放控制
    final void scheduleAutoHide() {
        // Message 2 is MSG_AUTO_HIDE, handled 5000 ms later. Each call queues another copy, and
        // cancelAutoHide removes every queued copy at once.
        handler.sendEmptyMessageDelayed(2, 5000L);
    }

    final void cancelAutoHide() {
        handler.removeMessages(2);
    }

    private void callJsFunction(final String function) {
        if (this.webViewController == null) {
            return;
        }
        // Returns early without a controller. Otherwise SavePageTask runs on the main executor
        // with the given function string.
        AppExecutors.getInstance().mainExecutor().execute(new SavePageTask(this, function));
    }

    /**
     * Writes the last page reported by the page and then marks it as already saved. A second save
     * without a new page event therefore writes nothing.
     */
    final void savePageIndex(String bookId) {
        // PLAY_END sets the index to 0 and calls this method, which resets the book's saved page
        // to 0.
        if (bookId != null && lastPageIndex >= 0) {
            PlayProgressStore.savePage(this, bookId, lastPageIndex);
            lastPageIndex = -1;
        }
    }

    private void showJumpButton(final int hasread) {
        // Returns early if the prompt is already visible. Otherwise the work goes to the UI
        // thread, because this is called from the bridge thread.
        if (jump.getVisibility() == View.VISIBLE) {
            return;
        }
        runOnUiThread(new ShowJumpTask(this, hasread));
    }

    private void seekToPage(final int hasread) {
        // Pages of 0 or below are ignored, so no seek is requested.
        if (webViewController == null || hasread <= 0) {
            return;
        }
        AppExecutors.getInstance().mainExecutor().execute(new SeekPageTask(this, hasread));
    }

    final void skipToNext() {
        // Like the other command helpers, it returns without a controller. The work is posted to
        // the main executor because the web view may only be touched from the UI thread.
        if (webViewController == null) {
            return;
        }
        AppExecutors.getInstance().mainExecutor().execute(new SkipNextTask(this));
    }

    final void sendToWeb(String function) {
        if (webViewController == null) {
            return;
        }
        AppExecutors.getInstance().mainExecutor().execute(new SendToWebTask(this, function));
    }

    /**
     * Posts ReplayTask to the main executor and logs the request.
     */
    final void replay() {
        if (webViewController == null) {
            return;
        }
        AppExecutors.getInstance().mainExecutor().execute(new ReplayTask(this));
        LogUtils.i(TAG, "---replay----");
    }

    final void onUserPause() {
        // The flag is set before pausing, so later automatic resumes are blocked until
        // onUserResume.
        this.isUserPaused = true;
        pausePlayback();
    }

    final void onUserResume() {
        // The flag is cleared first; otherwise resumePlayback would return at its isUserPaused
        // check.
        isUserPaused = false;
        resumePlayback();
    }

    /**
     * Runs once per change of state. When playback is already paused or no controller exists,
     * nothing happens, so time is not counted twice and medal timing is not paused twice.
     */
    final void pausePlayback() {
        if (webViewController == null || isPlaybackPaused) {
            return;
        }
        accumulatePlayTime();
        LogUtils.d(TAG, "---playPause----");
        AppExecutors.getInstance().mainExecutor().execute(new PausePlaybackTask(this));
        isPlaybackPaused = true;
        MedalManager.getInstance().pauseTiming();
    }

    final void resumePlayback() {
        // Resumes only from a real pause that the user did not ask for, and opens a new playing
        // stretch before playback starts.
        if (webViewController == null || !isPlaybackPaused || isUserPaused) {
            return;
        }
        markPlayStart();
        LogUtils.d(TAG, "---play----");
        AppExecutors.getInstance().mainExecutor().execute(new ResumePlaybackTask(this));
        isPlaybackPaused = false;
        MedalManager.getInstance().resumeTiming();
    }

    final void markPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the open stretch to the total and closes it. For example, a start at 10,000 ms and a
     * call at 25,000 ms add 15,000. Because playStartTime is reset to 0, a second call without
     * markPlayStart adds nothing.
     */
    final void accumulatePlayTime() {
        if (playStartTime != 0L) {
            playedDuration = playedDuration + (System.currentTimeMillis() - playStartTime);
            playStartTime = 0L;
        }
    }

    private void saveProgress(boolean complete, String bookId) {
        if (playerViewModel == null) {
            return;
        }
        // Nothing is reported when no play time has been counted or no book id is known.
        if (playedDuration > 0L && bookId != null) {
            playerViewModel.reportReadTime(playedDuration, complete, bookId);
        }
    }

    /**
     * Builds a light dialog with the device list, closing on an outside touch, with a transparent
     * window of dp_400 by dp_208. Its content view is set after show, and a new adapter seeded
     * with deviceNames is created on each call.
     */
    public void showDeviceDialog() {
        View v = getLayoutInflater().inflate(R.layout.ott_devices_layout, null);
        deviceList = (ListView) v.findViewById(R.id.lv);
        scanResultText = (TextView) v.findViewById(R.id.scanResutText);
        scanResultText.setLineSpacing(getResources().getDimension(R.dimen.dp_10), 1F);
        deviceStateLayout = (LinearLayout) v.findViewById(R.id.ll_state);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        deviceDialog = new AlertDialog.Builder(BookPlayer.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        deviceDialog.setCanceledOnTouchOutside(true);
        deviceDialog.setOnKeyListener(new DeviceDialogKeyListener(this));
        deviceDialog.show();
        Window window = deviceDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getResources().getDimension(R.dimen.dp_400) + 0.5);
        lp.height = (int) (getResources().getDimension(R.dimen.dp_208) + 0.5);
        window.setAttributes(lp);
        deviceDialog.setContentView(v);


        deviceList = (ListView) v.findViewById(R.id.lv);
        deviceAdapter = new DeviceAdapter(this);
        deviceAdapter.setDevices(deviceNames);
        deviceList.setAdapter(deviceAdapter);

    }

    /**
     * Needs showDeviceDialog to have run first, because it uses deviceAdapter and deviceList. The
     * click listener is given the same names list shown in the adapter.
     */
    public void updateDeviceList(final List names) {
        deviceAdapter.setDevices(names);
        deviceAdapter.notifyDataSetChanged();
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this, names));
    }

    TextView scanResultText;
    LinearLayout deviceStateLayout;
    ListView deviceList;

    /**
     * Keeps its own copy of the device list. setDevices clears it and copies the given items in,
     * and every row is read from that copy.
     */
    public class DeviceAdapter extends BaseAdapter {

        private List<DeviceBean> devices = new ArrayList<>();
        private LayoutInflater inflater;
        private String[] names;
        private TextView typeLabel;

        public DeviceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.names = names;
        }

        public void setDevices(List lists) {
            devices.clear();
            devices.addAll(lists);
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            DeviceViewHolder holder = new DeviceViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ott_devices_list_item, null);
                holder.deviceNameText = (TextView) convertView.findViewById(R.id.device_textview);
                holder.connectText = (TextView) convertView.findViewById(R.id.connect_textview);
                holder.deviceNameText.setText(devices.get(position).getModel() + devices.get(position).getBrand());
                holder.deviceIconText = (TextView) convertView.findViewById(R.id.device_icon);
                holder.lineView = (View) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }
            holder.deviceNameText.setText(devices.get(position).getModel() + devices.get(position).getBrand());

            return convertView;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class DeviceViewHolder {

        public TextView deviceNameText;
        public TextView connectText;
        public TextView deviceIconText;
        public View lineView;
    }

    DeviceBean currentDevice;
    DlnaController dlnaController;
    Subscription displayController;


    /**
     * Registered as "tv" only on the first playBook call. Its hasEnded flag therefore lasts as
     * long as the page, and changeBook does not reset it.
     */
    public class JsObject {
        boolean hasEnded = false;

        @JavascriptInterface
        public void eventListener(String info) throws JSONException {
            LogUtils.d(BookPlayer.TAG, "----eventListener--" + info);
            Event event = new Event();
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) jsonParser.parse(info);
                String type1 = jsonObject.c("type")
                        .d();
                event.type = type1;
                event.data = jsonObject.c("data");
                switch (event.type) {
                    case "PLAYER_LOADED":
                        // Opens the first playing stretch and starts medal timing for the current
                        // resource.
                        markPlayStart();
                        MedalManager.getInstance().startTiming(playerViewModel.detailLiveData.getValue().getId());
                        break;
                    case "BOOK_PAGE_LOAD_SUCCESS":
                        LogUtils.d(TAG, "page = " + event.data);
                        try {
                            JsonObject jsonObject1 = (JsonObject) event.data;
                            int index = (jsonObject1.c("index")).j();
                            // The index is only kept in memory here; savePageIndex writes it
                            // later, for example on pause.
                            lastPageIndex = index;
                            pendingBookId = playerViewModel.detailLiveData.getValue().getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears the "complete" flag stored under the id with "complete" appended,
                        // and reads the page saved earlier. For example, a saved page of 5 on the
                        // first page event shows the jump prompt; other events run ReportTask.
                        PlayProgressStore.putBoolean(BookPlayer.this, playerViewModel.detailLiveData.getValue().getId() + "complete", false);
                        int hasread = PlayProgressStore.getPage(BookPlayer.this, playerViewModel.detailLiveData.getValue().getId());
                        if (isFirstPageLoad && hasread > 1) {
                            //第一页
                            showJumpButton(hasread);
                            isFirstPageLoad = false;
                        } else {
                            //第二页以上
                            AppExecutors.getInstance().ioExecutor().execute(new ReportTask(this));
                        }
                        runOnUiThread(new UiUpdateTask(this));
                        break;
                    case "ON_HOME_CLICK":
                        finish();
                        break;
                    case "PLAY_END":
                        // Marks the book complete and resets its saved page to 0 before the
                        // hasEnded check, so these two writes happen on every end event.
                        PlayProgressStore.putBoolean(BookPlayer.this, playerViewModel.detailLiveData.getValue().getId() + "complete", true);
                        lastPageIndex = 0;
                        savePageIndex(playerViewModel.detailLiveData.getValue().getId());
                        // Everything after this check runs only once per bridge instance: the
                        // final time report, stopping medal timing, the log entry and
                        // PlayCompleteTask.
                        if (hasEnded) {
                            break;
                        }
                        accumulatePlayTime();
                        try {
                            saveProgress(true, playerViewModel.detailLiveData.getValue().getId());
                        } catch (NullPointerException e) {
                        }
                        MedalManager.getInstance().stopTiming(true);
                        UserActionLogger.getInstance().log(new AliLogBean().setType("PlayComplete").setCurrent(UserActionLogger.getCurrentPage(BookPlayer.this)).setCurrentId(playerViewModel.detailLiveData.getValue().getId()));
                        hasEnded = true;
                        runOnUiThread(new PlayCompleteTask(this));
                        break;
                    case "NEED_PAY":
                        LogUtils.i(TAG, "=====NEED_PAY=====");
                        runOnUiThread(new PayNeededTask(this));
                        break;
                    case "BOOK_LOAD_ERROR":
                        ToastUtils.show(BookPlayer.this, "没有找到该资源，试试播放其他资源吧");
                        break;
                    case "ON_TRIGGER_DL":
                        final ResourceDetailBean value = playerViewModel.detailLiveData.getValue();
                        // A missing detail value returns from the whole method, which also skips
                        // the final log line.
                        if (value == null) {
                            return;
                        }
                        // DownloadTask is queued before the event data is parsed. If addDownload
                        // then returns false for the parsed list, DownloadFailTask follows; an
                        // empty list skips both.
                        AppExecutors.getInstance().ioExecutor().execute(new DownloadTask(this, value));
                        List beans = (List) new Gson().fromJson(event.data.toString(), new DownloadListTypeToken(this).b());
                        if (beans != null && beans.size() > 0) {
                            boolean added = XbApplication.getDownloadClient().addDownload(value.getId(), value.getTitle(), beans, "BOOK");
                            if (!added) {
                                AppExecutors.getInstance().ioExecutor().execute(new DownloadFailTask(this, value));
                            }
                        }
                        break;
                    case "ON_SHARE_CLICK":
                        // 分享

                        break;
                    case "ON_SETTING_CHANGED":
                        // Updates only the keys the page sent, saves all settings as JSON under
                        // "playersettings", then notifies settings observers.
                        JsonObject jsonObject1 = (JsonObject) jsonParser.parse(event.data.toString());
                        if (jsonObject1.b("voice")) {
                            boolean voice = jsonObject1.c("voice").n();
                            PlayerSettings.getInstance().getSettings().put("voice", voice);
                        }
                        if (jsonObject1.b("autoFlip")) {
                            boolean autoFlip = jsonObject1.c("autoFlip").n();
                            PlayerSettings.getInstance().getSettings().put("autoFlip", autoFlip);
                        }
                        //设置保存
                        SpUtils.putString(BookPlayer.this, "playersettings", gson.toJson(PlayerSettings.getInstance().getSettings()));
                        PlayerSettings.getInstance().notifySettingsChanged();
                        LogUtils.i(TAG, "-ON_SETTING_CHANGED---" + event.data.toString());
                        break;
                    default:
                        break;
                }
                Log.d("externalInterface", "message : " + info);


            } catch (Exception e) {
                LogUtils.d(BookPlayer.TAG, "error  message = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Static, holding only a weak reference, so delayed messages do not keep a finished activity
     * reachable. Messages that arrive after the activity is gone are dropped.
     */
    static class PlayerHandler extends Handler {
        private static final int MSG_SWITCH_MODE = 1;
        private static final int MSG_AUTO_HIDE = 2;
        private static final int MSG_EXPAND = 3;
        private static final int DELAY_MS = 5000;
        private final WeakReference<BookPlayer> playerRef;

        private PlayerHandler(BookPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        //用户退出无操作视图
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BookPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            //切换消息
            switch (msg.what) {
                // From full scale, message 1 shrinks the view and starts the auto-hide countdown;
                // when the view is already shrunk it does nothing.
                case MSG_SWITCH_MODE:
                    if (player.isCompact) {
                        player.switchMode();
                    }
                    return;
                case MSG_AUTO_HIDE:
                    // Returns to full scale only when loading and the pay overlay are hidden,
                    // playback is running, and no device or share dialog is showing. Otherwise,
                    // while still shrunk, it checks again 5 seconds later.
                    if (!player.isCompact && (player.loadingLayout.getVisibility() == View.GONE && player.rlPaycontrol.getVisibility() == View.GONE && !player.isPlaybackPaused) && ((player.deviceDialog == null || !player.deviceDialog.isShowing()) && (player.shareDialog == null || !player.shareDialog.isShowing()))) {
                        player.switchMode();
                        return;
                    } else if (!player.isCompact) {
                        player.scheduleAutoHide();
                        return;
                    } else {
                        return;
                    }
                case MSG_EXPAND:
                    // Message 3 shrinks the view without scheduling auto-hide, so it stays shrunk
                    // until something else changes it.
                    if (player.isCompact) {
                        player.setCompactMode(false);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }

    }
}
