/*
 * Adapter for a list view that shows a mixed sequence of block titles and resource blocks,
 * choosing a row view for each item from its class and, for blocks, from getStyle(). getView
 * either rebinds a recycled row of the expected class or builds a new one and then calls setData
 * on it. Row views get one of two callbacks, through which they ask the adapter for per-resource
 * item views. getXbResUI builds those item views and keeps weak references to the ones that listen
 * for download events. The adapter's own ViewDownloadListener methods forward each event to those
 * views and drop references whose views have been collected.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.audio.ui.BlockAudioItemUI_Donghua;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.baike.ui.BaikeListItemUI;
import com.dorvetra.bean.XbResource;
import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Series;
import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.huiben.ui.BlockHuibenIconItemUI;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResBlockMoreLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.MiguBlockBannerUI;
import com.dorvetra.park.common.ui.MiguBlockRecommendUI;
import com.dorvetra.park.common.ui.MiguBlockScrollLineUI;
import com.dorvetra.park.common.ui.MiguBlockSingleLineUI;
import com.dorvetra.park.common.ui.MiguBlockTableUI;
import com.dorvetra.park.common.ui.MiguBlockDoublePicUI;
import com.dorvetra.park.common.ui.MiguBlockSmallBannerUI;
import com.dorvetra.park.common.ui.MiguBlockonlyTextUI;
import com.dorvetra.park.common.ui.MiguBlockpicTextUi;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.ui.item.BlockItemUI;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Icon;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Series;
import com.dorvetra.dorvetra.ui.BlockpicTextItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

//通用的listview ui

public class TJAdapter extends BaseAdapter implements ViewDownloadListener{
	/**
	 * Host activity, passed to every row and item view this adapter constructs.
	 */
	protected Activity act;
	/**
	 * Given only to title rows; block rows use lineUICallback or moreLineUICallback instead.
	 */
	protected XbResBlockTitleUI.Callback blockTitleCallback;
	/**
	 * Read once in the constructor, so every view created later uses the same scale even if the
	 * screen changes.
	 */
	protected float uiScale;
	
	/**
	 * Weak references let item views be garbage-collected once the list drops them; a cleared
	 * reference is removed the next time any download event is dispatched.
	 */
	protected ArrayList<WeakReference<ViewDownloadListener>> downViewRefs;//下载控件
	
	/**
	 * Display-ordered rows, each either an XbResourceBlockTitle or an XbResourceBlock; getView
	 * casts each item to whichever of the two getItemViewType chose.
	 */
	private ArrayList<Object> data;
	/**
	 * View-type codes returned by getItemViewType and switched on in getView; TWO_LINE and
	 * DOUBLE_PIC share one row view, as MULTILINE and SCROLLLINE do.
	 */
	private static final int VIEW_TYPE_TITLE = 1;
	private static final int VIEW_TYPE_SINGLINE = 2;
	private static final int VIEW_TYPE_SCROLLLINE = 3;
	private static final int VIEW_TYPE_MULTILINE = 4;
	private static final int VIEW_TYPE_BANNER = 5;
	private static final int VIEW_TYPE_TWO_LINE = 6;
	private static final int VIEW_TYPE_RECOMMEND = 7;
	private static final int VIEW_TYPE_DOUBLE_PIC = 8;
	private static final int VIEW_TYPE_SMALL_BANNER = 9;
	private static final int VIEW_TYPE_ONLY_TEXT = 10;
	private static final int VIEW_TABLE_MORE_LINE = 11;
	private static final int VIEW_TYPE_PIC_TEXT = 12;
	
	public TJAdapter(Activity act,XbResBlockTitleUI.Callback blockTitleCallback){
		this.act = act;
		this.blockTitleCallback = blockTitleCallback;
		uiScale = Manager.getUiScaleX(act);
		downViewRefs = new ArrayList<WeakReference<ViewDownloadListener>>();
		// The list starts empty, so getCount is 0 until setData is called.
		data = new ArrayList<Object>();
		
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list return null instead of throwing, which getItemViewType relies
		// on to detect non-rows.
		return position<data.size()&&position>=0?data.get(position):null;
		
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change meaning whenever setData reorders the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch below follows one pattern: reuse convertView only if it is an instance of
		// the branch's view class, otherwise construct that class, and in both cases bind the item
		// with setData.
		int type = this.getItemViewType(position);
		if (type==VIEW_TYPE_TITLE){
			if (convertView != null && convertView instanceof XbResBlockTitleUI) {
				((XbResBlockTitleUI)convertView).setData((XbResourceBlockTitle) getItem(position));
			} else {
				convertView = new XbResBlockTitleUI(act,uiScale,blockTitleCallback);
				// Rows need AbsListView.LayoutParams because the parent is a list view; full
				// width, height taken from the content.
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((XbResBlockTitleUI)convertView).setData((XbResourceBlockTitle) getItem(position));
			}
		}else if (type==VIEW_TYPE_BANNER){
			if (convertView != null && convertView instanceof MiguBlockBannerUI) {
				((MiguBlockBannerUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockBannerUI(act,uiScale);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockBannerUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_SINGLINE){
			if (convertView != null && convertView instanceof MiguBlockSingleLineUI) {
				((MiguBlockSingleLineUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				// Line-style rows get lineUICallback so they can build their item views through
				// this adapter.
				convertView = new MiguBlockSingleLineUI(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockSingleLineUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_SCROLLLINE){
			if (convertView != null && convertView instanceof MiguBlockScrollLineUI) {
				((MiguBlockScrollLineUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockScrollLineUI(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockScrollLineUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_TWO_LINE||type==VIEW_TYPE_DOUBLE_PIC){
			if (convertView != null && convertView instanceof MiguBlockDoublePicUI) {
				((MiguBlockDoublePicUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockDoublePicUI(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockDoublePicUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_RECOMMEND){
			if (convertView != null && convertView instanceof MiguBlockRecommendUI) {
				((MiguBlockRecommendUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockRecommendUI(act,uiScale);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockRecommendUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_PIC_TEXT){
			if (convertView != null && convertView instanceof MiguBlockpicTextUi) {
				((MiguBlockpicTextUi)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockpicTextUi(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockpicTextUi)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_ONLY_TEXT){
			if (convertView != null && convertView instanceof MiguBlockonlyTextUI) {
				((MiguBlockonlyTextUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockonlyTextUI(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockonlyTextUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TABLE_MORE_LINE){
				// This branch always constructs a new table view, even when a recycled view is
				// offered, and hands it moreLineUICallback rather than lineUICallback.
				convertView = new MiguBlockTableUI(act,uiScale,moreLineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockTableUI)convertView).setData((XbResourceBlock) getItem(position));
		}else if (type==VIEW_TYPE_SMALL_BANNER){
			if (convertView != null && convertView instanceof MiguBlockSmallBannerUI) {
				((MiguBlockSmallBannerUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockSmallBannerUI(act,uiScale);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockSmallBannerUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type==VIEW_TYPE_MULTILINE){
			// Style 2 renders with the same scroll-line view that unknown styles fall back to.
			if (convertView != null && convertView instanceof MiguBlockScrollLineUI) {
				((MiguBlockScrollLineUI)convertView).setData((XbResourceBlock) getItem(position));
			} else {
				convertView = new MiguBlockScrollLineUI(act,uiScale,lineUICallback);
				convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				((MiguBlockScrollLineUI)convertView).setData((XbResourceBlock) getItem(position));
			}
		}else if (type!=VIEW_TYPE_MULTILINE){
			// Reached when getItemViewType fell through to the base value, that is for a null item
			// or one that is neither a title nor a block; no view is built.
			convertView = null;
		}
		return convertView;
	}
	
	/**
	 * Table rows build one BlockItemUI per resource from the block's hasName flag; these views are
	 * not added to downViewRefs, so download events do not reach them.
	 */
	private IXbResBlockMoreLineUICallback moreLineUICallback = new IXbResBlockMoreLineUICallback() {
		@Override
		public IXbResUI getXbResUI(int resType, XbResourceBlock block) {
			return new BlockItemUI(act, uiScale, false, block.hasName,block);
		}
	};
	
	/**
	 * Both overloads delegate to the adapter with needPaddingH set to false; the single-argument
	 * one goes through the type dispatch and download registration, the longer one always builds a
	 * pic-text item.
	 */
	private IXbResBlockLineUICallback lineUICallback = new IXbResBlockLineUICallback() {
		@Override
		public IXbResUI getXbResUI(int resType) {
			return TJAdapter.this.getXbResUI(resType, false);
		}

		@Override
		public IXbResUI getXbResUI(int resType,int modelType,XbResource item,XbResourceBlock block) {
			return TJAdapter.this.getXbResUI(resType, false,modelType,item,block);
		}

	};
	@Override
	public int getItemViewType(int position) {
		// Titles map to VIEW_TYPE_TITLE and blocks map by style; for example style 6 gives
		// VIEW_TYPE_DOUBLE_PIC (8), and getView then builds the double-picture row. Styles with no
		// case, such as 1 or 8, fall to VIEW_TYPE_SCROLLLINE.
		Object obj = getItem(position);
		if (obj!=null){
			if (obj instanceof XbResourceBlockTitle){
				return VIEW_TYPE_TITLE;
			}else if (obj instanceof XbResourceBlock){
				int style = ((XbResourceBlock) obj).getStyle();
				switch (style) {
					case 0:
						return VIEW_TYPE_SINGLINE;
					case 2:
						return VIEW_TYPE_MULTILINE;
					case 3:
						return VIEW_TYPE_BANNER;
					case 4:
						return VIEW_TYPE_TWO_LINE;
					case 5:
						return VIEW_TYPE_RECOMMEND;
					case 6:
						return VIEW_TYPE_DOUBLE_PIC;
					case 7:
						return VIEW_TYPE_SMALL_BANNER;
					case 10:
						return VIEW_TYPE_ONLY_TEXT;
					case 11:
						return VIEW_TABLE_MORE_LINE;
					case 12:
						return VIEW_TYPE_PIC_TEXT;
					default:
						return VIEW_TYPE_SCROLLLINE;
				}
			}
		}
		// BaseAdapter's default here is 0, which matches no branch in getView.
		return super.getItemViewType(position);
	}
	
	/**
	 * Copies the caller's elements into the adapter's own list, so later edits to the argument are
	 * not seen until the next setData; a null argument makes addAll throw after clear has already
	 * emptied the list.
	 */
	public void setData(ArrayList<Object> data) {
		this.data.clear();
		this.data.addAll(data);
		// Tells the list view to re-query count, types and views for every row.
		notifyDataSetChanged();
	}
	
	public boolean hasData() {
		return this.data.size() > 0;
	}
	
	public IXbResUI getXbResUI(int resType, boolean needPaddingH){
		// Stays null when no branch matches, for example a non-series base type 64 whose resType
		// is neither 65 nor 66, so callers must handle a null item view.
		IXbResUI re = null;
		
		// Both the series flag and the base type come from XbResourceType; branches test the base
		// type first and the series flag inside it, except the two exact resType checks, 208 and
		// 112.
		boolean isSeries = XbResourceType.isSeriesType(resType);
		int baseType = XbResourceType.getBaseType(resType);
		
		if(baseType==48){//星书
			if(isSeries){
				re = new BlockDorveTraItemUI_Series(act, uiScale, needPaddingH, false);
			}else{
				re = new BlockDorveTraItemUI_Icon(act, uiScale);
			}
		}else if(baseType==80){
			if(isSeries){
				// Base types 80 and 64 share the same series view; they differ only in which
				// non-series resTypes get a view.
				re =  new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			}else{
				re =  new BlockAudioItemUI_Normal(act, uiScale, null, null, false);
			}
		}else if(baseType==64){//音频
			if(isSeries){
				re =  new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			}else if(resType==65){
				re = new BlockAudioItemUI_Normal(act, uiScale, null, null, false);
			}else if(resType==66){
				re =  new BlockAudioItemUI_Donghua(act, uiScale);
			}
		}else if(resType==208){//百科
			re =  new BaikeListItemUI(act, uiScale);
		}else if(baseType==96){//视频
			if(isSeries){
				re =  new BlockVideoItemUI_Series(act, uiScale, needPaddingH);
			}else if(resType==99){
				re = new BlockVideoItemUI_XiaoShiPin(act, uiScale, needPaddingH);
			}else if(resType==97){
				re = new BlockVideoItemUI_DianYing(act, uiScale, needPaddingH);
			}
		}else if(resType==112){//绘本
			re = new BlockHuibenIconItemUI(act, uiScale, needPaddingH);
		}
		
		// Only item views that implement ViewDownloadListener are tracked; a weak reference is
		// added per created view, so the list grows with every such view until its referent is
		// collected.
		if(re!=null && re instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) re));
		}
		
		return re;
	}
	/**
	 * resType and needPaddingH are not used; this overload always returns a new BlockpicTextItemUI
	 * and never registers it for download events.
	 */
	public IXbResUI getXbResUI(int resType, boolean needPaddingH, int modelType,XbResource item,XbResourceBlock block) {
		return new BlockpicTextItemUI(act, uiScale, modelType,item,block);
	}
	
	@Override
	public void onState(String taskID, int state) {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onState(taskID,state);
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
	}
	@Override
	public void onProgress(String taskID, int progress) {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onProgress(taskID,progress);
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
	}
	@Override
	public void onError(String taskID, int errorCode) {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onError(taskID,errorCode);
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
	}
	@Override
	public void onList() {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onList();
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
		
	}
	@Override
	public void onDelete(String taskID) {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onDelete(taskID);
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
		
	}
	@Override
	public void onCreateDownloadTask(String taskId) {
		ArrayList<WeakReference<ViewDownloadListener>> delList = new ArrayList<WeakReference<ViewDownloadListener>>();
		for(WeakReference<ViewDownloadListener> ref : downViewRefs){
			ViewDownloadListener item = ref.get();
			if(item!=null){
				item.onCreateDownloadTask(taskId);
			}else{
				delList.add(ref);
			}
		}
		for(WeakReference<ViewDownloadListener> ref : delList){
			downViewRefs.remove(ref);
		}
	}
	
}
