package com.dorvetra.migu.xbly.module.user;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

/**
 * Builds the view models that take the Application in their constructor (player, TV control).
 */
public class UserViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static UserViewModelFactory instance;
    private final Application application;

    private UserViewModelFactory(Application application) {
        this.application = application;
    }

    /**
     * The first Application given is kept; later arguments are ignored.
     */
    public static synchronized UserViewModelFactory getInstance(Application application) {
        if (instance == null) instance = new UserViewModelFactory(application);
        return instance;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // The model class needs a public constructor taking an Application; otherwise the
            // reflection error is wrapped in an IllegalArgumentException.
            return modelClass.getConstructor(Application.class).newInstance(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
