package com.dorvetra.migu.xbly.module.tvcontrol;

import android.app.Activity;

import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DorvetraBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.EventBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TCP line to the chosen TV: sends events as JSON lines and posts what the TV reports
 * ({"even":code,"message":text} lines) on the RxBus, on the screen's main thread.
 */
public class RxTcpClient {
    private static RxTcpClient instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    private Activity activity;
    private DorvetraBean currentBean;
    private Socket socket;

    public static synchronized RxTcpClient getInstance() {
        if (instance == null) {
            instance = new RxTcpClient();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCurrentBean(DorvetraBean currentBean) {
        this.currentBean = currentBean;
    }

    /**
     * Connects, then opens the current book on the TV.
     */
    public void connectDevice(final DeviceBean device) {
        sender.execute(() -> {
            try {
                final Socket connected = new Socket(device.getIp(), device.getPort());
                socket = connected;
                Thread reader = new Thread(() -> listen(connected), "RxTcpClient");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                post(new RxEven(RxEven.EVEN_CONTROL_OTT_DISCONNECT));
            }
        });
        openDorvetra(currentBean);
    }

    private void listen(Socket connected) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connected.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                RxEven even;
                try {
                    even = gson.fromJson(line, RxEven.class);
                } catch (JsonParseException malformed) {
                    continue;
                }
                if (even != null) {
                    post(even);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void post(final RxEven even) {
        Activity target = activity;
        if (target != null) {
            target.runOnUiThread(() -> RxBus.getInstance().post(even));
        }
    }

    public void openDorvetra(DorvetraBean bean) {
        sendEvent(new EventBean(1, gson.toJson(bean), 0));
    }

    public void closeDorvetra(DorvetraBean bean) {
        sendEvent(new EventBean(2, gson.toJson(bean), 0));
    }

    public void sendEvent(EventBean event) {
        final byte[] line = (gson.toJson(event) + "\n").getBytes(StandardCharsets.UTF_8);
        sender.execute(() -> {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(line);
                out.flush();
            } catch (IOException | NullPointerException e) {
                post(new RxEven(RxEven.EVEN_CONTROL_OTT_DISCONNECT));
            }
        });
    }

    public void disconnect() {
        sender.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            socket = null;
        });
    }
}
