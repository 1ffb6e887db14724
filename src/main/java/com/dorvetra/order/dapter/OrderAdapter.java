/*
 * Backs a scrolling list of mixed content, giving each data item a row view and keeping the last
 * position for a load-more row. getItemViewType sorts each item into a view-type code by its
 * class, block style or resource type, and getView uses that code to pick a row class, reusing the
 * recycled view when it fits and building a new one when it doesn't. Single resources get their
 * row views from getXbResUI, and block rows get their child views from the same method through a
 * callback. The activity, scale, data list, load-more view and download-listener list are
 * inherited state shared by all of these.
 */
package com.dorvetra.order.dapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.order.ui.OrderSpecialListItemUI;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockBannerUI;
import com.dorvetra.park.common.ui.XbResBlockScrollLineUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * View-type codes run from 1 to 14; any code outside that range comes from the base adapter and is
 * not handled by the switch in getView.
 */
public class OrderAdapter extends BaseAllAdapter{
	//XbResourceBlockTitle(分组标题)
	private static final int VIEWTYPE_TITLE = 1;
	//星书
	private static final int VIEWTYPE_DORVETRA = 2;
	//绘本
	private static final int VIEWTYPE_HUIBEN = 3;
	//音频
	private static final int VIEWTYPE_AUDIO = 4;
	//儿歌动画
	private static final int VIEWTYPE_ERGE_DONGHUA = 5;
	//视频系列
	private static final int VIEWTYPE_VIDEO_SERIES = 6;
	//电影
	private static final int VIEWTYPE_VIDEO_DIANYING = 7;
	//儿歌小视频
	private static final int VIEWTYPE_VIDEO_XIAOSHIPIN = 8;
	//话题
	private static final int VIEWTYPE_HUATI = 9;
	//百科
	private static final int VIEWTYPE_BAIKE = 10;
	//XbResourceBlock样式一(单行gridview)
	private static final int VIEWTYPE_BLOCK_SINGLE = 11;
	//XbResourceBlock样式四(banner)
	private static final int VIEWTYPE_BLOCK_BANNER = 12;
	//XbResourceBlock样式二(滑动列表)
	private static final int VIEWTYPE_BLOCK_SCROLL =13;
	//专题
	private static final int VIEWTYPE_SPECIAL =14;

	private BlockAudioItemUI_Normal.Callback audioItemCallback;

    /**
     * Handed to each special-list row that getXbResUI builds, so clicks on those rows go back to
     * the owner of this adapter.
     */
    private OrderSpecialListItemUI.Callback specialListemCallback;

	/**
	 * Passed into each store-item row built for resource type 48.
	 */
	private DorveTraListItemUI.Callback dorvetraListItemCallback;

	/**
	 * The two row callbacks must be set here, because getXbResUI reads them each time it builds a
	 * row; if either is null, rows of that kind get a null callback.
	 */
	public OrderAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback,
						DorveTraListItemUI.Callback dorvetraListItemCallback, OrderSpecialListItemUI.Callback specialListemCallback){
		super(act, loadingMoreCallback);
		this.specialListemCallback=specialListemCallback;
		this.act=act;
		// Starts with an empty list, so until data is added the only position left is the
		// load-more row at getCount()-1.
		data = new ArrayList<>();
		this.dorvetraListItemCallback = dorvetraListItemCallback;
	}

	/**
	 * 根据资源类型创建ui
	 * @param type 资源类型
	 * @return 对应的ui，不支持的类型返回null
	 */
	@Override
	public IXbResUI getXbResUI(int type, boolean needPaddingH) {
		// Stays null for every type other than 288 or 48, and the caller gets that null back.
		IXbResUI ui = null;
		// 288: 专题, 48: 星书
		if (type==288) {
			ui = new OrderSpecialListItemUI(act, uiScale, specialListemCallback);
		} else if(type == 48){
			ui = new DorveTraListItemUI(act, uiScale, dorvetraListItemCallback,null);
		}
		// Rows that listen for downloads are kept by weak reference, so holding them in the list
		// does not stop a row that has scrolled away from being garbage-collected.
		if(null != ui && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) ui));
		}
		return ui;
	}

	public AudioAlbum getAlbum(int albumType) {
		return null;
	}

	/**
	 * Works in three steps: the last position gets the load-more view, a null item gets a null
	 * view, and every other item is handled by its view-type code from getItemViewType.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This check comes before any data lookup, so the final row is always the shared load-more
		// view whatever item sits at that index.
		if(position==getCount()-1){
			convertView = moreUI;
		}else{


			// The type is read before the item, and each case below checks the item's class again,
			// so an item whose class does not fit its case gets a null view and not a wrongly cast
			// one.
			int itemType = getItemViewType(position);
			Object obj = getItem(position);
			if(obj==null)
				return null;
			switch (itemType) {
				case VIEWTYPE_TITLE:
					if(obj instanceof XbResourceBlockTitle){
						// A recycled title view is refilled in place; otherwise a new one is built
						// and given list-row layout params that fill the width and size to their
						// content.
						if(null!=convertView&&convertView instanceof XbResBlockTitleUI){
							((XbResBlockTitleUI)convertView).setData((XbResourceBlockTitle)obj);
						}else{
							convertView = new XbResBlockTitleUI(act,uiScale,null);
							((XbResBlockTitleUI)convertView).setData((XbResourceBlockTitle)obj);
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_DORVETRA:
					if(obj instanceof DorveTraStoreBean){
						// Every plain-resource case from here on follows the same pattern, keyed
						// on the item's own resource type.
						int resType = ((XbResource)obj).getResType();
						// A recycled view is reused only if it is an IXbResUI built for the same
						// resource type; a row made for type 48, for example, is never refilled
						// with a type-288 item.
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							// The new view comes from getXbResUI with needPaddingH true, while
							// views built for the inside of blocks pass false.
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_HUIBEN:
					if(obj instanceof HuibenBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_AUDIO:
					if(obj instanceof AudioBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_ERGE_DONGHUA:
					if(obj instanceof AudioBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_VIDEO_SERIES:
					if(obj instanceof XbResourceSeries){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_VIDEO_DIANYING:
					if(obj instanceof VideoBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_VIDEO_XIAOSHIPIN:
					if(obj instanceof VideoBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_HUATI:
					if(obj instanceof Topic){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_BAIKE:
					if(obj instanceof BaikeBean){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_BLOCK_SINGLE:
					if(obj instanceof XbResourceBlock &&  ((XbResourceBlock)obj).getStyle()==0){
						boolean needPaddingTop = false;
						// Top padding is added only for a block at the head of the list or one
						// right under a section title; at position 3 with a title at position 2 it
						// is true, and with another block at position 2 it is false.
						if(position==0||(position>0&&getItemViewType(position-1)==VIEWTYPE_TITLE))
							needPaddingTop = true;
						if(null!=convertView&&convertView instanceof XbResBlockSingleLineUI){
							((XbResBlockSingleLineUI)convertView).setData((XbResourceBlock)obj, needPaddingTop);
						}else{
							// The line view asks this callback for its child views: the
							// four-argument form yields null, and the one-argument form goes to
							// this adapter's getXbResUI.
							convertView = new XbResBlockSingleLineUI(act, uiScale, new IXbResBlockLineUICallback() {

								@Override
								public IXbResUI getXbResUI(int type,int typeFromModel,XbResource itemResoure,XbResourceBlock resourceBolck) {
									return null;
								}

								@Override
								public IXbResUI getXbResUI(int type) {
									// Children made this way go into downViewRefs as well, if they
									// listen for downloads.
									return OrderAdapter.this.getXbResUI(type, false);
								}
							});
							((XbResBlockSingleLineUI)convertView).setData((XbResourceBlock)obj, needPaddingTop);
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_BLOCK_BANNER:
					// The style test repeats the one in getItemViewType, so only a block of style
					// 3 fills a banner view.
					if(obj instanceof XbResourceBlock &&  ((XbResourceBlock)obj).getStyle()==3){
						if(null!=convertView&&convertView instanceof XbResBlockBannerUI){
							((XbResBlockBannerUI)convertView).setData((XbResourceBlock)obj);
						}else{
							convertView = new XbResBlockBannerUI(act, uiScale);
							((XbResBlockBannerUI)convertView).setData((XbResourceBlock)obj);
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_BLOCK_SCROLL:
					// Only style 1 is drawn as a scrolling line, matching the split in
					// getItemViewType.
					if(obj instanceof XbResourceBlock &&  ((XbResourceBlock)obj).getStyle()==1){
						if(null!=convertView&&convertView instanceof XbResBlockScrollLineUI){
							((XbResBlockScrollLineUI)convertView).setData((XbResourceBlock)obj);
						}else{
							convertView = new XbResBlockScrollLineUI(act, uiScale, new IXbResBlockLineUICallback() {

								@Override
								public IXbResUI getXbResUI(int type,int typeFromModel,XbResource itemResoure,XbResourceBlock resourceBolck) {
									return null;
								}

								@Override
								public IXbResUI getXbResUI(int type) {
									return OrderAdapter.this.getXbResUI(type, false);
								}
							});
							((XbResBlockScrollLineUI)convertView).setData((XbResourceBlock)obj);
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						}
					}else{
						convertView = null;
					}
					break;
				case VIEWTYPE_SPECIAL:

					if(obj instanceof SpecialBean ){
						int resType = ((XbResource)obj).getResType();
						if(null!=convertView
								&&convertView instanceof IXbResUI
								&&(((IXbResUI)convertView).getResType()==resType)
								){
							((IXbResUI)convertView).setData((XbResource) obj, resType,false);
						}else{
							IXbResUI itemUi = getXbResUI(resType, true);
							itemUi.setData((XbResource)obj, resType,false);
							((View)itemUi).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							convertView = (View)itemUi;
						}
					}else{
						convertView = null;
					}
					break;
				// A type code from the base adapter lands here and gets back the convertView it
				// was given, recycled or null.
				default:
					break;
			}
		}
		return convertView;
	}

	/**
	 * Sets result only when an item matches a rule below, and lets the base adapter decide for
	 * anything else, including null items.
	 */
	@Override
	public int getItemViewType(int position) {
		// Integer.MIN_VALUE is the marker for no match, so a real code is never taken for a miss.
		int result = Integer.MIN_VALUE;
		Object obj = getItem(position);
		int resType,baseType;
		boolean isSeries;
		if(obj!=null){
			// Class tests come first, so a title or block is typed by its class and never reaches
			// the resource-type checks.
			if(obj instanceof XbResourceBlockTitle){
				result = VIEWTYPE_TITLE;
			}else if(obj instanceof XbResourceBlock){
				// Style 3 gives the banner code, style 1 the scroll code, and any other style, 0
				// for example, gives VIEWTYPE_BLOCK_SINGLE.
				int style = ((XbResourceBlock)obj).getStyle();
				if(style==3)
					result = VIEWTYPE_BLOCK_BANNER;
				else if(style == 1)
					result = VIEWTYPE_BLOCK_SCROLL;
				else
					result = VIEWTYPE_BLOCK_SINGLE;
			}else if(obj instanceof XbResource){
				resType = ((XbResource)obj).getResType();
				// The series flag and base type are read up front but are only used in the branch
				// where the base type is 96.
				isSeries = XbResourceType.isSeriesType(resType);
				baseType = XbResourceType.getBaseType(resType);
				// Exact resource types are tested first; 80 and 65 both give VIEWTYPE_AUDIO, and
				// 66 gives VIEWTYPE_ERGE_DONGHUA.
				if(resType==48){
					result = VIEWTYPE_DORVETRA;
				}else if(resType==112){
					result = VIEWTYPE_HUIBEN;
				}else if(resType==80){
					result = VIEWTYPE_AUDIO;
				}else if(resType==65){
					result = VIEWTYPE_AUDIO;
				}else if(resType==66){
					result = VIEWTYPE_ERGE_DONGHUA;
				}else if(baseType==96){
					if(isSeries){
						result = VIEWTYPE_VIDEO_SERIES;
					}else if(resType==97){
						result = VIEWTYPE_VIDEO_DIANYING;
					}else if(resType==99){
						result =VIEWTYPE_VIDEO_XIAOSHIPIN;
					}
				}else if(resType==192){
					result = VIEWTYPE_HUATI;
				}else if(resType==208){
					result = VIEWTYPE_BAIKE;
				}else if (resType==288){
					result = VIEWTYPE_SPECIAL;
				}
			}
		}
		// Example: a resource of type 98 that is not a series and has base type 96 matches none of
		// the branches, so its code comes from super.getItemViewType.
		if(result==Integer.MIN_VALUE)
			result = super.getItemViewType(position);
		return result;
	}

}
