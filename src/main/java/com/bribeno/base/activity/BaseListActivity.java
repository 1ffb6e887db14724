/*
 * Shows a paged list of resources fetched from ResourceApi, with sorting by newest or hottest, a
 * type filter (all, series or single) picked from a popup, a web-based filter panel and
 * pull-to-refresh. onCreate binds and sizes the views, applies any parameters passed in the
 * intent, loads the filter web page and then the first page. Every query goes through loadData,
 * which reads the shared fields pageOffset, filterType, serialFlag, resType, screen and
 * extraParams. Click handlers therefore change one of these fields and call loadData again. Paging
 * stops once a page comes back shorter than pageSize, tracked by adapterLocked and the adapter's
 * load-more listener.
 */
package com.bribeno.base.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import cn.lib.core.util.NumberParser;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.adapter.BaseRecyclerViewAdapter;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.module.parentclass.api.ResourceApi;
import com.bribeno.module.search.activity.SearchActivity;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.bribeno.utils.ParamHolder;
import com.bribeno.webview.BaseWebView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 通用列表界面
 */
public class BaseListActivity extends BaseNormalActivity {
    @Bind(R.id.base_list_search_img)
    ImageView searchImg;
    @Bind(R.id.base_list_select_button)
    protected Button selectButton;
    @Bind(R.id.base_list_search_ll)
    RelativeLayout searchLayout;
    @Bind(R.id.base_list_view_1)
    View view1;
    @Bind(R.id.base_list_change_tv)
    TextView changeTv;
    @Bind(R.id.base_list_change_rl)
    RelativeLayout changeLayout;
    @Bind(R.id.base_list_hot)
    TextView hotTv;
    @Bind(R.id.base_list_new)
    TextView newTv;
    @Bind(R.id.base_list_view_2)
    View view2;
    @Bind(R.id.base_list_listview)
    RecyclerView listview;
    @Bind(R.id.base_list_webview)
    BaseWebView webView;

    @Bind(R.id.base_list_body)
    RelativeLayout bodyLayout;
    @Bind(R.id.select_text_view_1)//切换布局内的所有
    TextView textAll;
    @Bind(R.id.select_text_view_2)//切换布局内的专辑
    TextView textSeries;
    @Bind(R.id.select_text_view_3)//切换布局内的单本
    TextView textSingle;
    @Bind(R.id.base_list_change_ll)
    LinearLayout changeTextLayout;
    @Bind(R.id.main_layout)
    LinearLayout mainLayout;

    @Bind(R.id.base_list_listview_rl)
    RelativeLayout loadingLayout;
    @Bind(R.id.base_list_swiperefreshlayout)
    PtrFrameLayout mSwiperefreshlayout;
    /**
     * Created in initLayoutParams as an overlay inside loadingLayout. loadData shows it and hides
     * the list for a fresh load.
     */
    LoadingUI loadingUi;
    /**
     * Holds changeTextLayout as its content once that layout has been detached from bodyLayout.
     */
    private PopupWindow changePopup;

    @Bind(R.id.main_title_back)
    ImageView titleBack;
    @Bind(R.id.main_title_text)
    TextView titleText;
    @Bind(R.id.main_title_share)
    ImageView titleShare;
    @Bind(R.id.main_title_like)
    ImageView titleLike;

    /**
     * The first two constants are the values sent as filterType. FILTER_ALL and the two SERIAL
     * codes are the only values serialFlag keeps after applyParams.
     */
    private static final String SORT_HOT = "hot";
    private static final String SORT_TIME = "time";
    private static final String FILTER_ALL = "all";
    private static final String SERIAL_SINGLE = "0";
    private static final String SERIAL_SERIES = "1";

    /**
     * Intent key read in onCreate for resType. A "resType" entry in the ParamHolder map, applied
     * afterwards, overrides it.
     */
    public static final String RES_TYPE_EXTRA_KEY = "com.bribeno.base.activity.INTENT_RESTYPE";
    /**
     * 是否正在从服务器加载中
     */
    boolean isLoading = false;
    /**
     * adapter是否锁定
     */
    boolean adapterLocked = false;
    /**
     * 选板是否可见
     */
    boolean filterVisible = false;
    /**
     * 列表的页偏移量
     */
    int pageOffset = 0;
    /**
     * 一次加载的个数
     */
    private final int pageSize = 20;

    /**
     * 排序方式（时间:time/热度:hot）
     */
    private String filterType = SORT_TIME;

    /**
     * 筛选条件
     */
    String screen = "";

    /**
     * 所有/单本/专辑 serialFlag all，0,1
     */
    private String serialFlag = FILTER_ALL;

    /**
     * Extra request parameters from the intent's ParamHolder, left holding only the keys
     * applyParams does not handle. buildRequestParams copies them in before the fixed keys, so a
     * fixed key always wins on a clash.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();

    Activity activity;

    /**
     * Design-to-pixel multiplier. It is read before initLayoutParams and initListView, both of
     * which use it.
     */
    public float scale;

    /**
     * Stays 0 when neither the intent extra nor the parameter map supplies a value. 0 falls to the
     * default branch of both resType switches.
     */
    private int resType = 0;
    BaseRecyclerViewAdapter adapter;

    /**
     * beans is replaced only by a fresh load. Load-more from scrolling or from the adapter fires
     * only while it is non-empty. cachedBeans is only ever cleared here, on pull-to-refresh.
     */
    List<ResourceListBean> beans = new ArrayList<>();
    List<ResourceListBean> cachedBeans = new ArrayList<>();

    boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so showMessage's Toast has a context from inside its Runnable.
        activity = this;
        setContentView(R.layout.base_list_layout);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        ViewUtils.setup(this);
        scale = AppServices.getScale(this);
        Intent args = getIntent();
        resType = args.getIntExtra(RES_TYPE_EXTRA_KEY, 0);
        // Runs before applyParams. It sets the placeholder title that updateTitleByResType then
        // overwrites, and it creates loadingUi and changePopup, which later steps use.
        initLayoutParams();
        if (args.hasExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP")) {
            ParamHolder holder = (ParamHolder) args.getSerializableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP");
            // The map from the holder becomes extraParams itself, so the key removals in
            // applyParams change the stored map.
            extraParams = holder.getMap();
            applyParams(extraParams);
        }
        // Runs after applyParams so the filter page URL carries any resType and screen from the
        // intent. initListView must precede loadData because loadData uses the adapter.
        initWebView();
        initListView();

        loadData(false,false);
    }

    protected void initListView() {
        adapter = new BaseRecyclerViewAdapter(this, scale, adapterListener);
        listview.setAdapter(adapter);
        listview.setLayoutManager(new LinearLayoutManager(this));
        /**
         * 实现RecyclerView的上拉加载
         */
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers an early load-more. For example, with 20 items loaded and item 15 the
                // last visible, 15 + 5 >= 20, so scrolling down (dy > 0) requests the next page.
                // This only happens when paging is unlocked, no load is in flight and the item
                // count is below beans.size().
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                if (!adapterLocked && beans.size() > 0 && dy > 0 && totalItemCount < beans.size() && (lastVisibleItemPosition + 5) >= totalItemCount
                        && !isLoading) {
                    //加载更过数据
                    loadData(true, false);
                }

            }

        });
        /**
         * 实现下拉刷新
         */
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        // Pushes the refresh header 15 dp down from the top edge.
        header.setPadding(0, PtrLocalDisplay.dp2px(15.0F), 0, 0);
        mSwiperefreshlayout.setHeaderView(header);
        mSwiperefreshlayout.addPtrUIHandler(header);

        mSwiperefreshlayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the offset before loadData(false, true) makes the request start from
                // the first row again. The refresh flag keeps the full-screen loading overlay
                // hidden.
                cachedBeans.clear();
                pageOffset = 0;
                loadData(false, true);
            }

        });
    }

    /**
     * 初始化控件参数
     */
    private void initLayoutParams() {
        // Sizes are design pixels multiplied by scale. For example, with scale 0.5 the title bar
        // is 124 * 0.5 = 62 px high. The text sizes are raw pixels (COMPLEX_UNIT_PX), scaled the
        // same way.
        RelativeLayout mTitleLayout = (RelativeLayout)this.findViewById(R.id.vip_buy_title);
        mTitleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.xbsj_main));
        ImageView back = (ImageView)this.findViewById(R.id.main_title_back);
        // Edits the back icon's existing params in place, giving it a left margin of 40 design
        // pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) back.getLayoutParams();
        layoutParams.leftMargin = (int)(40 * scale);
        mTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(124 * scale)));

        titleShare.setVisibility(View.GONE);
        titleLike.setVisibility(View.GONE);
        titleText.setText("列表界面");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50*scale);
        //搜索框
        int margin = (int)(40 * scale);
        searchLayout.setPadding(margin, margin, margin, margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(760 * scale), (int)(80 * scale));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        searchImg.setLayoutParams(params);
        //筛选按钮
        RelativeLayout.LayoutParams button = new RelativeLayout.LayoutParams((int)(200 * scale), (int)(80 * scale));
        button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.addRule(RelativeLayout.CENTER_VERTICAL);
        selectButton.setLayoutParams(button);
        RelativeLayout.LayoutParams mView1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(20 * scale));
        mView1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view1.setLayoutParams(mView1);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)(235 * scale),
                (int)(80 * scale));
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addRule(RelativeLayout.BELOW, view1.getId());
        layout.leftMargin = margin;
        layout.topMargin = margin;
        changeLayout.setLayoutParams(layout);
        changeLayout.setBackground(DrawableFactory.createRoundRect(2, ContextCompat.getColor(this, R.color.xbsj_main),
                5, 0xffffffff));
        RelativeLayout.LayoutParams text = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text.addRule(RelativeLayout.CENTER_IN_PARENT);
        changeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*scale);
        changeTv.setLayoutParams(text);
        RelativeLayout.LayoutParams mView2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(5 * scale));
        mView2.addRule(RelativeLayout.BELOW, changeLayout.getId());
        mView2.topMargin = margin;
        view2.setLayoutParams(mView2);
        RelativeLayout.LayoutParams changeLayout1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        changeLayout1.addRule(RelativeLayout.BELOW, changeLayout.getId());
        changeLayout1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        changeLayout1.leftMargin = margin;
        changeTextLayout.setLayoutParams(changeLayout1);
        // A view that still has a parent cannot become a PopupWindow's content, so
        // changeTextLayout is removed from bodyLayout before the popup is built from it.
        bodyLayout.removeView(changeTextLayout);
        //切换栏
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                (int) (235 * scale), (int) (80 * scale));
        // The same params object is shared by all three entries, giving each one a fixed 235 by 80
        // design-pixel cell.
        textAll.setLayoutParams(params1);
        textSeries.setLayoutParams(params1);
        textSingle.setLayoutParams(params1);
        textAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        textSeries.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        textSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        //切换栏里的排序
        RelativeLayout.LayoutParams hot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hot.rightMargin = (int)(50 * scale);
        // hotTv sits to the left of newTv, which is pinned to the right edge, so the two sort
        // labels form a right-aligned pair.
        hot.addRule(RelativeLayout.LEFT_OF, R.id.base_list_new);
        hot.addRule(RelativeLayout.BELOW, view1.getId());
        hot.topMargin = (int)(60 * scale);
        hotTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        hotTv.setLayoutParams(hot);
        RelativeLayout.LayoutParams newt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newt.addRule(RelativeLayout.BELOW, view1.getId());
        newt.topMargin = (int)(60 * scale);
        newt.rightMargin = margin;
        newTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        newTv.setLayoutParams(newt);


        // The reload callback repeats a fresh first-page load with the overlay visible and the
        // list hidden, the same state loadData sets for a non-refresh load.
        loadingUi = LoadingUI.create(this, loadingLayout, AppServices.getLoadingSize(this), new LoadingUI.Callback() {

            @Override
            public void reload() {
                //重新加载
                loadingUi.showLoading(null);
                listview.setVisibility(View.GONE);
                loadData(false, false);
            }
        });

        loadingUi.bringToFront();
        RelativeLayout.LayoutParams loadlayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingUi.setLayoutParams(loadlayoutParams);

        //设置popup窗口
        changePopup = new PopupWindow(changeTextLayout, LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup close it.
        changePopup.setFocusable(true);
        changePopup.setOutsideTouchable(true);
        changePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Builds the query for one page. For example, with pageOffset 40, resType 2 and the defaults,
     * the map gets start=40, rows=20, filterType=time, serialFlag=all, resType=2 and screen empty,
     * plus any extraParams keys. The fixed keys are put after putAll, so they override the extras.
     */
    protected Map<String, String> buildRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.putAll(extraParams);
        map.put("start", String.valueOf(pageOffset));
        map.put("rows", String.valueOf(pageSize));
        map.put("filterType", filterType);
        map.put("serialFlag", serialFlag);
        map.put("resType", String.valueOf(resType));
        map.put("screen", screen);

        return map;
    }

    /**
     * 去掉特殊参数之后，剩下的直接与请求参数合并
     */
    private void applyParams(Map<String, String> extra) {
        if (extra.containsKey("resType")) {
            // A value that NumberParser cannot parse falls back to 0.
            resType = NumberParser.parseInt(extra.get("resType"), 0);
        }
        // Called whether or not resType was present, so the title always reflects the current
        // resType once extras are applied.
        updateTitleByResType();

        if (extra.containsKey("screen")) screen = extra.get("screen");
        if (extra.containsKey("filterType")) {
            filterType = extra.get("filterType");
            // Highlights the active sort label. An unrecognised value is replaced with SORT_TIME,
            // and in that case the label colours are left as they were.
            if (filterType.equals(SORT_TIME)) {
                newTv.setTextColor(ContextCompat.getColor(this,R.color.xbsj_main));
                hotTv.setTextColor(0xff999999);
                filterType = SORT_TIME;
            } else if (filterType.equals(SORT_HOT)) {
                hotTv.setTextColor(ContextCompat.getColor(this,R.color.xbsj_main));
                newTv.setTextColor(0xff999999);
                filterType = SORT_HOT;
            } else {
                filterType = SORT_TIME;
            }
        }
        if (extra.containsKey("serialFlag")) {
            serialFlag = extra.get("serialFlag");
            // Copies the matching popup entry's text into the collapsed filter label. The entry
            // texts were set by updateTitleByResType just above. An unknown flag becomes
            // FILTER_ALL without touching the label.
            if (serialFlag.equals(FILTER_ALL)) {
                changeTv.setText(textAll.getText().toString());
            } else if (serialFlag.equals(SERIAL_SINGLE)) {
                changeTv.setText(textSingle.getText().toString());
            } else if (serialFlag.equals(SERIAL_SERIES)) {
                changeTv.setText(textSeries.getText().toString());
            } else {
                serialFlag = FILTER_ALL;
            }
        }

        // These keys are dropped so the remaining map holds only pass-through parameters for
        // buildRequestParams.
        extra.remove("start");
        extra.remove("rows");
        extra.remove("filterType");
        extra.remove("serialFlag");
        extra.remove("resType");
        extra.remove("screen");
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.main_title_back, R.id.base_list_search_img,
              R.id.select_text_view_1, R.id.select_text_view_2, R.id.select_text_view_3,
              R.id.base_list_select_button, R.id.base_list_change_rl,
              R.id.base_list_hot, R.id.base_list_new,
              R.id.main_layout})
    public void onClick(View v) {
        // Each filter or sort case updates its field and label, reloads from the first page
        // through loadData(false, false), and then records a user-action log entry.
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.select_text_view_1:
                changeTv.setText(textAll.getText().toString());
                // "all", "1" and "0" are the same strings as FILTER_ALL, SERIAL_SERIES and
                // SERIAL_SINGLE.
                serialFlag = "all";
                loadData(false, false);
                changePopup.dismiss();
                //用户行为记录
                AliLogBean bean = new AliLogBean();
                bean.setType("QuickSort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId("all");
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.select_text_view_2:
                changeTv.setText(textSeries.getText().toString());
                serialFlag = "1";
                loadData(false, false);
                changePopup.dismiss();
                //用户行为记录
                bean = new AliLogBean();
                bean.setType("QuickSort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId("1");
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.select_text_view_3:
                changeTv.setText(textSingle.getText().toString());
                serialFlag = "0";
                loadData(false, false);
                changePopup.dismiss();
                //用户行为记录
                bean = new AliLogBean();
                bean.setType("QuickSort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId("0");
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.base_list_search_img://进行搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.base_list_select_button://筛选
                // Toggles the web filter panel. The button's selected state and filterVisible flip
                // together, so each tap alternates between showing and hiding the panel.
                v.setSelected(!v.isSelected());
                if (filterVisible) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }
                filterVisible = !filterVisible;

                //用户行为记录
                bean = new AliLogBean();
                bean.setType("Filter");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.base_list_change_rl:
                changeTextLayout.setFocusable(true);
                // Opens the type-filter popup anchored just below the collapsed filter label.
                changePopup.showAsDropDown(changeLayout);

                //用户行为记录
                bean = new AliLogBean();
                bean.setType("QuickSort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId("top");
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.base_list_new://按最新排序
                newTv.setTextColor(ContextCompat.getColor(this, R.color.xbsj_main));
                hotTv.setTextColor(0xff999999);
                filterType = SORT_TIME;
                loadData(false, false);

                //用户行为记录
                bean = new AliLogBean();
                bean.setType("Sort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId(SORT_TIME);
                UserActionManager.getInstance().addLog(bean);
                break;
            case R.id.base_list_hot://按最热排序
                hotTv.setTextColor(ContextCompat.getColor(this, R.color.xbsj_main));
                newTv.setTextColor(0xff999999);
                filterType = SORT_HOT;
                loadData(false, false);

                //用户行为记录
                bean = new AliLogBean();
                bean.setType("Sort");
                bean.setSource(UserActionManager.getPageNameFromContext(this));
                bean.setCurrent(UserActionManager.getPageNameFromContext(this));
                bean.setCurrentId(SORT_HOT);
                UserActionManager.getInstance().addLog(bean);
                break;
        }
    }

    /**
     * 根据base_list资源的reType获取webview的url地址
     */
    public String buildWebUrl() {
        // Builds the filter page address from resType and the URL-encoded screen value. For
        // example, resType 2 and screen "a b" give WEB_BASE_URL +
        // "select.html?resType=2&screen=a+b". If UTF-8 encoding is reported unsupported, the
        // screen parameter is left out.
        String url;
        try {
            url = AppConfig.WEB_BASE_URL + "select.html?resType=" + resType + "&screen="
                    + URLEncoder.encode(screen, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            url = AppConfig.WEB_BASE_URL + "select.html?resType=" + resType;
        }
        return url;
    }

    /**
     * Requests one page. With isLoadMore it appends at pageOffset and shows the footer spinner.
     * Otherwise it restarts at offset 0 and unlocks paging. With isRefreshing it skips the
     * full-screen overlay, because the pull-to-refresh header is already showing progress.
     */
    public void loadData(final boolean isLoadMore, final boolean isRefreshing) {
        isLoading = true;
        if (isLoadMore) {
            adapter.getFooterViewHolder().showLoading();
        }else {
            pageOffset = 0;
            setAdapterLocked(false);
            if (!isRefreshing) {
                loadingUi.showLoading(null);
                listview.setVisibility(View.GONE);
            }
        }

        System.currentTimeMillis();

        Map<String, String> params = buildRequestParams();
        // The request runs on an IO thread and its callbacks arrive on the main thread, so onNext
        // and onError can touch views directly.
        ApiClient.getInstance().create(ResourceApi.class)
                .getResourceList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ResourceListBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure is reported in the place the user is looking. A refresh
                        // ends the header animation and shows a toast. A fresh load shows the
                        // error view, whose reload callback retries. A load-more failure shows a
                        // toast and clears the footer text.
                        if (isRefreshing) {
                            mSwiperefreshlayout.refreshComplete();
                            loadingUi.hideLoading();
                            showMessage("网络错误！");
                        } else if (!isLoadMore) {
                            loadingUi.showError(null);
                            listview.setVisibility(View.GONE);
                        } else {
                            showMessage("网络错误！");
                            adapter.getFooterViewHolder().showText("");
                        }
                    }

                    @Override
                    public void onNext(List<ResourceListBean> data) {
                        // The list is made visible before the null check, so a null result still
                        // reveals the list.
                        listview.setVisibility(View.VISIBLE);
                        if (data == null)
                            return;
                        if (isRefreshing) {
                            mSwiperefreshlayout.refreshComplete();
                            loadingUi.hideLoading();
                            // A refresh or fresh load clears the adapter before adding the page. A
                            // load-more appends to the rows already there.
                            adapter.setData(null);
                            adapter.addData(data);
                        } else if (isLoadMore) {
                            adapter.addData(data);
                            adapter.getFooterViewHolder().showText("");
                        } else {
                            beans = data;
                            loadingUi.hideLoading();
                            adapter.setData(null);
                            adapter.addData(data);
                        }
                        // A short page marks the end of the data. For example, after offsets 0 and
                        // 20, a third page of 7 rows locks paging and leaves pageOffset at 47.
                        if (data.size() < pageSize) {
                            setAdapterLocked(true);
                        }
                        pageOffset += data.size();
                        isLoading = false;
                    }
                });
    }
    /**
     * Locking removes the adapter's load-more listener, so the adapter can no longer request
     * pages. Unlocking puts adapterListener back.
     */
    private void setAdapterLocked(boolean locked) {
        adapterLocked = locked;
        if (adapterLocked) {
            adapter.setLoadMoreListener(null);
        } else {
            adapter.setLoadMoreListener(adapterListener);
        }

    }

    /**
     * Initialised with the object, before onCreate runs, so it is already set when initListView
     * passes it to the adapter. Loads the next page only after a fresh load has filled beans.
     */
    protected BaseRecyclerViewAdapter.LoadMoreListener adapterListener = new BaseRecyclerViewAdapter.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (beans.size() > 0) {
                loadData(true, false);
            }
        }
    };

    /**
     * Exposes a FilterJsService to the page's JavaScript under the name "kx". It makes the wrapper
     * and whichever web core is in use transparent, then loads the filter page built from the
     * current resType and screen.
     */
    public void initWebView() {
        FilterJsService service = new FilterJsService(this, webView);
        webView.addJsInterface(service, "kx");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.webView.useX5Core) {
            webView.webView.x5WebView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.webView.systemWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        webView.webView.loadUrl(buildWebUrl());
    }

    /**
     * Sets the title and the series and single labels for each resType. Each content type has two
     * codes that behave the same. Case 3/102 changes only the title. An unknown code clears the
     * title and leaves the labels unchanged.
     */
    private void updateTitleByResType() {
        switch (resType) {
            case 1:
            case 100:
                titleText.setText("全部互动绘本");
                textSeries.setText("专辑");
                textSingle.setText("单本");

                break;
            case 2:
            case 101:
                titleText.setText("全部儿歌");
                textSeries.setText("专辑");
                textSingle.setText("单曲");

                break;
            case 3: //动画列表
            case 102:
                titleText.setText("全部动画");
                break;
            case 4:
            case 103:
                titleText.setText("全部课程");
                textSeries.setText("系列课");
                textSingle.setText("单课");
                break;
            case 10:
            case 110:
                titleText.setText("全部亲子课堂");
                textSeries.setText("专辑");
                textSingle.setText("单课");
                break;
            case 11:
            case 111:
                titleText.setText("全部故事");
                textSeries.setText("专辑");
                textSingle.setText("单曲");
                break;
            default:
                titleText.setText("");
                break;
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public String getPageName() {
        // The page name used for user-action logging comes from resType, so it depends on resType
        // already being applied.
        return buildPageTitle();
    }
    /**
     * Uses the same resType pairs as updateTitleByResType. For unknown codes it returns a fallback
     * name that embeds the number, for example "未知资源列表界面-resType:0" when no resType is given.
     */
    private String buildPageTitle() {
        String title;
        switch(resType){
            case 1:
            case 100:
                title = "互动绘本列表页";
                break;
            case 2:
            case 101:
                title = "儿歌列表页";
                break;
            case 3: //动画列表
            case 102:
                title = "动画列表页";
                break;
            case 4:
            case 103:
                title = "父母课堂列表页";
                break;
            case 10:
            case 110:
                title = "亲子课堂列表页";
                break;
            case 11:
            case 111:
                title = "故事列表页";
                break;
            default:
                title = "未知资源列表界面-resType:"+resType;
                break;
        }
        return title;
    }
}
