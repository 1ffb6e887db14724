/*
 * Shows the currently selected audio item on a play screen: a round cover with recommend, collect
 * and download buttons, and a lyric pane that takes the cover's place on a left flip. Receivers
 * registered in onResume, plus the player-state receiver registered in onCreateView, react to
 * selection, collect, recommend and playback changes by posting to CDPlayHandler or PromptHandler,
 * which run the UI updates. Both handlers hold the fragment only weakly. A lyric load starts with
 * a cover request that carries an ExtraBytes tagged with the item's orid. Its bytes go to
 * LrcParseTool, whose results come back through TollCallBack as prompt messages, and each callback
 * drops results whose tag no longer matches the current item.
 */
package com.dorvetra.ting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;
import cn.tallenix.yclrc.bean.LrcLine;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.common.ExtraBytes;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.receiver.CollectReceiver;
import com.dorvetra.park.receiver.RecommendReceiver;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.ting.lyric.LrcParseTool;
import com.dorvetra.ting.lyric.LyricLoader;
import com.dorvetra.ting.lyric.LyricView;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingOptionReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;
import com.dorvetra.ting.service.TingService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TingPlayContentFragment extends TingPlayFlipFragment implements View.OnClickListener,
		DownloadRequestInterface {

	private static final long serialVersionUID = 8425545179707139931L;
	private TextView tv_albumName;
	private ImageView img_collect;
	private TextView tv_lyricprompt;
	private ImageView img_contentimg;
	private ImageView img_download;
	private RelativeLayout rl_contentimg;
	private LyricView lyricView;
	private ImageView img_recommend;
	private LrcParseTool lrcTool;
	/**
	 * Recreated on every onResume and unregistered in onPause; onResume calls its callback
	 * directly, so registerReceiver must run before that call.
	 */
	private TingRetrieverReceiver cdRetrieverReceiver = null;
	/**
	 * Created once on first resume and reused after that; registered in onResume and unregistered
	 * in onPause.
	 */
	private TingOptionReceiver cdOptionReceiver = null;
	/**
	 * Lives with the view rather than the resume cycle: registered in onCreateView, unregistered
	 * in onDestroyView.
	 */
	private PlayerStateReceiver playerStateReceiver = null;
	/**
	 * Handles item changes, collect-state refreshes and toasts posted from receivers and from pool
	 * threads in collectAudio and cancleCollectAudio.
	 */
	CDPlayHandler cdPlayHandler = new CDPlayHandler(this);
	/**
	 * Drives the lyric prompt bar; the tag it sets on v_lyricprompt ("right" or "error") decides
	 * whether a tap retries loading.
	 */
	private PromptHandler promptHandler = new PromptHandler(this);
	/**
	 * Holds the parsed lines that LyricView draws; PromptHandler fills it on a successful parse
	 * and onSelectedChange empties it.
	 */
	private LyricLoader lyric;
	private LinearLayout ll_tag;
	private View v_lyricprompt;
	private View v_lyric;
	private Animation operatingAnim;
	private View v_option;
	private RecommendReceiver recommendReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout params of the XML root are dropped, which is why initView
		// sets explicit params on the child views.
		View view = View.inflate(getActivity(), R.layout.ting_fragment_play_content, null);
		lrcTool = new LrcParseTool(new TollCallBack());
		// postInvalidate may be called from any thread, so a line change can trigger a redraw
		// wherever LyricLoader reports it.
		lyric = new LyricLoader(new LyricLoader.Callback() {

			@Override
			public void onLinesChanged() {
				lyricView.updateHeight();
				lyricView.lyricText.postInvalidate();
			}
		});
		// initView assigns lyricView, so it must run before setLyric and before the receivers,
		// whose callbacks use lyricView.
		initView(view, Manager.getUiTempScale(getActivity()));
		lyricView.setLyric(lyric);
		registerReceiverInCreate();
		return view;
	}

	@Override
	public void onResume() {
		registerReceiver();
		TingRetriever rt = TingRetriever.getInstance(getActivity());
		// With a valid current item, the selection-change callback is replayed by hand so the
		// title, buttons and lyrics refresh after every resume; it clears the lyric lines and
		// posts WHAT_ITEM_CHANGE.
		if (rt.getItemCount() > 0 && rt.getCurrentIndex() >= 0) {
			cdRetrieverReceiver.getCallBack().onSelectedChange();
		}
		// onPause stopped lyric sync, so if playback is already running the media player is
		// reattached here.
		if (rt.state == MusicService.PlayState.Playing && MusicService.instance != null) {
			lyricView.setPlayer(MusicService.instance.getMediaPlayer());
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Only the four receivers registered in onResume are unregistered here;
		// playerStateReceiver stays active until onDestroyView, so onPlaying can still call
		// setPlayer while the fragment is paused.
		lyricView.stopSync();
		cdRetrieverReceiver.unregister(getActivity());
		cdOptionReceiver.unregister(getActivity());
		recommendReceiver.unregister(getActivity());
		collectReceiver.unregister(getActivity());
		// Once collectReceiver and the option receiver are unregistered, the collect button is set
		// once from CollectedRes; with no current item it is cleared.
		AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
		if (audio != null) {
			img_collect.setSelected(CollectedRes.isCollected(audio.getOrid()));
		} else {
			img_collect.setSelected(false);
		}
		super.onPause();
	}

	@Override
	public String getTongjiPageName() {
		return "音频播放-内容";
	}

	@Override
	public void onDestroyView() {
		playerStateReceiver.unregister(getActivity());
		super.onDestroyView();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 * @param uiScale
	 * 
	 */
	private void initView(View view, float uiScale) {
		// Every size below is a design value multiplied by uiScale; with uiScale 0.5 the cover
		// becomes 250x250 and each button 40x40 with a padding of 5.
		tv_albumName = (TextView) view.findViewById(R.id.ting_fragment_play_content_tv_album);
		tv_albumName.setVisibility(View.GONE);
		lyricView = (LyricView) view.findViewById(R.id.ting_fragment_play_content_tv_lyric);
		// 创建一个 LinearGradient 对象 mLinearGradient
		Shader mLinearGradient = new LinearGradient(0, 0, 0, lyricView.lyricText.getPaint().getTextSize(), 0xff000000,
				0xffffffff, Shader.TileMode.CLAMP);
		// The gradient runs from black at y=0 to white at y=textSize in the paint's coordinates;
		// CLAMP keeps pixels past that height white.
		lyricView.lyricText.getPaint().setShader(mLinearGradient);
		img_recommend = (ImageView) view.findViewById(R.id.ting_fragment_play_content_img_recommend);
		img_collect = (ImageView) view.findViewById(R.id.ting_fragment_play_content_img_collect);
		img_download = (ImageView) view.findViewById(R.id.ting_fragment_play_content_img_download);
		img_contentimg = (ImageView) view.findViewById(R.id.ting_fragment_play_content_img_contentimg);
		// The colour 0xcccccc has an alpha byte of 0, so this background draws fully transparent.
		img_contentimg.setBackgroundColor(0xcccccc);
		img_contentimg.getLayoutParams().height = (int) (500 * uiScale);
		img_contentimg.getLayoutParams().width = (int) (500 * uiScale);
		v_option = view.findViewById(R.id.ting_fragment_play_content_rl_option);
		ll_tag = (LinearLayout) view.findViewById(R.id.ting_fragment_play_content_ll_tag);
		v_lyric = view.findViewById(R.id.ting_fragment_play_content_rl_lyric);
		tv_lyricprompt = (TextView) view.findViewById(R.id.ting_fragment_play_content_tv_lricprompt);
		v_lyricprompt = view.findViewById(R.id.ting_fragment_play_content_ll_lyricprompt);
		v_lyricprompt.setOnClickListener(this);
		img_recommend.setOnClickListener(this);
		img_collect.setOnClickListener(this);
		img_download.setOnClickListener(this);
		// The lyric pane starts hidden; checkLeftFlip shows it and checkRightFlip hides it again.
		v_lyric.setVisibility(View.GONE);
		int padding = (int) (10 * uiScale);
		// The three 80-unit buttons sit in one row: recommend 206 from the left edge, collect
		// centred, download 206 from the right edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (80 * uiScale), (int) (80 * uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = (int) (206 * uiScale);
		img_recommend.setLayoutParams(params);
		img_recommend.setPadding(padding, padding, padding, padding);

		params = new RelativeLayout.LayoutParams((int) (80 * uiScale), (int) (80 * uiScale));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_collect.setLayoutParams(params);
		img_collect.setPadding(padding, padding, padding, padding);

		params = new RelativeLayout.LayoutParams((int) (80 * uiScale), (int) (80 * uiScale));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = (int) (206 * uiScale);
		img_download.setLayoutParams(params);
		img_download.setPadding(padding, padding, padding, padding);

		// The 515-unit frame is 15 units larger than the 500-unit cover centred in it, leaving a
		// 7.5-unit border of its background on each side.
		rl_contentimg = (RelativeLayout) view.findViewById(R.id.ting_fragment_paly_content_rl_contentimg);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) (515 * uiScale),
				(int) (515 * uiScale));
		lparams.topMargin = (int) (50 * uiScale);
		lparams.bottomMargin = (int) (30 * uiScale);
		rl_contentimg.setLayoutParams(lparams);
		GradientDrawable rl_bg = ParkUIUtils.getGradientDrawable(0, 0xffffff, (int) (258 * uiScale), 0xffffffff);
		rl_contentimg.setBackground(rl_bg);

		params = new RelativeLayout.LayoutParams((int) (500 * uiScale), (int) (500 * uiScale));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_contentimg.setLayoutParams(params);

		// Children 0 and 2 of ll_tag are 20 wide and child 1 is 40 wide; the flip methods move the
		// wide child between index 1 and index 2.
		lparams = new LinearLayout.LayoutParams((int) (20 * uiScale), (int) (20 * uiScale));
		lparams.leftMargin = (int) (20 * uiScale);
		lparams.rightMargin = (int) (20 * uiScale);
		ll_tag.getChildAt(0).setLayoutParams(lparams);
		ll_tag.getChildAt(2).setLayoutParams(lparams);
		lparams = new LinearLayout.LayoutParams((int) (40 * uiScale), (int) (20 * uiScale));
		lparams.leftMargin = (int) (20 * uiScale);
		lparams.rightMargin = (int) (20 * uiScale);
		ll_tag.getChildAt(1).setLayoutParams(lparams);

		// The lyric view fills its parent except 58 units at the top and 170 at the bottom.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.bottomMargin = (int) (170 * uiScale);
		params.topMargin = (int) (58 * uiScale);
		lyricView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Shares the current item's type, orid, name, brief, small thumbnail and share URL;
		// nothing happens when no item is current.
		if (id == R.id.ting_fragment_play_content_img_recommend) {// 推荐
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayRecommend");
			AudioBean item = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (item != null) {
				ShareData data = new ShareData(item.getResType(), item.getOrid(), item.getName(), item.getBrief(),
						item.getThumbUrl(false), item.getShareUrl());
				SNSShareActivity.share(getActivity(), data, null);
			}
		} else if (id == R.id.ting_fragment_play_content_img_collect) {// 收藏
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayCollect");
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (audio != null) {
				// The button's selected state decides between collect and cancel, and the button
				// is not toggled here; its state changes only through collectReceiver,
				// WHAT_UPDATE_COLLECT, WHAT_ITEM_CHANGE or onPause.
				if (v.isSelected()) {// 如果收藏项是选中状态，则取消收藏
					cancleCollectAudio(audio.getOrid(), audio.getResType());
				} else {
					collectAudio(audio.getOrid(), audio.getResType());
				}
			}
		} else if (id == R.id.ting_fragment_play_content_img_download) {// 下载
			MobclickAgent.onEvent(getActivity(), "clickMusicPlayDownload");
			// The button is disabled before the purchase starts, and only WHAT_ITEM_CHANGE enables
			// it again, when the item has no local copy; this fragment is handed over as the
			// DownloadRequestInterface.
			v.setEnabled(false);
			new AudioPurchase(getActivity(), TingRetriever.getInstance(getActivity()).getCurrentItem(), this)
					.transact();
		} else if (id == R.id.ting_fragment_play_content_ll_lyricprompt) {
			// Only a prompt tagged "error" by PromptHandler retries; taps on a "right" prompt such
			// as "loading" or "no lyrics" do nothing.
			if ("error".equals(v.getTag())) {
				AudioBean item = TingRetriever.getInstance(getActivity()).getCurrentItem();
				if (item != null)
					loadLyricFile(item);
			}
		}
	}

	/**
	 * Shows the "loading" prompt, then requests the large thumbnail into the cover. The ExtraBytes
	 * built from a fresh TOnExtraBytesReady and the item's orid makes that request also drive
	 * lyric parsing and its prompts.
	 */
	private void loadLyricFile(AudioBean item) {
		promptHandler.sendEmptyMessage(PromptHandler.WHAT_START);
		img_contentimg.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageHelper.setRoundImageWithCache(item.getThumbUrl(true), img_contentimg, -1, true, true, 250,
				new ExtraBytes(getTOnExtraBytesReady(), item.getOrid()), true);
	}

	/**
	 * When the cover is showing, it hides the cover, frame and buttons, shows the lyrics and moves
	 * the wide indicator from index 1 to 2; it returns 0 either way.
	 */
	@Override
	public int checkLeftFlip() {
		if (img_contentimg.getVisibility() == View.VISIBLE) {
			img_contentimg.setVisibility(View.GONE);
			rl_contentimg.setVisibility(View.GONE);
			v_option.setVisibility(View.GONE);
			v_lyric.setVisibility(View.VISIBLE);
			View v = ll_tag.getChildAt(1);
			ll_tag.removeViewAt(1);
			ll_tag.addView(v, 2);
			return 0;
		}
		return 0;
	}

	/**
	 * The reverse of checkLeftFlip: from the lyric pane it restores the cover and moves the wide
	 * indicator back to index 1, returning 0; when the cover is already showing it changes nothing
	 * and returns 2.
	 */
	@Override
	public int checkRightFlip() {
		if (img_contentimg.getVisibility() != View.VISIBLE) {
			img_contentimg.setVisibility(View.VISIBLE);
			rl_contentimg.setVisibility(View.VISIBLE);
			v_option.setVisibility(View.VISIBLE);
			v_lyric.setVisibility(View.GONE);
			View v = ll_tag.getChildAt(2);
			ll_tag.removeViewAt(2);
			ll_tag.addView(v, 1);
			return 0;
		}
		return 2;
	}

	private void registerReceiver() {
		// A new receiver object is built on every resume; the previous one was unregistered in
		// onPause.
		cdRetrieverReceiver = new TingRetrieverReceiver(new TingRetrieverReceiver.CallBack() {

			@Override
			public void onSelectedChange() {
				// The old item's lines are cleared at once, so they do not stay on screen while
				// the new item's lyrics load.
				lyric.setLines(new ArrayList<LrcLine>());
				Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_ITEM_CHANGE).sendToTarget();
			}
		});
		cdRetrieverReceiver.register(getActivity());
		if (cdOptionReceiver == null) {
			cdOptionReceiver = new TingOptionReceiver(new TingOptionReceiver.CallBack() {

				@Override
				public void onAudioCollectidsUpdate() {
					Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_UPDATE_COLLECT).sendToTarget();
				}

				@Override
				public void onAlbumCollectidsUpdate() {
				}
			});
		}
		cdOptionReceiver.register(getActivity());
		registRecommendReceiver();
		// collectReceiver comes from the field initializer at the end of the class, so it exists
		// from construction and needs no null check.
		collectReceiver.register(getActivity());
	}

	private void registerReceiverInCreate() {
		// onCreateView can run again after onDestroyView; the null check keeps the same receiver
		// object, which is registered again here.
		if (playerStateReceiver == null) {
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateReceiver.CallBack() {

				@Override
				public void onStopped() {
					lyricView.stopSync();
				}

				@Override
				public void onRetrieving() {
				}

				@Override
				public void onPreparing() {
				}

				@Override
				public void onPlaying() {
					if (MusicService.instance != null) {
						lyricView.setPlayer(MusicService.instance.getMediaPlayer());
					}
				}

				@Override
				public void onPause() {
					lyricView.stopSync();
				}

				@Override
				public void onCompletion() {
					lyricView.stopSync();
				}
			});
		}
		playerStateReceiver.register(getActivity());
	}

	/**
	 * Runs on the shared pool. Status 200 with result 0 records the collect in CollectedRes; any
	 * other result, a null response or a non-200 status posts a toast with arg1 0, which is
	 * Toast.LENGTH_SHORT.
	 */
	private void collectAudio(final String id, final int resType) {
		ManagerInterface.threadPool.execute(new Runnable() {

			public void run() {
				ResponseMessage rm = TingService.getInstance().collectAudio(id);
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
						// No view is touched from this pool thread; the button changes only
						// through the receiver and handler paths.
						CollectedRes.add(id, resType);
					} else {
						Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_SHOW_TOAST, 0, 0, "收藏失败：" + rm.getMessage())
								.sendToTarget();
					}
				} else {
					Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_SHOW_TOAST, 0, 0, "无法连接到服务").sendToTarget();
				}
			}
		});
	}

	/**
	 * Mirrors collectAudio, removing the entry from CollectedRes on status 200 with result 0 and
	 * otherwise posting a toast through CDPlayHandler.
	 */
	private void cancleCollectAudio(final String id, final int resType) {
		ManagerInterface.threadPool.execute(new Runnable() {

			public void run() {
				ResponseMessage rm = TingService.getInstance().cancelCollectAudio(id);
				if (rm != null && rm.getStatusCode() == 200) {
					if (rm.getResult() == 0) {
						CollectedRes.remove(id, resType);
					} else {
						Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_SHOW_TOAST, 0, 0, "收藏失败：" + rm.getMessage())
								.sendToTarget();
					}
				} else {
					Message.obtain(cdPlayHandler, CDPlayHandler.WHAT_SHOW_TOAST, 0, 0, "无法连接到服务").sendToTarget();
				}
			}
		});

	}

	/**
	 * Forwards to the Manager's download client, and does nothing when Manager.getInstance returns
	 * null.
	 */
	@Override
	public void requestDownload(String id, String name, String url, int type) {
		Manager instance = Manager.getInstance();
		if (instance != null)
			instance.getDownloadClient().requestDownload(id, name, url, type);
	}

	/**
	 * Being static, it keeps no implicit reference to the fragment; messages that arrive after the
	 * fragment is collected or detached are dropped.
	 */
	public static class PromptHandler extends Handler {

		public static final int WHAT_SHOWTOAST = 0;
		public static final int WHAT_PARSING = 1;
		public static final int WHAT_PARSESUCCESS = 2;
		public static final int WHAT_PARSEFAILED = 3;
		public static final int WHAT_NOLRC = 4;
		public static final int WHAT_LOADINGFROMNET = 5;
		public static final int WHAT_LOADINGFROMNETERROR = 6;
		public static final int WHAT_LOCALFILENOTFOUND = 7;
		public static final int WHAT_LOCALFILEREADERROR = 8;
		public static final int WHAT_START = 9;
		WeakReference<TingPlayContentFragment> ref = null;

		PromptHandler(TingPlayContentFragment f) {
			ref = new WeakReference<TingPlayContentFragment>(f);
		}

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TingPlayContentFragment fragment = ref.get();
			if (fragment != null) {
				Activity act = fragment.getActivity();
				if (act != null) {
					switch (msg.what) {
					case WHAT_SHOWTOAST:
						if (msg.obj != null && msg.obj instanceof String) {
							Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
						}
						break;
					case WHAT_PARSING:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("right");
						fragment.tv_lyricprompt.setText("歌词解析中···");
						break;
					case WHAT_PARSESUCCESS:
						fragment.v_lyricprompt.setVisibility(View.GONE);
						fragment.v_lyricprompt.setTag("right");
						fragment.tv_lyricprompt.setText("");
						// obj must be the ArrayList<LrcLine> that TollCallBack.onParseSuccess
						// posts; the cast is unchecked.
						fragment.lyric.setLines((ArrayList<LrcLine>) msg.obj);
						break;
					case WHAT_PARSEFAILED:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("error");
						// obj is the reason string passed to onParseFailed and is shown inside the
						// retry prompt.
						fragment.tv_lyricprompt.setText("歌词解析失败(" + msg.obj + ")，轻触屏幕重试！");
						break;
					case WHAT_NOLRC:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("right");
						fragment.tv_lyricprompt.setText("暂时没有歌词");
						break;
					case WHAT_LOADINGFROMNET:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("right");
						fragment.tv_lyricprompt.setText("网络歌词加载中···");
						break;
					case WHAT_LOADINGFROMNETERROR:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("error");
						fragment.tv_lyricprompt.setText("网络歌词加载失败，轻触屏幕重试！");
						break;
					case WHAT_LOCALFILENOTFOUND:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("error");
						fragment.tv_lyricprompt.setText("无法加载歌词文件，轻触屏幕重新加载！");
						break;
					case WHAT_LOCALFILEREADERROR:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("error");
						fragment.tv_lyricprompt.setText("歌词文件读取失败，轻触屏幕重新加载！");
						break;
					case WHAT_START:
						fragment.v_lyricprompt.setVisibility(View.VISIBLE);
						fragment.v_lyricprompt.setTag("right");
						fragment.tv_lyricprompt.setText("加载中···");
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * An inner class, so getActivity and promptHandler refer to the enclosing fragment. Each
	 * callback posts only when its id is non-null, non-empty and equal to the current item's orid.
	 */
	class TollCallBack implements LrcParseTool.LrcParseToolCallBack {

		@Override
		public void onParsing(Object id) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_PARSING);
			}
		}

		@Override
		public void onParseSuccess(Object id, ArrayList<LrcLine> lines) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				Message.obtain(promptHandler, PromptHandler.WHAT_PARSESUCCESS, lines).sendToTarget();
			}
		}

		@Override
		public void onParseFailed(Object id, String string) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			// The cache file is deleted before, and regardless of, the id check, so a later
			// tap-to-retry through onClick starts without the cached bytes.
			deleteLrcCacheFile(audio);
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				Message.obtain(promptHandler, PromptHandler.WHAT_PARSEFAILED, string).sendToTarget();
			}
		}

		@Override
		public void onNoLrc(Object id) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_NOLRC);
			}
		}

		@Override
		public void onLoadingFromNet(Object id) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOADINGFROMNET);
			}
		}

		@Override
		public void onLoadFromNetError(Object id) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOADINGFROMNETERROR);
			}
		}

		@Override
		public void onLocalFileNotFound(Object id) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (id != null && !"".equals(id) && audio != null && id.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOCALFILENOTFOUND);
			}
		}

	}

	/**
	 * Ready bytes go straight to LrcParseTool without a tag check; the parse callbacks in
	 * TollCallBack do that check.
	 */
	class TOnExtraBytesReady implements ExtraBytes.OnExtraBytesReady {

		@Override
		public void onExtraBytesReady(ExtraBytes extraBytes) {
			lrcTool.parseLyric(extraBytes);
		}

		@Override
		public void onLoadingFromNet(Object tag) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (tag != null && !"".equals(tag) && audio != null && tag.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOADINGFROMNET);
			}
		}

		@Override
		public void onNetFileNotFound(Object tag) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (tag != null && !"".equals(tag) && audio != null && tag.equals(audio.getOrid())) {
				// A missing network file is shown as "no lyrics", tagged "right", so tapping the
				// prompt does not retry.
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_NOLRC);
			}
		}

		@Override
		public void onLoadNetFileError(Object tag) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (tag != null && !"".equals(tag) && audio != null && tag.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOADINGFROMNETERROR);
			}
		}

		@Override
		public void onLocalFileReadError(Object tag) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			// As in onParseFailed, the current item's cache file is removed before the tag check,
			// so a retry does not read the same file again.
			deleteLrcCacheFile(audio);
			if (tag != null && !"".equals(tag) && audio != null && tag.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOCALFILENOTFOUND);
			}
		}

		@Override
		public void onLocalFileNotFound(Object tag) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (tag != null && !"".equals(tag) && audio != null && tag.equals(audio.getOrid())) {
				promptHandler.sendEmptyMessage(PromptHandler.WHAT_LOCALFILEREADERROR);
			}
		}

	}

	/**
	 * Returns a new instance on each call, so each lyric load gets its own callback object.
	 */
	public TOnExtraBytesReady getTOnExtraBytesReady() {
		return new TOnExtraBytesReady();
	}

	/**
	 * The cache file name is the MD5 of the item's large thumbnail URL under Constant.CACHE_PATH;
	 * a null bean or a missing file is a no-op, and the result of delete is ignored.
	 */
	private void deleteLrcCacheFile(AudioBean audioBean) {
		if (audioBean != null) {
			String cacheId = StringUtil.MD5(audioBean.getThumbUrl(true));
			File cacheFile = new File(Constant.CACHE_PATH + cacheId);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
		}
	}

	/**
	 * Static with a weak reference, like PromptHandler; its what-codes 0, 1 and 4 belong to this
	 * handler only and do not overlap with PromptHandler's.
	 */
	private static class CDPlayHandler extends Handler {

		protected static final int WHAT_UPDATE_COLLECT = 4;
		protected static final int WHAT_SHOW_TOAST = 0;
		protected static final int WHAT_ITEM_CHANGE = 1;
		WeakReference<TingPlayContentFragment> ref = null;

		CDPlayHandler(TingPlayContentFragment f) {
			ref = new WeakReference<TingPlayContentFragment>(f);
		}

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TingPlayContentFragment fragment = ref.get();
			if (fragment != null) {
				Activity act = fragment.getActivity();
				if (act != null) {
					switch (msg.what) {
					case WHAT_ITEM_CHANGE:
						AudioBean item = TingRetriever.getInstance(act).getCurrentItem();
						if (item != null) {
							((TingPlayAct) act).setTitle(item.getName(), true, true);
							String albumName = item.getAlbumName();
							// Falls back to the retriever's album name when the item has none;
							// tv_albumName stays GONE from initView, so the text is set but not
							// shown.
							if (albumName == null || "".equals(albumName))
								albumName = TingRetriever.getInstance(act).getAlbum().getName();
							fragment.tv_albumName.setText("专辑：" + albumName);
							fragment.img_collect.setSelected(CollectedRes.isCollected(item.getOrid()));
							// The download button is enabled only when the database has no local
							// copy of this orid and type; this is also the only place that
							// re-enables it after onClick disabled it.
							fragment.img_download.setEnabled(!Manager.getInstance().getDatabaseHelper()
									.hasLocalAudio(item.getOrid(), item.getResType()));
							fragment.img_recommend.setSelected(RecommendedRes.isRecommend(item.getOrid()));
							fragment.loadLyricFile(item);
						}
						break;
					case WHAT_SHOW_TOAST:
						// With obj null, arg2 is read as a string resource id; arg1 is the toast
						// duration, and the callers in this class pass 0 together with a string.
						Toast.makeText(act, msg.obj == null ? fragment.getResources().getString(msg.arg2) : (String) msg.obj,
								msg.arg1).show();
						break;
					case WHAT_UPDATE_COLLECT:
						AudioBean current = TingRetriever.getInstance(act).getCurrentItem();
						// With no current item the collect button is cleared.
						fragment.img_collect.setSelected(current != null && CollectedRes.isCollected(current.getOrid()));
						break;
					}
				}
			}
		}
	}

	/**
	 * The callback compares the orid captured at request time with the item that is current when
	 * the callback runs, and shows the toast only when both match; any exception there, for
	 * example from a null current item, is caught and printed.
	 */
	private void recommendRes() {
		final AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
		if (audio != null) {
			RecommendedRes.recommendRes(audio.getResType(), audio.getOrid(), new RecommendedRes.CallBack() {

				@Override
				public void showToast(String msg) {
					try {
						AudioBean _audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
						if (audio.getOrid().equals(_audio.getOrid())) {
							promptHandler.obtainMessage(PromptHandler.WHAT_SHOWTOAST, msg).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void registRecommendReceiver() {
		if (recommendReceiver == null) {
			recommendReceiver = new RecommendReceiver(new RecommendReceiver.RecommendListener() {

				@Override
				public void onRecommend(String id, int xbResType) {
					AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
					// An xbResType of -1 matches any resource type; a broadcast of ("a", -1)
					// selects the button whenever the current item's orid is "a".
					if (audio != null && (audio.getResType()==xbResType || xbResType ==-1) && id != null && id.equals(audio.getOrid())) {
						img_recommend.setSelected(true);
					}
				}

				@Override
				public void onRecommendCancel(String id, int xbResType) {
					AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
					if (audio != null && (audio.getResType()==xbResType || xbResType ==-1) && id != null && id.equals(audio.getOrid())) {
						img_recommend.setSelected(false);
					}
				}
			});
		}
		recommendReceiver.register(getActivity());
	}
	
	/**
	 * Registered in registerReceiver and unregistered in onPause; it uses the same id and type
	 * matching as the recommend receiver, with -1 matching any type.
	 */
	private CollectReceiver collectReceiver = new CollectReceiver(new com.dorvetra.park.receiver.CollectReceiver.CollectListener() {

		@Override
		public void onCollect(String id, int xbResType) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (audio != null && (audio.getResType()==xbResType || xbResType ==-1) && id != null && id.equals(audio.getOrid())) {
				img_collect.setSelected(true);
			}
		}

		@Override
		public void onCancelCollect(String id, int xbResType) {
			AudioBean audio = TingRetriever.getInstance(getActivity()).getCurrentItem();
			if (audio != null && (audio.getResType()==xbResType || xbResType ==-1) && id != null && id.equals(audio.getOrid())) {
				img_collect.setSelected(false);
			}
		}
	});
}
