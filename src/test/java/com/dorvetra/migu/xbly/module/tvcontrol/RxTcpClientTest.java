package com.dorvetra.migu.xbly.module.tvcontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxTcpClientTest {

    /**
     * Polls up to 300 times, 10 ms apart. On failure the message is the event code that never
     * arrived.
     */
    private static void awaitEvent(List<RxEven> events, int code) throws InterruptedException {
        for (int i = 0; i < 300 && events.stream().noneMatch(e -> e.getEven() == code); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(code), events.stream().anyMatch(e -> e.getEven() == code));
    }

    /** A TV that cannot be reached ends the remote (event 540033). */
    @Test
    public void unreachableTvEndsTheRemote() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<RxEven> events = new ArrayList<>();
        // Subscribes before connecting, so an event posted during the connect is still caught. The
        // subscription ends at the end of the test.
        Subscription subscription = RxBus.getInstance().toObservable(RxEven.class).subscribe(events::add);
        RxTcpClient client = RxTcpClient.getInstance();
        client.setActivity(screen);
        DorvetraBean book = new DorvetraBean();
        book.setOrid("o1");
        client.setCurrentBean(book);

        int closedPort;
        // Binds a loopback port and closes it at once. connectDevice then targets a port with no
        // listener, so the connection is refused.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = gone.getLocalPort();
        }
        client.connectDevice(new DeviceBean("127.0.0.1", closedPort, "TV", "Box"));
        awaitEvent(events, RxEven.EVEN_CONTROL_OTT_DISCONNECT);
        subscription.unsubscribe();
    }
}
