package com.weldadex.mediaplay;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list row that finds its views by id. */
public class ViewHolder extends RecyclerView.ViewHolder {
	public ViewHolder(View itemView) {
		super(itemView);
	}

	public View getView(int id) {
		// Looks the view up again on every call; null when no child has that id.
		return itemView.findViewById(id);
	}
}
