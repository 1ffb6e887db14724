/*
 * Inverse half of nameInput's binding: onChange copies each text change reported by
 * ActivityProfileBinding's watcher into UserProfileViewModle.nickname, the field displayed in
 * nameInput.
 */
package com.dorvetra.migu.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;

import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

class ProfileInputListener implements InverseBindingListener {
    final ActivityProfileBinding binding;

    ProfileInputListener(ActivityProfileBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Inverse of viewModel.nickname.get()
        java.lang.String nicknameGet = TextViewBindingAdapter.getTextString(binding.nameInput);
        // viewModel.nickname != null
        boolean viewModelNicknameJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UserProfileViewModle viewModel = binding.viewModel;
        // viewModel.nickname
        ObservableField<String> viewModelNickname = null;


        // A null view model or nickname field discards the text; a successful set() reaches slot
        // 1, setting bit 0x2 so the next pass re-reads nickname and skips rewriting equal text.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelNickname = viewModel.nickname;
            viewModelNicknameJavaLangObjectNull = (viewModelNickname) != (null);
            if (viewModelNicknameJavaLangObjectNull) {


                viewModelNickname.set(nicknameGet);
            }
        }
    }
}
