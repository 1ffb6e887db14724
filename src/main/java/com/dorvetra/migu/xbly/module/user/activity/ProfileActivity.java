package com.dorvetra.migu.xbly.module.user.activity;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.databinding.ActivityProfileBinding;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.base.ui.ProfileDatePickerDialog;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.user.ViewModelFactory;
import com.dorvetra.migu.xbly.module.user.ViewModle.UserProfileViewModle;

/**
 * Profile editing: nickname, child's gender and birth year and month, bound to
 * UserProfileViewModle through ActivityProfileBinding.
 */
public class ProfileActivity extends BaseNormalActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    UserProfileViewModle profileViewModel;
    ActivityProfileBinding binding;
    TextView month;
    TextView year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        profileViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(UserProfileViewModle.class);
        binding.setViewModel(profileViewModel);
        initQMUITopBarLayout(binding.topBar);
        binding.topBar.setTitle("个人资料");
        // showDatePicker and saveProfile read the month and year from these two views.
        month = binding.nameLabel;
        year = binding.ageInput;
        binding.nameInput.setOnEditorActionListener(new ProfileEditorListener(this));
        binding.llAge.setOnClickListener(this);
        binding.tvBoy.setOnClickListener(this);
        binding.tvGirl.setOnClickListener(this);
        binding.submitProfile.setOnClickListener(this);
        profileViewModel.getUploadStatus().observe(this, new ProfileStatusObserver(this));
        profileViewModel.getSaveStatus().observe(this, new Observer<NetStatus>() {
            @Override
            public void onChanged(@Nullable NetStatus status) {
                // Only SUCCESS closes the screen; any other status, or null, leaves it open.
                if (status == NetStatus.SUCCESS) finish();
            }
        });
    }

    /** The nickname is done; the birthday comes next. */
    void onEditorNext() {
        showDatePicker();
    }

    private void showDatePicker() {
        // Both views must hold whole numbers, or parseInt throws NumberFormatException. The shown
        // month runs 1 to 12 and the picker counts from 0, so "03" becomes 2; the day is always 1.
        int y = Integer.parseInt(year.getText().toString());
        int m = Integer.parseInt(month.getText().toString()) - 1;
        new ProfileDatePickerDialog(this, 0, this, y, m, 1).show();
    }

    @Override
    public void onDateSet(DatePicker view, int y, int m, int dayOfMonth) {
        profileViewModel.birthYear.set(String.valueOf(y));
        // Back from the picker's 0-based month to a two-digit shown month: 2 becomes "03".
        profileViewModel.birthMonth.set(String.format("%02d", m + 1));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.llAge) showDatePicker();
        else if (v == binding.tvBoy) profileViewModel.childGender.set(false);
        else if (v == binding.tvGirl) profileViewModel.childGender.set(true);
        else if (v == binding.submitProfile)
            profileViewModel.saveProfile(month.getText().toString(), year.getText().toString());
    }
}
