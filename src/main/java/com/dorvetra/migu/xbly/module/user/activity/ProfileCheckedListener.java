/*
 * Listens for checked-state changes on behalf of a ProfileActivity, but its callback body is
 * empty, so toggling the attached button runs no code here.
 */
package com.dorvetra.migu.xbly.module.user.activity;

import android.widget.CompoundButton;

class ProfileCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * Activity reference kept for the callback; the empty onCheckedChanged never reads it.
     */
    final ProfileActivity profileActivity;

    ProfileCheckedListener(ProfileActivity profileactivity)
    {
        super();
        profileActivity = profileactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
    }
}
