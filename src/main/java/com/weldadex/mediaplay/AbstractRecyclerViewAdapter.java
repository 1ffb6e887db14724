package com.weldadex.mediaplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a copy of the items set last. */
public abstract class AbstractRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	protected final Context context;
	/**
	 * A list of its own: later changes to the list passed to setData do not show until setData is
	 * called again.
	 */
	private final List<T> items = new ArrayList<>();

	protected AbstractRecyclerViewAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<T> data) {
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		// A position outside 0..getItemCount()-1 throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
