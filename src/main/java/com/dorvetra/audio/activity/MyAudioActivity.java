/*
 * Shows the user's downloaded or collected audio for one resource type as grouped lists, with a
 * title bar, a row of group tabs and a list. The intent supplies the type and the download/collect
 * flag. onResume clears both data maps and reloads one source: downloads are read from the local
 * database on the calling thread, and collections are fetched on the thread pool. Each load posts
 * a start message and then a result message to UIHandler, which swaps the list adapter, rebuilds
 * the group tab row and sets the footer text on the main thread. Group tab clicks feed the
 * matching map entry into the current adapter, and manage mode swaps the tab row for the edit bar
 * on the download list only.
 */
package com.dorvetra.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.audio.adapter.AudioCollectAdapter;
import com.dorvetra.audio.adapter.AudioLocalAdapter;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.audio.ui.AudioEditItemUI;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.CatalogChangeLineUI;
import com.dorvetra.park.common.ui.CommonMainTitleUI;
import com.dorvetra.park.common.ui.CommonMainTitleUImine;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.TingPlayAct;
import com.dorvetra.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 我的下载和收藏
 */
public class MyAudioActivity extends BaseActivity implements DownloadRequestInterface{
	/**
	 * Intent extra key for the resource type; onCreate shows a toast and calls finish() when it is
	 * missing (-1).
	 */
	public static final String INTENT_RESTYPE = "com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE";
	
	/**
	 * Tab indexes, compared with the title bar's selected index and carried in arg1 of every load
	 * message so a result is only applied to the tab it was loaded for.
	 */
	private static final int FROMTYPE_INDEX_LOCAL = 0;
	private static final int FROMTYPE_INDEX_COLLECT = 1;
	
	private int resType = -1;
	/**
	 * Read from the "mydownload" extra; 0 selects the download list and titles, any other value
	 * the collection list.
	 */
	private int isCollectOrDownload;
	/**
	 * Starts at -1 so the first changeFromType call with either index is never skipped as a
	 * repeat.
	 */
	private int curFromTypeIndex = -1;
	
	private RelativeLayout mainLayout;
	private LinearLayout menuLayout;
	private ListView listView;
	
	private AudioEditItemUI editUI;
	private LoadingUI loadingUI;
	private CommonMainTitleUImine titleUI;
	private TextView optionView;
	
	private CatalogChangeLineUI catalogChangeLineUI;
	/**
	 * Group title to items, kept in insertion order; a group's tab index is its position in this
	 * order, which onChangeSelected relies on when it walks the keys.
	 */
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> collectData;
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> localData;
	private AudioLocalAdapter localAdapter;
	private AudioCollectAdapter collectAdapter;
	
	private boolean createToOnResume = false;
	
	@Override
	public String getTongjiPageName() {
		return isCollectOrDownload==0 ? "我的下载" : "我的收藏";
	}
	
	public String getTitlePageName(){
		// Nested choice, first on the download/collect flag and then on the base type of resType;
		// a type matching neither base gives the generic download or collection title.
		return isCollectOrDownload==0 ? XbResourceType.sameBaseType(64, resType) ? "我下载的星宝儿歌" :
			XbResourceType.sameBaseType(80, resType) ? "我下载的星宝故事" :"我的下载" :
				XbResourceType.sameBaseType(64, resType) ? "我收藏的星宝儿歌" :
					XbResourceType.sameBaseType(80, resType) ? "我收藏的星宝故事" :"我的收藏"; 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//在此函数中重新加载数据方便随时更新
		localData.clear();
		localAdapter.setData(null, -1, null, null);
		collectData.clear();
		collectAdapter.setData(null, -1, null, null);
		int i = titleUI.getSelectedIndex();
		// The index read from the title bar is replaced right away, so which source reloads
		// depends only on isCollectOrDownload.
		i = isCollectOrDownload==0 ? FROMTYPE_INDEX_LOCAL : FROMTYPE_INDEX_COLLECT;
		Logger.debug("audiotest", "-----isCollectOrDownload-------"+isCollectOrDownload);
		if(i==FROMTYPE_INDEX_COLLECT)
			getCollectData();
		else if(i==FROMTYPE_INDEX_LOCAL)
			getLocalData(0);
	}
	@Override
	protected void onDestroy() {
		// Undo the two listener registrations made at the end of onCreate before the activity goes
		// away.
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(collectAdapter);
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(localAdapter);
		
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent!=null){
			// Without an intent both fields keep their defaults: resType -1 and the download flag
			// 0.
			resType = intent.getIntExtra(INTENT_RESTYPE, -1);
			isCollectOrDownload=intent.getIntExtra("mydownload",0);
		}

		// finish() only marks the activity to close; the rest of onCreate still runs and builds
		// the views.
		if(resType==-1) {
			Toast.makeText(MyAudioActivity.this, "当前版本不支持该音频类型~", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		Activity act=this;
		Context ctx=getApplicationContext();
		mainLayout = new RelativeLayout(ctx);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);
		
		float scale = Manager.getUiScale(act);
		
		loadingUI = LoadingUI.setup(act, mainLayout, scale, loadingUICallback);
		catalogChangeLineUI = new CatalogChangeLineUI(act, scale, catalogChangeCallback);
		catalogChangeLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		collectData = new LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>>();
		localData = new LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>>();
		
		collectAdapter = new AudioCollectAdapter(act, loadingMoreCallback, audioItem_NormalCallback);
		// The local adapter calls back to refresh the edit bar and to reload the download list
		// from the database.
		localAdapter = new AudioLocalAdapter(act, loadingMoreCallback, audioItem_NormalCallback ,new AudioLocalAdapter.Callback(){
			
			@Override
			public void refreshEditUI() {
				editUI.refresh();		
			}

			@Override
			public void reloadData() {
				getLocalData(0);
			}
		});
		
		menuLayout = new LinearLayout(ctx);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		// The id lets the list be placed below this layout with RelativeLayout.BELOW.
		menuLayout.setId(R.id.quality_menulayout);
		
		listView = new ListView(ctx);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0xffffff);
		
		// The edit bar works on the local adapter only, so manage mode applies to downloads.
		editUI = new AudioEditItemUI(act, scale, localAdapter);
		editUI.setId(R.id.parkeditlayout);
		editUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		optionView = new TextView(ctx);
		optionView.setText(" 管理  ");
		optionView.setGravity(Gravity.CENTER);
		optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		optionView.setTextColor(Color.WHITE);
		// Each tap flips manage mode; the view's selected state doubles as the mode flag.
		optionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelectedMode(!v.isSelected());
			}
		});
		// Hidden until a successful download load or a switch to the download tab shows it;
		// switching to the collection tab hides it again.
		optionView.setVisibility(View.GONE);
		titleUI = CommonMainTitleUImine.setup(act, mainLayout, scale, titleCallbackmine,true);
		titleUI.setId(R.id.hometitleui);
		titleUI.setData(getTitlePageName(), isCollectOrDownload, "", "");
		
		titleUI.addOptionView(optionView);
		
		
		RelativeLayout.LayoutParams rl;
		
		// Views stack vertically: title bar, then the menu layout holding the group tabs or the
		// edit bar, then the list.
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		menuLayout.setLayoutParams(rl);
		mainLayout.addView(menuLayout); //block
		
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rl.addRule(RelativeLayout.BELOW, R.id.quality_menulayout);
		listView.setLayoutParams(rl);
		mainLayout.addView(listView); //listview
		
		// The loading view reuses the list's params so it covers the same area, and bringToFront
		// puts it above the list.
		loadingUI.setLayoutParams(rl);
		loadingUI.bringToFront();


		
		AudioPlayingAniUI.setup(act, mainLayout, Manager.getUiScale(act), 0, 0, 0, 0);
		
		super.onCreate(savedInstanceState);
		
		// Both adapters receive download events from the shared client until onDestroy removes
		// them.
		Manager.getInstance().getDownloadClient().addViewDownloadListener(collectAdapter);
		Manager.getInstance().getDownloadClient().addViewDownloadListener(localAdapter);
		
		createToOnResume = true; 
	}

	public void refreshEditUI(boolean isDelete) {
	}
	
	/**
	 * Does nothing when already in the requested mode. Entering puts only the edit bar in the menu
	 * layout and turns on selection in the local adapter. Leaving removes the edit bar and re-adds
	 * the tab row only when there are two or more download groups, since one group needs no
	 * switcher.
	 */
	public void changeSelectedMode(boolean selected){
		//设置是否进入选择模式
		if(selected!=optionView.isSelected()){
			if(selected){
				
				// A view that still has a parent cannot be added to another, so both views are
				// detached from wherever they sit before the edit bar is added.
				ViewParent viewParent = catalogChangeLineUI.getParent();
				if(viewParent!=null && viewParent instanceof ViewGroup){
					((ViewGroup) viewParent).removeView(catalogChangeLineUI);
				}
				
				viewParent = editUI.getParent();
				if(viewParent!=null && viewParent instanceof ViewGroup){
					((ViewGroup) viewParent).removeView(editUI);
				}
				menuLayout.addView(editUI);
				
				localAdapter.setSelectMode(true);
				
				editUI.refresh();
				
				optionView.setSelected(true);
				optionView.setText(" 完成  ");

			} else {
				
				ViewParent viewParent = editUI.getParent();
				if(viewParent!=null && viewParent instanceof ViewGroup){
					((ViewGroup) viewParent).removeView(editUI);
				}
				
				localAdapter.setSelectMode(false);
				
				optionView.setSelected(false);
				optionView.setText(" 管理  ");

				viewParent = catalogChangeLineUI.getParent();
				if(viewParent!=null && viewParent instanceof ViewGroup){
					((ViewGroup) viewParent).removeView(catalogChangeLineUI);
				}
				
				if(localData.size()>1){
					menuLayout.addView(catalogChangeLineUI);
				}
			}
		}
	}
	
	
	/**
	 * Applies load results on the main thread. It holds the activity weakly so queued messages do
	 * not keep a destroyed screen alive; once the activity is gone, messages just go to the base
	 * handler.
	 */
	private static class UIHandler extends Handler {
		private WeakReference<MyAudioActivity> ref;
		public UIHandler(MyAudioActivity act){
			ref = new WeakReference<MyAudioActivity>(act);
		}
		
		protected static final int MSG_WHAT_LOADING_START = 1;
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;

		@Override
		public void handleMessage(Message msg) {
			MyAudioActivity act = ref.get();
			if(act!=null){
				switch(msg.what){
				case MSG_WHAT_LOADING_START:
					// arg1 is the tab the load was for; a start message for a tab not on screen
					// leaves the current views alone.
					if(msg.arg1==act.titleUI.getSelectedIndex()) {
						// The tab row or edit bar and the adapter are taken off while the loading
						// view shows; the success branch adds them back.
						act.menuLayout.removeAllViews();

						//先去掉，等到加载完才加入
						act.listView.setAdapter(null);
						act.loadingUI.startLoading(null);
					}
					break;
				case MSG_WHAT_LOAD_FAILED:
					if(msg.arg1==act.titleUI.getSelectedIndex()) 
						act.loadingUI.failedLoading((String)msg.obj);
					break;
				case MSG_WHAT_LOAD_SUCCEED:
					Logger.debug("audiotest", "-----MSG_WHAT_LOAD_SUCCEED-----");
					int index = msg.arg1;
					if(index==act.titleUI.getSelectedIndex()) {
						if(index==FROMTYPE_INDEX_COLLECT) {
							if (act.collectData.size() > 0) {
								// The tab row always gets the keys with the first group selected,
								// but is only shown for two or more groups.
								act.catalogChangeLineUI.setData(act.collectData.keySet(), 0);
								if(act.collectData.size()>1){
									act.menuLayout.addView(act.catalogChangeLineUI);
								}
								// The footer text depends on the base type; for any other type it
								// stays null.
								String moreMsg = null;
								if(XbResourceType.sameBaseType(64, act.resType))//星宝儿歌
									moreMsg="更多精彩，点击进入『星宝儿歌』看看吧~";
								else if(XbResourceType.sameBaseType(80, act.resType))//星宝故事
									moreMsg="更多精彩，点击进入『星宝故事』看看吧~";
								act.collectAdapter.getMoreUI().endLoading(false, moreMsg);
							} else {
								String moreMsg = null;
								if(XbResourceType.sameBaseType(64, act.resType))//星宝儿歌
									moreMsg="没有内容哦,点击进入『星宝儿歌』看看吧~";
								else if(XbResourceType.sameBaseType(80, act.resType))//星宝故事
									moreMsg="没有内容哦,点击进入『星宝故事』看看吧~";
								act.collectAdapter.getMoreUI().endLoading(false, moreMsg);
								// An empty result also clears the adapter so earlier items are not
								// shown.
								act.collectAdapter.setData(null, -1, null, null);
							}
							act.listView.setAdapter(act.collectAdapter);
						} else if(index==FROMTYPE_INDEX_LOCAL) {
							if(act.localData.size()>0){
								// In manage mode the previous group is kept only if the group
								// count is unchanged: 3 groups before and after with tab 1
								// selected keeps tab 1, while a reload leaving 2 groups goes back
								// to tab 0.
								boolean isSelectedModel = act.localAdapter.isSelectMode();
								int index2 = 0;
								if(isSelectedModel){
									int oldTagSize = act.catalogChangeLineUI.getTagSize();
									if (act.localData.size() == oldTagSize) {
										index2 = act.catalogChangeLineUI.getSelectedIndex();
									}
								}
								act.catalogChangeLineUI.setData(act.localData.keySet(), index2);

								// Manage mode shows the edit bar in place of the tab row.
								if(isSelectedModel){
									act.menuLayout.addView(act.editUI);
									act.editUI.refresh();
								}else{
									if (act.localData.size() > 1) {
										act.menuLayout.addView(act.catalogChangeLineUI);
									}
								}
									
								String moreMsg = null;
								if(XbResourceType.sameBaseType(64, act.resType))//星宝儿歌
									moreMsg="更多精彩，点击进入『星宝儿歌』看看吧~";
								else if(XbResourceType.sameBaseType(80, act.resType))//星宝故事
									moreMsg="更多精彩，点击进入『星宝故事』看看吧~";
								act.localAdapter.getMoreUI().endLoading(false, moreMsg);

								act.optionView.setVisibility(View.VISIBLE);
							}else{
								String moreMsg = null;
								if(XbResourceType.sameBaseType(64, act.resType))//星宝儿歌
									moreMsg="没有内容哦,点击进入『星宝儿歌』看看吧~";
								else if(XbResourceType.sameBaseType(80, act.resType))//星宝故事
									moreMsg="没有内容哦,点击进入『星宝故事』看看吧~";
								act.localAdapter.getMoreUI().endLoading(false, moreMsg);
								// With nothing left to manage, manage mode is left; localData is
								// empty, so no tab row is re-added.
								act.changeSelectedMode(false);
								act.localAdapter.setData(null, -1, null, null);
							}
							act.listView.setAdapter(act.localAdapter);
						}
					}
					// Runs for every success message, even one for a tab that is not on screen.
					act.loadingUI.succeedLoading();
					break;
				}
				
				super.handleMessage(msg);
			} else {
				super.handleMessage(msg);
			}
		}
	}
	/**
	 * A field initializer, so the handler exists before onCreate and before any load that onResume
	 * starts.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	private CommonMainTitleUI.Callback titleCallback = new CommonMainTitleUI.Callback() {
		
		@Override
		public void clickSearch() {
		}
		
		@Override
		public void clickItem(int index, int touchDelay) {
			changeFromType(index, touchDelay);
		}
		
		@Override
		public void clickBack() {
			finishAct();
		}
	};
	
	/**
	 * Passed to the title bar in onCreate; item clicks switch tabs and back closes the screen.
	 */
	private CommonMainTitleUImine.Callback titleCallbackmine = new CommonMainTitleUImine.Callback() {

		@Override
		public void clickSearch() {
		}

		@Override
		public void clickItem(int index, int touchDelay) {
			changeFromType(index, touchDelay);
		}

		@Override
		public void clickBack() {
			finishAct();
		}
	};
	
	/**
	 * Switches the list between the download and collection tab, ignoring a repeat of the current
	 * tab. When the target adapter or map is empty a fresh load is started; otherwise the cached
	 * map and adapter are shown again and the tab row selection is restored from the adapter's
	 * current data tag.
	 */
	private void changeFromType(int fromTypeIndex, int touchDelay) {
		if(curFromTypeIndex == fromTypeIndex)
			return;
		changeSelectedMode(false);
		curFromTypeIndex = fromTypeIndex;
		menuLayout.removeAllViews();
		
		loadingUI.resetState();

		if(fromTypeIndex==FROMTYPE_INDEX_COLLECT){
			
			optionView.setVisibility(View.GONE);
			
			if(!collectAdapter.hasData() || collectData.size()<=0){
				getCollectData();
			} else {
				listView.setAdapter(collectAdapter);
				
				String tag = collectAdapter.getCurDataTag();
				int index = 0;
				// Only a four-character tag is parsed, its last two characters giving the group
				// index, so "0102" selects group 2. A null tag or one of another length keeps
				// index 0 without touching the adapter; a non-numeric tail gives -1, which selects
				// the first group and reloads it into the adapter.
				if (tag != null && tag.length() == 4)
					index = StringUtil.toInt(tag.substring(2, 4), -1);
				if (index >= 0) {
					catalogChangeLineUI.setData(collectData.keySet(), index);
				} else {
					catalogChangeLineUI.setData(collectData.keySet(), 0);
					
					// The map was checked to be non-empty above, so next() has a key.
					Iterator<XbResourceBlockTitle> kit = collectData.keySet().iterator();
					XbResourceBlockTitle key = kit.next();
					collectAdapter.setData(collectData.get(key), key.getResType(), key.getTitle(), catalogChangeLineUI.getSelectedTag());
				}
				if(collectData.size()>1){
					menuLayout.addView(catalogChangeLineUI);
				}
			}
			
		}else if(fromTypeIndex==FROMTYPE_INDEX_LOCAL){
			if(!localAdapter.hasData() || localData.size()<=0){ //可能是一直空
				getLocalData(touchDelay);
			} else {
				listView.setAdapter(localAdapter);
				
				String tag = localAdapter.getCurDataTag();
				int index = 0;
				if (tag != null && tag.length() == 4)
					index = StringUtil.toInt(tag.substring(2, 4), -1);
				// Same tag rule as the collection branch: a four-character tag with a numeric tail
				// restores that group, a non-numeric tail falls back to the first group.
				if (index >= 0) {
					catalogChangeLineUI.setData(localData.keySet(), index);
				} else {
					catalogChangeLineUI.setData(localData.keySet(), 0);
					
					Iterator<XbResourceBlockTitle> kit = localData.keySet().iterator();
					XbResourceBlockTitle key = kit.next();
					localAdapter.setData(localData.get(key), key.getResType(), key.getTitle(), catalogChangeLineUI.getSelectedTag());
				}
								
				if(localData.size()>1){
					menuLayout.addView(catalogChangeLineUI);
				}

				// The manage button is only offered on the download tab.
				optionView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private CatalogChangeLineUI.Callback catalogChangeCallback = new CatalogChangeLineUI.Callback() {
		@Override
		public void onChangeSelected(int index) {
			// Finds the key at the clicked position by walking the ordered key set: index 2 skips
			// the first two keys and takes the third. The range check before the walk ensures a
			// key is found.
			int i = titleUI.getSelectedIndex();
			if(i==FROMTYPE_INDEX_LOCAL){
				if(index<0 || index>=localData.size())
					return;
				Iterator<XbResourceBlockTitle> it = localData.keySet().iterator();
				XbResourceBlockTitle d = null;
				for(int j=0;j<=index;j++){
					if(j!=index) {
						it.next();
						continue;
					}
					d = it.next();
					break;
				}
				localAdapter.setData(localData.get(d), d.getResType(), d.getTitle(), catalogChangeLineUI.getSelectedTag());
				// Jump back to the top of the list for the new group.
				listView.setSelection(0);
			}else if(i==FROMTYPE_INDEX_COLLECT){
				if(index<0 || index>=collectData.size())
					return;
				Iterator<XbResourceBlockTitle> it = collectData.keySet().iterator();
				XbResourceBlockTitle d = null;
				for(int j=0;j<=index;j++){
					if(j!=index) {
						it.next();
						continue;
					}
					d = it.next();
					break;
				}
				collectAdapter.setData(collectData.get(d), d.getResType(), d.getTitle(), catalogChangeLineUI.getSelectedTag());
				listView.setSelection(0);
			}
		}
	};
	
	private void finishAct() {
		finish();
	}
	
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		
		@Override
		public void reload() {
			int i = titleUI.getSelectedIndex();
			// As in onResume, the retry picks its source from isCollectOrDownload alone.
			i = isCollectOrDownload==0 ? FROMTYPE_INDEX_LOCAL : FROMTYPE_INDEX_COLLECT;
			if(i==FROMTYPE_INDEX_LOCAL)
				getLocalData(0);
			else if(i==FROMTYPE_INDEX_COLLECT)
				getCollectData();
		}
	};
	
	/**
	 * Loads downloads on the calling thread: the database helper fills localData, then a success
	 * message follows the start message. Both go through the handler queue, so the start branch
	 * runs before the success branch even though the data is already in place.
	 */
	public void getLocalData(final int touchDelay){
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, FROMTYPE_INDEX_LOCAL, 0).sendToTarget();

		Manager.getInstance().getDatabaseHelper().listMyAudios(XbResourceType.getBaseType(resType), localData);
		
		int what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
		String failedMsg = null;
		uiHandler.obtainMessage(what, FROMTYPE_INDEX_LOCAL, 0, failedMsg).sendToTarget();
	}
	
	/**
	 * Fetches collections off the main thread; ResourceService.wd fills collectData and the
	 * outcome is posted back with the collection tab index.
	 */
	public void getCollectData() {
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, FROMTYPE_INDEX_COLLECT, 0).sendToTarget();
		
		ManagerInterface.threadPool.execute(new Runnable() {

			@Override
			public void run() {
				// The default is a failure with the user-data message; it stands when the user
				// data check fails or the response code matches none of the cases below.
				int what = UIHandler.MSG_WHAT_LOAD_FAILED;
				String failedMsg = "用户数据加载失败，轻触屏幕重试！";
				if (Manager.checkUserData()) {
					ResponseMessage rm = ResourceService.wd(collectData, 
							XbResourceType.getMixedType(XbResourceType.getBaseType(resType)), 
							0);
					// Results 1 and 3 both post success, so the list shows whatever collectData
					// holds; 2 posts the response's own message as a failure, and 0 posts a
					// network failure message.
					int ret = HttpClient.analyzeResponseResult(rm);
					if (ret == 1) {
						what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (ret == 3) {
						what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						failedMsg = "网络数据加载失败，请稍后再试！";
					} else if (ret == 2) {
						what = UIHandler.MSG_WHAT_LOAD_FAILED;
						failedMsg = rm.getMessage();
					} else if (ret == 0) {
						what = UIHandler.MSG_WHAT_LOAD_FAILED;
						failedMsg = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
					Logger.debug("audiotest", "------what----"+what);
				} else {
					what = UIHandler.MSG_WHAT_LOAD_FAILED;
					failedMsg = "用户数据加载失败，轻触屏幕重试！";
				}
				uiHandler.obtainMessage(what, FROMTYPE_INDEX_COLLECT, 0, failedMsg).sendToTarget();
			}
		});
	}
	
	private BlockAudioItemUI_Normal.Callback audioItem_NormalCallback = new BlockAudioItemUI_Normal.Callback() {
		
		@Override
		public void playAudio(AudioBean data) {
			// The album comes from the adapter of the tab on screen; with neither tab selected
			// nothing plays.
			int i = titleUI.getSelectedIndex();
			if(i==FROMTYPE_INDEX_COLLECT){
				AudioAlbum album = collectAdapter.getAlbum();
				TingPlayAct.startPlay(album,data, MyAudioActivity.this, false,false);
			}else  if(i==FROMTYPE_INDEX_LOCAL){
				AudioAlbum album = localAdapter.getAlbum();
				TingPlayAct.startPlay(album,data, MyAudioActivity.this, false,false);
			}
		}
		
		@Override
		public void downAudio(AudioBean data) {
			
			// The activity is also passed as the DownloadRequestInterface, so any download the
			// purchase requests comes back through requestDownload below.
			new AudioPurchase(MyAudioActivity.this, data, MyAudioActivity.this).transact();
		}
	};
	
	private LoadingMoreUI.Callback loadingMoreCallback = new LoadingMoreUI.Callback() {
		
		@Override
		public void loadMore() {
			// The list footer opens the main audio screen for the same base type.
			XingAudioMainActivity.startCurActivity(MyAudioActivity.this, XbResourceType.getBaseType(resType));
		}
	};


	/**
	 * Opens this screen for a resource type. No "mydownload" extra is set, so it opens in download
	 * mode. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
	 * and the app's base activities are started through their own two-argument startActivity.
	 */
	public static void startCurActivity(final Context context, int resType){

		Intent intent = new Intent(context, MyAudioActivity.class);
		intent.putExtra(MyAudioActivity.INTENT_RESTYPE, resType);
		if(!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startActivity(intent, 6);
		} else if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).startActivity(intent, 6);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	public void requestDownload(String id, String name, String url, int type) {
		// Forwards the request to the shared download client.
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}
}
