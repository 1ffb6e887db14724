/*
 * Inverse half of nameLabel's binding: onChange copies each text change reported for nameLabel
 * into UserProfileViewModle.birthMonth, which ActivityProfileBinding also displays in nameLabel.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

class ProfileNameListener implements InverseBindingListener {
    final ActivityProfileBinding binding;

    ProfileNameListener(ActivityProfileBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.birthMonth.get()
        java.lang.String birthMonthGet = TextViewBindingAdapter.getTextString(binding.nameLabel);
        // viewModel.birthMonth != null
        boolean viewModelBirthMonthJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UserProfileViewModle viewModel = binding.viewModel;
        // viewModel.birthMonth
        ObservableField<String> viewModelBirthMonth = null;


        // A null view model or birthMonth field drops the change; a successful set() reaches slot
        // 0, setting bit 0x1 so the next pass re-reads birthMonth and skips rewriting equal text.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelBirthMonth = viewModel.birthMonth;
            viewModelBirthMonthJavaLangObjectNull = (viewModelBirthMonth) != (null);
            if (viewModelBirthMonthJavaLangObjectNull) {


                viewModelBirthMonth.set(birthMonthGet);
            }
        }
    }
}
