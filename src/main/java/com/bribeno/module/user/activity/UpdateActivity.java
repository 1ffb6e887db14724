/*
 * Shows the installed version and checks the server for a newer build. onCreate builds the views,
 * including a loading overlay whose reload callback repeats the check, then calls loadVersion. The
 * result is kept in updateInfo. When storage permission is already granted, it opens a forced or
 * an optional update dialog, depending on isForceUpdate. Tapping the update button requests
 * storage permission under request code 101; PermissionGen routes the answer to the two annotated
 * handlers, and the granted handler opens the same dialogs from the stored updateInfo.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.Identify;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.util.ViewUtils;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.dialog.PermissionDialog;
import com.bribeno.module.apkupdate.bean.CheckUpdateInfo;
import com.bribeno.module.apkupdate.dialog.ForceUpdateDialog;
import com.bribeno.module.apkupdate.dialog.UpdateDialog;
import com.bribeno.module.user.bean.CheckInBean;
import com.bribeno.module.user.service.UpdateService;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;
import rx.Observer;

public class UpdateActivity extends BaseNormalActivity {
    @Bind(R.id.main_title_back)
    ImageView mMainTitleBack;
    @Bind(R.id.main_title_text)
    TextView mMainTitleText;
    @Bind(R.id.main_title_share)
    ImageView mMainTitleShare;
    @Bind(R.id.main_title_like)
    ImageView mMainTitleLike;
    @Bind(R.id.tv_versionName)
    TextView mTvVersionName;
    @Bind(R.id.se_pace_below)
    Space mSePaceBelow;
    @Bind(R.id.tv_versionInfo)
    TextView mTvVersionInfo;
    @Bind(R.id.tv_update_button)
    TextView mTvUpdateButton;
    @Bind(R.id.lL_content)
    RelativeLayout mLLContent;
    String updateUrl;
    String versionText;
    float scale;
    public CheckInBean.ResultEntity result;

    protected LoadingUI loadingUi;
    /**
     * Set to SettingsFragment.APP_UPDATE once a check succeeds.
     */
    public int checkState;
    //对应apk更新
    CheckUpdateInfo updateInfo;
    /**
     * Each show method builds a new dialog and stores it here, replacing the previous reference.
     */
    private  UpdateDialog updateDialog;
    private ForceUpdateDialog forceUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // scale is read before initViews, and initViews creates loadingUi, so both exist when
        // loadVersion runs. loadVersion uses loadingUi at once, so it must come after initViews.
        super.onCreate(savedInstanceState);
        scale = AppServices.getScale(this);
        setContentView(R.layout.activity_settings_update);
        ButterKnife.bind(this);
        ViewUtils.setup(this);
        initViews();
        loadVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        setupTitleBar(scale, "版本信息");

        // The overlay covers mLLContent, and its reload callback repeats the version check.
        loadingUi = LoadingUI.create(this, mLLContent, AppServices.getLoadingStyle(this), new LoadingUI.Callback() {
            @Override
            public void reload() {
                loadVersion();
            }
        });

        // Brought to the front and stretched to fill its parent, so it hides the content while
        // loading.
        loadingUi.bringToFront();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingUi.setLayoutParams(layoutParams);

        // These casts need the parents to supply margin-capable params. Sizes are design pixels
        // times scale; for example, scale 1.5 gives a 300 px version row and 105 px title text.
        ViewGroup.MarginLayoutParams versionNameParams = (ViewGroup.MarginLayoutParams) mTvVersionName.getLayoutParams();
        versionNameParams.height = (int) (200 * scale);
        Identify identify = AppServices.getIdentify();
        mTvVersionName.setText("童趣天地" + identify.getAppInfo().getVersionName());
        mTvVersionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * scale);
        mTvVersionName.setPadding((int) (40 * scale), 0, (int) (40 * scale), 0);
        mTvVersionInfo.setPadding((int) (40 * scale), (int) (40 * scale), (int) (40 * scale), (int) (40 * scale));
        mTvVersionInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        mTvVersionInfo.setLineSpacing(40 * scale, 1);

        ViewUtils.setupTextView(mTvVersionName);
        ViewGroup.MarginLayoutParams updateButtonParams = (ViewGroup.MarginLayoutParams) mTvUpdateButton.getLayoutParams();
        updateButtonParams.height = (int) (120 * scale);
        updateButtonParams.leftMargin = (int) (40 * scale);
        updateButtonParams.rightMargin = (int) (40 * scale);
        updateButtonParams.bottomMargin = (int) (100 * scale);
        mTvUpdateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
    }

    /**
     * Shows the loading overlay, then requests update info on an IO thread and delivers results on
     * the main thread. A network error switches the overlay to the reload message and leaves it
     * showing. A non-success result only shows its message, so the overlay stays up in that case
     * too.
     */
    public void loadVersion() {
        loadingUi.showLoading("");
        ApiClient.getInstance().create(UpdateService.class)
                .checkUpdate()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<CheckUpdateInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingUi.showLoading(UpdateActivity.this.getString(R.string.net_unavailable_click_to_reload));
                    }

                    @Override
                    public void onNext(ResultBean<CheckUpdateInfo> resultBean) {
                        if (resultBean.isSuccess()) {
                            checkState = SettingsFragment.APP_UPDATE;
                            loadingUi.hideLoading();
                            // Storage read and write permission must already be held. The data is
                            // stored in updateInfo either way, so the button's permission flow can
                            // reuse it.
                            boolean canUpdate = PermissionUtils.hasPermissions(UpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                            updateInfo = resultBean.getData();
                            if (canUpdate) {
                                //是否有新版本
                                if (resultBean.getData() != null) {
                                    // isForceUpdate 3 opens the forced dialog and 2 the optional
                                    // one; any other value shows nothing. Null data is reported as
                                    // no newer version.
                                    if (resultBean.getData().getIsForceUpdate() == 3) {
                                        showForceUpdateDialog();
                                    } else if (resultBean.getData().getIsForceUpdate() == 2) {
                                        showUpdateDialog();
                                    }
                                } else {
                                    ToastUtil.show(UpdateActivity.this, "无更新,已是最新版");
                                }
                            } else {
                                ToastUtil.show(UpdateActivity.this, "无权限访问程序安装包，暂时无法进行更新");
                            }

                        } else {
                            ToastUtil.show(UpdateActivity.this, resultBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public String getPageName() {
        return "版本信息页面";
    }


    /**
     * Requests both storage permissions under code 101. The answer arrives through
     * onRequestPermissionsResult and reaches one of the two handlers annotated with that code.
     */
    @OnClick(R.id.tv_update_button)
    public void onClick() {
        PermissionGen.with(this).addRequestCode(101)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * Both show methods read updateInfo and need it non-null, which both of their callers check.
     * The forced dialog also receives the package size; the optional one hides its progress and
     * sets a notification icon and title.
     */
    public void showForceUpdateDialog() {
        forceUpdateDialog=new ForceUpdateDialog(this);
        forceUpdateDialog
                .setAppSize(updateInfo.getNewAppSize())
                .setDownloadUrl(updateInfo.getNewAppUrl())
                .setTitle("童趣天地有更新啦")
                .setContent(updateInfo.getNewAppUpdateDesc())
                .setFileName(updateInfo.getAppName())
                .setApplicationId(PhoneUtils.getApplicationId())
                .show();
    }

    public void showUpdateDialog() {
        updateDialog=new UpdateDialog(this);
        updateDialog
                .setDownloadUrl(updateInfo.getNewAppUrl())
                .setTitle("童趣天地有更新啦")
                .setContent(updateInfo.getNewAppUpdateDesc())
                .setFileName(updateInfo.getAppName())
                .setApplicationId(PhoneUtils.getApplicationId())
                .setHideProgress(true)
                .setNotificationIcon(R.drawable.icon_migu)
                .setNotificationTitle("童趣天地")
                .show();
    }

    /**
     * Shows a dialog explaining the storage permission when the request is refused.
     */
    @PermissionFail(requestCode = 101)
    public void onPermissionDenied() {
        PermissionDialog.show(this, getString(R.string.permission_get), getString(R.string.permisson_storage_info_get));
    }

    /**
     * Repeats loadVersion's dialog choice using the stored updateInfo. If no check has returned
     * data yet, it reports that there is no update.
     */
    @PermissionSuccess(requestCode = 101)
    public void onPermissionGranted() {
        if (updateInfo != null) {
            //是否有新版本
            if (updateInfo.getIsForceUpdate() == 3) {
                showForceUpdateDialog();
            } else if (updateInfo.getIsForceUpdate() == 2) {
                showUpdateDialog();
            }
        } else {
            ToastUtil.show(UpdateActivity.this, "无更新,已是最新版");
        }
    }

    /**
     * Forwards the system's permission result to PermissionGen, which dispatches it to the methods
     * annotated with the matching request code; without this forward neither handler runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
