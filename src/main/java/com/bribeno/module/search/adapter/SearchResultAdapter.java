/*
 * Feeds a RecyclerView with search results followed by one trailing "load more" footer. Each
 * result's view type is its own index, so onCreateViewHolder builds a BaseListitemUI for that
 * exact result, while the footer type always returns one cached holder. setResults replaces the
 * list and appendResults extends it, and both notify the view. A footer click switches the footer
 * to its spinner and passes control to the FooterListener. Callers later reach the footer through
 * getFooterHolder to show loading or text.
 */
package com.bribeno.module.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.ui.BaseListitemUI;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public interface ItemClickListener {
		void onItemClick(View item, int position);
	}
	public interface FooterListener {
		void onFooterClick();
	}

	public static final int TYPE_FOOTER = 100001;
	public static final int TYPE_ITEM = 100002;
	private ItemClickListener itemClickListener;
	private List<ResourceListBean> results;
	private Activity activity;
	private FooterViewHolder footerHolder;
	float scale;
	FooterListener footerListener;
	
	public void setFooterListener(FooterListener footerListener) {
		this.footerListener = footerListener;
	}

	public SearchResultAdapter(Activity activity, float scale, FooterListener footerListener) {
		this.scale = scale;
		this.activity = activity;
		this.footerListener = footerListener;
	}
	
	public void setResults(List<ResourceListBean> results) {
		// The previous list is cleared unless it is the same object being passed in, because
		// clearing that object would also empty the new results.
		if(this.results != null && this.results != results)
			this.results.clear();
		this.results = results;
		notifyDataSetChanged();
	}
	
	public void appendResults(List<ResourceListBean> results) {
		// Until setResults has supplied a list, appended results are ignored.
		if(this.results != null) {
			this.results.addAll(results);
			notifyDataSetChanged();
		}
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if(viewType == TYPE_FOOTER) {
			// The footer holder is created on first request and returned on every later request,
			// so getFooterHolder refers to the holder that was handed out.
			if(footerHolder == null) {
				View footer = activity.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
				footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(footer);
			}
			holder = footerHolder;
		}
		else {
			// For items the view type equals the adapter position (see getItemViewType), so it
			// indexes results directly: position 3 gives type 3, which uses results.get(3).
			BaseListitemUI listitem = new BaseListitemUI(activity, scale, results.get(viewType), null);
			listitem.setViewType(BaseListitemUI.TYPE_RESOURCE);
			View view = listitem.createView();
			holder = (BaseListitemUI.ViewHolder) view.getTag();
		}
        return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The last position is the footer, which has no result to bind. Every other holder comes
		// from BaseListitemUI's view tag.
		if(position != getItemCount() - 1)
			((BaseListitemUI.ViewHolder) holder).bindData(activity, results.get(position));
	}

	public Object getItem(int position) {
		if(position < results.size() && position >= 0) 
			return results.get(position);
		else 
			return null;
	}

	@Override
	public int getItemCount() {
		// For example, 5 results give 6 rows: positions 0–4 are items and 5 is the footer. With no
		// list only the footer is counted.
		return (results == null ? 0 : results.size()) + 1; // add footer, all items are of different type
	}

	@Override
	public int getItemViewType(int position) {
		if(position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		else {
			return position;
		}
		
	}
	
	public FooterViewHolder getFooterHolder() {
		return footerHolder;
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.load_more_progress_bar)
		ProgressBar loadMoreProgressBar;
		@Bind(R.id.load_more_text)
		TextView loadMoreText;
		public FooterViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Padding and text size scale from base pixel values by the adapter's factor; at scale
			// 1.5 this gives 30 px padding and 45 px text.
			int padding = (int) (20*scale);
			itemView.setPadding(padding, padding, padding, padding);
			loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
			loadMoreText.setText("");
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreText.setVisibility(View.GONE);
					loadMoreProgressBar.setVisibility(View.VISIBLE);
					// The listener is called without a null check, so one must be set before the
					// footer can be clicked.
					footerListener.onFooterClick();
				}
			});
		}

		public void showLoading() {
			loadMoreProgressBar.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.GONE);
		}

		public void showText(String text) {
			loadMoreProgressBar.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
			// A null text is shown as an empty label.
			if(text == null || text.equals(""))
				text = "";
			loadMoreText.setText(text);
		}
	}

}
