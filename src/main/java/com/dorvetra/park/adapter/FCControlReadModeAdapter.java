package com.dorvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;

import java.util.ArrayList;

/**
 * Lists read modes as icon and text pairs whose arrays are indexed in parallel.
 */
public class FCControlReadModeAdapter extends BaseAdapter{
    
    private LayoutInflater factory;
    private int[] imgs;
    private String[] texts;
    private Context context;
    private int layoutId;
    private ViewHolder viewHolder = new ViewHolder();
    
    /**
     * Both lists must be at least as long as g_i. Their entries are drawable ids and string
     * resource ids, and the strings are resolved once here.
     */
    public FCControlReadModeAdapter(Context context, int layoutId, ArrayList<Integer> g_i, ArrayList<Integer> g_n) {
        this.context = context;
        this.layoutId = layoutId;
        this.factory = LayoutInflater.from(context);
        int size = g_i.size();
        imgs = new int[size];
        texts = new String[size];
        for (int i = 0; i < size; i++) {
            imgs[i] = g_i.get(i);
            texts[i] = context.getResources().getString(g_n.get(i));
        }
    }
    
    /**
     * The arrays are kept by reference. The count comes from g_n, so g_i must be at least as long
     * as g_n.
     */
    public FCControlReadModeAdapter(Context context, int layoutId, int[] g_i, String[] g_n) {
        this.context = context;
        this.layoutId = layoutId;
        this.factory = LayoutInflater.from(context);
        this.imgs = g_i;
        this.texts = g_n;
    }
    
    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = factory.inflate(layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.readMode_img = (ImageView) convertView.findViewById(R.id.itemImg);
            viewHolder.readMode_text = (TextView) convertView.findViewById(R.id.itemName);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.fc_control_lv_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Loads the drawable from resources on every bind.
        viewHolder.readMode_img.setImageDrawable(context.getResources().getDrawable(imgs[position]));
        viewHolder.readMode_text.setText(texts[position]);
        
        return convertView;
    }
    
    class ViewHolder{
        ImageView image_choose;
        ImageView readMode_img;
        TextView readMode_text;
        RelativeLayout layout;
    }

}
