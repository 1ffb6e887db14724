package com.dorvetra.migu.xbly.module.user.activity;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;

/**
 * Observes the icon upload status and, once it reports SUCCESS, uploads the profile with the
 * screen's month and year.
 */
class ProfileStatusObserver implements Observer
{
    final ProfileActivity profileActivity;

    ProfileStatusObserver(ProfileActivity profileactivity)
    {
        super();
        profileActivity = profileactivity;
    }

    @Override
    public void onChanged(@Nullable Object obj)
    {
        handleStatus((NetStatus)obj);
    }

    public void handleStatus(@Nullable NetStatus netstatus)
    {
        // The status is dereferenced directly, so a null emission throws here.
        if(netstatus.equals(NetStatus.SUCCESS))
            profileActivity.profileViewModel.uploadProfile(profileActivity.month.getText().toString(), profileActivity.year.getText().toString());
    }
}
