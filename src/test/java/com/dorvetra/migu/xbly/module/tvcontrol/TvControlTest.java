package com.dorvetra.migu.xbly.module.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.tvcontrol.activity.TvControlActivity;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TvControlTest {

    private static JsonObject read(BufferedReader tv) throws Exception {
        return new JsonParser().parse(tv.readLine()).getAsJsonObject();
    }

    /** Opens the remote on book o1 for the TV listening on tvDevice. */
    private static TvControlActivity openRemote(ServerSocket tvDevice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvControlActivity.class)
                .putExtra(TvControlActivity.EXTRA_DEVICES, new DeviceBean("127.0.0.1", tvDevice.getLocalPort(), "TV", "Box"))
                .putExtra("orid", "o1").putExtra("resid", "r1").putExtra("token", "t1");
        return Robolectric.buildActivity(TvControlActivity.class, intent).setup().get();
    }

    /** Lets the remote's reader thread and the main looper run until the end panel shows, up to 2 s. */
    private static void waitForPlayEnd(TvControlActivity activity) throws InterruptedException {
        for (int i = 0; i < 200 && activity.findViewById(R.id.rl_playend).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The remote opens the book on the chosen TV, sends the keys pressed, and follows what the TV reports. */
    @Test
    public void remoteTalksToTheTv() throws Exception {
        try (ServerSocket tvDevice = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TvControlActivity activity = openRemote(tvDevice);

            tvDevice.setSoTimeout(3000);
            Socket tv = tvDevice.accept();
            tv.setSoTimeout(3000);
            BufferedReader in = new BufferedReader(new InputStreamReader(tv.getInputStream(), StandardCharsets.UTF_8));
            JsonObject open = read(in);
            assertEquals(1, open.get("eventType").getAsInt());
            assertTrue(open.get("action").getAsString().contains("o1"));

            for (int id : new int[] {R.id.iv_pre, R.id.iv_next, R.id.rl_playing, R.id.voice_button, R.id.play_button}) {
                assertTrue(activity.findViewById(id).getHeight() > 0);
            }
            assertEquals("上一页", ((TextView) activity.findViewById(R.id.tv_pre)).getText().toString());
            activity.findViewById(R.id.iv_pre).performClick();
            JsonObject key = read(in);
            assertEquals(3, key.get("eventType").getAsInt());
            assertEquals("2", key.get("action").getAsString());

            tv.getOutputStream().write("{\"even\":540031}\n".getBytes(StandardCharsets.UTF_8));
            tv.getOutputStream().flush();
            waitForPlayEnd(activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_playend).getVisibility());
            assertEquals("下一本", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());
            tv.close();
        }
    }

    /** With voice saved as on, the first tap of the voice switch turns it off, on screen and on the TV. */
    @Test
    public void savedVoiceOnTurnsOffAtTheFirstTap() throws Exception {
        SharedPrefsUtils.putString(RuntimeEnvironment.getApplication(), "playersettings", "{\"voice\":true,\"autoFlip\":true}");
        try (ServerSocket tvDevice = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TvControlActivity activity = openRemote(tvDevice);
            tvDevice.setSoTimeout(3000);
            Socket tv = tvDevice.accept();
            tv.setSoTimeout(3000);
            BufferedReader in = new BufferedReader(new InputStreamReader(tv.getInputStream(), StandardCharsets.UTF_8));
            assertEquals(1, read(in).get("eventType").getAsInt());

            activity.findViewById(R.id.voice_button).performClick();
            assertEquals("绘本声音：关", ((TextView) activity.findViewById(R.id.tv_voice)).getText().toString());
            assertEquals("7", read(in).get("action").getAsString());
            tv.close();
        }
    }

    /** A garbled line from the TV is skipped: the remote keeps listening and follows the next report. */
    @Test
    public void garbledLineFromTheTvIsSkipped() throws Exception {
        try (ServerSocket tvDevice = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TvControlActivity activity = openRemote(tvDevice);
            tvDevice.setSoTimeout(3000);
            Socket tv = tvDevice.accept();

            tv.getOutputStream().write("{\"even\":5400\n{\"even\":540031}\n".getBytes(StandardCharsets.UTF_8));
            tv.getOutputStream().flush();
            waitForPlayEnd(activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_playend).getVisibility());
            tv.close();
        }
    }
}
