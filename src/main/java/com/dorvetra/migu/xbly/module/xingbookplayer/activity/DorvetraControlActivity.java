/*
 * Control screen with back, settings, share, collect, play and replay controls, a five-slot
 * recommendation grid and a dialog for picking a TV device. onCreate reads the detail resource,
 * the orid and sorid ids and the playend flag from the intent, pushes the resource and
 * recommendation list into DorvetraPlayerViewModel, and lets LiveData observers fill the grid and
 * the collect state. It also subscribes to RxBus and to the settings LiveData, and wires back,
 * settings, share, collect, play and replay to listeners that receive this activity. When playback
 * has ended, the main layout stays hidden behind a loading dialog and a Handler posts
 * autoHideRunnable after one second; onPause removes it and onResume posts it again.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.UMShareAPI;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.UdpClient;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.user.ViewModelFactory;
import com.dorvetra.migu.xbly.module.xingbookplayer.settings.SettingsManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.ui.LikeOrNotDialog;
import com.dorvetra.migu.xbly.module.xingbookplayer.ui.QMUIxingbookPlayerPopup;
import com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle.DorvetraPlayerViewModel;
import com.dorvetra.migu.xbly.utils.CommonUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DorvetraControlActivity extends BaseNormalActivity {

    /**
     * AUTO_FLIP_KEY and VOICE_KEY index the settings map, which must hold both entries, because
     * updateSettingButtons unboxes them and a missing entry throws NullPointerException.
     */
    public static final String DEVICES_KEY = "devices";
    public static final String PLAYER_SETTINGS_KEY = "playersettings";
    public static final String AUTO_FLIP_KEY = "autoFlip";
    public static final String VOICE_KEY = "voice";


    @BindView(R.id.back)
    TextView back;

    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;

    @BindView(R.id.ll_0)
    RelativeLayout ll0;
    @BindView(R.id.ll_1)
    RelativeLayout ll1;
    @BindView(R.id.ll_2)
    RelativeLayout ll2;
    @BindView(R.id.ll_3)
    RelativeLayout ll3;
    @BindView(R.id.ll_4)
    RelativeLayout ll4;

    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.replay)
    LinearLayout replay;


    QMUIRoundButton screenCastButton;
    QMUIRoundButton soundButton;
    QMUIRoundButton autoFlipButton;

    @BindView(R.id.iv_0)
    SelectableRoundedImageView iv0;
    @BindView(R.id.iv_1)
    SelectableRoundedImageView iv1;
    @BindView(R.id.iv_2)
    SelectableRoundedImageView iv2;
    @BindView(R.id.iv_3)
    SelectableRoundedImageView iv3;
    @BindView(R.id.iv_4)
    SelectableRoundedImageView iv4;

    @BindView(R.id.collect)
    TextView collect;
    @BindView(R.id.share)
    TextView share;

    @BindView(R.id.settings)
    TextView settings;

    @BindView(R.id.time)
    TextView time;

    /**
     * Device dialog views, assigned in showDevicesDialog; updateDeviceList uses deviceAdapter and
     * deviceListView, so that method must have run first.
     */
    LinearLayout devicesStateLayout;
    TextView scanResultText;
    AlertDialog devicesDialog;
    ListView deviceListView;
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    public String resourceType = "BOOK";
    /**
     * Set from the "orid" and "sorid" extras and left null when absent; both go as-is to
     * loadResourceList, and orid also builds the interaction URL.
     */
    private String orid;
    String sorid;

    private ResourceSeriesBean seriesBean;
    protected ResourceDetailBean detailBean;
    DorvetraPlayerViewModel playerViewModel;

    String detailId;
    Gson gson = new Gson();
    /**
     * Starts at 10; onResume reposts the runnable only once this differs from 10.
     */
    int countdown = 10;
    Handler handler;
    Runnable autoHideRunnable;
    /**
     * True only when the intent's "playend" extra is true; it selects the replay-and-timer layout
     * and the event code posted on back press.
     */
    boolean playEnded;
    UdpClient tvControlManager;
    /**
     * Starts empty and is the first list shown by the adapter in showDevicesDialog.
     */
    List<String> deviceList = new ArrayList<>();
    DeviceBean selectedDevice;
    ExecutorService executor = Executors.newCachedThreadPool();
    private DeviceAdapter deviceAdapter;
    @BindView(R.id.rl_anim)
    RelativeLayout rlAnim;
    QMUIxingbookPlayerPopup playerPopup;
    /**
     * Kept so onDestroy can end the RxBus subscription.
     */
    Subscription rxSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // detailBean and detailId stay null without this extra, and getId is called only when it
        // is present.
        if (intent.hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA")) {
            detailBean = getIntent().getParcelableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA");
            detailId = detailBean.getId();
        }
        // May be null; a list with fewer than five items is not used below.
        ArrayList<ResourceDetailBean> recommendList = intent.getParcelableArrayListExtra("recommend");
        if (intent.hasExtra("orid")) {
            orid = intent.getStringExtra("orid");
        }
        if (intent.hasExtra("sorid")) {
            sorid = intent.getStringExtra("sorid");
        }
        if (intent.hasExtra("playend")){
            playEnded = intent.getBooleanExtra("playend", false);
        }
        // Created on every launch but shown only when playback has ended.
        LikeOrNotDialog dialog = new LikeOrNotDialog(this, "正在加载中...", R.drawable.recommend_drawable);
        setContentView(R.layout.activity_dorvetra_control_layout);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because mainLayout is null before binding.
        if (playEnded){
            mainLayout.setVisibility(View.GONE);
            dialog.show();
        }
        // Parallel arrays in slot order 0 to 4, so index i of each belongs to the same
        // recommendation slot.
        SelectableRoundedImageView[] imageViews = {iv0, iv1, iv2, iv3, iv4};
        TextView[] textViews = {tv0, tv1, tv2, tv3, tv4};
        RelativeLayout[] layouts = {ll0, ll1, ll2, ll3, ll4};
        playerViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(DorvetraPlayerViewModel.class);

        // The grid has five slots, so a missing or shorter list is loaded through the view model
        // by orid and sorid; for example, four recommendations trigger a load, while five or more
        // are posted as they are.
        if (recommendList == null || recommendList.size() < 5) {
            playerViewModel.loadResourceList(orid, sorid);

        } else {
            // postValue delivers later on the main thread, and the observer registered below still
            // receives it because LiveData hands the latest value to new observers.
            playerViewModel.resourceList.postValue(recommendList);
        }
        // setValue stores the value at once, which is null when no detail extra arrived; the
        // observer added next receives it once the activity is active.
        playerViewModel.currentResource.setValue(detailBean);
        playerViewModel.currentResource.observe(this, new CollectStateObserver(this));
        // Created in onCreate, before onResume, onPause and onBackPressed use it, and bound to the
        // looper of the creating thread.
        handler = new Handler();
        autoHideRunnable = new AutoPlayCountdownRunnable(this);
        playerViewModel.resourceList.observe(this, new RecommendListObserver(this, imageViews, textViews, layouts));
        // Events are observed on the main thread so the subscriber can touch views.
        rxSubscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FinishOnEventSubscriber(this));
        back.setOnClickListener(new ExitClickListener(this));
        settings.setOnClickListener(new SettingsClickListener(this));
        share.setOnClickListener(new ShareClickListener(this));
        collect.setOnClickListener(new CollectClickListener(this));
        // Ended playback shows the timer and replay control instead of settings and play;
        // otherwise the timer is INVISIBLE, so it keeps its space in the layout.
        if (playEnded){
            settings.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            replay.setVisibility(View.VISIBLE);
        }else {
            settings.setVisibility(View.VISIBLE);
            time.setVisibility(View.INVISIBLE);
            play.setVisibility(View.VISIBLE);
            replay.setVisibility(View.GONE);
        }
        play.setOnClickListener(new ExitPlayerClickListener(this));
        replay.setOnClickListener(new PlayToggleClickListener(this));
        SettingsManager.getInstance().getSettingsLiveData().observe(this, new ControlSettingsObserver(this));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_mine_icon);//加载动画资源文件
        rlAnim.setAnimation(animation); //给组件播放动画效果
        animation.start();
    }


    /**
     * Rebuilds the three setting buttons from the settings map: the label is an icon string
     * resource plus text, a true entry gets a white border and text, and a false entry gets
     * control_color.
     */
    void updateSettingButtons(@Nullable Map<String, Boolean> map) {
        screenCastButton.setText(getText(R.string.xb_tv) + " 多屏互动");
        if (map.get(VOICE_KEY)) {
            soundButton.setText(getText(R.string.xb_sound) + " 绘本声音：开");
            soundButton.setBordercolor(CommonUtils.dimenToPixel(R.dimen.dp_1), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            soundButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            soundButton.setText(getText(R.string.xb_sound_close) + " 绘本声音：关");
            soundButton.setBordercolor(CommonUtils.dimenToPixel(R.dimen.dp_1), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.control_color)));
            soundButton.setTextColor(ContextCompat.getColor(this, R.color.control_color));
        }
        if (map.get(AUTO_FLIP_KEY)) {
            autoFlipButton.setText(getText(R.string.xb_autoplay) + " 自动播放：开");
            autoFlipButton.setBordercolor(CommonUtils.dimenToPixel(R.dimen.dp_1), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            autoFlipButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            autoFlipButton.setText(getText(R.string.xb_autoplay_close) + " 自动播放：关");
            autoFlipButton.setBordercolor(CommonUtils.dimenToPixel(R.dimen.dp_1), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.control_color)));
            autoFlipButton.setTextColor(ContextCompat.getColor(this, R.color.control_color));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so later bus events no longer reach this
        // destroyed activity.
        rxSubscription.unsubscribe();
        rlAnim.clearAnimation();
    }
    @Override
    public void onBackPressed() {
        // With playback ended, the pending runnable is removed so it cannot fire after leaving;
        // the two branches post different bus codes.
        super.onBackPressed();
        if (playEnded){
            handler.removeCallbacks(autoHideRunnable);
            finish();
            RxBus.getInstance().post(new RxEven(540009));
        }else {
            RxBus.getInstance().post(new RxEven(540014));
        }
    }

    /**
     * Creates the popup only once, attaches its dismiss listener to it, and reuses that instance
     * on later calls.
     */
    final void showPlayerPopup() {
        if (playerPopup == null) {
            playerPopup = new QMUIxingbookPlayerPopup(this, 1);
            playerPopup.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * Attaches connect, auto-flip and voice handlers; the three buttons must be non-null by then.
     */
    public void bindSettingListeners() {
        screenCastButton.setOnClickListener(new ConnectClickListener(this));
        autoFlipButton.setOnClickListener(new AutoFlipClickListener(this));
        soundButton.setOnClickListener(new VoiceClickListener(this));
    }


    /**
     * Appends orid to the H5 host path; for example, orid "42" yields
     * ...interaction-detail.html?isApp=1&id=42, and a null orid yields id=null.
     */
    public String getInteractionUrl() {
        return AppConfig.h5Host + "app/story-house/interaction-detail.html?isApp=1&id=" + orid;
    }

    /**
     * Each call builds a new dialog and a new DeviceAdapter over deviceList, shows the dialog with
     * a transparent background, and sizes it to dp_400 by dp_208. The window attributes and the
     * content view are applied after show().
     */
    public void showDevicesDialog() {
        View deviceView = getLayoutInflater().inflate(R.layout.ott_devices_layout, null);
        deviceListView = (ListView) deviceView.findViewById(R.id.lv);
        scanResultText = (TextView) deviceView.findViewById(R.id.scanResutText);
        scanResultText.setLineSpacing(getResources().getDimension(R.dimen.dp_10), 1);
        devicesStateLayout = (LinearLayout) deviceView.findViewById(R.id.ll_state);

        TextView title = (TextView) deviceView.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        devicesDialog = new AlertDialog.Builder(this, 5).create();
        devicesDialog.setCanceledOnTouchOutside(true);
        devicesDialog.setOnKeyListener(new DialogBackKeyListener(this));
        devicesDialog.show();
        Window dialogWindow = devicesDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 400.6 becomes
        // 401 rather than 400.
        layoutParams.width = (int) (getResources().getDimension(R.dimen.dp_400) + 0.5);
        layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_208) + 0.5);
        dialogWindow.setAttributes(layoutParams);
        devicesDialog.setContentView(deviceView);
        deviceListView = (ListView) deviceView.findViewById(R.id.lv);
        deviceAdapter = new DeviceAdapter(this);
        deviceAdapter.setDevices(deviceList);
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * Replaces the adapter's contents and redraws the list, then rebinds item clicks to the same
     * list, so a clicked position maps to an entry of deviceDatas.
     */
    public void updateDeviceList(List deviceDatas) {
        deviceAdapter.setDevices(deviceDatas);
        deviceAdapter.notifyDataSetChanged();

        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this, deviceDatas));
    }

    /**
     * Lists each DeviceBean as model followed by brand, with no separator; for example, model "A1"
     * and brand "TV" show "A1TV". It keeps its own copy of the entries.
     */
    public class DeviceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<DeviceBean> devices = new ArrayList<>();
        private TextView titleView;
        private String labels[];

        /**
         * Copies the entries into the adapter's list; callers call notifyDataSetChanged
         * afterwards, as updateDeviceList does. A null argument makes addAll throw
         * NullPointerException.
         */
        public void setDevices(List deviceDatas) {
            devices.clear();
            devices.addAll(deviceDatas);
        }

        public DeviceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A fresh holder is allocated on each call, but for a recycled row it is replaced by
            // the one stored in the row's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ott_devices_list_item, null);
                holder.deviceNameView = (TextView) convertView.findViewById(R.id.device_textview);
                holder.connectView = (TextView) convertView.findViewById(R.id.connect_textview);
                holder.deviceNameView.setText(devices.get(position).getModel() + devices.get(position).getBrand());
                holder.deviceIconView = (TextView) convertView.findViewById(R.id.device_icon);
                holder.lineView = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set again here so a recycled row shows the device at the current position, not the
            // one it was inflated for.
            holder.deviceNameView.setText(devices.get(position).getModel() + devices.get(position).getBrand());
            return convertView;
        }
    }

    /**
     * Holds a row's child views in the row tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView deviceNameView;
        public TextView connectView;
        public TextView deviceIconView;
        public View lineView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the one-second tick only after it has started once, as shown by countdown
        // differing from 10.
        if (playEnded && handler != null && countdown != 10) {
            handler.postDelayed(autoHideRunnable, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending ticks while the screen is not visible; onResume posts them again.
        if (playEnded && handler != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives the results of flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the runnable to run one second later and reveals the main layout that onCreate hid
     * when playback had ended.
     */
    public void showMainLayout(){
        handler.postDelayed(autoHideRunnable, 1000);
        mainLayout.setVisibility(View.VISIBLE);
    }

}
