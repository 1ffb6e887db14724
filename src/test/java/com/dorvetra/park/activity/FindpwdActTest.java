package com.dorvetra.park.activity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindpwdActTest {
    @Test
    public void anAccountIsToldWhereTheMailWentAndAnUnknownOneWhatFailed() throws Exception {
        ParkServer.start();
        // A known account is told which mailbox the reset mail went to; an unknown one gets the
        // failure text.
        assertTrue(find("13800000001").contains("我们已经给您的邮箱xiaoxingxing@xingbao.test发送了一封找回密码的邮件"));
        assertTrue(find("13900000009").contains("账号或邮箱不存在"));
    }

    /** Types the account into the form, submits it and gives the text shown in answer. */
    private static String find(String account) throws Exception {
        FindpwdAct act = Robolectric.buildActivity(FindpwdAct.class).setup().get();
        // Child 3 of the form is the account field; view id 4 submits.
        ViewGroup form = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(3)).setText(account);
        act.findViewById(4).performClick();
        // EditText is a subclass of TextView, so the answer is only there once the last child is a
        // TextView that is not an EditText.
        ParkServer.waitFor(() -> form.getChildAt(form.getChildCount() - 1) instanceof TextView
                && !(form.getChildAt(form.getChildCount() - 1) instanceof EditText));
        return ((TextView) form.getChildAt(form.getChildCount() - 1)).getText().toString();
    }
}
