package com.dorvetra.migu.xbly.module.setttings;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.setttings.a.SettingsApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings state: whether the user has already saved an invitation code.
 */
public class SettingsViewModle extends ViewModel {
    final MutableLiveData<Boolean> invitationSaved = new MutableLiveData<>();
    final MutableLiveData<String> message = new MutableLiveData<>();

    void loadInvitationState() {
        request(RxHttpUtils.getInstance().createApi(SettingsApi.class).isInvitationCodeSaved());
    }

    void saveInvitationCode(String code) {
        request(RxHttpUtils.getInstance().createApi(SettingsApi.class).saveInvitationCode(code));
    }

    private void request(Observable<ResponseBean<Boolean>> call) {
        call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback() {
                    @Override
                    public void onNext(Object o) {
                        invitationSaved.setValue(Boolean.TRUE.equals(((ResponseBean<Boolean>) o).getResult()));
                    }

                    @Override
                    protected void onError(String msg) {
                        message.setValue(msg);
                    }
                });
    }
}
