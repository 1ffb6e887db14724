/*
 * Turns a list of content blocks (each a ResultEntity) into ListView rows, followed by one shared
 * loading footer as the last row. Each block row is a vertical LinearLayout holding a title view
 * with id index_title and a type-specific body with id index_content. The body type is chosen by
 * ResultEntity.getType(). setData replaces the block list and notifies the list. getView then
 * returns the footer, builds a new row through getContentView and getBcontentView, or rebinds a
 * recycled row found by those two ids, building a fresh row when the recycled body does not fit
 * the block's type. Download callbacks are relayed to the weakly held listeners in downViewRefs,
 * and cleared references are dropped along the way.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IXbResUIindex;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.MiguBlockBannerUIindex;
import com.dorvetra.park.common.ui.MiguBlockRecommendUIindex;
import com.dorvetra.park.common.ui.MiguBlockScrollLineUIindex;
import com.dorvetra.park.common.ui.MiguBlockonlyTextUIindex;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUIindex;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.IndexBean.ResultEntity;
import com.dorvetra.dorvetra.bean.IndexBean.ResultEntity.TagIListEntity;
import com.dorvetra.dorvetra.ui.BaseScollTextView;
import com.dorvetra.dorvetra.ui.MiguBlockpicTextUiindex;
import com.dorvetra.dorvetra.ui.NoScrollGridView;
import com.dorvetra.dorvetra.ui.ScollTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ViewDownloadListener lets one registration of this adapter relay every download
 * event to all live entries of downViewRefs.
 */
public class TJAdapterindex extends BaseAdapter implements
		 ViewDownloadListener {

	/**
	 * Used to inflate layouts, read string resources and build child views, and passed to
	 * TitleMore.dealMoreLinkindex on every item click.
	 */
	protected Activity act;
	/**
	 * Multiplier applied to every pixel size in this class. For example, 340 * uiScale is 510 px
	 * when uiScale is 1.5. It is read once in the constructor, so all rows share it.
	 */
	protected float uiScale;

	protected XbResBlockTitleUI.Callback blockTitleCallback;
	/**
	 * Weak references let listener views be garbage collected without unregistering; each callback
	 * prunes the references that have been cleared.
	 */
	protected ArrayList<WeakReference<ViewDownloadListener>> downViewRefs;

	/**
	 * These codes are compared with ResultEntity.getType(). Each one selects one builder branch in
	 * getBcontentView and one rebind case in getView.
	 */
	private static final int VIEW_TYPE_SCROLLLINE = 1;// 横向扩散
	private static final int VIEW_TYPE_BANNER = 3;
	private static final int VIEW_TYPE_RECOMMEND = 4;
	public static final int VIEW_TYPE_ONLY_TEXT = 5;
	private static final int VIEW_TYPE_PIC_TEXT = 7;
	/**
	 * The grid block takes its column count and column width from the entity, and it opens one tag
	 * per cell.
	 */
	private static final int VIEW_TABLE_MORE_LINE = 6;
	/**
	 * This block reads tags 0 to 2, so its tag list needs at least three entries; tag 3 is also
	 * read by the next type, which needs four.
	 */
	private static final int VIEW_TYPE_MUTIL_ONE = 8;
	private static final int VIEW_TYPE_MUTIL_TOW = 9;
	/** 广播 */
	public static final int VIEW_TYPE_NOTIFI_SCROLL = 10;

	/**
	 * Holds the blocks in display order. getView casts each element to ResultEntity, so any other
	 * element type throws ClassCastException when its row is drawn.
	 */
	private ArrayList<Object> data;

	/**
	 * One footer instance, created once and always returned for the last position.
	 */
	protected LoadingMoreUI moreUI;


	/**
	 * Exposes the same footer instance that getView places at position getCount() - 1.
	 */
	public LoadingMoreUI getMoreUI() {
		return moreUI;
	}

	/**
	 * Builds the footer eagerly, so the list has a row to show even before setData is called.
	 */
	public TJAdapterindex(Activity act, XbResBlockTitleUI.Callback callback) {
		this.act = act;
		this.blockTitleCallback = callback;

		// Computed once here; rows built later keep this scale even if it changes afterwards.
		uiScale = Manager.getUiTempScale(act);

		downViewRefs = new ArrayList<>();
		data = new ArrayList<>();

		moreUI = new LoadingMoreUI(act, uiScale, null);
		// AbsListView.LayoutParams are used because the footer is handed straight to the ListView
		// as a row.
		moreUI.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		moreUI.setBackgroundColor(Color.WHITE);
		// The footer starts in its finished state with the app_slogan text, not in a loading
		// state.
		moreUI.endLoading(false, act.getString(R.string.app_slogan));
	}



	@Override
	public int getCount() {
		// The extra slot is the footer. With 3 blocks the count is 4 and position 3 is the footer;
		// with no blocks the count is 1 and only the footer shows.
		return data.size() +1;
	}



	@Override
	public Object getItem(int i) {
		// Returns null for the footer position (index data.size()) and for any index outside the
		// list, including negatives.
		if(i <data.size()&&i>=0)
		return data.get(i);
		else
			return null;
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the id, so ids shift when setData reorders blocks.
		return i;
	}

	/**
	 * Picks one of three paths: the footer for the last position, a freshly built row, or a
	 * recycled row that is rebound in place.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Within the list range, item is null only at the footer position, and that position is
		// handled first.
		final Object item = getItem(i);
	
		// The last position always gets the shared footer, whatever convertView holds.
		if (i == getCount() - 1) {

			convertView = moreUI;
		} else if (item == null||convertView == null||convertView instanceof LoadingMoreUI) {

			// A fresh row is built when there is nothing to recycle or the recycled view is the
			// footer. The footer has no index_title or index_content, so the lookups below would
			// find nothing.
			LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
					.inflate(R.layout.index_layout, null, false);
			getContentView(ui,(ResultEntity)getItem(i));
			// Fresh rows from this branch use MATCH_PARENT height; those built by the fallbacks in
			// the switch use WRAP_CONTENT.
			ui.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		convertView =ui;
		} else {
			// From here on convertView is assumed to be a row built by getContentView, so both
			// index_title and index_content resolve.
			final ResultEntity mResultEntity =(ResultEntity) getItem(i);
			XbResBlockTitleUIindex	titleUI = (XbResBlockTitleUIindex) convertView
					.findViewById(R.id.index_title);
			// Same title rule as getContentView: banner and notify-scroll blocks pass null, and
			// every other block passes itself.
			titleUI.setData(mResultEntity.getType() != VIEW_TYPE_BANNER
					&& mResultEntity.getType() != VIEW_TYPE_NOTIFI_SCROLL ? mResultEntity : null);
			View contentView =	convertView
					.findViewById(R.id.index_content);
			final int viewType = mResultEntity.getType();
			// The ListView can hand back a row built for any block type. Each case therefore
			// checks the class or id of the recycled body; on a mismatch a new row is built and
			// replaces convertView.
			switch (viewType) {
			case VIEW_TYPE_SCROLLLINE:

				MiguBlockScrollLineUIindex mMiguBlockScrollLineUIindex = null;
			    if (contentView instanceof MiguBlockScrollLineUIindex
						) {
			    	mMiguBlockScrollLineUIindex = (MiguBlockScrollLineUIindex) contentView;
			    	// Rebinds the existing scroll-line body to this block instead of inflating a
			    	// new one.
			    	mMiguBlockScrollLineUIindex.setData(mResultEntity);
				}else{
					// Fallback used whenever the recycled body belongs to another type: a whole
					// new row replaces convertView.
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}
				break;
			case VIEW_TYPE_ONLY_TEXT:

				MiguBlockonlyTextUIindex monlyText = null;
			    if (contentView instanceof MiguBlockonlyTextUIindex
						) {
			    	monlyText = (MiguBlockonlyTextUIindex) contentView;
			    	monlyText.setData(mResultEntity);
				}else{
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}
				break;

			case VIEW_TABLE_MORE_LINE:
				NoScrollGridView gridview = null;
				GridViewAdapter mGridViewAdapter = null;
				// Reuses the grid and its existing adapter, and reapplies every setting, because
				// the previous block may have used a different column count or width.
				if (contentView instanceof NoScrollGridView) {
					gridview = (NoScrollGridView) contentView;
					// The cast assumes the grid got a GridViewAdapter when it was created in
					// getBcontentView.
					mGridViewAdapter = (GridViewAdapter) gridview
							.getAdapter();

					// Column width scales with the block. For example, a width of 200 with uiScale
					// 1.5 gives 300 px; STRETCH_SPACING then spreads the leftover space between
					// the columns.
					gridview.setNumColumns(mResultEntity.getColumn());
					gridview.setHorizontalSpacing((int) (20 * uiScale));
					gridview.setVerticalSpacing((int) (20 * uiScale));
					gridview.setColumnWidth((int) (mResultEntity
							.getWidth() * uiScale));
					gridview.setGravity(Gravity.CENTER);
					gridview.setStretchMode(GridView.STRETCH_SPACING);
					gridview.setBackgroundColor(Color.WHITE);
					gridview.setSelector(new ColorDrawable(0));
					// LinearLayout params are set here, matching the LinearLayout row that holds
					// the grid.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					gridview.setLayoutParams(params);
					gridview.setPadding((int) (25 * uiScale), 0,
							(int) (25 * uiScale), 0);
					// The listener is replaced so that clicks read this block's tags. The clicked
					// position indexes getTagIList() directly.
					gridview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String orid = mResultEntity.getTagIList().get(position).getOrid();
							int type = mResultEntity.getTagIList().get(position).getT();
							int group =mResultEntity.getTagIList().get(position).getG();
							TitleMore.dealMoreLinkindex(orid, type, group,
									act,null);

						}

					});

					// The same adapter is given the new block and tags, then set on the grid
					// again.
					mGridViewAdapter.setData(mResultEntity,mResultEntity.getTagIList());
					gridview.setAdapter(mGridViewAdapter);
				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}

				break;

			case VIEW_TYPE_BANNER:
				MiguBlockBannerUIindex MiguBlockBannerUIindex = null;
				if (contentView instanceof MiguBlockBannerUIindex
						) {
					MiguBlockBannerUIindex = (MiguBlockBannerUIindex) contentView;
					MiguBlockBannerUIindex.setData(mResultEntity);
				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}

				break;
			
			case VIEW_TYPE_RECOMMEND:
				MiguBlockRecommendUIindex mMiguBlockRecommendUIindex = null;
				if (contentView instanceof MiguBlockRecommendUIindex
						) {
					mMiguBlockRecommendUIindex = (MiguBlockRecommendUIindex) contentView;
					mMiguBlockRecommendUIindex.setData(mResultEntity);
				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}

				break;
			
			
			case VIEW_TYPE_NOTIFI_SCROLL:
				RelativeLayout scrollRoot = null;
				ScollTextView mScollTextView = null;
				List<String> content;
				TextView tvtitle;
				// Only a RelativeLayout whose id is R.id.scrollview is rebound; any other recycled
				// body gets a fresh row.
				if (contentView instanceof RelativeLayout
						&& contentView.getId() == R.id.scrollview) {
					scrollRoot = (RelativeLayout) contentView;
					mScollTextView = (ScollTextView) scrollRoot
							.findViewById(R.id.scollTextView);
					tvtitle = (TextView) scrollRoot
							.findViewById(R.id.tv_title);

					// Builds one scroll line per tag from getIBrief(), keeping tag order. An empty
					// tag list gives an empty line list.
					content = new ArrayList<>();
					for (TagIListEntity tagItem : mResultEntity.getTagIList()) {
						content.add(tagItem.getIBrief());
					}
					tvtitle.setText(mResultEntity
							.getTitle());
					tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							32 * uiScale);

					mScollTextView.setTextSize((int) (26 * uiScale));
					// Maps rollType to a direction: 1 gives 0, 2 gives 2, and any other value
					// keeps 0.
					int rs = 0;
					if (mResultEntity.getRollType() == 1)
						rs = 0;
					else if (mResultEntity.getRollType() == 2)
						rs = 2;
					mScollTextView.setDirection(rs);
					// In this rebind path the delay is fixed at 2000 ms. The click listener
					// attached when the body was built is kept.
					mScollTextView.setDelayTime(2000);
					mScollTextView.setData(content);

				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}
				break;
			case VIEW_TYPE_PIC_TEXT:
				MiguBlockpicTextUiindex mpic = null;
			    // Rebinds the picture-and-text body through setData, or falls back to a fresh row.
			    if (contentView instanceof MiguBlockpicTextUiindex
						) {
			    	mpic = (MiguBlockpicTextUiindex) contentView;
			    	mpic.setData(mResultEntity);
				}else{
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					convertView =ui;
				}
				break;
			case VIEW_TYPE_MUTIL_ONE:
				RelativeLayout rootone = null;
				if (contentView instanceof RelativeLayout
						&& contentView.getId() == R.id.onetwo) {
					rootone = (RelativeLayout) contentView;

					ImageView imageButton1 = (ImageView) rootone
							.findViewById(R.id.imageButton1);
					ImageView imageButton2 = (ImageView) rootone
							.findViewById(R.id.imageButton2);
					ImageView imageButton3 = (ImageView) rootone
							.findViewById(R.id.imageButton3);

					// Requires at least three tags; a shorter list throws
					// IndexOutOfBoundsException.
					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(0)
							.getImg(), imageButton1, -1, false, true, 0f);

					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(1)
							.getImg(), imageButton2, -1, false, true, 0f);

					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(2)
							.getImg(), imageButton3, -1, false, true, 0f);
				

				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;
				}

				break;
			case VIEW_TYPE_MUTIL_TOW:
				RelativeLayout rootone2 = null;
				// Only a RelativeLayout whose id is R.id.onethree is rebound; its four images are
				// reloaded from tags 0 to 3.
				if (contentView instanceof RelativeLayout
						&& contentView.getId() == R.id.onethree) {
					rootone2 = (RelativeLayout) contentView;

					ImageView imageButton1 = (ImageView) rootone2
							.findViewById(R.id.imageButton1);
					ImageView imageButton2 = (ImageView) rootone2
							.findViewById(R.id.imageButton2);
					ImageView imageButton3 = (ImageView) rootone2
							.findViewById(R.id.imageButton3);
					ImageView imageButton4 = (ImageView) rootone2
							.findViewById(R.id.imageButton4);

					// Requires at least four tags; a shorter list throws
					// IndexOutOfBoundsException.
					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(0)
							.getImg(), imageButton1, -1, false, true, 0f);

					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(1)
							.getImg(), imageButton2, -1, false, true, 0f);

					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(2)
							.getImg(), imageButton3, -1, false, true, 0f);
					
					ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(3)
							.getImg(), imageButton4, -1, false, true, 0f);

				} else {
					LinearLayout	ui= (LinearLayout) LayoutInflater.from(act)
							.inflate(R.layout.index_layout, null, false);
					getContentView(ui,(ResultEntity)getItem(i));
					ui.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
				convertView =ui;

				}

				break;

			// For an unknown type, the recycled view is returned as it is, with only its title
			// rebound.
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * The caller's list is copied into the adapter's own list, so later changes to the caller's
	 * list do not show until setData is called again. A null argument throws only after clear(),
	 * which leaves the adapter empty.
	 */
	public void setData(ArrayList<Object> data) {
		this.data.clear();
		this.data.addAll(data);
		// Makes the ListView call getCount and getView again for the new blocks.
		this.notifyDataSetChanged();
	}

	/**
	 * Counts blocks only; the footer is excluded, so this is false even though getCount() is 1.
	 */
	public boolean hasData() {
		return data.size() > 0;
	}

	/**
	 * Returns null in this class.
	 */
	public IXbResUIindex getXbResUI(int resType, boolean needPaddingH) {
		return null;
	}

	/**
	 * Returns null in this class, whatever arguments are passed.
	 */
	public IXbResUIindex getXbResUI(int resType, boolean needPaddingH, int modelType, XbResource item, XbResourceBlock block) {
		return null;
	}

	/**
	 * Relays a download state change to each live listener, in registration order, then drops the
	 * references whose listener has been collected.
	 */
	@Override
	public void onState(String downTaskId, int state) {
		// Cleared references are collected first and removed after the loop, because removing from
		// downViewRefs inside the for-each loop would throw ConcurrentModificationException.
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onState(downTaskId, state);
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}

	/**
	 * Same relay-and-prune pattern as onState, carrying the download percent.
	 */
	@Override
	public void onProgress(String downTaskId, int percent) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onProgress(downTaskId, percent);
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}

	/**
	 * Same relay-and-prune pattern, carrying the error code for the task.
	 */
	@Override
	public void onError(String downTaskId, int code) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onError(downTaskId, code);
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}

	/**
	 * Same relay-and-prune pattern, for the task-list notification, which has no arguments.
	 */
	@Override
	public void onList() {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onList();
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}

	/**
	 * Same relay-and-prune pattern, for a deleted task id.
	 */
	@Override
	public void onDelete(String downTaskId) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onDelete(downTaskId);
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}

	/**
	 * Same relay-and-prune pattern, for a newly created task id.
	 */
	@Override
	public void onCreateDownloadTask(String downTaskId) {
		ArrayList<WeakReference<ViewDownloadListener>> invalids = new ArrayList<WeakReference<ViewDownloadListener>>();
		for (WeakReference<ViewDownloadListener> ref : downViewRefs) {
			ViewDownloadListener view = ref.get();
			if (view != null)
				view.onCreateDownloadTask(downTaskId);
			else
				invalids.add(ref);
		}
		for (WeakReference<ViewDownloadListener> ref : invalids)
			downViewRefs.remove(ref);
	}
	/**
	 * Appends a title view and then a body to contentView, and returns the same layout. The layout
	 * is expected to be the freshly inflated, empty index_layout. The order matters: index_title
	 * comes first and index_content second.
	 */
	public View getContentView(LinearLayout contentView,final ResultEntity mResultEntity) {
		// Banner and notify-scroll blocks still get a title view, with null data. That keeps
		// index_title present, so getView's lookup succeeds for every row built here.
		if(mResultEntity.getType()!=VIEW_TYPE_BANNER&&mResultEntity.getType()!=VIEW_TYPE_NOTIFI_SCROLL){
		XbResBlockTitleUIindex	blockTitleUI = new XbResBlockTitleUIindex(act, uiScale, null);
		blockTitleUI.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		blockTitleUI.setData(mResultEntity);
		// This id is how getView finds the title again when the row is recycled.
		blockTitleUI.setId(R.id.index_title);
		contentView.addView(blockTitleUI);}
		else {
			XbResBlockTitleUIindex	blockTitleUI = new XbResBlockTitleUIindex(act, uiScale, null);
			blockTitleUI.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			blockTitleUI.setData(null);
			blockTitleUI.setId(R.id.index_title);
			contentView.addView(blockTitleUI);
		}
		// A null body, returned for an unknown type, is not added.
		View body = getBcontentView(mResultEntity);
		if (body != null)
			contentView.addView(body);
		return contentView;
	}
	/**
	 * Builds the body view for one block and gives it the id index_content, which getView uses on
	 * reuse. It returns null for a type code with no branch here.
	 */
	public View getBcontentView(final ResultEntity mResultEntity) {
		final int viewType = mResultEntity.getType();
	
		if (viewType == VIEW_TYPE_BANNER) {
			// The banner body is configured entirely by its own setData.
			MiguBlockBannerUIindex	mMiguBlockBannerUIindex = new MiguBlockBannerUIindex(act,  uiScale);
			mMiguBlockBannerUIindex.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mMiguBlockBannerUIindex.setData(mResultEntity);
		
			mMiguBlockBannerUIindex.setId(R.id.index_content);
			return mMiguBlockBannerUIindex;
		} 
		
		else if (viewType == VIEW_TYPE_SCROLLLINE) {
			MiguBlockScrollLineUIindex	  mMiguBlockScrollLineUIindex = new MiguBlockScrollLineUIindex(act,  uiScale);
			mMiguBlockScrollLineUIindex.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mMiguBlockScrollLineUIindex.setData(mResultEntity);
		
			mMiguBlockScrollLineUIindex.setId(R.id.index_content);
			return mMiguBlockScrollLineUIindex;
		} 
		
		
		
		else if (viewType == VIEW_TYPE_RECOMMEND) {
			// The recommend body is given RelativeLayout params with full width and content
			// height.
			MiguBlockRecommendUIindex mMiguBlockRecommendUIindex = new MiguBlockRecommendUIindex(act,  uiScale);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mMiguBlockRecommendUIindex.setLayoutParams(params);
            mMiguBlockRecommendUIindex.setData(mResultEntity);
            mMiguBlockRecommendUIindex.setId(R.id.index_content);
            return mMiguBlockRecommendUIindex;
        }
		else if (viewType == VIEW_TYPE_NOTIFI_SCROLL) {
			// The notify-scroll body is a fixed-height strip: 60 * uiScale, so 90 px at uiScale
			// 1.5. It has a title on the left and scrolling lines to its right.
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.view_scroll_banner, null);
			TextView tvText = (TextView) view.findViewById(R.id.tv_title);
			tvText.setText(mResultEntity.getTitle());
			tvText.setCompoundDrawablePadding((int) (12f * uiScale));
			tvText.setPadding((int) (30f * uiScale), 0, 0, 0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (60f * uiScale));
			view.setLayoutParams(params);

			ScollTextView mScollTextView = (ScollTextView) view.findViewById(R.id.scollTextView);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Places the scrolling text to the right of the title, 30 * uiScale away, filling the
			// strip's height.
			params1.addRule(RelativeLayout.RIGHT_OF, R.id.tv_title);
			params1.leftMargin = (int) (30f * uiScale);
			mScollTextView.setLayoutParams(params1);

			List<String> content = new ArrayList<>();
			for (TagIListEntity msgInfo : mResultEntity.getTagIList()) {
				content.add(msgInfo.getIBrief());
			}
			// Direction follows the same rule as in getView: rollType 1 gives 0, 2 gives 2, and
			// other values give 0.
			int rs = 0;
			int rollFrequency = 2;
			if (mResultEntity.getRollType() == 1) {
				rs = 0;
			} else if (mResultEntity.getRollType() == 2) {
				rs = 2;
			}
			// The result always equals getRollFrequency(): 2 is kept as the default, and any other
			// value replaces it. For example, 5 gives a 5000 ms delay and 0 gives 0 ms.
			if (mResultEntity.getRollFrequency() != 2) {
				rollFrequency = mResultEntity.getRollFrequency();
			}
			tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*uiScale);
			mScollTextView.setTextSize((int) (26 * uiScale));
			mScollTextView.setDirection(rs);
			mScollTextView.setDelayTime(rollFrequency * 1000);
			// The position of the tapped line indexes getTagIList(), which matches because content
			// was built from that list in the same order.
			mScollTextView.setOnItemClickListener(new BaseScollTextView.OnItemClickListener() {
                @Override
				public void onItemClick(int position, TextView textView) {
					String orid = mResultEntity.getTagIList().get(position).getOrid();
					int type = mResultEntity.getTagIList().get(position).getT();
					int group =mResultEntity.getTagIList().get(position).getG();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act, null);
				}
			});
			// Data is set last, after size, direction and delay are configured.
			mScollTextView.setData(content);
			view.setId(R.id.index_content);
			return view;
        }else if (viewType == VIEW_TYPE_PIC_TEXT) {
			MiguBlockpicTextUiindex mpic = new MiguBlockpicTextUiindex(act,  uiScale,null);
			mpic.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mpic.setData(mResultEntity);
			mpic.setId(R.id.index_content);
			return mpic;
		} else if (viewType == VIEW_TYPE_ONLY_TEXT) {
			MiguBlockonlyTextUIindex monlyText = new MiguBlockonlyTextUIindex(act,  uiScale,null);
			monlyText.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			monlyText.setData(mResultEntity);
		
			monlyText.setId(R.id.index_content);
			return monlyText;
		} 
		
		else if (viewType == VIEW_TABLE_MORE_LINE) {
			// Builds a grid that expands to its full height, with column count and width taken
			// from the block.
			NoScrollGridView	 gridview = new NoScrollGridView(act);
		
			gridview.setNumColumns(mResultEntity.getColumn());
			gridview.setHorizontalSpacing((int) (20 * uiScale));
			gridview.setVerticalSpacing((int) (20 * uiScale));
			gridview.setColumnWidth((int) (mResultEntity
					.getWidth() * uiScale));
			gridview.setGravity(Gravity.CENTER);
			gridview.setStretchMode(GridView.STRETCH_SPACING);
			gridview.setBackgroundColor(Color.WHITE);
			gridview.setSelector(new ColorDrawable(0));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The 25 * uiScale left margin is added to the 25 * uiScale left padding, so the first
			// column starts 50 * uiScale from the row edge. That is 75 px at uiScale 1.5.
			params.leftMargin = (int) (25 * uiScale); 
			gridview.setLayoutParams(params);
			gridview.setPadding((int) (25 * uiScale), 0,
					(int) (25 * uiScale), 0);
			gridview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String orid = mResultEntity.getTagIList().get(position).getOrid();
					int type = mResultEntity.getTagIList().get(position).getT();
					int group =mResultEntity.getTagIList().get(position).getG();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);

				}

			});

		
			GridViewAdapter mGridViewAdapter = null;
			if (mGridViewAdapter == null) {
				// Each new grid gets its own GridViewAdapter, which getView later reuses when the
				// row is recycled.
				mGridViewAdapter = new GridViewAdapter(act, uiScale);
				mGridViewAdapter.setData(mResultEntity,mResultEntity.getTagIList());
				gridview.setAdapter(mGridViewAdapter);
			}
			
			gridview.setId(R.id.index_content);
			return gridview; 
		} 
		
		else if (viewType == VIEW_TYPE_MUTIL_ONE) {

			// The layout is one 340 by 340 tile beside two stacked 340 by 160 tiles. The two small
			// tiles plus the 20 gap come to 160 + 20 + 160 = 340, matching the big tile's height.
			View layout = act.getLayoutInflater().inflate(
					R.layout.onetwo_mutil_layout, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (340 * uiScale), (int) (340 * uiScale));
			params.leftMargin = (int) (25 * uiScale);
			ImageView imageButton1 = (ImageView) layout
					.findViewById(R.id.imageButton1);
			imageButton1.setLayoutParams(params);

			ImageView imageButton2 = (ImageView) layout
					.findViewById(R.id.imageButton2);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					(int) (340 * uiScale), (int) (160 * uiScale));
			params1.leftMargin = (int) (20 * uiScale);
			imageButton2.setLayoutParams(params1);

			ImageView imageButton3 = (ImageView) layout
					.findViewById(R.id.imageButton3);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					(int) (340 * uiScale), (int) (160 * uiScale));
			params2.leftMargin = (int) (20 * uiScale);
			params2.topMargin = (int) (20 * uiScale);
			imageButton3.setLayoutParams(params2);

			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(0)
					.getImg(), imageButton1, -1, false, true, 0f);
			// Each tile opens a fixed tag: tile 1 opens tag 0, tile 2 opens tag 1 and tile 3 opens
			// tag 2. The block is captured when the body is built.
			imageButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(0).getOrid();
					int group =mResultEntity.getTagIList().get(0).getG();
					int type = mResultEntity.getTagIList().get(0).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			imageButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(1).getOrid();
					int group =mResultEntity.getTagIList().get(1).getG();
					int type = mResultEntity.getTagIList().get(1).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			imageButton3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(2).getOrid();
					int group =mResultEntity.getTagIList().get(2).getG();
					int type = mResultEntity.getTagIList().get(2).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			// Images are loaded through ImageHelper's cache for tags 1 and 2; tag 0 was loaded
			// above.
			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(1)
					.getImg(), imageButton2, -1, false, true, 0f);

			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(2)
					.getImg(), imageButton3, -1, false, true, 0f);
		
		
			// The inflated root receives index_content, so getView's lookup finds this layout on
			// reuse.
			layout.setId(R.id.index_content);
			return layout;

		} else if (viewType == VIEW_TYPE_MUTIL_TOW) {

			// The layout is one 340 by 340 tile, one 340 by 160 tile, and two 160 by 160 tiles
			// below it. The small pair spans 160 + 20 + 160 = 340 across, and the column height
			// also comes to 340.
			View layout = act.getLayoutInflater().inflate(
					R.layout.onethree_mutil_layout, null);
			// A null or empty title gives the blank spacer a height of 20 * uiScale, for example
			// 30 px at uiScale 1.5.
			if (mResultEntity.getTitle() == null||mResultEntity.getTitle().equals("")) {
				TextView blankview = (TextView) layout.findViewById(R.id.blankview);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,(int) (20 * uiScale));
				blankview.setLayoutParams(params);
			}
			ImageView imageButton1 = (ImageView) layout
					.findViewById(R.id.imageButton1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (340 * uiScale), (int) (340 * uiScale));
			params.leftMargin = (int) (25 * uiScale);
			imageButton1.setLayoutParams(params);

			ImageView imageButton2 = (ImageView) layout
					.findViewById(R.id.imageButton2);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					(int) (340 * uiScale), (int) (160 * uiScale));
			params1.leftMargin = (int) (20 * uiScale);
			imageButton2.setLayoutParams(params1);

			ImageView imageButton3 = (ImageView) layout
					.findViewById(R.id.imageButton3);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					(int) (160 * uiScale), (int) (160 * uiScale));
			params2.leftMargin = (int) (20 * uiScale);
			params2.topMargin = (int) (20 * uiScale);
			imageButton3.setLayoutParams(params2);

			ImageView imageButton4 = (ImageView) layout
					.findViewById(R.id.imageButton4);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					(int) (160 * uiScale), (int) (160 * uiScale));
			params3.leftMargin = (int) (20 * uiScale);
			params3.topMargin = (int) (20 * uiScale);
			imageButton4.setLayoutParams(params3);

			// Same fixed-index click mapping as the three-tile block, extended to tag 3 for the
			// fourth tile.
			imageButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(0).getOrid();
					int group =mResultEntity.getTagIList().get(0).getG();
					int type = mResultEntity.getTagIList().get(0).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			imageButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(1).getOrid();
					int group =mResultEntity.getTagIList().get(1).getG();
					int type = mResultEntity.getTagIList().get(1).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			imageButton3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(2).getOrid();
					int group =mResultEntity.getTagIList().get(2).getG();
					int type = mResultEntity.getTagIList().get(2).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			imageButton4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String orid = mResultEntity.getTagIList().get(3).getOrid();
					int group =mResultEntity.getTagIList().get(3).getG();
					int type = mResultEntity.getTagIList().get(3).getT();
					TitleMore.dealMoreLinkindex(orid, type, group,
							act,null);
				}
			});

			// All four images load from tags 0 to 3, so fewer than four tags throws
			// IndexOutOfBoundsException.
			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(0)
					.getImg(), imageButton1, -1, false, true, 0f);

			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(1)
					.getImg(), imageButton2, -1, false, true, 0f);

			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(2)
					.getImg(), imageButton3, -1, false, true, 0f);

			ImageHelper.setImageWithCache(mResultEntity.getTagIList().get(3)
					.getImg(), imageButton4, -1, false, true, 0f);
		
			// Marks this layout as the row body for getView's index_content lookup.
			layout.setId(R.id.index_content);
			return layout;

		}
		// Reached for any type code without a branch above; getContentView then adds only the
		// title.
		return null;

	}

}
