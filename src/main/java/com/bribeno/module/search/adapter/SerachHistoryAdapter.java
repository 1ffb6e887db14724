/*
 * Drives the search screen's history list as a RecyclerView: a top section with the hot-search
 * grid, one row per saved search, and a trailing clear row. History strings are read from the
 * database helper at construction and again on refresh, which also updates the clear row's label.
 * setHotList fills the top section's grid and shows or hides its hot layout. Clicks on hot items
 * reach the HistoryListener through the top holder. The top and clear holders are each created
 * once and cached.
 */
package com.bribeno.module.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.ui.utilsUI.MyGridView;
import com.bribeno.module.search.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerachHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_TOP = 900;
	private static final int TYPE_HISTORY = 901;
	private static final int TYPE_CLEAR = 902;

	public interface HistoryListener {

		void onHistoryClick(String history);

		void onHotClick(SearchHotBean.HotBean hotItem);

		void onClearClick();
	}

	HistoryListener listener;
	public ClearViewHolder clearHolder;
	private TopViewHolder topHolder;
	/**
	 * setHotList copies into this one list, so the hot item click listener reads the same list and
	 * order the grid adapter was built from.
	 */
	private List<SearchHotBean.HotBean> hotList = new ArrayList<>();;
	private Activity activity;
	private float scale;
	DatabaseHelper dbHelper;
	List<String> historyList;

	public SerachHistoryAdapter(Activity activity, HistoryListener listener) {
		this.activity = activity;
		this.listener = listener;
		scale = AppServices.getScale(activity);
		AppServices services = AppServices.getInstance();
		dbHelper = null;
		if (services != null)
			dbHelper = services.getDatabaseHelper();

		// Reads history at construction; when there is no AppServices instance the database helper
		// stays null and history starts empty.
		historyList = dbHelper != null ? dbHelper.getSearchHistory() : new ArrayList<String>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// The top and clear types each return one cached holder, while history rows get a new
		// holder on every call.
		if(viewType == TYPE_TOP) {
			if(topHolder == null) {
				View top = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_activity_title, null);
				top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				topHolder = new TopViewHolder(top);
			}
			holder = topHolder;
		}
		else if(viewType == TYPE_CLEAR) {
			if(clearHolder == null) {
				View clear = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_clear_item, null);
				clear.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
				clearHolder = new ClearViewHolder(clear);
			}
			holder = clearHolder;
		}
		else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, null);
			// Each history row is 120 scaled pixels tall, for example 180 px at scale 1.5.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120*scale)));
			holder = new HistoryViewHolder(view);
		}
        return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Position 0 is the top section and the last position is the clear row, so neither is
		// bound here. History rows are offset by one: position 1 shows historyList.get(0).
		if(position != 0 && position != getItemCount() - 1)
			((HistoryViewHolder) holder).setHistory(historyList.get(position - 1));
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0)
			return TYPE_TOP;
		else if(position == getItemCount() - 1)
			return TYPE_CLEAR;
		else
			return TYPE_HISTORY;
	}

	@Override
	public int getItemCount() {
		// The two fixed rows, top and clear, surround the history, so an empty history still
		// yields 2 rows.
		return historyList.size() + 2;
	}
	
	public class HistoryViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.search_history_item_text)
		TextView historyText;
		
		public HistoryViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(new HistoryClickHandler(this,SerachHistoryAdapter.this));
		}
		
		public void setHistory(String history) {
			historyText.setText(history);
		}
	}
	
	public class ClearViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.search_clear)
		TextView clearText;
		
		public ClearViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			int padding = (int) (40*scale);
			itemView.setPadding(padding, padding, padding, padding);
			itemView.setOnClickListener(new ClearClickHandler(this,SerachHistoryAdapter.this));

			// The label is chosen once, from the history size at creation; refresh changes it
			// afterwards.
			if(historyList.size() == 0)
				clearText.setText("没有搜索历史");
			else 
				clearText.setText("清除搜索历史");
		}
	}
	
	public class TopViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.search_gridview)
		MyGridView gridView;
		@Bind(R.id.search_hot)
		protected LinearLayout hotLayout;
		@Bind(R.id.search_history_text)
		TextView historyText;
		private HotItemClickListener hotItemListener = new HotItemClickListener();
		
		
		public TopViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The hot section stays hidden until setHotList supplies a non-empty list.
			hotLayout.setVisibility(View.GONE);
		}
		
		public void bindHotItems() {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < hotList.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				// Each grid cell is a map whose "name" key SimpleAdapter copies into
				// search_hot_item_text.
				item.put("name", hotList.get(i).getItemStr());
				items.add(item);
			}
			
			SimpleAdapter simpleAdapter = new SimpleAdapter(activity, items, R.layout.search_hot_item, 
				new String[] { "name" }, new int[] { R.id.search_hot_item_text });
			gridView.setAdapter(simpleAdapter);
			gridView.setOnItemClickListener(hotItemListener);
		}

		class HotItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes hotList directly because the grid adapter was built
				// from it in the same order.
				SearchHotBean.HotBean hotItem = hotList.get(position);
				if (listener != null) {
					listener.onHotClick(hotItem);
				}
			}
		}
	}

	public void setHotList(List<SearchHotBean.HotBean> hotList) {
		if(hotList != null){
			this.hotList.clear();
			this.hotList.addAll(hotList);
			if(this.hotList.size() > 0){
				// topHolder must already exist, so the top row has to have been created before
				// setHotList is given a non-null list. A null argument leaves the current hot
				// items untouched.
				topHolder.hotLayout.setVisibility(View.VISIBLE);
			}else{
				topHolder.hotLayout.setVisibility(View.GONE);
			}
			topHolder.bindHotItems();
		}
	}

	public void refresh(){
		if (dbHelper != null)
			historyList = dbHelper.getSearchHistory();

		notifyDataSetChanged();

		// The cached clear holder's label is updated directly because onBindViewHolder never sets
		// it; it is otherwise set only when the holder is created.
		if(clearHolder != null){
			if(historyList.size() == 0)
				clearHolder.clearText.setText("没有搜索历史");
			else
				clearHolder.clearText.setText("清除搜索历史");
		}
	}
}
