/*
 * Supplies the four tiles of a grid (downloads, favorites, orders, groups), each an icon above a
 * one-line label. getCount takes its size from the icon array, while getView picks the icon and
 * label by matching the position against the four constants, so adding a tile means extending
 * both. Views are recycled through a ViewHolder kept in the view's tag. All sizes are fixed pixel
 * values multiplied by uiScale.
 */
package com.dorvetra.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;

import java.util.ArrayList;
import java.util.List;

public class MineGridViewAdapter extends BaseAdapter {


    /**
     * Tile positions that getView's switch matches to choose the icon and label.
     */
    private static final int MYDOWNLOAD = 0;
    private static final int MYCOLLECT = 1;
    private static final int MYORDER = 2;
    private static final int MYGROUP = 3;
    List<Object> data;
    /**
     * Only its length is read, by getCount; getView sets the icons directly in its switch.
     */
    int[] icon = {R.drawable.bt_mydownload,
            R.drawable.bt_mycollect, R.drawable.bt_myorder,
            R.drawable.bt_mygroup};
    private Activity mActivity;
    private float uiScale;

    SparseArray<Integer> map;

    public MineGridViewAdapter(Activity activity, float uiScale) {
        this.mActivity = activity;
        this.uiScale = uiScale;
        data = new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        // Returns 4, one tile per icon entry.
        return icon.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, instead of a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions and the tile set is fixed, so the same id always means the same
        // tile.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A view is inflated and its children looked up only when no recycled view is offered; the
        // holder stored in the tag lets reuse skip findViewById.
        if (convertView == null) {
            mActivity.getLayoutInflater();
            convertView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.gridview_item_layout, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            convertView.setLayoutParams(lp);

            viewHolder = new ViewHolder();


            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setTextColor(0xff8b572a);
            // Text size is in raw pixels, 34 × uiScale, which is 51 px at a scale of 1.5.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * uiScale);

            name.setSingleLine();
            // Long labels are cut to one line with an ellipsis at the end.
            name.setEllipsize(TextUtils.TruncateAt.END);

            viewHolder.imageView = imageView;
            viewHolder.name = name;


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Layout params are rebuilt on every call for new and recycled views alike; the icon is a
        // square of 80 × uiScale px, 120 px at a scale of 1.5.
        LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams((int) (80 * uiScale), (int) (80 * uiScale));

        imageviewParams.gravity = Gravity.CENTER;
        viewHolder.imageView.setLayoutParams(imageviewParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER;
        // The label sits 10 × uiScale px below the icon, centred.
        nameParams.topMargin = (int) (10 * uiScale);
        viewHolder.name.setLayoutParams(nameParams);


        // A position outside 0 to 3 matches no case, so a recycled view keeps the icon and label
        // it already had.
        switch (position) {

            case MYDOWNLOAD:
                viewHolder.imageView.setImageResource(R.drawable.bt_mydownload);
                viewHolder.name.setText("我的下载");

                break;
            case MYCOLLECT:
                viewHolder.imageView.setImageResource(R.drawable.bt_mycollect);
                viewHolder.name.setText("我的收藏");

                break;
            case MYORDER:
                viewHolder.imageView.setImageResource(R.drawable.bt_myorder);
                viewHolder.name.setText("我的订购");

                break;
            case MYGROUP:
                viewHolder.imageView.setImageResource(R.drawable.bt_mygroup);
                viewHolder.name.setText("我的圈子");

                break;

        }


        return convertView;
    }

    private class ViewHolder {

        public ImageView imageView;
        public TextView name;
    }
}
