/*
 * Full-screen audio player screen that shows and drives playback owned by MusicService, using the
 * shared TingRetriever singleton for the play list, current item, cycle mode and playback state.
 * User actions become intents with actions in the musicservice namespace, limited to this app's
 * package and sent with startService. Feedback comes back through two receivers, which are
 * registered in onResume and unregistered in onPause. Two weakly referenced handlers redraw the
 * item info and poll the player position while playing. The static play helpers decide whether to
 * reload the list, switch item or just resume, and then optionally open this screen.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;
import com.dorvetra.migu.xbly.module.ting.receiver.PlayerStateReceiver;
import com.dorvetra.migu.xbly.module.ting.receiver.TingRetrieverReceiver;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.TextViewUtils;
import com.dorvetra.migu.xbly.utils.FormatUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MiguTingPlayAct extends BaseNormalActivity{

    public static final String TAG = "MiguTingPlayAct";

    @BindView(R.id.ting_fragment_paly_content_rl_contentimg)
    RelativeLayout contentRl;

    @BindView(R.id.ting_fragment_play_content_img_contentimg)
    SelectableRoundedImageView contentImg;

    @BindView(R.id.ting_fragment_play_info_rl)
    LinearLayout tingFragmentPlayInfoRl;

    @BindView(R.id.ting_fragment_play_bottom_rl_control)
    RelativeLayout controlRl;

    @BindView(R.id.ting_fragment_play_bottom_rl_setting)
    RelativeLayout settingRl;

    @BindView(R.id.title_layout)
    QMUITopBarLayout titleLayout;

    @BindView(R.id.ting_fragment_play_name)
    TextView tingFragmentPlayName;

    @BindView(R.id.ting_fragment_time)
    TextView tingFragmentTime;

    @BindView(R.id.seekbar)
    CircularSeekBar seekbar;

    @BindView(R.id.ting_fragment_play_bottom_img_playctrl) ImageView playctrl;
    @BindView(R.id.ting_fragment_play_bottom_img_prev) ImageView prev;
    @BindView(R.id.ting_fragment_play_bottom_img_next) ImageView next;
    @BindView(R.id.ting_fragment_play_bottom_img_cycle) TextView cycle;
    @BindView(R.id.ting_fragment_play_bottom_img_timer) TextView timer;
    @BindView(R.id.ting_fragment_play_bottom_img_list) TextView list;

    @BindView(R.id.ting_layout_main) RelativeLayout tingLayoutMain;
    TextView collectText;
    @BindView(R.id.earcup_image) ImageView earcupImage;

    /**
     * Gives one full turn of the cover every 18 seconds, repeating without end. It stays null
     * below KITKAT, so every use checks for null first.
     */
    ObjectAnimator rotateAnimator;

    /**
     * Both receivers are null until the first onResume, and onPause relies on that having run.
     */
    private TingRetrieverReceiver tingReceiver = null;
    private PlayerStateReceiver playerStateReceiver = null;

    /**
     * Gate used by setTitle. Once a call sets it to false, later titles pass only if they are
     * flagged as a CD name.
     */
    private boolean autoTitle = true;

    /**
     * Each handler holds this activity only weakly, so queued messages are dropped once the screen
     * is gone.
     */
    InfoHandler infoHandler = new InfoHandler(this);
    ProgressHandler progressHandler = new ProgressHandler(this);

    TingPlayListPopup listPopup;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds false when the base class's onCreate
        // runs.
        showMusicIcon = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ting_layout);
        ButterKnife.bind(this);

        // Lets the layout draw under the status bar, and the top bar is made fully transparent
        // just below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initQMUITopBarLayout(titleLayout,new ControlClickListener(this),null,new CollectClickListener(this));
        titleLayout.setBackgroundAlpha(0);
        // The collect button comes from the base top-bar setup, so this lookup must follow
        // initQMUITopBarLayout.
        collectText = (TextView) getCollectImageButton();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPlayer, which may stop playback, instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        try {
            // Catches the NullPointerException thrown when the play list or its name is missing,
            // so resuming still goes ahead. isCdName true always applies the title, and auto false
            // locks out later non-CD titles.
            setTitle(TingRetriever.getInstance(this).getPlayList().getName(), true, false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        if (listPopup != null) {
            listPopup.refresh();
        }

        // Must run before the listener call below, because tingReceiver is created here.
        registerReceivers();
        TingRetriever ctrl = TingRetriever.getInstance(this);
        // Only with a non-empty list and a valid index does it call onCdItemChanged on the new
        // receiver's listener and sync the play button. This keeps the screen current without
        // waiting for a broadcast.
        if (ctrl.getCount() > 0 && ctrl.getCurrentIndex() >= 0) {
            tingReceiver.getListener().onCdItemChanged();

            updatePlayState();


        }

        // Progress polling and the cover rotation restart only while the service reports Playing.
        if (ctrl.playbackState == MusicService.PlaybackState.Playing) {
            progressHandler.sendEmptyMessage(ProgressHandler.MSG_PROGRESS_START);
        }

        updateCycleText();

        if (MusicService.instance != null) {
            setTimerText(MusicService.instance.getSleepDelay());
        }

        if (rotateAnimator != null && ctrl.playbackState == MusicService.PlaybackState.Playing) {
            rotateAnimator.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pairs with registerReceivers in onResume. The collect label is then refreshed from the
        // current item's flag, and a missing item counts as not collected.
        tingReceiver.unregister(this);
        playerStateReceiver.unregister(this);

        ResourceDetailBean detailBean = TingRetriever.getInstance(this).getCurrentDetail();
        if (detailBean != null)  {
            if (detailBean.isCollectFlag()) {
                collectText.setText(getString(R.string.xb_collected));
            } else {
                collectText.setText(getString(R.string.xb_uncollect));
            }

        } else {
            collectText.setText(getString(R.string.xb_uncollect));
        }

        super.onPause();
    }

    /**
     * Maps cycle mode to its label: 2 gives xb_play_not_cycle, 1 gives xb_play_singles and 0 gives
     * xb_play_cycle. Any other value keeps the xb_play_not_cycle default.
     */
    final void updateCycleText() {
        int resource = R.string.xb_play_not_cycle;

        TingRetriever ctrl = TingRetriever.getInstance(this);
        if (ctrl.getCycleMode() == 2) {
            resource = R.string.xb_play_not_cycle;
        } else if (ctrl.getCycleMode() == 1) {
            resource = R.string.xb_play_singles;
        } else if (ctrl.getCycleMode() == 0) {
            resource = R.string.xb_play_cycle;
        }
        cycle.setText(resource);
    }

    /**
     * Rotates the mode 2 to 1 to 0 and back to 2, shows a toast with the new mode's name and saves
     * it under "ting_cycle" so initViews can restore it.
     */
    private void switchCycleMode() {
        int resource =  R.string.xb_play_not_cycle;
        TingRetriever ctrl = TingRetriever.getInstance(this);


        if (ctrl.getCycleMode() == 2) {
            ctrl.setCycleMode(1);
            resource = R.string.xb_play_singles;
            ToastUtil.showToast(this,TingRetriever.getCycleModeName(1));
        } else if (ctrl.getCycleMode() == 1) {
            ctrl.setCycleMode(0);
            resource = R.string.xb_play_cycle;
            ToastUtil.showToast(this,TingRetriever.getCycleModeName(0));
        } else if (ctrl.getCycleMode() == 0) {
            ctrl.setCycleMode(2);
            ToastUtil.showToast(this,TingRetriever.getCycleModeName(2));
        }

        // persist the cycle mode
        SharedPrefsUtils.putInt(this,"ting_cycle",ctrl.getCycleMode());

        // When moving from 0 to 2, resource is never reassigned, so the default xb_play_not_cycle
        // label is the one shown.
        cycle.setText(resource);
    }

    /**
     * Steps the sleep timer through the view tag: "0m" to "15m" to "30m" to "0m". An unknown or
     * null tag starts at "15m". The delay is in milliseconds, for example 15 * 60 * 1000 = 900000.
     * A delay of 0 is sent to cancel it.
     */
    private void switchTimer() {
        int resource = R.string.xb_timing_fifteen;
        int timeleft = 15 * 60 * 1000;

        if ("0m".equals(timer.getTag())) {
            resource = R.string.xb_timing_fifteen;
            timer.setTag("15m");
            ToastUtil.showToast(this,"15分钟后停止播放");
        } else if ("15m".equals(timer.getTag())) {
            resource = R.string.xb_timing_thirty;
            timeleft = 30 * 60 * 1000;// shut down after 30 minutes
            timer.setTag("30m");
            ToastUtil.showToast(this,"30分钟后停止播放");
        } else if ("30m".equals(timer.getTag())) {
            resource = R.string.xb_timing;
            timeleft = 0;//cancel the timer task
            timer.setTag("0m");
            ToastUtil.showToast(this,"关闭自动停止播放");
        } else {
            resource = R.string.xb_timing_fifteen;
            timer.setTag("15m");
            ToastUtil.showToast(this,"15分钟后停止播放");
        }

        timer.setText(resource);

        // The service receives the new delay in the "time" extra. The package is set so only this
        // app's service gets the intent.
        Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SHUTDOWN_DELAY");
        intent.putExtra("time", timeleft);
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Reverse of switchTimer. It rebuilds the tag and label from the service's current delay. Only
     * 0, 900000 and 1800000 are matched, and any other value shows xb_timing and keeps the old
     * tag.
     */
    public void setTimerText(int shutdownDelayTime) {
        int resource = R.string.xb_timing;
        if (shutdownDelayTime == 0) {
            timer.setTag("0m");
        } else if (shutdownDelayTime == 15*60* 1000) {
            resource = R.string.xb_timing_fifteen;
            timer.setTag("15m");
        } else if (shutdownDelayTime == 30*60* 1000) {
            resource = R.string.xb_timing_thirty;
            timer.setTag("30m");
        }

        timer.setText(resource);
    }

    /**
     * A selected play button shows the paused look and an unselected one the playing look. The
     * timer label is also re-read from the service.
     */
    final void updatePlayState() {
        TingRetriever ctrl = TingRetriever.getInstance(this);

        if (ctrl.playbackState == MusicService.PlaybackState.Playing) {
            playctrl.setSelected(false);
        } else {
            playctrl.setSelected(true);
        }

        if (MusicService.instance != null) {
            setTimerText(MusicService.instance.getSleepDelay());
        }
    }

    /**
     * Flips the button at once, before the service reacts, and sends PAUSE when playing or PLAY
     * otherwise.
     */
    private void togglePlay() {
        Intent intent = null;
        TingRetriever ctrl = TingRetriever.getInstance(MiguTingPlayAct.this);
        if (ctrl.playbackState == MusicService.PlaybackState.Playing) {
            playctrl.setSelected(true);
            intent = new Intent("com.dorvetra.migu.musicservice.action.PAUSE");
        } else {
            playctrl.setSelected(false);
            intent = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
        }
        if (intent != null) {
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }



    private void registerReceivers() {
        if (playerStateReceiver == null) {
            playerStateReceiver = new PlayerStateReceiver(new PlayStateListener(this));
        }
        playerStateReceiver.register(this);

        // playerStateReceiver is created once and reused, but tingReceiver is rebuilt with a new
        // listener on every resume.
        tingReceiver = new TingRetrieverReceiver(new RetrieverListener(this));
        tingReceiver.register(this);
    }

    /**
     * The cover URL is taken from the play list, not from the item passed in. The image goes to
     * ContentImageListener for display.
     */
    private void loadCover(ResourceDetailBean data) {
        contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = TingRetriever.getInstance(this).getPlayList().getCover();
        ImageLoader.getInstance().loadImage(url,new ContentImageListener(this));
    }
    
    /**
     * Example: setTitle(name, true, false) always shows name and sets autoTitle to false. After
     * that, setTitle(x, false, true) is ignored.
     */
    public void setTitle(String title, boolean isCdName, boolean auto) {
        if (autoTitle || isCdName) {
            autoTitle = auto;
            tingFragmentPlayName.setText(title);
        }

    }

    /**
     * While audio is playing, leaving the screen keeps it playing in the service. In any other
     * state, a STOP is sent first.
     */
    final void exitPlayer() {

        TingRetriever ctrl = TingRetriever.getInstance(this);

        if (MusicService.PlaybackState.Playing == ctrl.playbackState) {
            finish();
        } else {
            Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
            intent.setPackage(getPackageName());
            startService(intent);

            finish();
        }
    }

    private void initViews() {

        playctrl.setImageResource(R.drawable.ting_playctrl_drawable);
        next.setImageResource(R.drawable.ting_next_drawable);
        prev.setImageResource(R.drawable.ting_pre_drawable);

        // 加粗标题字体
        TextViewUtils.setBold(tingFragmentPlayName);

        LogUtil.info("cjp"," border width = "+contentImg.getBorderWidth());
        seekbar.setOnSeekBarChangeListener(new SeekBarListener(this));


        // Same KITKAT check as the status bar flag, so rotateAnimator exists only where this
        // branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator = ObjectAnimator.ofFloat(contentImg, "rotation", 0, 360);
            rotateAnimator.setDuration(18000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(Animation.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        // restore the saved cycle mode
        int mode = SharedPrefsUtils.getInt2(this,"ting_cycle");
        // Restores the mode saved by switchCycleMode into the shared retriever before onResume
        // reads it for the label.
        TingRetriever.getInstance(this).setCycleMode(mode);

    }

    /**
     * Cases that need the service build an intent, which is sent once after the switch. The other
     * cases act directly and leave intent null.
     */
    @OnClick({R.id.ting_fragment_play_bottom_img_playctrl, R.id.ting_fragment_play_bottom_img_prev,
            R.id.ting_fragment_play_bottom_img_next, R.id.ting_fragment_play_bottom_img_cycle,
            R.id.ting_fragment_play_bottom_img_timer, R.id.ting_fragment_play_bottom_img_list})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ting_fragment_play_bottom_img_playctrl:
                MobclickAgent.onEvent(this, "clickMusicPlayPlay");
                togglePlay();
                break;
            case R.id.ting_fragment_play_bottom_img_prev:
                MobclickAgent.onEvent(this, "clickMusicPlayBefore");
                intent = new Intent("com.dorvetra.migu.musicservice.action.REWIND");
                break;
            case R.id.ting_fragment_play_bottom_img_next: {
                MobclickAgent.onEvent(this, "clickMusicPlayNext");
                intent = new Intent("com.dorvetra.migu.musicservice.action.SKIP");
                break;
            }
            case R.id.ting_fragment_play_bottom_img_cycle: // 切换播放模式
                MobclickAgent.onEvent(this, "clickMusicPlayModle");
                switchCycleMode();
                break;
            case R.id.ting_fragment_play_bottom_img_timer: {
                MobclickAgent.onEvent(this, "clickMusicPlayTimeset");
                switchTimer();
            }
            break;
            case R.id.ting_fragment_play_bottom_img_list:    {
                // The popup is built once and reused, and is refreshed each time before it is
                // shown at the bottom of the main layout.
                if (listPopup == null) {
                    listPopup = new com.dorvetra.migu.xbly.module.ting.activity.TingPlayListPopup(this,new com.dorvetra.migu.xbly.module.ting.activity.PlayControlListener(this));
                }
                listPopup.refresh();
                listPopup.showAtLocation((View) findViewById(R.id.ting_layout_main),Gravity.BOTTOM, 0,
                        0);
            }

            break;
            default:
                break;
        }
        if (intent != null) {
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }


    /**
     * Set when a request starts. While it stays true, further collect calls return at once, so
     * repeated taps cannot start extra requests.
     */
    boolean collectRequesting = false;
    /**
     * boo is the current collected state. True sends cancelCollect and false sends collect, both
     * of type "AUDIO". The request runs on the io scheduler, and CollectCallback receives the
     * result on the main thread.
     */
    void collect(final boolean boo, String contentId) {
        if (collectRequesting) {
            return;
        }
        collectRequesting = true;

        long now = System.currentTimeMillis();

        ResourceApi api = RxHttpUtils.getInstance().createApi( ResourceApi.class);

        (boo?api.cancelCollect(contentId,"AUDIO",false):api.collect(contentId,"AUDIO",false)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CollectCallback(this, contentId, boo));
    }

    /**
     * Fills the screen from the current item when it gets MSG_LOAD_INFO. Messages for a screen
     * that has already been collected are ignored.
     */
    static class InfoHandler extends Handler {

        protected static final int MSG_LOAD_INFO = 1;

        WeakReference<MiguTingPlayAct> activityRef = null;

        InfoHandler(MiguTingPlayAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("ShowToast") public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            MiguTingPlayAct activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case MSG_LOAD_INFO:
                    {
                        ResourceDetailBean detailBean = TingRetriever.getInstance(activity).getCurrentDetail();

                        // With no current item, the seek bar keeps its previous max, and the time
                        // line below uses that old max.
                        if (detailBean != null) {
                            activity.tingFragmentTime.setText(FormatUtils.formatDuration(0L,false,true,true)+
                                    " / "+FormatUtils.formatDuration(detailBean.getDuration(),false,true,true));
                            // The item duration is cast from long to int and becomes the seek bar
                            // range. Positions set later use the same unit as the player.
                            activity.seekbar.setMax((int)detailBean.getDuration());
                            activity.setTitle(detailBean.getTitle(), true, true);
                            if (detailBean.isCollectFlag()) {
                                activity.collectText.setText(activity.getString(R.string.xb_collected));
                            } else {
                                activity.collectText.setText(activity.getString(R.string.xb_uncollect));
                            }
                            activity.loadCover(detailBean);
                        }


                        // The offset stays 0 unless the player exists and is playing, so a paused
                        // track shows 0 here. Exceptions from the player are swallowed and keep 0.
                        int offset = 0;
                        try {
                            if (MusicService.instance != null) {
                                MediaPlayer player = MusicService.instance.getMediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    offset = player.getCurrentPosition();
                                }
                            }
                        } catch (Exception ex) {
                        }

                        activity.tingFragmentTime.setText(FormatUtils.formatDuration(offset,false,true,true)+
                                " / "+FormatUtils.formatDuration(((int)activity.seekbar.getMax()),false,true,true));
                        activity.seekbar.setProgress(offset);
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Polls the player every 200 ms while updating is true. START sets the range and begins the
     * loop, STOP ends it and RESET ends it and rewinds the display to zero.
     */
    static class ProgressHandler extends Handler {
        protected static final int MSG_PROGRESS_START = 0;//开始更新
        protected static final int MSG_PROGRESS_STOP_UPDATE = 1;//暂停更新
        private static final int MSG_TICK = 2;
        protected static final int MSG_PROGRESS_RESET = 3;

        /**
         * Checked after each tick, so clearing it ends the loop even if a tick is already being
         * handled.
         */
        private boolean updating = false;

        private WeakReference<MiguTingPlayAct> activityRef;

        public ProgressHandler(MiguTingPlayAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MiguTingPlayAct activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // The range is read from the player only if it is already playing. Otherwise
                    // the previous max stays, but polling starts anyway.
                    case MSG_PROGRESS_START: {
                        try {
                            int duration = 0;
                            if (MusicService.instance != null) {
                                MediaPlayer player = MusicService.instance.getMediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    duration = player.getDuration();

                                    activity.tingFragmentTime.setText(FormatUtils.formatDuration(0L,false,true,true)+" / "+
                                            FormatUtils.formatDuration(duration,false,true,true));

                                    activity.seekbar.setMax(duration);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        updating = true;
                        sendEmptyMessage(MSG_TICK);
                    }
                    break;
                    // The flag stops rescheduling, and removeMessages drops the tick that is
                    // already queued. Both are needed.
                    case MSG_PROGRESS_STOP_UPDATE: {

                        updating = false;
                        removeMessages(MSG_TICK);

                    }
                    break;
                    // Each tick updates the time text and the bar only while the player is
                    // playing. A paused player leaves the display frozen but the loop running.
                    case MSG_TICK: {
                        try {
                            int current = 0;

                            if (MusicService.instance != null) {
                                MediaPlayer player = MusicService.instance.getMediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    current = player.getCurrentPosition();
                                    activity.tingFragmentTime.setText(FormatUtils.formatDuration(current,false,true,true)+" / "+
                                            FormatUtils.formatDuration(((int)activity.seekbar.getMax()),false,true,true));
                                    activity.seekbar.setProgress(current);
                                }
                            }
                        } catch (Exception ex) {
                        }

                        if (updating) {
                            sendEmptyMessageDelayed(MSG_TICK, 200);
                        }
                    }
                    break;
                    // Like STOP, but also shows 0 against the current max, for example 0 / total,
                    // with the bar at the start.
                    case MSG_PROGRESS_RESET: {

                        updating = false;
                        removeMessages(MSG_TICK);

                        activity.tingFragmentTime.setText(FormatUtils.formatDuration(0L,false,true,true)+" / "+
                                FormatUtils.formatDuration(((int)activity.seekbar.getMax()),false,true,true));
                        activity.seekbar.setProgress(0);

                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the service one of three commands, then optionally opens this screen and finishes the
     * caller. An empty series only shows a toast.
     */
    public static void play(ResourceSeriesBean seriesBean, int index, Context context,
                            boolean finishActivity, boolean forPlay) {

        if (seriesBean.getContent().size() == 0) {
            com.dorvetra.migu.xbly.utils.ToastUtil.showToast(context,"没有可播放音频");
            return;
        }
        TingRetriever ctrl = TingRetriever.getInstance(context);
        boolean sameList = false;
        // The lists count as the same only if the series id, the size and each item id at each
        // position all match.
        if (ctrl.seriesId != null && ctrl.seriesId.equals(seriesBean.getId())
                && ctrl.getCount() == seriesBean.getContent().size()) {
            ArrayList<ResourceDetailBean> newlist = seriesBean.getContent();
            ArrayList<ResourceDetailBean> oldlist = ctrl.getPlayList().getContent();
            sameList = true;
            for (int i=0; i<ctrl.getCount(); i++) {
                if (!oldlist.get(i).getId().equals(newlist.get(i).getId())) {
                    sameList = false;
                }
            }
        }

        Intent intent;

        // Example: the loaded ids are [a,b,c] and the current index is 1. The same series with
        // index 1 sends PLAY and resumes. Index 2 sends ACTION_SELECTED with index 2. A different
        // list is first stored with setPlayList.
        if (sameList == false) {
            ctrl.setPlayList(seriesBean);
            intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
            intent.putExtra("index", index);

        } else {
            if (index != ctrl.getCurrentIndex()) {
                intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
                intent.putExtra("index", index);

            } else {
                intent = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
            }


        }

        intent.setPackage(context.getPackageName());
        context.startService(intent);

        if (forPlay) {
            Intent intent1 = new Intent(context, com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent1);
        }

        // The caller is finished only after the service intent and the optional screen launch have
        // both been sent.
        if (finishActivity && context instanceof Activity) {
            if (context instanceof Activity) {
                ((Activity)context).finish();
            }
        }
    }


    /**
     * Fetches the item on the io scheduler, and DetailCallback handles the result on the main
     * thread. type is not used here.
     */
    public static void playDetail(String id, String type, Context context) {

        ResourceApi api = RxHttpUtils.getInstance().createApi( ResourceApi.class);

        api.getDetailApi(id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailCallback(context));
    }

    /**
     * With a valid seriesId, the whole series is fetched and SeriesLookupCallback gets the item
     * id. Otherwise it falls back to playDetail with fromTab as the type.
     */
    public static void playSeries(String id, String fromTab, Context context, String seriesId) {

        if (CommonUtils.isValid(seriesId)) {
            ResourceApi api = RxHttpUtils.getInstance().createApi(ResourceApi.class);

            api.getSeriesList(seriesId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeriesLookupCallback(id, context));

        } else {
            playDetail(  id,   fromTab,   context);
        }
    }

    /**
     * Wraps one item in a one-item "AUDIO" series with a fixed id. play then matches on item id:
     * the same single again resumes with PLAY, and a different single replaces the list.
     */
    public static void playSingle(ResourceDetailBean detailBean, Context context) {
        ResourceSeriesBean seriesBean = new ResourceSeriesBean("AUDIO", "f2bad3d750e04cfc9907284c5d381d38", "单曲");
        seriesBean.addItem(detailBean);
        com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct.play(seriesBean, 0,
                context,false,true);
    }

}
