/*
 * Builds and fills one row view of a resource list from a ResourceListBean. createView inflates
 * the row and lets the nested ViewHolder bind its views and fill them from the bean. It then picks
 * a click listener by view type and sets margins, paddings and text sizes in pixels scaled by
 * screenScale. screenScale is static, so the holder reads whatever value the most recent
 * constructor call stored, and MineCollectActivity.isEditMode is read both when a row is bound and
 * when it is clicked. setViewType must come before createView.
 */
package com.bribeno.base.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.module.minecollect.activity.MineCollectActivity;
import com.bribeno.utils.MoreLinkHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 构建资源列表中的单个列表项视图
 */
public class BaseListitemUI {
    Activity activity;
    /**
     * Static and overwritten by every constructor call, so all rows and every ViewHolder use the
     * scale passed last. Multiplying it by a design value gives a pixel size, e.g. 40 * 1.5 = 60
     * px.
     */
    private static float screenScale;
    /**
     * Stays 0, which is TYPE_EMPTY, unless setViewType is called before createView.
     */
    private int viewType;
    ResourceListBean bean;
    ViewHolder holder;
    /**
     * Keyed by the bean's getOrid() with its resType as a string value. It is handed unchanged to
     * the ViewHolder, which keeps the same reference.
     */
    HashMap<String, String> selectedMap;

    /**
     * Stores references only; the scale goes into the static field shared by every instance.
     */
    public BaseListitemUI(Activity activity, float scale, ResourceListBean bean, HashMap<String, String> selectedMap) {
        this.activity = activity;
        screenScale = scale;
        this.bean = bean;
        this.selectedMap = selectedMap;
    }

    /**
     * The view type chooses the click listener and whether the resource strip and the spacer below
     * it are shown; see the switch in createView.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_RESOURCE = 2;

    /**
     * Builds a new row on every call and replaces the holder field with the new ViewHolder, so an
     * instance keeps only the holder of its most recent row.
     */
    public View createView() {
        // Inflating with a null root drops the layout root's own layout params. That is why fresh
        // params are set on the row further down.
        View view = activity.getLayoutInflater().inflate(R.layout.base_list_item, null);
        // The holder binds the bean inside its constructor, before setViewType below, so bindData
        // first runs with the holder's viewType still at its default of 0; it is bound again once
        // the type is set.
        holder = new ViewHolder(activity, view, bean, selectedMap);
        holder.setViewType(viewType);
        holder.bindData(activity, bean);
        // Keeps the holder as the row's tag, so code holding only the view can get it back.
        view.setTag(holder);
        // TYPE_EMPTY and TYPE_NORMAL both hide the resource strip and its spacer and differ only
        // in the listener, while TYPE_RESOURCE shows both. Any other value attaches no listener
        // and leaves both views as inflated.
        switch (viewType) {
            case TYPE_EMPTY:
                holder.mRlResource.setVisibility(View.GONE);
                holder.mSePaceBelow.setVisibility(View.GONE);
                view.setOnClickListener(new NoneTypeClickListener(this));
                break;
            case TYPE_NORMAL:
                view.setOnClickListener(new TypeOneClickListener(this));
                holder.mRlResource.setVisibility(View.GONE);
                holder.mSePaceBelow.setVisibility(View.GONE);
                break;
            case TYPE_RESOURCE:
                holder.mRlResource.setVisibility(View.VISIBLE);
                holder.mSePaceBelow.setVisibility(View.VISIBLE);
                view.setOnClickListener(new TypeTwoClickListener(this));
                break;
        }
        holder.mRlPcTwo.setBackground(ViewUtils.createItemBackground(activity, screenScale));
        // Horizontal padding only; at screenScale 2 this is 80 px on each side.
        holder.mRlcpcTwo.setPadding((int) (40 * screenScale), 0, (int) (40 * screenScale), 0);
        // These params replace the missing ones from the null-root inflate and give the row a top
        // margin of 40 * screenScale, which is 60 px at scale 1.5.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (40 * screenScale);
        view.setLayoutParams(layoutParams);

        ((ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams()).leftMargin = (int) (40 * screenScale);

        ViewGroup.MarginLayoutParams ivClickNumberIcon = (ViewGroup.MarginLayoutParams) holder.mIvClicknumbericon.getLayoutParams();
        ivClickNumberIcon.height = (int) (28 * screenScale);
        ivClickNumberIcon.width = (int) (30 * screenScale);

        // (int) truncates toward zero, so at scale 1.33 the gap is 13.3, which becomes 13 px.
        // Every scaled size in this method is rounded down the same way.
        int iconToCountNumber = (int) (10 * screenScale);
        ((ViewGroup.MarginLayoutParams) holder.mIvClicknumber.getLayoutParams()).leftMargin = iconToCountNumber;

        ((ViewGroup.MarginLayoutParams) holder.mRlClickNumber.getLayoutParams()).bottomMargin = (int) (30 * screenScale);

        ((ViewGroup.MarginLayoutParams) holder.mLlNamepositon.getLayoutParams()).topMargin = (int) (30 * screenScale);

        ViewGroup.MarginLayoutParams marginLayoutParamsResType = (ViewGroup.MarginLayoutParams) holder.mRlResource.getLayoutParams();
        // The strip is 44 * screenScale tall whether the view-type switch above hid it or showed
        // it.
        marginLayoutParamsResType.height = (int) (44 * screenScale);
        marginLayoutParamsResType.topMargin = (int) (40 * screenScale);

        ViewGroup.MarginLayoutParams splitTop = (ViewGroup.MarginLayoutParams) holder.mIvLineSplit.getLayoutParams();
        splitTop.height = (int) (36 * screenScale);

        ViewGroup.MarginLayoutParams splitPaceLayoutParams = (ViewGroup.MarginLayoutParams) holder.mSePaceBelow.getLayoutParams();

        splitPaceLayoutParams.height = (int) (20 * screenScale);
        splitPaceLayoutParams.topMargin = (int) (40 * screenScale);

        ViewGroup.MarginLayoutParams textTitle = (ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams();
        textTitle.topMargin = (int) (30 * screenScale);
        textTitle.rightMargin = (int) (40 * screenScale);

        // COMPLEX_UNIT_PX means the sizes are raw pixels with no further density scaling, so
        // screenScale alone sets them: 36 * 1.5 gives 54 px.
        holder.mTvResourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * screenScale));
        holder.mTvAlbumType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * screenScale));
        holder.mTvExtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * screenScale));
        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * screenScale));
        // Adds 20 * screenScale px between lines with the multiplier left at 1.0, e.g. 30 px extra
        // at scale 1.5.
        holder.mTvContent.setLineSpacing(20 * screenScale, 1.0f);
        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * screenScale));
        ViewUtils.applyTitleStyle(holder.mTvTitle);

        holder.mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * screenScale));
        holder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * screenScale));
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * screenScale));
        holder.mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * screenScale));
        ((ViewGroup.MarginLayoutParams) holder.mTvPosition.getLayoutParams()).leftMargin = (int) (28 * screenScale);
        ViewGroup.MarginLayoutParams delChooseLayoutParams = (ViewGroup.MarginLayoutParams) holder.mIvDelChoose.getLayoutParams();
        // Padding of 40 left, 50 top and bottom and 0 right inside a 100 by 160 box leaves a 60 by
        // 60 area for the drawn icon, all multiplied by screenScale. The padding widens the
        // tappable area without enlarging the image.
        holder.mIvDelChoose.setPadding((int) (40 * screenScale), (int) (50 * screenScale), (int) (0 * screenScale), (int) (50 * screenScale));
        delChooseLayoutParams.height = (int) (160 * screenScale);
        delChooseLayoutParams.width = (int) (100 * screenScale);

        // The width is left to bindData, which sets it per icon type; only height and margins are
        // fixed here.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.mImageView.getLayoutParams();
        marginLayoutParams.rightMargin = (int) (40 * screenScale);
        marginLayoutParams.height = (int) (40 * screenScale);
        marginLayoutParams.topMargin = (int) (30 * screenScale);

        return view;
    }

    /**
     * Has an effect only if called before createView, which reads the field once to pick the
     * listener and visibility.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    /**
     * 列表项视图的控件持有者
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_list)
        public RelativeLayout mRlList;
        @Bind(R.id.iv_pt)
        ImageView mIvPt;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_position)
        TextView mTvPosition;
        @Bind(R.id.ll_namepositon)
        LinearLayout mLlNamepositon;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.iv_clicknumbericon)
        ImageView mIvClicknumbericon;
        @Bind(R.id.iv_clicknumber)
        TextView mIvClicknumber;
        @Bind(R.id.tv_date)
        TextView mTvDate;
        @Bind(R.id.rl_clicknumber)
        RelativeLayout mRlClickNumber;
        @Bind(R.id.ll_pc_two)
        RelativeLayout mLlPcTwo;
        @Bind(R.id.rl_pc_two)
        RelativeLayout mRlPcTwo;
        @Bind(R.id.tv_resource_name)
        TextView mTvResourceName;
        @Bind(R.id.iv_line_split)
        ImageView mIvLineSplit;
        @Bind(R.id.tv_album_type)
        TextView mTvAlbumType;
        @Bind(R.id.tv_ext_name)
        TextView mTvExtName;
        @Bind(R.id.rl_resource)
        RelativeLayout mRlResource;
        @Bind(R.id.se_pace_below)
        TextView mSePaceBelow;
        @Bind(R.id.rlc_pc_two)
        RelativeLayout mRlcpcTwo;
        private String link;
        /**
         * Separate from the outer class's viewType. It defaults to 0, so bindData treats the row
         * as not TYPE_NORMAL until setViewType is called.
         */
        private int viewType;
        @Bind(R.id.iv_del_choose)
        public ImageView mIvDelChoose;
        @Bind(R.id.iv_title)
        ImageView mImageView;
        /**
         * Flipped by handleItemClick on each edit-mode click; bindData does not change it.
         */
        public boolean selected = false;
        HashMap<String, String> selectedMap;

        /**
         * ButterKnife.bind has to run before bindData, which writes to the bound fields.
         * selectedMap is assigned after that first bindData, which does not read it.
         */
        ViewHolder(Activity activity, View view, ResourceListBean bean, HashMap<String, String> selectedMap) {
            super(view);
            ButterKnife.bind(this, view);
            bindData(activity, bean);
            this.selectedMap = selectedMap;
        }

        /**
         * Only TYPE_NORMAL shows the delete-selection icon, and then only while the collect screen
         * is in edit mode. This shared static flag is read at bind time, so items must be rebound
         * when it changes.
         */
        public void bindData(Activity activity, ResourceListBean bean) {
            if (viewType == TYPE_NORMAL) {
                if (MineCollectActivity.isEditMode) {
                    mIvDelChoose.setVisibility(View.VISIBLE);
                } else {
                    mIvDelChoose.setVisibility(View.GONE);
                }
                // Every bind in TYPE_NORMAL attaches a new listener capturing this holder and
                // bean, replacing the previous one.
                mIvDelChoose.setOnClickListener(new DelChooseClickListener(this, bean));
            } else {
                mIvDelChoose.setVisibility(View.GONE);
            }
            // Three exclusive cases are checked in order. A vipFlag of 1 wins whatever the price,
            // then a vprice of 0 shows 免费. Otherwise the price is divided by 100 and shown with
            // two decimals, e.g. vprice 1250 → 12.5f → "12.50", giving 价格：12.50元.
            if (bean.getVipFlag() == 1) {
                mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_viptext_color));
                mTvExtName.setText("会员");
            } else if (bean.getVprice() == 0) {
                mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.title_color));
                mTvExtName.setText("免费");
            } else {
                mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_price_color));
                float price = bean.getVprice() / 100f;
                DecimalFormat df = new DecimalFormat("0.00");
                String priceDisplay = df.format(price);
                mTvExtName.setText("价格：" + priceDisplay + "元");
            }
            // For resTypes 2, 3 and 11 bindDuration replaces this brief with the duration text,
            // but only when the bean has a duration.
            mTvContent.setText(bean.getBrief());
            // Visibility is reset on each bind so that only the default case hides the badge. Icon
            // types 2, 3 and 4 each set a width, a drawable and a larger title right margin, e.g.
            // type 2 at scale 1.5 gives a 180 px badge and a 270 px title margin.
            mImageView.setVisibility(View.VISIBLE);
            switch (bean.getIconType()) {
                case 2:
                    ((ViewGroup.MarginLayoutParams) mImageView.getLayoutParams()).width = (int) (120 * screenScale);
                    mImageView.setBackground(ContextCompat.getDrawable(activity, R.drawable.icon_buyed));
                    ((ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams()).rightMargin = (int) (180 * screenScale);
                    break;
                case 3:
                    ((ViewGroup.MarginLayoutParams) mImageView.getLayoutParams()).width = (int) (90 * screenScale);
                    mImageView.setBackground(ContextCompat.getDrawable(activity, R.drawable.icon_vip));
                    ((ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams()).rightMargin = (int) (150 * screenScale);
                    break;
                case 4:
                    ((ViewGroup.MarginLayoutParams) mImageView.getLayoutParams()).width = (int) (90 * screenScale);
                    mImageView.setBackground(ContextCompat.getDrawable(activity, R.drawable.icon_pay));
                    ((ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams()).rightMargin = (int) (150 * screenScale);
                    break;
                default:
                    mImageView.setVisibility(View.GONE);
                    break;
            }
            // Each case sizes the thumbnail mIvPt, gives mLlPcTwo the same height and sets the two
            // strip labels. Only 103 and 4 show mLlNamepositon and limit the content to one line,
            // and 102 is the one portrait size, 312 by 420. Cases 2, 3 and 11 skip setMaxLines and
            // call bindDuration instead. An unlisted resType matches the empty default and changes
            // none of these views.
            switch (bean.getResType()) {
                case 100://互动绘本 专辑
                    ViewGroup.MarginLayoutParams marginLayoutParams100 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    marginLayoutParams100.width = (int) (400 * screenScale);
                    marginLayoutParams100.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("互动绘本");
                    mTvAlbumType.setText("专辑");
                    break;
                case 101://唱儿歌专辑
                    ViewGroup.MarginLayoutParams marginLayoutParams101 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    marginLayoutParams101.width = (int) (400 * screenScale);
                    marginLayoutParams101.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("唱儿歌");
                    mTvAlbumType.setText("专辑");
                    break;
                case 102://看动画 专辑
                    ViewGroup.MarginLayoutParams marginLayoutParams102 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    mLlNamepositon.setVisibility(View.GONE);
                    marginLayoutParams102.width = (int) (312 * screenScale);
                    marginLayoutParams102.height = (int) (420 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (420 * screenScale);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("看动画");
                    mTvAlbumType.setText("专辑");
                    break;
                case 103://父母课堂 系列
                    ViewGroup.MarginLayoutParams marginLayoutParams103 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    mLlNamepositon.setVisibility(View.VISIBLE);
                    marginLayoutParams103.width = (int) (400 * screenScale);
                    marginLayoutParams103.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mTvContent.setMaxLines(1);
                    mTvResourceName.setText("父母课堂");
                    mTvAlbumType.setText("系列");
                    break;
                case 110://亲子课堂 系列
                    ViewGroup.MarginLayoutParams marginLayoutParams110 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    marginLayoutParams110.width = (int) (400 * screenScale);
                    marginLayoutParams110.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("亲子课堂");
                    mTvAlbumType.setText("系列");
                    break;
                case 111://故事 专辑
                    ViewGroup.MarginLayoutParams marginLayoutParams111 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    marginLayoutParams111.width = (int) (400 * screenScale);
                    marginLayoutParams111.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("听故事");
                    mTvAlbumType.setText("专辑");
                    break;
                case 1: //图书单册
                    ViewGroup.MarginLayoutParams marginLayoutParams01 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    marginLayoutParams01.width = (int) (300 * screenScale);
                    marginLayoutParams01.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("互动绘本");
                    mTvAlbumType.setText("单本");
                    break;
                case 2: //唱儿歌单曲
                    ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    marginLayoutParams2.width = (int) (300 * screenScale);
                    marginLayoutParams2.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    bindDuration(bean);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvResourceName.setText("唱儿歌");
                    mTvAlbumType.setText("单曲");
                    break;
                case 3://动画单集
                    ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    mLlNamepositon.setVisibility(View.GONE);
                    bindDuration(bean);
                    marginLayoutParams3.width = (int) (400 * screenScale);
                    marginLayoutParams3.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mTvResourceName.setText("看动画");
                    mTvAlbumType.setText("单集");
                    break;
                case 4:    //父母课堂单课
                    ViewGroup.MarginLayoutParams marginLayoutParams4 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    mLlNamepositon.setVisibility(View.VISIBLE);
                    marginLayoutParams4.width = (int) (400 * screenScale);
                    marginLayoutParams4.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mTvContent.setMaxLines(1);
                    mTvResourceName.setText("父母课堂");
                    mTvAlbumType.setText("单课");
                    break;
                case 11:
                    //听故事单曲
                    ViewGroup.MarginLayoutParams marginLayoutParams11 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    marginLayoutParams11.width = (int) (300 * screenScale);
                    marginLayoutParams11.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    bindDuration(bean);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvResourceName.setText("听故事");
                    mTvAlbumType.setText("单曲");
                    break;
                case 10://亲子课堂单课
                    ViewGroup.MarginLayoutParams marginLayoutParams10 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    marginLayoutParams10.width = (int) (400 * screenScale);
                    marginLayoutParams10.height = (int) (300 * screenScale);
                    ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * screenScale);
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("亲子课堂");
                    mTvAlbumType.setText("单课");
                    break;
                default:
            }
            // These five resTypes get a 40 * screenScale top margin above the content, and every
            // other value, unlisted ones included, gets 30. The right margin is 40 * screenScale
            // either way.
            if (bean.getResType() == 100
                    || bean.getResType() == 1
                    || bean.getResType() == 101
                    || bean.getResType() == 3
                    || bean.getResType() == 102
                    ) {
                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();
                contentParams.topMargin = (int) (40 * screenScale);
                contentParams.rightMargin = (int) (40 * screenScale);
            } else {
                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();
                contentParams.topMargin = (int) (30 * screenScale);
                contentParams.rightMargin = (int) (40 * screenScale);
            }
            link = bean.getLink();
            // Universal Image Loader loads the thumbnail asynchronously and sets it on mIvPt when
            // it is ready.
            ImageLoader.getInstance().displayImage(bean.getThumb(), mIvPt);
            mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);
            mTvTitle.setText(bean.getTitle());
            mTvName.setText(bean.getAuthorName() + " ");
            mIvClicknumber.setText("" + ViewUtils.formatClickNum(bean.getClickNum()));
            mTvPosition.setText(bean.getAuthorTitle());
        }

        /**
         * Does nothing when the duration is null, which leaves the brief in mTvContent. A
         * non-numeric string makes Integer.parseInt throw NumberFormatException.
         */
        private void bindDuration(ResourceListBean bean) {
            if (bean.getDuration() != null) {
                int time = Integer.parseInt(bean.getDuration());
                // The value is read as seconds and turned into milliseconds for the formatter,
                // e.g. "3725" → 3725000.
                long millisecond = time * 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                // Formatting in GMT makes the millisecond count read as elapsed time, not as a
                // clock time shifted by the device's offset, so 3725000 ms shows 01:02:05.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String dateString = formatter.format(millisecond);

                mTvContent.setText("时长：" + dateString);
            }
        }

        /**
         * Must be called before bindData for the TYPE_NORMAL edit-mode icon logic to apply.
         */
        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * 编辑模式下切换列表项的选中状态，否则按资源链接跳转
     */
    static void handleItemClick(ViewHolder viewHolder, HashMap<String, String> selectedMap, ResourceListBean mResourceListBean, Activity activity) {
        if (MineCollectActivity.isEditMode) {
            // Each edit-mode click flips the holder's selected flag and the icon's selected state
            // together. In both branches the map entry for getOrid() is toggled: removed if
            // present, otherwise added with resType as a string. For example, orid "a1" with
            // resType 3 adds "a1" → "3".
            if (!viewHolder.selected) {
                viewHolder.mIvDelChoose.setSelected(true);
                if (selectedMap.containsKey(mResourceListBean.getOrid())) {
                    selectedMap.remove(mResourceListBean.getOrid());
                } else {
                    selectedMap.put(mResourceListBean.getOrid(), String.valueOf(mResourceListBean.getResType()));
                }
                viewHolder.selected = true;

            } else {
                viewHolder.mIvDelChoose.setSelected(false);
                if (selectedMap.containsKey(mResourceListBean.getOrid())) {
                    selectedMap.remove(mResourceListBean.getOrid());
                } else {
                    selectedMap.put(mResourceListBean.getOrid(), String.valueOf(mResourceListBean.getResType()));
                }
                viewHolder.selected = false;
            }
        } else {
            MoreLinkHelper.getInstance().dealUrlRoute(activity, mResourceListBean.getLink());
        }
    }

}
