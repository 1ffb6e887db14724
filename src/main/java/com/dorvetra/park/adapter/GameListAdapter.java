package com.dorvetra.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallenix.xbook.page.BasePage;

import com.dorvetra.bean.GameBookMark;
import com.dorvetra.migu.R;

/**
 * Lists game pages by name and marks the ones already read using a boolean array.
 */
public class GameListAdapter extends BaseAdapter{
	
	private BasePage[] pages;
	private int layoutId;
	LayoutInflater factory;
	ViewHolder viewHolder;
	private boolean[] bookMark;
	
	public GameListAdapter(Context mContext, int gameListUiId, BasePage[] pages) {
		this.layoutId = gameListUiId;
		this.pages = pages;
		this.factory = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object getItem(int position) {
		return pages[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the page's thumb index rather than its position.
		return pages[position].getThumbIndex();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasePage content = (BasePage) getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = factory.inflate(layoutId, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.game_tv_name);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.game_img_readed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleView.setText(content.getName());
		// 显示已读游戏
		if (bookMark != null && bookMark.length > 0) {
			if (bookMark[position]) {
				viewHolder.titleView.setTextColor(Color.YELLOW);
				viewHolder.imageView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleView.setTextColor(Color.WHITE);
				viewHolder.imageView.setVisibility(View.INVISIBLE);
			}
		} else {
			viewHolder.titleView.setTextColor(Color.WHITE);
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	public void setBookMark(GameBookMark bookMark, int currentBookIndex) {
		// Keeps the row of marks for the current book. The adapter is not notified here, so the
		// caller has to refresh the list.
		this.bookMark = bookMark.getMark()[currentBookIndex];
	}
	
	public BasePage[] getPages() {
		return pages;
	}

	class ViewHolder{
		TextView titleView;
		ImageView imageView;
	}

}
