/*
 * A landscape, full-screen remote control for a picture book that is playing on a TV device.
 * onCreate reads the book detail, the target device and an optional sorid from the intent, hands
 * the book and device to the TvControlManager singleton, seeds the view model with the book and
 * asks it to load the resource. Each button and switch sends one action code through sendTvEvent,
 * and the switch labels are first restored from stored player settings. A login change, seen
 * through the user LiveData or an RxBus event with tag 1, reloads the current resource. onDestroy
 * releases the manager and the bus subscription, back asks for confirmation, and purchase opens a
 * VIP or series dialog behind a shared 3 s throttle.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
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
import com.dorvetra.migu.xbly.base.ui.DialogHelper;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.http.BaseSubscriber;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.TvControlManager;
import com.dorvetra.migu.xbly.module.tvcontrol.XbTvcontrolConfig;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.EventBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;
import com.dorvetra.migu.xbly.module.tvcontrol.viewmodle.TvControlViewModle;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.UserViewModelFactory;
import com.dorvetra.migu.xbly.module.useraction.UserActionLogger;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayInfoApi;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.SettingsEvent;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.SpUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.dorvetra.migu.xbly.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;


public class BookPlayerTvControlActivity extends BaseNormalActivity{
    public static final String DEVICES_KEY ="devices";
    private static final String TAG = "BookPlayerTvControlActivity";
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.rl_playing)
    RelativeLayout rlPlaying;
    @BindView(R.id.rl_playend)
    RelativeLayout rlPlayend;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.voice_button)
    ToggleButton voiceButton;
    @BindView(R.id.tv_autoplay)
    TextView tvAutoplay;
    @BindView(R.id.play_button)
    ToggleButton playButton;
    @BindView(R.id.rl_anim)
    RelativeLayout rlAnim;
    @BindView(R.id.rl_control_bg)
    RelativeLayout rlControlBg;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.auto_player)
    TextView autoPlayer;
    /**
     * Parses the stored player settings JSON in applySettings.
     */
    Gson gson = new Gson();
    boolean exitRequested;
    private Subscription rxSubscription;
    TvControlViewModle viewModel;
    private  OtherDialog  vipPayDialog;

    private OtherDialog popupDialog;
    /**
     * Stays null when the intent carries no device extra, and is then passed to TvControlManager
     * as it is.
     */
    private DeviceBean currentDevice;
    private String shareUrl;
    private String keyId;
    /**
     * Static, so it is shared by every instance of this screen; the login observer reloads only
     * while it is non-null.
     */
    protected static ResourceDetailBean currentDetail;

    boolean isLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowStatusBar=false;
        super.onCreate(savedInstanceState);
        com.qmuiteam.qmui.util.QMUIDisplayHelper.setFullScreen(this);
        if (this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //切换横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_tvcontrol_layout);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because applySettings writes to the bound views, and come
        // before bindClickListeners, so setting the toggles' checked state sends no TV event.
        applySettings();
        bindClickListeners();

        DorvetraBean dorvetraBean = new DorvetraBean();
        // With no detail extra, an empty DorvetraBean is used and its resId is passed to
        // loadResource as-is.
        if (getIntent().hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA")) {
            ResourceDetailBean detailBean = getIntent().getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA");
            dorvetraBean = new DorvetraBean(detailBean);
        }
        if (getIntent().hasExtra(DEVICES_KEY)) {
            currentDevice = getIntent().getParcelableExtra(DEVICES_KEY);

            LogUtils.d("tvcontrol", "----mCurrentDevice-------" + currentDevice.toString());
        }
        // Empty when the extra is absent; only the first load passes sorid, and later reloads pass
        // an empty string.
        String sorid = "";
        if (getIntent().hasExtra("sorid")) {
            sorid = getIntent().getStringExtra("sorid");
        }
        // isLogin is seeded from the current value. LiveData calls the observer with that same
        // value when observing starts, so the observer does nothing until the state really
        // changes.
        userInfoLiveData = UserManager.getInstance().getUserInfo();
        if(userInfoLiveData.getValue() !=null){
             isLogin = userInfoLiveData.getValue().isLogin();
        }
        userInfoLiveData.observe(this,(value)->{
            // Reloads only on a change to logged in while currentDetail is set, using the resId
            // the view model holds at that moment; isLogin is updated only in that case.
            if (isLogin !=(value.isLogin())) {
                if (value.isLogin() && currentDetail != null) {
                    viewModel.loadResource(viewModel.dorvetraData.getValue().resId, "");
                    isLogin = value.isLogin();
                }
            }
        });


        // The manager is bound to this screen and given the book and device before the view model
        // starts loading.
        TvControlManager cast = TvControlManager.getInstance();
        cast.bind(this);
        TvControlManager.getInstance().setCurrentBook(dorvetraBean);
        cast.setDevice(currentDevice);

        viewModel = ViewModelProviders.of(this, UserViewModelFactory.getInstance(getApplication())).get(TvControlViewModle.class);
        // Set before loadResource because both reload paths read resId back from dorvetraData.
        viewModel.dorvetraData.setValue(dorvetraBean);

        viewModel.loadResource(dorvetraBean.resId, sorid);

        // No scheduler is given, so the handler runs on the thread that posts the event; the
        // subscription is kept so onDestroy can unsubscribe.
        rxSubscription = RxBus.getInstance().toObservable(RxEven.class).subscribe(rxEven -> {
            if (rxEven.getTag() == 1) {
                //用户登陆以后解锁当前书籍
                viewModel.loadResource(viewModel.dorvetraData.getValue().resId, "");
            }
        });
    }

    /**
     * Each control maps to one action code, and the content argument of every event sent here is
     * null.
     */
    private void bindClickListeners() {
        ivExit.setOnClickListener((v)->{
            onBackPressed();
        });
        ivPre.setOnClickListener((v)->{
            // The label stays highlighted for one second as feedback, while the page command is
            // sent at once.
            tvPre.setSelected(true);
            // The TimerTask runs on a timer thread, so it hands the change to the UI thread; each
            // click creates a new Timer thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> tvPre.setSelected(false));
                }
            },1000);
            sendTvEvent(null, XbTvcontrolConfig.DORVETRA_PRE_PAGE_ACTION);
        });
        ivNext.setOnClickListener((v)->{
            tvNext.setSelected(true);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> tvNext.setSelected(false));
                }
            },1000);
            sendTvEvent(null,XbTvcontrolConfig.DORVETRA_NEXT_PAGE_ACTION);
        });
        // Once bound, this fires on every checked change, whether by the user or by code. The same
        // voice action is sent for on and off, so the event itself carries no state.
        voiceButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                voiceButton.setSelected(isChecked);
                if (isChecked) {
                    tvVoice.setText("绘本声音：开");
                } else {
                    tvVoice.setText("绘本声音：关");
                }
                sendTvEvent(null,XbTvcontrolConfig.DORVETRA_VOICE_ACTION);
            }
        });
        // Same pattern as the voice switch, with the autoplay action.
        playButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playButton.setSelected(isChecked);
                if (isChecked) {
                    tvAutoplay.setText("自动播放：开");
                } else {
                    tvAutoplay.setText("自动播放：关");
                }
                sendTvEvent(null,XbTvcontrolConfig.DORVETRA_AUTOPLAY_ACTION);
            }
        });
        rlPlaying.setOnClickListener((v)->{
            sendTvEvent(null,XbTvcontrolConfig.DORVETRA_PLAY_ACTION);
        });
        rlPlayend.setOnClickListener((v)->{
            sendTvEvent(null,XbTvcontrolConfig.DORVETRA_REPLAY_ACTION);
        });
    }

    /**
     * Reads settings saved as JSON under "playersettings"; when they are missing or empty, the
     * switches keep their layout state. For example, voice true with autoFlip false leaves voice
     * checked and marked on, and autoplay unchecked and marked off.
     */
    public void applySettings(){
        String settingsStr =  SpUtils.getString(this,"playersettings");
        if(settingsStr == null || "".equals(settingsStr)){
            return;
        }

        LogUtils.d(TAG,"init ott dorvetra  playersettings"+settingsStr);
        SettingsEvent settings = gson.fromJson(settingsStr,SettingsEvent.class);
        // The checked state follows the settings too, so the first tap turns a switch that is on
        // off; the change listeners are not bound yet, so no TV event is sent.
        voiceButton.setChecked(settings.getVoice());
        playButton.setChecked(settings.getAutoFlip());
        if(settings.getVoice()){
            tvVoice.setText("绘本声音：开");
            voiceButton.setSelected(true);
        }else{
            tvVoice.setText("绘本声音：关");
            voiceButton.setSelected(false);
        }
        if(settings.getAutoFlip()){
            tvAutoplay.setText("自动播放：开");
            playButton.setSelected(true);
        }else{
            tvAutoplay.setText("自动播放：关");
            playButton.setSelected(false);
        }
    }

    /**
     * Every event from this screen is built with 3 as its first argument, plus the given content
     * and action code, and is handed to the manager singleton.
     */
    private void sendTvEvent(String dorvetraDataBeansBook, int xbActionType) {
        TvControlManager.getInstance().sendEvent(new EventBean(3, dorvetraDataBeansBook, xbActionType));
    }


    @Override
    protected void onDestroy() {
        // Releases the manager bound in onCreate and ends the bus subscription, so a later login
        // event no longer reaches this screen's view model.
        super.onDestroy();
        TvControlManager.getInstance().release();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }



    boolean canExit;
    @Override
    public void onBackPressed() {
        // The dialog's confirm button closes the screen itself; canExit is set only by that
        // confirm, which finishes the screen, so back never exits before the user has answered.
        showExitConfirm();
        if(canExit)
           super.onBackPressed();
    }

    //退出
    final void showExitConfirm() {
        // Builds and shows a new dialog on each call; cancel clears canExit, and confirm sets it
        // and finishes the activity.
        DialogHelper dialog = new DialogHelper();
        dialog.showConfirm(this, "提示", "是否要退出多屏互动？", "取消", "确定", new DialogHelper.ContentViewCallback(){
            @Override
            public void onCancelClick() {
                canExit = false;
            }

            @Override
            public void onPostClick() {
                canExit = true;
                BookPlayerTvControlActivity.this.finish();
            }
        }, 1, 1.0f);

    }

    private long lastPurchaseClickTime = 0;
    /**
     * VIP wins when a detail is marked both VIP and series paid; the series value passed on may be
     * null, and showSeriesBuyDialog then refuses it with a toast.
     */
    public void purchase(){
        ResourceDetailBean bean = viewModel.getCurrentDetail();
        if(bean == null) {
            ToastUtils.show(this, "获取订购参数异常,暂时无法购买");
            return;
        }
        if(bean.isPayVip()) {
            //VIP订购
            showVipDialog(bean);
        }
        else if(bean.isPaySeri()) {
            //系列包订购
            showSeriesBuyDialog(viewModel.resourceSeries.getValue());
        }else {
            ToastUtils.show(this,"暂不支持购买");
        }
    }

    LiveData<UserInfo> userInfoLiveData;
    private void showVipDialog(ResourceDetailBean bean) {

        // The throttle is shared with showSeriesBuyDialog through lastPurchaseClickTime: a click
        // at 12,000 ms after one accepted at 10,000 ms is 2,000 ms later, under 3,000, and is
        // refused. Here the time is stored before the showing check, so a click that finds the
        // dialog open still restarts the window.
        long now=System.currentTimeMillis();
        if(now-lastPurchaseClickTime<3000){
            ToastUtils.show(XbApplication.getInstance(),"操作太频繁，请稍后试试...");
            return;
        }
        lastPurchaseClickTime=now;

        // A dialog that is already showing is kept, and no second one is created.
        if (vipPayDialog != null&&vipPayDialog.isShowing()) {
            LogUtils.d(TAG,"-----vipPayDialog2-------");

            return ;
        }
        vipPayDialog = new OtherDialog(this);
        vipPayDialog.show();
        vipPayDialog.setContent(2, "","后面的内容更精彩，开通VIP免费看\n开通即赠聪明豆","开通VIP会员","分享免费看", new OtherDialog.DialogCallBack() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onComplete(View v) {

            }
        });
        // Logs the popup for the current page with the TYPE_VIP id.
        UserActionLogger.getInstance().log(new AliLogBean().setCurrent(UserActionLogger.getCurrentPage((Context) BookPlayerTvControlActivity.this)).setType("VipPopup").setCurrentId("TYPE_VIP").setOthers(""));

    }

    private OtherDialog seriesPayDialog;

    private void showSeriesBuyDialog(ResourceSeriesBean bookSeriesBean) {
        long now=System.currentTimeMillis();
        if(now-lastPurchaseClickTime<3000){
            ToastUtils.show(this,"操作太频繁，请稍后试试...");
            return;
        }

        // Invalid series data is refused before lastPurchaseClickTime is written, so it does not
        // start the 3 s window.
        if (bookSeriesBean==null || bookSeriesBean.getPayPrice() ==0 ||bookSeriesBean.getName() == null || bookSeriesBean.getId() == null) {
            ToastUtils.show(this,"暂不支持购买");
            return;
        }

        lastPurchaseClickTime=now;
        if (seriesPayDialog != null&&seriesPayDialog.isShowing()) {
            LogUtils.d(TAG,"-----vipPayDialog2-------");
            return ;
        }
        seriesPayDialog = new OtherDialog(this);
        seriesPayDialog.show();
        // The price is formatted by ViewUtils and prefixed with the yuan sign; the second button
        // text is left empty.
        seriesPayDialog.setContent(3, "", "购买专辑《"+bookSeriesBean.getName()+"》\n即可完整观看","¥" + ViewUtils.formatPrice(bookSeriesBean.getPayPrice()) + " 购买", "", new OtherDialog.DialogCallBack() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onComplete(View v) {

            }
        });
        // Logged with the same VipPopup type as the VIP dialog and told apart by the TYPE_SERIES
        // id.
        UserActionLogger.getInstance().log(new AliLogBean().setCurrent(UserActionLogger.getCurrentPage((Context) BookPlayerTvControlActivity.this)).setType("VipPopup").setCurrentId("TYPE_SERIES").setOthers(""));


    }


    /**
     * Returns null until the view model holds book data; otherwise the book's resid becomes the id
     * query value, so resid 42 gives BASE_URL followed by
     * app/story-house/interaction-detail.html?isApp=1&id=42.
     */
    public String getInteractionUrl(){
        if(viewModel.dorvetraData.getValue() == null){
            return null;
        }else {
            return AppConfig.BASE_URL + "app/story-house/interaction-detail.html?isApp=1&id=" + viewModel.dorvetraData.getValue().getResid();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void fetchPlayInfo(Activity activity,String id) {
        RxHttpUtils.getInstance().createApi(PlayInfoApi.class).getPlayInfo(id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onFailure(String errormsg, int errocode) {
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }


}
