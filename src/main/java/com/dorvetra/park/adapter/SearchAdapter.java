/*
 * Drives a list of mixed search results, where section titles, resource blocks and single
 * resources share one untyped data list and each row gets a view chosen by the item's class and
 * type. getItemViewType maps each item to a VIEWTYPE constant, or to the base class's type when
 * nothing here matches. getView reuses the recycled row when it already has the right view class,
 * and for single resources the same resource type; otherwise it builds a new row, using getXbResUI
 * for single resources. getXbResUI also keeps weak references to rows that listen for downloads.
 * onDataChange collects the audio results of types 65 and 80 into two albums, which getAlbum
 * returns by series type.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Donghua;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.baike.ui.BaikeListItemUI;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Series;
import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.huiben.ui.BlockHuibenListItemUI;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockBannerUI;
import com.dorvetra.park.common.ui.XbResBlockScrollLineUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.park.ui.SearchTitleItemUI;
import com.dorvetra.park.ui.SearchTopicItemUICtrl;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds on BaseAllAdapter and uses its act, data, uiScale, moreUI and downViewRefs fields as well
 * as its fallback view types.
 */
public class SearchAdapter extends BaseAllAdapter
{
	/**
	 * Passed to every BlockAudioItemUI_Normal row that getXbResUI creates for types 80 and 65.
	 */
	private BlockAudioItemUI_Normal.Callback audioItemCallback;
	/**
	 * Passed to each new SearchTitleItemUI row.
	 */
	private SearchTitleItemUI.Callback titleItemCallback;
	/**
	 * Passed to each new DorveTraListItemUI row, which is built for type 48.
	 */
	private DorveTraListItemUI.Callback dorvetraListItemCallback;
    /**
     * Rebuilt by onDataChange from the type-65 AudioBean results, and null when the data holds
     * none.
     */
    private AudioAlbum ergeAlbum;
    /**
     * Rebuilt by onDataChange from the type-80 AudioBean results, and null when the data holds
     * none.
     */
    private AudioAlbum tingtingAlbum;
    /**
     * View type ids from 1 to 13; any item that maps to none of them gets the base class's view
     * type instead.
     */
    private static final int VIEWTYPE_TITLE = 1;
    private static final int VIEWTYPE_DORVETRA = 2;
    private static final int VIEWTYPE_HUIBEN = 3;
    private static final int VIEWTYPE_AUDIO = 4;
    private static final int VIEWTYPE_ERGE_DONGHUA = 5;  //儿歌动画
    private static final int VIEWTYPE_VIDEO_SERIES = 6;
    private static final int VIEWTYPE_VIDEO_DIANYING = 7;
    private static final int VIEWTYPE_VIDEO_XIAOSHIPIN = 8;
    private static final int VIEWTYPE_HUATI = 9;
    private static final int VIEWTYPE_BAIKE = 10;
    private static final int VIEWTYPE_BLOCK_SINGLE = 11;
    private static final int VIEWTYPE_BLOCK_BANNER = 12;
    private static final int VIEWTYPE_BLOCK_SCROLL = 13;

    /**
     * data starts as a new empty list, and the three callbacks are only stored here so later rows
     * can receive them.
     */
    public SearchAdapter(Activity act,LoadingMoreUI.Callback listener,BlockAudioItemUI_Normal.Callback audioItemCallback,DorveTraListItemUI.Callback dorvetraListItemCallback,SearchTitleItemUI.Callback titCallback)
    {
        super(act, listener);
        this.act = act;
        this.data = new ArrayList<Object>();
        this.audioItemCallback = audioItemCallback;
        this.dorvetraListItemCallback = dorvetraListItemCallback;
        this.titleItemCallback = titCallback;
    }
    @Override
    public int getItemViewType(int position)
    {
    	Object ti = getItem(position);
    	// Integer.MIN_VALUE means no type has been matched yet, so a null item or any unmapped
    	// item falls through to the base class at the end.
    	int ret = Integer.MIN_VALUE;
    	if(ti != null)
    	{
    		if(ti instanceof XbResourceBlockTitle)
    		{
    			ret = VIEWTYPE_TITLE;
        	}
    		else if( ti instanceof XbResourceBlock)
    		{
    			// Style 3 gives a banner, style 1 a scroll line, and every other style a single
    			// line; the block cases in getView check these same styles again.
    			int style = ((XbResourceBlock) ti).getStyle();
				if(style == 3){
					ret = VIEWTYPE_BLOCK_BANNER;
				}else if(style == 1){
					ret = VIEWTYPE_BLOCK_SCROLL;
				}else{
					 ret = VIEWTYPE_BLOCK_SINGLE;					
				}
    		}
    		else if(ti instanceof XbResource)
    		{
    			XbResource re = (XbResource) ti;
    			int resType = re.getResType();
    			boolean seriesType = XbResourceType.isSeriesType(resType);
    			int baseType = XbResourceType.getBaseType(resType);
    			// Exact resource types are tested first, so 65 and 80 share the audio row and 66
    			// gets its own, before any base-type check is made for video.
    			if(resType == 48)
	    			ret = VIEWTYPE_DORVETRA;
	    		else if(resType == 112)
	    			ret = VIEWTYPE_HUIBEN;
	    		else if (resType == 80)
	    			ret = VIEWTYPE_AUDIO;
	    		else if (resType == 65)
	    			ret = VIEWTYPE_AUDIO;
	    		else if(resType == 66)
	    			ret = VIEWTYPE_ERGE_DONGHUA;
	    		else if(baseType == 96)
	    		{
	    			// Within base type 96, any series type becomes a series row before the exact
	    			// checks for 97 and 99. A non-series type other than those two stays unmapped
	    			// and goes to the base class.
	    			if(seriesType)
	    				ret = VIEWTYPE_VIDEO_SERIES;
	    			else if(resType == 97)
	    				ret = VIEWTYPE_VIDEO_DIANYING;
	    			else if(resType == 99)
	    				ret = VIEWTYPE_VIDEO_XIAOSHIPIN;
	    		}
	    		else if(resType == 192)
	    			ret = VIEWTYPE_HUATI;
	    		else if(resType == 208)
	    			ret = VIEWTYPE_BAIKE;
    		}
    	}
    	// This also covers a null item, which getItem can return.
    	if(ret == Integer.MIN_VALUE)
    	{
    		ret = super.getItemViewType(position);
    	}
    	return ret;
    }
    /**
     * Returns how many DorveTraBean items sit at or before position, so the first one counts as 1.
     * position must be below the data size, because the loop reads data.get(position).
     */
    public int getDorvetraIndex(final int position)
    {
        int ret = 0;
        // The loop includes position itself. For example, with data [title, DorveTraBean, audio,
        // DorveTraBean], position 3 gives 2, position 1 gives 1 and position 0 gives 0. Each call
        // scans from the start of the list.
        for(int i = 0;i<= position;i++)
        {
            Object item = data.get(i);
            if(item instanceof DorveTraBean)
            {
                ret ++;
            }
        }
        return ret;
    }
    @Override
    public View getView(int pos,View root,ViewGroup parent)
    {
    	View ui = null;
    	// The last position always shows moreUI and ignores whatever data item sits there.
    	if(pos == getCount() -1)
        {
            ui = moreUI;
        }
        else
        {
        	int itype = getItemViewType(pos);
        	Object item = getItem(pos);
        	// A null item returns before any view type case runs.
        	if(item == null)
        		return ui;
        	
        	boolean createNew = false;
        	
        	// root is the row the list recycled. Each case checks its class, and for single
        	// resources its resource type, before reusing it; otherwise a new row is built.
        	View reusable = root;
        	switch (itype) {
			case VIEWTYPE_TITLE:
				{
					// Each case first checks that the item's class matches its view type, and on a
					// mismatch it breaks with no view built.
					if(!(item instanceof XbResourceBlockTitle))
						break;
					
					XbResourceBlockTitle tit = (XbResourceBlockTitle) item;
					if(reusable != null && reusable instanceof SearchTitleItemUI)
					{
						ui = reusable;
						((SearchTitleItemUI) ui).setData(tit);
					}
					else
						createNew = true;
					
					if(createNew)
					{
						ui = new SearchTitleItemUI(act,uiScale,titleItemCallback);
						((SearchTitleItemUI) ui).setData(tit);
						// Title rows take their height from getRealHeight, while every other row
						// type here wraps its content height.
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,((SearchTitleItemUI) ui).getRealHeight());
						ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_DORVETRA:
				{
					if(!(item instanceof DorveTraStoreBean))
						break;
					int resType = ((XbResource)item).getResType();
					// A recycled row is reused only if it was built for this same resType. Types
					// 65 and 80 both use BlockAudioItemUI_Normal, but a row made for 65 is still
					// never reused for an 80 item.
					if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == resType)
					{
						ui = reusable;
						((IXbResUI) ui).setData((XbResource) item,resType,false);
					}
					else
						createNew = true;
        				
					if(createNew)
					{
						// With forHor true, getXbResUI picks the row class for resType and
						// registers it in downViewRefs when it listens to downloads. setData must
						// run before the row is returned.
						IXbResUI ixb = getXbResUI(resType, true);
						ixb.setData((XbResource)item, resType,false);
						ui = (View) ixb;
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        				ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_HUIBEN:
				{
					if(!(item instanceof HuibenBean))
						break;
					// Same reuse-or-create pattern as the case for type 48, with the item checked
					// as a HuibenBean.
					int resType = ((XbResource)item).getResType();
					if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == resType)
					{
						ui = reusable;
						((IXbResUI) ui).setData((XbResource) item,resType,false);
					}
					else
						createNew = true;
        				
					if(createNew)
					{
						IXbResUI ixb = getXbResUI(resType, true);
						ixb.setData((XbResource)item, resType,false);
						ui = (View) ixb;
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        				ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_AUDIO:
				{
					// Types 65 and 80 both land here, and the resType match keeps their recycled
					// rows apart.
					if(!(item instanceof AudioBean))
						break;
					int resType  = ((XbResource)item).getResType();
					if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == resType)
					{
						ui = reusable;
						((IXbResUI) ui).setData((XbResource) item,resType,false);
					}
					else
						createNew = true;
        				
					if(createNew)
					{
						IXbResUI ixb = getXbResUI(resType, true);
						ixb.setData((XbResource)item, resType,false);
						ui = (View) ixb;
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        				ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_ERGE_DONGHUA:
				{
					// Type 66 items are also AudioBean, but they get a separate row class from
					// getXbResUI.
					if(!(item instanceof AudioBean))
						break;
					int rtype = ((XbResource)item).getResType();
					if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
					{
						ui = reusable;
						((IXbResUI) ui).setData((XbResource) item,rtype,false);
					}
					else
						createNew = true;
        				
					if(createNew)
					{
						IXbResUI ixb = getXbResUI(rtype, true);
						ixb.setData((XbResource)item, rtype,false);
						ui = (View) ixb;
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
	        			ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_VIDEO_SERIES:
				{
					// Any series type of base 96 arrives here, so the item must be an
					// XbResourceSeries.
					if(!(item instanceof XbResourceSeries))
						break;
					int rtype = ((XbResource)item).getResType();
					if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
					{
						ui = reusable;
						((IXbResUI) ui).setData((XbResource) item,rtype,false);
					}
					else
						createNew = true;
        				
					if(createNew)
					{
						IXbResUI ixb = getXbResUI(rtype, true);
						ixb.setData((XbResource)item, rtype,false);
						ui = (View) ixb;
						AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        				ui.setLayoutParams(llp);
					}
				}
				break;
			case VIEWTYPE_VIDEO_DIANYING:
			{
				// Types 97 and 99 both require a VideoBean, and the resType check keeps their rows
				// from being swapped on reuse.
				if(!(item instanceof VideoBean))
					break;
				int rtype = ((XbResource)item).getResType();
				if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
				{
					ui = reusable;
					((IXbResUI) ui).setData((XbResource) item,rtype,false);
				}
				else
					createNew = true;
    				
				if(createNew)
				{
					IXbResUI ixb = getXbResUI(rtype, true);
					ixb.setData((XbResource)item, rtype,false);
					ui = (View) ixb;
					AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			case VIEWTYPE_VIDEO_XIAOSHIPIN:
			{
				if(!(item instanceof VideoBean ))
					break;
				int rtype = ((XbResource)item).getResType();
				if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
				{
					ui = reusable;
					((IXbResUI) ui).setData((XbResource) item,rtype,false);
				}
				else
					createNew = true;
    				
				if(createNew)
				{
					IXbResUI ixb = getXbResUI(rtype, true);
					ixb.setData((XbResource)item, rtype,false);
					ui = (View) ixb;
					AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			case VIEWTYPE_HUATI:
			{
				// Rows for type 192 come from SearchTopicItemUICtrl through getXbResUI.
				if(!(item instanceof Topic))
					break;
				int rtype = ((XbResource)item).getResType();
				if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
				{
					ui = reusable;
					((IXbResUI) ui).setData((XbResource) item,rtype,false);
				}
				else
					createNew = true;
    				
				if(createNew)
				{
					IXbResUI ixb = getXbResUI(rtype, true);
					ixb.setData((XbResource)item, rtype,false);
					ui = (View) ixb;
					AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			
			case VIEWTYPE_BAIKE:
			{
				// Rows for type 208 come from BaikeListItemUI through getXbResUI.
				if(!(item instanceof BaikeBean))
					break;
				int rtype = ((XbResource)item).getResType();
				if(reusable != null && reusable instanceof IXbResUI && ((IXbResUI) reusable).getResType() == rtype)
				{
					ui = reusable;
					((IXbResUI) ui).setData((XbResource) item,rtype,false);
				}
				else
					createNew = true;
    				
				if(createNew)
				{
					IXbResUI ixb = getXbResUI(rtype, true);
					ixb.setData((XbResource)item, rtype,false);
					ui = (View) ixb;
					AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			
			case VIEWTYPE_BLOCK_SINGLE:
			{
				if(!(item instanceof XbResourceBlock))
					break;
				// Every style other than banner (3) and scroll (1) is shown as a single line here,
				// matching getItemViewType.
				if(((XbResourceBlock)item).getStyle() == 3 || ((XbResourceBlock)item).getStyle() == 1)
					break;
				// needTop is true when the block is first in the list or comes right after a title
				// row. For example, [title, block] gives true at position 1, and [block, block]
				// gives false at position 1.
				boolean needTop = pos == 0 || (pos > 0 && getItemViewType(pos-1) == VIEWTYPE_TITLE);
				// A recycled single-line row is reused for any style not caught above, with
				// needTop passed again since the neighbouring rows may have changed.
				if(reusable != null && reusable instanceof XbResBlockSingleLineUI)
				{
					ui = reusable;
					((XbResBlockSingleLineUI) ui).setData((XbResourceBlock) item,needTop);
				}
				else
					createNew = true;
        				
				if(createNew)
				{
					// In the callback, the four-argument overload returns null and the
					// one-argument overload builds inner rows through this adapter's getXbResUI
					// with forHor false, so those rows are tracked in downViewRefs too.
					ui = new XbResBlockSingleLineUI(act, uiScale, new IXbResBlockLineUICallback() {

						@Override
						public IXbResUI getXbResUI(int resType, int resIdx,
								XbResource item, XbResourceBlock block) {
							return null;
						}
						
						@Override
						public IXbResUI getXbResUI(int resType) {
							return SearchAdapter.this.getXbResUI(resType,false);
						}
					});
    				((XbResBlockSingleLineUI) ui).setData((XbResourceBlock) item,needTop);
    				AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			case VIEWTYPE_BLOCK_BANNER:
			{
				if(!(item instanceof XbResourceBlock))
					break;
				// Only style 3 may use the banner row, matching the mapping in getItemViewType.
				if(((XbResourceBlock)item).getStyle() != 3)
					break;
				if(reusable != null && reusable instanceof XbResBlockBannerUI)
				{
					ui = reusable;
					((XbResBlockBannerUI) ui).setData((XbResourceBlock) item);
				}
				else
					createNew = true;
        				
				if(createNew)
				{
					ui = new XbResBlockBannerUI(act, uiScale);
    				((XbResBlockBannerUI) ui).setData((XbResourceBlock) item);
    				AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			case VIEWTYPE_BLOCK_SCROLL:
			{
				if(!(item instanceof XbResourceBlock))
					break;
				// Only style 1 may use the scroll line row.
				if(((XbResourceBlock)item).getStyle() != 1)
					break;
				if(reusable != null && reusable instanceof XbResBlockScrollLineUI)
				{
					ui = reusable;
					((XbResBlockScrollLineUI) ui).setData((XbResourceBlock) item);
				}
				else
					createNew = true;
        				
				if(createNew)
				{
					// Inner rows are created the same way as in the single-line case.
					ui = new XbResBlockScrollLineUI(act, uiScale, new IXbResBlockLineUICallback() {

						@Override
						public IXbResUI getXbResUI(int resType, int resIdx,
								XbResource item, XbResourceBlock block) {
							return null;
						}
						
						@Override
						public IXbResUI getXbResUI(int resType) {
							return SearchAdapter.this.getXbResUI(resType,false);
						}
					});
    				((XbResBlockScrollLineUI) ui).setData((XbResourceBlock) item);
    				AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
    				ui.setLayoutParams(llp);
				}
			}
			break;
			default:
				// unknown view type: hand back the recycled view unchanged
				ui = root;
				break;
			}
    	}
    	
    	return ui;
    }
    //将搜索结果中的儿歌和听听音频 分别汇总成一个相册。
	@Override
	public void onDataChange() 
	{
		// Both albums are cleared first, so an album never survives once its type no longer
		// appears in the data.
		ergeAlbum = null;
		tingtingAlbum = null;
		// Items are added in list order, and each album is created only on its first match, so a
		// type with no results leaves its album null.
		for(Object ob:data)
		{
			if(ob instanceof AudioBean)
			{
				AudioBean ab = (AudioBean) ob;
				int rtyp =  ab.getResType();
				if(rtyp == 65)
				{
					if(ergeAlbum == null)
					{
						// The album is keyed by the series type of 65, which is the value getAlbum
						// compares against.
						ergeAlbum = new AudioAlbum(XbResourceType.getSeriesType(rtyp));
						ergeAlbum.setOrid(AudioAlbum.getErgeSearchAlbumId());
						ergeAlbum.setName("星宝儿歌搜索列表");
					}
					ergeAlbum.addItem((AudioBean) ob);
				}
				else if(rtyp == 80)
				{
					if(tingtingAlbum == null)
					{
						// The album is keyed by the series type of 80, which getAlbum compares
						// against.
						tingtingAlbum = new AudioAlbum(XbResourceType.getSeriesType(rtyp));
						tingtingAlbum.setOrid(AudioAlbum.getTingTingSearchAlbumId());
						tingtingAlbum.setName("星宝听听搜索列表");
					}
					tingtingAlbum.addItem((AudioBean) ob);
				}
			}
		}
		// Runs only after ergeAlbum and tingtingAlbum already match the current data.
		super.onDataChange();
	}
	
	/**
	 * Expects the series type that onDataChange gave the album. Any other value, or an album that
	 * was never built, returns null.
	 */
	public AudioAlbum getAlbum(int resTyp)
	{
		AudioAlbum ret = null;
		
		if(resTyp == XbResourceType.getSeriesType(65))
		{
			ret = ergeAlbum;
		}
		else if(resTyp == XbResourceType.getSeriesType(80))
		{
			ret = tingtingAlbum;
		}
		return ret;
	}
    @Override
    public IXbResUI getXbResUI(int rt,boolean forHor)
    {
    	IXbResUI ll = null;
    	// The type tests here follow the same order as getItemViewType, so each mapped view type
    	// gets its matching row class. A type outside every branch, including a non-series base-96
    	// type other than 97 and 99, returns null.
    	boolean seriesType = XbResourceType.isSeriesType(rt);
		int baseType = XbResourceType.getBaseType(rt);
    	if(rt == 48)
		{
			ll = new DorveTraListItemUI(act,uiScale,dorvetraListItemCallback,null);
		}
		else if( rt == 112)
		{
			ll = new BlockHuibenListItemUI(act, uiScale);
		}
		else if (rt == 80)
		{
			// Types 80 and 65 build the same class with the same arguments; getView keeps them
			// apart only through the resType check on reuse.
			ll = new BlockAudioItemUI_Normal(act, uiScale, audioItemCallback,null,false);
		} else if (rt == 65)
		{
			ll = new BlockAudioItemUI_Normal(act, uiScale, audioItemCallback,null,false);
		}
		else if(rt == 66)
		{
			ll = new BlockAudioItemUI_Donghua(act,uiScale);
		}
		else if(baseType == 96)
		{
			if(seriesType)
				ll = new BlockVideoItemUI_Series(act, uiScale, false);
			else if(rt == 97)
				ll = new BlockVideoItemUI_DianYing(act, uiScale, false);
			else if(rt == 99)
				ll = new BlockVideoItemUI_XiaoShiPin(act, uiScale, false);
		}
		else if(rt == 192)
		{
			ll = new SearchTopicItemUICtrl(act, uiScale);
		}
		else if(rt == 208)
		{
			ll = new BaikeListItemUI(act, uiScale);
		}
		// Only rows that implement ViewDownloadListener are recorded, and they are held weakly so
		// dropped rows can still be garbage collected.
		if(ll != null && (ll instanceof ViewDownloadListener))
		{
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) ll));
		}
		return ll;
    }
}
