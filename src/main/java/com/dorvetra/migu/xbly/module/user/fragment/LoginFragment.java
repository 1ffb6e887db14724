/*
 * Builds the login screen and relays between its views and a LoginViewModel. createContentView
 * obtains the view model, inflates the data-bound layout and subscribes to RxBus events and the
 * view model's status streams, each through a small observer class. It then binds the views and
 * attaches click listeners that forward to the view model. The status observers call back into
 * this fragment to show the login dialog, hide the keyboard, and start or stop the SMS countdown.
 * smsCounting, smsCountDownTimer and tvSmsCode are shared with SmsCountDownTimer and its
 * runnables.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dorvetra.migu.R;
import com.dorvetra.migu.databinding.FragmentUserLoginBinding;
import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.ViewModelFactory;
import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;
import com.dorvetra.migu.xbly.utils.ResourceHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import skin.support.content.res.SkinCompatResources;

public class LoginFragment extends BaseFragment
{
    /**
     * Null until the first showLoginDialog call, which creates it once and reuses it after that;
     * the status observers dismiss it on SUCCESS or ERROR, which expects a LOADING to have arrived
     * first.
     */
    QMUITipDialog loginDialog;
    @BindView(R.id.rl_anim)
    RelativeLayout rlAnim;
    /**
     * Kept so onDestroy can end the RxBus subscription started in createContentView.
     */
    protected Subscription loginSubscription;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.et_phone_numb)
    EditText etPhoneNumb;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.login_wechat)
    ImageView loginWechat;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    /**
     * The running countdown, or null after stopSmsCountdown.
     */
    private CountDownTimer smsCountDownTimer;
    /**
     * True while a countdown runs; cleared by stopSmsCountdown and by the timer's own onFinish.
     */
    boolean smsCounting = false;
    private LiveData<UserInfo> userInfoLiveData;

    /**
     * Disables the code view and starts a 60000 ms timer that ticks every 1000 ms; each tick shows
     * the whole seconds left, so 42500 ms remaining displays as 42s.
     */
    public void startSmsCountdown()
    {
        smsCounting = true;
        tvSmsCode.setClickable(false);
        smsCountDownTimer = new SmsCountDownTimer(this, 60000L, 1000L);
        smsCountDownTimer.start();
    }

    /**
     * cancel alone does not call onFinish, so onFinish is called by hand to restore the label and
     * clickability; nulling the field keeps a second call from repeating this.
     */
    public void stopSmsCountdown()
    {
        smsCounting = false;
        if(smsCountDownTimer != null)
        {
            smsCountDownTimer.cancel();
            smsCountDownTimer.onFinish();
            smsCountDownTimer = null;
        }
    }

    @Override
    protected boolean shouldUseTopBar()
    {
        return true;
    }

    @Override
    protected View createContentView()
    {
        // The user LiveData is observed with this fragment as lifecycle owner, so updates stop
        // when the fragment is destroyed.
        userInfoLiveData = UserManager.getInstance().getUserLiveData();
        userInfoLiveData.observe(this, new UserInfoObserver(this));
        final LoginViewModel loginViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(LoginViewModel.class);
        FragmentUserLoginBinding fragmentUserLoginBinding = (FragmentUserLoginBinding)DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_user_login, null, false);
        fragmentUserLoginBinding.setViewModel(loginViewModel);
        // RxBus events are delivered on the main thread and passed to RxEventConsumer, which may
        // start a WeChat code login.
        loginSubscription = RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxEventConsumer(this, loginViewModel));
        loginViewModel.getRepository().observeWithListener(this, new LoginMessageHandler(this));
        loginViewModel.getLoginStatus().observe(this, new LoginStatusObserver(this));
        loginViewModel.getSmsStatus().observe(this, new SmsTimerObserver(this));
        loginViewModel.getWechatStatus().observe(this, new LoginProgressObserver(this));
        // Binding must happen before the listener, top bar, tint and animation lines below, since
        // they read the bound fields, which are null until this call.
        ButterKnife.bind(this, fragmentUserLoginBinding.getRoot());
        submit.setOnClickListener(new SubmitClickListener(this, loginViewModel));
        tvSmsCode.setOnClickListener(new SmsClickListener(this, loginViewModel));
        loginWechat.setOnClickListener(new WechatClickListener(this, loginViewModel));
        initTopBar();
        // When a skin is loaded, the cursor tint comes from the app's page_title color; otherwise
        // edit_text_color is looked up through the skin resources.
        if(ResourceHelper.isSkinLoaded())
        {
            SkinConfig.tintCursor(etPhoneNumb, getResources().getColor(R.color.page_title));
            SkinConfig.tintCursor(etSmsCode, getResources().getColor(R.color.page_title));
        } else
        {
            SkinConfig.tintCursor(etPhoneNumb, SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.edit_text_color)));
            SkinConfig.tintCursor(etSmsCode, SkinCompatResources.getInstance().getSkinResources().getColor(ResourceHelper.getSkinResId(R.color.edit_text_color)));
        }
        // The scale animation on rlAnim is cleared again in onDestroy.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_mine_icon);
        rlAnim.setAnimation(animation);
        animation.start();
        return fragmentUserLoginBinding.getRoot();
    }

    private void initTopBar()
    {
        setupTopBar(mTopBar);
        mTopBar.setTitle("\u767B\u5F55");
    }

    private void styleEditText(EditText edittext)
    {
        edittext = new EditText(getContext());
        edittext.setHintTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_3));
        edittext.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_black));
        edittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_dialog_content_message_text_size));
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.setImeOptions(EditorInfo.IME_ACTION_GO);
        edittext.setGravity(Gravity.CENTER);
    }

    /**
     * peekDecorView returns null if the window's decor has not been created, in which case there
     * is no window token and hiding is skipped.
     */
    public void hideKeyboard()
    {
        View view = getActivity().getWindow().peekDecorView();
        if(view != null)
            ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the tip dialog only on first use and shows the same instance on later calls.
     */
    final void showLoginDialog()
    {
        if(loginDialog == null)
            loginDialog = (new QMUITipDialog.Builder(getActivity())).setIconType(1).setTipWord("\u6B63\u5728\u767B\u5F55").create();
        loginDialog.show();
    }

    @Override
    public void onDestroy()
    {
        // Unsubscribing first means no RxBus event can reach the view model once destruction
        // starts; the isUnsubscribed check avoids a repeat unsubscribe.
        if(loginSubscription != null && !loginSubscription.isUnsubscribed())
            loginSubscription.unsubscribe();
        super.onDestroy();
        // rlAnim is null if views were never bound, hence the check before clearing its animation.
        if(rlAnim != null)
            rlAnim.clearAnimation();
    }
}
