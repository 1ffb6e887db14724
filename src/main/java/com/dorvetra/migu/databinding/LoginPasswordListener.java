/*
 * Inverse half of the password field's binding: on each text change reported for passwordInput,
 * onChange copies the text into the LoginViewModel's verifyCode field, the same field the binding
 * displays there.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

class LoginPasswordListener implements InverseBindingListener {
    final FragmentUserLoginBinding binding;

    LoginPasswordListener(FragmentUserLoginBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.verifyCode.get()
        java.lang.String verifyCodeGet = TextViewBindingAdapter.getTextString(binding.passwordInput);
        // viewModel.verifyCode != null
        boolean viewModelVerifyCodeJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        LoginViewModel viewModel = binding.viewModel;
        // viewModel.verifyCode
        ObservableField<String> viewModelVerifyCode = null;


        // A null view model or a null verifyCode field discards the text; a successful set()
        // reaches slot 0 on FragmentUserLoginBinding, setting bit 0x1 and scheduling a rebind.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelVerifyCode = viewModel.verifyCode;
            viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCode) != (null);
            if (viewModelVerifyCodeJavaLangObjectNull) {


                viewModelVerifyCode.set(verifyCodeGet);
            }
        }
    }
}
