package com.dorvetra.park.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvetra.migu.R;

/**
 * Grid of colour swatches in which the entry at currentChoose is framed with a yellow background.
 */
public class DrawGameColorsAdapter extends BaseAdapter{

    private Context context;
    int[] colors;
    /**
     * Starts at 0, so the first colour shows as chosen until setCurrentChoose is called.
     */
    private int currentChoose;

    public DrawGameColorsAdapter(Context context, int [] colors) {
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

        // Any exception during binding is only printed, and convertView is still returned,
        // possibly null if inflation failed.
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.drawgame_colors_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.bookImg = (ImageView) convertView.findViewById(R.id.drawgame_grid_item_color);
                viewHolder.parent = (LinearLayout) convertView.findViewById(R.id.drawgame_grid_item_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.bookImg.setBackgroundColor(colors[position]);
            if (position == currentChoose) {
                viewHolder.parent.setBackgroundColor(Color.YELLOW);
            } else {
                viewHolder.parent.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setCurrentChoose(int currentChoose) {
        this.currentChoose = currentChoose;
        // Refreshes the whole grid so the previous selection also loses its yellow frame.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView bookImg;
        LinearLayout parent;
    }
}
