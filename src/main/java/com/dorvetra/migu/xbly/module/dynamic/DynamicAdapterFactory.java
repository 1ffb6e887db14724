/*
 * Turns a server-described page layout into an ordered list of vlayout DelegateAdapter adapters
 * for one RecyclerView. flattenContent first expands each DynamicBean into a flat list of title
 * beans, content beans and String markers. createAdapters then walks that list in order and emits
 * adapters whose LayoutHelper and spacing depend on the element's runtime type and component type.
 * createBigImageAdapters handles a separate list of title and TJBean model beans using image
 * proportions. getRecycledViewPool builds a view pool with per-view-type caps, and BlankAdapter
 * draws each String marker as a thin divider.
 */
package com.dorvetra.migu.xbly.module.dynamic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.adapter.BannerAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.BigImageNormalAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.HistoryModuleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.ImageTextAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.NormalAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.ScrollViewAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TingRecommendAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist.ImageTextBottomListAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist.NormalBottomListAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据动态排版结构
 */

public class DynamicAdapterFactory {
    /**
     * getRecycledViewPool reassigns this on every call, so the field only holds the most recently
     * built pool.
     */
    private static RecyclerView.RecycledViewPool recycledViewPool = null;


    //过滤对象到集合
    public static ArrayList<Object> flattenContent(List<DynamicBean> dynamicBeans) {
        ArrayList<Object> flatten = new ArrayList<>();
        for (DynamicBean dynamicBean : dynamicBeans) {
            if (dynamicBean.isContainer()) {
                // The title needs isShowTitle to be true and the title to pass
                // CommonUtils.isValid. Its click info comes from the container itself, not from
                // its contents.
                if (dynamicBean.isShowTitle() && CommonUtils.isValid(dynamicBean.getTitle())) {
                    //添加title
                    TitleAdapterBean titleAdapterBean = new TitleAdapterBean(8001, dynamicBean.getTitle());
                    titleAdapterBean.setSubTitle(dynamicBean.getSubTitle());
                    titleAdapterBean.setClickInfo(dynamicBean.getLinkType(), dynamicBean.getLinkValue(), dynamicBean.getResourceType());
                    flatten.add(titleAdapterBean);
                }
                for (DynamicBean.ContentBean contentBean : dynamicBean.getContent()) {
                    flatten.add(contentBean);
                }
                if(dynamicBean.isShowBottom()){
                    // Only the marker's type matters: createAdapters turns any String into a
                    // BlankAdapter and never reads the text.
                    flatten.add(new String("hello"));

                }
            } else if (dynamicBean.isComponent()) {
                for (DynamicBean.ContentBean contentBean : dynamicBean.getContent()) {
                    flatten.add(contentBean);
                }
            }

        }
        return flatten;
    }


    /**
     * 创建模块的adapter
     */
    public static List<DelegateAdapter.Adapter> createAdapters(final Context context, ArrayList<Object> dataBeans) {

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // getDimension returns float pixels, and adding 0.5 before the int cast rounds to the
        // nearest pixel. The local names do not match the R.dimen they read; for example,
        // padding_8 reads dp_10. Check the resource argument, not the name, before changing a
        // spacing.
        int padding_10 = (int) ((context.getResources().getDimension(R.dimen.dp_4) + 0.5f));
        int padding_9 = (int) ((context.getResources().getDimension(R.dimen.dp_9) + 0.5f));
        int padding_8 = (int) ((context.getResources().getDimension(R.dimen.dp_10) + 0.5f));
        int padding_top_14 = (int) ((context.getResources().getDimension(R.dimen.dp_14) + 0.5f));
        int padding_top_17 = (int) ((context.getResources().getDimension(R.dimen.dp_14_5) + 0.5f));
        int padding_top_20 = (int) ((context.getResources().getDimension(R.dimen.dp_17_5) + 0.5f));
        int padding_top_21 = (int) ((context.getResources().getDimension(R.dimen.dp_20) + 0.5f));
        int padding_top_24 = (int) ((context.getResources().getDimension(R.dimen.dp_21_5) + 0.5f));
        int padding_top_30 = (int) ((context.getResources().getDimension(R.dimen.dp_30) + 0.5f));
        int padding_horizontal_40 = (int) ((context.getResources().getDimension(R.dimen.dp_35) + 0.5f));
        int padding_horizontal_110 = (int) ((context.getResources().getDimension(R.dimen.dp_160) + 0.5f));
        int h = (int) ((context.getResources().getDimension(R.dimen.dp_286) + 0.5f));
        // Positions are 1-based. Trace: banner gets 1, radio gets 2 and then frees it, and the
        // next navigationFour also gets 2.
        int position = 1;
        for (Object bean : dataBeans) {
            if (bean instanceof TitleAdapterBean) {
                TitleAdapterBean titleBean = (TitleAdapterBean) bean;

                LinearLayoutHelper layoutHelper;
                layoutHelper = new LinearLayoutHelper();
                // Titles get horizontal padding only, so they sit flush against the module below.
                layoutHelper.setPadding(padding_top_21, 0, padding_top_21, 0);
                adapters.add(new TitleAdapter(context, layoutHelper, titleBean));

            }else if (bean instanceof String){
                // The marker's vertical padding of dp_10 on each side, around a 1 px line, sets
                // the gap between modules.
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                layoutHelper.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                adapters.add(new BlankAdapter(context, layoutHelper));
            }else if (bean instanceof DynamicBean.ContentBean) {
                //处理ContentBean
                DynamicBean.ContentBean contentBean = (DynamicBean.ContentBean) bean;
                // Assigned before the switch, so radio and unknown beans keep the number they
                // received even though the counter is rolled back.
                contentBean.setPosition(position);
                position++;
                // getComponentType must be non-null, because switching on a null String throws.
                switch (contentBean.getComponentType()) {
                    case ComponentType.bannerType:
                        LinearLayoutHelper helper = new LinearLayoutHelper();
                        // The helper's aspect ratio is width over height, so the banner is twice
                        // as wide as it is tall.
                        helper.setAspectRatio(2.0f);
                        helper.setPadding(0, padding_8, 0, padding_8);
                        adapters.add(new BannerAdapter(context, helper, contentBean));
                        break;
                    case ComponentType.navigationFourType:
                        // setAutoExpand(false) keeps a short last row at single-column cell width
                        // instead of stretching it to fill the row.
                        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
                        gridLayoutHelper.setAutoExpand(false);
                        gridLayoutHelper.setPadding(padding_horizontal_40, padding_8, padding_horizontal_40, padding_8);

                        // HGap is the space between columns and VGap the space between rows.
                        gridLayoutHelper.setHGap(padding_top_24);
                        gridLayoutHelper.setVGap(padding_top_21);
                        adapters.add(new NormalAdapter(context, gridLayoutHelper, contentBean));
                        break;
                    case ComponentType.navigationTwoType:
                        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(2);
                        gridLayoutHelper2.setAutoExpand(false);
                        gridLayoutHelper2.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        // setGap applies the same spacing between columns and between rows.
                        gridLayoutHelper2.setGap(padding_9);
                        adapters.add(new NormalAdapter(context, gridLayoutHelper2, contentBean));
                        break;
                    case ComponentType.navigationOneType:
                    case ComponentType.navigationOneNoTextType:
                        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
                        linearLayoutHelper.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        // In a linear helper the divider height is the gap between stacked items.
                        linearLayoutHelper.setDividerHeight(padding_top_21);
                        adapters.add(new NormalAdapter(context, linearLayoutHelper, contentBean));
                        break;
                    case ComponentType.resourceTwoType:
                        GridLayoutHelper gridLayoutHelperResourceTwo = new GridLayoutHelper(2);
                        gridLayoutHelperResourceTwo.setAutoExpand(false);
                        gridLayoutHelperResourceTwo.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        gridLayoutHelperResourceTwo.setHGap(padding_top_17);
                        gridLayoutHelperResourceTwo.setVGap(padding_top_21);
                        adapters.add(new NormalAdapter(context, gridLayoutHelperResourceTwo, contentBean));
                        break;
                    // Column and square column share ImageTextAdapter with identical spacing; the
                    // bean is passed through unchanged.
                    case ComponentType.columnResourceType:
                        LinearLayoutHelper linearLayoutHelperColumnResource = new LinearLayoutHelper();
                        linearLayoutHelperColumnResource.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        linearLayoutHelperColumnResource.setDividerHeight(padding_top_21);

                        adapters.add(new ImageTextAdapter(context, linearLayoutHelperColumnResource, contentBean));
                        break;
                    case ComponentType.resourceThreeType:
                        GridLayoutHelper gridLayoutHelperResourceThree = new GridLayoutHelper(3);
                        gridLayoutHelperResourceThree.setAutoExpand(false);
                        gridLayoutHelperResourceThree.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        gridLayoutHelperResourceThree.setHGap(padding_top_20);
                        gridLayoutHelperResourceThree.setVGap(padding_top_21);
                        adapters.add(new NormalAdapter(context, gridLayoutHelperResourceThree, contentBean));
                        break;
                    case ComponentType.squareColumnResourceType:
                        LinearLayoutHelper squareLinearLayoutHelperColumnResource = new LinearLayoutHelper();
                        squareLinearLayoutHelperColumnResource.setPadding(padding_top_21, padding_8, padding_top_21, padding_8);
                        squareLinearLayoutHelperColumnResource.setDividerHeight(padding_top_21);
                        adapters.add(new ImageTextAdapter(context, squareLinearLayoutHelperColumnResource, contentBean));
                        break;
                    case ComponentType.historyType:
                        // History and scroll adapters receive no helper from here, so their layout
                        // comes from the adapter itself.
                        adapters.add(new HistoryModuleAdapter(context, contentBean));
                        break;
                    case ComponentType.navigationScrollType:
                        adapters.add(new ScrollViewAdapter(context, contentBean));
                        break;
                    // The first data item's name, if valid, becomes a title with the same padding
                    // as container titles and carries that item's click info. The list adapter
                    // follows it. A style of ColumnResource or SquareColumnResource selects
                    // ImageTextBottomListAdapter; any other style, including null, selects
                    // NormalBottomListAdapter.
                    case ComponentType.listType:
                        if (contentBean != null && contentBean.getData().size() > 0) {
                            //绑定标题
                            DynamicBean.ContentBean.DataBean dataBean = contentBean.getData().get(0);
                            if (dataBean != null && CommonUtils.isValid(dataBean.getName())) {
                                TitleAdapterBean titleBean = new TitleAdapterBean(8001, dataBean.getName());
                                titleBean.setClickInfo(dataBean.getLinkType(),dataBean.getLinkValue(),dataBean.getResourceType());
                                LinearLayoutHelper linearLayoutHelperTitle = new LinearLayoutHelper();
                                linearLayoutHelperTitle.setPadding(padding_top_21, 0, padding_top_21, 0);
                                adapters.add(new TitleAdapter(context, linearLayoutHelperTitle, titleBean));
                            }
                        }
                        //绑定列表
                        if (contentBean.getStyle() != null && (contentBean.getStyle().equals(ComponentType.columnResourceType) || contentBean.getStyle().equals(ComponentType.squareColumnResourceType))) {
                            adapters.add(new ImageTextBottomListAdapter(context, contentBean));
                        } else {
                            adapters.add(new NormalBottomListAdapter(context, contentBean));
                        }

                        break;
                    // With no data, radio adds no adapter and shows a toast naming the component
                    // type together with the configuration error text.
                    case ComponentType.radioStationType:
                        if (contentBean.getData() != null && contentBean.getData().size() > 0) {
                            adapters.add(new TingRecommendAdapter(context, contentBean));
                        } else {
                            ToastUtils.showToast(context, contentBean.getComponentType() + " 配置错误");
                        }
                        //电台和未知组件不占用位置序号
                        position--;
                        break;
                    // Unknown types, including any missing from this switch, add nothing and give
                    // their number to the next bean.
                    default:
                        position--;
                        break;
                }

            }
        }
        return adapters;
    }

    /**
     * RecyclerView共享池
     */
    public synchronized static RecyclerView.RecycledViewPool getRecycledViewPool() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 12);
        recycledViewPool.setMaxRecycledViews(2, 4);
        recycledViewPool.setMaxRecycledViews(3, 10);
        recycledViewPool.setMaxRecycledViews(4, 15);
        recycledViewPool.setMaxRecycledViews(5, 15);
        recycledViewPool.setMaxRecycledViews(6, 6);
        recycledViewPool.setMaxRecycledViews(8, 6);
        recycledViewPool.setMaxRecycledViews(7, 5);
        recycledViewPool.setMaxRecycledViews(10, 5);
        recycledViewPool.setMaxRecycledViews(13, 3);
        recycledViewPool.setMaxRecycledViews(11, 5);
        recycledViewPool.setMaxRecycledViews(12, 2);
        recycledViewPool.setMaxRecycledViews(14, 20);
        recycledViewPool.setMaxRecycledViews(16, 15);
        recycledViewPool.setMaxRecycledViews(18, 6);
        recycledViewPool.setMaxRecycledViews(17, 6);
        recycledViewPool.setMaxRecycledViews(15, 5);
        recycledViewPool.setMaxRecycledViews(100, 6);
        recycledViewPool.setMaxRecycledViews(101, 6);
        recycledViewPool.setMaxRecycledViews(102, 15);
        recycledViewPool.setMaxRecycledViews(103, 1);
        recycledViewPool.setMaxRecycledViews(104, 10);
        recycledViewPool.setMaxRecycledViews(105, 10);
        recycledViewPool.setMaxRecycledViews(106, 2);
        recycledViewPool.setMaxRecycledViews(107, 1);
        recycledViewPool.setMaxRecycledViews(108, 1);
        recycledViewPool.setMaxRecycledViews(110, 8);
        recycledViewPool.setMaxRecycledViews(111, 20);
        return recycledViewPool;
    }

    /**
     * Only TitleAdapterBean and TJBean.ResultBean.ModelBean elements produce adapters; anything
     * else, such as String markers, is skipped. Each model bean gets one BigImageNormalAdapter
     * whose aspect ratio comes from DynamicViewUtils.calcItemWidth, using the size chosen by
     * style.
     */
    public static List<DelegateAdapter.Adapter> createBigImageAdapters(Context context, ArrayList<Object> dataBeans) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // These are rounded pixel sizes, and like those in createAdapters their names differ from
        // the R.dimen they read.
        int padding_5 = (int) ((context.getResources().getDimension(R.dimen.dp_5) + 0.5f));
        int padding_10 = (int) ((context.getResources().getDimension(R.dimen.dp_10) + 0.5f));
        int padding_15 = (int) ((context.getResources().getDimension(R.dimen.dp_15) + 0.5f));
        int marginLeft_20 = (int) ((context.getResources().getDimension(R.dimen.dp_20) + 0.5f));
        int picScale_22 = (int) ((context.getResources().getDimension(R.dimen.dp_122) + 0.5f));
        int picScale_30 = (int) ((context.getResources().getDimension(R.dimen.dp_210) + 0.5f));
        int picScale_50 = (int) ((context.getResources().getDimension(R.dimen.dp_334) + 0.5f));
        int columnNum_1 = (int) ((context.getResources().getDimension(R.dimen.dp_340) + 0.5f));
        int columnNum_2 = (int) ((context.getResources().getDimension(R.dimen.dp_420) + 0.5f));
        for (int i = 0; i < dataBeans.size(); i++) {
            Object bean = dataBeans.get(i);
            // Every model bean is laid out as a single column.
            int column = 1;
            if (bean instanceof TitleAdapterBean) {
                TitleAdapterBean titleBean = (TitleAdapterBean) bean;
                LinearLayoutHelper linearLayoutHelperTitle = new LinearLayoutHelper();
                // Titles here are spaced with margins rather than padding, matching the left
                // margin of the image items below.
                linearLayoutHelperTitle.setMargin(marginLeft_20, 0, marginLeft_20, 0);
                adapters.add(new TitleAdapter(context, linearLayoutHelperTitle, titleBean));
                continue;
            } else if (bean instanceof TJBean.ResultBean.ModelBean) {
                TJBean.ResultBean.ModelBean contentBean = (TJBean.ResultBean.ModelBean) bean;
                String style = contentBean.getStyle();
                LinearLayoutHelper linearLayoutHelper;
                // getStyle must be non-null for this switch. client uses dp_122, 670*420 uses
                // dp_210, and normal or any other style uses dp_420. All three use dp_340 as the
                // other argument.
                switch (style) {
                    case "client":
                        linearLayoutHelper = new LinearLayoutHelper();
                        // Margins are left dp_20, top dp_10, right dp_15 and bottom dp_5, the same
                        // for every style.
                        linearLayoutHelper.setMargin(marginLeft_20, padding_10, padding_15, padding_5);
                        linearLayoutHelper.setDividerHeight(padding_15);
                        float aspectRatio = DynamicViewUtils.calcItemWidth(context, column, picScale_22, columnNum_1, 0, false);
                        linearLayoutHelper.setAspectRatio(aspectRatio);
                        adapters.add(new BigImageNormalAdapter(context, linearLayoutHelper, contentBean));
                        break;
                    //670*420
                    case "670*420":
                        linearLayoutHelper = new LinearLayoutHelper();
                        linearLayoutHelper.setMargin(marginLeft_20, padding_10, padding_15, padding_5);
                        linearLayoutHelper.setDividerHeight(padding_15);
                        float aspectRatio2 = DynamicViewUtils.calcItemWidth(context, column, picScale_30, columnNum_1, 0, false);
                        linearLayoutHelper.setAspectRatio(aspectRatio2);
                        adapters.add(new BigImageNormalAdapter(context, linearLayoutHelper, contentBean));
                        break;
                    case "normal":
                    default:
                        linearLayoutHelper = new LinearLayoutHelper();
                        linearLayoutHelper.setMargin(marginLeft_20, padding_10, padding_15, padding_5);
                        linearLayoutHelper.setDividerHeight(padding_15);
                        float aspectRatio3 = DynamicViewUtils.calcItemWidth(context, column, columnNum_2, columnNum_1, 0, false);
                        linearLayoutHelper.setAspectRatio(aspectRatio3);
                        adapters.add(new BigImageNormalAdapter(context, linearLayoutHelper, contentBean));
                        break;
                }

            }
        }
        return adapters;
    }



    /**
     * Renders one String marker from flattenContent as a single full-width divider; the spacing
     * around it comes from the padding of the helper passed in by createAdapters.
     */
    static class BlankAdapter extends DelegateAdapter.Adapter<DividerViewHolder> {
        private Context context;
        private LayoutHelper layoutHelper;

        public BlankAdapter(Context context, LayoutHelper layoutHelper) {
            this.context = context;
            this.layoutHelper = layoutHelper;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            // A fixed type, so every marker's holder can be reused; the pool caps this type at 6.
            return 101;
        }

        @Override
        public DividerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newDividerHolder(parent, viewType);
        }

        public DividerViewHolder newDividerHolder(ViewGroup parent, int viewType) {
            // Uses a bare View built from the stored context instead of inflating a layout; its
            // size is set at bind time.
            return new DividerViewHolder(new View(context));
        }

        @Override
        public void onBindViewHolder(DividerViewHolder holder, int position) {
            applyDivider(holder, position);
        }

        public void applyDivider(DividerViewHolder holder, int position) {
            // -1 is MATCH_PARENT, so the line spans the full width at 1 px high. The params are
            // reset on every bind, so a reused holder always looks the same.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_normal_white_divided));
        }

        @Override
        public int getItemCount() {
            // Always exactly one item, the single divider line.
            return 1;
        }
    }


    /**
     * 分割线
     */
    static class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }


}
