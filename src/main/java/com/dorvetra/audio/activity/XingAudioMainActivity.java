/*
 * Supplies the audio main screen to BaseXbMainActivity: tab indices, title labels and adapters for
 * ranking, featured and all tabs. dealIntent reads the resource type and starting tab.
 * setupTitleUI and getTongjiPageName then choose their wording by whether the type equals 64. A
 * track tap plays only on the ranking tab, and load-more fetches only on the all tab. Downloads go
 * through AudioPurchase, which calls back requestDownload, and that passes the request to the
 * shared download client.
 */
package com.dorvetra.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.audio.adapter.AudioAllAdapter;
import com.dorvetra.audio.adapter.AudioJXAdapter;
import com.dorvetra.audio.adapter.AudioPHAdapter;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.helper.AudioPurchase;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.common.Manager;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.activity.BaseXbMainActivity;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.activity.TingPlayAct;

public class XingAudioMainActivity extends BaseXbMainActivity implements DownloadRequestInterface{
	
	public static final String EXTRA_RESTYPE = "com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_RESTYPE";
	public static final String EXTRA_PAGE = "com.dorvetra.audio.activity.XingAudioMainActivity.EXTRA_PAGE";
	
	/**
	 * These indices must match the label order passed to titleUI.setData: 排行, 精选, 全部.
	 */
	private static final int TAG_INDEX_PH = 0;
	private static final int TAG_INDEX_JX = 1;
	private static final int TAG_INDEX_ALL = 2;
	
	/**
	 * Default type when no extra is given; startCurActivity omits the extra for negative values.
	 */
	private int resType = 80;
	private int page = TAG_INDEX_ALL;
	private BlockAudioItemUI_Normal.Callback audioItem_NormalCallback = new BlockAudioItemUI_Normal.Callback() {
		
		@Override
		public void playAudio(AudioBean bean) {
			// Taps on other tabs are ignored. On the ranking tab, playback uses the album held by
			// the ranking adapter, starting at the tapped track.
			int tagIndex = titleUI.getSelectedIndex();
			if (isPHTag(tagIndex)){
				AudioAlbum album = ((AudioPHAdapter)getPhAdapter()).getAlbum();
				TingPlayAct.startPlay(album, bean, XingAudioMainActivity.this, false,false);
			}
		}
		
		@Override
		public void downAudio(AudioBean bean) {
			new AudioPurchase(XingAudioMainActivity.this, bean,XingAudioMainActivity.this).transact();
		}
	};
	
	@Override
	public void dealIntent(Intent intent) {
		if (intent != null){
			// Missing extras fall back to type 80 and the all tab; a null intent leaves the
			// current values unchanged.
			resType = intent.getIntExtra(EXTRA_RESTYPE, 80);
			page = intent.getIntExtra(EXTRA_PAGE, TAG_INDEX_ALL);
		}
	}
	
	@Override
	public int getResType() {
		return resType;
	}
	@Override
	public void setupTitleUI() {
		String title;
		if (getResType() == 64){
			title = "星宝儿歌";
		}else{
			title = "星宝故事";
		}
		// page is passed as the initially selected tab, so an EXTRA_PAGE of 0 opens on 排行.
		titleUI.setData(title, page, "排行","精选","全部");
	}
	@Override
	public boolean isAllTag(int index) {
		return index == TAG_INDEX_ALL;
	}
	@Override
	public boolean isPHTag(int index) {
		return index == TAG_INDEX_PH;
	}
	@Override
	public boolean isJXTag(int index) {
		return index == TAG_INDEX_JX;
	}
	@Override
	public int getAllTagIndex() {
		return TAG_INDEX_ALL;
	}
	@Override
	public int getJXTagIndex() {
		return TAG_INDEX_JX;
	}
	@Override
	public int getPHTagIndex() {
		return TAG_INDEX_PH;
	}
	@Override
	public BasePHAdapter createPHAdapter() {
		return new AudioPHAdapter(this, audioItem_NormalCallback);
	}
	@Override
	public BaseJXAdapter createJXAdapter() {
		return new AudioJXAdapter(this, blockTitleCallback);
	}
	@Override
	public BaseAllAdapter createAllAdapter() {
		return new AudioAllAdapter(this,new LoadingMoreUI.Callback() {
			@Override
			public void loadMore() {
				// Load-more from the all-tab list only fetches while that tab is still selected.
				int tagIndex = titleUI.getSelectedIndex();
				if (isAllTag(tagIndex)){
					getMoreAllData();
				}
			}
		});
	}
	@Override
	public String getTongjiPageName() {
		return getResType() == 64?"星宝儿歌-主页":"星宝听听-主页";
	}
	@Override
	public void requestDownload(String id, String name, String url,int type) {
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}
	/**
	 * 跳转
	 * @param context
	 * @param resType 资源类型；小于0时不传，使用默认类型
	 */
	public static void startCurActivity(Context context,int resType) {
		Intent intent = new Intent(context, XingAudioMainActivity.class);
		// A negative resType omits the extra, so dealIntent falls back to 80.
		if (resType >= 0)
			intent.putExtra(XingAudioMainActivity.EXTRA_RESTYPE, resType);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Both base activity types start the screen through their own two-argument startActivity
		// with code 6; any other context uses the plain call.
		if (context instanceof BaseActivity){
			((BaseActivity)context).startActivity(intent, 6);
		}else if (context instanceof BaseFragmentActivity){
			((BaseFragmentActivity)context).startActivity(intent, 6);
		}else{
			context.startActivity(intent);
		}
	}
}
