/*
 * Shows a control dialog for playback. On creation it binds its views, restores the voice and
 * auto-flip switches from a JSON preference, scales each view by a screen factor, attaches
 * listeners and subscribes to bus events delivered on the main thread. Listener and handler
 * objects each receive the dialog itself, and the package-visible saveOption rewrites the
 * preference from the in-memory option map. Callers drive the two background animations through
 * startAnimations and stopAnimations, and dismiss clears the animations and drops the bus
 * subscription.
 */
package com.bribeno.player.dorvetra;

import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Subscription;

import com.google.gson.Gson;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.util.PrefUtil;
import com.dorvetra.migu.R;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.player.dorvetra.bean.SettingsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControlDialog extends Dialog {
	private static final String TAG = "ControlActivitygw";
	Activity activity;

	@Bind(R.id.iv_tv_control_back)
	ImageView mIvTvControlBack;
	@Bind(R.id.iv_tv_control_tip)
	ImageView mIvTvControlTip;
	@Bind(R.id.iv_tvplay)
	ImageView mIvTvplay;
	@Bind(R.id.iv_tv_rocket)
	ImageView mIvTvRocket;
	@Bind(R.id.iv_tv_share)
	ImageView mIvbgShare;
	@Bind(R.id.iv_tvplay_bg)
	ImageView mIvTvplayBg;
	@Bind(R.id.tb_autoplay_button)
	ToggleButton mTbAutoplayButton;
	@Bind(R.id.voice_button)
	ToggleButton mVoiceButton;
	@Bind(R.id.tv_play)
	TextView mTvPlay;
	@Bind(R.id.tv_voice)
	TextView mTvVoice;
	@Bind(R.id.v_tv_control_line)
	View mVTvControlLine;
	private ListView listView;
	private AlertDialog alertDialog;
	private float scale;

	private TextView textView;
	private Animation playBgAnimation;
	private Animation shareAnimation;
	public ControlDialog(Context context, int theme) {
		super(context, theme);
		activity=(Activity) context;
	}

	boolean voiceOn = true;
	boolean autoFlipOn = true;
	/**
	 * KEY_AUTO_FLIP and KEY_VOICE name the two entries of options. KEY_PLAYER_SETTINGS is the
	 * preference key under which both values are stored together as one JSON SettingsEvent.
	 */
	public static final String KEY_AUTO_FLIP = "autoFlip";
	public static final String KEY_VOICE = "voice";
	public static final String KEY_PLAYER_SETTINGS="playersettings";
	public static final String KEY_DEVICES= "devices";
	/**
	 * In-memory copy of the two switch states. It is created in onCreate and filled by
	 * initSettings, so both keys are present from then on.
	 */
	Map<String, Boolean> options;
    SettingsEvent settingsEvent;
	Gson gson = new Gson();
	private List<String> items = new ArrayList<>();
	ExecutorService executor = Executors.newCachedThreadPool();
	private Subscription subscription;

	protected ResourceDetailBean resourceDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_control_dialog);
		// Order matters: the views must be bound before initSettings sets their selected state,
		// and options must exist before initSettings fills it.
		ButterKnife.bind(this);
		options = new HashMap<>();
		scale = AppServices.getScale(activity);
		initSettings();
		// Each view loads tv_anim separately, so it gets its own Animation instance and can be
		// started and cleared independently. One LinearInterpolator is shared between the two to
		// give an even rate.
		playBgAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.tv_anim);
		LinearInterpolator linearInterpolator=new LinearInterpolator();
		playBgAnimation.setInterpolator(linearInterpolator);
		shareAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.tv_anim);
		shareAnimation.setInterpolator(linearInterpolator);
		adjustLayout();
		bindListeners();
		// observeOn delivers every RxEven on the main thread, so the handler may touch views; the
		// subscription stays open until dismiss.
		subscription = RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ControlEventHandler(this));

	}

	// Scales view sizes, margins and text sizes by the screen factor
	private void adjustLayout() {
		// Each size is multiplied by scale and truncated by the int cast: at scale 0.5 the back
		// button becomes 63 by 54 px (127*0.5 = 63.5, cut to 63). The params are edited in place,
		// before the dialog's first layout pass.
		ViewGroup.MarginLayoutParams controlBackParams = (ViewGroup.MarginLayoutParams) mIvTvControlBack.getLayoutParams();
		controlBackParams.width=(int)(127*scale);
		controlBackParams.height=(int)(108*scale);
		ViewGroup.MarginLayoutParams ivTvplayBgParams = (ViewGroup.MarginLayoutParams) mIvTvplayBg.getLayoutParams();
		ivTvplayBgParams.width=(int)(400*scale);
		ivTvplayBgParams.height=(int)(400*scale);
		ivTvplayBgParams.topMargin=(int)(240*scale);
		ViewGroup.MarginLayoutParams ivTvplayParams = (ViewGroup.MarginLayoutParams) mIvTvplay.getLayoutParams();
		ivTvplayParams.width=(int)(223*scale);
		ivTvplayParams.height=(int)(243*scale);
		ivTvplayParams.topMargin=(int)(304*scale);
		ViewGroup.MarginLayoutParams vLineParams = (ViewGroup.MarginLayoutParams) mVTvControlLine.getLayoutParams();
		vLineParams.width=(int)(1700*scale);
		vLineParams.height=(int)(8*scale);
		vLineParams.topMargin=(int)(795*scale);
		ViewGroup.MarginLayoutParams ivTvrocketParams = (ViewGroup.MarginLayoutParams) mIvTvRocket.getLayoutParams();
		// Padding is scaled the same way: at scale 0.5 it becomes 15 px left and right and 3 px
		// top and bottom.
		mIvTvRocket.setPadding((int)(30*scale),(int)(6*scale),(int)(30*scale),(int)(6*scale));
		ivTvrocketParams.width=(int)(219*scale);
		ivTvrocketParams.height=(int)(199*scale);
		ivTvrocketParams.topMargin=(int)(16*scale);
		ivTvrocketParams.leftMargin=(int)(110*scale);
		ViewGroup.MarginLayoutParams ivControlTipParams = (ViewGroup.MarginLayoutParams) mIvTvControlTip.getLayoutParams();
		ivControlTipParams.width=(int)(155*scale);
		ivControlTipParams.height=(int)(93*scale);
		ViewGroup.MarginLayoutParams tvVoiceParams = (ViewGroup.MarginLayoutParams) mTvVoice.getLayoutParams();
		tvVoiceParams.topMargin=(int)(890*scale);
		tvVoiceParams.leftMargin=(int)(30*scale);
		// COMPLEX_UNIT_PX takes the scaled number as raw pixels with no sp scaling, so 42 at scale
		// 1.0 is exactly 42 px.
		mTvVoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (42 * scale));
		ViewGroup.MarginLayoutParams tvPlayParams = (ViewGroup.MarginLayoutParams) mTvPlay.getLayoutParams();
		tvPlayParams.topMargin=(int)(890*scale);
		tvPlayParams.leftMargin=(int)(30*scale);
		mTvPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (42 * scale));
		ViewGroup.MarginLayoutParams voiceButtonParams = (ViewGroup.MarginLayoutParams) mVoiceButton.getLayoutParams();
		voiceButtonParams.width=(int)(160*scale);
		voiceButtonParams.height=(int)(84*scale);
		voiceButtonParams.topMargin=(int)(878*scale);
		voiceButtonParams.rightMargin=(int)(146*scale);
		ViewGroup.MarginLayoutParams tbAutoplyaButton = (ViewGroup.MarginLayoutParams) mTbAutoplayButton.getLayoutParams();
		tbAutoplyaButton.width=(int)(160*scale);
		tbAutoplyaButton.height=(int)(84*scale);
		tbAutoplyaButton.topMargin=(int)(878*scale);
		ViewGroup.MarginLayoutParams ivbgShare = (ViewGroup.MarginLayoutParams) mIvbgShare.getLayoutParams();
		ivbgShare.width=(int)(220*scale);
		ivbgShare.height = (int) (220 * scale);
		ivbgShare.topMargin = (int) (16 * scale);
		ivbgShare.leftMargin = (int) (100 * scale);


	}


	/**
	 * Restores the voice and auto-flip flags from the saved JSON, and defaults both to true when
	 * nothing is stored or the stored value is empty. Either way, event EVEN_CONTROL_VOICE_ON is posted
	 * afterwards.
	 */
	private void initSettings() {
        String playSettings = PrefUtil.getString(getContext(), KEY_PLAYER_SETTINGS);
        if(playSettings != null && ! "".equals(playSettings)){
            Logger.debug(TAG, "---playersettings--" + playSettings);
            // The stored JSON is mapped back to a SettingsEvent. Each toggle's selected state and
            // the options map are then set from the same values, so the view and the map agree.
            settingsEvent =gson.fromJson(playSettings,SettingsEvent.class);
            mVoiceButton.setSelected(settingsEvent.getVoice());
            mTbAutoplayButton.setSelected(settingsEvent.getAutoFlip());
            options.put(ControlDialog.KEY_AUTO_FLIP, settingsEvent.getAutoFlip());
            options.put(ControlDialog.KEY_VOICE, settingsEvent.getVoice());
        }else{
            options.put(KEY_AUTO_FLIP, true);
            options.put(KEY_VOICE, true);
            mVoiceButton.setSelected(true);
            mTbAutoplayButton.setSelected(true);
        }
        RxBus.getInstance().post(new RxEven(RxEven.EVEN_CONTROL_VOICE_ON));
	}





	/**
	 * The toggles use setOnCheckedChangeListener, which reacts to the checked state. initSettings
	 * sets the selected state, a separate flag, so restoring the settings does not fire these
	 * listeners.
	 */
	private void bindListeners() {
		mIvTvControlBack.setOnClickListener(new ControlBackClickListener(this));
		mIvTvplay.setOnClickListener(new TvPlayClickListener(this));

		mVoiceButton
				.setOnCheckedChangeListener(new VoiceCheckedChangeListener(this));

		mTbAutoplayButton.setOnCheckedChangeListener(new AutoplayCheckedChangeListener(this));
		mIvTvRocket.setOnClickListener(new RocketClickListener(this));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Event EVEN_CONTROL_STARTPLAY is posted only after the base back handling has run.
		RxBus.getInstance().post(new RxEven(RxEven.EVEN_CONTROL_STARTPLAY));
	}

	@Override
	public void dismiss() {
		// The animations are cleared and the subscription dropped after the base dismiss. Because
		// of the isUnsubscribed check, a repeated dismiss does not unsubscribe twice.
		super.dismiss();
		mIvTvplayBg.clearAnimation();
		mIvbgShare.clearAnimation();
		if(subscription!=null&&!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
	}
	/**
	 * Updates one option, then serialises both current values as a SettingsEvent and overwrites
	 * the whole preference. For example, saveOption(KEY_VOICE, false) with auto-flip on stores
	 * voice false and autoFlip true. It relies on initSettings having put both keys, since both
	 * map values are read back into the event.
	 */
	void saveOption(String key, boolean on) {
		options.put(key, on);
		SettingsEvent event = new SettingsEvent();
		event.setVoice(options.get(KEY_VOICE));
		event.setAutoFlip(options.get(KEY_AUTO_FLIP));
		PrefUtil.putString(getContext(), KEY_PLAYER_SETTINGS, gson.toJson(event));
	}

	public void setResourceDetail(ResourceDetailBean resourceDetail) {
		this.resourceDetail = resourceDetail;
	}


	/**
	 * Each call restarts both animations from their first frame. stopAnimations undoes this by
	 * clearing them from the views, as dismiss also does.
	 */
	public void startAnimations() {
		if(playBgAnimation!=null){
			mIvTvplayBg.startAnimation(playBgAnimation);
		}
		if(shareAnimation!=null){
			mIvbgShare.startAnimation(shareAnimation);
		}
	}
	public void stopAnimations() {
		if(playBgAnimation!=null){
			mIvTvplayBg.clearAnimation();
		}
		if(shareAnimation!=null){
			mIvbgShare.clearAnimation();
		}
	}
}
