/*
 * Lets the user redeem a membership code. It takes an optional code from the launching Intent,
 * binds its views and sizes them by the screen scale, and then either fetches info for that code
 * or lets the user type one. The exchange button sends the code through
 * VipExchangeService.exchange. Both requests run on the io scheduler and report on the main thread
 * to VipInfoSubscriber or ExchangeSubscriber, each of which is handed this activity. vipCode,
 * codeEditable and requested steer which code is sent and whether the info request goes out, and
 * loadingUI's reload callback retries the info fetch.
 */
package com.bribeno.module.vipexchange;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.vipexchange.api.VipExchangeService;

public class VipexchageActivity extends BaseNormalActivity {


    /**
     * This is the Intent extra key. A non-empty value makes onCreate fetch that code's info and
     * lock the input box.
     */
    public static final String VIP_CODE_KEY = "vipCode";

    @Bind(R.id.main_title_back)
    ImageView mMainTitleBack;
    @Bind(R.id.main_title_text)
    TextView mMainTitleText;
    @Bind(R.id.main_title_share)
    ImageView mMainTitleShare;
    @Bind(R.id.main_title_like)
    ImageView mMainTitleLike;
    @Bind(R.id.rl_exchange)
    RelativeLayout mRlExchange;
    @Bind(R.id.tv_account_pre)
    TextView mTvAccountPre;
    @Bind(R.id.tv_account_name)
    TextView mTvAccountName;
    @Bind(R.id.tv_account)
    RelativeLayout mTvAccount;
    @Bind(R.id.tv_code)
    EditText mTvCode;
    @Bind(R.id.tc_deadline)
    TextView mTcDeadline;
    @Bind(R.id.bt_exchange)
    Button mBtExchange;
    @Bind(R.id.tv_vipexchange_info_title)
    TextView mTvVipexchangeInfoTitle;
    @Bind(R.id.space_vipexchange)
    View mSpaceVipexchange;
    @Bind(R.id.tv_vipexchange_info0)
    TextView mTvVipexchangeInfo0;
    @Bind(R.id.space_vipexchange_0)
    View mSpaceVipexchange0;
    @Bind(R.id.tv_vipexchange_info1)
    TextView mTvVipexchangeInfo1;
    @Bind(R.id.space_vipexchange_1)
    View mSpaceVipexchange1;
    @Bind(R.id.tv_vipexchange_info2)
    TextView mTvVipexchangeInfo2;
    @Bind(R.id.space_vipexchange_2)
    View mSpaceVipexchange2;
    @Bind(R.id.tv_vipexchange_info3)
    TextView mTvVipexchangeInfo3;
    @Bind(R.id.vip_activity_main)
    RelativeLayout mVipActivityMain;
    @Bind(R.id.vip_activity_main_data)
    RelativeLayout mVipActivityMaindata;
    @Bind(R.id.rl_exchange_info3)
    RelativeLayout mRlexchangeInfo3;
    @Bind(R.id.iv_exchange_info3)
    ImageView mIvexchange_info3;

    /**
     * This multiplier turns design units into pixels. It is set in onCreate before any sizing code
     * runs.
     */
    private float scale;
    /**
     * An empty string means that no code was passed in; onCreate branches on this.
     */
    String vipCode = "";
    /**
     * When false, submitExchange reads the code from mTvCode. onCreate sets it to false only when
     * no code came in, so a code from the Intent is sent unchanged.
     */
    boolean codeEditable = true;
    /**
     * This loading UI is created over mVipActivityMain in onCreate. It must exist before
     * loadVipInfo calls showLoading.
     */
    LoadingUI loadingUI;
    // 是否发送请求
    boolean requested;
    // 会员卡兑换时长（天）
    int days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // scale must be set before applyScaledLayout and LoadingUI.create read it.
        scale = AppServices.getScale(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(VIP_CODE_KEY))
                vipCode = intent.getStringExtra(VIP_CODE_KEY);
        }
        // The content view must be set before ButterKnife.bind, which finds every field's view in
        // it. applyScaledLayout and setListeners both use the bound fields.
        setContentView(R.layout.vipexchage_activity_layout);
        ViewUtils.setup(this);
        ButterKnife.bind(this);
        setupTitleBar(scale, "会员兑换");
        applyScaledLayout();
        setListeners();
        // loadingUI is created before the code branch below, because loadVipInfo calls showLoading
        // on it right away.
        loadingUI = LoadingUI.create(this, mVipActivityMain, scale, loadingListener);
        // With a code, its info is fetched and the input is locked. Without one, the input is
        // enabled, the data section is shown and the deadline line is hidden.
        if (!"".equals(vipCode)) {
            loadVipInfo(vipCode);
            mTvCode.setEnabled(false);
        } else {
            codeEditable = false;
            mVipActivityMaindata.setVisibility(View.VISIBLE);
            mTcDeadline.setVisibility(View.GONE);
            mTvCode.setEnabled(true);
            mTcDeadline.setText("会员卡兑换时长：" + days + "天");
        }
        // The listener gets this activity and is called on each global layout pass of the input's
        // view tree.
        mTvCode.getViewTreeObserver().addOnGlobalLayoutListener(new CodeInputLayoutListener(this));
    }

    /**
     * Fills in the code and nickname text, then resizes views from fixed design units times scale,
     * cut to whole pixels; for example, at a scale of 0.5 the 976-unit panel becomes 488 px and
     * 44-unit text becomes 22 px. Layout params are changed in place without setLayoutParams. This
     * works because it runs in onCreate, before the first layout pass.
     */
    private void applyScaledLayout() {
        mTvCode.setText(vipCode);
        // A null or empty nickname falls back to a fixed label. AppServices.currentUser must be
        // non-null here.
        if (AppServices.currentUser.getNickName() != null && !AppServices.currentUser.getNickName().equals("")) {
            mTvAccountName.setText(AppServices.currentUser.getNickName());
        } else {
            mTvAccountName.setText("未设置昵称");
        }
        ((ViewGroup.MarginLayoutParams) mRlExchange.getLayoutParams()).height = (int) (976 * scale);
        ((ViewGroup.MarginLayoutParams) mTvAccountPre.getLayoutParams()).topMargin = (int) (460 * scale);
        // Sizes are given in pixels (COMPLEX_UNIT_PX) because they have already been scaled.
        mTvAccountPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ViewUtils.applyTextStyle(mTvAccountPre);

        ((ViewGroup.MarginLayoutParams) mTvAccountName.getLayoutParams()).topMargin = (int) (460 * scale);
        mTvAccountName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvCode.getLayoutParams();
        layoutParams.width = (int) (800 * scale);
        layoutParams.height = (int) (100 * scale);
        layoutParams.topMargin = (int) (40 * scale);
        mTvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ((ViewGroup.MarginLayoutParams) mTcDeadline.getLayoutParams()).topMargin = (int) (40 * scale);
        mTcDeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ViewUtils.applyTextStyle(mTcDeadline);
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) mBtExchange.getLayoutParams();
        layoutParams4.height = (int) (110 * scale);
        layoutParams4.width = (int) (480 * scale);
        layoutParams4.topMargin = (int) (60 * scale);
        mBtExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ViewUtils.applyTextStyle(mTcDeadline);
        ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams) mTvVipexchangeInfoTitle.getLayoutParams();
        mTvVipexchangeInfoTitle.setCompoundDrawablePadding((int) (20 * scale));
        layoutParams5.height = (int) (124 * scale);
        layoutParams5.topMargin = (int) (20 * scale);
        mTvVipexchangeInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        ViewUtils.applyTextStyle(mTvVipexchangeInfoTitle);
        // Index 0 is the left drawable. The layout must give this view a left drawable, or
        // tvtitle[0] is null. setCompoundDrawables draws with the bounds set here rather than the
        // drawable's own size, so setBounds must come first.
        Drawable[] tvtitle = mTvVipexchangeInfoTitle.getCompoundDrawables();
        tvtitle[0].setBounds(0, 0, (int) (26 * scale), (int) (44 * scale));
        mTvVipexchangeInfoTitle.setCompoundDrawables(tvtitle[0], null, null, null);

        ViewGroup.MarginLayoutParams layoutParams0 = (ViewGroup.MarginLayoutParams) mTvVipexchangeInfo0.getLayoutParams();
        // The same steps are used for info rows 0 to 2: horizontal padding, icon spacing, a row
        // height of 124 units, 40-unit text, and a left icon resized to 40 by 40.
        mTvVipexchangeInfo0.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        mTvVipexchangeInfo0.setCompoundDrawablePadding((int) (20 * scale));
        layoutParams0.height = (int) (124 * scale);
        mTvVipexchangeInfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        Drawable[] tvinfo0 = mTvVipexchangeInfo0.getCompoundDrawables();
        tvinfo0[0].setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
        mTvVipexchangeInfo0.setCompoundDrawables(tvinfo0[0], null, null, null);

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mTvVipexchangeInfo1.getLayoutParams();
        mTvVipexchangeInfo1.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        mTvVipexchangeInfo1.setCompoundDrawablePadding((int) (20 * scale));
        layoutParams1.height = (int) (124 * scale);
        mTvVipexchangeInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        Drawable[] tvinfo1 = mTvVipexchangeInfo1.getCompoundDrawables();
        tvinfo1[0].setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
        mTvVipexchangeInfo1.setCompoundDrawables(tvinfo1[0], null, null, null);

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mTvVipexchangeInfo2.getLayoutParams();
        mTvVipexchangeInfo2.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        mTvVipexchangeInfo2.setCompoundDrawablePadding((int) (20 * scale));
        layoutParams2.height = (int) (124 * scale);
        mTvVipexchangeInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        Drawable[] tvinfo2 = mTvVipexchangeInfo2.getCompoundDrawables();
        tvinfo2[0].setBounds(0, 0, (int) (40 * scale), (int) (40 * scale));
        mTvVipexchangeInfo2.setCompoundDrawables(tvinfo2[0], null, null, null);

        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) mTvVipexchangeInfo3.getLayoutParams();
        layoutParams3.leftMargin = (int) (20 * scale);
        mTvVipexchangeInfo3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        // Adds 20 scaled units of extra space between lines and keeps the line-height multiplier
        // at 1.
        mTvVipexchangeInfo3.setLineSpacing(20 * scale, 1);

        ((ViewGroup.MarginLayoutParams) mSpaceVipexchange0.getLayoutParams()).leftMargin = (int) (40 * scale);
        ((ViewGroup.MarginLayoutParams) mSpaceVipexchange1.getLayoutParams()).leftMargin = (int) (40 * scale);
        ((ViewGroup.MarginLayoutParams) mSpaceVipexchange2.getLayoutParams()).leftMargin = (int) (40 * scale);

        ((ViewGroup.MarginLayoutParams) mRlexchangeInfo3.getLayoutParams()).topMargin = (int) (40 * scale);
        // The container of info row 3 gets side padding, and its icon below is set to 40 by 40
        // units.
        mRlexchangeInfo3.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        ViewGroup.MarginLayoutParams layoutParams6 = (ViewGroup.MarginLayoutParams) mIvexchange_info3.getLayoutParams();
        layoutParams6.height = (int) (40 * scale);
        layoutParams6.width = (int) (40 * scale);
    }

    /**
     * Only the exchange button gets a listener. Each tap calls submitExchange.
     */
    private void setListeners() {
        mBtExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExchange();
            }
        });
    }

    @Override
    public String getPageName() {
        return "会员兑换界面";
    }

    /**
     * The loading view is shown on every call, but the request is sent only on the first one.
     * Results are observed on the main thread, so VipInfoSubscriber can update views.
     */
    final void loadVipInfo(String code) {
        loadingUI.showLoading(null);
        if (!requested) {
            requested = true;
            ApiClient.getInstance().create(VipExchangeService.class).getVipInfo(code)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new VipInfoSubscriber(this));
        }
    }

    /**
     * No loading view is shown and there is no requested guard, so each tap sends a new exchange
     * request.
     */
    final void submitExchange() {
        if (!codeEditable) {
            // This reads the typed code only when codeEditable is false, meaning no code came in
            // the Intent. Otherwise the Intent's code is sent.
            vipCode = mTvCode.getText().toString();
        }
        ApiClient.getInstance().create(VipExchangeService.class).exchange(vipCode)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ExchangeSubscriber(this));
    }


    /**
     * This field initializer runs before onCreate, so the callback already exists when it is
     * passed to LoadingUI.create. reload retries with the current vipCode.
     */
    private LoadingUI.Callback loadingListener = new LoadingUI.Callback() {
        @Override
        public void reload() {
            loadVipInfo(vipCode);
        }
    };
}
