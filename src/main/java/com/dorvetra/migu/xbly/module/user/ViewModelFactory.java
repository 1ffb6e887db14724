/*
 * Process-wide factory that builds the app's view models. It keeps the Application so that
 * LoginViewModel can receive it; the other three supported models take no arguments. The instance
 * is created once through double-checked locking on a volatile field. The Application passed on
 * later calls is ignored until clearInstance resets the field.
 */
package com.dorvetra.migu.xbly.module.user;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.VisibleForTesting;

import com.dorvetra.migu.xbly.module.setttings.SettingsViewModle;
import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;
import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;
import com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle.DorvetraPlayerViewModel;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    private static volatile ViewModelFactory instance;

    public static ViewModelFactory getInstance(
            Application application) {
        // The outer check skips locking once the factory exists. The inner check, under the lock,
        // stops two threads that both saw null from building two factories.
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public static void clearInstance() {
        instance = null;
    }

    private final Application application;

    private ViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        ViewModel viewModel;
        // isAssignableFrom matches when the requested class is the listed class or one of its
        // supertypes, so the branch order decides which model a shared supertype gets.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            viewModel =
                    new LoginViewModel(application);
        }else if(modelClass.isAssignableFrom(UserProfileViewModle.class)){
            viewModel =new UserProfileViewModle();
        }else if (modelClass.isAssignableFrom(SettingsViewModle.class)) {
            viewModel = new SettingsViewModle();
        }else if (modelClass.isAssignableFrom(DorvetraPlayerViewModel.class)) {
            viewModel = new DorvetraPlayerViewModel();
        } else {
            // Any class matching none of the four branches, including a subclass of a listed
            // model, is rejected here.
            throw new IllegalArgumentException("Unknown ViewModel class: "
                    + modelClass.getName());
        }
        // The unchecked cast holds because every branch built an instance that modelClass accepts.
        return (T) viewModel;
    }
}
