/*
 * Runs the audio player screen for the playlist that TingRetriever holds. A three-page ViewPager
 * shows the track list, a circular cover with buttons, and the lyrics. Play, select and stop
 * requests go to MusicService as intents. Receivers registered in onResume and removed in onPause
 * drive listeners that refresh the UI. PlayerHandler and LyricHandler apply updates on the main
 * thread through weak references. Lyric callbacks are dropped unless their orid still matches the
 * current track, and the static helpers let other screens start playback and open this activity.
 */
package com.dorvetra.ting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dorvetra.audio.download.AudioDownloader;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ExtraBytes;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.common.DirectoryConstants;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.receiver.CollectReceiver;
import com.dorvetra.park.receiver.RecommendReceiver;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.adapter.TingContentViewPageAdapter;
import com.dorvetra.ting.fragment.TingPlayBottomFragment;
import com.dorvetra.ting.lyric.LyricLoader;
import com.dorvetra.ting.lyric.LrcParseTool;
import com.dorvetra.ting.lyric.LyricView;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ting.receiver.PlayerStateReceiver;
import com.dorvetra.ting.receiver.TingOptionReceiver;
import com.dorvetra.ting.receiver.TingRetrieverReceiver;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.module.parentclass.api.ParentClassApi;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

import cn.tallenix.xbook.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MiguTingPlayAct extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener,DownloadRequestInterface {
	
	/**
	 * Alias of this, assigned early in onCreate and used as the Context throughout, including by
	 * inner listener classes.
	 */
	MiguTingPlayAct playAct;

	//中
	private TextView subTitleText;

	private TextView lyricPromptText;
	
	private ImageView contentImage;
	
	LyricView lyricView;
	
	/**
	 * Parses lyric bytes and reports through LyricListener, whose callbacks post to lyricHandler.
	 */
	private LrcParseTool lyricManager;
	
	/**
	 * Its tag is always set to "error" or "right" by LyricHandler, and only "error" makes a tap
	 * retry loading in onClick.
	 */
	private View lyricPromptLayout;

	private View lyricLayout;
	
	private View optionView;

	//下
	LyricLoader lyricLoader;
	@Bind(R.id.main_title_back) ImageView mainTitleBack;
	/**
	 * Found in the middle ViewPager page in initLayout, not bound by ButterKnife.
	 */
	ImageView recommendButton;
	ImageView collectButton;
	private ImageView downloadButton;
	
	/**
	 * Filled by the generated ViewBinder during ButterKnife.bind in onCreate and nulled by its
	 * unbind.
	 */
	@Bind(R.id.main_title_like) ImageView titleLike;
	@Bind(R.id.main_title_share)ImageView titleShare;
	@Bind(R.id.main_title_text) TextView titleText;
	
	
	/**
	 * Built in code in initLayout; onResume gives it a fresh adapter each time.
	 */
	ListView playList;
	
	 private RelativeLayout contentImageLayout;
	private RecommendReceiver recommendReceiver;
	/**
	 * Registered once through initLayout and unregistered only in onDestroy, so player state keeps
	 * arriving while the activity is paused.
	 */
	private PlayerStateReceiver playerStateReceiver = null;
	private TingOptionReceiver tingOptionReceiver = null;
	/**
	 * Recreated and registered on every onResume and unregistered in onPause.
	 */
	private TingRetrieverReceiver tingRetrieverReceiver = null;
	private boolean pendingSwitch = false;
	/**
	 * Created with the activity and reused; registered in registerReceivers, unregistered in
	 * onPause.
	 */
	private CollectReceiver collectReceiver=new CollectReceiver(new CollectChangeListener(this));

	/**
	 * Both handlers are constructed with the activity on the main thread, so their handleMessage
	 * runs on the main looper and may touch views.
	 */
	private LyricHandler lyricHandler = new LyricHandler(this);
	PlayerHandler playerHandler = new PlayerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		shouldInitUpdate = false;
		super.onCreate(savedInstanceState);
		playAct=this;
		setContentView(R.layout.ting_layout_play_new);
		// Must follow setContentView and precede initLayout, which reads titleShare, titleText and
		// titleLike.
		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= 19) {
			// Translucent status bars exist only from API 19; older versions keep the default
			// status bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		RelativeLayout main = (RelativeLayout) findViewById(R.id.ting_play_main_layout);
		main.setFitsSystemWindows(true);// 不让xml里的view进入状态栏区域
		main.setClipToPadding(true);  
		initLayout();
		// The playback controls live in a separate fragment placed into the bottom container.
		getSupportFragmentManager().beginTransaction().replace(R.id.ting_play_bottom_playctrl_fragment, new TingPlayBottomFragment()).commit();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean unconsumed;
    	// The back key goes through exitPlayer. Returning true consumes it, so the default back
    	// handling does not also run.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		exitPlayer();
    		unconsumed = true;
    	}
    	else {
    		unconsumed = super.onKeyDown(keyCode, event);
    	}
    	return unconsumed;
	}
	
	@Override
	protected void onResume() {
		try {
			// getAlbum can be null, hence the catch. Passing cover=true and isAuto=false pins this
			// album title until a later setTitle call with cover=true, such as the one in
			// MSG_UPDATE.
			playAct.setTitle(TingRetriever.getInstance(playAct).getAlbum().getName(), true, false);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// A new adapter snapshots the album as it stands now, so changes made while paused show
		// up.
		playList.setAdapter(new PlayListAdapter(playAct));
		registerReceivers();
		TingRetriever  tr = TingRetriever.getInstance(playAct);
		// Only when the list is non-empty and an index is selected, this calls the receiver's
		// selection callback directly to refresh the screen for the current track at once.
		if ((tr.getItemCount() > 0) && (tr.getCurrentIndex() >= 0)) {
			tingRetrieverReceiver.getCallBack().onSelectedChange();
		}
		//正在播放时同步歌词进度
		if (tr.state == MusicService.PlayState.Playing && MusicService.instance != null) {
			// Lyrics were paused in onPause; syncing with the player again keeps the
			// highlighted line in step with the audio.
			lyricView.setPlayer(MusicService.instance.getMediaPlayer());
		}
		// super.onResume runs after the receivers are registered and the UI is refreshed.
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Undoes everything registerReceivers did; playerStateReceiver is left registered until
		// onDestroy.
		tingRetrieverReceiver.unregister(playAct);
		lyricView.stopSync();
		tingOptionReceiver.unregister(playAct);
		//  取消注册推荐音频广播
		recommendReceiver.unregister(playAct);
		collectReceiver.unregister(playAct);
		// Leaves the collect and like buttons matching the current track. With no current track,
		// both are cleared.
		AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
		if(bean != null){
			collectButton.setSelected(CollectedRes.isCollected(bean.getOrid()));
			titleLike.setSelected(bean.isCollect());
		}else{
			titleLike.setSelected(false);
			collectButton.setSelected( false);
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerPlayerStateReceiver, which initLayout called once from onCreate.
		playerStateReceiver.unregister(playAct);
		super.onDestroy();
	}

	private void initLayout() {
		// Every size below is a design value times this scale. For example, a scale of 1.5 turns
		// the 124 title height into 186 px.
		float scale = AppServices.getScale(playAct);
		
		//标题 
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.ting_play_rl_title);
		// 0xFFFFFF has an alpha of 0, so this makes the title bar background transparent.
		titleLayout.setBackgroundColor(0xFFFFFF);
		ImageView backImage = (ImageView) findViewById(R.id.main_title_back);
		ViewGroup.MarginLayoutParams backImageLayoutParams = (ViewGroup.MarginLayoutParams) backImage.getLayoutParams();
		backImageLayoutParams.leftMargin = (int) (scale * 40);
		
		// Replaces the XML params: full width, 124·scale tall, pinned to the top.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (scale * 124));
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(titleLayoutParams);
		
		// The share view is given the download icon but hidden; in onClick its id shares the
		// download branch.
		titleShare.setImageResource(R.drawable.download_selecter);
		titleShare.setVisibility(View.GONE);
		// COMPLEX_UNIT_PX makes the already scaled value exact pixels, for example 75 px at a
		// scale of 1.5.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 50);
		
		RelativeLayout.LayoutParams titleLikeLayoutParams = (RelativeLayout.LayoutParams) titleLike.getLayoutParams();
		titleLikeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLikeLayoutParams.rightMargin = (int) (scale * 20);
		ViewPager coentViewPage = (ViewPager) findViewById(R.id.ting_relativa_paly_content_viewpager);
		RelativeLayout.LayoutParams paramsPage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Keeps the pager below the page-indicator strip that the adapter receives as ll_tag.
		paramsPage.addRule(RelativeLayout.BELOW, R.id.ting_fragment_play_content_ll_tag);
		coentViewPage.setLayoutParams(paramsPage);
		
		//中

	    RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ting_layout_play_mid, null);
	    View lyric = playAct.getLayoutInflater().inflate(R.layout.ting_layout_play_lyric, null);
	    lyricView = (LyricView)lyric.findViewById(R.id.ting_fragment_play_content_tv_lyric);
	    // A vertical gradient from opaque black at y=0 to white at y equal to the text size,
	    // clamped beyond that, painted into the lyric text.
	    LinearGradient lg=new LinearGradient(0,0,0,lyricView.lyricText.getPaint().getTextSize(),0xff000000,0xffffffff,Shader.TileMode.CLAMP);      
 		lyricView.lyricText.getPaint().setShader(lg);
		recommendButton = (ImageView) relativeLayout.findViewById(R.id.ting_fragment_play_content_img_recommend);
		collectButton = (ImageView) relativeLayout.findViewById(R.id.ting_fragment_play_content_img_collect);
		downloadButton=(ImageView)relativeLayout.findViewById(R.id.ting_fragment_play_content_img_download);
		contentImage=(ImageView) relativeLayout.findViewById(R.id.ting_fragment_play_content_img_contentimg);
		contentImage.setBackgroundColor(0xCCCCCC);
		optionView = relativeLayout.findViewById(R.id.ting_fragment_play_content_rl_option);
		lyricLayout = lyric.findViewById(R.id.ting_fragment_play_content_rl_lyric);
		lyricPromptText = (TextView) lyric.findViewById(R.id.ting_fragment_play_content_tv_lricprompt);
		lyricPromptLayout = lyric.findViewById(R.id.ting_fragment_play_content_ll_lyricprompt);
		// All four views report to this.onClick, which tells them apart by id.
		lyricPromptLayout.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		lyricLayout.setVisibility(View.VISIBLE);
		// Two separate pipelines: parsing results go to LyricListener, and loader events go to
		// LyricLoaderListener.
		lyricManager = new LrcParseTool(new LyricListener());
		lyricLoader = new LyricLoader(new LyricLoaderListener(this));
		//下
		ArrayList<View> views = new ArrayList<View>();
		
		RelativeLayout playListRelativeLayout = new RelativeLayout(playAct);
		playListRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams lyricviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The lyrics clear 58·scale at the top and 150·scale at the bottom of their page.
		lyricviewParams.bottomMargin = (int) (scale * 150);
		lyricviewParams.topMargin= (int) (scale * 58);
		lyricView.setLayoutParams(lyricviewParams);
		//listView
		playList=new ListView(playAct);
		playList.setDividerHeight(1);
		playList.setCacheColorHint(0xff916d4a);
		RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		paramsListView.topMargin= (int) (scale * 58);
		paramsListView.leftMargin=(int) (scale * 68);
		paramsListView.rightMargin=(int) (scale * 68);
		paramsListView.bottomMargin=(int) (scale * 50);
		playList.setLayoutParams(paramsListView);
		playList.setOnItemClickListener(this);
		playListRelativeLayout.addView(playList);
		
		
		views.add(playListRelativeLayout);//左
		views.add(relativeLayout);//中
		views.add(lyricLayout);//右
		
		LinearLayout ll_tag = (LinearLayout) findViewById(R.id.ting_fragment_play_content_ll_tag);
		TingContentViewPageAdapter contentViewPageAdapter = new TingContentViewPageAdapter(this, views, ll_tag);
		// The index order of views is relied on here: 1 is the cover page, so the pager opens on
		// it and the adapter's indicator starts there too.
		contentViewPageAdapter.setCurrentPage(views, 1);
		coentViewPage.setAdapter(contentViewPageAdapter);
		coentViewPage.setOnPageChangeListener(contentViewPageAdapter);
		coentViewPage.setCurrentItem(1);
		// lyricView reads its lines from lyricLoader, which MSG_LYRIC_LOADED fills.
		lyricView.setLyric(lyricLoader);
		// 注册广播，用于监听播放器的播放状态
		registerPlayerStateReceiver();
		

		// With 10·scale padding on an 80·scale square, each icon gets 60·scale of drawing area.
		int paddingSize = (int) (10 * scale);
		RelativeLayout.LayoutParams recommendButtonParams = new RelativeLayout.LayoutParams((int) (80 * scale), (int) (80 * scale));
		recommendButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		recommendButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Recommend sits 206·scale from the left and download sits 206·scale from the right, with
		// collect centred between them.
		recommendButtonParams.leftMargin = ((int) (scale * 206));
		recommendButton.setLayoutParams(recommendButtonParams);
		recommendButton.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

		RelativeLayout.LayoutParams collectButtonParams = new RelativeLayout.LayoutParams((int) (80 * scale), (int) (80 * scale));
		collectButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		collectButton.setLayoutParams(collectButtonParams);
		collectButton.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

		RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams((int) (80 * scale), (int) (80 * scale));
		downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadButtonParams.rightMargin=((int) (scale * 206));
		downloadButton.setLayoutParams(downloadButtonParams);
		downloadButton.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		
		//专辑图
		contentImageLayout=(RelativeLayout)relativeLayout.findViewById(R.id.ting_fragment_paly_content_rl_contentimg);
		// The frame is 515·scale square and the image is 500·scale, centred in it, leaving
		// 7.5·scale on each side. At a scale of 2 that is a 1030 px frame, a 1000 px image and 15
		// px on each side.
		LinearLayout.LayoutParams contentImageLayoutParams=new LinearLayout.LayoutParams((int)(515*scale),(int)(515*scale));
		contentImageLayoutParams.topMargin=((int) (scale * 50));
		contentImageLayoutParams.bottomMargin=((int) (scale * 30));
		contentImageLayout.setLayoutParams(contentImageLayoutParams);
		
		GradientDrawable shape = DrawableFactory.createShape(Color.TRANSPARENT, 0x00ffffff, (int)(258*scale), Color.WHITE);
		contentImageLayout.setBackground(shape);
		RelativeLayout.LayoutParams  contentImageParams=new RelativeLayout.LayoutParams((int)(500*scale),(int)(500*scale));
		contentImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentImage.setLayoutParams(contentImageParams);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		}

	}
	
	
	/**
	 * 注册各类广播
	 */
	private void registerReceivers() {
		
		// 注册播放列表广播
		tingRetrieverReceiver = new TingRetrieverReceiver(new RetrieverChangeListener(this));
		// Unlike the other receivers, this one is built anew on every call, wrapping a new
		// RetrieverChangeListener.
		tingRetrieverReceiver.register(playAct);	
		// 注册控制广播
		if (null == tingOptionReceiver) {
			// Created only once and then reused across resume cycles.
			tingOptionReceiver = new TingOptionReceiver(new OptionChangeListener(this));
		}
		tingOptionReceiver.register(playAct);
		// 注册推荐广播
		registerRecommendReceiver();
		//注册收藏广播
		collectReceiver.register(playAct);
	}
	
	private void registerRecommendReceiver() {
		// Created lazily and reused; registered again on each resume.
		if (recommendReceiver == null) {
			recommendReceiver = new RecommendReceiver(new RecommendChangeListener(this));
		}
		recommendReceiver.register(playAct);
	}
	
	/**
	 * 注册播放器广播
	 */
	private void registerPlayerStateReceiver() {
		// Only called from initLayout, so it is registered once per activity instance.
		if (playerStateReceiver == null) {
			playerStateReceiver = new PlayerStateReceiver(new PlayerStateListener(this));
		}
		playerStateReceiver.register(playAct);
	}
	
	/**
	 * 退出播放页
	 */
	private void exitPlayer() {
		// While playing, leaving the screen keeps the music going. Otherwise a STOP intent goes to
		// MusicService before finishing.
		if(TingRetriever.getInstance(this).state== MusicService.PlayState.Playing){
			finish();
		}else{
			Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
			intent.setClass(this, com.dorvetra.ting.play.MusicService.class);
			startService(intent);
			finish();
		}
	}
	
	/**
	 * Shows a snapshot of the album's items taken at construction. Any exception while copying,
	 * such as a null album or a non-AudioBean item, leaves items null, and the list then shows
	 * zero rows.
	 */
	private class PlayListAdapter extends BaseAdapter {

		private List<AudioBean> items = null;
		
		private Context context = null;
		
		public PlayListAdapter(Context context) {
			this.context = context;
			try {
				if (items == null) {
					items = new ArrayList<AudioBean>();
					// Each album item is cast to AudioBean, so one item of another type empties
					// the whole list through the catch.
					for(Object item : TingRetriever.getInstance(context).getAlbum().getItems()) {
						items.add((AudioBean)item);
					}
				}
			} catch(Exception e) {
				items = null;
			}
		}
		
		@Override
		public int getCount() {
			return (items == null) ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is taken modulo the size; for example, 7 with 5 items yields item 2.
			return (items == null) ? null : items.get(position % items.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AudioBean resource = (AudioBean)getItem(position);
			
			// For a null item, no row view is built and null is returned.
			if(resource == null) {
				convertView = null;
			}
			else {
				ItemHolder holder;
				// Reuses the holder stored in the view tag to skip repeated findViewById calls on
				// recycled rows.
				if(convertView == null) {
					convertView = View.inflate(context, R.layout.ting_item_play_list, null);
					holder = new ItemHolder();
					holder.playingIndicator = convertView.findViewById(R.id.ting_item_play_list_img_playing);
					holder.nameText = (TextView)convertView.findViewById(R.id.ting_item_play_list_tv_name);
					convertView.setTag(holder);
				}
				else {
					holder = (ItemHolder)convertView.getTag();
				}
				// Compares against the retriever's live index, so the highlight follows the
				// current track even though the list is a snapshot. Every branch sets colour, icon
				// and visibility, so recycled rows never keep stale styling.
				if(position == TingRetriever.getInstance(context).getCurrentIndex()) {
					holder.playingIndicator.setVisibility(View.VISIBLE);
					holder.playingIndicator.setBackgroundResource(R.drawable.ting_play_list_playing_icon);
					holder.nameText.setTextColor(0xff72fff9);
				}else{
					holder.nameText.setTextColor(Color.WHITE);
					holder.playingIndicator.setBackgroundResource(R.drawable.ting_play_list_playing_icon_temp);
					holder.playingIndicator.setVisibility(View.VISIBLE);
				}
				holder.nameText.setText(resource.getName());
			}
			return convertView;
		}
		
		class ItemHolder {
			View playingIndicator;
			TextView nameText;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as the playlist index, since rows map one to one to
		// the album items.
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
		intent.putExtra("index", position);
		intent.setClass(playAct, com.dorvetra.ting.play.MusicService.class);
		playAct.startService(intent);
	}
	
	/**
	 * Thin public wrapper over sendPlayRecord with the same arguments.
	 */
	public static void recordPlay(String orid, int resType,Context context){
		sendPlayRecord(orid, resType,context);
	}
	/**
	 * 统计播放次数
	 * @param orid
	 */
	public static void sendPlayRecord(final String orid, final int resType,final Context context){
		// Posts orid and resType to addPlayRecord on the io scheduler and delivers the result on
		// the main thread. The subscriber also gets the send time.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("orid", orid);
		params.put("resType", String.valueOf(resType));
		final long time = System.currentTimeMillis();
		ApiClient.getInstance().create(ParentClassApi.class)
				.addPlayRecord(params)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PlayRecordSubscriber(context,resType,orid,time));
	}
	
	/**
	 * Posting MSG_LOADING first resets the lyric prompt to its loading text. Because MSG_UPDATE
	 * calls this for every track, each new track starts from that state.
	 */
	private void loadCover(AudioBean audio) {
		lyricHandler.sendEmptyMessage(LyricHandler.MSG_LOADING);
		contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The same placeholder covers loading, empty URI and failure. Images are cached in memory
		// and on disk and drawn as a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.erge_normal)
		.showImageForEmptyUri(R.drawable.erge_normal)
		.showImageOnFail(R.drawable.erge_normal)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer(0xffffffff, 0))
		.build();
		//专辑封面
		imageLoader.displayImage(audio.getNewThumb(), contentImage,options);

	}
	
	/**
	 * Holds the activity weakly, so queued messages do not keep it alive; once it is collected,
	 * messages are ignored.
	 */
	static class PlayerHandler extends Handler {

		protected static final int MSG_TOAST = 0;

		protected static final int MSG_UPDATE = 1;

		protected static final int MSG_REFRESH = 4;

		WeakReference<MiguTingPlayAct> actRef = null;

		PlayerHandler(MiguTingPlayAct act) {
			actRef = new WeakReference<MiguTingPlayAct>(act);
		}

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MiguTingPlayAct act = actRef.get();
			if (act != null) {
				switch (msg.what) {
					//更新UI
					case MSG_UPDATE:
						// Refreshes everything tied to the current track: title, collect, like and
						// recommend selection, the download controls and the cover.
						AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
						if (audio != null) {
							act.setTitle(audio.getName(), true, true);
							String albumName=audio.getAlbumName();
							if(albumName==null||"".equals(albumName)){
								albumName = TingRetriever.getInstance(act).getAlbum().getName();
							}
							act.collectButton.setSelected(CollectedRes.isCollected(audio.getOrid()));
							act.titleLike.setSelected(audio.isCollect());
							// Both download controls are disabled while a local copy of the track
							// exists and enabled otherwise.
							act.titleShare.setEnabled(AppServices.getInstance().getDownloadStore().hasLocalAudio(audio.getOrid(), audio.getResType()) ? false : true);
							act.downloadButton.setEnabled(AppServices.getInstance().getDownloadStore().hasLocalAudio(audio.getOrid(), audio.getResType()) ? false : true);
							act.recommendButton.setSelected(RecommendedRes.isRecommend(audio.getOrid()));
							act.loadCover(audio);
						}
						break;
					case MSG_REFRESH:
						// As in MSG_UPDATE, nothing is refreshed while there is no current track.
						AudioBean current = TingRetriever.getInstance(act).getCurrentItem();
						if (current != null) {
							act.collectButton.setSelected(CollectedRes.isCollected(current.getOrid()));
							act.titleLike.setSelected(current.isCollect());
						}
						break;

					// obj carries the text, or, when it is null, arg2 is a string resource id.
					// arg1 is the duration. For example, obtainMessage(MSG_TOAST,
					// Toast.LENGTH_SHORT, 0, text) shows text briefly.
					case MSG_TOAST:
						String message;
						if (msg.obj == null) {
							Resources res = act.getResources();
							message = res.getString(msg.arg2);
						} else {
							message = (String) msg.obj;
						}
						Toast.makeText(act, message, msg.arg1).show();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	@OnClick({R.id.main_title_back,R.id.main_title_share,R.id.main_title_like})
	public void onClick(View v) {
		// The title ids arrive through ButterKnife's debouncing listener, while the middle-page
		// and lyric-prompt ids arrive through the listeners set in initLayout.
		switch (v.getId()) {
			case R.id.main_title_back:
				// Unlike the back key, this finishes without sending STOP when not playing.
				finish();
				break;

			case R.id.main_title_share:
			case R.id.ting_fragment_play_content_img_download:
				AudioBean downloaded = TingRetriever.getInstance(playAct).getCurrentItem();
				if(downloaded != null){
					// The control is disabled first, so a second tap cannot start another
					// download; MSG_UPDATE re-enables it only while there is no local copy.
					v.setEnabled(false);
					new AudioDownloader(playAct, downloaded, this).start();
				}
				break;

			case R.id.main_title_like:
				// Signed-out users are sent to login, and no like request is made.
				if(!AppServices.user.isLogin()){
					LoginHelper.getInstance().login(this);
				}
				else{
					AudioBean audio = TingRetriever.getInstance(playAct).getCurrentItem();
					if(audio!=null){
						// The current selection decides the request: a selected like becomes
						// removeCollect, an unselected one becomes addCollect.
						toggleLike(v.isSelected(), audio.getOrid(), audio.getResType());
					}
				}
				break;

			case R.id.ting_fragment_play_content_img_collect:
				AudioBean collected = TingRetriever.getInstance(playAct).getCurrentItem();
				if(collected != null){
					CollectedRes.CallBack collectToast = new CollectedRes.CallBack() {
						@Override
						public void showToast(String msg) {
							playerHandler.obtainMessage(PlayerHandler.MSG_TOAST, Toast.LENGTH_SHORT, 0, msg).sendToTarget();
						}
					};
					// The button shows CollectedRes, so a selected button cancels; the collect
					// broadcast then sets the button through CollectChangeListener.
					if(v.isSelected()){
						CollectedRes.cancelCollectRes(collected.getResType(), collected.getOrid(), collectToast);
					}else{
						CollectedRes.collectRes(collected.getResType(), collected.getOrid(), collectToast);
					}
				}
				break;

			case R.id.ting_fragment_play_content_img_recommend:
				AudioBean recommended = TingRetriever.getInstance(playAct).getCurrentItem();
				if(recommended != null){
					RecommendedRes.CallBack recommendToast = new RecommendedRes.CallBack() {
						@Override
						public void showToast(String msg) {
							playerHandler.obtainMessage(PlayerHandler.MSG_TOAST, Toast.LENGTH_SHORT, 0, msg).sendToTarget();
						}
					};
					// As for collect: RecommendChangeListener sets the button from the broadcast.
					if(v.isSelected()){
						RecommendedRes.cancelRecommendRes(recommended.getResType(), recommended.getOrid(), recommendToast);
					}else{
						RecommendedRes.recommendRes(recommended.getResType(), recommended.getOrid(), recommendToast);
					}
				}
				break;

			case R.id.ting_fragment_play_content_ll_lyricprompt:
				// Only the "error" states set by LyricHandler allow a retry; taps in the "right"
				// states do nothing.
				if("error".equals(v.getTag())){
					AudioBean current = TingRetriever.getInstance(playAct).getCurrentItem();
					if(current != null){
						loadLyric(current.getOrid(), current.getResType());
					}
				}
				break;
		}
	}
	
	/**
	 * Blocks overlapping like requests: while true, toggleLike returns at once. toggleLike only
	 * ever sets it to true.
	 */
	boolean collectRequesting=false;
	private void toggleLike(final boolean state,final String orid,int resType){
		if(collectRequesting) return;
		collectRequesting  = true;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("orid", orid);
		//接口使用的资源类型：64、65为2，80为11
		int resourceType=0;
		// Maps the player's types to the API's types: 64 or 65 become 2, 80 becomes 11, and any
		// other value is sent as 0.
		if(resType==64||resType==65){
			resourceType=2;
		}else if (resType==80){
			resourceType=11;
		}
		params.put("resType", String.valueOf(resourceType));
		final long time = System.currentTimeMillis();
		// state=true means the like is currently shown, so the request removes it; false adds it.
		ParentClassApi api = ApiClient.getInstance().create(ParentClassApi.class);
		(state ? api.removeCollect(params) : api.addCollect(params))
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CollectResultSubscriber(this,orid,time));
	}
	
	/**
	 * Every lyric case sets three things together: the prompt's visibility, its tag ("error"
	 * allows a tap to retry, "right" does not) and its text.
	 */
	public static class LyricHandler extends Handler {
		public static final int MSG_TOAST = 0;

		public static final int MSG_LYRIC_PARSING = 1;

		public static final int MSG_LYRIC_LOADED = 2;
		
		public static final int MSG_LYRIC_FAILED = 3;

		public static final int MSG_NO_LYRIC = 4;
		
		public static final int MSG_NET_LOADING = 5;
		
		public static final int MSG_NET_FAILED = 6;
		
		public static final int MSG_RELOAD = 7;
		
		public static final int MSG_READ_FAILED = 8;
		
		public static final int MSG_LOADING = 9;
		
		WeakReference<MiguTingPlayAct> actRef = null;
		
		LyricHandler(MiguTingPlayAct act) {
			actRef = new WeakReference<MiguTingPlayAct>(act);
		}
		
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MiguTingPlayAct act = actRef.get();
			if(act != null && act !=null) {
				switch(msg.what) {
				case MSG_TOAST:
					if(msg.obj != null && msg.obj instanceof String) {
						Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;

				case MSG_LYRIC_PARSING:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					// A "right" tag means a tap on the prompt will not retry.
					act.lyricPromptLayout.setTag("right");
				    act.lyricPromptText.setText("歌词解析中···");
					break;
					
				case MSG_LYRIC_LOADED:
					act.lyricPromptLayout.setVisibility(View.GONE);
					act.lyricPromptLayout.setTag("right");
					act.lyricPromptText.setText("");
					// Hides the prompt and hands the parsed lines to lyricLoader, which lyricView
					// draws from.
					act.lyricLoader.setLines((ArrayList) msg.obj);
					break;
					
				case MSG_LYRIC_FAILED:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("error");
					// The failure description from onParseFailed is shown inside the text.
					act.lyricPromptText.setText("歌词解析失败("+msg.obj+")，轻触屏幕重试！");
					break;
					
				case MSG_NO_LYRIC:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("right");
					act.lyricPromptText.setText("暂时没有歌词");
					break;
					
				case MSG_NET_LOADING:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("right");
					act.lyricPromptText.setText("网络歌词加载中···");
					break;
					
				case MSG_NET_FAILED:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("error");
					act.lyricPromptText.setText("网络歌词加载失败，轻触屏幕重试！");
					break;
					
				case MSG_RELOAD:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("error");
					act.lyricPromptText.setText("无法加载歌词文件，轻触屏幕重新加载！");
					break;
					
				case MSG_READ_FAILED:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("error");
					act.lyricPromptText.setText("歌词文件读取失败，轻触屏幕重新加载！");
					break;
					
				case MSG_LOADING:
					act.lyricPromptLayout.setVisibility(View.VISIBLE);
					act.lyricPromptLayout.setTag("right");
					act.lyricPromptText.setText("加载中···");
					break;
				}
			}
		}
	}
	
	
	/**
	 * Gives outside code a callback bound to this activity's lyricManager and lyricHandler.
	 */
	public LyricLoadCallback createLyricCallback() {
		return new LyricLoadCallback();
	}
	
	private void loadLyric(final String orid, final int resType) {
		// The task runs on the shared ManagerInterface.threadPool so file work stays off the main
		// thread; it receives this activity along with the orid and type.
		ManagerInterface.threadPool.execute(new LyricLoadTask(this, orid, resType));
	}

	private void loadRemoteLyric(final String orid, final int resType) {
		// Same as loadLyric, but runs RemoteLyricLoadTask.
		ManagerInterface.threadPool.execute(new RemoteLyricLoadTask(this, orid, resType));
	}

	class LyricLoadCallback implements ExtraBytes.OnExtraBytesReady {
		@Override
		public void onExtraBytesReady(ExtraBytes result) {
			// Passes the loaded bytes to lyricManager, whose progress comes back through
			// LyricListener.
			lyricManager.parseLyric(result);
		};

		@Override
		public void onLoadingFromNet(final Object object) {
	    	final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			// The filter used throughout: a callback for orid A that arrives after the user
			// switched to track B, or one with a null or empty orid, is dropped.
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NET_LOADING);
			}
		}
		
		@Override
		public void onNetFileNotFound(final Object object) {
	    	final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NO_LYRIC);
			}
		};
		
		@Override
		public void onLoadNetFileError(final Object object) {
	    	final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NET_FAILED);
			}
		};
		
		@Override
		public void onLocalFileNotFound(final Object object) {
	    	final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
	    	// Runs before the orid filter, so the cached file is removed even for a stale
	    	// callback; a null bean makes it do nothing.
	    	deleteCachedThumb(bean);
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_RELOAD);
			}
		};
		
		@Override
		public void onLocalFileReadError(final Object object) {
	    	final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_READ_FAILED);
			}
		};
	}

	private void deleteCachedThumb(AudioBean audio){
		if(audio != null){
			// The cache file name is the MD5 of getThumbUrl(true), under
			// DirectoryConstants.cachePath.
			String fileName = StringUtil.MD5(audio.getThumbUrl(true));
			File file = new File(DirectoryConstants.cachePath + fileName);
			if(file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Turns parser events for the current track into LyricHandler messages; events for any other
	 * orid are ignored.
	 */
	class LyricListener implements LrcParseTool.LrcParseToolCallBack {

		@Override
		public void onParsing(Object object) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_LYRIC_PARSING);
			}
		}

		@Override
		public void onParseSuccess(Object object, ArrayList<cn.tallenix.yclrc.bean.LrcLine> lyricLines) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				// The parsed lines travel as msg.obj to MSG_LYRIC_LOADED.
				Message.obtain(lyricHandler, LyricHandler.MSG_LYRIC_LOADED, lyricLines).sendToTarget();
			}
		}
		
		@Override
		public void onParseFailed(Object object, String desc) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			// As in onLocalFileNotFound above, the cache file is deleted before the orid check.
			deleteCachedThumb(bean);
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				Message.obtain(lyricHandler, LyricHandler.MSG_LYRIC_FAILED, desc).sendToTarget();
			}
		}

		@Override
		public void onNoLrc(Object object) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NO_LYRIC);
			}
		}

		@Override
		public void onLoadingFromNet(Object object) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NET_LOADING);
			}
		}

		@Override
		public void onLoadFromNetError(Object object) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_NET_FAILED);
			}
		}

		@Override
		public void onLocalFileNotFound(Object object) {
			final AudioBean bean = TingRetriever.getInstance(playAct).getCurrentItem();
			if(object != null && !"".equals(object) && bean != null && object.equals(bean.getOrid())) {
				lyricHandler.sendEmptyMessage(LyricHandler.MSG_RELOAD);
			}
		}
		
	}
	
	//播放列表
	public static void playAlbumItem(AudioAlbum audioAlbum, 
			AudioBean audioBean, 
			Context context, 
			boolean finish, 
			boolean navigate) {
		// The index is derived from the track's 1-based od; for example, od 3 gives index 2.
		// Without a track, index 0 is used.
		int index = 0;
		if(audioBean != null) {
			index = audioBean.getOd() - 1;
		}
		// The retriever gets the new album before the select intent is sent.
		TingRetriever.getInstance(context).setAlbum(audioAlbum);

		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
		intent.putExtra("index", index);
		intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		context.startService(intent);

		if(navigate) {
			Intent newIntent = new Intent(context, MiguTingPlayAct.class);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if(!(context instanceof Activity)) {
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(newIntent);
		}
		
		// Finishing applies only when the caller is an Activity.
		if(finish && (context instanceof Activity)) {
			((Activity) context).finish();
		}

	}
	
	public static void playAlbumAt(AudioAlbum audioAlbum, 
			int index, 
			Context context, 
			boolean finish, 
			boolean navigate) {
		
		// The album counts as the same only if orid, item count and every item's orid match the
		// retriever's album in order.
		TingRetriever ttr = TingRetriever.getInstance(context);
		boolean sameAlbum = false;
		if((ttr.albumOrid != null) 
				&& ttr.albumOrid.equals(audioAlbum.getOrid())
				&& (ttr.getItemCount() == audioAlbum.getItems().size())) {
			ArrayList<Object> newAlbumItems = audioAlbum.getItems();
			ArrayList<Object> oldAlbumItems = ttr.getAlbum().getItems();
			sameAlbum = true;
			// The loop does not stop at the first mismatch; any differing pair leaves sameAlbum
			// false.
			for(int i = 0; i < ttr.getItemCount(); i ++) {
				if(!((XbResource) oldAlbumItems.get(i)).getOrid().equals(((XbResource) newAlbumItems.get(i)).getOrid())) {
					sameAlbum = false;
				}
			}
		}
		
		Intent intent;
		// There are three outcomes. A new album is installed and index selected. The same album
		// with another index only selects it. The same album and the same index just sends PLAY,
		// so the current track is not restarted by a select.
		if(!sameAlbum) {
			ttr.setAlbum(audioAlbum);
			intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
			intent.putExtra("index", index);
		}else if(index != ttr.getCurrentIndex()){
			intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
			intent.putExtra("index", index);
		}else{
			intent = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
		}
		intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		context.startService(intent);

		if(navigate) {
			Intent newIntent = new Intent(context, MiguTingPlayAct.class);
			if(!(context instanceof Activity)) {
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(newIntent);
		}
		
		if(finish && (context instanceof Activity) && (context instanceof Activity)) {
			((Activity) context).finish();
		}
		// Logs a PlayMusic action from the calling page, with the album orid as the source and the
		// orid of the item at index as the current id.
		AliLogBean bean = new AliLogBean();
		bean.setType("PlayMusic");
		bean.setSource(UserActionManager.getPageNameFromContext(context));
		bean.setSourceId(audioAlbum.getOrid());
		bean.setCurrent("MusicPlayer");
		bean.setCurrentId(((AudioBean) audioAlbum.getItems().get(index)).getOrid());
		UserActionManager.getInstance().addLog(bean);

	}
	
	//播放单曲
	public static void playSingleResource(ResourceDetailBean bean, Context context) {
		// Wraps a single resource in a one-item album of type 64 and plays it.
		AudioAlbum album = new AudioAlbum(64);
		album.setName("单曲");
		album.setOrid("f2bad3d750e04cfc9907284c5d381d38");
		AudioBean audioBean;
		// A detail resType of 2 becomes AudioBean type 65, and anything else becomes 80.
		// toggleLike maps these back, so 2 becomes 65 and then 2 again.
		if(bean.getResType() == 2){
			audioBean = new AudioBean(65);
		}else{
			audioBean  = new AudioBean(80);
		}
		audioBean.setOrid(bean.getOrid());
		audioBean.setName(bean.getTitle());
		audioBean.setNewPlayUrl(bean.getUrl());
		audioBean.setBrief(bean.getBrief());
		audioBean.setNewThumb(bean.getThumb());
		audioBean.setCollect(bean.isCollect());
		album.addItem(audioBean);
		// Plays index 0 of the single-item album, opens this screen, and leaves the caller
		// running.
		MiguTingPlayAct.playAlbumAt(album, 0, context, false, true);
	}
	private boolean autoTitle = true;
	/**
	 * A call with cover=true always sets the title; with cover=false it applies only while
	 * autoTitle is true. For example, onResume's (name, true, false) pins the title, so later
	 * cover=false calls are ignored until a cover=true call with isAuto=true unpins it.
	 */
	public void setTitle(String title, boolean cover,boolean isAuto) {
		if(autoTitle || cover) {
			autoTitle = isAuto;
			titleText.setText(title);
		}
	}

	@Override
	public void requestDownload(String orid, String title, String thumbUrl,
			int resType) {
		AppServices appServices = AppServices.getInstance();
		// Does nothing when AppServices has no instance; otherwise it forwards to the download
		// manager.
		if(appServices != null) {
			appServices.getDownloadManager().requestDownload(orid, title, thumbUrl, resType);
		}
	}

	@Override
	public String getPageName() {
		// Fixed page name for this screen.
		return "音乐播放器";
	}
}
