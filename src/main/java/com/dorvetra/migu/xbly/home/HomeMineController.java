/*
 * Builds the 我的 tab: it inflates its layout, binds views with ButterKnife, and routes taps on the
 * header items to profile, collection, history, settings, mall, sign-in, coupon and skin-switch
 * actions. User data arrives through updateUserInfo, which fills the avatar, age, name, mall label
 * and sign-in badge according to login state. A HomeFeedController built in the constructor runs
 * the feed list and shares the refresh layout, recycler view, loading container, to-top button and
 * app bar. The app-bar offset listener and the content-state listener are each given this
 * controller.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.history.HistoryActivity;
import com.dorvetra.migu.xbly.module.setttings.SettingsActivity;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.activity.ProfileActivity;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.module.web.activity.FullScreenWebActivity;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import skin.support.SkinCompatManager;

/**
 * 我的
 *
 */

public class HomeMineController extends HomeController implements View.OnClickListener {
    @BindView(R.id.fragment_home_user_icon)
    SelectableRoundedImageView fragmentHomeUserIcon;
    @BindView(R.id.fragment_home_user_age)
    QMUIRoundButton fragmentHomeUserAge;
    @BindView(R.id.fragment_home_user_name)
    TextView fragmentHomeUserName;
    @BindView(R.id.fragment_home_history)
    TextView fragmentHomeHistory;
    @BindView(R.id.fragment_home_collect)
    TextView fragmentHomeCollect;
    @BindView(R.id.fragment_home_amll)
    TextView fragmentHomeAmll;
    @BindView(R.id.fragment_home_coupons)
    QMUIRoundButton fragmentHomeCoupons;
    @BindView(R.id.fragment_home_signin)
    QMUIRoundButton fragmentHomeSignin;
    @BindView(R.id.mine_header_rl)
    RelativeLayout mineHeaderRl;
    @BindView(R.id.tv_settings)
    TextView tvSettings;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appBarLayout)
    QMUIAppBarLayout appBarLayout;
    @BindView(R.id.mine_title)
    TextView mineTitle;
    @BindView(R.id.load_parent)
    RelativeLayout loadParent;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout collapsingTopbarLayout;
    @BindView(R.id.today_sign)
    QMUIRoundButton todaySign;
    @BindView(R.id.to_top)
    ImageView toTop;
    @BindView(R.id.tv_skin_change)
    TextView tvSkinChange;

    /*公共调用*/
    public final HomeFeedController listHelper;

    public HomeMineController(Context context) {
        super(context);
        // Inflating with this as root must come before ButterKnife.bind; binding earlier would
        // find no views and leave the fields null.
        LayoutInflater.from(context).inflate(R.layout.fragment_mine_layout, this);
        ButterKnife.bind(this);
        fragmentHomeUserIcon.setOnClickListener(this);
        fragmentHomeCollect.setOnClickListener(this);
        fragmentHomeHistory.setOnClickListener(this);
        fragmentHomeCoupons.setOnClickListener(this);
        fragmentHomeSignin.setOnClickListener(this);
        fragmentHomeAmll.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvSkinChange.setOnClickListener(this);
        CommonUtils.setBold(mineTitle);
        CommonUtils.setBold(fragmentHomeAmll);
        CommonUtils.setBold(fragmentHomeSignin);
        CommonUtils.setBold(fragmentHomeCoupons);
        CommonUtils.setBold(fragmentHomeUserName);
        appBarLayout.addOnOffsetChangedListener(new MineStateListener(this));
        // The context is cast to Activity, so this controller must be created with an Activity
        // context or construction throws ClassCastException; "myself" is the feed tag passed for
        // this tab.
        listHelper = new HomeFeedController((Activity) context, "myself", refreshLayout, recyclerView, loadParent, toTop);
        listHelper.setAppBarLayout(appBarLayout);
        // Adding 0.5f before the int cast rounds the pixel size to the nearest whole pixel; for
        // example, 252dp at density 1.5 is 378.0 and gives 378.
        int h=(int)(getResources().getDimension(R.dimen.dp_252)+0.5f);
        // The loading container gets a fixed height here, which overrides whatever height the
        // layout file declared.
        loadParent.getLayoutParams().height=h;
        listHelper.setContentStateListener(new MineCollapseListener(this));
    }

    @Override
    protected String getPageTitle() {
        return "我的";
    }

    @Override
    protected void updateUserInfo(UserInfo info) {
        bindUserInfo(info);
    }

    /**
     * A null info changes nothing, so the header keeps whatever it showed last.
     */
    private void bindUserInfo(UserInfo info) {
        if (info != null) {
            UserManager.loadAvatar(fragmentHomeUserIcon, info);
            // In the logged-out state every field is reset to fixed text, and the centred,
            // unpadded mall label undoes the bottom alignment and padding set by the logged-in
            // branch.
            if (!info.isLogin()) {
                fragmentHomeAmll.setText("福利商城");
                fragmentHomeAmll.setGravity(Gravity.CENTER);
                fragmentHomeAmll.setPadding(0, 0, 0, 0);
                fragmentHomeUserAge.setText("0岁");
                fragmentHomeUserName.setText("未登录");
                todaySign.setVisibility(View.GONE);
            } else {
                // The label is "福利商城", a newline, then the beans string and the point count, so
                // the first four characters are the title and index 4 is the newline.
                SpannableString ss = new SpannableString("福利商城\n" + getContext().getResources().getString(R.string.xb_beans) + " " + info.getPoint());
                // The colour and size spans both run from index 4 to the end, so the newline and
                // the whole points line are restyled while the four title characters keep the
                // TextView's own style. For a point count of 120 the span covers "\n", the beans
                // label, a space and "120".
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5337")), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan((int)(getResources().getDimension(R.dimen.dp_12)+0.5f),false),4,ss.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                fragmentHomeAmll.setText(ss);
                fragmentHomeAmll.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // The bottom padding is the 3dp dimension rounded to pixels; at density 1.5 this
                // is 4.5 + 0.5, which gives 5.
                fragmentHomeAmll.setPadding(0, 0, 0,(int)(getResources().getDimension(R.dimen.dp_3)+0.5f));
                fragmentHomeUserAge.setText(info.getBabyAge() + "岁");
                String name = info.getNickName();
                // A nickname that fails CommonUtils.isValid is shown as "未设置昵称" instead.
                if (!CommonUtils.isValid(name)) name = "未设置昵称";
                fragmentHomeUserName.setText(name);
                // The today-sign badge shows only while the user has not signed in today, and it
                // is hidden again once isTodayIsSigned reports true.
                if (!info.isTodayIsSigned()) {
                    todaySign.setVisibility(View.VISIBLE);
                } else {
                    todaySign.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity through equals rather than by id, and only one branch runs
        // per tap.
        if (v.equals(fragmentHomeUserIcon)) {//我的信息
            // Each login-gated entry opens UserActivity when nobody is logged in and opens the
            // real target only after login; history and settings have no such gate.
            if (!UserManager.getInstance().isLoggedIn()) {
                v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class));
            } else {
                v.getContext().startActivity(new Intent(v.getContext(), ProfileActivity.class));
            }


        } else if (v.equals(fragmentHomeCollect)) {//收藏
            if (!UserManager.getInstance().isLoggedIn()) {
                v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class));
            } else {
                v.getContext().startActivity(new Intent(v.getContext(), CollectActivity.class));
            }

        } else if (v.equals(fragmentHomeHistory)) {//历史
            v.getContext().startActivity(new Intent(v.getContext(), HistoryActivity.class));
        }else if(v.equals(tvSettings)){//设置
            v.getContext().startActivity(new Intent(v.getContext(), SettingsActivity.class));
        } else if (v.equals(fragmentHomeAmll)) {//福利商城
            if (!UserManager.getInstance().isLoggedIn()) {
                v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class));
            } else {
                Intent bannerIntent = new Intent(getContext(), WebActivity.class);
                // The mall page is a WebActivity whose URL, built on AppConfig.apiHost, is passed
                // under the "WebActivity.INTENT_URL" extra key.
                bannerIntent.putExtra("WebActivity.INTENT_URL", AppConfig.apiHost + "mgxbapp/duiba/autologin?");
                getContext().startActivity(bannerIntent);
            }
        } else if (v.equals(fragmentHomeSignin)) {//签到
            if (!UserManager.getInstance().isLoggedIn()) {
                v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class));
            } else {
                Intent bannerIntent = new Intent(getContext(), FullScreenWebActivity.class);
                bannerIntent.putExtra("WebActivity.INTENT_URL", AppConfig.h5Host + "point/");
                getContext().startActivity(bannerIntent);
            }
        } else if (v.equals(fragmentHomeCoupons)) {//兑换中心
            if (!UserManager.getInstance().isLoggedIn()) {
                v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class));
            } else {
                MoreLinkHelper.getInstance().dealUrlRoute(v.getContext(),"xbmg://exchange");
            }
        } else if (v.equals(tvSkinChange)) {//切换皮肤
            // The tip dialog is stored in SkinConfig before loading starts, so it can be reached
            // from outside this method while the skin loads.
            SkinConfig.getInstance().setTipDialog(new QMUITipDialog.Builder(v.getContext()).setIconType(1)
                    .setTipWord("").create());
            SkinConfig.getInstance().getTipDialog().show();
            // The switch acts as a toggle: if a skin name is currently set, loadSkin is called
            // with an empty name and SkinDefaultCallback; otherwise it loads "light" with
            // SkinLightCallback.
            if (CommonUtils.isValid(SkinCompatManager.getInstance().getCurSkinName()))
                SkinCompatManager.getInstance().loadSkin("", new SkinDefaultCallback(this),0);
            else
                SkinCompatManager.getInstance().loadSkin("light", new SkinLightCallback(this),0);
        }
    }

    public void toggleEyecare() {
        if (listHelper != null) {
            listHelper.pauseAdapters();
        }
    }

    public void pauseRefresh() {
        if (listHelper != null) {
            listHelper.resumeAdapters();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listHelper != null) {
            listHelper.pauseAdapters();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listHelper != null) {
            listHelper.resumeAdapters();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected HomeActivity.TabType getTabType() {
        return HomeActivity.TabType.MINE;
    }

    @Override
    protected void applyTheme() {
        // The avatar is reloaded from the current value of the user LiveData rather than from the
        // last info passed to bindUserInfo.
        UserManager.loadAvatar(fragmentHomeUserIcon,UserManager.getInstance().getUserLiveData().getValue());
    }
}
