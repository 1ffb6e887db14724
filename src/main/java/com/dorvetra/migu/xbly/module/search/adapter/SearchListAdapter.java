/*
 * Shows one search result as a single-row block inside a vlayout DelegateAdapter. The adapter
 * always reports one item and inflates the result row layout. On bind it hands the whole
 * SearchAdapterBean to the holder, which loads the cover, sizes the image by resource type and,
 * for series, fills up to three child rows. The adapter then sets a corner badge from the source's
 * get_way and price, and routes taps on the row and on child rows through MoreLinkHelper. The
 * context and bean are fixed at construction, so showing another result needs a new adapter.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchAdapterBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchSourceBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

public class SearchListAdapter extends DelegateAdapter.Adapter {

    Context context;
    /**
     * Result shown by the single row; it is read again on each bind and inside click handlers at
     * tap time.
     */
    SearchAdapterBean adapterBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from createListViewHolder, which is the only holder
        // type this adapter creates.
        bindListViewHolder((SearchListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListViewHolder(parent, viewType);
    }


    public SearchListAdapter(Context context, SearchAdapterBean adapterBean) {
        this.context = context;
        this.adapterBean = adapterBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks this adapter's single row in the vlayout page.
        return new LinearLayoutHelper();
    }

    public SearchListViewHolder createListViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the row's layout params be resolved.
        return new SearchListViewHolder(LayoutInflater.from(context).inflate(R.layout.search_result_list_layout, parent, false));
    }

    public void bindListViewHolder(SearchListViewHolder holder, int position) {
        // Row content first; the badge and listener below depend only on the adapter's bean.
        holder.bindData(adapterBean);

        // Badge precedence: get_way "vip" shows the VIP icon and "seri" the purchase icon;
        // otherwise a series priced above 0 also gets the purchase icon, e.g. a series priced 0
        // with any other get_way shows none. Comparing from the literal side keeps a null get_way
        // out of the equals calls.
        if ("vip".equals((adapterBean.getSource().getGet_way()))) {
            holder.iconCorner.setVisibility(View.VISIBLE);
            holder.iconCorner.setImageResource(R.drawable.icon_vip);
        } else if ("seri".equals((adapterBean.getSource().getGet_way()))) {
            holder.iconCorner.setVisibility(View.VISIBLE);
            holder.iconCorner.setImageResource(R.drawable.icon_need_buy);
        } else if (adapterBean.isSeries() && adapterBean.getSource().getPrice() > 0) {
            holder.iconCorner.setVisibility(View.VISIBLE);
            holder.iconCorner.setImageResource(R.drawable.icon_need_buy);
        } else {
            // Hiding the badge explicitly matters because recycled holders may still show an
            // earlier badge.
            holder.iconCorner.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on each bind. It builds the link with the bean's
        // series flag, while child rows always pass false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转路由
                MoreLinkHelper.getInstance().dealUrlRoute(context,
                        ResourceDetailBean.getLink(adapterBean.getSource().getRes_type(), adapterBean.getSource().getId(), adapterBean.isSeries()));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Exactly one row: this adapter renders a single search result.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this adapter's row; onCreateViewHolder ignores viewType.
        return 110;
    }


    /**
     * Opens one child item of a series by appending the parent's id as sorid to the item's detail
     * link, e.g. link + "&sorid=42". Any exception while building or routing the link is caught
     * and shown as a toast.
     */
    private void openSearchSource(SearchSourceBean source, String sorid) {
        try {
            MoreLinkHelper.getInstance().dealUrlRoute(context,
                    ResourceDetailBean.getLink(source.getRes_type(), source.getId(), false) + "&sorid=" + sorid);
        } catch (Exception ignored) {
            ToastUtils.showToast(context, "参数异常");
        }
    }

    /**
     * Sets the plain title, then, when res_type passes CommonUtils.isValid, prefixes an icon
     * string and two spaces for the five listed types. Any other valid type leaves typeIcon empty,
     * so the title is set again unchanged.
     */
    private void setTitleWithIcon(TextView textView, SearchSourceBean source) {
        textView.setText(source.getTitle());
        String typeIcon = "";
        if (CommonUtils.isValid(source.getRes_type())) {
            switch (source.getRes_type()) {
                case "AUDIO":
                    typeIcon = context.getString(R.string.icon_look_for_music) + "  ";
                    break;
                case "BOOK":
                    typeIcon = context.getString(R.string.icon_look_for_book) + "  ";
                    break;
                case "VIDEO":
                    typeIcon = context.getString(R.string.icon_look_for_video) + "  ";
                    break;
                case "PKG":
                    typeIcon = context.getString(R.string.icon_planet) + "  ";
                    break;
                case "P_CLASS":
                    typeIcon = context.getString(R.string.icon_parents_classroon) + "  ";
                    break;
            }
            textView.setText(typeIcon + textView.getText());
        }

    }

    private void setClickNum(TextView textView, SearchSourceBean source) {
        // Fixes the width at 66dp so the count column lines up; adding 0.5 before truncating
        // rounds to the nearest pixel, e.g. 148.5 px becomes 149.
        textView.getLayoutParams().width = (int) (context.getResources()
                .getDimension(R.dimen.dp_66) + 0.5f);
        textView.setText(context.getString(R.string.icon_page_views) + " " + formatClickNum(source.getClick_num()));
    }

    /**
     * Counts up to 100000 print as plain digits and anything above prints "10万+"; e.g. 999 gives
     * "999", 50000 gives "50000" and 100001 gives "10万+".
     */
    private String formatClickNum(int source) {
        if (source < 1000) {
            return String.valueOf(source);
        } else if (source > 100000) {
            return "10万+";
        }
        return String.valueOf(source);
    }

    /**
     * Views are filled by the generated ViewBinding; the fields must stay non-private for it to
     * assign them.
     */
    public class SearchListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_img)
        SelectableRoundedImageView itemImg;
        @BindView(R.id.series_icon)
        QMUIRoundButton seriesIcon;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_brief)
        TextView itemBrief;
        @BindView(R.id.sum_num)
        TextView sumNum;
        @BindView(R.id.click_num)
        TextView clickNum;
        @BindView(R.id.content_title_1)
        TextView contentTitle1;
        @BindView(R.id.content_click_num_1)
        TextView contentClickNum1;
        @BindView(R.id.content_rl_1)
        RelativeLayout contentRl1;
        @BindView(R.id.content_title_2)
        TextView contentTitle2;
        @BindView(R.id.content_click_num_2)
        TextView contentClickNum2;
        @BindView(R.id.content_rl_2)
        RelativeLayout contentRl2;
        @BindView(R.id.content_title_3)
        TextView contentTitle3;
        @BindView(R.id.content_click_num_3)
        TextView contentClickNum3;
        @BindView(R.id.content_rl_3)
        RelativeLayout contentRl3;
        @BindView(R.id.series_content_ll)
        LinearLayout seriesContentLl;
        @BindView(R.id.mainLayout)
        LinearLayout mainLayout;
        @BindView(R.id.icon_corner)
        ImageView iconCorner;


        public SearchListViewHolder(View itemView) {
            super(itemView);
            // bind must run before setBold, which needs itemTitle to be filled.
            ButterKnife.bind(this, itemView);
            CommonUtils.setBold(itemTitle);
        }

        public void bindData(SearchAdapterBean adapterBean) {
            // Each dimension is rounded to whole pixels by adding 0.5 before the int cast.
            int paddingBottom10 = (int) (context.getResources()
                    .getDimension(R.dimen.dp_10) + 0.5f);
            int padding20 = (int) (context.getResources()
                    .getDimension(R.dimen.dp_20) + 0.5f);
            int img100 = (int) (context.getResources()
                    .getDimension(R.dimen.dp_100) + 0.5f);
            int img120 = (int) (context.getResources()
                    .getDimension(R.dimen.dp_120) + 0.5f);
            int img160 = (int) (context.getResources()
                    .getDimension(R.dimen.dp_160) + 0.5f);


            //加载图片
            if (ResourceType.isAudio(adapterBean.getSource().getRes_type())) {
                // Audio covers get a placeholder for loading, empty URL and failure, and are
                // cached in memory and on disk; other types use ImageLoader's default options.
                ImageLoader.getInstance().displayImage(adapterBean.getSource().getCover(), itemImg, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.erge_normal)
                        .showImageForEmptyUri(R.drawable.erge_normal)
                        .showImageOnFail(R.drawable.erge_normal)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build());
            } else {
                ImageLoader.getInstance().displayImage(adapterBean.getSource().getCover(), itemImg);
            }
            itemTitle.setText(adapterBean.getSource().getTitle());
            itemBrief.setText(adapterBean.getSource().getBrief());

            setClickNum(clickNum, adapterBean.getSource());


            // Image size by type: AUDIO and non-series BOOK get a 100x100 square with a one-line
            // brief, while series BOOK and every other type get 160x120 with two lines. res_type
            // must not be null here, since a switch on a null String throws NullPointerException.
            switch (adapterBean.getSource().getRes_type()) {
                case "AUDIO":
                    ViewGroup.MarginLayoutParams para5;
                    para5 = (ViewGroup.MarginLayoutParams) itemImg.getLayoutParams();
                    para5.width = img100;
                    para5.height = img100;
                    itemBrief.setMaxLines(1);
                    break;
                case "BOOK":
                    if (!adapterBean.isSeries()) {
                        ViewGroup.MarginLayoutParams para7;
                        para7 = (ViewGroup.MarginLayoutParams) itemImg.getLayoutParams();
                        para7.width = img100;
                        para7.height = img100;
                        itemBrief.setMaxLines(1);
                    } else {
                        ViewGroup.MarginLayoutParams para6;
                        para6 = (ViewGroup.MarginLayoutParams) itemImg.getLayoutParams();
                        para6.width = img160;
                        para6.height = img120;
                        itemBrief.setMaxLines(2);
                    }
                    break;
                default:
                    ViewGroup.MarginLayoutParams para6;
                    para6 = (ViewGroup.MarginLayoutParams) itemImg.getLayoutParams();
                    para6.width = img160;
                    para6.height = img120;
                    itemBrief.setMaxLines(2);
                    break;
            }


            // Only series that are neither parent-class nor package results show a count and child
            // rows; e.g. a VIDEO series with resCount 12 shows "共 12 集" and a BOOK series "共 12
            // 本". Every other result shows the publisher and hides the child block.
            if (adapterBean.isSeries() &&
                    !ResourceType.isParentClass(adapterBean.getSource().getRes_type()) &&
                    !ResourceType.isPkg(adapterBean.getSource().getRes_type())
            ) {
                switch (adapterBean.getSource().getRes_type()) {
                    case "AUDIO":
                    case "VIDEO":
                        sumNum.setText("共 " + adapterBean.getSource().getResCount() + " 集");
                        break;
                    default:
                        sumNum.setText("共 " + adapterBean.getSource().getResCount() + " 本");
                        break;
                }

                // 设置内容
                if (adapterBean.getContent() == null ||
                        adapterBean.getContent().size() == 0) {
                    // Null or empty content hides the whole child block, so a recycled holder
                    // shows no earlier child rows.
                    seriesContentLl.setVisibility(View.GONE);
                } else {
                    bindContent(adapterBean);
                    seriesContentLl.setVisibility(View.VISIBLE);
                }
                // Series rows use a 10dp bottom padding instead of the 20dp used for other rows.
                mainLayout.setPadding(padding20, padding20, padding20, paddingBottom10);
            } else {
                sumNum.setText(adapterBean.getSource().getPublisher());
                seriesContentLl.setVisibility(View.GONE);
                mainLayout.setPadding(padding20, padding20, padding20, padding20);
            }
        }

        private void bindContent(SearchAdapterBean adapterBean) {
            // Shows one child row per content item for sizes 1 to 3; any other size matches no
            // case and leaves each row's visibility as it was.
            switch (adapterBean.getContent().size()) {
                case 1:
                    contentRl1.setVisibility(View.VISIBLE);
                    contentRl2.setVisibility(View.GONE);
                    contentRl3.setVisibility(View.GONE);
                    break;
                case 2:
                    contentRl1.setVisibility(View.VISIBLE);
                    contentRl2.setVisibility(View.VISIBLE);
                    contentRl3.setVisibility(View.GONE);
                    break;
                case 3:
                    contentRl1.setVisibility(View.VISIBLE);
                    contentRl2.setVisibility(View.VISIBLE);
                    contentRl3.setVisibility(View.VISIBLE);
                    break;

            }
            // Item i fills row i+1, and items past the third match no case. An item without a
            // source or a valid id is skipped, so its row keeps whatever text and listener it
            // already had.
            for (int i = 0; i < adapterBean.getContent().size(); i++) {
                SearchSourceBean source = adapterBean.getContent().get(i).getSource();
                if (source != null && CommonUtils.isValid(source.getId())) {
                    switch (i) {
                        case 0:
                            setClickNum(contentClickNum1, source);
                            setTitleWithIcon(contentTitle1, source);
                            // The listener captures this item's source and reads the parent id at
                            // tap time, passing it on as sorid.
                            contentRl1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openSearchSource(source, adapterBean.getSource().getId());
                                }
                            });
                            break;
                        case 1:
                            setClickNum(contentClickNum2, source);
                            setTitleWithIcon(contentTitle2, source);
                            contentRl2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openSearchSource(source, adapterBean.getSource().getId());
                                }
                            });
                            break;
                        case 2:
                            setClickNum(contentClickNum3, source);
                            setTitleWithIcon(contentTitle3, source);
                            contentRl3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openSearchSource(source, adapterBean.getSource().getId());
                                }
                            });
                            break;
                    }
                }
            }
        }
    }


}
