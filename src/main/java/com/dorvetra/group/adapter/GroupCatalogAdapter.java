/*
 * Lists catalog names in a narrow column and highlights one entry with a coloured name and a check
 * icon. The constructor computes the scaled item size and also sets the width and padding of the
 * ListView it will serve. getView builds rows in code and reuses them through a Viewholder tag.
 * setCurrentIndex moves the highlight and redraws the list.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.GroupCatalog;
import com.dorvetra.migu.R;

import java.util.ArrayList;

public class GroupCatalogAdapter extends BaseAdapter{
	private static final int BASE_ITEM_WIDTH=200;
	private static final int BASE_ITEM_HEIGHT=130;
	private static final int BASE_TEXTSIZE=36;
	private int item_width =0;
	private int item_height=0;
	private float text_size=0;
	private int currentIndex=0;
	
	private ArrayList<GroupCatalog> catalogs;
	private Context context;
	private Bitmap selectedIcon;

	
	
	public GroupCatalogAdapter(Activity act, ArrayList<GroupCatalog> catalogs,ListView parent){
		context=act.getApplicationContext();
		this.catalogs=catalogs;
		float uiScale=Manager.getUiScale(act);
		this.item_height=(int)(BASE_ITEM_HEIGHT*uiScale);
		int temp1=(int)(BASE_ITEM_WIDTH*uiScale);
		int temp2 = Manager.getScreenWidth(act)/4;
		// The width is the larger of the scaled base width and a quarter of the screen; for
		// example, at scale 1.5 it is 300 against 1080 / 4 = 270, so 300 is used.
		if(temp1>temp2)temp2=temp1;
		this.item_width =temp2;
		this.text_size=BASE_TEXTSIZE*uiScale;
		
		selectedIcon = Manager.decodeBitmap(context.getResources(), R.drawable.group_list_catalog_selectedicon);
		
		// The ListView must already have layout params, because its width is written directly into
		// them.
		parent.getLayoutParams().width=item_width;
		// Top and bottom padding are a quarter of the item height, for example 195 / 4 = 48 px.
		parent.setPadding(0, item_height/4, 0, item_height/4);
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder =null;
		if(convertView == null){
			holder=new Viewholder();
			holder.view = new RelativeLayout(context);
			convertView = holder.view;
			 AbsListView.LayoutParams view_params = new AbsListView.LayoutParams(item_width, item_height);
			 holder.view.setLayoutParams(view_params);
			 
			 holder.name=new TextView(context);
			 holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			 holder.name.setSingleLine();
			 holder.name.setEllipsize(TextUtils.TruncateAt.END);
			 RelativeLayout.LayoutParams name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			 name_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			 holder.name.setLayoutParams(name_params);
			 holder.view.addView(holder.name);
			 
			 holder.img=new ImageView(context);
			 // A single decoded bitmap is shared by every row.
			 holder.img.setImageBitmap(selectedIcon);
			 RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			 img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			 img_params.addRule(RelativeLayout.CENTER_VERTICAL);
			 holder.img.setLayoutParams(img_params);
			 holder.view.addView(holder.img);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder) convertView.getTag();
		}
		
		GroupCatalog catalog = (GroupCatalog) getItem(position);
		holder.name.setText(catalog.name);
		// Rows are recycled, so both branches must set the colour and the icon visibility, or a
		// reused row would keep the old highlight.
		if(currentIndex==position){
			holder.name.setTextColor(0xFF9AD36A);
			holder.img.setVisibility(View.VISIBLE);
		}else{
			holder.name.setTextColor(0xFF666666);
			holder.img.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	public class Viewholder{
		RelativeLayout view;
		TextView name;
		ImageView img;
		
	}
	/**
	 * The index starts at 0; this setter stores the new value and triggers a redraw.
	 */
	public void setCurrentIndex(int index){
		this.currentIndex=index;
		notifyDataSetChanged();
	}

}
