/*
 * Shows ResourceDetailBean entries as video rows, followed by one load-more footer in the last
 * slot. getCount reports the bean count plus one, and getItemViewType marks that last slot as the
 * footer. getView returns the single cached footer view for that slot and fills a recycled row
 * from the bean for every other slot. Row taps and footer taps go through separate listener
 * classes that read this adapter's listener and playingPosition, so the host sets both to drive
 * playback and paging.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends BaseListAdapter {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private FooterViewHolder footerViewHolder;
    private View footerView;
    Activity activity;
    /**
     * Defaults to 0, so the first row is drawn as playing until setPlayingPosition is called.
     */
    int playingPosition;

    /**
     * Shares the constructor's list with the inherited items until setBeans replaces it.
     */
    List<ResourceDetailBean> beans = new ArrayList<>();

    ContentListener listener;

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    public void setBeans(List<ResourceDetailBean> beans) {
        // Swaps only the list read by getCount and getView. The inherited items list, and so
        // getItem, keep the constructor's list, and no redraw is requested.
        this.beans = beans;
    }


    public ContentAdapter(Activity activity, List datas) {
        super(activity, datas);
        this.beans = datas;
        this.activity = activity;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            {
                // The footer is inflated once, and the same view is returned for every footer
                // request.
                if (footerViewHolder == null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.adapter_load_more,
                            parent, false);
                    footerViewHolder = new FooterViewHolder(footerView);
                }
                // The inflated footer layout is returned, and its holder is kept on it by tag.
                convertView = footerView;
            }
        } else {
            ViewHolder viewHolder;
            ResourceDetailBean resourceDetailBean = beans.get(position);
            // A recycled view tagged with the footer holder cannot serve as a row, so a fresh row
            // layout is inflated. Otherwise the ViewHolder stored in the tag is reused.
            if (convertView == null || convertView.getTag() instanceof FooterViewHolder) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_video_list,
                        parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvTitle.setText(resourceDetailBean.getTitle());
            ImageLoader.getInstance().displayImage(resourceDetailBean.getCover(),
                    viewHolder.tvContent);
            // The VIP badge wins over the series badge when both flags are set. With neither flag
            // the icon is hidden, so a recycled row keeps no stale badge.
            if (resourceDetailBean.isPayVip()) {
                viewHolder.ivVipIcon.setVisibility(View.VISIBLE);
                viewHolder.ivVipIcon.setBackgroundResource(R.drawable.tv_vip_icon);
            } else if (resourceDetailBean.isPaySeri()) {
                viewHolder.ivVipIcon.setVisibility(View.VISIBLE);
                viewHolder.ivVipIcon.setBackgroundResource(R.drawable.tv_seri_icon);
            } else {
                viewHolder.ivVipIcon.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, so it carries this row's current position
            // and bean.
            viewHolder.tvContent.setOnClickListener(new ContentItemClickListener(this, position,
                    resourceDetailBean));
            // On the playing row the playing overlay replaces the title. Every other row shows the
            // title again, resetting whatever a recycled view had.
            if (position == playingPosition) {
                viewHolder.rlPlaying.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setVisibility(View.GONE);
            } else {
                viewHolder.rlPlaying.setVisibility(View.GONE);
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 beans getCount is 4, so position 3 is the footer and positions 0 to 2 are rows.
        return position == getCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return beans.size() + 1;//要加1
    }

    public void setPlayingPosition(int playingPosition) {
        // Only stores the value; rows change only when notifyDataSetChanged or another bind
        // happens.
        this.playingPosition = playingPosition;
    }


    class ViewHolder {
        @BindView(R.id.tv_content)
        SelectableRoundedImageView tvContent;
        @BindView(R.id.iv_vip_icon)
        ImageView ivVipIcon;
        float alpha;
        @BindView(R.id.tv_listicon_play)
        TextView tvListiconPlay;
        @BindView(R.id.tv_playing)
        TextView tvPlaying;
        @BindView(R.id.rl_playing)
        RelativeLayout rlPlaying;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.v_space)
        View vSpace;
        @BindView(R.id.rl_listitem_container)
        RelativeLayout rlListitemContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

    }

    public FooterViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }

    public class FooterViewHolder extends View {
        @BindView(R.id.load_more_progress_bar)
        ProgressBar loadMoreProgressBar;
        @BindView(R.id.load_more_text)
        TextView loadMoreText;

        public FooterViewHolder(View footerView) {
            // The View superclass receives the adapter's context, while ButterKnife binds this
            // object's fields to children of footerView.
            super(context);
            ButterKnife.bind(FooterViewHolder.this, footerView);
            footerView.setTag(FooterViewHolder.this);
            // With density fixed at 1.0 the footer is 340 by 260 pixels, with 20 pixels of padding
            // on each side.
            float density = 1.0F;
            footerView.setLayoutParams(new ViewGroup.LayoutParams((int) (density * 170*2),
                    (int) (density * 130*2)));
            int padding = (int) (density *10*2);
            footerView.setPadding(padding, padding, padding, padding);
            loadMoreText.setText("");
            footerView.setOnClickListener(new FooterClickListener(this,ContentAdapter.this));
        }

        public void showProgress() {
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void showText(String text) {

            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            text = text == null || text.equals("") ? "" : text; // 默認文字
            loadMoreText.setText(text);
        }
    }

    public interface ContentListener {
        void onLoadMore();

        void onItemPlay(ResourceDetailBean resourceDetailBean);
    }
}
