/*
 * Builds a block whose ll_pc_one container stacks one PicTextOneUI view per tag item of a
 * ResultEntity, each followed by a spacer. createView inflates the layout, pads it, and creates a
 * ViewHolder that binds the container and fills it straight away. The holder is stored as the
 * view's tag.
 */
package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 由PicTextOneUI条目组成的块类型
 */
public class BlockPicTextOneUI {
    private Activity activity;
    private IndexBean.ResultEntity entity;
    private ViewHolder viewHolder;
    private float scale;

    public BlockPicTextOneUI(Activity activity, float scale, IndexBean.ResultEntity entity) {
        this.activity = activity;
        this.scale = scale;
        this.entity = entity;
    }

    public View createView() {
        View itemView = activity.getLayoutInflater().inflate(R.layout.indexb_pt_layout_one, null);
        // Padding is 40 px times scale, truncated: scale 2 gives 80, scale 0.333 gives 13.
        itemView.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        viewHolder = new ViewHolder(activity, scale, itemView, entity);
        itemView.setTag(viewHolder);
        return itemView;
    }

    public static class ViewHolder {
        @Bind(R.id.ll_pc_one)
        LinearLayout mllPcOne;
        Activity activity;
        float scale;
        IndexBean.ResultEntity entity;

        ViewHolder(Activity activity, float scale, View root, IndexBean.ResultEntity entity) {
            ButterKnife.bind(this, root);
            this.activity = activity;
            this.scale = scale;
            this.entity = entity;
            // Must come after the binding and field assignments, since it reads mllPcOne, activity
            // and scale.
            bindEntity(entity);
        }

        public void bindEntity(IndexBean.ResultEntity entity) {
            // Clearing makes a repeated bindEntity call replace the children rather than add to
            // them.
            if (mllPcOne.getChildCount() > 0) {
                mllPcOne.removeAllViews();
            }

            for (IndexBean.ResultEntity.TagIListEntity tagEntity : entity.getTagIList()) {
                mllPcOne.addView(new PicTextOneUI(activity, scale, tagEntity).createView());
                Space space = new Space(activity);
                // Every item, the last one too, is followed by a full-width Space 40*scale tall;
                // an empty list leaves no children.
                space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * scale)));
                mllPcOne.addView(space);
            }
        }
    }
}
