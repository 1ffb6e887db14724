/*
 * Full-screen landscape remote control for playing a picture book on a TV. onCreate restores the
 * saved voice and auto-play settings, binds listeners, and copies intent extras (device, book ids,
 * token) into a DorvetraBean. It hands that bean and this activity to the RxTcpClient singleton,
 * connects it to the device, subscribes to RxBus and requests book details. Commands reach the TV
 * through sendTvEvent as type-3 EventBeans. The purchase path runs from checkPurchase to a VIP
 * dialog or, once album data is complete, an album pay dialog, both throttled by one shared
 * timestamp. onDestroy disconnects the shared client and drops the RxBus subscription.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.RxTcpClient;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.EventBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.PlayerControl;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayerApi;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.SettingsEvent;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * TV投屏
 */
public class TvControlActivity extends BaseNormalActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.rl_control_bg)
    RelativeLayout rlControlBg;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.voice_button)
    ToggleButton voiceButton;
    @BindView(R.id.tv_autoplay)
    TextView tvAutoplay;
    @BindView(R.id.play_button)
    ToggleButton playButton;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.rl_anim)
    RelativeLayout rlAnim;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.auto_player)
    TextView autoPlayer;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.rl_playing)
    RelativeLayout rlPlaying;
    @BindView(R.id.rl_playend)
    RelativeLayout rlPlayend;

    //传入的TV设备
    public static final String EXTRA_DEVICES = "devices";
    private static final String TAG = "TvControlActivity";
    /**
     * Static and public, so a listener set through setPlayerListener is shared by every instance
     * and outlives any single activity.
     */
    public static PlayerControl playerListener;

    private Subscription subscription;//rxbus订阅
    private DeviceBean device;//要连接的设备
    LiveData<UserInfo> userLiveData;
    boolean isLogin;//登录状态
    private String token;
    private String pendingTitle;
    String orid;//绘本id
    private String seriesId;//专辑id
    private String resId;//资源id
    private String pendingSid;
    private OtherDialog dialog;
    private OtherDialog vipPayDialog;//会员支付框
    private OtherDialog seriesPayDialog;//专辑支付框
    Gson gson = new Gson();
    public String resType = "BOOK";
    /**
     * Filled from the orid, token and resid extras in onCreate before it is handed to the TCP
     * client as its current bean.
     */
    DorvetraBean dorvetra, dorvetraBackup;
    private long lastTime = 0;
    /**
     * onBackPressed reads this right after showing a non-blocking dialog, so it acts on whatever
     * value the flag held before this press.
     */
    boolean canExit;//Tv可退出
    /**
     * Static, written by setResourceToPlay, so the choice is shared across instances.
     */
    protected static ResourceDetailBean selectedResource;//选中要播放的资源
    /**
     * One timestamp throttles both the VIP and the album pay dialog, so a tap on either blocks the
     * other for 3 seconds.
     */
    private long lastPayClickTime = 0;

    public String getInteractionUrl() {
        return AppConfig.h5Host + "app/story-house/interaction-detail.html?isApp=1&id=" + orid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag already holds false while the base class's
        // onCreate runs.
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);
        QMUIDisplayHelper.setFullScreen(this);
        // 1 is the value of Configuration.ORIENTATION_PORTRAIT; landscape is requested only when
        // the screen is currently portrait.
        if (getResources().getConfiguration().orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_tvcontrol_layout);
        // Views must be bound before loadPlaySettings and initListeners touch them.
        ButterKnife.bind(this);
        // Settings first: the toggles take their checked state before their listeners are bound,
        // so no TV event is sent for it.
        loadPlaySettings();
        initListeners();

        if (getIntent().hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA")) {
            detail = (ResourceDetailBean) getIntent().getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA");
        }
        if (getIntent().hasExtra(EXTRA_DEVICES)) {
            device = getIntent().getParcelableExtra(EXTRA_DEVICES);
            LogUtils.debug("tvcontrol", "----mCurrentDevice-------" + device.toString());
        }
        dorvetra = new DorvetraBean();
        if (getIntent().hasExtra("orid")) {
            orid = getIntent().getStringExtra("orid");
            // An invalid orid becomes an empty string before it is copied into the bean, so the
            // bean never receives the invalid value.
            if (!CommonUtils.isValid(orid)) orid = "";
            dorvetra.setOrid(orid);
        }
        if (getIntent().hasExtra("sorid")) {
            // seriesId stays null when the extra is absent; loadDorvetraDetail then omits it, and
            // loadSeries falls back to looking up by resId.
            seriesId = getIntent().getStringExtra("sorid");
        }
        if (getIntent().hasExtra("token")) {
            token = getIntent().getStringExtra("token");
            if (!CommonUtils.isValid(token)) token = "";
            dorvetra.setToken(token);
        }
        if (getIntent().hasExtra("resid")) {
            resId = getIntent().getStringExtra("resid");
            dorvetra.setResid(resId);
        }

        userLiveData = UserManager.getInstance().getUserLiveData();
        if (userLiveData.getValue() != null) {
            // Reads the current login value once, because the observer registered next only
            // reports later changes.
            isLogin = userLiveData.getValue().isLogin();
        }
        // Observing with the activity as owner ties the observer to this activity's lifecycle.
        userLiveData.observe(this, new LoginObserver(this));

        // The TCP client is a process-wide singleton; this activity registers itself and its bean
        // before connectDevice, and onDestroy disconnects the same instance.
        RxTcpClient rxTcpClient = RxTcpClient.getInstance();
        rxTcpClient.setActivity(this);
        rxTcpClient.setCurrentBean(dorvetra);
        rxTcpClient.connectDevice(device);

        //监听event
        subscription = RxBus.getInstance().toObservable(RxEven.class).subscribe(new RxEventHandler(this));

        loadDorvetraDetail();
    }

    /**
     * Each listener receives this activity to reach its fields and methods.
     */
    private void initListeners() {
        ivExit.setOnClickListener(new ControlClickListener(this));
        ivPre.setOnClickListener(new PageToggleListener(this));
        ivNext.setOnClickListener(new NextBookClickListener(this));
        voiceButton.setOnCheckedChangeListener(new VoiceCheckListener(this));
        playButton.setOnCheckedChangeListener(new AutoplayToggleListener(this));
        rlPlaying.setOnClickListener(new ActionClickListener(this));
        rlPlayend.setOnClickListener(new ReplayClickListener(this));
    }

    /**
     * 读取保存的播放设置，更新UI
     */
    public void loadPlaySettings() {
        String playersettings = SharedPrefsUtils.getString2(this, "playersettings");
        // Nothing is restored when no settings are saved; the toggles then keep their layout
        // defaults.
        if ((playersettings != null) && !"".equals(playersettings)) {
            LogUtils.debug(TAG, "init ott dorvetra  playersettings" + playersettings);
            SettingsEvent orientEvent = gson.fromJson(playersettings, SettingsEvent.class);
            // setChecked sets the toggle state, while setSelected and the label text below mirror
            // it separately for display.
            voiceButton.setChecked(orientEvent.getVoice());
            playButton.setChecked(orientEvent.getAutoFlip());
            if (orientEvent.getVoice()) {
                tvVoice.setText("绘本声音：开");
                voiceButton.setSelected(true);
            } else {
                tvVoice.setText("绘本声音：关");
                voiceButton.setSelected(false);
            }
            if (orientEvent.getAutoFlip()) {
                tvAutoplay.setText("自动播放：开");
                playButton.setSelected(true);
            } else {
                tvAutoplay.setText("自动播放：关");
                playButton.setSelected(false);
            }
        }
    }


    /**
     * Every remote command is wrapped as an EventBean of type 3 with the given action and value
     * and sent through the shared TCP client.
     */
    void sendTvEvent(String action, int value) {
        RxTcpClient tcpClient = RxTcpClient.getInstance();
        tcpClient.sendEvent(new EventBean(3, action, value));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the singleton client this activity connected in onCreate.
        RxTcpClient.getInstance().disconnect();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Static, so a resource chosen elsewhere is visible to every instance of this screen.
     */
    public static void setResourceToPlay(ResourceDetailBean detail) {
        selectedResource = detail;
        LogUtils.debug(TAG, "which resource to play--" + detail);
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
        // super.onBackPressed runs only when canExit is already true; otherwise the press just
        // shows the confirm dialog.
        if (canExit) {
            super.onBackPressed();
        }
    }

    final void showExitConfirm() {
        CustomDialogBuilder builder = new CustomDialogBuilder();
        builder.showWithTwoButtons(this, "提示", "是否要退出多屏互动？", "取消", "确定", new ExitDialogListener(this),
                1, 1.0F);
    }

    //查询本书详情
    public void loadDorvetraDetail() {
        // The orid key carries resId, not the orid field; e.g. resId "r1" and seriesId "s9" send
        // {orid=r1, resType=BOOK, seriesId=s9}.
        Map<String, String> params = new HashMap<>();
        params.put("orid", resId);
        params.put("resType", "BOOK");
        if (seriesId != null) {
            params.put("seriesId", seriesId);
        }
        // The request runs on the io scheduler and its result is delivered to PlayListCallback on
        // the main thread.
        RxHttpUtils.getInstance().createApi(PlayerApi.class).listRecommend(params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PlayListCallback(this));
    }

    public static void setPlayerListener(PlayerControl playerListener) {
        TvControlActivity.playerListener = playerListener;
    }

    ResourceDetailBean detail;//书籍资源信息

    ResponseListBean<ResourceDetailBean> seriesResponse;
    ResourceSeriesBean series;//专辑信息
    boolean paid;
    int currentIndex;

    //查询资源详情
    protected void loadResourceDetail() {
        // The id of an already loaded detail takes precedence over the resid extra.
        String id = resId;
        if (detail != null) {
            id = detail.getId();
        }
        RxHttpUtils.getInstance().createApi(ResourceApi.class).getDetailApi(id)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RefreshDataCallback(this));
    }

    //查询图册列表
    public void loadSeriesList(String id) {
        RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesListByCurrentRes(id)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void checkPurchase() {
        // Needs detail to be loaded first. The VIP flag is checked before the album flag, so a
        // resource marked with both takes the VIP path.
        if (detail.isPayVip()) {
            showVipDialog();
        } else if (detail.isPaySeri()) {
            // Album data counts as incomplete when it is missing, has price 0, or lacks a name or
            // id; it is then fetched again with a progress dialog.
            if (series == null || series.getPayPrice() == 0 || series.getName() == null || series.getId() == null) {
                loadSeries(true);
            } else {
                showSeriesPayDialog();
            }
        } else {
            ToastUtils.showToast(this, "暂不支持购买");
        }
    }

    private void showVipDialog() {
        long curTime = System.currentTimeMillis();
        // Taps within 3000 ms of the last accepted one are refused; e.g. last at 10000 ms, a tap
        // at 12500 is refused and one at 13000 passes.
        if (curTime - lastPayClickTime < 3000) {
            ToastUtils.showToast(XbApplication.getInstance(), "操作太频繁，请稍后试试...");
            return;
        }
        // Recorded only after the throttle passes, so refused taps do not extend the 3-second
        // window.
        lastPayClickTime = curTime;
        // A dialog already on screen is left as it is rather than stacking a second one.
        if (vipPayDialog != null && vipPayDialog.isShowing()) {
            LogUtils.debug(TAG, "-----vipPayDialog2-------");
            return;
        }
        vipPayDialog = new OtherDialog(this);
        vipPayDialog.show();
        vipPayDialog.setupDialog(2, "", "后面的内容更精彩，开通VIP免费看\n开通即赠聪明豆", "开通VIP会员", "分享免费看", new BuyDialogListener(this));
        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(this))
                .setType("VipPopup")
                .setCurrentId("TYPE_VIP")
                .setOthers(""));
    }

    //加载图册
    private void loadSeries(boolean needProgress) {
        if (needProgress) {
            // needProgress is also passed to the callbacks along with this activity.
            showProgressDialog("");
        }
        // Null or empty seriesId means no album id is known, so the album list is looked up from
        // the resource id instead.
        if (seriesId == null || seriesId.equals("")) {
            //用资源id查询图册列表
            RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesListByCurrentRes(resId)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesRefreshCallback(this, needProgress));
        } else {
            //用专辑id查询图册列表
            RxHttpUtils.getInstance().createApi(ResourceApi.class).getSeriesList(seriesId)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesLoadCallback(this, needProgress));
        }
    }


    //显示专辑购买弹窗
    final void showSeriesPayDialog() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastPayClickTime < 3000) {
            ToastUtils.showToast(this, "操作太频繁，请稍后试试...");
            return;
        }

        // Checked before lastPayClickTime is updated, so a "not supported" toast does not start a
        // new throttle window.
        if (series == null || series.getPayPrice() == 0 || series.getName() == null || series.getId() == null) {
            ToastUtils.showToast(this, "暂不支持购买");
            return;
        }

        lastPayClickTime = curTime;
        if (seriesPayDialog != null && seriesPayDialog.isShowing()) {
            LogUtils.debug(TAG, "-----vipPayDialog2-------");
            return;
        }
        seriesPayDialog = new OtherDialog(this);
        seriesPayDialog.show();
        // Price and name come from the album data validated above, so neither can be missing here.
        seriesPayDialog.setupDialog(3, "", "购买专辑《" + series.getName() + "》\n即可完整观看", "¥" + CommonUtils.formatVersion(series.getPayPrice()) + " 购买", "", new SeriesBuyDialogListener(this));
        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(this))
                .setType("VipPopup")
                .setCurrentId("TYPE_SERIES")
                .setOthers(""));
    }

    void requestPlayerUrl(Activity activity, String xbId) {
        // The callback gets both this activity and the passed activity, which may differ.
        RxHttpUtils.getInstance().createApi(PlayerApi.class).getToken(xbId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExchangeCallback(this, activity));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
