/*
 * Builds one list row: a bare RelativeLayout into which a holder inflates a title layout and a
 * content layout, sizes them by scale, and fills one of them from a NewestBean. The outer instance
 * keeps the activity, scale and bean. createView passes them to ViewHolder3, whose constructor
 * inflates, attaches, binds views through ButterKnife, applies fixed scaled sizes and then calls
 * bindData. bindData picks the visible child from the bean's type: 38881 fills the content row
 * from its NewResultBean, and 38882 shows the title row with a heading from formatDate. Most pixel
 * sizes are a base number multiplied by scale and truncated to int.
 */
package com.bribeno.module.newest.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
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
import com.bribeno.module.newest.bean.NewResultBean;
import com.bribeno.module.newest.bean.NewestBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NewestItemUI {

    private Activity activity;
    /**
     * Multiplier for each base pixel size in the row. With 1.5, a base of 40 becomes 60 px and 28
     * becomes 42 px; with 0.75, 30 becomes 22 (22.5 truncated).
     */
    private float scale;
    /**
     * Bean given to each holder that createView builds. It is bound once, in the holder's
     * constructor.
     */
    private NewestBean bean;

    /**
     * Holder from the most recent createView call. Each call replaces it.
     */
    private ViewHolder3 viewHolder;

    /**
     * Only stores the three values. No view exists until createView runs.
     */
    public NewestItemUI(Activity mActivity, float sc, NewestBean nb) {
        activity = mActivity;
        scale = sc;
        bean = nb;
    }

    /**
     * Returns a new RelativeLayout whose children come from a new holder. The holder is stored as
     * the view's tag so that code holding only the view can reach it through getTag.
     */
    public View createView() {
        RelativeLayout view = new RelativeLayout(activity);
        viewHolder = new ViewHolder3(activity, view, bean);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Inner, non-static holder, so it reads the outer scale and formatDate. It owns both inflated
     * children and every bound field, and bindData makes at most one child visible.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {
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
        @Bind(R.id.se_pace_top)
        TextView sePaceTop;
        @Bind(R.id.se_pace_above)
        Space sePaceAbove;
        @Bind(R.id.title_pace_below)
        Space sePaceBelow;
        @Bind(R.id.iv_tilte)
        ImageView ivTilte;
        @Bind(R.id.tv_tilte)
        TextView tvTilte;
        @Bind(R.id.se_pace_bottom)
        TextView sePaceBottom;
        /**
         * Inflated from newest_title_layout. Only the type 38882 branch makes it visible.
         */
        View titleView;
        /**
         * Inflated from list_item_common. Only a type 38881 bean with data makes it visible. This
         * field hides RecyclerView.ViewHolder's public itemView, which remains the RelativeLayout
         * passed to super.
         */
        View itemView;

        public ViewHolder3(Activity activity, RelativeLayout view, NewestBean bean) {

            super(view);
            // Inflating with a null root drops the root's layout_ attributes from the XML. That is
            // why explicit layout params are set on both views before they are added.
            titleView = activity.getLayoutInflater().inflate(R.layout.newest_title_layout, null);
            itemView = activity.getLayoutInflater().inflate(R.layout.list_item_common, null);
            // Both children start hidden. A type 38881 bean without data, or a type other than
            // 38881 and 38882, leaves them that way.
            titleView.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(rl);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Neither child has relative rules, so both sit at the parent's top-left and overlap.
            // This margin pushes the content row down by 40 base units, which is 60 px at scale
            // 1.5.
            rl1.topMargin = (int) (40 * scale);
            itemView.setLayoutParams(rl1);
            view.addView(titleView);
            view.addView(itemView);
            // This must follow the two addView calls. The binder searches under view and throws on
            // any id that is not yet in the tree.
            ButterKnife.bind(this, view);
            // From here on every bound field is non-null. The edits below change the params
            // objects returned by getLayoutParams in place, so no setLayoutParams call follows
            // them.
            mRlPcTwo.setBackground(ViewUtils.createItemBackground(activity, scale));
            mRlcpcTwo.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).leftMargin = (int) (40 * scale);
            // Each cast to MarginLayoutParams requires the view's parent to give it margin-capable
            // params. Otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvClicknumbericon.getLayoutParams();
            lp.height = (int) (28 * scale);
            lp.width = (int) (30 * scale);
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mIvClicknumber.getLayoutParams();
            lp2.leftMargin = (int) (10 * scale);
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) mRlClickNumber.getLayoutParams();
            lp3.bottomMargin = (int) (30 * scale);
            ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) mLlNamepositon.getLayoutParams();
            lp4.topMargin = (int) (30 * scale);
            ViewGroup.MarginLayoutParams lp5 = (ViewGroup.MarginLayoutParams) mRlResource.getLayoutParams();
            lp5.height = (int) (44 * scale);
            lp5.topMargin = (int) (40 * scale);
            ViewGroup.MarginLayoutParams lp6 = (ViewGroup.MarginLayoutParams) mIvLineSplit.getLayoutParams();
            lp6.height = (int) (36 * scale);
            ViewGroup.MarginLayoutParams lp7 = (ViewGroup.MarginLayoutParams) mSePaceBelow.getLayoutParams();
            lp7.height = (int) (4 * scale);
            lp7.topMargin = (int) (40 * scale);
            ViewGroup.MarginLayoutParams lp8 = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
            lp8.topMargin = (int) (30 * scale);
            lp8.rightMargin = (int) (40 * scale);
            // Text sizes are raw pixels truncated after scaling. At scale 0.75, 36 gives 27 px and
            // 30 gives 22 px.
            mTvResourceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
            mTvAlbumType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
            mTvExtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            // Extra line spacing is passed as a float without truncation. The multiplier of 1
            // keeps the font's own spacing.
            mTvContent.setLineSpacing((20 * scale), 1);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            ViewUtils.applyTitleStyle(mTvTitle);
            mIvClicknumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
            mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            ViewGroup.MarginLayoutParams lpPosition = (ViewGroup.MarginLayoutParams) mTvPosition.getLayoutParams();
            lpPosition.leftMargin = (int) (28 * scale);
            // Made visible only here. bindData never changes it.
            mSePaceBelow.setVisibility(View.VISIBLE);
            // Runs last because bindData reads the bound and sized fields. Passing false means a
            // title bean keeps sePaceTop visible.
            bindData(activity, bean, false);

        }

        /**
         * Fills the row from ob by changing views in place, with no reset first. Any property a
         * branch leaves alone keeps the value from an earlier call or from the layout. visibilable
         * matters only in the title branch, where true hides sePaceTop.
         */
        public void bindData(final Activity activity, NewestBean ob, boolean visibilable) {
            if (ob.getType() == 38881) {
                final NewResultBean bean = ob.getData();
                // With no data, both children are hidden and nothing else is touched.
                if (bean == null) {
                    titleView.setVisibility(View.GONE);
                    itemView.setVisibility(View.GONE);

                } else {
                    itemView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    // A new listener is set on every bind. It holds this holder, the activity and
                    // the current data bean.
                    itemView.setOnClickListener(new NewestItemClickListener(this, activity, bean));
                    // Label precedence: vipFlag 1 wins over any price, then a price of 0, then the
                    // priced label.
                    if (bean.getVipFlag() == 1) {
                        mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_viptext_color));
                        mTvExtName.setText("会员");
                    } else if (bean.getVprice() == 0) {
                        mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.title_color));
                        mTvExtName.setText("免费");
                    } else {
                        mTvExtName.setTextColor(ContextCompat.getColor(activity, R.color.common_list_price_color));
                        // The price arrives in hundredths. For example, 1999 becomes 19.99f and
                        // shows as 19.99, and 5 shows as 0.05. The 0.00 pattern keeps two
                        // decimals.
                        float price = (float) bean.getVprice() / 100;
                        DecimalFormat df = new DecimalFormat("0.00");
                        String s = df.format(price);
                        mTvExtName.setText("价格：" + s + "元");
                    }
                    // This is set for every resType, but types 2, 3 and 11 overwrite it below with
                    // the formatted duration.
                    mTvContent.setText(bean.getBrief());
                    // Each listed resType sets the cover size, a matching container height, the
                    // two labels and which optional rows show. Any other value skips the switch
                    // and leaves those views as they were.
                    switch (bean.getResType()) {
                        case 1://绘本 正方形
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            // Square cover of 300 by 300 base, which is 450 px at scale 1.5. In
                            // every case the container height follows the cover height.
                            lp.width = (int) (300 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvDate.setVisibility(View.VISIBLE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("互动绘本");
                            mTvAlbumType.setText("单本");
                        }
                        break;
                        case 2://儿歌
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            lp.width = (int) (300 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            // The duration is in seconds. Formatting the milliseconds in GMT keeps
                            // the device's time-zone offset out, so 125 s becomes 125000 ms and
                            // shows as 00:02:05.
                            long time = bean.getDuration() * 1000L;
                            String pattern = "HH:mm:ss";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String duration = simpleDateFormat.format(time);
                            mTvContent.setText("时长：" + duration);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvResourceName.setText("唱儿歌");
                            mTvAlbumType.setText("单曲");
                        }
                        break;
                        case 3://卡通
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            mLlNamepositon.setVisibility(View.GONE);
                            long time = bean.getDuration() * 1000L;
                            String pattern = "HH:mm:ss";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String duration = simpleDateFormat.format(time);
                            mTvContent.setText("时长：" + duration);
                            // Landscape cover of 400 by 300 base, shared by most cases below.
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mTvResourceName.setText("看动画");
                            mTvAlbumType.setText("单集");
                        }
                        break;
                        case 4://课程
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            mLlNamepositon.setVisibility(View.VISIBLE);
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            // Only 4 and 103 show the name and position row, and both cap the
                            // content at one line. The other cases set two lines or leave the
                            // limit unchanged.
                            mTvContent.setMaxLines(1);
                            mTvResourceName.setText("父母课堂");
                            mTvAlbumType.setText("单课");
                        }
                        break;
                        case 10://亲子课堂
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvDate.setVisibility(View.VISIBLE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("亲子课堂");
                            mTvAlbumType.setText("单课");
                        }
                        break;
                        case 11://故事
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            lp.width = (int) (300 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            long time = bean.getDuration() * 1000L;
                            String pattern = "HH:mm:ss";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            String duration = simpleDateFormat.format(time);
                            mTvContent.setText("时长：" + duration);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvResourceName.setText("听故事");
                            mTvAlbumType.setText("单曲");
                        }
                        break;
                        case 103://课程系列
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            mLlNamepositon.setVisibility(View.VISIBLE);
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mTvContent.setMaxLines(1);
                            mTvResourceName.setText("父母课堂");
                            mTvAlbumType.setText("系列");
                        }
                        break;
                        case 101://儿歌专辑
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("唱儿歌");
                            mTvAlbumType.setText("专辑");
                        }
                        break;
                        case 100://绘本 专辑
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("互动绘本");
                            mTvAlbumType.setText("专辑");
                        }
                        break;
                        case 110://亲子课堂专辑
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvDate.setVisibility(View.VISIBLE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("亲子课堂");
                            mTvAlbumType.setText("专辑");
                        }
                        break;
                        case 111://故事专辑
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            lp.width = (int) (400 * scale);
                            lp.height = (int) (300 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (300 * scale);
                            mLlNamepositon.setVisibility(View.GONE);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("听故事");
                            mTvAlbumType.setText("专辑");
                        }
                        break;
                        case 102://卡通专辑
                        {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvPt.getLayoutParams();
                            mTvDate.setVisibility(View.VISIBLE);
                            mLlNamepositon.setVisibility(View.GONE);
                            // The one portrait cover, 312 by 420 base. The container height is
                            // raised to 420 to match.
                            lp.width = (int) (312 * scale);
                            lp.height = (int) (420 * scale);
                            ((ViewGroup.MarginLayoutParams) mLlPcTwo.getLayoutParams()).height = (int) (420 * scale);
                            mTvContent.setMaxLines(2);
                            mTvResourceName.setText("看动画");
                            mTvAlbumType.setText("专辑");
                        }
                        break;
                    }

                    // The content top margin is 40 base for 102, 100, 101, 3 and 1, and 30 for
                    // every other resType, including unlisted ones. The right margin is 40 in both
                    // cases.
                    if (bean.getResType() == 102 ||
                            bean.getResType() == 100 ||
                            bean.getResType() == 101 || bean.getResType() == 3 ||
                            bean.getResType() == 1) {
                        ViewGroup.MarginLayoutParams lp77 = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();
                        lp77.topMargin = (int) (40 * scale);
                        lp77.rightMargin = (int) (40 * scale);
                    } else {
                        ViewGroup.MarginLayoutParams lp77 = (ViewGroup.MarginLayoutParams) mTvContent.getLayoutParams();
                        lp77.topMargin = (int) (30 * scale);
                        lp77.rightMargin = (int) (40 * scale);
                    }
                    // Universal Image Loader fetches the thumb asynchronously and puts it into the
                    // cover view.
                    ImageLoader.getInstance().displayImage(bean.getThumb(), mIvPt);
                    mIvClicknumbericon.setImageResource(R.drawable.icon_ear_ing2x);
                    mTvTitle.setText(bean.getTitle());
                    mTvName.setText("" + bean.getAuthorName());
                    mIvClicknumber.setText("" + ViewUtils.formatCount(bean.getClickNum()));
                    mTvPosition.setText(bean.getAuthorTitle());
                }


            } else if (ob.getType() == 38882) {
                // Title branch: only titleView shows, and its spacers and icon are resized on each
                // call.
                titleView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTilte.getLayoutParams();
                layoutParams.leftMargin = (int) (10 * scale);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sePaceAbove.getLayoutParams();
                lp.height = (int) (40 * scale);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) sePaceBelow.getLayoutParams();
                lp2.height = (int) (40 * scale);
                // Unlike most text sizes here, this one is not truncated. 44 gives 66.0 px at
                // scale 1.5 and 33.0 px at 0.75.
                tvTilte.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
                ViewUtils.applyTitleStyle(tvTilte);
                ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) sePaceTop.getLayoutParams();
                lp3.height = (int) (16 * scale);
                ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) sePaceBottom.getLayoutParams();
                lp4.height = (int) (4 * scale);
                // true hides the top spacer as GONE, so it takes no space. false shows it.
                if (visibilable) {
                    sePaceTop.setVisibility(View.GONE);
                } else {
                    sePaceTop.setVisibility(View.VISIBLE);
                }
                // A new params object replaces any rules or margins ivTilte had from the layout.
                // It is 26 by 44 base, with margins of 40 on the left and 18 on the right.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) (26 * scale), (int) (44 * scale));
                rl.rightMargin = (int) (18 * scale);
                rl.leftMargin = (int) (40 * scale);
                ivTilte.setLayoutParams(rl);
                ivTilte.setImageResource(R.drawable.title_image);
                // The today check in formatDate only matches if ob.getTime() is an exact
                // yyyy-MM-dd string.
                tvTilte.setText(formatDate(ob.getTime()));
            }

        }
    }

    /**
     * Returns the fixed today label when pattern equals the current date formatted as yyyy-MM-dd
     * in the device's default time zone, and returns pattern unchanged otherwise. The check is
     * exact string equality, so another format or an added time never matches, and a null pattern
     * comes back as null.
     */
    private String formatDate(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        if (format.equals(pattern)) {
            return "今日更新";
        } else {
            return pattern;
        }
    }
}
