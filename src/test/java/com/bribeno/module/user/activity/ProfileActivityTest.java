package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Test
    public void savedProfileReachesServerAndUser() throws Exception {
        V2User.asU1();
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("小星星", ((EditText) page.findViewById(R.id.profile_name_edit)).getText().toString());
        int[] at = new int[2];
        page.findViewById(R.id.profile_name_edit).getLocationInWindow(at);
        // The bottom of the name field lies inside the window, so it is not pushed off screen.
        assertTrue(at[1] + page.findViewById(R.id.profile_name_edit).getHeight() <= page.getWindow().getDecorView().getHeight());
        View girl = page.findViewById(R.id.profile_childgender_girl);
        girl.getLocationInWindow(at);
        // The girl option is wider than its own padding, so its content has room, and it ends
        // within the window width.
        assertTrue(girl.getWidth() > girl.getPaddingLeft() + girl.getPaddingRight() && at[0] + girl.getWidth() <= page.getWindow().getDecorView().getWidth());
        ((EditText) page.findViewById(R.id.profile_name_edit)).setText("星星妈妈");
        ((EditText) page.findViewById(R.id.profile_childname_edit)).setText("豆豆");
        page.findViewById(R.id.profile_childgender_girl).performClick();
        page.findViewById(R.id.profile_button).performClick();
        await(() -> page.isFinishing());

        StubStore.User u = StubStore.get().users.get("u1");
        assertEquals("星星妈妈", u.nickname);
        assertEquals("豆豆", u.extra.get("childNickName"));
        // The girl choice is stored as "2".
        assertEquals("2", u.extra.get("childGender"));
        assertEquals("星星妈妈", AppServices.userInfo.getNickName());
        // With no age set, the child summary reads "女宝-未设置年龄".
        assertEquals("女宝-未设置年龄", AppServices.userInfo.getChildInfoStr());
    }
}
