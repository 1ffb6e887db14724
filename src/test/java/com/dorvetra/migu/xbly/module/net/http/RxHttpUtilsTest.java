package com.dorvetra.migu.xbly.module.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubserver.StubServer;
import stubserver.StubStore;

/** Server refusals reach the callback as their message; a signed-in user's session goes with each request. */
@RunWith(RobolectricTestRunner.class)
public class RxHttpUtilsTest {
    /**
     * Returns {mdn, error message}. Both stay null if neither callback ran within the wait.
     */
    private static String[] userInfo() throws InterruptedException {
        String[] out = new String[2];
        RxHttpUtils.getInstance().createApi(UserApi.class).getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<ResponseBean<UserInfo>>() {
                    @Override
                    public void onNext(ResponseBean<UserInfo> bean) {
                        out[0] = bean.getResult().getMdn();
                    }

                    @Override
                    protected void onError(String msg) {
                        out[1] = msg;
                    }
                });
        // Up to 250 rounds of 20 ms, about 5 s. Each round runs the main looper, because
        // observeOn(mainThread) callbacks are only delivered there.
        for (int i = 0; i < 250 && out[0] == null && out[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return out;
    }

    @Test
    public void refusalGivesServerMessageAndSessionIsSent() throws Exception {
        StubServer.start();
        StubStore.get().reset();
        // With no user, no session goes with the request, so the server refuses.
        UserManager.getInstance().getUserLiveData().setValue(null);
        String[] anonymous = userInfo();
        assertNull(anonymous[0]);
        // The callback gets the server's own refusal text.
        assertEquals("请先登录", anonymous[1]);

        String phone = "13800000009";
        // A real session from the stub store, got through its SMS code login.
        String token = StubStore.get().smsLogin(phone, StubStore.get().issueSmsCode(phone));
        UserInfo user = new UserInfo();
        user.setUSessionId(token);
        UserManager.getInstance().getUserLiveData().setValue(user);
        // With the session sent, the server answers with the phone number it was issued for.
        assertEquals(phone, userInfo()[0]);
    }
}
