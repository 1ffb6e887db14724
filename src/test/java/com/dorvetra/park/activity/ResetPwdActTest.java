package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActTest {
    @Test
    public void theSentCodeResetsThePasswordAndAWrongOneIsRefused() throws Exception {
        ParkServer.start();
        String phone = "13800000002";
        ResetPwdAct act = Robolectric.buildActivity(ResetPwdAct.class).setup().get();
        // The form's fields are reached by child position: 3 takes the phone, 5 the code and 8 the
        // new password, so reordering the layout breaks these lookups.
        ViewGroup form = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(3)).setText(phone);
        // The code is sent from another thread, so the stub store is polled until it holds a code
        // for this phone.
        act.findViewById(2).performClick();
        ParkServer.waitFor(() -> StubStore.get().smsCode(phone) != null);
        // The wrong code is picked to differ from the sent one, whatever that is, so the refusal
        // cannot pass by chance.
        String code = StubStore.get().smsCode(phone);

        ((EditText) form.getChildAt(5)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) form.getChildAt(8)).setText("xingbao2024");
        act.findViewById(3).performClick();
        ParkServer.waitFor(() -> message(form) != null);
        assertEquals("重置密码失败：验证码错误", message(form));
        // A refused reset must leave the password unchanged, so signing in with the new one still
        // gives null.
        assertNull(StubStore.get().login(phone, "xingbao2024"));

        ((EditText) form.getChildAt(5)).setText(code);
        act.findViewById(3).performClick();
        ParkServer.waitFor(() -> "您已成功重置密码！".equals(message(form)));
        assertEquals("您已成功重置密码！", message(form));
        assertNotNull(StubStore.get().login(phone, "xingbao2024"));
    }

    /** The text of the message box shown over the form, if one is shown. */
    private static String message(View v) {
        // Only a shown, non-empty TextView that is not an input counts, so the typed field texts
        // are never taken for the message; the first match depth-first wins.
        if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().length() > 0)
            return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String m = message(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
