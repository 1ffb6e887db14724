/*
 * Inverse half of the account field's two-way binding: on each text change that
 * FragmentUserLoginBinding's watcher reports for accountInput, onChange copies the text into the
 * bound LoginViewModel's mobile field.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

class LoginAccountListener implements InverseBindingListener {
    final FragmentUserLoginBinding binding;

    LoginAccountListener(FragmentUserLoginBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.mobile.get()
        java.lang.String mobileGet = TextViewBindingAdapter.getTextString(binding.accountInput);
        // viewModel.mobile != null
        boolean viewModelMobileJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        LoginViewModel viewModel = binding.viewModel;
        // viewModel.mobile
        ObservableField<String> viewModelMobile = null;


        // A null view model or a null mobile field drops the edit; otherwise set() notifies the
        // binding's slot 1, which sets bit 0x2 and schedules a rebind that leaves matching text
        // alone.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelMobile = viewModel.mobile;
            viewModelMobileJavaLangObjectNull = (viewModelMobile) != (null);
            if (viewModelMobileJavaLangObjectNull) {


                viewModelMobile.set(mobileGet);
            }
        }
    }
}
