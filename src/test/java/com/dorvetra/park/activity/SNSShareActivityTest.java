package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorvetra.common.ShareData;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.XbLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SNSShareActivityTest {
    @Test
    public void sharingToWeChatWithoutTheClientReportsAClientError() throws Exception {
        ParkServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback records its own tag, so "[client]" proves that exactly one callback fired,
        // and that it was the client error.
        final List<String> events = new ArrayList<String>();
        SNSShareActivity.share(host, new ShareData("小熊过河", "小熊学会了过河的办法", null, "http://127.0.0.1:18080/web/b1.html"),
                new SNSShareActivity.ShareListener() {
                    public void onSucceed(int shareType) { events.add("ok"); }
                    public void onError(int shareType, int errorCode, String message) { events.add("error"); }
                    public void onCancel(int shareType) { events.add("cancel"); }
                    public void onClientError(int shareType) { events.add("client"); }
                });
        // share() only starts the picker; the picker is built here from the intent the host tried
        // to start.
        SNSShareActivity picker = Robolectric.buildActivity(SNSShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        XbLabelView weChat = picker.findViewById(2);
        assertEquals("微信好友", weChat.text);
        // The icon must span at least a third of the label's width: a 300 px label needs an icon
        // of 100 px or more.
        assertTrue(weChat.icon.getWidth() * 3 >= weChat.getWidth());
        weChat.performClick();
        assertEquals("[client]", events.toString());
        // After reporting, the picker closes itself.
        assertTrue(picker.isFinishing());
    }
}
