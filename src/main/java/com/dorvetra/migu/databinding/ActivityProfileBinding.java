/*
 * Two-way binding between the profile screen and a UserProfileViewModle. Observable changes and
 * setViewModel only set bits in dirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of the bits, re-reads just the affected fields and writes them into the views, while
 * four inverse listeners copy view edits back. Bits: 0x1 birthMonth, 0x2 nickname, 0x4 childGender
 * and 0x8 birthYear (registration slots 0 to 3 in that order), 0x10 new view model, 0x20 full
 * invalidation.
 */
package com.dorvetra.migu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.skin.SkinLottieView;
import com.dorvetra.migu.xbly.module.skin.XBSkinFrameLayout;
import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

public class ActivityProfileBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views located by id take slots 5 to 17 of the array that mapBindings fills; slots 0 to 4
     * hold the root and the expression-bound views, which are found by their binding tags.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.animation_view, 5);
        viewsWithIds.put(R.id.topbar, 6);
        viewsWithIds.put(R.id.rl_anim, 7);
        viewsWithIds.put(R.id.user_icon, 8);
        viewsWithIds.put(R.id.age_title_icon, 9);
        viewsWithIds.put(R.id.age_title, 10);
        viewsWithIds.put(R.id.ll_age, 11);
        viewsWithIds.put(R.id.sex_title_icon, 12);
        viewsWithIds.put(R.id.sex_title, 13);
        viewsWithIds.put(R.id.ll_sex, 14);
        viewsWithIds.put(R.id.tv_boy, 15);
        viewsWithIds.put(R.id.tv_girl, 16);
        viewsWithIds.put(R.id.submit_profile, 17);
    }
    @NonNull
    public final TextView ageTitle;
    @NonNull
    public final TextView ageTitleIcon;
    @NonNull
    public final SkinLottieView animationView;
    @NonNull
    public final QMUIRoundButton ageInput;
    @NonNull
    public final LinearLayout llAge;
    @NonNull
    public final LinearLayout llSex;
    @NonNull
    public final QMUIRoundButton nameLabel;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final QMUIRadiusImageView userIcon;
    @NonNull
    public final XBSkinFrameLayout rootLayout;
    @NonNull
    public final RelativeLayout rlAnim;
    @NonNull
    public final TextView sexTitle;
    @NonNull
    public final TextView sexTitleIcon;
    @NonNull
    public final TextView submitProfile;
    @NonNull
    public final Switch consentSwitch;
    @NonNull
    public final QMUITopBarLayout topBar;
    @NonNull
    public final TextView tvGirl;
    @NonNull
    public final TextView tvBoy;

    /**
     * Read directly by the inverse listeners; while it is null, the views get null text or an
     * unchecked switch and every edit is dropped.
     */
    @Nullable
    UserProfileViewModle viewModel;
    /**
     * Inverse listeners, attached only in the 0x20 pass: nameLabel feeds birthMonth, consentSwitch
     * feeds childGender, nameInput feeds nickname and ageInput feeds birthYear.
     */
    private InverseBindingListener nameListener = new ProfileNameListener(this);
    private InverseBindingListener consentListener = new ProfileConsentListener(this);
    private InverseBindingListener inputListener = new ProfileInputListener(this);
    private InverseBindingListener ageListener = new ProfileAgeListener(this);
    /**
     * Guarded by synchronized(this); the constructor's invalidateAll replaces the initial -1 with
     * 0x20.
     */
    private long dirtyFlags = -1L;

    public ActivityProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, matching registration ids 0 to 3.
        super(bindingComponent, root, 4);
        // Each cast below assumes the layout puts that view type in that slot; a mismatch throws
        // ClassCastException here.
        Object[] bindings = mapBindings(bindingComponent, root, 18, includes, viewsWithIds);
        this.ageTitle = (TextView)bindings[10];
        this.ageTitleIcon = (TextView)bindings[9];
        this.animationView = (SkinLottieView)bindings[5];
        this.llAge = (LinearLayout)bindings[11];
        this.llSex = (LinearLayout)bindings[14];
        this.rootLayout = (XBSkinFrameLayout) bindings[0];
        // Binding tags on slots 0 to 4 are cleared once mapBindings has found them.
        this.rootLayout.setTag(null);
        this.nameLabel = (QMUIRoundButton) bindings[3];
        this.nameLabel.setTag(null);
        this.rlAnim = (RelativeLayout)bindings[7];
        this.sexTitle = (TextView)bindings[13];
        this.sexTitleIcon = (TextView)bindings[12];
        this.submitProfile = (TextView)bindings[17];
        this.consentSwitch = (Switch) bindings[4];
        this.consentSwitch.setTag(null);
        this.topBar = (QMUITopBarLayout)bindings[6];
        this.tvBoy = (TextView)bindings[15];
        this.tvGirl = (TextView)bindings[16];
        this.userIcon=(QMUIRadiusImageView)bindings[8];
        this.nameInput = (EditText) bindings[1];
        this.nameInput.setTag(null);
        this.ageInput = (QMUIRoundButton) bindings[2];
        this.ageInput.setTag(null);
        // Links this binding to the root view, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough: every section mask in executeBindings (0x31, 0x32, 0x34, 0x38)
            // contains 0x20, so all four fields are re-read and the listeners are attached.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and again after any setViewModel call
            // or field change.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Id 1 is the view model; any other id returns false.
            case 1: {
                setViewModel((UserProfileViewModle) variable);
                return true;
            }
            default:
                return false;
        }
    }

    public void setViewModel(@Nullable UserProfileViewModle viewModel) {

        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is in all four section masks, so a new model re-registers and re-reads every
            // field, but the listeners are not reattached.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public UserProfileViewModle getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries birthMonth, 1 nickname, 2 childGender and 3 birthYear, as registered in
        // executeBindings; each handler sets bit 1 << slot, and an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeName((ObservableField) object, fieldId);
            case 1 :
                return onChangeInput((ObservableField) object, fieldId);
            case 2 :
                return onChangeConsent((ObservableField) object, fieldId);
            case 3 :
                return onChangeAge((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(ObservableField<String> viewModelNickname, int fieldId) {
        // Field id 0 is the notification ObservableField sends on set; it sets 0x1 so birthMonth
        // is re-read into nameLabel. Other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeInput(ObservableField<String> viewModelBirthMonth, int fieldId) {
        // 0x2: nickname is re-read into nameInput.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeConsent(ObservableField<Boolean> viewModelChildGender, int fieldId) {
        // 0x4: childGender is re-read into consentSwitch.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAge(ObservableField<String> viewModelBirthYear, int fieldId) {
        // 0x8: birthYear is re-read into ageInput.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelNicknameGet = null;
        boolean viewModelChildGenderGet = false;
        java.lang.Boolean viewModelChildGenderB = null;
        ObservableField<String> viewModelNickname = null;
        java.lang.String viewModelBirthMonthGet = null;
        ObservableField<String> viewModelBirthMonth = null;
        java.lang.String viewModelBirthYearGet = null;
        ObservableField<String> viewModelBirthYear = null;
        ObservableField<Boolean> viewModelChildGender = null;

        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits for
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserProfileViewModle viewModel = this.viewModel;
        // 0x3f spans every bit; an empty snapshot skips all reads here and all view writes below.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 = 0x20 | 0x10 | 0x1. Example: flags 0x10 enter all four sections, while flags
            // 0x1 enter only this one.
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.birthMonth
                        viewModelBirthMonth = viewModel.birthMonth;
                    }
                    // Runs even when the field is null so that slot 0 tracks the current model;
                    // null drops the listener on an earlier model's field.
                    updateRegistration(0, viewModelBirthMonth);


                if (viewModelBirthMonth != null) {
                    // read viewModel.birthMonth.get()
                    viewModelBirthMonthGet = viewModelBirthMonth.get();
                }
            }
            // 0x32 covers nickname for nameInput.
            if (((dirtyFlags & 0x32L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.nickname
                        viewModelNickname = viewModel.nickname;
                    }
                    updateRegistration(1, viewModelNickname);


                if (viewModelNickname != null) {
                    // read viewModel.nickname.get()
                    viewModelNicknameGet = viewModelNickname.get();
                }
            }
            // 0x34 covers childGender for the switch.
            if (((dirtyFlags & 0x34L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.childGender
                        viewModelChildGender = viewModel.childGender;
                    }
                    updateRegistration(2, viewModelChildGender);


                // A null field or null value becomes false through safeUnbox, leaving the switch
                // unchecked rather than throwing on unboxing.
                if (viewModelChildGender != null) {
                    // read viewModel.childGender.get()
                    viewModelChildGenderB = viewModelChildGender.get();
                }


                // read DynamicUtil.safeUnbox(viewModel.childGender.get())
                viewModelChildGenderGet = DynamicUtil.safeUnbox(viewModelChildGenderB);
            }
            // 0x38 covers birthYear for ageInput.
            if (((dirtyFlags & 0x38L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.birthYear
                        viewModelBirthYear = viewModel.birthYear;
                    }
                    updateRegistration(3, viewModelBirthYear);


                if (viewModelBirthYear != null) {
                    // read viewModel.birthYear.get()
                    viewModelBirthYearGet = viewModelBirthYear.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // Written before the watchers below exist, so on the first pass this text does not
            // reach nameListener.
            TextViewBindingAdapter.setText(this.nameLabel, viewModelBirthMonthGet);
        }
        // Each setTextWatcher call replaces the watcher it installed earlier, so a later
        // invalidateAll does not stack listeners.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameLabel, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null,
                    nameListener);
            CompoundButtonBindingAdapter.setListeners(this.consentSwitch, (CompoundButton.OnCheckedChangeListener)null, consentListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null,
                    inputListener);
            TextViewBindingAdapter.setTextWatcher(this.ageInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null,
                    ageListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // setChecked changes nothing when the switch already matches, so the value
            // consentListener just stored does not loop back.
            CompoundButtonBindingAdapter.setChecked(this.consentSwitch, viewModelChildGenderGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The adapter skips text equal to what the view shows, so an edit echoed back through
            // nickname does not loop.
            TextViewBindingAdapter.setText(this.nameInput, viewModelNicknameGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.ageInput, viewModelBirthYearGet);
        }
    }
    
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, so the cast holds only for
        // activity_profile.
        return (ActivityProfileBinding)DataBindingUtil.inflate(inflater, R.layout.activity_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.activity_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag fails fast with a RuntimeException naming the
        // tag it found.
        if (!"layout/activity_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileBinding(bindingComponent, view);
    }
}
