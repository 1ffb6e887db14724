/*
 * Shows a list of VIPBean price tiers as fixed-height cards in a RecyclerView and keeps exactly
 * one card highlighted through its clickRl overlay. The constructor picks the first highlighted
 * index from the beans' recommend flags and reports the chosen bean to the hosting VIPPayActivity
 * through showVipInfo. A tap moves recommendPosition to the tapped card, tells the optional
 * VIPItemClickListener, and rebinds all rows so that only that card shows its overlay. ViewHolder
 * sets its sizes and backgrounds once from the screen density, and bindData fills the texts for
 * each bean.
 */
package com.bribeno.pay.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.pay.activity.VIPPayActivity;
import com.bribeno.pay.bean.VIPBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VIPPayInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    /**
     * The caller's list itself, not a copy; getItemCount and binding read it live, so outside
     * changes show only after a notify call.
     */
    ArrayList<VIPBean> beans;
    VIPItemClickListener itemClickListener;
    private float density;
    /**
     * Index of the one card whose clickRl overlay is visible; the constructor sets it, then taps
     * move it.
     */
    int recommendPosition;
    /**
     * activity must be a VIPPayActivity, because it is cast without a check to report the initial
     * tier. With an empty list showVipInfo is never called and recommendPosition stays 0.
     */
    public VIPPayInfoAdapter(Activity activity, ArrayList<VIPBean> beans){
        this.beans = new ArrayList<VIPBean>();
        recommendPosition = 0;
        this.activity = activity;
        this.beans = beans;
        density = AppServices.getDensity(activity);
        //初次显示默认选择的充值档位
        if (beans.size() > 0) {
            ((VIPPayActivity) activity).showVipInfo(beans.get(0));
        }
        // Every bean with recommend == 1 is reported and overwrites the index, so the last one
        // wins: with flags at indexes 1 and 3 the activity receives beans 0, 1 and 3, and card 3
        // starts highlighted.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getRecommend() == 1) {
                recommendPosition = i;
                ((VIPPayActivity) activity).showVipInfo(beans.get(i));
            }
        }
    }

    public void setItemClickListener(VIPItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params are dropped and replaced right
        // after: full width and 180 * density pixels high, e.g. 540 px at density 3.
        View view = View.inflate(activity, R.layout.vip_gridview_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(density * 180)));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VIPBean bean = beans.get(position);
        ((ViewHolder)holder).bindData(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the captured one, which can be stale
                // after items move.
                int clickedPosition = holder.getAdapterPosition();
                // The tapped row becomes the highlighted one, so it stays highlighted on the next rebind.
                recommendPosition = clickedPosition;
                ((ViewHolder)holder).clickRl.setVisibility(View.VISIBLE);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, beans.get(clickedPosition), clickedPosition);
                }
                // Rebinding every row hides the previous card's overlay; making only the tapped
                // card visible would leave two overlays shown.
                notifyDataSetChanged();
            }
        });
        // Both branches are needed because holders are recycled, and a reused view could otherwise
        // keep a visible overlay.
        if(position ==recommendPosition){
            ((ViewHolder)holder).clickRl.setVisibility(View.VISIBLE);

        }else{
            ((ViewHolder)holder).clickRl.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.vip_gridview_flag)
        TextView gridviewFlag;
        @Bind(R.id.vip_gridview_pay_time)
        TextView longTime;
        @Bind(R.id.vip_gridview_price_1)
        TextView price1;
        @Bind(R.id.vip_gridview_price_2)
        TextView price2;
        @Bind(R.id.vip_gridview_pay_brief)
        TextView payBrief;
        @Bind(R.id.vip_gridview_click_rl)
        public RelativeLayout clickRl;
        @Bind(R.id.vip_gridview_rl)
        RelativeLayout viewRl;
        /**
         * Runs once per holder: after ButterKnife.bind fills the fields, sizes, backgrounds and
         * text sizes are set in code from the outer adapter's density, so bindData only changes
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (density * 180));
            viewRl.setLayoutParams(params);
            int size = (int)(5*density);
            GradientDrawable drawable = DrawableFactory.createRoundRect(2, 0xffbbbbbb, size, 0xffffff);
            GradientDrawable bgDrawable = DrawableFactory.createRoundRect(2, ContextCompat.getColor(activity,R.color.xbsj_main),size, 0xffffff);
            viewRl.setBackground(drawable);
            clickRl.setBackground(bgDrawable);

            GradientDrawable drawableBg1 = DrawableFactory.createCornersRect(0, 0xffffff,new float[]{0,0,size,size,size,size,0,0}, 0xffbbbbbb);
            longTime.setBackground(drawableBg1);
            GradientDrawable drawableBg2 = DrawableFactory.createCornersRect(0, 0xffffff,new float[]{size,size,0,0,size,size,0,0}, 0xfff3826d);
            gridviewFlag.setBackground(drawableBg2);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.topMargin = 2;
            lp2.leftMargin = 2;
            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            gridviewFlag.setLayoutParams(lp2);
            // COMPLEX_UNIT_PX takes the value as raw pixels, so 30 * density gives 60 px at
            // density 2, and the system font scale does not apply.
            gridviewFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*density));
            int p = (int)(5 * density);
            gridviewFlag.setPadding(2*p, p, 2*p, p);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)(108*density), RelativeLayout.LayoutParams.MATCH_PARENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            longTime.setLayoutParams(lp1);
            longTime.setPadding(p,p,p,p);

            // price2 sits to the right of price1 with their bottoms aligned, lifted by a bottom
            // margin of 10 * density.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF,price1.getId());
            lp.bottomMargin = (int) (10*density);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM,price1.getId());
            price2.setLayoutParams(lp);
            price2.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*density);
            payBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX,28*density);
        }

        /**
         * vprice is in hundredths: 1990 gives price1 "19" and price2 ".90元", and 1905 gives "19"
         * and ".05元", because integer division drops the remainder and the "00" pattern pads it to
         * two digits.
         */
        public void bindData(VIPBean bean){
            //价格
            price1.setText(String.valueOf(bean.getVprice()/100));
            float num = bean.getVprice()%100.0F;
            DecimalFormat decimalFormat = new DecimalFormat("00");
            String price = decimalFormat.format(num);
            price2.setText("."+price+"元");
            //活动文字说明
            String brief = bean.getBrief();
            // Null and empty both hide the view with GONE; visibility is set on every bind because
            // a recycled holder keeps its last state.
            if(brief!=null && !"".equals(brief)){
                payBrief.setVisibility(View.VISIBLE);
                payBrief.setText(brief);
            }else{
                payBrief.setVisibility(View.GONE);
            }
            //档位标签说明
            String tip = bean.getTagFlag();
            if(tip!=null && !"".equals(tip)){
                gridviewFlag.setVisibility(View.VISIBLE);
                gridviewFlag.setText(bean.getTagFlag());
            }else{
                gridviewFlag.setVisibility(View.GONE);
            }
            // getTitle must be non-null here; titles of two or more characters use 38 * density
            // px, and a single character uses 64 * density px.
            if (bean.getTitle().length() > 1) {
                longTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,38*density);
            } else {
                longTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,64*density);
            }
            longTime.setText(bean.getTitle());
        }

    }


    /**
     * Called after recommendPosition moves to the tapped card and before the full rebind, with the
     * tapped view, its bean and its adapter position.
     */
    public interface VIPItemClickListener{
        void onItemClick(View view, VIPBean vipBean, int position);
    }

}
