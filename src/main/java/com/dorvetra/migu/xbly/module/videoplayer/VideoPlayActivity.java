/*
 * Runs the landscape video screen. It loads a series of episodes into a side list and plays the
 * chosen one in an embedded player that can go fullscreen, or casts it to a DLNA device. onCreate
 * reads the resource and series ids from the intent, starts the series request, hands the
 * bottom-bar widgets to the player view, binds the UPnP service and registers the DLNA receiver;
 * onDestroy undoes these steps. Playback state lives in currentResource, contentList, playMode and
 * the isCasting and isCastPlaying flags. Player callbacks, dialog holders and PlayHandler all read
 * and change these. setPageState switches between the player, cast cover, pay prompt and end
 * panels, and onPayCheck can interrupt playback to show the prompt.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.media.IjkVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.pay.PayUtils;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.videoplayer.adapter.ContentAdapter;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.DlnaController;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DlnaDeviceRegistry;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.observer.DeviceListener;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.observer.DlnaManager;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.ClingUpnpService;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.ui.DevicesAdapter;
import com.dorvetra.migu.xbly.module.videoplayer.ui.VolumeDialog;
import com.dorvetra.migu.xbly.module.videoplayer.util.CornerOutlineProvider;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayerApi;
import com.dorvetra.migu.xbly.c.ServerConfig;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.DimenUtils;
import com.dorvetra.migu.xbly.utils.ResourceIdUtils;
import com.dorvetra.migu.xbly.utils.SerializableMap;
import com.dorvetra.migu.xbly.utils.ShareHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ThreadPools;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import rx.Subscription;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.dl7.player.utils.NetWorkUtils;

/**
 * Implements PlayerCallback so the player view reports fullscreen, completion, pay checks,
 * duration and network loss here. Implements SelectedDeviceProvider so the devices adapter can ask
 * which device is being cast to.
 */
public class VideoPlayActivity extends BaseNormalActivity implements IjkPlayerView.PlayerCallback,DevicesAdapter.SelectedDeviceProvider {

    /**
     * Passed to the devices adapter as the selected position when casting stops or disconnects.
     */
    private static final int NO_ID = -1;

    public static final String DLNA_TAG = "DLNA";
    /**
     * These are the message codes that PlayHandler switches on. DlnaReceiver posts the first four
     * for the matching broadcast actions.
     */
    public static final int MSG_PLAYING = 161;
    public static final int MSG_PAUSED = 162;
    public static final int MSG_STOPPED = 163;
    public static final int MSG_TRANSITIONING = 164;
    public static final int MSG_ERROR = 165;
    public static final int MSG_ERROR_ALT = 165;
    /**
     * 切视频
     */
    public static final int MSG_SELECT_ITEM = 166;

    /**
     * The page states are stored in currentState by setPageState; onPayFinished compares that
     * field against STATE_PAY.
     */
    public static final int STATE_PLAYER = 0;//播放状态
    public static final int STATE_COVER = 1;//投屏状态
    /**
     * These are play modes, not page states. They share the numbers 0 and 1 with STATE_PLAYER and
     * STATE_COVER, but they are kept in playMode and in shared preferences under PLAY_MODE_KEY.
     */
    public static final int MODE_LIST_LOOP = 0;//列表循环
    public static final int MODE_SINGLE_CYCLE = 1;//单曲循环
    public static final int STATE_PAY = 2;
    public static final int STATE_PAY_VIP = 3;
    public static final int STATE_END = 4;
    // 默认IjkPlayer
    @BindView(R.id.video_view)
    IjkVideoView mVideoView;
    //播放器组件
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    //浮动的视频框架
    @BindView(R.id.player_view_container)
    RelativeLayout mRlplayerContainer;
    //支付视频提示按钮
    @BindView(R.id.rl_tv_paycontrol)
    RelativeLayout mRlTvPaycontrol;
    //支付视频提示封面
    @BindView(R.id.iv_tv_paythumb)
    ImageView mIvTvPaythumb;
    //支付提示主体标题
    @BindView(R.id.tv_pay_titile)
    TextView mTvPayTitile;
    @BindView(R.id.tv_pay_info)
    TextView mTvPayInfo;
    //提示取消
    @BindView(R.id.tv_tvpay_cancle)
    TextView mTvTvpayCancle;
    @BindView(R.id.tv_tvpay_pay)
    TextView mTvTvpayPay;
    @BindView(R.id.iv_tv_vip_icon)
    ImageView ivTvVipIcon;
    //主体部分
    @BindView(R.id.rl_content_main)
    RelativeLayout mRlContentMain;
    // 列表循环,单曲循环
    @BindView(R.id.button_playmode)
    TextView mIvPlaymode;
    //  底部进度条
    @BindView(R.id.player_seek)
    SeekBar mPlayerSeek;
    // 底部底部时间栏
    @BindView(R.id.tv_cur_time)
    TextView mTvCurTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    // 播放按钮
    @BindView(R.id.iv_play)
    ImageButton mIvPlay;
    // 播放列表
    @BindView(R.id.lv_list)
    ListView mLvList;
    @BindView(R.id.button_collect)
    TextView mIvCollect;
    //设置
    @BindView(R.id.rl_title_settings)
    RelativeLayout mTitleSettings;
    @BindView(R.id.rl_tv_control)
    RelativeLayout mRlControl;
    @BindView(R.id.rl_mainlayout)
    RelativeLayout mRlMainlayout;
    @BindView(R.id.iv_player_lock)
    ImageView mIvPlayerLock;
    @BindView(R.id.iv_tv_unlock)
    ImageView mIvTvUnlock;
    @BindView(R.id.rl_tv_unlock)
    RelativeLayout mRltvUnlock;
    @BindView(R.id.ll_tv_button)
    LinearLayout mLltvButton;
    @BindView(R.id.button_0)
    TextView mButton0;
    @BindView(R.id.ll_tvpay_button)
    LinearLayout mLlTvpayButton;
    @BindView(R.id.button_1)
    TextView mButton1;
    @BindView(R.id.button_2)
    TextView mButton2;
    @BindView(R.id.button_3)
    TextView mButton3;
    @BindView(R.id.rg_setting)
    LinearLayout mRgSetting;
    @BindView(R.id.iv_unlock_title)
    ImageView mIvUnlockTitle;
    @BindView(R.id.ll_control_seel)
    RelativeLayout mLlControlSeel;
    @BindView(R.id.iv_tv_control_back)
    ImageView mIvback;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_tv_thumb)
    ImageView mIvTvThumb;
    @BindView(R.id.tv_device_exit)
    TextView mTvExit;
    @BindView(R.id.tv_device_choice)
    TextView mTvChoice;
    @BindView(R.id.tv_devices_name)
    TextView mTvDeviceName;

    @BindView(R.id.tv_devices_state)
    TextView mTvDeviceState;

    @BindView(R.id.ll_bottom_bar)
    RelativeLayout mLlBottomBar;
    /**
     * Holds the last state applied by setPageState. STATE_PAY returns early without updating it
     * when nothing can be bought.
     */
    public int currentState;

    int lastSeekPos;

    /**
     * Set by the more dialog's lock option and cleared by its play-mode and collect options.
     */
    boolean isLockPending;
    Dialog dialog;
    private float scaleX;
    private float scaleY;
    private ListView devicesList;
    /**
     * Holds the layout of the latest dialog built by showDialogLayout and keeps that value after
     * the dialog closes. onResume and isMoreDialogShowing() read it.
     */
    private int dialogLayoutRes;
    int selectedIndex = -1;
    int playingIndex = -1;
    Context mContext;
    /**
     * Taken from the intent extra "orid" when present. The series is looked up by it when seriesId
     * is empty.
     */
    public String resourceId = "";
    /**
     * Taken from the "sorid" entry of the extras map. An empty value makes loadSeries and
     * reloadSeries fetch by resourceId instead.
     */
    public String seriesId = "";
    /**
     * The episode being played or cast. onDestroy and savePlayPosition skip their player work
     * while it is null.
     */
    public ResourceDetailBean currentResource;
    public String resourceType = "VIDEO";
    /**
     * Episodes in list order. onCompletion steps through it by index, and MSG_SELECT_ITEM picks
     * from it by position.
     */
    List<ResourceDetailBean> contentList = new ArrayList<>();
    protected LoadingUI loadingUi;
    ContentAdapter contentAdapter;
    private boolean isLocalPlaying;
    private TextView infoView;
    private SeekBar progressBar;
    private Switch modeSwitch;
    private static final String DEFAULT_VIDEO_URL = "http://media.example/video/00696123-8037-46a3-b52a-00af1d47a717.mp4";
    private static final String DEFAULT_HLS_URL = "http://flv2.bn.netease.com/videolib3/1611/28/GbgsL3639/HD/movie_index.m3u8";
    private static final String DEFAULT_COVER_URL = "http://vimg2.ws.126.net/image/snapshot/2016/11/I/M/VC62HMUIM.jpg";
    private Subscription rxBusSubscription;
    private Animation tvAnimation;

    Animation unlockAnim;
    boolean isFullscreen;
    boolean isUnlockShown = false;

    private static final String PLAY_MODE_KEY = "playMode";
    /**
     * onClick and onCompletion reread this from preferences before using it, so a change stored by
     * the more dialog takes effect here too.
     */
    int playMode;
    /**
     * isCasting is true from the first playing broadcast until casting stops. isCastPlaying
     * follows the device's play and pause reports and decides what the play button does while
     * casting.
     */
    boolean isCasting;
    boolean isCastPlaying;

    /**
     * save the play position.
     */
    long playPosition;
    boolean isPrepared;
    boolean isAttached;
    /**
     * The handler is created while the activity is constructed, so it uses that thread's looper.
     * onDestroy removes all of its callbacks and messages.
     */
    Handler handler = new PlayHandler();

    DlnaController dlnaController = new DlnaController();

    public ContentAdapter.ContentListener contentListener = new VideoPlayContentListener(this);
    DlnaManager dlnaManager = new DlnaManager();
    private ServiceConnection serviceConnection = new UpnpServiceConnection(this);
    /**
     * Replaced by the intent's map when that extra is present. After onCreate it always has an
     * "orid" entry.
     */
    private Map<String, String> extras = new HashMap<>();
    String currentPlayUrl;
    String seriesName;

    ImageView refreshIcon;
    RelativeLayout scanLayout;

    Animation refreshAnim;
    TextView refreshText;
    int lastPlayedIndex = -1;

    private boolean shouldResume = true;
    boolean isFreeLock = false;

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    private int lastState;
    boolean isLastPage = false;

    /**
     * Running count of loaded episodes: it is set to the first load's size and grows by the size
     * of each later page.
     */
    private int loadedCount = 0;

    private final int pageSize = 20;

    boolean isCollecting = false;

    int seekProgress;

    /**
     * Compared with the current resource id in onPayCheck(). While they match, the pay check is skipped.
     * Cleared when an item ends in a mode other than list loop.
     */
    String lastPlayedId = "";

    Runnable hideControlsTask = new ControlsAutoHideRunnable(this);

    /**
     * Posted 5 seconds after the unlock prompt appears. onEnterFullscreen removes it first, so an
     * earlier post cannot hide a fresh prompt.
     */
    Runnable hideUnlockTask = new HideUnlockRunnable(this);

    /**
     * Registers the listener for device list changes; onDestroy sets it back to null.
     */
    public void initDlna() {
        dlnaManager.setDeviceListener(new DeviceListListener(this));
    }

    /**
     * Returns true only while the more dialog is the latest dialog built and is still on screen.
     */
    final boolean isMoreDialogShowing() {
        return dialogLayoutRes == R.layout.tv_content_more && dialog != null && dialog.isShowing();
    }

    /**
     * Registered in onCreate by registerDlnaReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver dlnaReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);
        // Keeps the screen on, and turns it on, while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (ServerConfig.loaded) {
        }
        // Forces landscape when the screen starts in portrait. Changing the requested orientation
        // can recreate the activity in the new orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Picks the layout by API level. setCornerRadius and the cover and pay panels in
        // setPageState branch at the same API 21 boundary.
        if (Build.VERSION.SDK_INT >= 21) {
            setContentView(R.layout.activity_video);
        }else{
            setContentView(R.layout.activity_video_thrumb);
        }
        // Binding must come before initTitleBar and before every other use of the @BindView fields
        // below.
        ButterKnife.bind(this);
        scaleX = 1.0f;
        scaleY = 1.0f;
        initTitleBar();
        Intent intent = getIntent();
        // Loads the native player libraries for the process before any player is used.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        if (intent.hasExtra("orid")) {
            resourceId = intent.getStringExtra("orid");

        }
        // When present, the map from the intent replaces the default empty map. The "orid"
        // fallback below then writes into whichever map is in use.
        if (intent.hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP")) {
            extras = ((SerializableMap) intent.getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP")).getMap();
        }
        if (!extras.containsKey("orid")) {
            extras.put("orid", resourceId);
        }
        if (extras.containsKey("sorid")) {
            seriesId = extras.get("sorid");
        }
        // Bus events are delivered on the main thread. The subscription is ended in onDestroy.
        rxBusSubscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayerEventSubscriber(this));

        // The loading view must exist before loadSeries, which shows it while the first request
        // runs. It is sized to fill the main layout and raised above the other views.
        loadingUi = LoadingUI.create(this, mRlMainlayout, new LoadingReloadListener(this));
        loadingUi.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        loadingUi.bringToFront();

        // Starts the first, non-paged series request. Its answer builds the episode list and
        // adapter.
        loadSeries(false);
        mContext=this;
        // Created after the series request has started but before any device dialog can open;
        // refreshDevices and the casting methods use it.
        devicesAdapter = new DevicesAdapter(this,this);
        initDlna();
        tvAnimation = AnimationUtils.loadAnimation(this, R.anim.tv_anim);
        LinearInterpolator mInterpolator1 = new LinearInterpolator();
        tvAnimation.setInterpolator(mInterpolator1);
        unlockAnim = AnimationUtils.loadAnimation(this, R.anim.tv_anim);
        LinearInterpolator mInterpolator = new LinearInterpolator();
        unlockAnim.setInterpolator(mInterpolator);
        // Hands the activity's bottom-bar widgets to the player view so it updates the play
        // button, seek bar and time labels itself.
        mPlayerView.setIvPlay(mIvPlay);
        mPlayerView.setPlayerSeek(mPlayerSeek);
        mPlayerView.setLlBottomBar(mLlBottomBar);
        mPlayerView.setTvCurTime(mTvCurTime);
        mPlayerView.setTvEndTime(mTvEndTime);
        mPlayerView.setCallBack(this);
        mPlayerView.setSeekListener(seekBarListener);
        // Restores the saved play mode and its label. Any stored value other than
        // MODE_SINGLE_CYCLE shows as list loop.
        playMode = SharedPrefsUtils.getInt2(this, PLAY_MODE_KEY);//播放模式
        if (playMode == MODE_SINGLE_CYCLE) {
            mIvPlaymode.setText(R.string.xb_single_cycle);
        } else {
            mIvPlaymode.setText(R.string.xb_list_loop);
        }
        // Binding the UPnP service and registering the receiver here are paired with unbindService
        // and unregisterReceiver in onDestroy.
        bindDlnaService();

        registerDlnaReceiver();
       videoBox = (FrameLayout)findViewById(R.id.fl_video_box);
       // Clicks on the video box and long clicks on the unlock panel drive the screen-lock prompt.
       videoBox.setOnClickListener(new UnlockClickListener(this));
        mRltvUnlock.setOnLongClickListener(new UnlockLongClickListener(this));
    }
    private FrameLayout videoBox;

    /**
     * Sets the title click listener and the initial pay-cancel label. It starts with dp_10
     * corners; exitFullscreen later uses dp_15.
     */
    private void initTitleBar() {
        mTvTitle.setOnClickListener(new TitleFocusListener(this));
        mTvTvpayCancle.setText("分享免费看");
        setCornerRadius((float) DimenUtils.dimenToPixel(R.dimen.dp_10));
    }

    /**
     * Looks up the resume position on an io thread and delivers the result on the main thread to
     * PlayUrlSubscriber together with currentUrl.
     */
    private  void fetchPlayUrl(String currentUrl,String currentVideoId){
        Observable.create(new ResumePositionSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayUrlSubscriber(this, currentUrl));
    }

    /**
     * Stamps the given position and the current time on currentResource, then stores the record on
     * the shared executor. currentResource must not be null.
     */
    void saveSkipPosition(int position) {
        currentResource.setSkiposition(position);
        currentResource.setDate(System.currentTimeMillis());
        AppExecutors.getInstance().getExecutor().execute(new SavePlayRecordTask(this));
    }

    /**
     * Shows a toast and returns when the url is invalid. Otherwise it updates the collect label,
     * cover and title, loads the skip position on an io thread and hands the url to
     * CollectStateObserver on the main thread.
     */
    private  void playVideo(String currentUrl,String currentVideoId) {
        if(!CommonUtils.isValid(currentUrl)){
            ToastUtil.showToast(this,"播放地址为空");
            return;
        }
        if(currentResource.isCollectFlag()) {
            mIvCollect.setText(getString(R.string.xb_collected));
        }else{
            mIvCollect.setText(getString(R.string.xb_uncollect));
        }
        ImageLoader.getInstance().displayImage(currentResource.getCover(),mPlayerView.coverView);
        // The title joins the series name and episode title with a space. seriesName is "" when
        // the loaded series has no valid name.
        mTvTitle.setText(seriesName+" "+currentResource.getTitle());
        Observable.create(new SkipPositionLoader(VideoPlayActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectStateObserver(VideoPlayActivity.this,currentUrl));
    }

    /**
     * These ids must match the R.id cases in the switch.
     */
    @OnClick({R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.player_view, R.id.iv_play, R.id.iv_tv_control_back, R.id.tv_device_exit,
            R.id.tv_device_choice, R.id.button_playmode, R.id.button_collect, R.id.tv_tvpay_cancle, R.id.tv_tvpay_pay})
    public void onClick(View view) {
        // Each case here must match an id in the @OnClick list above; any other id falls through
        // to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_tv_control_back:
                if(tvAnimation!=null){
                }
                finish();
                break;
            case R.id.button_playmode:
                // Reads the stored mode, not the field, so the toggle starts from whatever the
                // more dialog last saved. A stored 0 becomes 1, and any other value becomes 0.
                playMode = SharedPrefsUtils.getInt2(this, PLAY_MODE_KEY);
                if (playMode == MODE_LIST_LOOP) {
                    playMode = MODE_SINGLE_CYCLE;
                    mIvPlaymode.setText(R.string.xb_single_cycle);
                } else {
                    playMode = MODE_LIST_LOOP;
                    mIvPlaymode.setText(R.string.xb_list_loop);
                }
                Log.d("playmdoe", "--------click-----" + playMode);
                SharedPrefsUtils.putInt(this, PLAY_MODE_KEY, playMode);
                break;
            case R.id.button_0:
                // Casting needs a logged-in user and an accessible episode. A guest is sent to the
                // user screen instead.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (!currentResource.isAccessible()) {
                        ToastUtil.showToast(this, "请先购买该视频！");
                        break;
                    }
                    showDeviceDialog();
                    break;
                }
                UserManager.openUserActivity(mContext);
                break;
            case R.id.button_1: {
                // Opening a dialog through showDialogLayout records its layout in dialogLayoutRes,
                // which onResume checks. The holder binds to the returned view.
                View shareView = showDialogLayout(R.layout.tv_content_share, true, true, false);
                new ShareViewHolder(shareView, this, currentResource);
                break;
            }
            case R.id.button_2: {
                View briefView = showDialogLayout(R.layout.tv_content_brief, true, true, false);
                BriefViewHolder briefViewHolder = new BriefViewHolder(this, briefView);
                briefViewHolder.mLlTvTitleContent.setText(currentResource.getTitle());
                briefViewHolder.mLlTvAuthorContent.setText(currentResource.getAuthorName());
                briefViewHolder.mTvTvBriefContent.setText(currentResource.getBrief());
                break;
            }
            case R.id.button_3: {
                View moreView = showDialogLayout(R.layout.tv_content_more, true, true, false);
                // The holder is kept in a field, unlike the share and brief holders.
                moreViewHolder = new MoreViewHolder(moreView, this, currentResource);
                break;
            }
            case R.id.button_collect:
                // The listener receives the outcome of the collect request.
                toggleCollect(new CollectStateListener(this));
                break;
            case R.id.tv_device_exit:
                // Passing true returns the page to STATE_PLAYER, which loads the episode into the
                // local player again.
                stopCasting(true);
                break;
            case R.id.tv_device_choice:
                showDeviceDialog();
                break;
            case R.id.tv_tvpay_cancle:
                // For a series purchase this button reads "取消" and closes the screen. The break
                // skips the log below.
                if (currentResource.isPaySeri()) {
                    finish();
                    break;
                }
                if(UserManager.getInstance().isLoggedIn()){
                    View selectedView = showDialogLayout(R.layout.tv_content_share, true, true, false);
                    new ShareViewHolder(selectedView, this, currentResource);
                }else{
                    UserManager.openUserActivity(mContext);
                }
                // The "FreeUse" log is written for both logged-in and guest clicks.
                UserActionManager.getInstance().addLog(new AliLogBean()
                        .setCurrent(UserActionManager.getPageNameFromContext(this))
                        .setType("FreeUse")
                        .setCurrentId(currentResource.getId())
                        .setOthers(""));
                break;
            case R.id.tv_tvpay_pay:
                // A series purchase needs login and a loaded seriesBean. When seriesBean is null,
                // the break also skips the "GoToBuy" log.
                if (currentResource.isPaySeri()) {
                    if(UserManager.getInstance().isLoggedIn()){
                        if(seriesBean==null){
                            break;
                        }
                        PayUtils.requestWeiXinPay(this,"seri", seriesBean.getId(), new PaymentRequestCallback(this));
                    }else{
                        UserManager.openUserActivity(mContext);
                    }

                } else {
                    SunVipActivity.openVip(mContext);
                }

                UserActionManager.getInstance().addLog(new AliLogBean()
                        .setCurrent(UserActionManager.getPageNameFromContext(this))
                        .setType("GoToBuy")
                        .setCurrentId(currentResource.getId())
                        .setOthers(""));
                break;
            case R.id.iv_play:
                // While casting, the button pauses or resumes the remote device; otherwise it
                // toggles the local player.
                if (isCasting) {
                    if (isCastPlaying) {
                        mIvPlay.setSelected(false);
                        pauseCasting();
                    } else {
                        mIvPlay.setSelected(true);
                        castVideo(currentResource.getPlayUrl());
                    }
                } else {
                    this.mPlayerView.togglePlay();
                }
                break;

            default:
                break;
        }
    }
    private void requestPlayInfo(){
        // Sends the exchange request for the current resource id and type on an io thread.
        // ExchangeBookCallback handles the answer on the main thread.
        RxHttpUtils.getInstance().createApi(PlayerApi.class).exchangeBook(currentResource.getId(),String.valueOf(currentResource.getResType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExchangeBookCallback(this));
    }

    public String getShareUrl() {
        // Needs a loaded seriesBean. Builds the link from the H5 host, the series id and the
        // series type.
        return AppConfig.h5Host + "app/discovery/res-album.html?orid=" + seriesBean.getId() + "&resType="+seriesBean.getType();
    }


   /**
    * Player callback that enters fullscreen. Ignored if already fullscreen, if the player view's
    * isPrepared() returns false, or while casting.
    */
   @Override
    public void onEnterFullscreen() {
        if(isFullscreen||!mPlayerView.isPrepared()||isCasting) {
            return;
        }
        isFullscreen=true;
        // Closes an open volume dialog before the layout switches to fullscreen.
        if(volumeDialog!=null&&volumeDialog.isShowing()){

            volumeDialog.dismiss();
        }
        // Removes any earlier hide task, so only the post made below can hide the prompt.
        handler.removeCallbacks(hideUnlockTask);
        if(!isUnlockShown){
            mRltvUnlock.setVisibility(View.GONE);
            mIvTvUnlock.clearAnimation();
        }
        mPlayerView.showBar(true);
        mPlayerView.setFullscreen(true);
        // Immersive sticky mode hides the status and navigation bars; they come back only briefly
        // on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mTitleSettings.setVisibility(View.GONE);
        mLvList.setVisibility(View.GONE);
        // The container fills its parent, and the margins are zeroed on the params object that the
        // container already holds.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mRlplayerContainer.setLayoutParams(layoutParams);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
            mPlayerView.setPadding(0, 0, 0, 0);
        // Fullscreen video has square corners.
        setCornerRadius(0.0f);
        // isUnlockShown is set by the more dialog's lock option. In that case the unlock prompt
        // shows and hides itself after 5 seconds.
        if(isUnlockShown){
            mRltvUnlock.setVisibility(View.VISIBLE);
            mIvTvUnlock.startAnimation(unlockAnim);
            handler.postDelayed(hideUnlockTask, 5000L);
        }else{
            mRltvUnlock.setVisibility(View.GONE);
            mIvTvUnlock.clearAnimation();
        }
    }
    /**
     * Shows the unlock prompt with its animation and schedules hideUnlockTask to hide it 5 seconds
     * later.
     */
    final void showUnlockPrompt() {
        mRltvUnlock.setVisibility(View.VISIBLE);
        mIvTvUnlock.startAnimation(unlockAnim);
        handler.postDelayed(hideUnlockTask, 5000L);
    }

    /**
     * Clips the video view to a rounded outline with the given radius in pixels. Below API 21 it
     * does nothing.
     */
    private void setCornerRadius(float radius){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVideoView.setOutlineProvider(new CornerOutlineProvider(radius));
            mVideoView.setClipToOutline(true);
        }
    }
    /**
     * Restores the windowed layout: a dp_430 by dp_242 container with a dp_40 left margin, dp_15
     * corners, and visible title settings and list. Resetting isUnlockShown means the lock prompt
     * does not come back at the next entry into fullscreen.
     */
    final void exitFullscreen(){
        mTvTitle.setSelected(true);
        isUnlockShown = false;
        mRltvUnlock.setVisibility(View.GONE);
        mIvTvUnlock.clearAnimation();
        mPlayerView.showBar(true);
        mPlayerView.setFullscreen(false);
        isFullscreen=false;
        // The same immersive flags as in fullscreen are applied, so the system bars stay hidden in
        // both layouts.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mTitleSettings.setVisibility(View.VISIBLE);
        mLvList.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dimenToPixel(R.dimen.dp_430),DimenUtils.dimenToPixel(R.dimen.dp_242));
        layoutParams.leftMargin = DimenUtils.dimenToPixel(R.dimen.dp_40);
        mRlplayerContainer.setLayoutParams(layoutParams);
        setCornerRadius((float) DimenUtils.dimenToPixel(R.dimen.dp_15));
    }

    /**
     * Rounds to the nearest pixel. Example: at density 1.5, 7 dp gives 10.5, plus 0.5 is 11.0,
     * which casts to 11.
     */
    public static int dpToPx(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(scale * dipValue + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share dialog still showing on return is dismissed.
        if(dialogLayoutRes==R.layout.tv_content_share){
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        }else{
            if(dialog!=null&&dialog.isShowing()){

            }else {
                // With any other dialog up, or while casting, the local player stays paused.
                if(!isCasting){
                    mPlayerView.onResume();
                }

            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses the local player on every pause, even while a dialog is open.
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside fullscreen the volume keys are consumed and do nothing; in fullscreen they get
        // the default handling.
        if (!isFullscreen&&(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // The player view's onBackPressed() handles back first. The activity finishes only when it returns
        // false.
        if(!mPlayerView.onBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * Listens for the four playback actions that DlnaReceiver turns into PlayHandler messages.
     */
    private void registerDlnaReceiver() {
        dlnaReceiver = new DlnaReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bribeno.module.videoplayer.dlna.action.playing");
        filter.addAction("com.bribeno.module.videoplayer.dlna.action.paused_playback");
        filter.addAction("com.bribeno.module.videoplayer.dlna.action.stopped");
        filter.addAction("com.bribeno.module.videoplayer.dlna.action.transitioning");
        registerReceiver(dlnaReceiver, filter);
    }

    private void bindDlnaService() {
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // binding exists.
        bindService(new Intent(this, ClingUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Stops the remote device without switching back to the player, then releases the player
        // if an episode was loaded.
        if (isCasting && currentResource != null) {
            stopCasting(false);
        }
        if (currentResource != null) {
            mPlayerView.onDestroy();
            if(tvAnimation!=null){
            }
            mIvTvUnlock.clearAnimation();
        }
        // Bus events and pending handler work are cancelled before DLNA teardown, so no queued
        // message runs against released resources.
        if (rxBusSubscription != null && !rxBusSubscription.isUnsubscribed()) {
            rxBusSubscription.unsubscribe();
        }
        handler.removeCallbacksAndMessages(null);

        // Each call here undoes a step from onCreate. unregisterReceiver throws if the receiver is
        // not registered.
        unbindService(serviceConnection);
        unregisterReceiver(dlnaReceiver);
        dlnaManager.setDeviceListener((DeviceListener) null);
        com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager.getInstance().destroy();
        DlnaDeviceRegistry.getInstance().clear();
        // The position is saved after the player is destroyed and uses the curPosition value still
        // held by the player view.
        savePlayPosition();
        super.onDestroy();
    }

    /**
     * Stores mPlayerView.curPosition and the current time on currentResource and writes the record
     * on the shared executor. Does nothing before an episode is loaded.
     */
    final void savePlayPosition(){
        if(currentResource!=null) {
            // curPosition is -1 after an episode ends, see onCompletion(), so a finished item saves -1.
            currentResource.setSkiposition(mPlayerView.curPosition);
            currentResource.setDate(System.currentTimeMillis());
            AppExecutors.getInstance().getExecutor().execute(new SavePlayRecordTaskB(this));
        }
    }

    /**
     * Reports only the Wi-Fi network's state, so a device connected only over mobile data returns
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null on devices without Wi-Fi, which counts as not connected.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    DevicesAdapter devicesAdapter;
    /**
     * Starts a new device search, fills the list with the devices already known, and opens the
     * device dialog with a scanning indicator. Sizes and margins are set in pixels from dimension
     * resources.
     */
    private void showDeviceDialog() {
        com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager.getInstance().search2();
        refreshDevices();
        View mView = showDialogLayout(R.layout.tv_devices_layout, true, true, false);
        devicesList = (ListView) mView.findViewById(R.id.lv_devices);
        TextView devicesRefresh = (TextView) mView.findViewById(R.id.iv_devices_refresh);
        refreshIcon = (ImageView) mView.findViewById(R.id.iv_showrefresh);
        scanLayout = (RelativeLayout) mView.findViewById(R.id.rl_scan);
        this.refreshText = (TextView) mView.findViewById(R.id.tv_refresh);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setSelected(true);
        ((ViewGroup.MarginLayoutParams) refreshIcon.getLayoutParams()).topMargin=DimenUtils.dimenToPixel(R.dimen.dp_16);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_15));
        ViewGroup.MarginLayoutParams topMargin = (ViewGroup.MarginLayoutParams) mView.findViewById(R.id.v_line).getLayoutParams();
        topMargin.topMargin=DimenUtils.dimenToPixel(R.dimen.dp_16);
        topMargin.leftMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        topMargin.rightMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        RelativeLayout relativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_deviceinfo);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)relativeLayout.getLayoutParams();
        layoutParams.height=DimenUtils.dimenToPixel(R.dimen.dp_47);
        layoutParams.leftMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        layoutParams.rightMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        TextView tvInfo =(TextView) mView.findViewById(R.id.tv_info);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_14));
        ViewGroup.MarginLayoutParams refreshIconLayoutParams = (ViewGroup.MarginLayoutParams)refreshIcon.getLayoutParams();
        refreshIconLayoutParams.width=DimenUtils.dimenToPixel(R.dimen.dp_12);
        refreshIconLayoutParams.height=DimenUtils.dimenToPixel(R.dimen.dp_12);
        mTvTvpayCancle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_14));
        ViewGroup.MarginLayoutParams refreshTextLayoutParams = (ViewGroup.MarginLayoutParams)refreshText.getLayoutParams();
        refreshTextLayoutParams.leftMargin= DimenUtils.dimenToPixel(R.dimen.dp_12);
        refreshTextLayoutParams.height = DimenUtils.dimenToPixel(R.dimen.dp_16);
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_12));
        // Horizontal padding of dp_20 lines the device rows up with the dp_20 margins of the
        // header and divider.
        devicesList.setPadding(DimenUtils.dimenToPixel(R.dimen.dp_20),0,DimenUtils.dimenToPixel(R.dimen.dp_20),0);
        devicesRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_14));

        ViewGroup.MarginLayoutParams scanLayoutParams = (ViewGroup.MarginLayoutParams) scanLayout.getLayoutParams();
        scanLayoutParams.topMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        scanLayoutParams.bottomMargin=DimenUtils.dimenToPixel(R.dimen.dp_20);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) refreshText.getLayoutParams();
        layoutParams1.height=DimenUtils.dimenToPixel(R.dimen.dp_16);
        layoutParams1.leftMargin=DimenUtils.dimenToPixel(R.dimen.dp_12);
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.dimenToPixel(R.dimen.dp_12));
        // A new animation is loaded each time the dialog opens, because refreshIcon belongs to the
        // newly inflated view.
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.tv_anim);
        LinearInterpolator mInterpolator = new LinearInterpolator();
        refreshAnim.setInterpolator(mInterpolator);
        // The refresh text starts a new search.
        devicesRefresh.setOnClickListener(new DlnaSearchClickListener(this));
        setDeviceItemClick();
        refreshText.setText("正在搜索投屏设备...");
        scanLayout.setVisibility(View.VISIBLE);
        devicesList.setAdapter(devicesAdapter);
        refreshIcon.startAnimation(this.refreshAnim);
        // HideSearchViewTask runs 3 seconds later on the activity's handler, so onDestroy cancels
        // it if the screen closes first.
        handler.postDelayed(new HideSearchViewTask(this), 3000L);
    }

    /**
     * Item clicks go to DeviceItemClickListener, which receives the activity.
     */
    private void setDeviceItemClick() {
        devicesList.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    /**
     * The device being cast to. getSelectedDevice returns it. stopCasting clears it, but
     * disconnectCasting does not.
     */
    DeviceItem currentDevice;


    /*****************************弹框部分******************************************/

    VolumeDialog volumeDialog;


    /*******************************投屏*******************************************/

    void setPageState(int videoPlayActivity) {

        // Switches the visible panels for the given state. Only STATE_PLAYER starts playback, and
        // STATE_PAY_VIP calls mPlayerView.togglePlay().
        switch (videoPlayActivity) {
            case STATE_PLAYER:
                this.mPlayerView.setVisibility(View.VISIBLE);
                mRlControl.setVisibility(View.GONE);
                mButton0.setVisibility(View.VISIBLE);
                mButton3.setVisibility(View.VISIBLE);
                mIvPlaymode.setVisibility(View.GONE);
                mIvCollect.setVisibility(View.GONE);
                mRlTvPaycontrol.setVisibility(View.GONE);
                playVideo(currentResource.getPlayUrl(),currentResource.getId());
                currentState = videoPlayActivity;
                break;
            // The cover state shows the thumbnail and cast controls. Below API 21 the player view
            // is hidden.
            case STATE_COVER:
                ImageLoader.getInstance().displayImage(currentResource.getCover(),mIvTvThumb);
                mIvPlaymode.setVisibility(View.VISIBLE);
                mIvCollect.setVisibility(View.VISIBLE);
                mButton0.setVisibility(View.GONE);
                mButton3.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mIvTvPaythumb.setVisibility(View.GONE);
                    mPlayerView.setVisibility(View.VISIBLE);
                }else{
                    mPlayerView.setVisibility(View.GONE);
                }
                mRlControl.setVisibility(View.VISIBLE);
                mRlTvPaycontrol.setVisibility(View.GONE);
                currentState = videoPlayActivity;
                break;
            case STATE_PAY:
                // A series purchase needs a valid series id and a nonzero price. For example, a
                // price of 0 shows the toast and returns, leaving currentState and every panel
                // unchanged.
                if(currentResource.isPaySeri()){
                    if(!CommonUtils.isValid(seriesBean.getId())||seriesBean.getPayPrice()==0){
                        ToastUtil.showToast(this,"暂不支持购买");
                        return;
                    }
                    ivTvVipIcon.setImageResource(R.drawable.dialog_other_seri);
                    mTvPayTitile.setText("购买专辑" + "《"+seriesBean.getName()+"》");
                    mTvPayInfo.setText("即可完整观看");
                    mTvTvpayCancle.setText("取消");
                    mTvTvpayCancle.setBackgroundResource(R.drawable.tv_exit);
                    // The yen sign is put in front of the price as CommonUtils.formatVersion
                    // formats it.
                    mTvTvpayPay.setText("\u00A5" +CommonUtils.formatVersion(seriesBean.getPayPrice() )+" 购买");
                    mTvTvpayPay.setBackgroundResource(R.drawable.tv_choice);
                }else if(currentResource.isPayVip()){
                    ivTvVipIcon.setImageResource(R.drawable.dialog_other_vip);
                    mTvPayTitile.setText("后面的内容更精彩,开通VIP免费看");
                    mTvPayInfo.setText("开通即赠聪明豆");
                    mTvTvpayCancle.setText("分享免费看");
                    mTvTvpayCancle.setBackgroundResource(R.drawable.tv_pay_cancle);
                    mTvTvpayPay.setText("开通VIP会员");
                    mTvTvpayPay.setBackgroundResource(R.drawable.tv_choice_vip);
                }else{
                    ToastUtil.showToast(this,"暂不支持购买");
                    return;
                }

                mIvPlaymode.setVisibility(View.VISIBLE);
                mIvCollect.setVisibility(View.VISIBLE);
                mButton0.setVisibility(View.GONE);
                mButton3.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPlayerView.setVisibility(View.VISIBLE);
                    mIvTvPaythumb.setVisibility(View.GONE);
                }else{
                    mPlayerView.setVisibility(View.GONE);
                    mIvTvPaythumb.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(currentResource.getCover(),mIvTvPaythumb);
                }
                mRlControl.setVisibility(View.GONE);
                mRlTvPaycontrol.setVisibility(View.VISIBLE);
                currentState = videoPlayActivity;
                // The log records whether the prompt was for a series or for VIP, not the resource
                // id.
                UserActionManager.getInstance().addLog(new AliLogBean()
                        .setCurrent(UserActionManager.getPageNameFromContext(this))
                        .setType("VipPopup")
                        .setCurrentId(currentResource.isPaySeri()?"TYPE_SERIES":"TYPE_VIP")
                        .setOthers(""));
                break;
            case STATE_PAY_VIP:
                this.mPlayerView.setVisibility(View.VISIBLE);
                mRlControl.setVisibility(View.GONE);
                mButton0.setVisibility(View.VISIBLE);
                mButton3.setVisibility(View.VISIBLE);
                mIvPlaymode.setVisibility(View.GONE);
                mIvCollect.setVisibility(View.GONE);
                mRlTvPaycontrol.setVisibility(View.GONE);
                currentState = videoPlayActivity;
                mPlayerView.togglePlay();
                break;
            // The end state shows the same panels as STATE_PAY_VIP but leaves playback alone.
            case STATE_END:
                this.mPlayerView.setVisibility(View.VISIBLE);
                mRlControl.setVisibility(View.GONE);
                mButton0.setVisibility(View.VISIBLE);
                mButton3.setVisibility(View.VISIBLE);
                mIvPlaymode.setVisibility(View.GONE);
                mIvCollect.setVisibility(View.GONE);
                mRlTvPaycontrol.setVisibility(View.GONE);
                currentState = videoPlayActivity;
                break;
            default:
                break;
        }

    }

    /**
     * Shows no devices unless the network check passes and Wi-Fi is connected. The
     * shared registry is updated too, with null in that case.
     */
    final void refreshDevices() {
        Collection<DeviceItem> devices = com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager.getInstance().getDevices2();
        if (!NetWorkUtils.isNetworkAvailable(this) || !isWifiConnected(this)) {
            devices = null;
        }
        DlnaDeviceRegistry.getInstance().setDevices(devices);
        // The adapter is cleared in both branches, so stale devices do not survive a refresh.
        if (devices != null) {
            devicesAdapter.clear();
            devicesAdapter.addAll(devices);
        } else {
            devicesAdapter.clear();
        }
    }

    /**
     * Stops the remote device, forgets it and returns the player view to local mode. With restart
     * set, the page goes back to STATE_PLAYER, which loads the episode again.
     */
    private void stopCasting(boolean restart) {
        dlnaController.stop(new StopCallbackLogger(this));
        currentDevice = null;
        isCasting = false;
        isCastPlaying = false;
        mPlayerView.setTvPlayer(false);
        if (restart) {
            setPageState(VideoPlayActivity.STATE_PLAYER);
        }
        devicesAdapter.setSelectedPosition(NO_ID);
    }

    /**
     * Does what stopCasting(false) does, except that currentDevice is kept.
     */
    final void disconnectCasting() {
        dlnaController.stop(new StopCallbackLogger(this));
        isCasting = false;
        isCastPlaying = false;
        mPlayerView.setTvPlayer(false);
        devicesAdapter.setSelectedPosition(NO_ID);
    }

    /**
     * Casts the newly chosen item: stops the device, then plays the current resource on it.
     */
    final void resetCasting() {
        dlnaController.stop(new StopThenPlayCallback(this));
    }

    /**
     * pause casting.暂停投屏
     */
    private void pauseCasting() {
        dlnaController.pause(new PauseCallback(this));
    }

    public void refreshSeries() {
        // Asks the device to resume with play(); ControlCallbackListener gets the result.
        dlnaController.play(new ControlCallbackListener(this));
    }

    /**
     * change video to play.
     */
    //投屏播放
    void castVideo(String url) {
        // A device state of 3 is the value PlayHandler stores on MSG_STOPPED. Only then is the url
        // sent again with playNew; any other state resumes with play().
        int currentState = dlnaController.getCurrentState();
        Log.d("casttest","-currentState-"+currentState);

        //停止
        if(currentState == 3) {
            dlnaController.playNew(url, new PlayNewCallbackB(this), currentResource.getTitle());
        }else{
            dlnaController.play(new DlnaPlayCallback(this));
        }
    }

    /**
     * Puts the seek bar back at 0 and resets the elapsed-time label.
     */
    final void resetProgress() {
        mPlayerSeek.setProgress(0);
        mTvCurTime.setText("00:00:00");
    }

    /**
     * An inner class, so it uses the activity's dialog, seriesBean and getShareUrl(). The activity
     * is also held weakly for the share call.
     */
    class ShareViewHolder {
        @BindView(R.id.tv_share_title)
        TextView mTvShareTitle;
        @BindView(R.id.rl_tv_share_wx)
        RelativeLayout mRlTvShareWx;
        @BindView(R.id.tv_tvtitle_wx)
        TextView mTvTvtitleWx;
        @BindView(R.id.ll_tv_share_wx)
        LinearLayout mLlTvShareWx;
        @BindView(R.id.rl_tv_share_friendg)
        RelativeLayout mRlTvShareFriendg;
        @BindView(R.id.tv_tvtitle_friendg)
        TextView mTvTvtitleFriendg;
        @BindView(R.id.ll_tv_share_friendg)
        LinearLayout mLlTvShareFriendg;
        @BindView(R.id.rl_tv_share_qq)
        RelativeLayout mRlTvShareQq;
        @BindView(R.id.tv_tvtitle_qq)
        TextView mTvTvtitleQq;
        @BindView(R.id.ll_tv_share_qq)
        LinearLayout mLlTvShareQq;
        @BindView(R.id.rl_tv_share_qqspace)
        RelativeLayout mRlTvShareQqspace;
        @BindView(R.id.tv_tvtitle_qqspace)
        TextView mTvTvtitleQqspace;
        @BindView(R.id.ll_tv_share_qqspace)
        LinearLayout mLlTvShareQqspace;
        float scale;
        ResourceDetailBean resource;

        private WeakReference<Activity> activityRef;

        /**
         * Binding here wires the four row clicks to onClick below.
         */
        ShareViewHolder(View itemView, Activity activity, ResourceDetailBean resource) {
            activityRef = new WeakReference<>(activity);
            this.resource = resource;
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.ll_tv_share_wx, R.id.ll_tv_share_friendg, R.id.ll_tv_share_qq, R.id.ll_tv_share_qqspace})
        public void onClick(View view) {
            // The dialog is closed first, whichever row was clicked.
            dialog.dismiss();
            switch (view.getId()) {
                case R.id.ll_tv_share_wx://微信好友
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.ll_tv_share_friendg://朋友圈
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.ll_tv_share_qq://QQ
                    shareTo(SHARE_MEDIA.QQ);
                    break;
                case R.id.ll_tv_share_qqspace://QQ 空间
                    shareTo(SHARE_MEDIA.QZONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Shares the series, not the episode, using its name, brief, cover and share url. A series
         * without a valid id shows a toast instead, and nothing happens once the activity has been
         * collected.
         */
        private void shareTo(SHARE_MEDIA platform) {
            if (activityRef.get() != null) {
                if(CommonUtils.isValid(seriesBean.getId())) {
                    ShareHelper.ShareParams shareParams = new ShareHelper.ShareParams(seriesBean.getName(), seriesBean.getBrief(), seriesBean.getCover(), getShareUrl());
                    ShareHelper.setSilent(true);
                    ShareHelper.getInstance().shareIfInstalled(activityRef.get(), shareParams, platform);
                }else{
                    ToastUtil.showToast(VideoPlayActivity.this,"该资源不支持分享");
                }
            }
        }

    }



    /**
     * Builds a new right-side dialog from layoutRes on each call, records the layout id and
     * returns the inflated view for the caller to bind. The hide argument is not used here.
     */
    private View showDialogLayout(int layoutRes, boolean pause, final boolean reset, boolean hide) {
        dialogLayoutRes = layoutRes;
        boolean playing = mVideoView.isPlaying();
        dialog = new Dialog(this, R.style.RightDialog);
        dialog.setCanceledOnTouchOutside(true);
        // playing is read before show(), so the dismiss listener knows whether the video was
        // running. pause goes to the show listener, and reset goes to the dismiss listener.
        dialog.setOnDismissListener(new PlayModeDismissListener(this, playing, reset));
        dialog.setOnShowListener(new DialogShowListener(this, pause));
        View view = LayoutInflater.from(this).inflate(layoutRes, null);
        dialog.setContentView(view);
        dialog.show();//显示对话框
        // The dialog sits on the right edge at full height and dp_240 wide, and the decor padding
        // is zeroed so the content touches the edges.
        dialog.getWindow().setGravity(Gravity.RIGHT);  //此处可以设置dialog显示的位置
        dialog.getWindow().setWindowAnimations(ResourceIdUtils.getStyleId("RightDialogAnimation")); //添加动画
        Log.d("casttest", "--RepluginUtils.getStyleRes(\"RightDialog_Animation\")----" + ResourceIdUtils.getStyleId("RightDialog_Animation"));

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = DimenUtils.dimenToPixel(R.dimen.dp_240);
        window.setAttributes(lp);
        return view;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * When loadMore is set, the list footer shows progress. On a first load, the content is hidden
     * behind the loading view until the answer arrives.
     */
    private void loadSeriesById(boolean loadMore) {
        if (loadMore && contentAdapter != null) {
            contentAdapter.getFooterViewHolder().showProgress();
        }
        if (!loadMore) {
            loadingUi.showLoading(null);
            mRlContentMain.setVisibility(View.GONE);
        }
        RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesList(seriesId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesListCallback(this, loadMore));
    }

    protected void loadSeries(boolean loadMore) {
        // A null or empty seriesId falls back to looking the series up from resourceId.
        if (seriesId != null && !seriesId.equals("")) {
            loadSeriesById(loadMore);
        } else {
            if (loadMore && contentAdapter != null) {
                contentAdapter.getFooterViewHolder().showProgress();
            }
            if (!loadMore) {
                loadingUi.showLoading(null);
                mRlContentMain.setVisibility(View.GONE);
            }
            RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesListByCurrentRes(resourceId).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesListRefreshCallback(this, loadMore));
        }
    }

    /**
     * The first load is the whole series and marks the last page; a later page with fewer than 20
     * items does too. On the first load the list, adapter and scroll listener are created. An empty
     * first load shows the empty state, and an empty later page only clears the footer.
     */
    protected void onSeriesLoaded(boolean loadMore, ResponseBean<ResourceSeriesBean> response) {
        seriesBean = response.getResult();
        if (seriesBean != null && seriesBean.getContent().size() != 0) {
            if (loadMore) {
                // Example: a page of 13 items is under 20, so paging ends and loadedCount grows by
                // 13.
                int size = response.getResult().getContent().size();
                if (size < 20) {
                    isLastPage = true;
                }
                // Later pages are appended to contentList and handed to the existing adapter; a
                // new adapter is never created here.
                loadedCount = size + loadedCount;
                contentList.addAll(response.getResult().getContent());
                if (contentAdapter != null) {
                    contentAdapter.setBeans(contentList);
                    contentAdapter.getFooterViewHolder().showText("");
                    contentAdapter.notifyDataSetChanged();
                }
            } else {
                loadingUi.hideLoading();
                mRlContentMain.setVisibility(View.VISIBLE);
                contentList = response.getResult().getContent();
                // The request names only the series (or the resource), so the answer is the whole
                // series and no later page follows; asking again would append the same episodes.
                isLastPage = true;
                loadedCount = contentList.size();
                seriesName = CommonUtils.isValid(response.getResult().getName()) ? response.getResult().getName() : "";
                contentAdapter = new ContentAdapter(this, contentList);
                contentAdapter.setListener(contentListener);
                mLvList.setAdapter(contentAdapter);
                // SeriesIndexRunnable runs on the thread pool only after the adapter and list
                // exist.
                ThreadPools.executor.execute(new SeriesIndexRunnable(this));
                // The scroll listener is added only after the first successful load.
                mLvList.setOnScrollListener(new LoadMoreScrollListener(this));
            }
        } else if (loadMore) {
            if (contentAdapter != null) {
                contentAdapter.getFooterViewHolder().showText("");
            }
        } else {
            loadingUi.showEmpty();
        }
    }

    private void refreshSeriesById() {
        RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesList(seriesId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesCallback(this));
    }

    /**
     * Fetches the series again, by series id or otherwise by resource id. Unlike loadSeries, it
     * shows no loading view.
     */
    protected void reloadSeries() {
        if (seriesId != null && !seriesId.equals("")) {
            refreshSeriesById();
        } else {
            RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesListByCurrentRes(resourceId).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NonEmptySeriesCallback(this));
        }
    }

    /**
     * Needs a non-null result and an existing contentAdapter, so a first load must have finished.
     * It swaps in the new list without a new adapter and leaves isLastPage and loadedCount
     * unchanged.
     */
    void onSeriesReloaded(ResponseBean<ResourceSeriesBean> response) {
        seriesBean = response.getResult();
        seriesName = CommonUtils.isValid(response.getResult().getName()) ? response.getResult().getName() : "";
        mRlContentMain.setVisibility(View.VISIBLE);
        contentList = response.getResult().getContent();
        contentAdapter.setBeans(contentList);
        ThreadPools.executor.execute(new CurrentSeriesUpdater(this));
    }


    /**
     * A static holder. onClick fills in the title, author and brief text after binding. The
     * activity argument is not kept.
     */
    static class BriefViewHolder {
        @BindView(R.id.tv_tv_brief)
        TextView mTvTvBrief;
        @BindView(R.id.ll_title)
        LinearLayout mLlTitle;
        @BindView(R.id.v_line)
        View mVLine;
        @BindView(R.id.ll_tv_title)
        TextView mLlTvTitle;
        @BindView(R.id.ll_tv_title_content)
        TextView mLlTvTitleContent;
        @BindView(R.id.ll_tv_author)
        TextView mLlTvAuthor;
        @BindView(R.id.ll_author)
        LinearLayout mLlauthor;
        @BindView(R.id.ll_tv_author_content)
        TextView mLlTvAuthorContent;
        @BindView(R.id.tv_tv_brief_content)
        TextView mTvTvBriefContent;
        @BindView(R.id.ll_tv_brief)
        LinearLayout mLlTvBrief;
        @BindView(R.id.ll_brief)
        LinearLayout mLlbrief;
        @BindView(R.id.ll_tv)
        TextView mLlTv;
        float scale;

        BriefViewHolder(Activity activity, View itemView) {
            ButterKnife.bind(this, itemView);

        }

    }


    /**
     * A static holder, so it reaches the activity only through the weak reference. The constructor
     * shows the stored play mode and the resource's collect flag.
     */
    static class MoreViewHolder {
        @BindView(R.id.ll_tv_moretitle)
        TextView mLlTvMoretitle;
        @BindView(R.id.rl_tv_lock)
        RelativeLayout mRlTvLock;
        @BindView(R.id.tv_tvtitle_lock)
        TextView mTvTvtitleLock;
        @BindView(R.id.ll_tv_lock)
        LinearLayout mLlTvLock;
        @BindView(R.id.rl_tv_playmode)
        RelativeLayout mRlTvPlaymode;
        @BindView(R.id.tv_tvtitle_playmode)
        TextView mTvTvtitlePlaymode;
        @BindView(R.id.ll_tv_playmode)
        LinearLayout mLlTvPlaymode;
        @BindView(R.id.rl_tv_collect)
        RelativeLayout mRlTvCollect;
        @BindView(R.id.tv_tvtitle_collect)
        TextView mTvTvtitleCollect;
        @BindView(R.id.ll_tv_collect)
        LinearLayout mLlTvCollect;
        @BindView(R.id.iv_lock)
        ImageView ivLock;
        @BindView(R.id.iv_playmode)
        ImageView ivPlaymode;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
        float scale;
        private int playModeCache;
        private WeakReference<VideoPlayActivity> activityRef;

        MoreViewHolder(View itemView, VideoPlayActivity activity, ResourceDetailBean resource) {
            ButterKnife.bind(this, itemView);
            activityRef = new WeakReference<>(activity);
            // The mode is read from preferences, the same store the activity uses, so both places
            // start from one value.
            playModeCache = SharedPrefsUtils.getInt2(activityRef.get(), PLAY_MODE_KEY);
            if (playModeCache == VideoPlayActivity.MODE_SINGLE_CYCLE) {
                ivPlaymode.setBackgroundResource(R.drawable.video_single);
                mTvTvtitlePlaymode.setText("单曲循环");
            } else {
                ivPlaymode.setBackgroundResource(R.drawable.video_cicle);
                mTvTvtitlePlaymode.setText("列表循环");
            }
            if (resource.isCollectFlag()) {
                ivCollect.setBackgroundResource(R.drawable.video_colleted);
                mTvTvtitleCollect.setText("已收藏");
            } else {
                mTvTvtitleCollect.setText("收藏");
                ivCollect.setBackgroundResource(R.drawable.video_nocollect);
            }
        }

        @OnClick({R.id.ll_tv_lock, R.id.ll_tv_playmode, R.id.ll_tv_collect})
        public void onClick(View view) {
            VideoPlayActivity activity = activityRef.get();
            switch (view.getId()) {

                case R.id.ll_tv_lock:
                    // The lock option marks the lock overlay to show, then closes the dialog and
                    // goes fullscreen through onEnterFullscreen(), which shows it.
                    activity.isLockPending = true;
                    activity.isUnlockShown = true;
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    activity.onEnterFullscreen();
                    break;
                case R.id.ll_tv_playmode:
                    // Toggles only the stored mode and this dialog's labels; the activity's
                    // mIvPlaymode label is not updated here.
                    activity.isLockPending = false;
                    playModeCache = SharedPrefsUtils.getInt2(activityRef.get(), PLAY_MODE_KEY);
                    if (playModeCache == VideoPlayActivity.MODE_LIST_LOOP) {
                        playModeCache = VideoPlayActivity.MODE_SINGLE_CYCLE;
                        ivPlaymode.setBackgroundResource(R.drawable.video_single);
                        mTvTvtitlePlaymode.setText("单曲循环");
                    } else {
                        ivPlaymode.setBackgroundResource(R.drawable.video_cicle);
                        playModeCache = VideoPlayActivity.MODE_LIST_LOOP;
                        mTvTvtitlePlaymode.setText("列表循环");
                    }

                    Log.d("playmdoe", "--------click-----" + playModeCache);
                    SharedPrefsUtils.putInt(activityRef.get(), PLAY_MODE_KEY, playModeCache);
                    break;
                case R.id.ll_tv_collect:
                    activity.isLockPending = false;
                    // The collect request goes through the activity; CollectStateUpdater receives
                    // the result for this holder.
                    activity.toggleCollect(new CollectStateUpdater(this));
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Receives the outcome of the request that toggleCollect sends.
     */
    interface CollectCallback{
        void onCollectResult(boolean result);
    }

    private ProgressDialog progressDialog;
    /**
     * Sends a guest to the user screen. Otherwise it cancels or adds the collect, always with type
     * "VIDEO", depending on currentResource's current flag.
     */
    public void toggleCollect(CollectCallback callback) {
        if(!UserManager.getInstance().isLoggedIn()){
            UserManager.openUserActivity(this);
            return;
        }
        // Blocks a second request while one is pending. The flag is set here and not cleared in
        // this method.
        if(isCollecting) return;
        isCollecting = true;
        ResourceApi resourceApi = RxHttpUtils.getInstance().createApi(ResourceApi.class);
        Observable<ResultBean> collectObservable = null;


        if (currentResource.isCollectFlag()){
            collectObservable = resourceApi.cancelCollect(currentResource.getId(), "VIDEO",false);
        } else {
            collectObservable = resourceApi.collect(currentResource.getId(), "VIDEO",false);
        }
        System.currentTimeMillis();
        collectObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectRequestCallback(this, callback));
    }

    /**
     * Saves -1 as the finished episode's position and rereads the play mode before choosing what
     * plays next.
     */
    @Override
    public void onCompletion() {
        //记录一集播放进度
        mPlayerView.curPosition = -1;
        savePlayPosition();
        playMode = SharedPrefsUtils.getInt2(this, PLAY_MODE_KEY);
        if(playMode==MODE_LIST_LOOP) {//列表循环
            if(contentList.size()==1){//一集
                mPlayerView.togglePlay();
            }else{
                // Example: with 3 items finished at index 2, 2+1 <= 2 fails, so index 0 plays. An
                // episode missing from contentList gives -1, so index 0 plays too.
                int index = contentList.indexOf(currentResource);
                if(index+1<=contentList.size()-1){
                    currentResource = contentList.get(index+1);
                    playVideo(currentResource.getPlayUrl(),currentResource.getId());
                    contentAdapter.setPlayingPosition(index+1);
                    contentAdapter.notifyDataSetChanged();
                }else{
                    currentResource = contentList.get(0);
                    playVideo(currentResource.getPlayUrl(),currentResource.getId());
                    contentAdapter.setPlayingPosition(0);
                    contentAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // Single cycle restarts the episode; any other value only stops.
            if(playMode==MODE_SINGLE_CYCLE){
                mPlayerView.togglePlay();
            }
            lastPlayedId = "";
        }
    }

    @Override
    public void onPayCheck() {
        // Shows the pay prompt only when every pass fails: another id than lastPlayedId, not
        // accessible, not free, not flash-free, no free lock, and not a VIP episode for a user
        // whose VIP flag is 1.
        if(!lastPlayedId.equals(currentResource.getId())&&!currentResource.isAccessible()&&!currentResource.isPayFree()&&!currentResource.isPayFlashFree()&&!isFreeLock
                &&!(currentResource.isPayVip()&&UserManager.getInstance().getVipFlag2()==1)
            ){
            mPlayerView.onPause();
            setPageState(STATE_PAY);
            exitFullscreen();
            if(isCasting){
                stopCasting(false);
            }
        }
    }

    @Override
    public void onPayFinished() {
        // Acts only while the pay prompt is up. It shows STATE_PAY_VIP, and then stopCasting(true)
        // also sets STATE_PLAYER and loads the episode.
        if(currentState==STATE_PAY){
            setPageState(VideoPlayActivity.STATE_PAY_VIP);
            stopCasting(true);
        }
    }

    @Override
    public void onDuration(long pos) {
        // Keeps the latest value the player reports.
        playPosition = pos;
    }



    @Override
    public DeviceItem getSelectedDevice() {
        // Returns currentDevice, which is null when nothing is being cast.
        return currentDevice;
    }


    /************************************************************************************/
    private final class PlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each DLNA status arrives here as a message from DlnaReceiver and is applied on the
            // handler's thread.
            switch (msg.what) {
                case MSG_PLAYING:
                    // On playing, the page switches to the cast cover, leaves fullscreen, closes
                    // any dialog and stops the scan indicator. scanLayout and refreshIcon exist
                    // only after showDeviceDialog has run.
                    isCasting = true;
                    isCastPlaying = true;
                    setPageState(VideoPlayActivity.STATE_COVER);//投屏页面
                    exitFullscreen();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    scanLayout.setVisibility(View.GONE);
                    refreshIcon.clearAnimation();
                    mIvPlay.setSelected(true);
                    Log.i(DLNA_TAG, "Execute PLAY_ACTION");
                    // The states 1, 2 and 3 stored in these cases are what castVideo reads; only 3
                    // makes it send the url again.
                    dlnaController.setCurrentState(1);
                    break;
                case MSG_PAUSED:
                    isCastPlaying = false;
                    mIvPlay.setSelected(false);
                    Log.i(DLNA_TAG, "Execute PAUSE_ACTION");
                   dlnaController.setCurrentState(2);
                    break;
                case MSG_STOPPED:
                    Log.i(DLNA_TAG, "Execute STOP_ACTION");
                    isCastPlaying = false;
                   dlnaController.setCurrentState(3);
                    break;
                case MSG_TRANSITIONING:
                    Log.i(DLNA_TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(mContext, "正在连接", Toast.LENGTH_SHORT).show();
                    break;
                // An error restarts local playback through stopCasting(true) and closes any open
                // dialog.
                case MSG_ERROR:
                    isCastPlaying = false;
                    Log.e(DLNA_TAG, "Execute ERROR_ACTION");

                    Toast.makeText(mContext, "投放失败", Toast.LENGTH_SHORT).show();
                    stopCasting(true);
                    shouldResume = true;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case MSG_SELECT_ITEM:
                    // arg1 must be a valid index in contentList. That item becomes
                    // currentResource, its url goes through fetchPlayUrl, and the list highlights
                    // it and scrolls to it.
                    int position = msg.arg1;
                    currentResource = contentList.get(position);
                    currentPlayUrl = currentResource.getPlayUrl();
                    fetchPlayUrl( currentPlayUrl,currentResource.getId());
                    if(currentResource.isCollectFlag()) {
                        mIvCollect.setText(getString(R.string.xb_collected));
                    }else{
                        mIvCollect.setText(getString(R.string.xb_uncollect));
                    }
                    contentAdapter.setPlayingPosition(position);
                    contentAdapter.notifyDataSetChanged();
                    mLvList.setSelection(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * DLNA投射接收
     */
    private class DlnaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns each action registered in registerDlnaReceiver into the matching PlayHandler
            // message; other actions are ignored.
            String action = intent.getAction();
            Log.e(DLNA_TAG, "Receive playback intent:" + action);
            if ("com.bribeno.module.videoplayer.dlna.action.playing".equals(action)) {
                handler.sendEmptyMessage(MSG_PLAYING);
            } else if ("com.bribeno.module.videoplayer.dlna.action.paused_playback".equals(action)) {
                handler.sendEmptyMessage(MSG_PAUSED);
            } else if ("com.bribeno.module.videoplayer.dlna.action.stopped".equals(action)) {
                handler.sendEmptyMessage(MSG_STOPPED);
            } else if ("com.bribeno.module.videoplayer.dlna.action.transitioning".equals(action)) {
                handler.sendEmptyMessage(MSG_TRANSITIONING);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      // Forwards results to the share library so share flows started from this screen can
      // complete.
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNetworkLost() {
        // Stops an active cast and returns to the local player, then empties the device list.
        if(isCasting){
            Toast.makeText(this,"网络异常，已断开投屏连接",Toast.LENGTH_LONG).show();
            stopCasting(true);
        }
        if(devicesAdapter!=null){
            devicesAdapter.clear();
        }
    }



    /************************************************************************************/

    MoreViewHolder moreViewHolder;

    private ResourceSeriesBean seriesBean;

    @Override
    public void showProgressDialog(String message) {
        // Created once and then reused. The user cannot cancel it, so dismissProgressDialog must
        // close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }



    @Override
    public void dismissProgressDialog() {
        // Safe to call when no progress dialog was ever created or shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
