package com.dorvetra.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallenix.xbook.Material;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

/**
 * Lists the given materials, each showing its icon bitmap from the reader and its name.
 */
public class FCControlLanAdapter extends BaseAdapter{
    
    private LayoutInflater factory;
    private Material[] materials;
    private int layoutId;
    private Manager manager;
    /**
     * This field only holds the holder of the row being bound and is overwritten by every getView
     * call.
     */
    private ViewHolder viewHolder = new ViewHolder();
    
    public FCControlLanAdapter(Context context, int layoutId, Material[] mats) {
        this.layoutId = layoutId;
        this.materials = mats;
        this.factory = LayoutInflater.from(context);
        manager = Manager.getInstance();
    }
    
    @Override
    public int getCount() {
        // The materials array must not be null. Positions index it directly, with no bounds check.
        return this.materials.length;
    }

    @Override
    public Object getItem(int position) {
        return materials[position];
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
            viewHolder.personImg = (ImageView) convertView.findViewById(R.id.itemImg);
            viewHolder.languageName = (TextView) convertView.findViewById(R.id.itemName);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.fc_control_lv_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Decodes the icon through the reader on every bind, including rows that are recycled.
        viewHolder.personImg.setImageBitmap(manager.getReader().getBitmapMedia(materials[position].getIcon()));
        viewHolder.languageName.setText(materials[position].getName());
        
        return convertView;
    }
    
    class ViewHolder{
        ImageView image_choose;
        ImageView personImg;
        TextView personMode;
        TextView languageName;
        RelativeLayout layout;
    }

}
