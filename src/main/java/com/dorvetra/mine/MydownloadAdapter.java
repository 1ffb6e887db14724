/*
 * Shows category rows for the downloads, favorites and works pages, each with a label from the
 * list, an icon chosen by position and mode, and a right arrow. The mode passed in must match the
 * one the host used to build the list, because onBindViewHolder picks icons from one position
 * table for mode 0 and from another for any other value. Clicks travel from each ViewHolder to the
 * listener the adapter held when that holder was created.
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

public class MydownloadAdapter extends RecyclerView.Adapter<MydownloadAdapter.ViewHolder> {

    private Activity mActivity;
    private List<String> mDataset;
    private MyItemClickListener mItemClickListener;
    private float uiScale;

    /**
     * 0 selects the downloads icon table; any other value selects the second table.
     */
    private int collectOrdownload;

    public MydownloadAdapter(List<String> list, Activity activity, float uiScale, int collectOrdownload) {
        this.collectOrdownload = collectOrdownload;
        this.mActivity = activity;
        this.mDataset = list;
        this.uiScale = uiScale;
    }

    /**
     * Holders copy the listener when they are constructed, so set it before the adapter is
     * attached.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = View.inflate(viewGroup.getContext(), R.layout.mine_download_item_layout, null);

        // Row height is 109 × uiScale px, which is 218 px at a scale of 2.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (109 * uiScale));

        v.setLayoutParams(lp);

        mActivity.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
        ViewHolder holder = new ViewHolder(v, mItemClickListener, uiScale);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The label comes straight from the list, while the icon below depends only on position
        // and mode, never on the label text.
        viewHolder.name.setText(mDataset.get(position));

        // In mode 0, positions 0 to 4 map to the book, story, music, animation and drawing icons.
        // A position beyond 4 keeps whatever icon a recycled holder already had.
        if (collectOrdownload == 0) {
            switch (position) {
                case 0:
                    viewHolder.icon.setImageResource(R.drawable.icon_book2x);
                    break;
                case 1:
                    viewHolder.icon.setImageResource(R.drawable.icon_story2x);
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.drawable.icon_music2x);
                    break;
                case 3:
                    viewHolder.icon.setImageResource(R.drawable.icon_anim2x);
                    break;
                case 4:
                    viewHolder.icon.setImageResource(R.drawable.icon_draw2x);
                    break;
            }

        } else {
            // This table differs from the mode-0 one only at position 2, which gets the animation
            // icon instead of the music icon.
            switch (position) {
                case 0:
                    viewHolder.icon.setImageResource(R.drawable.icon_book2x);
                    break;
                case 1:
                    viewHolder.icon.setImageResource(R.drawable.icon_story2x);
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.drawable.icon_anim2x);
                    break;
                case 3:
                    viewHolder.icon.setImageResource(R.drawable.icon_anim2x);
                    break;
                case 4:
                    viewHolder.icon.setImageResource(R.drawable.icon_draw2x);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;
        private float uiScale;
        public TextView name;
        public ImageView icon;
        public ImageView iconrow;

        public ViewHolder(View itemView, MyItemClickListener listener, float uiScale) {
            super(itemView);
            this.uiScale = uiScale;
            this.mListener = listener;
            itemView.setOnClickListener(this);

            name = (TextView) itemView.findViewById(R.id.name);

            name.setTextColor(0xff8b572a);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);

            icon = (ImageView) itemView.findViewById(R.id.listicon);
            // Resizes the icon in place to 40 × 35 px and the arrow below to 23 × 40 px, each
            // multiplied by uiScale.
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = (int) (40 * uiScale);
            params.height = (int) (35 * uiScale);

            iconrow = (ImageView) itemView.findViewById(R.id.iconrow);
            params = iconrow.getLayoutParams();
            params.width = (int) (23 * uiScale);
            params.height = (int) (40 * uiScale);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set before this holder was built.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }

        }
    }

}
