/*
 * Adapts a list of emoji entries into square face cells whose size and padding are scaled from the
 * UI scale. The row count is taken once at construction. getView builds each cell once and then
 * recycles it through a ViewHolder tag. It draws the delete key, blank filler entries and normal
 * faces in three different ways.
 */
package com.dorvetra.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvetra.common.Manager;
import com.dorvetra.group.bean.EmojiBean;
import com.dorvetra.migu.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter{
	
	private int size = 0;
	private List<EmojiBean> data;
	private LayoutInflater inflater;
	private static final int BASE_FACE_SIZE=60;//表情BASE尺寸
    private static final int BASE_PADDING=15;//表情BASE内边距
    private int face_size;
    private int padding;
	
	public FaceAdapter(Context context,List<EmojiBean> list){
		this.inflater = LayoutInflater.from(context.getApplicationContext());
		this.data = list;
		// The count is captured once, so later changes to the list do not change getCount.
		size = data.size()	;
		
		// When the context is not an Activity, getUiScale is given null.
		float uiScale = Manager.getUiScale(context instanceof Activity?(Activity)context:null);
        // For example, at scale 2 the face is 120 px with 30 px padding, so each cell is 180 px
        // square.
        face_size = (int) (BASE_FACE_SIZE * uiScale);
        padding = (int) (BASE_PADDING * uiScale);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       EmojiBean emoji = data.get(position);
        ViewHolder viewHolder =null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.group_item_topic_face, null);
            viewHolder.iv_face = (ImageView) convertView.findViewById(R.id.item_iv_face);
            viewHolder.iv_face.setPadding(padding, padding, padding, padding);
            // The size is set only when a cell is created, and recycled cells keep it.
            viewHolder.iv_face.getLayoutParams().width = face_size+padding*2;
            viewHolder.iv_face.getLayoutParams().height = face_size+padding*2;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete key shows its icon with no selectable background and no emoji tag.
        if(emoji.id == R.drawable.group_topic_face_del){
        	convertView.setBackgroundDrawable(null);
            viewHolder.iv_face.setImageResource(emoji.id);
        }else{
            // An entry with no character becomes an empty cell, with no image and no background.
            if(TextUtils.isEmpty(emoji.character)){
            	convertView.setBackgroundDrawable(null);
                viewHolder.iv_face.setImageDrawable(null);
            }else{
            	convertView.setBackgroundResource(R.drawable.group_topic_facebg_selector);
                // The emoji is stored on the image view so it can be read back from the view
                // later.
                viewHolder.iv_face.setTag(emoji);
                viewHolder.iv_face.setImageResource(emoji.id);
            }
        }
        return convertView;
    }
	
    
   
    class ViewHolder{
        public ImageView iv_face;
    }
}
