/*
 * Builds and fills one row of the download list for a DownloadBean. The constructor only stores
 * its arguments. createView inflates the row layout and makes a ViewHolder, whose constructor
 * binds the child views and fills them through bindData. It then sets margins, heights and text
 * sizes as fixed pixel values multiplied by scale. bindData chooses price and label text from the
 * bean, then switches on resource type to size the cover and pick the second-row text. Both steps
 * read MinedownloadActivity.editMode to show or hide the delete check icon, and scale is a static
 * field shared by every row and holder.
 */
package com.bribeno.module.minedownload.ui;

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
import com.bribeno.module.minedownload.activity.MinedownloadActivity;
import com.bribeno.webview.download.downloadbean.DownloadBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 缓存列表的ITemui
 */
public class DownloadListitemUI {

    /**
     * The bean shown in this row; createView hands it to the new ViewHolder.
     */
    DownloadBean bean;
    Activity activity;
    ViewHolder holder;


    /**
     * All beans of the list; passed through to the holder and stored there.
     */
    ArrayList<DownloadBean> beanList;

    /**
     * Static, so each constructor call replaces the value for every instance and for ViewHolder,
     * which reads it in bindData. At 1.5, (int)(40 * scale) is 60 pixels.
     */
    private static float scale;

    /**
     * Only stores its arguments and creates no views until createView. The this.scale write goes
     * to the static field.
     */
    public DownloadListitemUI(Activity activity, float scale, DownloadBean bean, ArrayList<DownloadBean> beanList) {
        super();
        this.activity = activity;
        this.scale = scale;
        this.bean = bean;
        this.beanList = beanList;
    }

    public View createView() {
        // Inflated with no parent, so the root's XML layout params are not applied. The
        // RelativeLayout params set below supply its width, height and top margin instead.
        View v = activity.getLayoutInflater().inflate(R.layout.base_list_item, null);
        // The holder constructor binds the views and runs bindData, so they already show the
        // bean's data when the sizing below runs.
        holder = new ViewHolder(activity, v, bean, beanList);
        // Repeats the visibility that bindData already chose from the same editMode flag.
        if (MinedownloadActivity.editMode) {
            holder.mIvDelChoose.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDelChoose.setVisibility(View.GONE);
        }

        // The tag lets code that holds only the row view get back its holder.
        v.setTag(holder);
        v.setOnClickListener(new ItemClickListener(this));

        // *****Left top  类型以及副标题**************************************************************************************************************************************
        holder.mRlPcTwo.setBackground(ViewUtils.createBackground(activity, scale));
        // Raw pixel padding, not multiplied by scale like the values around it.
        holder.mRlcpcTwo.setPadding(40, 0, 40, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (40 * scale);
        // Full width and wrap-content height, with a 40*scale top margin above each row.
        v.setLayoutParams(layoutParams);
        // This edit and the ones below change the existing params objects in place without calling
        // setLayoutParams. The row is not attached yet, so the changes take effect at its first
        // layout.
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) holder.mLlPcTwo.getLayoutParams();
        layoutParam.leftMargin = (int) (40 * scale);
        // ******喇叭位置改变****************************************************************************************************************
        ViewGroup.MarginLayoutParams clickVolumeToneLayoutParams = (ViewGroup.MarginLayoutParams) holder.mIvClicknumbericon.getLayoutParams();
        // The speaker icon becomes 30 by 28 scaled pixels.
        clickVolumeToneLayoutParams.height = (int) (28 * scale);
        clickVolumeToneLayoutParams.width = (int) (30 * scale);

        // ******播放量位置改变***************************************************************************************************************
        ViewGroup.MarginLayoutParams clickVioumParms = (ViewGroup.MarginLayoutParams) holder.mIvClicknumber.getLayoutParams();
        clickVioumParms.leftMargin = (int) (10 * scale);

        // ******时间位置改变****************************************************************************************************************
        ViewGroup.MarginLayoutParams clickTimeLayoutParam = (ViewGroup.MarginLayoutParams) holder.mRlClickNumber.getLayoutParams();
        clickTimeLayoutParam.bottomMargin = (int) (30 * scale);

        ViewGroup.MarginLayoutParams namePositonLayoutParam = (ViewGroup.MarginLayoutParams) holder.mLlNamepositon.getLayoutParams();
        namePositonLayoutParam.topMargin = (int) (30 * scale);

        //右上名字位置***************************************************************************************
        ViewGroup.MarginLayoutParams rlcPcTwoLayoutParam = (ViewGroup.MarginLayoutParams) holder.mRlResource.getLayoutParams();
        // The resource label bar gets a fixed height with a 40*scale gap above it.
        rlcPcTwoLayoutParam.height = (int) (44 * scale);
        rlcPcTwoLayoutParam.topMargin = (int) (40 * scale);

        ViewGroup.MarginLayoutParams leLineSplitLayout = (ViewGroup.MarginLayoutParams) holder.mIvLineSplit.getLayoutParams();
        leLineSplitLayout.height = (int) (36 * scale);

        ViewGroup.MarginLayoutParams sePaceBelowLayoutParam = (ViewGroup.MarginLayoutParams) holder.mSePaceBelow.getLayoutParams();
        sePaceBelowLayoutParam.height = (int) (20 * scale);
        sePaceBelowLayoutParam.topMargin = (int) (40 * scale);

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams();
        layoutParams1.topMargin = (int) (30 * scale);

        layoutParams1.rightMargin = (int) (40 * scale);

        // COMPLEX_UNIT_PX makes the sizes plain pixels, so scale alone sets them, ignoring the
        // user's font scale. At scale 1.5, 36 becomes 54px.
        holder.mTvResourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
        holder.mTvAlbumType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
        holder.mTvExtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));

        //中间内容
        holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        // Adds 20*scale pixels between lines and keeps the line-height multiplier at 1.
        holder.mTvContent.setLineSpacing(20 * scale, 1);

        holder.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        ViewUtils.applyTextStyle(holder.mTvTitle);


        holder.mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        holder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        // Author name and position share a 40*scale size; the position sits 28*scale to the right
        // of the name.
        holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        holder.mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

        ViewGroup.MarginLayoutParams tvPositionLayoutParam = (ViewGroup.MarginLayoutParams) holder.mTvPosition.getLayoutParams();
        tvPositionLayoutParam.leftMargin = (int) (28 * scale);

        ViewGroup.MarginLayoutParams checlLayout = (ViewGroup.MarginLayoutParams) holder.mIvDelChoose.getLayoutParams();
        /**
         * 这里动态设置点击区域的大小
         * */
        holder.mIvDelChoose.setPadding((int) (40 * scale), (int) (50 * scale), (int) (0 * scale), (int) (50 * scale));
        checlLayout.height = (int) (160 * scale);
        checlLayout.width = (int) (100 * scale);


        // The returned view carries the holder as its tag and the item click listener.
        return v;
    }


    /**
     * Holds the row's child views, filled by the generated ViewBinder, and writes a bean's data
     * into them. It extends RecyclerView.ViewHolder but is created directly by createView here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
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
        @Bind(R.id.iv_del_choose)
        public
        ImageView mIvDelChoose;

        /**
         * Starts false; no code in this file changes it.
         */
        public boolean checked = false;
        @Bind(R.id.rl_list)
        public RelativeLayout mRlList;
        /**
         * Set to the bean's link on each bindData call.
         */
        private String label;

        ArrayList<DownloadBean> beanList;

        /**
         * ButterKnife.bind must run before bindData, which writes into the bound fields. beanList
         * is stored afterwards, so it is still null while bindData runs; bindData does not read
         * it.
         */
        ViewHolder(Activity activity, View v, DownloadBean bean, ArrayList<DownloadBean> beanList) {
            super(v);
            ButterKnife.bind(this, v);
            bindData(activity, bean, MinedownloadActivity.editMode);
            this.beanList = beanList;
        }

        /**
         * May run again on the same holder with another bean. Each branch sets only some
         * properties, so anything a branch leaves untouched keeps its value from the previous
         * bind, such as the max lines in types 2, 3 and 11.
         */
        public void bindData(Activity activity, DownloadBean bean, boolean editMode) {
            if (editMode == true) {
                mIvDelChoose.setVisibility(View.VISIBLE);
            } else {
                mIvDelChoose.setVisibility(View.GONE);
            }

            // VIP flag 1 takes precedence over price. Otherwise a price of 0 shows the free label,
            // and any other price shows as currency text.
            if (bean.getVipFlag() == 1) {
                mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_viptext_color));
                mTvExtName.setText("会员");
            } else {
                if (bean.getVprice() == 0) {
                    mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.title_color));
                    mTvExtName.setText("免费");
                } else {
                    mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_price_color));
                    // The price is held in hundredths. 1999 becomes 19.99 and shows as 价格：19.99元,
                    // and 5 shows as 0.05 because of the 0.00 pattern.
                    float priceText = (float) bean.getVprice() / 100;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String pri = df.format(priceText);

                    mTvExtName.setText("价格：" + pri + "元");
                }
            }

            // The brief is the default content text; types 2, 3 and 11 overwrite it with a
            // duration.
            mTvContent.setText(bean.getBrief());

            // For a resource type not listed, no case runs. Cover size, labels and visibilities
            // then stay as the layout or a previous bind left them.
            switch (bean.getResType()) {
                case 1:
                    // Type 1 uses a square 300 by 300 cover, and the row container matches its
                    // height.
                    ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    layoutParms.width = (int) (300 * scale);
                    layoutParms.height = (int) (300 * scale);

                    ViewGroup.MarginLayoutParams LlPcTwolayoutParams = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwolayoutParams.height = (int) (300 * scale);


                    // The author name and position row is shown only for types 4 and 103 and
                    // hidden for the other listed types.
                    mLlNamepositon.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.VISIBLE);

                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("互动绘本");
                    mTvAlbumType.setText("单本");
                    break;
                case 2:
                    ViewGroup.MarginLayoutParams layoutParms7 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    layoutParms7.width = (int) (300 * scale);
                    layoutParms7.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoL = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoL.height = (int) (300 * scale);

                    // The duration string is parsed as seconds and converted to milliseconds. It
                    // is formatted in GMT so the value reads as elapsed time: "125" gives 125000
                    // ms and shows 时长：00:02:05.
                    long time = Integer.parseInt(bean.getDuration()) * 1000;
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String hms = formatter.format(time);

                    mTvContent.setText("时长：" + hms);


                    mLlNamepositon.setVisibility(View.GONE);
                    mTvResourceName.setText("唱儿歌");
                    mTvAlbumType.setText("单曲");

                    break;
                case 3:
                    ViewGroup.MarginLayoutParams layoutParms8 = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    mLlNamepositon.setVisibility(View.GONE);

                    long time8 = Integer.parseInt(bean.getDuration()) * 1000;
                    SimpleDateFormat formatter8 = new SimpleDateFormat("HH:mm:ss");
                    formatter8.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String hms8 = formatter8.format(time8);

                    mTvContent.setText("时长：" + hms8);
                    // Types 3, 4, 100, 101, 103 and 111 use a wider 400 by 300 cover.
                    layoutParms8.width = (int) (400 * scale);
                    layoutParms8.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwo8 = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwo8.height = (int) (300 * scale);

                    mTvResourceName.setText("看动画");
                    mTvAlbumType.setText("单集");
                    break;
                // Type 4 shows the author row and keeps the brief to a single line.
                case 4:
                    ViewGroup.MarginLayoutParams layoutParda = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    mLlNamepositon.setVisibility(View.VISIBLE);
                    layoutParda.width = (int) (400 * scale);
                    layoutParda.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPam = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPam.height = (int) (300 * scale);

                    mTvContent.setMaxLines(1);
                    mTvResourceName.setText("父母课堂");
                    mTvAlbumType.setText("单课");
                    break;
                // Same duration text as types 2 and 3, with a square cover.
                case 11://绘本故事
                    ViewGroup.MarginLayoutParams layoutPar = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    layoutPar.width = (int) (300 * scale);
                    layoutPar.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayom = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayom.height = (int) (300 * scale);

                    long time1 = Integer.parseInt(bean.getDuration()) * 1000;
                    SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                    formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String hms1 = formatter1.format(time1);

                    mTvContent.setText("时长：" + hms1);

                    mLlNamepositon.setVisibility(View.GONE);
                    mTvResourceName.setText("听故事");
                    mTvAlbumType.setText("单曲");
                    break;
                // Types 100 to 111 are album entries: each shows the album label with a two-line
                // or one-line brief and no duration.
                case 100://专区绘本
                    ViewGroup.MarginLayoutParams layounm = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    layounm.width = (int) (400 * scale);
                    layounm.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPamab = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPamab.height = (int) (300 * scale);

                    mLlNamepositon.setVisibility(View.GONE);


                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("互动绘本");
                    mTvAlbumType.setText("专辑");
                    break;
                case 101:
                    ViewGroup.MarginLayoutParams layounmg = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    layounmg.width = (int) (400 * scale);
                    layounmg.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPamag = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPamag.height = (int) (300 * scale);

                    mLlNamepositon.setVisibility(View.GONE);


                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("唱儿歌");
                    mTvAlbumType.setText("专辑");
                    break;
                case 102:
                    ViewGroup.MarginLayoutParams layoutParmtd = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);
                    mLlNamepositon.setVisibility(View.GONE);
                    // Type 102 uses a portrait 312 by 420 cover, so the row container grows to
                    // 420*scale as well.
                    layoutParmtd.width = (int) (312 * scale);
                    layoutParmtd.height = (int) (420 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPamty = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPamty.height = (int) (420 * scale);

                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("看动画");
                    mTvAlbumType.setText("专辑");

                    break;
                case 103:
                    ViewGroup.MarginLayoutParams layoutParmdt = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    mLlNamepositon.setVisibility(View.VISIBLE);
                    layoutParmdt.width = (int) (400 * scale);
                    layoutParmdt.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPamtyp = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPamtyp.height = (int) (300 * scale);

                    mTvContent.setMaxLines(1);
                    mTvResourceName.setText("父母课堂");
                    mTvAlbumType.setText("系列");
                    break;
                case 111://绘本故事
                    ViewGroup.MarginLayoutParams layoutParmsdd = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                    mTvDate.setVisibility(View.VISIBLE);

                    layoutParmsdd.width = (int) (400 * scale);
                    layoutParmsdd.height = (int) (300 * scale);
                    ViewGroup.MarginLayoutParams LlPcTwoLayPamv = (ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams();
                    LlPcTwoLayPamv.height = (int) (300 * scale);

                    mLlNamepositon.setVisibility(View.GONE);


                    mTvContent.setMaxLines(2);
                    mTvResourceName.setText("听故事");
                    mTvAlbumType.setText("专辑");
                    break;
            }

            // Types 100, 1, 101, 3 and 102 give the content a 40*scale top margin and all others
            // 30*scale. The right margin is 40*scale in every branch.
            if (bean.getResType() == 100 || bean.getResType() == 1 || bean.getResType() == 101) {
                ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();

                layoutParms.topMargin = (int) (40 * scale);
                layoutParms.rightMargin = (int) (40 * scale);
            } else if (bean.getResType() == 3 || bean.getResType() == 102) {
                ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();

                layoutParms.topMargin = (int) (40 * scale);
                layoutParms.rightMargin = (int) (40 * scale);
            } else {
                ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();
                layoutParms.topMargin = (int) (30 * scale);
                layoutParms.rightMargin = (int) (40 * scale);
            }

            // The link is kept on the holder, replacing any value from an earlier bind.
            label = bean.getLink();
            //第三张元素封面图：
            ImageLoader.getInstance().displayImage(bean.getThumb(), mIvPt);

            // The icon is set on every bind, so it does not depend on what the layout declares.
            mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);
            //第一行
            mTvTitle.setText(bean.getTitle());
            //第二行
            mTvName.setText(bean.getAuthorName() + " ");
            // The empty-string prefix turns whatever formatCount returns into a String for
            // setText.
            mIvClicknumber.setText("" + ViewUtils.formatCount(bean.getClickNum()));
            mTvPosition.setText(bean.getAuthorTitle());
            /**
             * 每一个选择对勾的点击事件
             * */
            mIvDelChoose.setOnClickListener(new DelChooseClickListener(this, bean));
        }
    }
}
