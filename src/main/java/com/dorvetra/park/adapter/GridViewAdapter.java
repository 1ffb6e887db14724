package com.dorvetra.park.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.dorvetra.bean.IndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of tag entries, each with an image sized from the result entity and an optional title.
 */
public class GridViewAdapter extends BaseAdapter {


    private Activity mActivity;
    private float uiScale;
    List<IndexBean.ResultEntity.TagIListEntity> data;
    IndexBean.ResultEntity mResultEntity;

    public GridViewAdapter(Activity activity, float uiScale) {
        mActivity = activity;
        this.uiScale = uiScale;
        data = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int item) {
        // Returns the position itself, not the entry at that position.
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout = null;
        ViewHolder viewHolder;
        if (null == convertView) {

            mActivity.getLayoutInflater();
            linearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.gridview_item_layout, null);
            viewHolder = new ViewHolder();

            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(ParkUIUtils.getDorvetraIconBg(uiScale));
            } else {
                imageView.setBackgroundDrawable(ParkUIUtils.getDorvetraIconBg(uiScale));
            }

            TextView name = (TextView) linearLayout.findViewById(R.id.name);
            // Opaque ARGB colour with the alpha byte set to ff.
            name.setTextColor(0xff8b572a);
            // The size is given in pixels and scaled, for example 28 at a uiScale of 1.5 gives 42
            // px.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.0f * uiScale);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);

            viewHolder.imageView = imageView;
            viewHolder.name = name;

            linearLayout.setTag(viewHolder);
            convertView = linearLayout;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
         LinearLayout.LayoutParams lr = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
         lr.topMargin = (int) (15 * uiScale);
         viewHolder.name.setLayoutParams(lr);

         // Uses mResultEntity, so setData must be called before any row is bound. With a width of
         // 200 and a uiScale of 1.5 the image is 300 px wide.
         LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) (mResultEntity.getWidth() * uiScale),
                 (int) (mResultEntity.getHeight() * uiScale));
         viewHolder.imageView.setLayoutParams(l);

        ImageHelper.setImageWithCache(data.get(position).getImg(),viewHolder.imageView, -1,false,true,0.0f);
        // A null or empty title hides the name view entirely, using GONE so that no space is kept
        // for it.
        if (data.get(position).getITitle() != null && !data.get(position).getITitle().equals("")) {
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(data.get(position).getITitle());
        } else {
            viewHolder.name.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setData(IndexBean.ResultEntity resultEntity, List<IndexBean.ResultEntity.TagIListEntity> tagIList) {
        mResultEntity = resultEntity;
        if (data != null) {
            data.clear();
        }
        // tagIList must not be null. It is copied into data, which replaces the earlier contents.
        data.addAll(tagIList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView imageView;
        public TextView name;
    }
}
