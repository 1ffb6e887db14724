/*
 * Inverse half of the consent switch binding: whenever the switch's checked state changes,
 * onChange stores it in UserProfileViewModle.childGender, the field that ActivityProfileBinding
 * shows on consentSwitch.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;

import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

class ProfileConsentListener implements InverseBindingListener {
    final ActivityProfileBinding binding;

    ProfileConsentListener(ActivityProfileBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.childGender.get()
        boolean childGenderGet = binding.consentSwitch.isChecked();
        // viewModel.childGender != null
        boolean viewModelChildGenderJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UserProfileViewModle viewModel = binding.viewModel;
        // viewModel.childGender
        ObservableField<Boolean> viewModelChildGender = null;


        // The boolean is boxed on set; a null model or field drops it, otherwise slot 2 sets bit
        // 0x4 and the rebind calls setChecked, which leaves a matching switch untouched.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelChildGender = viewModel.childGender;
            viewModelChildGenderJavaLangObjectNull = (viewModelChildGender) != (null);
            if (viewModelChildGenderJavaLangObjectNull) {


                viewModelChildGender.set(childGenderGet);
            }
        }
    }
}
