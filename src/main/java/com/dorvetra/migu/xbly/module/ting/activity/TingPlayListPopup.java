/*
 * Bottom popup that lists the TingRetriever playlist. The adapter copies the playlist once and
 * highlights the row at the current index. Row taps ask the music service by intent to play or to
 * select an index. The title shows the cycle mode and item count, and tapping it steps to the next
 * mode. Delete buttons edit the adapter's copy and then call updateTitleText, which dismisses the
 * popup and notifies the callback once the count reaches zero.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表弹窗
 */
public class TingPlayListPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;

    private View rootView;

    /**
     * Created last in initViews, so it is still null while initListView runs.
     */
    private PlayListAdapter adapter;
    RelativeLayout titleLayout;
    TextView titleText;
    TextView closeButton;
    ListView listView;
    RelativeLayout mainLayout;

    /**
     * May be null; each call site checks it before use.
     */
    PlayListPopupCallback listener;

    /**
     * The popup calls onPlayListEmpty after dismissing on an empty list, and onCycleModeChanged
     * after each title tap.
     */
    public interface PlayListPopupCallback {
        /**播放列表为空*/
        void onPlayListEmpty();
        /**循环模式发生变化*/
        void onCycleModeChanged();
    }

    /**
     * All views are built here, so the popup is ready to show once the constructor returns.
     */
    public TingPlayListPopup(Context context, PlayListPopupCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    @SuppressLint("InlinedApi")
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.ting_popupwindow, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
        setFocusable(true);// 设置可获取焦点
        setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
        // PopupWindow needs a background drawable, even a transparent one, to handle outside
        // touches and the back key on older platforms.
        setBackgroundDrawable(new ColorDrawable(0x00000000)); //透明背景

        // 点击外面区域的行为
        rootView.setOnTouchListener(new PopupTouchListener(this));

        // 标题
        titleText = (TextView) rootView.findViewById(R.id.ting_pop_title_text);
        // The title text also works as the cycle mode toggle, handled in onClick.
        titleText.setOnClickListener(this);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.ting_pop_title_rl);
        // 列表
        listView = (ListView) rootView.findViewById(R.id.ting_pop_listview);
        closeButton = (TextView) rootView.findViewById(R.id.ting_pop_close);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.ting_pop_main);
        // 关闭按钮
        closeButton.setOnClickListener(this);
        // Must run after listView is found; its updateLayoutParams call does nothing yet because
        // the adapter is still null.
        initListView();

        adapter = new PlayListAdapter(context);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0xFF916D4A);
        listView.setOnItemClickListener(this);
        updateLayoutParams();
        listView.setOnScrollListener(new PlayListScrollListener(this));
    }

    /**
     * Scroll window state read by scrollToPosition; all three start at 0.
     */
    int firstVisible;
    int visibleCount;
    int lastIndex;
    /**滚动到指定位置，使其前后4行尽量可见*/
    private void scrollToPosition(int position){
    	// A target near the top edge aims 4 rows earlier, and one near the bottom aims 4 rows
    	// later. Example with firstVisible 10 and visibleCount 8: 12 becomes 8, 17 becomes 21 or
    	// lastIndex if smaller, and 14 is kept.
    	if (position < firstVisible + 4) {
    		position = position - 4 > 0 ? position - 4 : 0;
        } else if (position > firstVisible + visibleCount - 4) {
        	position = position + 4 > lastIndex ? lastIndex : position + 4;
        }
    	// smoothScrollToPosition exists from API level 8; earlier levels jump with setSelection.
    	if(Build.VERSION.SDK_INT >= 8){
    		listView.smoothScrollToPosition(position);
    	}else{
    		listView.setSelection(position);
    	}
    }

    /**
     * Keeps its own list in items, which PlayListItemDeleteListener edits directly.
     */
    class PlayListAdapter extends BaseAdapter {
        class ViewHolder {
            TextView titleView;
            TextView playingIcon;
            TextView deleteButton;
        }

        /**
         * null means the playlist could not be read, and getCount then reports 0.
         */
        List<ResourceDetailBean> items = null;
        Context context = null;

        public PlayListAdapter(Context context) {
            super();
            this.context = context;

            // Any exception while reading or casting leaves items null rather than partly filled.
            try {
                if (items == null) {
                    items = new ArrayList<>();
                    for(Object o : TingRetriever.getInstance(context).getPlayList().getContent()){
                    	items.add((ResourceDetailBean)o);
                    }
                }
            } catch (Exception e) {
                items = null;
            }
        }
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }
        @Override
        public Object getItem(int position) {
            // Modulo wraps the position into range; for example, position 5 with 3 items gives
            // item 2.
            return items == null ? null : items.get(position % items.size());
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public void notifyDataSetChanged() {
            // Each data change also reapplies the main panel height.
            super.notifyDataSetChanged();
            updateLayoutParams();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResourceDetailBean bean = (ResourceDetailBean) getItem(position);
            if (bean == null) {
                return null;
            }
            ViewHolder viewHolder = null;

            // Row views are built once and recycled, and the ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.ting_item_play_list, null);
                viewHolder = new ViewHolder();
                viewHolder.playingIcon = (TextView)convertView.findViewById(R.id.ting_item_play_list_img_playing);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.ting_item_play_list_tv_name);
                viewHolder.deleteButton = (TextView)convertView.findViewById(R.id.ting_item_play_list_img_close);

                // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 44.6
                // becomes 45.
                int itemHeight = (int)(context.getResources().getDimension(R.dimen.dp_45) + 0.5f);
                int leftPadding = (int)(context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
                // 设置每个item的高度
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                // 左部的填充
                convertView.setPadding(leftPadding, 0, 0, 0);

                initViewHolder(viewHolder);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both branches set color and visibility, so a recycled row never keeps a stale
            // highlight.
            if(position == TingRetriever.getInstance(context).getCurrentIndex()){
            	viewHolder.playingIcon.setVisibility(View.VISIBLE);
            	viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tab_segment_tab_text_normal_clolr));
            }else{
            	viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            	viewHolder.playingIcon.setVisibility(View.GONE);
            }

            viewHolder.titleView.setText(bean.getTitle());
            // A new listener on every bind holds this row's position and bean, so a recycled view
            // deletes its current row.
            viewHolder.deleteButton.setOnClickListener(new PlayListItemDeleteListener(this, position, bean));

            return convertView;
        }

        private void initViewHolder(ViewHolder viewHolder) {
        }

        /**所属的弹窗*/
        TingPlayListPopup getPopup() {
            // Lets the delete listener reach the popup to refresh the title.
            return TingPlayListPopup.this;
        }

    }
    /**重置主布局的layout参数*/
    private void updateLayoutParams() {
        // Skipped while the adapter is unset, as during initListView.
        if (adapter != null) {
            // The main panel keeps the dp_480 height, anchored to the bottom, whatever the item
            // count.
            int mainHeight = (int)(context.getResources().getDimension(R.dimen.dp_480) + 0.5f);
            RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainHeight);
            mainParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // 设置主布局的layoutParams
            mainLayout.setLayoutParams(mainParams);

            getContentView().requestLayout();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Tapping the playing row only asks the service to play; any other row sends
    	// ACTION_SELECTED with its index and scrolls there.
    	if(position == TingRetriever.getInstance(context).getCurrentIndex()){
    		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.PLAY");
    		// setPackage makes the intent explicit to this app, which startService requires for
    		// service intents on recent Android versions.
    		intent.setPackage(context.getPackageName());
    		context.startService(intent);
    	}else{
    		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
    		intent.putExtra("index", position);
    		intent.setPackage(context.getPackageName());
    		context.startService(intent);
    		scrollToPosition(position);
    	}
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ting_pop_title_text:
                toggleCycleMode();
                break;
            case R.id.ting_pop_close:
                dismiss();
                break;
        }
    }
    /**刷新列表数据*/
    public void refresh(){
        adapter.notifyDataSetChanged();
        // updateTitleText dismisses the popup when the adapter counts 0 items.
        updateTitleText();
        scrollToPosition(TingRetriever.getInstance(context).getCurrentIndex());
    }

    /**更新标题*/
    final void updateTitleText() {
    	// Mode strings: 1 gives singles, 0 gives cycle, and 2 or any other value keeps not-cycle.
    	int stringId = R.string.xb_play_not_cycle;
    	TingRetriever tr = TingRetriever.getInstance(context);
        if (tr.getCycleMode() != 2) {
        	if (tr.getCycleMode() == 1) {
        		stringId = R.string.xb_play_singles;
        	} else if (tr.getCycleMode() == 0) {
        		stringId = R.string.xb_play_cycle;
        	}
        }
        // The title is the string, two spaces, the mode name, then the count in parentheses
        // followed by 首, such as "(3首)".
        titleText.setText(context.getResources().getString(stringId)+"  "+TingRetriever.getCycleModeName(tr.getCycleMode())+"("+adapter.getCount()+"首)");
        // The empty check comes after the title is set, and the owner is told after dismissal.
        if (adapter.getCount() == 0) {
        	dismiss();
        	if (listener != null) {
        		listener.onPlayListEmpty();
        	}
        }
    }

    /**切换循环模式*/
    private void toggleCycleMode() {
        int stringId = R.string.xb_play_not_cycle;
    	TingRetriever tr = TingRetriever.getInstance(context);
        // Steps 2 to 1, 1 to 0, and 0 to 2. An unknown mode is left unchanged but is still saved
        // and reported.
        if (tr.getCycleMode() == 2) {
            tr.setCycleMode(1);
            stringId = R.string.xb_play_singles;
            ToastUtil.showToast(context, TingRetriever.getCycleModeName(1));
        } else if (tr.getCycleMode() == 1) {
        	tr.setCycleMode(0);
        	stringId = R.string.xb_play_cycle;
        	ToastUtil.showToast(context, TingRetriever.getCycleModeName(0));
        }else if (tr.getCycleMode() == 0) {
        	tr.setCycleMode(2);
        	ToastUtil.showToast(context, TingRetriever.getCycleModeName(2));
        }
        // Saved under the ting_cycle key after every tap.
        SharedPrefsUtils.putInt(context, "ting_cycle", tr.getCycleMode());
        // Same format as updateTitleText, but without the empty-list check.
        titleText.setText(context.getResources().getString(stringId)+"  "+TingRetriever.getCycleModeName(tr.getCycleMode())+"("+adapter.getCount()+"首)");
        if (listener != null) {
            listener.onCycleModeChanged();
        }
    }


}
