package com.weldadex.mediaplay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/** The player's list of items (episodes): the playing one checked, a tap plays another. */
public class DirectoryMenu {
	private final VideoPlayerActivity root;
	private final ListView list;
	private final ArrayAdapter<String> adapter;
	private final PopupWindow popupWindow;

	public DirectoryMenu(Activity context, VideoPlayerActivity root) {
		this.root = root;
		list = new ListView(context);
		list.setBackgroundColor(0xcc000000);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// popupWindow is read only on a tap, after the constructor has assigned it.
				popupWindow.dismiss();
				DirectoryMenu.this.root.setSelectedPosition(position);
			}
		});
		// Focusable, so a touch outside or the back key closes it. It is content-wide and
		// full-height at the right edge.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable lets touches outside close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Filled from the player at once; call again whenever the items or the selection change.
		notifyDataSetChanged();
	}

	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
	}

	public void notifyDataSetChanged() {
		adapter.clear();
		for (int i = 0; i < root.getItemCount(); i++) {
			adapter.add(root.getItemName(i));
			// In single-choice mode only the last row for which isSelected is true stays checked.
			list.setItemChecked(i, root.isSelected(i));
		}
	}
}
