package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.cinema.view.MediaController;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.MultIntelStudyLogHelper;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.ui.overclass.VideoView;
import com.dorvetra.wimo.MediaStorInfo;
import com.dorvetra.wimo.UrlStringUtil;
import com.dorvetra.wimo.VerticalSeekBar;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import wimo.tx.upnp.impl.ControlPoint;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.affair.UpnpEventReceived;
import wimo.tx.upnp.util.dao.TransformAction;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpEventElement;
import wimo.tx.upnp.util.datamodel.UpnpEventEx;
import wimo.tx.upnp.util.datamodel.UpnpEventProperty;

/**
 * 视频播放页，支持通过UPnP将视频投放到电视设备播放
 */
public class VideoPlayStreamActivity extends BaseActivity implements View.OnClickListener,TransformAction.onNewDeviceListener,TransformAction.onDelDeviceListener,TransformAction.onReceiveEventListener,TransformAction.onUpnpEventExListener,TransformAction.onResponseActionListener,SeekBar.OnSeekBarChangeListener,VerticalSeekBar.OnSeekBarChangeListener {
    //网页全屏播放的视频地址
    private static final String WEB_FULLVIDEO = "com.dorvetra.park.activity.VideoPlayStreamActivity.WEB_FULLVIDEO";
    /**
     * Intent extra keys that startCurActivity writes and onCreate reads back; the resource type
     * falls back to -1 when absent.
     */
    private static final String INTENT_RESTYPE = "com.dorvetra.park.activity.VideoPlayStreamActivity.INTENT_RESTYPE";
    private static final String INTENT_ID = "com.dorvetra.park.activity.VideoPlayStreamActivity.INTENT_ID";
    private static final String INTENT_NAME = "com.dorvetra.park.activity.VideoPlayStreamActivity.INTENT_NAME";
    private static final String INTENT_SERIESTYPE = "com.dorvetra.park.activity.VideoPlayStreamActivity.INTENT_SERIESTYPE";
    private static final String INTENT_SERIESID = "com.dorvetra.park.activity.VideoPlayStreamActivity.INTENT_SERIESID";
    /**
     * When non-empty, this URL replaces the resource's play URL for both local playback and
     * casting, and it forces portrait orientation. It is static and is re-read from the intent on
     * every onCreate.
     */
    private static String webUrl;

    private XbMessageBox msgBox;
    private ProgressDialog progressDialog;
    private TextView scanText;

    /**
     * Saved in onPause and restored in onResume. currentMsec also keeps the local position when
     * playback moves to a TV, so that stopping the cast resumes the local video from that point.
     */
    private boolean isPlayingWhenPause = false;
    private int currentMsec = 0;
    /**
     * False from delayPlay until MSG_WHAT_ONPREPARED arrives; msgBoxContinue uses it to decide
     * whether to show the "preparing" dialog again.
     */
    private boolean prepared = false;

    private XbResource resource;
    private int seriesType = -1;
    private String seriesId = null;
    private VideoView mVideoView;
    private MediaController controller;
    /**
     * defaultView covers the player until it is prepared and doubles as the error screen;
     * failedView inside it is the tap-to-retry area handled in onClick.
     */
    private View defaultView, failedView;
    private TextView failedText, defaultName;

    private static final String TAG = "UpnpSrcControlPointActivity";
    private static final int GET_FILE_REQUEST_CODE = 1;

    /**
     * Passed on to getMetaData, which only logs it.
     */
    private MediaStorInfo msi;

    private String deviceContenturl;
    /**
     * Device-picker dialog created by showDialog; the change-device button shows it again, which
     * needs showDialog to have run first.
     */
    private AlertDialog dialog;

    private ImageButton closeButton;

    /**
     * Static and replaced in every onCreate, registered by initUpnpServer, and set to null in
     * myDestroy. While it is null, the UPnP half of UIHandler.handleMessage is skipped entirely.
     */
    private static ControlPoint mControlPoint = null;
    /**
     * Delays in milliseconds for sendMyMessage: 15 ms before play or pause commands, 2 s between
     * seek retries, and 20 ms before a device rescan.
     */
    private static final int PLAYMEDIA_DELAY_TIME = 15;
    private static final int SEEK_DELAY_TIME = 2000;
    /**
     * Poll interval for GetPositionInfo: 1 s normally, 3 s while a seek target is still being
     * applied.
     */
    private static final int GETPOSITION_DELAY_TIME_SHORT = 1000;
    private static final int GETPOSITION_DELAY_TIME_LONG = 3000;
    private static final int REFRESHDEVICE_DELAY_TIME = 20;

    /**
     * The first position poll comes 2 s after a GetMediaInfo reply; a failed control-point
     * registration is retried after 3 s.
     */
    private static final int GETPOSITION_DELAY = 2000;
    private static final int RE_INITUPNP_DELAYTIME = 3000;

    private static final String AVTransportServiceType = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RenderingControlServiceType = "urn:schemas-upnp-org:service:RenderingControl:1";

    /**
     * Message codes for the UPnP half of UIHandler. MSG_FINISH is handled in the local-player
     * switch instead, where it finishes the activity.
     */
    private static final int MSG_GETPOSITION = 20;
    private static final int MSG_REFRESH_DEVICE = 21;
    private static final int MSG_PLAY_MEDIA = 22;
    private static final int MSG_SWITCH_DEVICE = 23;
    private static final int MSG_SEEK = 24;
    private static final int RE_INITUPNP = 25;
    private static final int MSG_PAUSE_MEDIA = 26;
    private static final int MSG_STOP_MEDIA = 27;
    private static final int MSG_SCANDEVICES = 28;
    private static final int MSG_FINISH = 29;

    /**
     * UDN of the renderer being cast to; null means nothing is cast. getDeviceInfo sets it, and
     * the stop path, Wi-Fi loss and myDestroy clear it. Action replies carrying any other UDN are
     * dropped.
     */
    private static String mCurrentUDN = null;
    /**
     * Pending remote seek as an "HH:MM:SS" string. MSG_SEEK resends it until the reported position
     * comes within 3 s of it. While it is set, position polls use the long interval and the seek
     * bar shows the target rather than the reported position.
     */
    private static String mSeekTarget = null;
    /**
     * Timestamp taken on each GetMediaInfo reply. Poll messages carry mCurrentUDN + mPlayTime as a
     * token, so once a new token is issued, any older poll chain stops because its token no longer
     * matches.
     */
    private static String mPlayTime = null;

    /**
     * Devices reported by the control point, kept unique by UDN. The device dialog's row positions
     * index into this list.
     */
    private List<UpnpDevice> mDeviceList;
    /**
     * Row position picked in the device dialog, -1 for the "No Machine" placeholder. It is reset
     * to -1 after each pick is handled.
     */
    private int mSelectDeviceId = -1;
    /**
     * Friendly name of the connected device, which DeviceAdapter highlights.
     */
    private String mCurrentFriendName = null;
    /**
     * URL sent to the renderer. checkURL replaces it with the control point's shared URL for
     * mFilePath. When UrlStringUtil classifies it as type 3, no position polling is started.
     */
    private String mCurrentURL = null;
    /**
     * Times as the renderer reports them, parsed with string2Time; the reset values "00:00:00" and
     * "0:00:00" both parse to 0.
     */
    private String mCurrentPosition = "00:00:00";

    private String mDurationPosition = "00:00:00";
    /**
     * Source handed to the control point for sharing: webUrl when set, otherwise the resource's
     * play URL. mFileType stays -1 and reaches getMetaData, which only logs it.
     */
    private String mFilePath = null;
    private int mFileType = -1;

    private ListView deviceListView;

    /**
     * Remote-control overlay shown while casting. Its visibility gates the touch toggle of the
     * controller, the back key and the dialog key handling.
     */
    View tvLayout;
    /**
     * Set when the change-device button hid the overlay to open the dialog, so that the dialog's
     * close button knows to show the overlay again.
     */
    static boolean isChangedc = false;

    private boolean isSelfstop = false;
    /**
     * Forwards every VideoView callback to uiHandler as a message, so the UI work runs on the main
     * thread where the handler was created. onError returns true to mark the error as handled, and
     * buffering updates put the percent in arg1.
     */
    private VideoView.OnStateListener mStateListener = new VideoView.OnStateListener() {
        @Override
        public void onPrepared(MediaPlayer mMediaPlayer, boolean startWhenPrepared) {
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_ONPREPARED).sendToTarget();
        }

        @Override
        public void onOpenError(Exception ex) {
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_OPENERROR, ex).sendToTarget();
        }

        @Override
        public void onNullUri() {
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_NULLURI).sendToTarget();
        }

        @Override
        public void onNullSurfaceHolder() {
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_NULLSURFACEHOLDER).sendToTarget();
        }

        @Override
        public boolean onError(MediaPlayer mMediaPlayer, int framework_err, int impl_err) {
            // framework_err travels in arg1; a value of 200 selects the unsupported-format message
            // in the handler.
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_ONERROR, framework_err, impl_err).sendToTarget();
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mMediaPlayer) {
            uiHandler.obtainMessage(UIHandler.MSG_WHAT_ONCOMPLETION, mMediaPlayer).sendToTarget();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (uiHandler != null) {
                uiHandler.obtainMessage(UIHandler.MSG_WHAT_ONBUFFERINGUPDATE, percent, 0, mp).sendToTarget();
            }
        }
    };


    /**
     * Remote renderer state. A SetAVTransportURI reply moves it to initialized, Play to playing,
     * Pause to paused and Stop to stopped. The stop message, device switches, end-of-track
     * detection and myDestroy also set it.
     */
    private static EPlayingState mPlayingState = EPlayingState.eStateIdle;
    private UIHandler uiHandler = new UIHandler(this);

    /**
     * Handles both the local-player messages and the UPnP command messages, which are told apart
     * by their what codes.
     */
    private final class UIHandler extends Handler {
        static final int MSG_WHAT_SHOWPROGRESS = 1;
        static final int MSG_WHAT_DISMISSPROGRESS = 2;
        static final int MSG_WHAT_ONPREPARED = 3;
        static final int MSG_WHAT_OPENERROR = 4;
        static final int MSG_WHAT_NULLURI = 5;
        static final int MSG_WHAT_NULLSURFACEHOLDER = 6;
        static final int MSG_WHAT_ONERROR = 7;
        static final int MSG_WHAT_ONCOMPLETION = 8;
        static final int MSG_WHAT_ONBUFFERINGUPDATE = 9;
        static final int MSG_WHAT_STARTPLAY = 10;

        /**
         * The activity is held weakly, so messages that arrive after it has been collected are
         * ignored by the null check in handleMessage.
         */
        private WeakReference<VideoPlayStreamActivity> ref;

        UIHandler(VideoPlayStreamActivity act) {
            ref = new WeakReference<VideoPlayStreamActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case below reaches the activity through act, taken from the weak reference.
            VideoPlayStreamActivity act = ref.get();
            if (act != null) {
                switch (msg.what) {
                    case MSG_WHAT_SHOWPROGRESS:
                        act.showProgressDialog((String) msg.obj, 0);
                        break;
                    case MSG_WHAT_DISMISSPROGRESS:
                        act.dismissProgressDialog(false);
                        break;
                    case MSG_WHAT_ONPREPARED:
                        // The dialog is released on prepare, so the next showProgressDialog builds
                        // a fresh ProgressDialog.
                        act.prepared = true;
                        act.dismissProgressDialog(true);
                        act.defaultView.setVisibility(View.GONE);
                        break;
                    case MSG_WHAT_OPENERROR:
                        act.dismissProgressDialog(false);
                        // An open error shows the tap-to-retry screen instead of quitting; tapping
                        // failedView calls delayPlay(0).
                        act.errorToReget("星宝开小差了，请轻触屏幕再试~");
                        break;
                    case MSG_WHAT_NULLURI:
                        act.dismissProgressDialog(false);
                        act.errorToQuite("视频连接无效，即将退出！请检查网络……");
                        break;
                    case MSG_WHAT_NULLSURFACEHOLDER:
                        act.dismissProgressDialog(false);
                        act.errorToQuite("视频无法初始化，即将退出！请检查网络……");
                        break;
                    case MSG_WHAT_ONERROR:
                        act.dismissProgressDialog(false);
                        // arg1 holds framework_err from onError.
                        if (msg.arg1 == 200) {
                            act.errorToQuite("星宝暂不支持该格式，即将退出！");
                        } else
                            act.errorToQuite("播放出现错误，即将退出！");
                        break;
                    case MSG_WHAT_STARTPLAY: {
                        // The same webUrl-over-resource rule that onCreate uses for mFilePath.
                        if (webUrl != null && !webUrl.equals("")) {
                            act.mVideoView.setVideoURI(webUrl, act.mStateListener);
                        } else
                            act.mVideoView.setVideoURI(act.resource.getPlayUrl(), act.mStateListener);
                        act.mVideoView.start();
                    }
                    break;
                    case MSG_FINISH:{
                        // finish() here belongs to the enclosing activity.
                        finish();
                    }
                    break;
                }


                // Message codes 20 to 29 belong to the UPnP part and codes 1 to 10 to the local
                // player. The ranges do not overlap, so both switches can share this one handler.
                // This block runs only while a control point exists and either Wi-Fi is up, UPnP
                // has been initialised or the message is a stop.
                if (mControlPoint != null){
                    // Wi-Fi state is read again on every message, which also updates the static
                    // isConnectWifi. The stop message passes this gate even without Wi-Fi, so the
                    // local player can always be brought back.
                    isConnectWifi = checkConnectWifi(getApplicationContext());
                    if(isConnectWifi || isInitUpnp || msg.what == MSG_STOP_MEDIA){
                        switch (msg.what){
                            case MSG_GETPOSITION:
                                // Returning without rescheduling ends the poll chain; a new chain
                                // starts only from the next GetMediaInfo reply.
                                if (mPlayingState != EPlayingState.eStatePlaying){
                                    Log.e(TAG,"is not playing ,don't getPosition!");
                                    return;
                                }
                                // Only the chain whose token equals the current UDN plus mPlayTime
                                // keeps going; stale chains fall through to break and die out.
                                if (msg.obj.equals(mCurrentUDN+mPlayTime)){
                                UpnpActionRequest getPositionInfo = act.getPositionInfo(mCurrentUDN);
                                mControlPoint.sendAction(getPositionInfo);
                                // A pending seek slows polling from 1 s to 3 s while MSG_SEEK
                                // retries are in flight.
                                if (mSeekTarget == null){
                                    act.sendMyMessage(MSG_GETPOSITION, msg.obj, GETPOSITION_DELAY_TIME_SHORT);
                                } else {
                                    act.sendMyMessage(MSG_GETPOSITION, msg.obj, GETPOSITION_DELAY_TIME_LONG);
                                }}
                                break;
                            case MSG_REFRESH_DEVICE:
                                // Starts a control-point scan and swaps the device list for the
                                // "scanning" text. Five seconds later MSG_SCANDEVICES rebuilds the
                                // list from whatever mDeviceList holds by then.
                                mControlPoint.scanDevice();
                                if (act.deviceListView != null) {
                                    act.deviceListView.setVisibility(View.GONE);
                                    act.deviceListView.invalidate();
                                    if (act.scanText!=null){
                                        act.scanText.setVisibility(View.VISIBLE);
                                        act.scanText.invalidate();
                                    }
                                }
                                act.sendMyMessage(MSG_SCANDEVICES, null, 5000);
                                break;
                            case MSG_PLAY_MEDIA:
                                // A fresh play drops any pending seek. checkURL shares the file
                                // and succeeds only when a device is also selected.
                                mSeekTarget = null;
                                if (checkURL()){
                                    isSelfstop = true;
                                    // sendPlayAction either resumes with Play or restarts with
                                    // Stop plus SetAVTransportURI. The GetVolume that follows
                                    // syncs the volume bar through its reply.
                                    act.sendPlayAction();
                                    isSelfstop = false;
                                    UpnpActionRequest reqGetVolume = act.getVolume(mCurrentUDN);
                                    mControlPoint.sendAction(reqGetVolume);
                                }

                                break;
                            case MSG_SWITCH_DEVICE:
                                if (checkURL()){
                                    // ViewHolder.isConnect points at the row tapped last, so that
                                    // row is marked as connected.
                                    ViewHolder.isConnect.setText("已连接");
                                    isSelfstop = true;
                                    act.sendPlayAction();
                                    isSelfstop = false;
                                    // Schedules a seek to the position saved before the switch,
                                    // with mSeekTarget as the token, so the new renderer jumps
                                    // there about 2 s after playback is requested.
                                    act.sendMyMessage(MSG_SEEK, mSeekTarget, SEEK_DELAY_TIME);
                                    UpnpActionRequest reqGetVolume = act.getVolume(mCurrentUDN);
                                    mControlPoint.sendAction(reqGetVolume);
                                }
                                break;
                            case MSG_SEEK:
                                // Only the seek whose token equals the current mSeekTarget
                                // proceeds, so a newer target or a cleared one ends older retry
                                // chains.
                                if (mSeekTarget!=null&&mSeekTarget.equals(msg.obj)){
                                    Log.i(TAG, "mHandler seek target : " + mSeekTarget + ", " + mCurrentPosition + "/" + mDurationPosition);
                                    // A target within 3000 ms counts as reached. For example,
                                    // target 00:10:00 is 600000 ms and reported 00:09:58 is 598000
                                    // ms; the gap of 2000 is under 3000, so the target is cleared.
                                    if ((Math.abs(act.string2Time(mSeekTarget) - act.string2Time(mCurrentPosition)) < 3000)) {
                                        mSeekTarget = null;
                                        return;
                                    }

                                    UpnpActionRequest reqSeek = act.seek(mSeekTarget, mCurrentUDN);
                                    mControlPoint.sendAction(reqSeek);
                                    // While the renderer plays, the seek is re-sent every 2 s
                                    // until the check above succeeds; otherwise it is tried once
                                    // and then dropped.
                                    if (mPlayingState == EPlayingState.eStatePlaying){
                                        act.sendMyMessage(MSG_SEEK, msg.obj, SEEK_DELAY_TIME);
                                    } else {
                                        mSeekTarget = null;
                                    }
                                }
                                break;
                            case RE_INITUPNP:
                                if (mControlPoint != null){
                                    act.initUpnpServer();
                                }
                                break;
                            case MSG_PAUSE_MEDIA:
                                // Pause is sent only while playing, with a device set and both
                                // Wi-Fi and UPnP ready. mPlayingState becomes paused only when the
                                // Pause reply arrives.
                                if (mPlayingState == EPlayingState.eStatePlaying && mCurrentUDN != null && !mCurrentUDN.isEmpty()){
                                    if (isConnectWifi && isInitUpnp){
                                        mSeekTarget = null;
                                        UpnpActionRequest pauseRequest = act.pauseMedia(mCurrentUDN);
                                        mControlPoint.sendAction(pauseRequest);
                                    } else {
                                        Log.e(TAG, "onClick pause button , pause faild ,wifiStatus : " + isConnectWifi + " ; isInitUpnp:" + isInitUpnp);
                                    }
                                }
                                break;
                            case MSG_STOP_MEDIA:
                                // With a device set, Stop is sent, the overlay is hidden, the
                                // device is cleared and the local video is resumed from
                                // currentMsec. All of this needs Wi-Fi and UPnP up; otherwise
                                // nothing changes but the log.
                                if (mCurrentUDN != null && !mCurrentUDN.isEmpty()){
                                    if (isConnectWifi && isInitUpnp){
                                        mSeekTarget = null;
                                        isSelfstop = true;
                                        act.stopAV(mCurrentUDN);
                                        isSelfstop = false;
                                        act.tvLayout.setVisibility(View.GONE);
                                        mCurrentUDN = null;
                                        // Puts the controller's cast icon back to its not-casting
                                        // look.
                                        controller.settvIcon(R.drawable.btn_screen3x);
                                        // The local video is hidden only while casting, so this
                                        // restores and restarts it only on the way back from a TV.
                                        if (act.mVideoView.getVisibility() == View.GONE){
                                            act.mVideoView.setVisibility(View.VISIBLE);
                                            if (act.mVideoView.getCurrentPosition() != act.currentMsec) {
                                                act.mVideoView.seekTo(act.currentMsec);
                                            }
                                            act.mVideoView.start();
                                        }
                                        // Set right away rather than on the Stop reply, so
                                        // position polls and seeks stop at once.
                                        mPlayingState = EPlayingState.eStateStoped;
                                    } else {
                                        Log.e(TAG, "onClick stop button , stop faild ,wifiStatus : " + isConnectWifi + " ; isInitUpnp:" + isInitUpnp);
                                    }
                                } else {
                                    // No device is set: only the local UI is restored, with null
                                    // checks on the overlay and the controller.
                                    mSeekTarget = null;
                                    if (act.tvLayout != null){
                                        act.tvLayout.setVisibility(View.GONE);}
                                    mCurrentUDN = null;
                                    if (controller != null){
                                        controller.settvIcon(R.drawable.btn_screen3x);}
                                    if (act.mVideoView.getVisibility() == View.GONE){
                                        act.mVideoView.setVisibility(View.VISIBLE);
                                        if (act.mVideoView.getCurrentPosition() != act.currentMsec) {
                                            act.mVideoView.seekTo(act.currentMsec);
                                        }
                                        act.mVideoView.start();
                                    }
                                }
                                break;
                            case MSG_SCANDEVICES:
                                if (act.deviceListView != null) {
                                    act.scanDeviceList();
                                }
                                break;
                        }
                        // Reached only for messages that passed the Wi-Fi/UPnP gate.
                        super.handleMessage(msg);
                    } else {
                        Log.e(TAG, "isconectWifi :" + isConnectWifi + " ; isInitUpnp : " + isInitUpnp);
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPlayingState is static and outlives earlier instances, so it is reset for each new
        // activity.
        mPlayingState = EPlayingState.eStateIdle;

        // Wi-Fi state broadcasts are what trigger initUpnpServer. They are delivered on the main
        // thread after onCreate returns, so mControlPoint below is already set when the receiver
        // runs.
        registerWifiStateListener();

        mDeviceList = new ArrayList<UpnpDevice>();
        // A new control point replaces any static one left from an earlier instance.
        mControlPoint = new ControlPoint(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        msi = new MediaStorInfo();
        webUrl = getIntent().getStringExtra(WEB_FULLVIDEO);
        if (webUrl != null && !webUrl.equals("")) {
            // Web full-screen videos play in portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The resource is built from the launch extras, and its play URL feeds both local playback
        // and mFilePath.
        resource = new XBResourceInfo(getIntent().getIntExtra(INTENT_RESTYPE, -1));
        resource.setOrid(getIntent().getStringExtra(INTENT_ID));
        resource.setName(getIntent().getStringExtra(INTENT_NAME));

        if (webUrl != null && !webUrl.equals("")) {
            mFilePath = webUrl;
        } else mFilePath = resource.getPlayUrl();
        // Holds the raw path until checkURL swaps in the shared URL.
        mCurrentURL = mFilePath;
        seriesType = getIntent().getIntExtra(INTENT_SERIESTYPE, -1);
        seriesId = getIntent().getStringExtra(INTENT_SERIESID);

        // Children are added as video view, overlay, controller, then defaultView. Later children
        // draw on top, so defaultView covers everything until the video is prepared.
        RelativeLayout main = new RelativeLayout(this);
        main.setBackgroundColor(Color.BLACK);
        setContentView(main);

        mVideoView = new VideoView(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(lp);
        main.addView(mVideoView);

        // The overlay reuses the video view's centred, match-parent LayoutParams.
        tvLayout = getLayoutInflater().inflate(R.layout.tv_layout, null);
        tvLayout.setLayoutParams(lp);
        main.addView(tvLayout);
        stopButton = (Button) tvLayout.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop goes through the handler, whose gate lets stop messages through even
                // without Wi-Fi.
                sendMyMessage(MSG_STOP_MEDIA, null, 0);
            }
        });

        changeButton = (Button) tvLayout.findViewById(R.id.changeButton);
        changeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the overlay and reopens the device dialog; isChangedc tells the close
                // button to bring the overlay back.
                isChangedc = true;
                tvLayout.setVisibility(View.GONE);
                dialog.show();

            }
        });


        tvStartButton = (ImageButton) tvLayout.findViewById(R.id.tv_play);
        tvStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing sends Pause and paused sends Play, which sendPlayAction turns into a
                // plain resume. The button image changes at once, before the renderer replies. Any
                // other state, or no device, only shows a toast.
                if (mCurrentUDN != null){
                    if (mPlayingState == EPlayingState.eStatePlaying){
                        sendMyMessage(MSG_PAUSE_MEDIA, null, PLAYMEDIA_DELAY_TIME);
                    tvStartButton.setBackgroundResource(R.drawable.tv_play);
                    }
                    else if (mPlayingState == EPlayingState.eStatePaused){
                    sendMyMessage(MSG_PLAY_MEDIA, null, PLAYMEDIA_DELAY_TIME);
                    tvStartButton.setBackgroundResource(R.drawable.tv_pause);}
                else {Toast.makeText(VideoPlayStreamActivity.this, "连接设备异常，请断开重连", Toast.LENGTH_SHORT).show();}}
                else {Toast.makeText(VideoPlayStreamActivity.this, "连接设备失败，请断开重连", Toast.LENGTH_SHORT).show();}
            }
        });


        devicename = (TextView) tvLayout.findViewById(R.id.device_name);
        videoname = (TextView) tvLayout.findViewById(R.id.video_name);
        videoname.setText(getIntent().getStringExtra(INTENT_NAME));
        mPlayPositon2 = (TextView) tvLayout.findViewById(R.id.xingcinema_ctrl_time);
        mSeekBar = (SeekBar) tvLayout.findViewById(R.id.xingcinema_ctrl_seekbar);
        // Both bars use this activity as listener; onStopTrackingTouch tells them apart by view
        // id.
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setEnabled(true);

        mVolumeSeekBar = (VerticalSeekBar) tvLayout.findViewById(R.id.vertical_Seekbar);
        mVolumeSeekBar.setOnSeekBarChangeListener((VerticalSeekBar.OnSeekBarChangeListener) this);

        maxButton = (ImageButton) tvLayout.findViewById(R.id.voice_top);
        maxButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The volume buttons jump the bar to 100 or 0 and send SetVolume only while a
                // device is connected.
                mVolumeSeekBar.setProgress(100);
                if (mCurrentUDN != null){
                    UpnpActionRequest reqSetVolume = setVolume(String.valueOf(100), mCurrentUDN);
                    mControlPoint.sendAction(reqSetVolume);
                }
            }
        });
        minButton = (ImageButton) tvLayout.findViewById(R.id.voice_bottom);
        minButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVolumeSeekBar.setProgress(0);
                if (mCurrentUDN != null){
                    UpnpActionRequest reqSetVolume = setVolume(String.valueOf(0), mCurrentUDN);
                    mControlPoint.sendAction(reqSetVolume);
                }
            }
        });

        // The overlay stays hidden until a device is picked.
        tvLayout.setVisibility(View.GONE);

        controller = new MediaController(this, resource.getResType(), resource.getOrid());
        controller.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setMediaController(controller);
        main.addView(controller);
        controller.setName(resource.getName());

        defaultView = View.inflate(this, R.layout.xingcinema_layout_error, null);
        defaultView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failedView = defaultView.findViewById(R.id.xingcinema_error_ll_getfailed);
        failedView.setOnClickListener(this);
        failedText = (TextView) defaultView.findViewById(R.id.xingcinema_error_tv_getfailed);

        defaultName = (TextView) defaultView.findViewById(R.id.xingcinema_error_title);
        defaultName.setText(resource.getName());

        defaultView.findViewById(R.id.xingcinema_error_back).setOnClickListener(this);
        main.addView(defaultView);

        // While the overlay is hidden, a touch-down toggles the controller. The cast icon is reset
        // only when no device is connected.
        main.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && tvLayout.getVisibility() == View.GONE) {
                    if (controller.isShowing()) {
                        controller.hide();
                    } else {
                        if (mCurrentUDN == null){
                        controller.settvIcon(R.drawable.btn_screen3x);}
                        controller.show();
                    }
                }
                return false;
            }
        });

        if (webUrl != null && !webUrl.equals("")) {
            msgBox = XbMessageBox.build(main, this, false);
        } else
            msgBox = XbMessageBox.build(main, this, true);

        // Starts local playback after 150 ms, showing the progress dialog in the meantime.
        delayPlay(150);
        // Starts the viewing-time log that onDestroy submits.
        startMultIntelStudyLog();
    }

    @Override
    protected void onResume() {

        // Restores the position saved in onPause before showing the controls or restarting
        // playback.
        if (mVideoView.getCurrentPosition() != currentMsec) {
            mVideoView.seekTo(currentMsec);
        }
        // The controller is shown only when no error screen and no cast overlay covers the player.
        if (defaultView.getVisibility() != View.VISIBLE && tvLayout.getVisibility() == View.GONE) {
            if (mCurrentUDN == null){
            controller.settvIcon(R.drawable.btn_screen3x);}
            controller.show();
        }

        // Playback restarts only if it was playing, or about to start, when paused.
        if (isPlayingWhenPause) {
            isPlayingWhenPause = false;
            mVideoView.start();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // mStartWhenPrepared counts as playing, so a video still loading when paused is started
        // again on resume.
        isPlayingWhenPause = mVideoView.isPlaying() || mVideoView.mStartWhenPrepared;
        mVideoView.pause();
        currentMsec = mVideoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public String getTongjiPageName() {
        return "星宝影院-播放";
    }

    /**
     * Sleeps on the shared thread pool, then posts MSG_WHAT_STARTPLAY, so setVideoURI and start
     * run on the handler. prepared is cleared so msgBoxContinue knows loading is in progress.
     */
    private void delayPlay(final int delay) {
        showProgressDialog("即将播放···", 0);
        prepared = false;
        ManagerInterface.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep still posts the start message.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_STARTPLAY);
            }
        });
    }

    /**
     * Shows the retry screen and hides the controller; tapping failedView hides it again and calls
     * delayPlay(0).
     */
    private void errorToReget(String msg) {
        failedText.setText(msg);
        failedView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
        controller.setVisibility(View.GONE);
    }

    /**
     * Modal error whose single button dismisses it and finishes the activity.
     */
    private void errorToQuite(String msg) {
        msgBox.showMessageBox("播放错误", msg, "我知道了", null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                msgBox.dismiss();
                finish();
            }
        }, null, false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
// While casting, with both the overlay and the local video hidden (for example after the device
// dialog closed), back brings the overlay back instead of leaving.
if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (tvLayout != null && tvLayout.getVisibility() == View.GONE && mVideoView.getVisibility() == View.GONE)){
            tvLayout.setVisibility(View.VISIBLE);

            return true;
        }


        // When the message box consumes the key, playback continues.
        if (msgBox.onKeyDown(keyCode, event)) {
            msgBoxContinue();
            return true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Local playback is paused while the exit confirmation is on screen; "continue"
                // resumes it through msgBoxContinue.
                mVideoView.pause();
                msgBox.showMessageBox("退出播放", "确定退出播放？", "确定退出", "继续观看", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgBox.dismiss();
                        // With the cast overlay visible, a Stop message is queued before
                        // finishing, so the local view is restored and the renderer is told to
                        // stop.
                        if (tvLayout != null && tvLayout.getVisibility() == View.VISIBLE){
                            sendMyMessage(MSG_STOP_MEDIA, null, 0);
                            finish();
                        }
                        else {
                        finish();
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgBox.dismiss();
                        msgBoxContinue();
                    }
                }, false, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

/**
 * Does nothing while the message box is showing. The dialog is created lazily, and cancelling it
 * with back pauses the video and asks whether to quit or keep waiting.
 */
private synchronized void showProgressDialog(String s, int mes) {
        if (!msgBox.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mVideoView.pause();
                        OnClickListener quit = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                msgBox.dismiss();
                                finish();
                            }
                        };
                        OnClickListener wiat = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                msgBox.dismiss();
                                msgBoxContinue();
                            }
                        };
                        msgBox.showMessageBox("退出播放", "由于网络原因，视频准备需要时间，请稍等···", "退出播放", "继续播放", quit, wiat, false, true);
                    }
                });
            }

            // Falls back to the string resource mes only when s is null.
            progressDialog.setMessage(s == null ? getString(mes) : s);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * release=true drops the instance so the next show builds a new dialog; only the prepared
     * message passes true.
     */
    private synchronized void dismissProgressDialog(boolean release) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (release && progressDialog != null)
            progressDialog = null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.xingcinema_error_ll_getfailed:

                failedView.setVisibility(View.GONE);
                // The retry runs setVideoURI and start again with no extra delay.
                delayPlay(0);
                break;
            case R.id.xingcinema_error_back:
                finish();
                break;
        }
    }

    /**
     * Resumes local playback and, if the video is still loading and no error is shown, shows the
     * progress dialog again.
     */
    public void msgBoxContinue() {
        mVideoView.start();
        if (!prepared && failedView.getVisibility() != View.VISIBLE) {
            showProgressDialog("视频准备中···", 0);
        }
    }

    /**
     * With defaultFinishAni true, the exit transition is suppressed. When it is false, the default
     * transition runs once and the flag goes back to true.
     */
    @Override
    public void finish() {
        super.finish();
        if (defaultFinishAni) {
            overridePendingTransition(0, 0);
        } else
            defaultFinishAni = true;

    }

    @Override
    protected void onDestroy() {
        // The log is submitted first; myDestroy then stops any remote playback and unregisters the
        // control point, and the Wi-Fi receiver is unregistered last.
        submitMultIntelStudyLog();
        super.onDestroy();
        myDestroy();
        unregisterReceiver(mWifiBroadCastReceiver);
    }

    private String multIntelStudyResId;
    private long multIntelStudyStartTime;
    private int multIntelStudyResType = -1;

    /**
     * Records the resource and start time; submitMultIntelStudyLog turns the elapsed time into the
     * logged duration.
     */
    private void startMultIntelStudyLog() {
        multIntelStudyResId = resource.getOrid();
        multIntelStudyResType = resource.getResType();
        multIntelStudyStartTime = System.currentTimeMillis();
    }

    private void submitMultIntelStudyLog() {
        if (multIntelStudyResId != null) {
            // Elapsed milliseconds are cast to int. Resetting the fields afterwards makes a second
            // call do nothing, because the id is then null.
            MultIntelStudyLogHelper.submitLog(multIntelStudyResType, multIntelStudyResId, (int) (System.currentTimeMillis() - multIntelStudyStartTime), true);
            multIntelStudyResId = null;
            multIntelStudyResType = -1;
            multIntelStudyStartTime = 0;
        }
    }


    /**
     * Launches the player for one resource. The series extras are added only when both values are
     * given.
     */
    public static void startCurActivity(Context context, int resType, String orid, String name, int seriesType, String seriesId) {
        Intent intent = new Intent(context, VideoPlayStreamActivity.class);
        intent.putExtra(INTENT_RESTYPE, resType);
        intent.putExtra(INTENT_ID, orid);
        intent.putExtra(INTENT_NAME, name);
        // A seriesType of -1 or a null seriesId leaves both series extras out, so onCreate reads
        // -1 and null.
        if (seriesType != -1 && seriesId != null) {
            intent.putExtra(INTENT_SERIESTYPE, seriesType);
            intent.putExtra(INTENT_SERIESID, seriesId);
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivity(intent, 6);
        } else if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).startActivity(intent, 6);
        } else
            context.startActivity(intent);
    }

    /**
     * Every UPnP step goes through here. obj carries the token (a poll token or a seek target)
     * that the handler compares against the current state.
     */
    private void sendMyMessage(int what, Object obj, int delayMillis){
        if (uiHandler == null){
            Log.e(TAG, "sendMyMessage : null");
            return;
        }
        // obtainMessage reuses a pooled Message, which is then queued with the given delay.
        Message msg = uiHandler.obtainMessage(what);
        msg.obj = obj;
        uiHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Static Wi-Fi flag, updated both by checkConnectWifi and by the broadcast receiver.
     */
    private static boolean isConnectWifi = false;
    private boolean defaultFinishAni = true;
    /**
     * Stores the result in isConnectWifi as well as returning it.
     */
    private boolean checkConnectWifi(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo is null on a box without Wi-Fi, which counts as not connected.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts; connecting or suspended states count as disconnected.
        if(wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()){
            isConnectWifi = true;
            Log.i(TAG, "wifi has connected");
        }else {
            isConnectWifi = false;
            Log.i(TAG, "wifi disconnect");
        }
        return isConnectWifi;
    }

    /**
     * Listens only for Wi-Fi network state changes, which drive UPnP setup and teardown.
     */
    private void registerWifiStateListener(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiBroadCastReceiver, filter);
    }

    /**
     * Clears the cast state after Wi-Fi loss. The current URL is reset to the file path, so checkURL
     * shares the file again afterwards.
     */
    private void clearDeviceStatus() {
        // Resetting mCurrentURL to the file path makes the next checkURL share the file again.
        mCurrentURL = mFilePath;
        mCurrentFriendName = null;
        mCurrentPosition = "0:00:00";
        mDurationPosition = "0:00:00";
        mSeekBar.setProgress(0);
        mCurrentUDN = null;
    }

    private static boolean isInitUpnp = false;
    /**
     * On a failed registration, UPnP is marked not initialised and a retry is scheduled in 3 s,
     * but only while Wi-Fi is up. On success the listeners are attached and a device scan is
     * requested.
     */
    private void initUpnpServer(){
        if (mControlPoint != null){
            boolean isRegister = mControlPoint.register();
            if(!isRegister){
                // Without Wi-Fi no retry is queued; the next connect broadcast calls this method
                // again.
                if (isConnectWifi){
                    sendMyMessage(RE_INITUPNP, null, RE_INITUPNP_DELAYTIME);

                }
                isInitUpnp = false;
                return;
            }
            else {
                Log.i(TAG, "init upnp controlPoint ok!");
            }
            // Listeners are attached only after a successful registration, so device and response
            // callbacks begin from here.
            isInitUpnp = true;
            mControlPoint.setNewDeviceListener(this);
            mControlPoint.setDelDeviceListener(this);
            mControlPoint.setResponseActionListener(this);
            mControlPoint.setUpnpEventExListener(this);
            refreshDevice();
        }
    }

    @Override
    public void onEvent(String UDN) {
        // Removes the first device whose UDN matches. The open dialog reflects this only after the
        // next scanDeviceList.
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).getProperty("UDN").equals(UDN)) {
                mDeviceList.remove(i);
                break;
            }
        }
    }

    @Override
    public void onEvent(UpnpDevice device) {
        boolean isFound = false;
        // Adds a device only when no listed device has the same UDN, so repeated announcements do
        // not duplicate rows.
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).getProperty("UDN").equals(device.getProperty("UDN"))) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            mDeviceList.add(device);
        }
    }

    @Override
    public void onEvent(UpnpEventReceived event) {
        Log.e(TAG, "UpnpEventReceived +++++++++++++++++++++++++++++++++++");
        // Only the first entry of the event map is logged.
        Map<String,String> eventDate = event.getEventValueList();
        if(!eventDate.isEmpty()){
            Set<Entry<String, String>> entry = eventDate.entrySet();
            Iterator<Entry<String, String>> iterator = entry.iterator();
            if(iterator.hasNext()){
                Entry<String, String> en = iterator.next();
                String name = en.getKey();
                String value = en.getValue();
                Log.d(TAG, "UpnpEventReceived name:"+name+"----value----"+value);
            }

        }
    }

    @Override
    public void onEvent(UpnpEventEx event) {
        Log.e(TAG, "UpnpEventEx");
        String mUDN = event.getUDN();
        String mNameSpace = event.getNameSpace();
        Log.d(TAG, "deviceUDN: " + mUDN + "        NameSpace: " + mNameSpace);
        List<UpnpEventProperty> propertyList = event.getEventPropertyList();
        int propertyListCount = propertyList.size();
        Log.d(TAG, "propertyListCount:" + propertyListCount);
        if (propertyListCount != 0) {
            for (int i = 0; i < propertyListCount; i++) {
                UpnpEventProperty property = propertyList.get(i);
                // Only the first LastChange property is examined; the break after the inner loop
                // skips any later properties.
                if (property.getVariableName().equalsIgnoreCase("LastChange")) {
                    List<UpnpEventElement> elementList = property.getProperties();
                    int elementCount = elementList.size();
                    Log.d(TAG, "elementCount:" + "    " + elementCount);
                    for (int j = 0; j < elementCount; j++) {
                        UpnpEventElement element = elementList.get(j);

                        Map<String, String> attributes = element.getElements();
                        String variable = element.getName();
                        // A Master-channel volume change from the connected device moves the
                        // volume bar. val is parsed with Integer.parseInt.
                        if (variable.equalsIgnoreCase("Volume")) {

                            String channel = attributes.get("channel");
                            String val = attributes.get("val");
                            if ("Master".equalsIgnoreCase(channel)) {
                                if (mCurrentUDN != null && mCurrentUDN.equalsIgnoreCase(mUDN)){
                                    // Events from other renderers are ignored here by the UDN
                                    // comparison above.
                                    int tempVolume = Integer.parseInt(val);
                                    mVolumeSeekBar.setProgress(tempVolume);
                                }
                            }

                        } else if (variable.equalsIgnoreCase("TransportState")) {
                            //用于检测PlayState
                            if (mCurrentUDN != null && mCurrentUDN.equalsIgnoreCase(mUDN)){
                                String val = attributes.get("val");
                                if ("PAUSED_PLAYBACK".equalsIgnoreCase(val)) {

                                } else if ("PLAYING".equalsIgnoreCase(val)) {

                                } else if ("STOPPED".equalsIgnoreCase(val)) {

                                }
                            }

                        } else {
                            Log.d(TAG, "other event variables");
                        }
                    }
                    break;
                } else {
                    property.getVariableValue();
                }
            }
        } else {
            Log.d(TAG, "has not validate EventData");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onEvent(UpnpActionResponse respons) {
        if (respons == null) {
            Log.e(TAG, "Received response is null");
            return;
        }

        String responseName = respons.getResponseActionName();
        Map<String, String> map = respons.getResponseActionArgumentList();
        String udn = map.get("UDN");
        // Replies are matched to the session by the UDN argument, so replies from a device
        // switched away from are dropped.
        if (mCurrentUDN == null || !mCurrentUDN.equals(udn)) {
            Log.e(TAG, "Received response from other device: " + udn);
            return;
        }

        UpnpActionRequest request;

        // SetAVTransportURI succeeding triggers Play, so sendPlayAction's Stop plus SetURI list
        // becomes a full start without further calls.
        if (responseName.equals("SetAVTransportURI")) {
            resound(responseName, map);
            mPlayingState = EPlayingState.eStateInitialized;
            request = playMedia(mCurrentUDN);
            mControlPoint.sendAction(request);
        } else if (responseName.equals("Play")) {
            resound(responseName, map);
            // Play succeeding requests media info, whose reply starts position polling.
            mPlayingState = EPlayingState.eStatePlaying;

            request = getMediaInfo(mCurrentUDN);
            mControlPoint.sendAction(request);

        } else if (responseName.equals("Stop")) {
            resound(responseName, map);
            mPlayingState = EPlayingState.eStateStoped;
        } else if (responseName.equals("Pause")) {
            resound(responseName, map);
            mPlayingState = EPlayingState.eStatePaused;
        } else if (responseName.equals("Seek")) {
            resound(responseName, map);
        } else if (responseName.equals("GetMediaInfo")) {
            // Issues a new mPlayTime token, which ends any older poll chain, and starts polling 2
            // s later unless the URL type is 3. The millisecond format makes tokens from separate
            // replies differ.
            resound(responseName, map);
            mDurationPosition = map.get("MediaDuration");
            mCurrentPosition = "00:00:00";
            // Type 3 from UrlStringUtil leaves position polling off.
            if (UrlStringUtil.getUrlFileType(mCurrentURL) != 3){
            SimpleDateFormat sFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
            mPlayTime = sFormat.format(new Date());
            sendMyMessage(MSG_GETPOSITION, mCurrentUDN + mPlayTime, GETPOSITION_DELAY);}

        } else if (responseName.equals("GetPositionInfo")) {
            // Updates the time text whenever either value is present; the seek bar needs both.
            mDurationPosition = map.get("TrackDuration");
            mCurrentPosition = map.get("RelTime");
            Log.i(TAG, "received GetPositionInfo response , " + mCurrentPosition + "/" + mDurationPosition);
            if (mCurrentPosition != null || mDurationPosition != null){
                mPlayPositon2.setText(mCurrentPosition + "/" + mDurationPosition);
            }
            if (mDurationPosition != null && mCurrentPosition != null){
                // A renderer that cannot report position leaves the bar unchanged.
                if (mCurrentPosition.equalsIgnoreCase("NOT_IMPLEMENTED")) {
                    return;
                }
                int position;
                // Within 1 s of the end the state becomes stopped, which ends the poll chain. For
                // example, duration 00:05:00 and position 00:04:59.5 both parse to whole seconds,
                // 300000 and 299000, a gap of 1000, which is not below 1000, so the state changes
                // only once the position reads 00:05:00.
                if (string2Time(mDurationPosition) > 0 && (Math.abs(string2Time(mDurationPosition) - string2Time(mCurrentPosition)) < 1000)) {
                    Log.e(TAG, "onEvent dutation and currentPosition less than 1000, into stop mode!");
                    mPlayingState = EPlayingState.eStateStoped;
                }
                String currentPositionTemp;
                // A pending seek target is shown instead of the reported time, so the bar does not
                // jump back while the seek is applied.
                if (mSeekTarget == null){
                    currentPositionTemp = mCurrentPosition;
                }else {
                    currentPositionTemp = mSeekTarget;
                }
                position = string2Time(currentPositionTemp);
                int duration = string2Time(mDurationPosition);
                // Progress is a percentage. For example, position 00:30:00 (1800000 ms) of
                // duration 01:00:00 (3600000 ms) gives 1800000 * 100 / 3600000 = 50. A zero
                // duration gives 0 instead of dividing by zero.
                if (duration>0) {
                    mSeekBar.setProgress(position * 100 / duration);
                } else {
                    mSeekBar.setProgress(0);
                }
            } else {
                Log.e(TAG, " received GetPositionInfo response , sth error! will return!");
            }

        } else if (responseName.equals("SetVolume")){
            resound(responseName, map);
        } else if (responseName.equals("GetVolume")){
            // An empty or missing CurrentVolume leaves the bar unchanged.
            resound(responseName, map);
            if (map.get("CurrentVolume") != null && !map.get("CurrentVolume").isEmpty()){
                mVolumeValue = Integer.parseInt(map.get("CurrentVolume"));
                mVolumeSeekBar.setProgress(mVolumeValue);
            }
        }
    }


    /**
     * Only logs the reply name; the map is not used.
     */
    private void resound(String methodName, Map<String, String> map) {
        Log.i(TAG, "onEvent(actionResponse): " + methodName);
    }

    private void stopAV(String udn){
        UpnpActionRequest stopRequest = stopMedia(udn);
        mControlPoint.sendAction(stopRequest);
    }

    /**
     * Ignores type and msi apart from logging. Returns an empty string for a null URL and
     * otherwise video metadata.
     */
    private String getMetaData(int type, MediaStorInfo msi, String url) {
        Log.d(TAG, "inside getMetaData msi: " + msi + "--url:" + url + " ; type :" + type);
        if ((msi == null) || ("".equals(msi))) {
            Log.e(TAG, "the mediaStoreInfo is null !");
        }
        return url == null ? "" : videoMetaData(null, url);
    }

    /**
     * Fills a DIDL-Lite template by plain text replacement: the resource name as title, the URL as
     * the resource, a fixed video/mp4 type and fixed values for the remaining placeholders.
     */
    private String videoMetaData(MediaStorInfo msi, String url) {
        String type = "video/mp4";
        String s = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium>"
                + "<upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>CMCC</dc:creator>"
                + "<upnp:class>object.item.%videoItem.movie%</upnp:class><dc:date>%date%</dc:date><upnp:album>%album%</upnp:album>"
                + "<res protocolInfo=\"http-get:*:%type%:*\" duration=\"%duration%\">%res%</res></item></DIDL-Lite>";
        // Each placeholder occurs once in the template, so each replace fills exactly one slot.
        return s.replace("%title%", resource.getName())
                .replace("%res%", url)
                .replace("%type%", type)
                .replace("%date%", "1467946669")
                .replace("%album%", "video")
                .replace("%duration%", "5")
                .replace("%videoItem.movie%", ("videoItem"));
    }

    /**
     * Chooses the MIME type from the file extension, matching only all-lower or all-upper case;
     * for example ".flac" gives audio/x-flac. Any other extension keeps audio/mpeg.
     */
    private String audioMetaData(MediaStorInfo msi, String url) {
        String type = "audio/mpeg";
        // msi must have a non-null path; the duration is written in the HH:MM:SS form from
        // time2String.
        if (msi.getPath().endsWith(".wav") || msi.getPath().endsWith(".WAV")) {
            type = "audio/wav";
        } else if (msi.getPath().endsWith(".ogg") || msi.getPath().endsWith(".OGG")) {
            type = "audio/x-matroska";
        } else if (msi.getPath().endsWith(".flac") || msi.getPath().endsWith(".FLAC")) {
            type = "audio/x-flac";
        } else if (msi.getPath().endsWith(".mp3") || msi.getPath().endsWith(".MP3")) {
            type = "audio/mp3";
        } else if (msi.getPath().endsWith(".mp4") || msi.getPath().endsWith(".MP4")) {
            type = "audio/mp4";
        }
        Log.w(TAG, "_____________________type :" + type);
        // Same DIDL-Lite layout as the video template, with audioItem.musicTrack as the class.
        String s = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium>"
                + "<upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>CMCC</dc:creator>"
                + "<upnp:class>object.item.%audio%</upnp:class><dc:date>%date%</dc:date><upnp:album>%album%</upnp:album>"
                + "<res protocolInfo=\"http-get:*:%type%:*\" duration=\"%duration%\">%res%</res></item></DIDL-Lite>";
        s = s.replace("%title%", msi.getName())
                .replace("%res%", url)
                .replace("%type%", type)
                .replace("%date%", msi.getDate())
                .replace("%album%", msi.getAlbum())
                .replace("%duration%", time2String(msi.getDuration()))
                .replace("%audio%", "audioItem.musicTrack");
        Log.e(TAG, "AUDIO------getMetaData name :" + msi.getName() + ";date :" + msi.getDate() + " ; album:" + msi.getAlbum() + "; artist" + msi.getArtist() + " ; d:" + msi.getDescription() + " ; duration :" + time2String(msi.getDuration()));
        return s;
    }

    /**
     * Image variant of the template; it has no duration attribute.
     */
    private String imgMetaData(MediaStorInfo msi, String url) {
        String type = "image/jpeg";
        String s = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium>"
                + "<upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>CMCC</dc:creator>"
                + "<upnp:class>object.item.%image%</upnp:class><dc:date>%date%</dc:date><upnp:album>%album%</upnp:album>"
                + "<res protocolInfo=\"http-get:*:%type%:*\">%res%</res></item></DIDL-Lite>";
        s = s.replace("%title%", msi.getName())
                .replace("%res%", url)
                .replace("%type%", type)
                .replace("%date%", msi.getDate())
                .replace("%album%", msi.getAlbum())
                .replace("%image%", "imageItem.photo");
        Log.e(TAG, "IMAGE------getMetaData name :" + msi.getName() + ";date :" + msi.getDate() + " ; album:" + msi.getAlbum() + "; artist" + msi.getArtist() + " ; d:" + msi.getDescription());
        return s;
    }

    /**
     * Builds the request whose reply supplies MediaDuration and starts the position polling. Every
     * AVTransport request here targets instance 0.
     */
    private UpnpActionRequest getMediaInfo(String udn) {
        UpnpActionRequest getMediaInfoRequest = new UpnpActionRequest("GetMediaInfo", AVTransportServiceType, udn);
        getMediaInfoRequest.addActionArgument("InstanceID", "0");
        return getMediaInfoRequest;
    }

    /**
     * Carries both the URI and its DIDL-Lite description, which the renderer needs to play the
     * item.
     */
    private UpnpActionRequest setAVTransportURI(String uri, String udn) {
        UpnpActionRequest setAVTransportURIRequest = new UpnpActionRequest("SetAVTransportURI", AVTransportServiceType, udn);
        setAVTransportURIRequest.addActionArgument("InstanceID", "0");
    	setAVTransportURIRequest.addActionArgument("CurrentURI", uri);
		// mFileType and msi go to getMetaData, which only logs them.
		setAVTransportURIRequest.addActionArgument("CurrentURIMetaData", getMetaData(mFileType, msi, uri));
        return setAVTransportURIRequest;
    }

    /**
     * Speed "1" plays at normal rate; the same request also resumes from pause.
     */
    private UpnpActionRequest playMedia(String udn) {
        UpnpActionRequest playMediaRequest = new UpnpActionRequest("Play", AVTransportServiceType, udn);
        playMediaRequest.addActionArgument("InstanceID", "0");
        playMediaRequest.addActionArgument("Speed", "1");
        return playMediaRequest;
    }

    private UpnpActionRequest pauseMedia(String udn) {
        UpnpActionRequest pauseMediaRequest = new UpnpActionRequest("Pause", AVTransportServiceType, udn);
        pauseMediaRequest.addActionArgument("InstanceID", "0");
        return pauseMediaRequest;
    }

    private UpnpActionRequest stopMedia(String udn) {
        UpnpActionRequest stopMediaRequest = new UpnpActionRequest("Stop", AVTransportServiceType, udn);
        stopMediaRequest.addActionArgument("InstanceID", "0");
        return stopMediaRequest;
    }

    private UpnpActionRequest getPositionInfo(String udn) {
        UpnpActionRequest getPositionInfoRequest = new UpnpActionRequest("GetPositionInfo", AVTransportServiceType, udn);
        getPositionInfoRequest.addActionArgument("InstanceID", "0");
        return getPositionInfoRequest;
    }

    /**
     * The target is an "HH:MM:SS" string with REL_TIME unit, as time2String produces, for example
     * "00:15:00".
     */
    private UpnpActionRequest seek(String seektime, String udn) {
        UpnpActionRequest seekRequest = new UpnpActionRequest("Seek", AVTransportServiceType, udn);
        seekRequest.addActionArgument("InstanceID", "0");
        seekRequest.addActionArgument("Unit", "REL_TIME");
        seekRequest.addActionArgument("Target", seektime);
        return seekRequest;
    }

    /**
     * Volume requests go to the RenderingControl service on the Master channel; the value is a
     * decimal string from 0 to 100, matching the volume bar.
     */
    private UpnpActionRequest setVolume(String volume, String udn) {
        UpnpActionRequest setVolumeRequest = new UpnpActionRequest("SetVolume", RenderingControlServiceType, udn);
        setVolumeRequest.addActionArgument("InstanceID", "0");
        setVolumeRequest.addActionArgument("Channel", "Master");
        setVolumeRequest.addActionArgument("DesiredVolume", volume);
        return setVolumeRequest;
    }

    private UpnpActionRequest getVolume(String udn) {
        UpnpActionRequest setVolumeRequest = new UpnpActionRequest("GetVolume", RenderingControlServiceType, udn);
        setVolumeRequest.addActionArgument("InstanceID", "0");
        setVolumeRequest.addActionArgument("Channel", "Master");
        return setVolumeRequest;
    }


    /**
     * Does nothing without a device. When paused, it only sends Play to resume. Otherwise it sends
     * Stop and SetAVTransportURI as one batch, and the SetURI reply then triggers Play.
     */
    private void sendPlayAction() {
        if (mCurrentUDN == null || mCurrentUDN.isEmpty() || mCurrentUDN.equals((""))) {
            return;
        }

        if (UrlStringUtil.getUrlFileType(mCurrentURL) == 3) {
        }


        // The device switch turns paused into stopped beforehand, so the new renderer gets the
        // full Stop plus SetURI path rather than a plain Play it has no media for.
        if (mPlayingState != EPlayingState.eStatePaused) {
            Log.d(TAG, "SetURL Play ");
            List<UpnpActionRequest> requestList = new ArrayList<UpnpActionRequest>();
            UpnpActionRequest request = stopMedia(mCurrentUDN);
            requestList.add(request);
            request = setAVTransportURI(mCurrentURL, mCurrentUDN);
            requestList.add(request);
            mControlPoint.sendAction(requestList);
        } else {
            // Resuming keeps the renderer's current media and position.
            Log.d(TAG, "pause-> Play ");
            if (mCurrentUDN != null) {
                UpnpActionRequest request = playMedia(mCurrentUDN);
                mControlPoint.sendAction(request);
            } else {
                Log.e(TAG, "pause ->play mCurrentUDN is null ");
            }

        }
    }

    /**
     * Always re-shares mFilePath and overwrites mCurrentURL, even when it then returns false
     * because no device is selected.
     */
    private boolean checkURL() {
        mCurrentURL = mControlPoint.addShareFile(mFilePath);
        return mCurrentURL != null && mCurrentUDN != null;
    }

    /**
     * Refreshing goes through the handler, so it obeys the Wi-Fi/UPnP gate.
     */
    private void refreshDevice() {
        sendMyMessage(MSG_REFRESH_DEVICE, null, REFRESHDEVICE_DELAY_TIME);
    }

    private ImageButton maxButton;
    private ImageButton minButton;

    public TextView devicename;

    public Button stopButton;
    public Button changeButton;
    public ImageButton tvStartButton;
    public TextView videoname;

    private SeekBar mSeekBar;
    public TextView mPlayPositon;
    public TextView mPlayPositon2;

    /**
     * Builds the device dialog from mDeviceList. A row whose getProperty throws stays null, and an
     * empty list shows a single "No Machine" row.
     */
    public void showDialog() {
        String[] deviceFriendNames = new String[mDeviceList.size()];
        for (int i = 0; i < mDeviceList.size(); i++) {
            try {
                deviceFriendNames[i] = mDeviceList.get(i).getProperty("friendlyName");
            } catch (Exception e) {
            }
        }
        // After this step the array has at least one entry, so the length check below is always
        // true.
        if (deviceFriendNames.length <= 0) {
            deviceFriendNames = new String[]{"No Machine"};
        }
        final String[] deviceFriendNames_final = deviceFriendNames;
        // Inflates the dialog layout, wires the list, the scan button and the close button, then
        // shows the dialog sized by the UI scale.
        if (deviceFriendNames.length > 0){
            View layout = getLayoutInflater().inflate(R.layout.layout, null);

            deviceListView = (ListView) layout.findViewById(R.id.lv);
            Button scanButton = (Button) layout.findViewById(R.id.scanButton);
            scanText = (TextView) layout.findViewById(R.id.scanText);

            scanButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendMyMessage(MSG_REFRESH_DEVICE, null, REFRESHDEVICE_DELAY_TIME);
                }
            });
            // 初始化ListView
            listAdapter = new DeviceAdapter(this, deviceFriendNames_final);
            listAdapter.setList(deviceFriendNames_final);
            deviceListView.setAdapter(listAdapter);

            deviceListView
                    .setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 更新UI显示

                            if (ViewHolder.isConnect != null) {
                                // Clears the highlight on the row tapped last, held in the static
                                // ViewHolder fields.
                                ViewHolder.isConnect.setTextColor(Color.WHITE);
                                ViewHolder.devices.setTextColor(Color.WHITE);
                                ViewHolder.isConnect.setVisibility(View.INVISIBLE);
                            }

                            // Points the static ViewHolder at the tapped row, so later messages
                            // such as MSG_SWITCH_DEVICE can mark it as connected.
                            ViewHolder.isConnect = (TextView) view.findViewById(R.id.connect_textview);
                            ViewHolder.devices = (TextView) view.findViewById(R.id.device_textview);
                            ViewHolder.isConnect.setVisibility(View.VISIBLE);
                            ViewHolder.isConnect.setText("连接中");

                            Drawable drawable = VideoPlayStreamActivity.this.getResources().getDrawable(R.drawable.icon_loding3x);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ViewHolder.isConnect.setCompoundDrawables(drawable, null, null, null);


                            // 更新本地状态
                            String[] deviceFriendNames = new String[mDeviceList.size()];
                            // The names are rebuilt from the current mDeviceList, because devices
                            // may have been added or removed since the rows were drawn.
                            for (int i = 0; i < mDeviceList.size(); i++) {
                                try {
                                    deviceFriendNames[i] = mDeviceList.get(i).getProperty("friendlyName");
                                } catch (Exception e) {
                                }
                            }
                            if (deviceFriendNames.length <= 0) {
                                deviceFriendNames = new String[]{"No Machine"};
                            }
                            final String[] deviceFriendNames_final = deviceFriendNames;
                            // A tapped position past the current list end throws and is reported
                            // as a failed connection; the placeholder row maps to -1.
                            int mPsition = position;
                            try {
                                if (deviceFriendNames_final[position].equals("No Machine"))
                                    mPsition = -1;
                            } catch (Exception e) {
                                ViewHolder.isConnect.setText("");
                                Toast.makeText(VideoPlayStreamActivity.this, "连接设备失败，请刷新重试", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // -1 means the placeholder was tapped, so there is nothing to connect
                            // to.
                            mSelectDeviceId = mPsition;
                            if (mSelectDeviceId == -1) {
                                ViewHolder.isConnect.setText("");
                                Toast.makeText(VideoPlayStreamActivity.this, "连接设备失败，请刷新重试", Toast.LENGTH_SHORT).show();


                            } else {
                                UpnpDevice device = mDeviceList.get(mPsition);
                                String udn = device.getProperty("UDN");

                                String name = device.getProperty("friendlyName");
                                ViewHolder.devices.setText(name);


                                // Picking the device already in use just closes the dialog and
                                // returns to the overlay.
                                if (udn.equals(mCurrentUDN)) {
                                    ViewHolder.isConnect.setText("已连接");
                                    ViewHolder.isConnect.setCompoundDrawables(null, null, null, null);
                                    if (dialog != null){dialog.dismiss();}
                                if (tvLayout != null){
                                    mVideoView.setVisibility(View.GONE);
                                    tvLayout.setVisibility(View.VISIBLE);
                                    }

                                }else{
                                    // Stores the new device while keeping the old UDN in udnTemp,
                                    // so Stop still reaches the device being left.
                                    String udnTemp = mCurrentUDN;
                                    getDeviceInfo(name, udn);
                                    //autoSwitchMode
                                    if (mPlayingState == EPlayingState.eStatePlaying || mPlayingState == EPlayingState.eStatePaused) {
                                        // If a session was playing or paused, its position becomes
                                        // the seek target, the old renderer is stopped, and
                                        // MSG_SWITCH_DEVICE replays and seeks on the new one.
                                        if (mPlayingState == EPlayingState.eStatePaused) {
                                            mPlayingState = EPlayingState.eStateStoped;
                                            tvStartButton.setBackgroundResource(R.drawable.tv_pause);
                                        }
                                        // Example: switching at 00:12:34 makes "00:12:34" the
                                        // target that MSG_SWITCH_DEVICE hands to MSG_SEEK two
                                        // seconds after playback is requested.
                                        mSeekTarget = mCurrentPosition;
                                        isSelfstop = true;
                                        stopAV(udnTemp);
                                        isSelfstop = false;
                                        mCurrentPosition = "00:00:00";
                                        sendMyMessage(MSG_SWITCH_DEVICE, null, 0);
                                    }

                                    // This is true whenever the index and UDN are valid, so the
                                    // cast UI is always entered on this path.
                                    if (mSelectDeviceId != -1 && udn != null && !udn.equals("")) {
                                        controller.settvIcon(R.drawable.btn_screen_crx);
                                        if (dialog != null){dialog.dismiss();}
                                            // The local video is visible only on the first cast.
                                            // It is paused, its position saved for a later return,
                                            // and MSG_PLAY_MEDIA starts the renderer.
                                            if (mVideoView.getVisibility() == View.VISIBLE){

                                                mVideoView.pause();
                                                currentMsec = mVideoView.getCurrentPosition();
                                                mVideoView.setVisibility(View.GONE);

                                                sendMyMessage(MSG_PLAY_MEDIA, null, PLAYMEDIA_DELAY_TIME);
                                                tvStartButton.setBackgroundResource(R.drawable.tv_pause);
                                            }
                                            devicename.setText(name + "启用中");
                                            tvLayout.setVisibility(View.VISIBLE);

                                            ViewHolder.isConnect.setText("已连接");
                                            ViewHolder.isConnect.setCompoundDrawables(null, null, null, null);
                                        }
                                        else {
                                        ViewHolder.isConnect.setText("连接失败");
                                        ViewHolder.isConnect.setCompoundDrawables(null, null, null, null);}
                                    // The pick has been handled, so the selection is cleared for
                                    // the next tap.
                                    mSelectDeviceId = -1;

                                }}
                        }
                    });

            // The dialog is created here before any listeners or content are set.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 4);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            // Back dismisses the dialog. If casting with the overlay hidden, the overlay is shown
            // and false is returned; otherwise the key is consumed.
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }
                    // This check runs for every key, not only back.
                    if (tvLayout != null && tvLayout.getVisibility() == View.GONE && mVideoView.getVisibility() == View.GONE){
                        tvLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                    else {return true;}
                }
            });
            dialog.show();
            // Opening the dialog starts a scan; its results fill the list five seconds later
            // through MSG_SCANDEVICES.
            sendMyMessage(MSG_REFRESH_DEVICE, null, REFRESHDEVICE_DELAY_TIME);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A 614 x 504 box multiplied by the app's UI scale, drawn half transparent over a
            // transparent background.
            lp.width = (int) (614 * Manager.getUiScale(this));
            lp.height = (int) (504 * Manager.getUiScale(this));
            lp.alpha = 0.5f;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(layout);


            // Closing restores the overlay only when the dialog was opened from the change-device
            // button.
            closeButton = (ImageButton) layout.findViewById(R.id.close_choosedevices);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (tvLayout.getVisibility() == View.GONE && isChangedc){
                        tvLayout.setVisibility(View.VISIBLE);
                        isChangedc = false;
                    }
                }
            });


        }
    }

    /**
     * Rebuilds the row names from mDeviceList and swaps the scanning text back to the list. It
     * needs showDialog to have created the list view and the adapter.
     */
    public void scanDeviceList() {
        String[] deviceFriendNames = new String[mDeviceList.size()];
        for (int i = 0; i < mDeviceList.size(); i++) {
            try {
                deviceFriendNames[i] = mDeviceList.get(i).getProperty("friendlyName");
            } catch (Exception e) {
            }
        }
        // An empty list shows the single "No Machine" row.
        if (deviceFriendNames.length <= 0) {
            deviceFriendNames = new String[]{"No Machine"};
        }
        final String[] deviceFriendNames_final = deviceFriendNames;
        if (scanText != null){
            scanText.setVisibility(View.GONE);}
        deviceListView.setVisibility(View.VISIBLE);
        //刷新界面
        listAdapter.setList(deviceFriendNames_final);
        // Redraws the rows so the connected device is highlighted again by getView.
        listAdapter.notifyDataSetChanged();
        deviceListView.invalidate();
    }


    private DeviceAdapter listAdapter;

    /**
     * Supplies device names to the dialog list. getView inflates a new row on every call and
     * highlights the row whose name matches mCurrentFriendName while casting.
     */
    public class DeviceAdapter extends BaseAdapter {
        private List<String> list = new ArrayList<String>();

        private LayoutInflater mInflater;
        private TextView connect;

        private String[] deviceFriendNames_final;

        public DeviceAdapter(Context context, String[] deviceFriendNames_final) {
            this.mInflater = LayoutInflater.from(context);
            this.deviceFriendNames_final = deviceFriendNames_final;
        }

        /**
         * Replaces the contents rather than the list object, so notifyDataSetChanged sees the new
         * names.
         */
        public void setList(String[] list) {
            this.list.clear();
            this.list.addAll(Arrays.asList(list));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Assigning to holder fields writes the static ViewHolder fields, so after a redraw they
         * point at the last row inflated until a tap reassigns them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_layout, null);
            holder.devices = (TextView) convertView.findViewById(R.id.device_textview);
            holder.isConnect = (TextView) convertView.findViewById(R.id.connect_textview);

            holder.devices.setText(list.get(position));
            holder.imageView = (ImageView) convertView.findViewById(R.id.device_icon);

            // Matching is by friendly name, so two devices with the same name would both be
            // highlighted.
            if (mCurrentUDN != null && list.get(position).equals(mCurrentFriendName)) {
                holder.devices.setTextColor(0xff5ed8be);
                holder.isConnect.setText("已连接");
                holder.isConnect.setVisibility(View.VISIBLE);
                holder.isConnect.setTextColor(0xff5ed8be);
                holder.imageView.setBackgroundResource(R.drawable.icon_tv3xg);
            }

            convertView.setTag(holder);

            holder.devices.setText(list.get(position));
            return convertView;
        }

    }

    /**
     * Static fields shared by every row and by the click handler; they track a single row at a
     * time.
     */
    static class ViewHolder {
        public static TextView devices;
        public static TextView isConnect;
        public static ImageView imageView;
    }


    /**
     * Sets the device that every following action request and reply filter uses.
     */
    private void getDeviceInfo(String friendName, String UDN) {
        mCurrentFriendName = friendName;
        mCurrentUDN = UDN;
    }

    /**
     * Remote playback states tracked in mPlayingState.
     */
    enum EPlayingState {eStateIdle, eStateInitialized, eStatePlaying, eStatePaused, eStateStoped}

    /**
     * Converts milliseconds to "HH:MM:SS", or null for negative input. For example, 3725000 ms
     * gives 3725 s, which is 01:02:05.
     */
    public static String time2String(int time) {
        String s;
        if (time < 0) {
            s = null;
        } else {
            // Any fractional second is dropped by integer division.
            time/=1000;
            int h = time / 3600;
            int m = (time % 3600) / 60;
            int t = time % 60;
            s = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, t);
        }

        return s;
    }

    /**
     * Parses "H:MM:SS" with an optional fraction into milliseconds. Null, empty or non-numeric
     * input gives 0; for example, "1:02:05.500" becomes "1:02:05", which gives 3725000.
     */
    @SuppressLint("NewApi")
    private int string2Time(String time) {
        if (time == null || time.isEmpty()) {
            Log.e(TAG, "string2Time time must not be null or empty!");
            return 0;
        }
        // The fraction is cut off, so the result has whole-second precision.
        int dot = time.indexOf(".");
        if (dot >= 0) {
            time = time.substring(0, dot);
        }
        String[] timeStrings = time.split(":");
        int len = timeStrings.length;
        int[] t = new int[]{0, 0, 0};
        // Walks at most three fields from the last one down, parsing each into the slot at the
        // same index.
        for (int index = len - 1; index >= len - 3 && index >= 0; index--) {
            try {
                t[index] = Integer.parseInt(timeStrings[index]);
            } catch (Exception e) {
                return 0;
            }
        }

        // Hours, minutes and seconds are combined and scaled to milliseconds.
        return (t[0] * 3600 + t[1] * 60 + t[2]) * 1000;
    }

    /**
     * Clears the device list, stops the renderer if a session was started, unregisters the control
     * point if UPnP was initialised, and clears the static session fields that would otherwise
     * outlive the activity.
     */
    private void myDestroy() {
        Log.e(TAG, "myDestroy start");

        mDeviceList.clear();

        Log.e(TAG, "myDestroy" + mPlayingState);
        // Initialized counts too, since the renderer may already have the URI even before Play is
        // confirmed.
        if (mPlayingState == EPlayingState.eStatePlaying || mPlayingState == EPlayingState.eStatePaused || mPlayingState == EPlayingState.eStateInitialized) {
            mPlayingState = EPlayingState.eStateStoped;
            stopAV(mCurrentUDN);
        }
        // mControlPoint is cleared only when UPnP was initialised; otherwise the static instance
        // is left for the next onCreate to replace.
        if (isInitUpnp && mControlPoint != null){
        isInitUpnp = false;
        mControlPoint.unRegedit();
        mControlPoint = null;}
        // These statics are shared with later instances, so they are reset here.
        mCurrentURL = null;
        mCurrentPosition = null;
        mCurrentUDN = null;

        Log.e(TAG, "myDestroy exit");


    }


    /**
     * Echoes the progress back to the bar; seeking and volume changes happen only when the touch
     * ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
            seekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    /**
     * Seeking uses the bar as a percentage of the duration, and volume sends the bar value
     * directly.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        switch (seekbar.getId()) {
            case R.id.xingcinema_ctrl_seekbar:
                int position = seekbar.getProgress();
                mSeekBar.setProgress(position);

                // Example: 25 % of 01:00:00 (3600000 ms) is 900000 ms, which becomes the target
                // "00:15:00". A zero result clears the target instead.
                position = position * string2Time(mDurationPosition) / 100;
                // A null target makes the MSG_SEEK token check fail, so dragging to the start
                // sends no seek.
                if (position == 0) {
                    mSeekTarget = null;
                } else {
                    mSeekTarget = time2String(position);
                }
                sendMyMessage(MSG_SEEK, mSeekTarget,0);
                break;
            // Volume is sent to the renderer only while a device is connected; otherwise only the
            // bar moves.
            case R.id.vertical_Seekbar:
                mVolumeValue = seekbar.getProgress();
                mVolumeSeekBar.setProgress(mVolumeValue);
                if (mCurrentUDN != null){
                    UpnpActionRequest reqSetVolume = setVolume(String.valueOf(mVolumeValue), mCurrentUDN);
                    mControlPoint.sendAction(reqSetVolume);
                }
                break;

        }
    }

    private int mVolumeValue = 0;
    private VerticalSeekBar mVolumeSeekBar;

    /**
     * Reacts to Wi-Fi state changes: on connect it registers the control point if needed, and on
     * loss it tears down the cast session.
     */
    private final BroadcastReceiver mWifiBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
                // Broadcasts without network info are ignored.
                Parcelable parce = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parce == null)
                    return;
                NetworkInfo info = (NetworkInfo)parce;
                NetworkInfo.State wifiState = info.getState();
                // isInitUpnp stops a second registration when repeated connected broadcasts
                // arrive.
                if(NetworkInfo.State.CONNECTED == wifiState){
                    Log.w(TAG, "wifi has change status , already connected...isInitUpnp :" + isInitUpnp);
                    isConnectWifi = true;
                    if (!isInitUpnp){
                        initUpnpServer();
                    }
                }else {
                    Log.w(TAG, "wifi has change status ,current status is :" + wifiState + "; isInitUpnp :" + isInitUpnp);
                    isConnectWifi = false;
                    // Teardown runs only once per loss, since isInitUpnp is cleared first.
                    if (isInitUpnp){
                        isInitUpnp = false;
                        if (mPlayingState == EPlayingState.eStatePlaying || mPlayingState == EPlayingState.eStatePaused){
                            isSelfstop = true;
                            stopAV(mCurrentUDN);
                            isSelfstop = false;
                        }
                        // The control point is unregistered but kept, so the next connect
                        // broadcast can register it again through initUpnpServer.
                        mControlPoint.unRegedit();
                        mDeviceList.clear();
                        clearDeviceStatus();
                    }
                }
            }
        }
    };

}
