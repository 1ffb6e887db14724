/*
 * Shows a list of setting labels, each with an optional "去评分" hint and a right arrow icon. Rows
 * get fixed pixel sizes from uiScale when created. Binding sets the label and shows the hint only
 * when the label contains "星宝世界". Clicks pass from each ViewHolder to the listener the adapter
 * held when that holder was built.
 */
package com.dorvetra.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;

import java.util.List;

public class MySettingsAdapter extends RecyclerView.Adapter<MySettingsAdapter.ViewHolder> {

    private Activity mActivity;
    private List<String> mDataset;
    private MyItemClickListener mItemClickListener;
    private float uiScale;

    public MySettingsAdapter(List<String> list, Activity activity, float uiScale) {
        this.mActivity = activity;
        this.mDataset = list;
        this.uiScale = uiScale;
    }

    /**
     * Call this before rows are created, because holders copy the listener in their constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = View.inflate(viewGroup.getContext(), R.layout.mine_settings_item_layout, null);

        // Adds 25 × uiScale px of horizontal padding on each side; the row height below is 109 ×
        // uiScale px.
        v.setPadding((int)(uiScale*25),0,(int)(uiScale*25),0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(109 * uiScale));

        v.setLayoutParams(lp);

        ViewHolder holder = new ViewHolder(v, mItemClickListener, uiScale);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.name.setText(mDataset.get(position));
        // The hint text goes on every row but stays visible only for labels containing "星宝世界".
        // Visibility is set in both branches because a recycled holder may still show the hint
        // from an earlier row.
        viewHolder.extraname.setText("去评分");
        if(viewHolder.name.getText().toString().contains("星宝世界")){
            viewHolder.extraname.setVisibility(View.VISIBLE);
        }else{
            viewHolder.extraname.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private float uiScale;
        public TextView name;
        public TextView line;
        public TextView extraname;
        public ImageView iconrow;
        public ImageView icon;

        public ViewHolder(View itemView, MyItemClickListener listener, float uiScale) {
            super(itemView);
            this.uiScale = uiScale;
            this.mListener = listener;
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);

            name.setTextColor(0xff8b572a);
            // Label and hint both use 30 × uiScale px text, 45 px at a scale of 1.5.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);

            extraname = (TextView) itemView.findViewById(R.id.extraname);
            extraname.setTextColor(0xff8b572a);
            extraname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);

            iconrow = (ImageView) itemView.findViewById(R.id.iconrow);
            // Resizes the arrow icon in place to 23 × 40 px, each multiplied by uiScale.
            ViewGroup.LayoutParams params = iconrow.getLayoutParams();
            params.width = (int) (23 * uiScale);
            params.height = (int) (40 * uiScale);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set before this holder was created.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }

        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }
}
