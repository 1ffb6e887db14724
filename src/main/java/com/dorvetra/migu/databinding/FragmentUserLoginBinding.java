/*
 * Two-way binding between the login screen's account and password inputs and a LoginViewModel.
 * setViewModel and observable changes set bits in dirtyFlags and request a rebind. executeBindings
 * takes a snapshot of the bits, re-reads the affected fields and writes them into the EditTexts,
 * while two inverse listeners copy typed text back. Bits: 0x1 verifyCode (slot 0), 0x2 mobile
 * (slot 1), 0x4 new view model, 0x8 full invalidation.
 */
package com.dorvetra.migu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.skin.SkinLottieView;
import com.dorvetra.migu.xbly.module.skin.XBSkinFrameLayout;
import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

public class FragmentUserLoginBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views located by id fill slots 3 to 9; slots 0 to 2 are the root and the two
     * expression-bound inputs, found by binding tag, hence the array size of 10 below.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    
    
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.animation_view, 3);
        viewsWithIds.put(R.id.topbar, 4);
        viewsWithIds.put(R.id.rl_anim, 5);
        viewsWithIds.put(R.id.user_icon, 6);
        viewsWithIds.put(R.id.tv_sms_code, 7);
        viewsWithIds.put(R.id.submit, 8);
        viewsWithIds.put(R.id.login_wechat, 9);
    }
    @NonNull
    public final SkinLottieView animationView;
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final ImageView wechatLogin;
    @NonNull
    public final XBSkinFrameLayout rootLayout;
    
    @NonNull
    public final RelativeLayout rlAnim;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final QMUITopBarLayout topBar;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final TextView smsCodeText;

    @NonNull
    public final QMUIRadiusImageView userIcon;

    /**
     * Read directly by both inverse listeners; while it is null, both inputs get null text and
     * edits are dropped.
     */
    @Nullable
    LoginViewModel viewModel;
    /**
     * Attached only in the 0x8 pass: accountListener feeds mobile and passwordListener feeds
     * verifyCode.
     */
    private InverseBindingListener accountListener = new LoginAccountListener(this);
    private InverseBindingListener passwordListener = new LoginPasswordListener(this);
    /**
     * Guarded by synchronized(this); the constructor's invalidateAll replaces -1 with 0x8.
     */
    private long dirtyFlags = -1L;

    public FragmentUserLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots, for registration ids 0 and 1.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.animationView = (SkinLottieView)bindings[3];
        this.accountInput = (EditText) bindings[1];
        // Binding tags on the expression-bound views are cleared once they are mapped.
        this.accountInput.setTag(null);
        this.passwordInput = (EditText) bindings[2];
        this.passwordInput.setTag(null);
        this.wechatLogin = (ImageView) bindings[9];
        this.rootLayout = (XBSkinFrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.rlAnim = (RelativeLayout)bindings[5];
        this.submitButton = (Button) bindings[8];

        this.topBar = (QMUITopBarLayout )bindings[4];

        this.smsCodeText=(TextView)bindings[7];

        this.userIcon=(QMUIRadiusImageView)bindings[6];

        // Links the binding to the root view and schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in both section masks (0xd, 0xe) and is the only trigger for attaching
            // watchers, so this one bit drives a complete pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // True until the first pass, and again after any later change.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Id 1 is the view model; any other id returns false.
            case 1: {
                setViewModel((LoginViewModel) variable);
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xe, so a new model is re-registered and re-read without
            // reattaching the watchers.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries verifyCode and slot 1 carries mobile, as registered in executeBindings;
        // each handler sets bit 1 << slot for field id 0, the id that ObservableField.set notifies
        // with.
        switch (localFieldId) {
            case 0 :
                return onChangeAccount((ObservableField) object, fieldId);
            case 1 :
                return onChangePassword((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccount(ObservableField<String> viewModelMobile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x1: verifyCode is re-read into passwordInput.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePassword(ObservableField<String> viewModelVerifyCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x2: mobile is re-read into accountInput.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelMobileGet = null;
        java.lang.String viewModelVerifyCodeGet = null;
        ObservableField<String> viewModelMobile = null;
        ObservableField<String> viewModelVerifyCode = null;
        

        // Snapshot and clear under the lock, so changes arriving mid-pass wait for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        // 0xf spans all bits; an empty snapshot skips every read and write.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x8 | 0x4 | 0x1. Example: flags 0x2 alone skip this section and enter only the
            // mobile one, while flags 0x4 enter both.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.verifyCode
                    viewModelVerifyCode = viewModel.verifyCode;
                }
                // Null is registered too, which drops any listener on a previous model's
                // verifyCode.
                updateRegistration(0, viewModelVerifyCode);


                if (viewModelVerifyCode != null) {
                    // read viewModel.verifyCode.get()
                    viewModelVerifyCodeGet = viewModelVerifyCode.get();
                }
            }

            // 0xe = 0x8 | 0x4 | 0x2, for mobile.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.mobile
                    viewModelMobile = viewModel.mobile;
                }
                updateRegistration(1, viewModelMobile);


                if (viewModelMobile != null) {
                    // read viewModel.mobile.get()
                    viewModelMobileGet = viewModelMobile.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter skips text equal to the current contents, so an edit echoed back through
            // mobile does not loop.
            TextViewBindingAdapter.setText(this.accountInput, viewModelMobileGet);
        }
        // Each setTextWatcher call replaces the watcher it set before, so repeated invalidateAll
        // calls do not stack them; on the first pass the account text above is written before its
        // watcher exists.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.accountInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null,
                    accountListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null,
                    passwordListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, viewModelVerifyCodeGet);
        }
    }
    
    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The binding class is chosen from the layout id, so the cast holds only for
        // fragment_user_login.
        return (FragmentUserLoginBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_user_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds through bind, so the root tag is checked.
        return bind(inflater.inflate(R.layout.fragment_user_login, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag fails fast with a RuntimeException naming the tag
        // it found.
        if (!"layout/fragment_user_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserLoginBinding(bindingComponent, view);
    }
}
