/*
 * Shows one audio album as a track list under a header. The album comes either as a serialized
 * object in the launching intent or is found by id. If the album is already there, onCreate fills
 * the adapter and header at once. Otherwise loadData checks the local download database first,
 * then fetches from the network on a pool thread. Load results reach the main thread as messages
 * to UIHandler, which swaps the list for a loading view and back. The adapter listens for download
 * events from the end of onCreate until onDestroy.
 */
package com.dorvetra.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.adapter.AudioAllAdapter;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioAlbumPurchase;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.audio.ui.AudioSeriesTopUI;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.TingPlayAct;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AudioAlbumDetailActivity extends BaseActivity implements DownloadRequestInterface{
	
	/**
	 * Intent extra keys. When INTENT_ALBUM carries a serialized album, onCreate shows it directly
	 * and skips loading, so the id is only needed when no album is passed.
	 */
	private final static String INTENT_ALBUMID = "com.dorvetra.park.activity.AudioAlbumDetailAct.INTENT_ALBUMID";
	private final static String INTENT_ALBUMNAME = "com.dorvetra.park.activity.AudioAlbumDetailAct.INTENT_ALBUMNAME";
	private final static String INTENT_ALBUM = "com.dorvetra.park.activity.AudioAlbumDetailAct.INTENT_ISPLAYLIST";
	private final static String INTENT_ALBUMTYPE = "com.dorvetra.park.activity.AudioAlbumDetailAct.INTENT_ALBUMTYPE";
	private AudioAllAdapter adapter;
	private RelativeLayout mainLayout;
	private ListView listView;
	private HomeTitleUI titleUI;
	private AudioSeriesTopUI seriesTop;
	private String albumId;
	/**
	 * Default used when the intent has no type. The share text and page name switch wording on
	 * whether it equals 32832.
	 */
	private int albumType = 32832;
	/**
	 * Read and written only through the synchronized accessors, because the pool thread clears it
	 * after a network load while the main thread reads it.
	 */
	private boolean loading = false;
	private AudioAlbum album;
	/**
	 * Bound to the main looper because it is created while the activity is constructed, so its
	 * handleMessage always runs on the UI thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private LoadingUI loadingUI;
	/**
	 * The loading view's retry reloads with no delay, unlike the first load in onCreate.
	 */
	LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		@Override
		public void reload() {
			loadData(0);
		}
	};
	BlockAudioItemUI_Normal.Callback audioItemCallback = new BlockAudioItemUI_Normal.Callback() {
		@Override
		public void playAudio(AudioBean bean) {
			// Plays the album starting from the tapped track.
			TingPlayAct.startPlay(album, bean, AudioAlbumDetailActivity.this, false,false);
		}
		@Override
		public void downAudio(AudioBean bean) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orid", bean.getOrid());
			MobclickAgent.onEvent(AudioAlbumDetailActivity.this, "clickCgameMuiscsingleDownload", map);
			new AudioPurchase(AudioAlbumDetailActivity.this, bean,AudioAlbumDetailActivity.this).transact();
		}
	};
	AudioSeriesTopUI.Callback seriesTopCallback = new AudioSeriesTopUI.Callback() {
		// Collect results are posted through uiHandler with arg1 0, so the toast shows on the main
		// thread at short duration.
		private CollectedRes.CallBack callback = new CollectedRes.CallBack() {
			@Override
			public void showToast(String toast) {
				Message.obtain(uiHandler, UIHandler.WHAT_SHOW_TOAST, 0, 0, toast).sendToTarget();
			}
		};
		@Override
		public void collect(AudioAlbum alb) {
			CollectedRes.collectRes(alb.getResType(), alb.getOrid(), callback);
		}
		@Override
		public void cancelCollect(AudioAlbum alb) {
			CollectedRes.cancelCollectRes(alb.getResType(), alb.getOrid(), callback);
		}
		@Override
		public void playAll() {
			// Passes no track, unlike the per-track play in audioItemCallback.
			TingPlayAct.startPlay(album, null, AudioAlbumDetailActivity.this, false,false);
		}
		@Override
		public void downAll() {
			// Whole-album purchase; on success iAudioAlbumPurchase marks the album downloaded.
			new AudioAlbumPurchase(AudioAlbumDetailActivity.this,album,AudioAlbumDetailActivity.this,iAudioAlbumPurchase).transact();
		}
	};
	//支付成功后标记为已下载并刷新
	private AudioAlbumPurchase.IAudioAlbumPurchase iAudioAlbumPurchase = new AudioAlbumPurchase.IAudioAlbumPurchase() {
		@Override
		public void onPaySucceed() {
			album.setDownloaded();
			// Redraws the header so it shows the new downloaded flag.
			seriesTop.refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so an invalid intent can bail out early.
		Bundle bundle = getIntent().getExtras();
		String albumName = null;
		if (bundle != null){
			if (bundle.containsKey(INTENT_ALBUMID)){
				albumId = bundle.getString(INTENT_ALBUMID);
			}
			if (bundle.containsKey(INTENT_ALBUM)){
				album = (AudioAlbum) bundle.getSerializable(INTENT_ALBUM);
			}
			if (bundle.containsKey(INTENT_ALBUMTYPE)){
				albumType = bundle.getInt(INTENT_ALBUMTYPE);
			}
			if (bundle.containsKey(INTENT_ALBUMTYPE)){
				albumName = bundle.getString(INTENT_ALBUMNAME);
			}
		}
		// Needs a non-empty id or a passed album. super.onCreate still runs before finish, because
		// Android requires it on every onCreate path.
		if ((albumId == null || "".equals(albumId))&& album == null){
			super.onCreate(savedInstanceState);
			Toast.makeText(this, "抱歉，当前页面数据错误，请重新获取！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		Context context = getApplicationContext();
		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);
		// Title falls back from the intent name, to the album's name, to a generic label.
		if (albumName == null || "".equals(albumName)){
			albumName = album != null?album.getName():"专辑详情";
		}
		float scaleX = Manager.getUiScaleX(this);
		titleUI = HomeTitleUI.setup(this, mainLayout, scaleX,
				new HomeTitleUI.Callback() {
					@Override
					public void onSeachClick() {}

					@Override
					public void onOptionClick() {
						MobclickAgent.onEvent(AudioAlbumDetailActivity.this, "clickCgameMuiscShare");
						// Sharing before the album exists triggers a reload. The isLoading guard
						// in loadData stops this from starting a second load while one is running.
						if (album == null){
							Toast.makeText(AudioAlbumDetailActivity.this, "请等待专辑信息加载完成~", Toast.LENGTH_SHORT).show();
							loadData(0);
						}else{
							// For albumType 32832 the text reads "name(星宝世界儿歌专辑)" then a newline
							// and the brief; any other type uses 听听 instead of 儿歌.
							StringBuilder content = new StringBuilder(album.getName()).append("(星宝世界")
									.append(albumType == 32832?"儿歌":"听听").append("专辑)").append("\n")
									.append(album.getBrief());
							ShareData data = new ShareData(album.getResType(), album.getOrid(), 
									album.getName(), content.toString(), album.getThumbUrl(false));
							SNSShareActivity.share(AudioAlbumDetailActivity.this, data, null);
						}
					}

					@Override
					public void onBackClick() {
						MobclickAgent.onEvent(AudioAlbumDetailActivity.this, "clickCgameMuiscBack");
						finish();
					}
				}, true, false);
		titleUI.setUIBg(0x33000000);
		titleUI.setId(R.id.hometitleui);
		titleUI.setTitle(albumName);
		// The share icon is hidden only for a known virtual album; while the album is still
		// unknown, the icon shows.
		if (album == null || !album.isVirtual()){
			titleUI.setOptionImg(R.drawable.park_dorvetra_detail_share, 55, 50);
		}
		seriesTop = new AudioSeriesTopUI(this, scaleX, seriesTopCallback);
		listView = new ListView(context);
		listView.setCacheColorHint(0x00FFFFFF);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		mainLayout.addView(listView);
		titleUI.bringToFront();//不放到下面，就会被下面的listview挡住！
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(seriesTop);
		loadingUI = LoadingUI.setup(this, mainLayout, Manager.getUiScale(this), loadingUICallback);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.BELOW, R.id.hometitleui);//放到titleUI的下面
		// Keeps the loading view below the title bar, matched by the id set on titleUI above.
		loadingUI.setLayoutParams(params2);
		
		AudioPlayingAniUI.setup(getApplicationContext(), mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
		super.onCreate(savedInstanceState);
		//data & adapter
		adapter = new AudioAllAdapter(this, audioItemCallback);
		adapter.getMoreUI().endLoading(false, null);//隐藏底部加载更多项
		if (album == null){
			// Delays the network fetch by 150 ms; the database lookup in loadData runs at once.
			loadData(150);
		}else{
			album.checkAlbumMarkAndAudioDownstate(Manager.getInstance().getDatabaseHelper());//专辑状态判定（收藏、下载状态）
			adapter.setData(album.getItems());
			seriesTop.setData(album);
			listView.setAdapter(adapter);
		}
		
		Manager.getInstance().getDownloadClient().addViewDownloadListener(adapter);//监听音频下载列表
	}

	public synchronized boolean isLoading() {
		return loading;
	}
	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}
	/**
	 * Ignored while a load is in progress. It posts LOAD_START, then looks the id up in the
	 * download database on the calling thread. A hit reports success at once. A miss goes to a
	 * pool thread that sleeps for delay, requests the album and posts the outcome.
	 */
	private void loadData(final int delay){
		if (!isLoading()){
			setLoading(true);
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
			// Overwrites album, so a database miss leaves it null until the network result
			// arrives.
			album = Manager.getInstance().getDatabaseHelper().getDownAudioAlbum(albumId);
			if (album != null){
				uiHandler.obtainMessage(UIHandler.WHAT_LOAD_SUCCEED, null).sendToTarget();
				setLoading(false);
			}else{
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Any response code other than 0 to 3 keeps this network-error default.
						int result = UIHandler.WHAT_LOAD_NETERROR;
						String errMsg = null;
						// Without valid user data no request is made and the load fails with a
						// fixed message.
						if (Manager.checkUserData()){
							ResponseMessage rm = ResourceService.xlData(albumType, albumId, null, 0);
							int hrr = HttpClient.analyzeResponseResult(rm);
							// Maps the analysed response: 1 is success; 3 is success but also
							// toasts a retry hint; 2 fails with the server's message; 0 is a
							// network error.
							if (hrr == 1){
								result = UIHandler.WHAT_LOAD_SUCCEED;
							}else if (hrr == 3){
								result = UIHandler.WHAT_LOAD_SUCCEED;
								errMsg = "网络数据加载失败，请稍后再试！";
							}else if (hrr == 2){
								result = UIHandler.WHAT_LOAD_FAILED;
								errMsg = rm.getMessage();
							}else if (hrr == 0){
								result = UIHandler.WHAT_LOAD_NETERROR;
							}
							// On success with a null payload, the load is reported as a network
							// error instead, since there is no album to show.
							if (result == UIHandler.WHAT_LOAD_SUCCEED){
								if (rm.getObj() != null){
									album = (AudioAlbum) rm.getObj();
									album.checkAlbumMarkAndAudioDownstate(Manager.getInstance().getDatabaseHelper());//专辑状态判定（收藏、下载状态）
								}else{
									result = UIHandler.WHAT_LOAD_NETERROR;
								}
							}
						}else{
							result = UIHandler.WHAT_LOAD_FAILED;
							errMsg = "获取用户收藏数据失败";
						}
						// errMsg travels in msg.obj. The success case toasts it if present, and
						// the failure case puts it into the retry text.
						uiHandler.obtainMessage(result, errMsg).sendToTarget();
						setLoading(false);
					}
				});
			}
		}
	}
	@Override
	protected void onResume() {
		// Redraws rows on return so download states changed on other screens show up.
		adapter.notifyDataSetChanged();//刷新列表
		super.onResume();
	}
	
	@Override
	public String getTongjiPageName() {
		// Page name by albumType: 32832 and 32848 get their own labels, and anything else gets the
		// generic one.
		return albumType == 32832?"星宝儿歌-专辑详情"
				: (albumType == 32848?"星宝听听-专辑详情"
						: "音频专辑详情");
	}
	
	/**
	 * Starts the screen by id. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which
	 * Android requires to launch an activity.
	 */
	public final static void startAlbumDetailActivity(Context context, String albumId, String albumName, int albumType){
		Intent intent = new Intent(context, AudioAlbumDetailActivity.class);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMID, albumId);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMNAME, albumName);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMTYPE, albumType);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Holds the activity weakly so queued messages don't keep a destroyed screen alive. Messages
	 * that arrive after it is collected are passed to super and otherwise dropped.
	 */
	private static class UIHandler extends Handler{
		private WeakReference<AudioAlbumDetailActivity> ref;
		UIHandler(AudioAlbumDetailActivity act){
			ref = new WeakReference<AudioAlbumDetailActivity>(act);
		}
		protected final static int WHAT_LOAD_START = 0;
		protected final static int WHAT_LOAD_SUCCEED = 1;
		protected final static int WHAT_LOAD_FAILED = 2;
		protected final static int WHAT_LOAD_NETERROR = 3;
		protected final static int WHAT_SHOW_TOAST = 4;
		public void handleMessage(Message msg) {
			AudioAlbumDetailActivity act = ref.get();
			if (act == null){
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case WHAT_LOAD_START:
				// Detaches and hides the list so stale rows don't show behind the loading view.
				act.listView.setAdapter(null);
				act.listView.setVisibility(View.GONE);
				act.loadingUI.startLoading(null);
				break;
			case WHAT_LOAD_SUCCEED:
				act.loadingUI.succeedLoading();
				// Relies on loadData having set album before this message was sent.
				act.titleUI.setTitle(act.album.getName());//更改标题文字
				act.adapter.setData(act.album.getItems());
				act.seriesTop.setData(act.album);
				act.listView.setAdapter(act.adapter);
				act.listView.setVisibility(View.VISIBLE);
				if(msg.obj!=null&&msg.obj instanceof String){
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			case WHAT_LOAD_FAILED:
				act.loadingUI.failedLoading("!-_-加载失败："+msg.obj+",轻触屏幕重试！");
				break;
			case WHAT_LOAD_NETERROR:
				act.loadingUI.failedLoading("!-_-由于网络原因加载失败，请检查网络后重试！");
				break;
			case WHAT_SHOW_TOAST:
				if (msg.obj != null && msg.obj instanceof String)
					Toast.makeText(act, (String) msg.obj, msg.arg1).show();
				break;
			}
			super.handleMessage(msg);
		}
		
	}


	@Override
	protected void onDestroy() {
		// Pairs with the addViewDownloadListener call in onCreate, so the download client stops
		// calling into this adapter.
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(adapter);
		super.onDestroy();
	}

	@Override
	public void requestDownload(String id, String name, String url, int type) {
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}


	/**
	 * Launches the screen by id in the same way as startAlbumDetailActivity(Context, String,
	 * String, int).
	 */
	public static void openAlbumDetailAct(Context context, String albumId, String albumName, int albumFlag) {
		Intent intent = new Intent(context, AudioAlbumDetailActivity.class);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMID, albumId);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMNAME, albumName);
		intent.putExtra(AudioAlbumDetailActivity.INTENT_ALBUMTYPE, albumFlag);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	
	/**
	 * Passes a whole album, so onCreate shows it without any loading.
	 */
	public final static void startAlbumDetailActivity(Context context, AudioAlbum playList) {
		Intent intent = new Intent(context, AudioAlbumDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(AudioAlbumDetailActivity.INTENT_ALBUM, playList);
		intent.putExtras(bundle);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
