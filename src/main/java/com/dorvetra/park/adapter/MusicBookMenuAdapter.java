/*
 * Lists a book's pages as a menu, one row per BasePage, showing the selected row's title in yellow
 * with its state icon visible. Each row is inflated from the layout id given to the constructor,
 * which must contain the two views looked up in getView. setSelect only records which index to
 * highlight.
 */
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

import com.dorvetra.migu.R;

/**
 *  音乐书菜单适配器
 */
public class MusicBookMenuAdapter extends BaseAdapter {
	
	private LayoutInflater factory;     
	private BasePage[] pages; //页面索引
	private int currentSelected = 0; //当前选中项
	private int layoutId; //视图布局id
	
	class ViewHolder{         
		TextView titleView;//资源名称
        ImageView imageView; //资源状态
    }  
	
	/**
	 * Reassigned on every getView call, so between calls it refers to whichever row was bound
	 * last; each row keeps its own holder in its tag.
	 */
	private ViewHolder viewHolder;     
	
	public MusicBookMenuAdapter(Context context, int layoutId, BasePage[] pages) {
		this.layoutId = layoutId;
		this.pages = pages;
		this.factory = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object getItem(int index) {
		return pages[index];
	}

	/**
	 * Uses the page's own id rather than the row index.
	 */
	@Override
	public long getItemId(int index) {
		return pages[index].getPageId();
	}     
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {             
		//创建一个viewHolder
		if (convertView == null) {
			viewHolder = new ViewHolder();
			//根据自定义的Item布局加载布局
			convertView = factory.inflate(layoutId, null);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.audio_item_tv_title);	
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.audio_item_img_state);
			//将viewHolder存储在View中（即将控件的引用存储在View中）
			convertView.setTag(viewHolder);
		}// 实现数据的缓存
		else {			
			//获取viewHolder
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final BasePage page = (BasePage)getItem(index);
		
		viewHolder.titleView.setText(page.getName());
				
		// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
		// a row is selected.
		if (index == currentSelected) {
			viewHolder.titleView.setTextColor(Color.YELLOW);
			viewHolder.imageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.titleView.setTextColor(Color.WHITE);
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Does not notify the list, so the highlight moves only when rows are bound again, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelect(int index){
		currentSelected = index;		
	}
	   
	
}
