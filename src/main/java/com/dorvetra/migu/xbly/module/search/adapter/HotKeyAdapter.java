/*
 * Supplies one search-page row that shows hot keywords as clickable text views inside a
 * FluidLayout. Construction at once starts a network request on the IO scheduler, and its result
 * is delivered on the main thread to a package-level HotKeyCallback subscriber built from this
 * adapter. The holder fills itself from hotList only when it is created, so the row shows whatever
 * hotList held at that moment. Each keyword view gets a HotKeyClickListener built from the holder
 * and that keyword's item.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.search.SearchHeaderController;
import com.dorvetra.migu.xbly.module.search.api.SearchApi;
import com.dorvetra.migu.xbly.module.search.bean.SearchHotBean;
import com.dorvetra.migu.xbly.module.search.ui.FluidLayout;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * HotKey 热搜
 */
public class HotKeyAdapter extends DelegateAdapter.Adapter  {
    private Context context;
    HotKeyCallback callback;
    HotKeyViewHold lastHolder;
    /**
     * Starts empty, so a holder created before any data is stored renders no keywords.
     */
    List<SearchHotBean.HotBean> hotList = new ArrayList<>();
    SearchHeaderController.KeywordCallback searchListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	bindHolder((HotKeyViewHold)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HotKeyAdapter(Context context, SearchHeaderController.KeywordCallback searchListener, HotKeyCallback callback) {
        this.context = context;
        this.searchListener = searchListener;
        this.callback = callback;
        loadHotKeys();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Adding 0.5f before the int cast rounds the pixel size to the nearest whole pixel; for
        // example 52.5px becomes 53.
        int p_5 = (int)(context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int p_10 = (int)(context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Margins are left, top, right, bottom, so only the right and bottom edges get the dp_20
        // spacing.
        helper.setMargin(0, 0, p_10,p_10);
        return helper;
    }

    public HotKeyViewHold createHolder(ViewGroup parent, int viewType) {
        HotKeyViewHold ret = new HotKeyViewHold(LayoutInflater.from(context).inflate(R.layout.search_hotkey_item,
                parent, false));
        // Rendering happens here rather than in bindHolder, so rebinding the same holder does not
        // add the keywords again.
        lastHolder = ret;
        ret.renderHotKeys();
        return ret;
    }

    public void bindHolder(HotKeyViewHold holder, int position) {
        VirtualLayoutManager.LayoutParams lp = new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() { return 1; }

    @Override
    public int getItemViewType(int index) { return 103; }

    class HotKeyViewHold extends RecyclerView.ViewHolder {
        final HotKeyAdapter adapter = HotKeyAdapter.this;
        @BindView(R.id.fluid_layout) FluidLayout fluidLayout;

        public HotKeyViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void renderHotKeys(){
            // Each keyword gets a left and top margin of dp_15, rounded the same way as in
            // onCreateLayoutHelper.
            int pMargin_15 = (int)(context.getResources().getDimension(R.dimen.dp_15) + 0.5f);
            for(int i = 0; i < hotList.size(); i++){
                // Inflating with a null root drops the layout's own layout parameters, which is
                // why explicit WRAP_CONTENT params are set below; the layout's root must be a
                // TextView or the cast fails.
                TextView hot = (TextView) LayoutInflater.from(context).inflate(R.layout.search_hot_item, null);
                if(hot!=null) {
                    hot.setText(hotList.get(i).getItemStr());
                    SearchHotBean.HotBean item = hotList.get(i);
                    hot.setOnClickListener(new HotKeyClickListener(this, item));

                    FluidLayout.LayoutParams lp = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = pMargin_15;
                    lp.topMargin = pMargin_15;
                    hot.setLayoutParams(lp);
                    // Views are only appended, never removed, so calling this again adds a second
                    // copy of every keyword.
                    fluidLayout.addView(hot);
                }
            }
        }
    }

    public void loadHotKeys() {
        // request the hot keywords; the result is handled by HotKeysSubscriber
        RxHttpUtils.getInstance().createApi(SearchApi.class).getHotWords()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.dorvetra.migu.xbly.module.search.adapter.HotKeyCallback(this));
    }

    public interface HotKeyCallback{
        void onAction();
    }
}
