/*
 * Renders the account page of the home screen: a header with avatar, nickname and VIP badge, a
 * two-tab pager, and a column of menu entries whose clicks show a message through the host
 * activity. Layout sizes are computed when the view is created, from width and height scale
 * factors read in onCreate, so onCreate must run before onCreateView. Account state comes from the
 * shared AppServices.userInfo. loadAccountInfo starts a remote load, and MessageHandler, on a
 * load-result message, refreshes the header and releases the accountRequested guard. The host must
 * be a HomeActivity, since calls to it are made through casts.
 */
package com.bribeno.module.mine.fragment;

import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Subscription;


import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.bean.XbResource;
import com.dorvetra.migu.R;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.mine.MyAdapter;
import com.dorvetra.mine.RecentBean;
import com.dorvetra.mine.ViewPagerAdapter;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.fragment.BaseFragment;
import com.dorvetra.park.fragment.LoadableView;
import com.dorvetra.dorvetra.ui.NoScrollGridView;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.bean.UserInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MineFragment extends BaseFragment implements MyAdapter.MyItemClickListener, LoadableView {

    /**
     * Static, so shared by every instance: it is set false once any instance has created its view,
     * and this class never sets it back to true.
     */
    public static boolean isFirstCreate = true;
    /**
     * Static flag set true by loadData; nothing in this class resets it.
     */
    public static boolean isDataLoaded = false;
    /**
     * Host activity captured in onAttach; click handlers and the account load cast it to
     * HomeActivity.
     */
    Activity activity;
    /**
     * Index of the pager page last selected, updated by the page-change listener. onItemClick uses
     * it to choose tabOneItems for 0 and tabTwoItems for any other value.
     */
    private int currentTab;
    /**
     * Scale factors read once in onCreate; initViews multiplies fixed sizes by them. For example,
     * a head height of 540 with heightScale 0.5 becomes 270 px.
     */
    private float widthScale;
    private float heightScale;

    /**
     * Holds the fragment only through a weak reference, so a queued message does not keep a
     * destroyed fragment alive.
     */
    private final MessageHandler handler = new MessageHandler(this);
    private RelativeLayout vipLayout;
    private List<RecentBean> tabOneItems;
    private List<RecentBean> tabTwoItems;
    private LinearLayout headLayout;
    private LinearLayout tabLayout;
    private ViewPager mainViewPager;
    private NoScrollGridView gridView;
    private TextView tabOneText;
    private TextView tabTwoText;
    ImageView headImageView;
    TextView childNameText;
    TextView parentNameText;

    /**
     * Context passed to onAttach; refreshUserInfo needs it to be non-null so it can load resources
     * before touching the header views.
     */
    Context hostContext;
    private LinearLayout stickNavLayout;
    RelativeLayout placeholderLayout;
    TextView blankView;
    TextView extraText;
    /**
     * Set by loadAccountInfo and cleared when the account load posts its outcome (RxEventAction).
     * While it is true, further account loads are skipped.
     */
    boolean accountRequested = false;
    boolean refreshPending = false;
    /**
     * Pager page recorded in onPause.
     */
    private int savedPageIndex;
    private Subscription subscription;
    private ImageView vipIcon;

    @Bind(R.id.v_history_line)
    View mHistoryLine;
    @Bind(R.id.v_myplan_line)
    View mMyplanLine;
    @Bind(R.id.tv_blew_head_layout)
    TextView mTvBlewHeadLayout;
    @Bind(R.id.tv_mycollect)
    TextView mTvMycollect;
    @Bind(R.id.v_line)
    View mVLine;
    @Bind(R.id.tv_myorder)
    TextView mTvMyorder;
    @Bind(R.id.v_exchage_line)
    View mVexchangeLine;
    @Bind(R.id.tv_myexchage)
    TextView mTvExchage;
    @Bind(R.id.v_plan_line)
    View mVplanLine;
    @Bind(R.id.tv_myplan)
    TextView mTvPlan;
    @Bind(R.id.tv_history)
    TextView mTvHistory;
    @Bind(R.id.tv_recomment)
    TextView mTvRecomment;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MineFragment newInstance() {

        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the scale factors before onCreateView needs them, then subscribes to RxEven events on
     * the bus with delivery moved to the main thread, so RxEventAction runs on the UI thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widthScale = AppServices.getWidthScale(this.getActivity());
        heightScale = AppServices.getHeightScale(this.getActivity());
        // The subscription created here is released in onDestroy, not in onDestroyView.
        subscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEventAction(this));
    }

    /**
     * Triggers the first account load once the host activity has been created; loadAccountInfo
     * itself skips the load when the user is logged out or a load is already pending.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAccountInfo();
    }

    @Override
    public void onLoginStatusChanged() {

    }

    /**
     * Starts at most one account load at a time and does nothing for a logged-out user.
     * accountRequested is set before the request so that a second call during the load is ignored;
     * MessageHandler clears the flag when a load-result message arrives.
     */
    private void loadAccountInfo() {
        if (AppServices.userInfo.isLogin()) {
            if (!accountRequested) {
                accountRequested = true;
                ((HomeActivity) activity).showProgress("正在加载账号信息...");
                LoginHelper.getInstance().loadAccountInfo();
            }
        }
    }

    /**
     * On each return to the page, a logged-out user's cached info is reset before the header is
     * redrawn, so stale nickname or avatar data is not shown. The accountChanged flag is cleared
     * before reloading, so only one reload happens per change.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!AppServices.userInfo.isLogin()) {
            AppServices.userInfo.reSet();
        }
        refreshUserInfo();

        if (AppServices.accountChanged) {
            AppServices.accountChanged = false;
            loadAccountInfo();
        }
    }

    @Override
    public String getPageName() {
        return "主界面-我的界面";
    }

    /**
     * Fills the header from AppServices.userInfo. An empty nickname or the literal text "null" is
     * replaced by a placeholder, and a logged-out user gets a fixed label instead. Before
     * onCreateView has run, or without an attached context, the views are left untouched. A VIP
     * flag of 0 or 1 picks one of the two badge drawables; any other value leaves the badge
     * unchanged.
     */
    public void refreshUserInfo() {
        UserInfoBean userInfo = AppServices.userInfo;
        String userName = userInfo.getNickName();
        if ("".equals(userName) || "null".equals(userName)) {
            userName = "未设置昵称";
        }
        if (parentNameText != null && hostContext != null) {
            parentNameText.setText(userInfo.isLogin() ? userName : "未登录");
            headImageView.setImageBitmap(userInfo.getIconBitmap(hostContext.getResources()));
            if (userInfo != null && userInfo.getVipFlag() == 0) {
                vipIcon.setBackground(ContextCompat.getDrawable(activity,
                        R.drawable.mine_novip));
            }
            if (userInfo != null && userInfo.getVipFlag() == 1) {
                vipIcon.setBackground(ContextCompat.getDrawable(activity,
                        R.drawable.mine_vip));
            }
        }

    }

    /**
     * Order matters here: ButterKnife must bind the annotated fields before initViews resizes
     * several of them, and initViews must run before bindClickListeners, which attaches listeners
     * to views that initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_v2, null);
        ButterKnife.bind(this, view);
        initViews(view);
        bindClickListeners();

        this.isFirstCreate = false;
        HomeActivity activity = ((HomeActivity) getActivity());
        return view;
    }

    /**
     * Releases the ButterKnife bindings, which nulls the annotated view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Ends the bus subscription made in onCreate; the check skips a subscription that has already
     * ended.
     */
    @Override
    public void onDestroy() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Captures the context and activity first, because refreshUserInfo, loadAccountInfo and the
     * click handlers read them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        activity = getActivity();
    }

    /**
     * Opens the resource behind a clicked item in the visible tab. The item type is turned into a
     * resource bean, the item's id is copied onto it, and the matching activity is started.
     * position must be a valid index in that tab's list.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        RecentBean item = currentTab == 0 ? tabOneItems.get(position) : tabTwoItems.get(position);
        XbResource resource = XbResourceType.getResourceBean((int) item.getType(), true);
        resource.setOrid(item.getOrid());
        XbResourceType.startResourceActivity(activity, resource);
    }

    /**
     * 根据屏幕缩放比例调整各个控件的宽高、边距和字号
     */
    public void initViews(View view) {
        stickNavLayout = (LinearLayout) view.findViewById(R.id.sn_sticknavlayout);
        headLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        ViewGroup.MarginLayoutParams headParams = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
        headParams.height = (int) (540 * heightScale);

        tabOneText = (TextView) view.findViewById(R.id.tab1);
        // Sizes are given in raw pixels, so COMPLEX_UNIT_PX applies the scaled value with no
        // further density conversion; widthScale 0.5 gives 17 px text.
        tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * widthScale);
        tabTwoText = (TextView) view.findViewById(R.id.tab2);
        tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * widthScale);
        ViewGroup.MarginLayoutParams tabOneTextParams = (ViewGroup.MarginLayoutParams) tabOneText.getLayoutParams();
        tabOneTextParams.height = (int) (56 * widthScale);
        tabOneTextParams.width = (int) (168 * widthScale);
        ViewGroup.MarginLayoutParams tabTwoTextParams = (ViewGroup.MarginLayoutParams) tabTwoText.getLayoutParams();
        tabTwoTextParams.height = (int) (56 * widthScale);
        tabTwoTextParams.width = (int) (168 * widthScale);

        mainViewPager = (ViewPager) view.findViewById(R.id.main_vp_container);
        mainViewPager.setPadding(0, 0, 0, 0);
        // Pages come from ViewPagerAdapter through the child fragment manager, so they are managed
        // under this fragment.
        mainViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), activity));
        // The tab of the page shown is marked selected.
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                tabOneText.setSelected(position == 0);
                tabTwoText.setSelected(position == 1);
            }
        });
        // The listener fires only on later page changes, so the initial selection state is set
        // here from the current item.
        tabOneText.setSelected(mainViewPager.getCurrentItem() == 0);
        tabTwoText.setSelected(mainViewPager.getCurrentItem() == 1);

        vipLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_vip);
        ViewGroup.MarginLayoutParams vipLayoutParams = (ViewGroup.MarginLayoutParams) vipLayout.getLayoutParams();
        vipLayoutParams.height = (int) (380 * heightScale);

        headImageView = (ImageView) (view.findViewById(R.id.head_iv));
        childNameText = (TextView) (view.findViewById(R.id.childName));
        parentNameText = (TextView) (view.findViewById(R.id.parentName));
        ViewGroup.MarginLayoutParams headImageViewParams = (ViewGroup.MarginLayoutParams) headImageView
                .getLayoutParams();
        // The top margin uses widthScale, while the square avatar size below uses heightScale.
        headImageViewParams.topMargin = (int) (30 * widthScale);

        headImageViewParams.height = (int) (280 * heightScale);
        headImageViewParams.width = (int) (280 * heightScale);

        vipIcon = (ImageView) (view.findViewById(R.id.iv_icon_vip));
        ViewGroup.MarginLayoutParams vipIconParams = (ViewGroup.MarginLayoutParams) vipIcon
                .getLayoutParams();
        // Both dimensions use heightScale, so the badge keeps its 467:100 proportions.
        vipIconParams.height = (int) (100 * heightScale);
        vipIconParams.width = (int) (467 * heightScale);

        ViewGroup.MarginLayoutParams lpParentNameText = (ViewGroup.MarginLayoutParams) parentNameText
                .getLayoutParams();

        // Reads the height scale from AppServices again instead of using the heightScale field.
        lpParentNameText.topMargin = (int) (25 * AppServices.getHeightScale(getActivity()));
        parentNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * widthScale);
        childNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * widthScale);

        tabLayout = (LinearLayout) view.findViewById(R.id.tablayout);
        ViewGroup.LayoutParams tableLayoutParams = tabLayout.getLayoutParams();
        // The tab bar height follows widthScale, like the tab labels inside it.
        tableLayoutParams.height =    (int)(88*widthScale);
        blankView = (TextView) view.findViewById(R.id.blankview);
        ViewGroup.MarginLayoutParams blankViewParams = (ViewGroup.MarginLayoutParams) blankView.getLayoutParams();
        blankViewParams.height = (int) (20 * heightScale);
        ViewGroup.MarginLayoutParams blankLayoutViewParams = (ViewGroup.MarginLayoutParams) mTvBlewHeadLayout.getLayoutParams();
        blankLayoutViewParams.height = (int) (20 * heightScale);
        // Six menu entries and five divider lines are scaled with heightScale; the entries need
        // left and right compound drawables, as scaleTabViews requires.
        TextView[] tabViews = new TextView[]{mTvMycollect, mTvMyorder, mTvPlan, mTvExchage, mTvHistory, mTvRecomment};
        scaleTabViews(tabViews, heightScale);
        View[] views = new View[]{mVLine, mVexchangeLine, mHistoryLine, mMyplanLine, mVplanLine};
        scaleDividerLines(views, heightScale);

    }

    /**
     * Gives each divider a fixed 1 px height, which is not scaled, and a left inset of 40 ×
     * heightScale. That is the same value scaleTabViews uses for the entries' left padding, so
     * each line starts where the entries' content starts.
     */
    private static void scaleDividerLines(View[] dividerLines, float heightScale) {
        for (View view : dividerLines) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.height = 1;
            params.leftMargin = (int) (40 * heightScale);
        }
    }

    /**
     * Sets each menu entry's height, horizontal padding, text size and compound-drawable bounds
     * from heightScale. The layout must give each entry a left drawable (index 0) and a right
     * drawable (index 2), or setBounds fails on null; any top or bottom drawable is dropped when
     * they are reapplied. Bounds are set first because setCompoundDrawables uses them as given.
     * With heightScale 0.5, the left drawable is 30×30 px and the right one 12×21 px.
     */
    private static void scaleTabViews(TextView[] tabViews, float heightScale) {
        for (TextView tabViewParams : tabViews) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    tabViewParams.getLayoutParams();
            params.height = (int) (140 * heightScale);
            tabViewParams.setPadding((int) (40 * heightScale), 0, (int) (40 * heightScale), 0);
            tabViewParams.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * heightScale);
            Drawable[] drawable = tabViewParams.getCompoundDrawables();
            drawable[0].setBounds(0, 0, (int) (60 * heightScale), (int) (60 * heightScale));
            drawable[2].setBounds(0, 0, (int) (24 * heightScale), (int) (42 * heightScale));
            tabViewParams.setCompoundDrawables(drawable[0], null, drawable[2], null);
            tabViewParams.setCompoundDrawablePadding((int) (20 * heightScale));
        }
    }

    public void onReload() {
    }

    /**
     * Marks data as loaded in the static flag and redraws the header; it does not start an account
     * request.
     */
    public void loadData() {
        isDataLoaded = true;
        refreshUserInfo();
    }

    /**
     * Must run after initViews, which assigns headLayout, headImageView, vipIcon and the tab
     * labels. The header and avatar both open settings, while the menu entries and the badge only
     * show a message through the host activity. The tab labels switch pages, and the page-change
     * listener then updates the selection and currentTab.
     */
    public void bindClickListeners() {
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).startSettingsActivityAndRefresh();
            }
        });
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).startSettingsActivityAndRefresh();
            }
        });

        vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter(activity.getString(R.string.click_vip_function_plan));
            }
        });

        mTvMycollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "我的收藏");
            }
        });
        mTvMyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "我的订单");
            }
        });
        mTvExchage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "我的兑换");
            }
        });
        mTvPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "订阅计划");
            }
        });
        mTvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "下载历史");

            }
        });

        tabOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainViewPager.setCurrentItem(0);
            }
        });
        tabTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainViewPager.setCurrentItem(1);
            }
        });

        mTvRecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) activity).showCenter("点击了" + "推荐给亲友");
            }
        });

    }

    /**
     * Handles result and status messages on the looper of the thread that constructs the fragment.
     * A message is dropped when the fragment has been collected or is no longer attached to an
     * activity.
     */
    static class MessageHandler extends Handler {

        /**
         * Codes read from msg.what; other codes are ignored.
         */
        protected static final int MSG_LOAD_SUCCESS = 1;
        protected static final int MSG_SHOW_LOADING = 2;
        protected static final int MSG_AUTH_FAILED = 6;
        private WeakReference<MineFragment> fragmentRef;

        MessageHandler(MineFragment fragment) {
            this.fragmentRef = new WeakReference<MineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MineFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            HomeActivity activity = (HomeActivity) fragment.getActivity();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // The result is applied only when arg1 is 200 and getResult returns 0. A 200
                    // with any other result changes nothing visible, and any other arg1 shows a
                    // network-failure toast.
                    ResponseMessage result = (ResponseMessage) msg.obj;
                    // arg1 carries the HTTP status of the account request
                    if (msg.arg1 == 200) {
                        if (result.getResult() == 0) {
                            fragment.refreshUserInfo();
                        }
                    } else {
                        Toast.makeText(activity, "由于网络原因未能加载账号信息，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    // Cleared on every load-result message, whether the load succeeded or not, so
                    // loadAccountInfo can start a new request.
                    fragment.accountRequested = false;
                    break;
                case MSG_SHOW_LOADING:
                    // msg.obj must be the String shown in the progress indicator.
                    activity.showProgress((String) msg.obj);
                    break;
                case MSG_AUTH_FAILED:
                    Toast.makeText(activity, "用户认证失败，请稍后再试！",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers the page shown when the fragment pauses; mainViewPager must have been set up
        // by initViews.
        savedPageIndex = mainViewPager.getCurrentItem();
    }
}
