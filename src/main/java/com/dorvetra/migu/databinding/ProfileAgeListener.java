/*
 * Inverse half of ageInput's binding in ActivityProfileBinding: onChange copies each reported text
 * change into UserProfileViewModle.birthYear, the field the binding displays in ageInput.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

class ProfileAgeListener implements InverseBindingListener {
    final ActivityProfileBinding binding;

    ProfileAgeListener(ActivityProfileBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.birthYear.get()
        java.lang.String birthYearGet = TextViewBindingAdapter.getTextString(binding.ageInput);
        // viewModel.birthYear != null
        boolean viewModelBirthYearJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UserProfileViewModle viewModel = binding.viewModel;
        // viewModel.birthYear
        ObservableField<String> viewModelBirthYear = null;


        // A null view model or birthYear field drops the edit; otherwise set() reaches
        // registration slot 3, setting bit 0x8 and scheduling a rebind whose setText skips text
        // equal to what is shown.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelBirthYear = viewModel.birthYear;
            viewModelBirthYearJavaLangObjectNull = (viewModelBirthYear) != (null);
            if (viewModelBirthYearJavaLangObjectNull) {


                viewModelBirthYear.set(birthYearGet);
            }
        }
    }
}
