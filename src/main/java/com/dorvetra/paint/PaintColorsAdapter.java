/*
 * Backs a grid of color swatches from an array of ARGB ints, one cell per entry. Each cell view is
 * inflated once and reused through a tagged holder. Each bind paints the swatch in its color, and
 * it paints the cell's container opaque yellow if it is the chosen one and transparent otherwise.
 * setCurrentChoose only stores the index, so the highlight moves only when cells are bound again.
 */
package com.dorvetra.paint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvetra.migu.R;

public class PaintColorsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Index of the highlighted cell. It starts at 0, so the first color is highlighted until
	 * another index is set.
	 */
	private int currentChoose;
	
	int []colors; 
	
	public PaintColorsAdapter(Context context, int []colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
		
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		try{
			if(convertView == null){
				convertView = View.inflate(context, R.layout.paint_colors_grid_item, null);
				holder = new ViewHolder();
				holder.bookImg = (ImageView)convertView.findViewById(R.id.drawgame_grid_item_color);
				
				holder.parent = (LinearLayout)convertView.findViewById(R.id.drawgame_grid_item_ll);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder)convertView.getTag();
				
			}
			
			// Both branches below set the container color, so a recycled view never keeps an
			// earlier cell's highlight.
			holder.bookImg.setBackgroundColor(colors[position]);
			if(position == currentChoose){
				holder.parent.setBackgroundColor(0xffffff00);
			}else{
				holder.parent.setBackgroundColor(0x00000000);
			}
		}catch(Exception e){
			e.printStackTrace();
			return convertView;
		}
		return convertView;
	}
	
	
	public class ViewHolder{
		ImageView bookImg;
		LinearLayout parent;

	}


	public void setCurrentChoose(int currentChoose) {
		this.currentChoose = currentChoose;
	}

}
