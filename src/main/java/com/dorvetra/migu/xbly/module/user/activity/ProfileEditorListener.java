/*
 * Handles editor actions from a ProfileActivity text field. On the IME next action it hides the
 * soft keyboard for that field's window, then hands control to the activity's onEditorNext.
 */
package com.dorvetra.migu.xbly.module.user.activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ProfileEditorListener
    implements android.widget.TextView.OnEditorActionListener
{

    final ProfileActivity profileActivity;

    ProfileEditorListener(ProfileActivity profileactivity)
    {
        super();
        profileActivity = profileactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 5 is the IME "next" action
        if(i == 5)
        {
            ((InputMethodManager)textview.getContext().getSystemService("input_method")).hideSoftInputFromWindow(textview.getWindowToken(), 0);
            // The keyboard is hidden before the activity is notified, and returning true marks the
            // action as consumed.
            profileActivity.onEditorNext();
            return true;
        } else
        {
            // Any other action id returns false, which leaves the framework's default handling in
            // place.
            return false;
        }
    }
}
