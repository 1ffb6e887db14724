/*
 * Draws one section header row in a vlayout list from a TitleAdapterBean. All binding happens in
 * onBindViewHolderWithOffset, which sets the title text first and then lets the title type decide
 * the rest. Type 8003 formats the title as a date header sized by the offset. Other types get a
 * fixed size, an optional subtitle, a "more" link and a choice of bottom views. A link click goes
 * to the OnTitleClickListener when one is set and otherwise to the bean's own link, and the text
 * view is hidden last whenever it ends up empty.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.text.SimpleDateFormat;

public class TitleAdapter extends DelegateAdapter.Adapter {
    Context context;
    /**
     * Supplied by the caller and returned unchanged, so the header's placement is decided outside
     * this class.
     */
    private LayoutHelper layoutHelper;
    TitleAdapterBean titleBean;
    /**
     * Null until setOnTitleClickListener is called, and checked on every bind.
     */
    OnTitleClickListener titleClickListener;

    public TitleAdapter(Context context, LayoutHelper layoutHelper, TitleAdapterBean ttile) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.titleBean = ttile;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Exactly one row per header.
        return 1;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offset) {
        // bindViewHolder is empty, so this is the only place the row gets its content.
        bindTitle((TitleViewHolder) holder, position, offset);
    }

    public TitleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_title, parent, false));
    }

    public void bindViewHolder(TitleViewHolder holder, final int position) {

    }

    protected void bindTitle(TitleViewHolder holder, final int position, int offset) {
        // The text is set before the type logic runs because type 8002 reads it back to add its
        // prefix.
        if (CommonUtils.isValid(titleBean.getTitle())) {
            if (titleBean.getTitleType() == 8003) {
                String title = formatTitle(titleBean.getTitle());
                holder.dynamicTitleText.setText(title);
            } else {
                holder.dynamicTitleText.setText(titleBean.getTitle());
            }
        } else {
            // a reused row keeps no earlier header's text
            holder.dynamicTitleText.setText("");
        }

        if (titleBean.getTitleType() == 8003) {
            // An offset of 0 gets the dp_32 text size and a dp_35 top margin; any other offset
            // gets dp_15 text and a dp_10 margin. The margin is changed on the existing layout
            // params in place.
            if (offset == 0) {
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX, so the size is not
                // scaled a second time.
                holder.dynamicTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_32));
                ((ViewGroup.MarginLayoutParams) holder.dynamicTitleText.getLayoutParams()).topMargin = (int) context.getResources().getDimension(R.dimen.dp_35);
            } else {
                holder.dynamicTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_15));
                ((ViewGroup.MarginLayoutParams) holder.dynamicTitleText.getLayoutParams()).topMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            }
        } else {
            holder.dynamicTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_18));
            if (CommonUtils.isValid(titleBean.getSubTitle())) {
                holder.dynamicTitleSubText.setText(titleBean.getSubTitle());
                holder.dynamicTitleSubText.setVisibility(View.VISIBLE);
            } else {
                holder.dynamicTitleSubText.setVisibility(View.GONE);
            }

            // A listener set on the adapter wins over the bean's link. When both are present, the
            // click goes to TitleMoreClickListener.
            if (titleClickListener != null) {
                holder.dynamicTitleLink.setVisibility(View.VISIBLE);
                holder.dynamicTitleLink.setOnClickListener(new TitleMoreClickListener(this));
            } else if (CommonUtils.isValid(titleBean.getLinkType()) && CommonUtils.isValid(titleBean.getLinkValue())) {
                holder.dynamicTitleLink.setVisibility(View.VISIBLE);
                holder.dynamicTitleLink.setOnClickListener(new TitleLinkClickListener(this));
            } else {
                holder.dynamicTitleLink.setVisibility(View.GONE);
            }
            // Type 8001 shows the button bottom view, 8002 shows the plain one and 8004 shows
            // neither.
            if (titleBean.getTitleType() == 8001) {
                holder.titleBottomView.setVisibility(View.VISIBLE);
                holder.titleBottomView2.setVisibility(View.GONE);
            } else if (titleBean.getTitleType() == 8002) {
                if (CommonUtils.isValid(titleBean.getResType())) {
                    String strIcon = "";
                    // Example: resType "BOOK" with title "Moon" gives the picture-book string, two
                    // spaces, then "Moon". A type not listed here leaves the prefix empty, so the
                    // title is kept unchanged after trimming.
                    switch (titleBean.getResType()) {
                        case "AUDIO":
                            strIcon = context.getString(R.string.xb_listen_to_the_story) + "  ";
                            break;
                        case "BOOK":
                            strIcon = context.getString(R.string.xb_look_at_the_picture_book) + "  ";
                            break;
                        case "VIDEO":
                            strIcon = context.getString(R.string.xb_watch_the_video) + "  ";
                            break;
                        case "P_CLASS":
                            strIcon = context.getString(R.string.icon_parents_classroon) + "  ";
                            break;
                        case "PKG":
                            strIcon = context.getString(R.string.icon_planet) + "  ";
                            break;
                    }
                    // Two spaces separate the icon string from the title; the type's name alone
                    // heads a group that has no title of its own.
                    holder.dynamicTitleText.setText((strIcon + holder.dynamicTitleText.getText()).trim());
                }
                holder.titleBottomView.setVisibility(View.GONE);
                holder.titleBottomView2.setVisibility(View.VISIBLE);
            } else if (titleBean.getTitleType() == 8004) {
                holder.titleBottomView.setVisibility(View.GONE);
                holder.titleBottomView2.setVisibility(View.GONE);
            }
        }

        // A header with no text (no title and no type's name) hides the text view whatever the type.
        if (TextUtils.isEmpty(holder.dynamicTitleText.getText())) {
            holder.dynamicTitleText.setVisibility(View.GONE);
        } else {
            holder.dynamicTitleText.setVisibility(View.VISIBLE);
        }

        if (titleBean.getTitleType() == 8004) {
            // Type 8004 headers label the link "more results"; all other types label it "more".
            holder.linkText.setText("更多结果");
        } else {
            holder.linkText.setText("更多");
        }
    }

    /**
     * 格式化标题 今天替换为Today
     *
     * @param title
     * @return
     */
    private String formatTitle(String title) {
        // A title equal to today's date text becomes "Today"; any other date or text is returned
        // as it is.
        String todayStr = getTodayDate();
        title = title.equals(todayStr) ? "Today" : title;
        return title;
    }

    /**
     * 获取当前日期字符串
     *
     * @return
     */
    private String getTodayDate() {
        // Formats in the device's default time zone and locale, so the match against the title
        // follows the device clock's current day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf.format(System.currentTimeMillis());
        return nowDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type.
        return 100;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((TitleViewHolder) viewHolder, i);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_bottom_view)
        Button titleBottomView;
        @BindView(R.id.title_bottom_view2)
        View titleBottomView2;
        @BindView(R.id.dynamic_title_text)
        public TextView dynamicTitleText;
        @BindView(R.id.dynamic_title_sub_text)
        public TextView dynamicTitleSubText;
        @BindView(R.id.dynamic_title_link)
        View dynamicTitleLink;
        @BindView(R.id.dynamic_title_link_text)
        TextView linkText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setBold, which needs the fields to be filled.
            ButterKnife.bind(this, itemView);
            CommonUtils.setBold(dynamicTitleText);
            CommonUtils.setBold(dynamicTitleSubText);
        }
    }

    /**
     * Takes effect on the next bind. Passing null brings back the bean's own link when it has one.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * Callback set by the adapter's user. Once set, it replaces the bean's own link for headers of
     * types other than 8003.
     */
    public interface OnTitleClickListener {
        void onTitleClick(TitleAdapterBean titleAdapterBean);
    }
}
