/*
 * Runs the VIP tab: a collapsing header that shows membership state, over a feed that
 * HomeFeedController manages under the key "vip". applyUserInfo picks the header texts and button
 * from the user's VIP flags. A button click opens login, opens the purchase page, or starts the
 * unsubscribe path. That path goes from fetchUnsubscribeData (result to
 * HomeVipUnsubscribeCallback), through showUnsubscribeDialog (which initialises the pay SDK), to
 * startUnsubscribe (which builds a monthly SunPayBean for MiguPayManager). requestUnsubscribe
 * sends a separate unsubscribe call whose result goes to HomeVipCancelCallback.
 */
package com.dorvetra.migu.xbly.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.migu.PayConstants;
import com.dorvetra.migu.xbly.module.migu.api.MiguPayApi;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayBean;
import com.dorvetra.migu.xbly.module.migu.bean.UnSubscribeBean;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.text.SimpleDateFormat;

import kr.co.namee.permissiongen.PermissionGen;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HomeVipController extends HomeController implements View.OnClickListener {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.load_parent) RelativeLayout loadParent;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.to_top) ImageView toTop;
    @BindView(R.id.fragment_home_search_rl) RelativeLayout fragmentHomeSearchRl;
    @BindView(R.id.fragment_home_user_icon) TextView fragmentHomeUserIcon;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.dynamic_vip_user_icon) SelectableRoundedImageView vipUserIcon;
    @BindView(R.id.dynamic_vip_user_name) TextView vipUserName;
    @BindView(R.id.dynamic_vip_icon) ImageView vipIcon;
    @BindView(R.id.dynamic_vip_button) QMUIRoundButton button;
    @BindView(R.id.vip_time) TextView vipTime;
    @BindView(R.id.topbar) QMUITopBar topbar;
    @BindView(R.id.coordinator_content_rl) RelativeLayout coordinatorContentRl;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_topbar_layout) QMUICollapsingTopBarLayout collapsingTopbarLayout;

    /**
     * feedController takes over the refresh layout, list, loading overlay and to-top button passed
     * in the constructor; the methods below check it for null before forwarding.
     */
    public final HomeFeedController feedController; Activity activity; QMUITipDialog loadingDialog;

    @Override protected String getPageTitle() { return "VIP"; }
    @Override protected HomeActivity.TabType getTabType() { return HomeActivity.TabType.VIP; }
    @Override protected void updateUserInfo(UserInfo userInfo) { applyUserInfo(userInfo); }
    @Override protected void applyTheme() { super.applyThemeColors(tvTitle, topbar, collapsingTopbarLayout); }
    @Override protected void onAttachedToWindow() { super.onAttachedToWindow();if(feedController!=null) feedController.pauseAdapters(); }
    @Override protected void onDetachedFromWindow() {if(feedController!=null) feedController.resumeAdapters(); super.onDetachedFromWindow(); }
    /**
     * pause and resume only forward to the feed's adapters, and do nothing when there is no feed
     * controller.
     */
    public void pause() {if(feedController!=null) feedController.pauseAdapters();}
    public void resume() {if(feedController!=null) feedController.resumeAdapters();}

    /**
     * The context is cast to Activity. Inflate and bind must come before setupViews, which uses
     * bound views; the feed controller is created last, after the header listeners.
     */
    public HomeVipController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_vip, this);
        ButterKnife.bind(this);
        activity = (Activity)context;
        setupViews(context);

        // The search row is hidden; the user icon and the topbar search icon both lead to the
        // camera permission request in onClick.
        fragmentHomeSearchRl.setVisibility(View.GONE);
        fragmentHomeUserIcon.setOnClickListener(this);
        button.setOnClickListener(this);
        findViewById(R.id.vip_module).setOnClickListener(new HomeVipClickListener(this));
        mAppBarLayout.addOnOffsetChangedListener(new HomeVipAppBarStateListener(this));

        feedController = new HomeFeedController(activity, "vip", refreshLayout, recyclerView, loadParent, toTop);
        feedController.setAppBarLayout(mAppBarLayout);
        feedController.setContentStateListener(new HomeVipCollapseListener(this));
    }

    /**
     * initSearchIcon must set searchIcon before its listener is attached. The dp_80 dimension is
     * rounded by adding 0.5 and truncating, e.g. 80dp at density 2.0 gives 160.5, which becomes
     * 160 px, and this is used as the collapsing header height.
     */
    private void setupViews(Context context) {
        collapsingTopbarLayout.setTitleEnabled(false);
        tvTitle.setText("VIP");
        CommonUtils.setBold(tvTitle);
        CommonUtils.setBold(vipUserName);
        initSearchIcon(context, topbar); searchIcon.setOnClickListener(this);
        int w = (int)(0.5f + context.getResources().getDimension(R.dimen.dp_80));
        collapsingTopbarLayout.getLayoutParams().height = w;
    }

    /**
     * The avatar is loaded first, even for a null user. The header then has four states: logged
     * out or vipFlag 0 shows a "开通VIP" button; lifetime VIP shows a fixed note and no button;
     * vipType 0 shows the expiry date with a renew button; any other type shows an unsubscribe
     * button with no date.
     */
    private void applyUserInfo(UserInfo user) {
        UserManager.loadAvatar(vipUserIcon, user);
        if(user == null || !user.isLogin()) {
            vipIcon.setVisibility(View.GONE);
            vipUserName.setText("开通VIP，享会员特权！");
            button.setText("开通VIP");
            button.setVisibility(View.VISIBLE);
            vipTime.setVisibility(GONE);
            return;
        }
        if(user.getVipFlag() == 0){
            vipIcon.setVisibility(View.GONE);
            vipUserName.setText("开通VIP，享会员特权！");
            button.setText("开通VIP");
            button.setVisibility(View.VISIBLE);
            vipTime.setVisibility(GONE);
        } else {
            if(user.isForeverVip()){
                vipIcon.setVisibility(View.VISIBLE);
                vipUserName.setText(user.getNickName());
                vipTime.setText("终身会员,永久有效");
                vipTime.setVisibility(View.VISIBLE);
                button.setVisibility(GONE);
            } else {
                vipIcon.setVisibility(View.VISIBLE);
                vipUserName.setText(user.getNickName());
                if(user.getVipType() == 0) {
                    // SimpleDateFormat.format accepts a Date or a Number; the pattern renders,
                    // e.g., 2030年01月05日 before the "到期" suffix.
                    vipTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(user.getVipExpiryTime())+ "到期");
                    vipTime.setVisibility(View.VISIBLE);
                    button.setText("续费");
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setText("退订");
                    button.setVisibility(View.VISIBLE);
                    vipTime.setVisibility(GONE);
                }
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_user_icon:
            case R.id.topbar_right_search_icon:
                // Request code 104 identifies this camera request when the permission result comes
                // back.
                PermissionGen.with(activity).addRequestCode(104).permissions(new String[]{Manifest.permission.CAMERA}).request();
                break;

            case R.id.dynamic_vip_button:
                if(UserManager.getInstance().isLoggedIn()) {
                    // userInfo is used without a null check, so a logged-in state must imply the
                    // live data already holds a user.
                    UserInfo userInfo = UserManager.getInstance().getUserLiveData().getValue();
                    // Monthly subscribers get the unsubscribe flow instead of the purchase page
                    if(userInfo.getVipFlag() == 1 && userInfo.getVipType() == 1) {
                        fetchUnsubscribeData();
                    } else {
                        SunVipActivity.fetchPayUrl(view.getContext());
                    }
                } else {
                    UserManager.openUserActivity(view.getContext());
                }
                break;
        }
    }

    /**
     * The loading dialog is shown here and not dismissed in this method; the response reaches
     * HomeVipUnsubscribeCallback on the main thread.
     */
    private void fetchUnsubscribeData(){
        showLoadingDialog();
        RxHttpUtils.getInstance().createApi(MiguPayApi.class).getUnsubscribeDataByTradeInfo()
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeVipUnsubscribeCallback(this));
    }

    /**
     * A separate "检测支付环境" dialog covers MiguPayManager.initSdk; the callback receives that dialog
     * along with the bean and context.
     */
    void showUnsubscribeDialog(final Context context, final UnSubscribeBean bean) {
        final QMUITipDialog localTipDialog = new QMUITipDialog.Builder(context).setTipWord("检测支付环境").create();
        localTipDialog.show();
        MiguPayManager.initSdk(new HomeVipUnsubscribeDialogCallback(this, localTipDialog, bean, context));
    }

    /**
     * If PayConstants.sdkInitialized is false, only a toast appears. Otherwise the order fields
     * are copied into a monthly SunPayBean (cType "2", resType 288, operType "1"), and the pay
     * phone comes from the current user, who must be present. A fee that CommonUtils.parseInt
     * cannot read falls back to 1500; e.g. "abc" gives 1500.
     */
    void startUnsubscribe(UnSubscribeBean bean){
        if (!PayConstants.sdkInitialized) ToastUtil.showToast(activity, "订单服务器维护中,暂时不支持退订,请稍后试试。");
        else {
            SunPayBean sunPayBean = new SunPayBean();
            sunPayBean.setProductId(bean.getProductID()); sunPayBean.setOrderNo(bean.getOrderId());
            sunPayBean.setCpId(bean.getCpID()); sunPayBean.setServCode(bean.getSpServCode());
            sunPayBean.setPayTel(UserManager.getInstance().getUserLiveData().getValue().getMdn());
            sunPayBean.setSpCode(bean.getSpCode());
            sunPayBean.setcType("2"); sunPayBean.setIsMonthly(true);
            sunPayBean.setPrice(CommonUtils.parseInt(bean.getFee(), 1500));
            sunPayBean.setResType(288); sunPayBean.setOperType("1");
            // cpParam and feeSeq are static fields on MiguPayManager, so they must be set before
            // startPay; feeSeq is a fresh 30-character random string for each attempt.
            MiguPayManager.cpParam = bean.getCpParam();

            PayBean payBean = new PayBean();
            payBean.setResType(288); payBean.setName("退订成功后，次月不再收费。");
            payBean.setPrice(CommonUtils.parseInt(bean.getFee(), 1500));
            payBean.setOrderId(bean.getOrderId()); payBean.setOperType(sunPayBean.getOperType());

            sunPayBean.setPayBean(payBean);
            MiguPayManager.feeSeq = CommonUtils.randomString(30);
            MiguPayManager.startPay(activity, sunPayBean);
        }
    }

    /**
     * Unlike startUnsubscribe, this goes straight to MiguPayApi.unsubscribe; the result reaches
     * HomeVipCancelCallback on the main thread.
     */
    final void requestUnsubscribe() {
        RxHttpUtils.getInstance().createApi(MiguPayApi.class).unsubscribe()
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeVipCancelCallback(this));
    }

    /**
     * The dialog is built once on first use and reused for later fetches.
     */
    private void showLoadingDialog() {
        if(loadingDialog == null) loadingDialog = new QMUITipDialog.Builder(activity).setIconType(1).setTipWord("获取订单信息中...").create();
        loadingDialog.show();
    }
}
