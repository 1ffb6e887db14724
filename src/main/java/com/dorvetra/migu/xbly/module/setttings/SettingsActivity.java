package com.dorvetra.migu.xbly.module.setttings;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.ViewModelFactory;
import com.dorvetra.migu.xbly.module.user.activity.ProfileActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Account settings: profile, invitation code, upgrade, feedback and logout.
 */
public class SettingsActivity extends BaseNormalActivity implements View.OnClickListener {
    SettingsViewModle viewModel;
    EditText invitationInput;
    View invitationSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("设置");
        invitationInput = (EditText) findViewById(R.id.settings_invitation_code);
        invitationSave = findViewById(R.id.settings_invitation_save);
        // The save button shares this listener, and invitationSaved drives its visibility.
        for (int id : new int[]{R.id.settings_profile, R.id.settings_upgrade, R.id.settings_feedback, R.id.settings_logout, R.id.settings_invitation_save})
            findViewById(id).setOnClickListener(this);
        viewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(SettingsViewModle.class);
        viewModel.invitationSaved.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean saved) {
                // Once a code is saved, the input is locked and the save button is hidden.
                invitationInput.setEnabled(!saved);
                invitationSave.setVisibility(saved ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.message.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                ToastUtils.showToast(SettingsActivity.this, message);
            }
        });
        // Asks the server whether a code is already saved, so the lock shows as soon as the page
        // opens.
        viewModel.loadInvitationState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.settings_upgrade:
                startActivity(new Intent(this, UpdateInfoActivity.class));
                break;
            case R.id.settings_feedback:
                MoreLinkHelper.getInstance().feedbackPermission(this);
                break;
            case R.id.settings_invitation_save:
                viewModel.saveInvitationCode(invitationInput.getText().toString());
                break;
            case R.id.settings_logout:
                // Logout replaces the user with a default one, then closes settings.
                UserManager.getInstance().createDefaultUser();
                finish();
                break;
        }
    }
}
