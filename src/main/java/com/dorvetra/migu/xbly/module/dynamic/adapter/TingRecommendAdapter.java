/*
 * Shows one recommendation row for the first entry of a content bean. The row shows the entry's
 * name in title marks, sets a click listener with the position, and loads the cover through a
 * listener that is given the holder. On API 19 and above, each holder also spins its icon once
 * every 18 seconds, stopping when the icon leaves the window and starting again when it returns.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.utils.CommonUtils;

public class TingRecommendAdapter extends DelegateAdapter.Adapter {
    Context context;
    DynamicBean.ContentBean contentBean;
    DynamicBean.ContentBean.DataBean dataBean;

    public TingRecommendAdapter(Context context, DynamicBean.ContentBean contentBean) {
        this.context = context;
        this.contentBean = contentBean;
        // Only the first data entry is used, and an empty data list makes this get throw.
        dataBean = contentBean.getData().get(0);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The dimensions are rounded to whole pixels by adding 0.5 before truncating.
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int startPadding = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        int endpadding = (int) (context.getResources().getDimension(R.dimen.dp_35) + 0.5f);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Padding is left 20, top 10, right 35 and bottom 10 in dimension units, so the row sits
        // farther from the right edge.
        linearLayoutHelper.setPadding(startPadding, margin, endpadding, margin);
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The row has one item no matter how many data entries exist.
        return 1;
    }

    public TingRecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TingRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_ting_recommend, parent, false));
    }

    public void bindViewHolder(TingRecommendViewHolder holder, final int position) {
        // The name is wrapped in book-title marks; for example, a name X shows as 《X》.
        holder.tingMusic.setText("《" + dataBean.getName() + "》");
        holder.itemView.setOnClickListener(new TingRecommendItemClickListener(this, position));
        // loadImage fetches without a target view, so placing the image is left to the listener,
        // which is given this holder.
        ImageLoader.getInstance().loadImage(dataBean.getCover(), new TingRecommendImageLoadingListener(this, holder));
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed type for the single row.
        return 12;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((TingRecommendViewHolder) viewHolder, i);
    }

    class TingRecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_icon)
        SelectableRoundedImageView icon;
        @BindView(R.id.dynamic_title_text)
        TextView dynamicTitleText;
        @BindView(R.id.ting_recommend_divided)
        ImageView tingRecommendDivided;
        @BindView(R.id.ting_music)
        TextView tingMusic;

        public TingRecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            CommonUtils.setBold(dynamicTitleText);
            // Rotation starts as soon as the holder is built, before the view is attached.
            startIconRotation();
        }

        private void startIconRotation() {
            // Below API 19 the icon does not rotate.
            if (Build.VERSION.SDK_INT >= 19) {
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360.0f);
                // One full turn takes 18 000 ms, which is 20 degrees a second at a steady linear
                // rate.
                objectAnimator.setDuration(18 * 1000);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatCount(-1);// 设置动画重复模式：循环
                objectAnimator.setRepeatMode(ValueAnimator.RESTART);// 设置动画循环模式。
                objectAnimator.start();
                // The rotation runs only while the icon is attached to a window.
                icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The isStarted check keeps a still-running animation from restarting at 0
                        // degrees when the view is reattached.
                        if (!objectAnimator.isStarted()) {
                            objectAnimator.start();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // cancel leaves the icon at its current angle; the next attach starts
                        // again from 0 degrees.
                        objectAnimator.cancel();
                    }
                });
            }
        }
    }


}
