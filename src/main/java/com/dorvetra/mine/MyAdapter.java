/*
 * Binds a list of RecentBean records to RecyclerView rows that each show a name, an album line and
 * a formatted time. setDate swaps in a new list and redraws every row. Rows are sized from uiScale
 * when they are created. Clicks go through each ViewHolder to the listener the adapter held when
 * that holder was built.
 */
package com.dorvetra.mine;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.util.Utils;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    float uiScale;
    /**
     * Row data; setDate replaces the reference and does not copy the list.
     */
    private List<RecentBean> mDataset;
    private MyItemClickListener mItemClickListener;

    public MyAdapter(List<RecentBean> list, float uiScale) {
        this.uiScale = uiScale;
        mDataset = list;
    }

    /**
     * Replaces the whole list and asks the RecyclerView to rebind all rows.
     */
    public void setDate(List<RecentBean> list) {
        mDataset = list;
        notifyDataSetChanged();
    }

    /**
     * Holders capture the listener when created, so a listener set after rows exist reaches only
     * holders made later.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Row height is fixed at 142 × uiScale px, which is 213 px at a scale of 1.5.
        View v = View.inflate(viewGroup.getContext(), R.layout.mine_listitem_layout, null);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (142 * uiScale));

        v.setLayoutParams(lp);


        ViewHolder holder = new ViewHolder(v, mItemClickListener, uiScale);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (mDataset != null) {
            // A null or empty name shows the placeholder "未知内容".
            if (mDataset.get(position).getName() != null && !"".equals(mDataset.get(position).getName())) {
                viewHolder.name.setText(mDataset.get(position).getName());

            }
            else {
                viewHolder.name.setText("未知内容");
            }

            viewHolder.name.setTextColor(0xff8b572a);
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * uiScale);


            // With an album id, the names "video" and "book" show the id alone, any other non-null
            // name is appended to the id (id "A" with name "B" gives "AB"), and a null name shows
            // the id alone. Without an id, the album name is shown as it is.
            if (mDataset.get(position).getAlbumid() != null) {
                if ((!(mDataset.get(position).getAlbumname() == null)) && mDataset.get(position).getAlbumname().equals("video")) {
                    viewHolder.specialname.setText(mDataset.get(position).getAlbumid());
                } else if ((!(mDataset.get(position).getAlbumname() == null)) && mDataset.get(position).getAlbumname().equals("book")) {
                    viewHolder.specialname.setText(mDataset.get(position).getAlbumid());
                } else if (mDataset.get(position).getAlbumname() != null) {
                    viewHolder.specialname.setText(mDataset.get(position).getAlbumid() + mDataset.get(position).getAlbumname());
                } else {
                    viewHolder.specialname.setText(mDataset.get(position).getAlbumid());
                }
            }
            else {
                viewHolder.specialname.setText(mDataset.get(position).getAlbumname());
            }
            viewHolder.specialname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);


            // The stored time is turned into a string and then formatted by Utils.stampToDate.
            String time = Utils.stampToDate(String.valueOf(mDataset.get(position).getTime()));

            // Drops everything from the last colon onward, so "10:30:15" becomes "10:30". The
            // formatted string must contain a colon, because lastIndexOf returns -1 otherwise and
            // substring throws.
            viewHolder.time.setText(time.substring(0,time.lastIndexOf(":")));
            viewHolder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);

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
        public TextView specialname;
        public TextView time;

        public RelativeLayout content;
        public ImageView icon;
        public ViewHolder(View itemView, MyItemClickListener listener, float uiScale) {
            super(itemView);
            this.uiScale = uiScale;

            content = (RelativeLayout) itemView.findViewById(R.id.listcontent);

            // Padding in pixels, each multiplied by uiScale: left 20, top 24, right 24, bottom 20.
            content.setPadding((int)(20 * uiScale),(int)(24 * uiScale),(int)(24 * uiScale),(int)(20 * uiScale));

            name = (TextView) itemView.findViewById(R.id.name);
            specialname = (TextView) itemView.findViewById(R.id.specialname);
            time = (TextView) itemView.findViewById(R.id.time);

            icon = (ImageView) itemView.findViewById(R.id.listicon);

            // Changes the icon's existing layout params in place to a square of 100 × uiScale px.
            ViewGroup.LayoutParams params = icon.getLayoutParams();

            params.height = (int) (100 * uiScale);
            params.width = (int) (100 * uiScale);
            this.mListener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set before this holder was created.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }

        }
    }
}
