package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.park.bean.XbResourceBlock;
import com.dorvetra.park.common.ui.IXbResBlockLineUICallback;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockSingleLineUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base list adapter that shows the entries of data followed by one trailing loading-more row. It
 * also fans download events out to the views registered in downViewRefs.
 */
public abstract class BasePHAdapter extends BaseAdapter implements ViewDownloadListener {

    protected Activity act;
    protected ArrayList<Object> data;
    protected LoadingMoreUI moreUI;
    /**
     * Held weakly so that recycled or detached item views can be collected. Each broadcast method
     * drops the references that have already been cleared.
     */
    protected ArrayList<WeakReference<ViewDownloadListener>> downViewRefs;
    protected float uiScale;
    
    private int blockType = -1;
    private String blockName = null;
    private String curDataTag = null;

    protected IXbResBlockLineUICallback lineUICallback = new IXbResBlockLineUICallback() {
        @Override
        public IXbResUI getXbResUI(int resType) {
            IXbResUI ui = BasePHAdapter.this.getXbResUI(resType, false);
            return ui;
        }

		@Override
		public IXbResUI getXbResUI(int resType, int modelType, XbResource item, XbResourceBlock block) {
			return null;
		}
    };

    /**
     * Called from setData after the new data and block fields are stored and before
     * notifyDataSetChanged, so subclasses can rebuild derived state before the list redraws.
     */
    public abstract void onDataChange();
    
    public BasePHAdapter(Activity act) {
        this.act = act;
        this.uiScale = Manager.getUiScaleX(act);
        data = new ArrayList<Object>();
        downViewRefs = new ArrayList<WeakReference<ViewDownloadListener>>();
        moreUI = new LoadingMoreUI(act, uiScale, null);
        moreUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    public BasePHAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback) {
        this.act = act;
        this.uiScale = Manager.getUiScaleX(act);
        data = new ArrayList<Object>();
        downViewRefs = new ArrayList<WeakReference<ViewDownloadListener>>();
        moreUI = new LoadingMoreUI(act, uiScale, loadingMoreCallback);
        moreUI.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public int getCount() {
        // The extra count is the loading-more row, so an empty data list still yields one row. For
        // example, 5 entries give 6 rows.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the trailing loading-more position and for any position outside data,
        // so callers must handle null.
        return position < data.size() && position >= 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object obj = getItem(position);
        View view = null;

        // The last row is always the shared moreUI instance, whatever convertView was passed in.
        if(position == getCount() - 1) {
            view = moreUI;
        } else if(null != obj && obj instanceof XbResourceBlock) {

            XbResourceBlock block = (XbResourceBlock)obj;
            // A recycled single-line block view is reused only when its type matches. The boolean
            // flag marks the first row of the list.
            if(null != convertView && convertView instanceof XbResBlockSingleLineUI) {
                ((XbResBlockSingleLineUI)convertView).setData(block, (position == 0) ? true : false);
                view = convertView;
            } else {
                XbResBlockSingleLineUI ui = new XbResBlockSingleLineUI(act, uiScale, lineUICallback);
                ui.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ui.setData(block, (position == 0) ? true : false);
                view = ui;
            }
        } else if(null != obj && obj instanceof XbResource) {

            XbResource res = (XbResource)obj;
            // Reuse requires the same resource type as well as the interface, because a view built
            // for one resType cannot show another.
            if(null != convertView && convertView instanceof IXbResUI && ((IXbResUI)convertView).getResType() == res.getResType()) {
                ((IXbResUI)convertView).setData(res, res.getResType(), (position == 0) ? true : false);
                view = convertView;
            } else {
                // Passes true to mark an item view, while lineUICallback passes false for views
                // nested in block lines.
                IXbResUI ui = getXbResUI(res.getResType(), true);

                if(null != ui) {
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    ((View)ui).setLayoutParams(lp);
                    ui.setData(res, res.getResType(), (position == 0) ? true : false);
                    view = (View)ui;
                } else {
                    // When the subclass supplies no view for this type, convertView is returned as
                    // is and may be null.
                    view = convertView;
                }
            }
        }
        
        return view;
    }

    public abstract IXbResUI getXbResUI(int resType, boolean isItemView);

    public boolean hasData() {
        return data.size() > 0;
    }
    
    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not affect the adapter. A null or empty list leaves the adapter empty.
     */
    public void setData(ArrayList<Object> data, int blockType, String blockName, String dataTag) {

        this.data.clear();
        
        if(null != data && data.size() > 0) {
            this.data.addAll(data);
        }
        
        this.blockType = blockType;
        this.blockName = blockName;
        this.curDataTag = dataTag;

        this.onDataChange();
        
        this.notifyDataSetChanged();
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public int getBlockType() {
        return blockType;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getCurDataTag() {
        return curDataTag;
    }

    public LoadingMoreUI getMoreUI() {
        return moreUI;
    }

    public void onState(String id, int state) {

        // Cleared references are collected first and removed after the loop, because removing from
        // downViewRefs inside the for-each loop would throw ConcurrentModificationException.
        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {
            ViewDownloadListener dl = wr.get();
            if(null != dl) {
                dl.onState(id, state);
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }

    public void onProgress(String id, int p) {

        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {
            ViewDownloadListener dl = wr.get();
            if(null != dl) {
                dl.onProgress(id, p);
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }

    public void onError(String id, int e) {

        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {

            ViewDownloadListener dl = wr.get();

            if(null != dl) {
                dl.onError(id, e);
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }

    public void onList() {

        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {
            ViewDownloadListener dl = wr.get();
            if(null != dl) {
                dl.onList();
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }

    public void onDelete(String id) {

        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {
            ViewDownloadListener dl = wr.get();
            if(null != dl) {
                dl.onDelete(id);
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }

    public void onCreateDownloadTask(String id) {

        ArrayList<WeakReference<ViewDownloadListener>> needRemove = new ArrayList<WeakReference<ViewDownloadListener>>();

        for(WeakReference<ViewDownloadListener> wr : downViewRefs) {
            ViewDownloadListener dl = wr.get();
            if(null != dl) {
                dl.onCreateDownloadTask(id);
            } else {
                needRemove.add(wr);
            }
        }

        for(WeakReference<ViewDownloadListener> wr : needRemove) {
            downViewRefs.remove(wr);
        }
    }
}
