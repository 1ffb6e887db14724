/*
 * Supplies a three-column vlayout grid of resource entries, each showing a cover image loaded
 * through ImageLoader and a title. The entries are fetched page by page from the server URL of the
 * first data entry of a DynamicBean.ContentBean. requestData calls HomeApi on an IO thread and
 * passes the response to BottomListSubscriber on the main thread, along with this adapter.
 * getItemCount and onBindViewHolder read items. An optional LoadListener is told when a load
 * starts.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.api.HomeApi;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.StringUtil;

import java.util.ArrayList;

public class BottomListAdapter extends DelegateAdapter.Adapter<BottomListAdapter.BottomListViewHolder> {
    Context  context;
    LoadListener listener;
    /**
     * Set from the bean's position only by the two-argument constructor, and stays 0 otherwise.
     */
    int startPosition = 0;
    /**
     * Number of items asked for per page, and also the divisor that turns items.size() into the
     * next page number.
     */
    int pageSize = 18;
    /**
     * True when the first data entry has an empty server URL, in which case requestData returns at
     * once.
     */
    public boolean serverUrlEmpty = false;
    private DynamicBean.ContentBean.DataBean contentData;

    /**
     * Uses only the first data entry and starts the first request immediately when its URL is set.
     * listener is still null at this point, so that request sends no onLoadStart.
     */
    public BottomListAdapter(Context context, DynamicBean.ContentBean contetnBean) {
        this.context = context;
        // A null bean or an empty data list leaves contentData null and serverUrlEmpty false.
        if(contetnBean != null && contetnBean.getData().size() >0) {
            contentData = contetnBean.getData().get(0);
            startPosition = contetnBean.getPosition();
            if(!StringUtil.isNotEmpty(contentData.getServerUrl())) {
                serverUrlEmpty = true;
            } else {
               requestData();
            }
        }
    }

    /**
     * Unlike the other constructor, this one neither requests data nor reads the position, so the
     * caller must call requestData. Because the listener is stored first, that call does report
     * onLoadStart.
     */
    public BottomListAdapter(Context context, DynamicBean.ContentBean contetnBean, LoadListener listener) {
        this.context = context;
        if(contetnBean != null && contetnBean.getData().size() >0) {
            contentData = contetnBean.getData().get(0);
            if(!StringUtil.isNotEmpty(contentData.getServerUrl())) {
                serverUrlEmpty = true;
            }
        }
        this.listener = listener;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Entries in display order; their count sets getItemCount and picks the next page to request.
     */
    ArrayList<ResourceDetailBean> items = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Adding 0.5 before the int cast rounds the pixel size to the nearest integer, e.g. 27.5
        // px becomes 28 and 27.4 px becomes 27.
        int spaceY = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int spaceX = (int) (context.getResources().getDimension(R.dimen.dp_17_5) + 0.5f);
        int padding = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // With auto-expand off, a short last row keeps normal column widths instead of stretching
        // its items.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(padding, spaceY, padding, spaceY);
        gridLayoutHelper.setHGap(spaceX);
        // The gap between rows reuses the 20dp padding value, while spaceY is used only for the
        // outer top and bottom margins.
        gridLayoutHelper.setVGap(padding);
        return gridLayoutHelper;
    }

    @Override
    public BottomListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomListViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_normal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BottomListViewHolder holder, int position) {
        // Each bind replaces the item's layout params with wrap-content (-2) params of the virtual
        // layout manager's type.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(-2, -2)));
        int spaceY = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int iconWidth = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
        // The icon box is set to a 100dp square and the title to the same width, so the title is
        // never wider than the icon.
        holder.iconRl.getLayoutParams().width = iconWidth;
        holder.iconRl.getLayoutParams().height = iconWidth;
        ((ViewGroup.MarginLayoutParams)holder.dynamicText.getLayoutParams()).topMargin = spaceY;
        holder.dynamicText.setText(items.get(position).getTitle());
        holder.dynamicText.getLayoutParams().width = iconWidth;

        String url = items.get(position).getCover();
        ImageLoader.getInstance().displayImage(url, holder.dynamicIcon);
        // The click listener captures this adapter and the bound position, so a holder rebound to
        // another position gets a new listener.
        holder.itemView.setOnClickListener(new BottomItemClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        return 14;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 请求运营数据列表
     * */
    public void requestData() {
        // Returns before the listener is notified, so an empty URL produces no onLoadStart.
        if(serverUrlEmpty) {
            return;
        }
        // Page numbers start at 1 and use integer division, e.g. with 20 items loaded, 20 / 18 + 1
        // requests page 2.
        if(listener != null) {
            listener.onLoadStart();
        }
        // next page number derived from the number of items already loaded
        RxHttpUtils.getInstance()
                .createApi(HomeApi.class)
                .getResourceList(contentData.getServerUrl(), String.valueOf(items.size() / pageSize + 1), String.valueOf(pageSize))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BottomListSubscriber(this));
    }

    /**
     * The ViewBinding class fills these fields during ButterKnife.bind and clears them on unbind,
     * so they must stay non-private.
     */
    class BottomListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_rl)
        RelativeLayout iconRl;
        @BindView(R.id.dynamic_icon) public SelectableRoundedImageView dynamicIcon;
        @BindView(R.id.dynamic_text) public TextView dynamicText;
        public BottomListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks around a page load; requestData calls onLoadStart before sending the request.
     */
    public interface LoadListener {
        void onLoadStart();
        void onLoadEnd();
    }
}
