package com.dorvetra.migu.xbly.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.user.fragment.LoginFragment;

/**
 * Login screen: hosts LoginFragment, which closes it once the login succeeds.
 */
public class UserActivity extends BaseNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // The container is built in code and given a generated id, since replace() needs the id of
        // a view already in the content.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), new LoginFragment()).commit();
    }
}
