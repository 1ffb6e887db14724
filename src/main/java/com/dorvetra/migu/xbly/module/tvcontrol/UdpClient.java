/*
 * Discovers TV devices on the local network over UDP and sends JSON-encoded events to a chosen
 * one. Each run of an instance opens a socket with a 3-second receive timeout, handles its single
 * EventBean, then closes the socket. Event type 4 runs the discovery loop: it announces this
 * phone's IP and port, collects JSON replies into the devices set and reports through UdpCallback.
 * Any other type goes to sendEvent, which sends to the static currentDevice and waits for one
 * reply. The static stopped flag and currentDevice are shared by every instance.
 */
package com.dorvetra.migu.xbly.module.tvcontrol;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.EventBean;
import com.dorvetra.migu.xbly.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

/**
 * 简单udp客户端
 * 1.发现同网络下的设备
 */
public class UdpClient implements Runnable {
    private static final String TAG = "UDPClient";

    /**
     * Destination port for discovery announcements and for events sent to the selected device;
     * replies arrive on the socket's own local port, which the announcement text carries.
     */
    private static final int PORT = 6666;
    /**
     * Each blocking receive gives up after this many milliseconds, so a silent network ends a wait
     * instead of holding the thread forever.
     */
    private static final int TIMEOUT = 3000; //  超时时间ms
    /**
     * With 5 announcement rounds and 2 receives each, a scan makes at most 10 receive calls, about
     * 30 s if every one times out.
     */
    private static final int MAX_RETRY = 2;  //  每次广播后的接收次数
    /**
     * Static, so setStopped on the class halts the scan of whichever instance is running; it is
     * checked before each announcement and each receive, so a stop takes effect within one
     * timeout.
     */
    private static boolean stopped;
    private DatagramSocket socket = null;//收发数据的DatagramSocket对象
    UdpCallback callback;
    private Context context;
    private boolean running = true;
    private Set<DeviceBean> devices;
    /**
     * Reused by every scan receive; a datagram longer than 1024 bytes is cut to this size by
     * DatagramSocket.receive.
     */
    private byte receiveBuffer[] = new byte[1024];
    private DatagramPacket receivePacket;//接收DatagramPacket


    public static void setStopped(boolean stopped) {
        UdpClient.stopped = stopped;
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    public interface UdpCallback {
        void onDevicesFound(Set devices);

        void onDevicesUpdated(Set devices);

        void onScanStart();
    }

    private final EventBean event;//要处理的事件

    /**
     * Static even though its setter is an instance method, so a device selected through one
     * instance becomes the target of sendEvent on every other instance.
     */
    private static  DeviceBean currentDevice;//当前选定设备

    public UdpClient(Context context, UdpCallback callback, EventBean event) {
        this.context = context;
        this.callback = callback;
        this.devices = new HashSet<>();
        this.event = event;
    }

    public DeviceBean getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DeviceBean currentDevice) {
        this.currentDevice = currentDevice;
    }


    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Serializes the event with Gson, sends it to currentDevice's IP on PORT, then blocks for one
     * reply of up to 1024 bytes. The return value is "no tv devices" when no device is selected,
     * "no tv  server" when the IP cannot be resolved, "packetRcv == null" when the reply length is
     * zero, and "sucess" otherwise.
     */
    public String sendEvent(EventBean event) {
        String result = "sucess";
        Gson gson = new Gson();
        Log.d(TAG, "发送指令" + gson.toJson(event));
        byte[] sendBuffer = gson.toJson(event).getBytes();
        if (currentDevice != null) {
            // 发送UDP请求
            DatagramPacket sendPacket = null;
            try {
                //发送数据
                InetAddress inetAddress = InetAddress.getByName(currentDevice.getIp());
                sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, inetAddress, PORT);
                socket.send(sendPacket);
            } catch (UnknownHostException e) {
                Log.i(TAG, "未找到服务器");
                return "no tv  server";
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "发送失败");
            }

            byte data[] = new byte[1024];
            //接收java的DatagramPacket封包
            receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            // setData swaps in the fresh array and resets the packet length to its 1024 bytes, so
            // the reply lands in data rather than in receiveBuffer.
            receivePacket.setData(data);
            //接收数据
            try {
                socket.receive(receivePacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // handleResponse picks its parsing by this instance's event type, not by the event
            // passed in; from run they are the same object.
            if (receivePacket.getLength() > 0) {
                boolean ret = handleResponse(receivePacket);
            } else {
                result = "packetRcv == null";
            }
        } else {
            result = "no tv devices";
        }
        return result;
    }

    @Override
    public void run() {
        //new一个DatagramSocket对象
        try {
            // The no-argument constructor binds any free local port; that port number is what the
            // discovery announcement advertises.
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);
        } catch (SocketException e) {
            Log.i(TAG, "UDP scan建立接收数据报失败");
            e.printStackTrace();
        }
        dispatchEvent();
        // Each run opens and closes its own socket, so the socket returned by getSocket is closed
        // once dispatchEvent returns.
        socket.close();
        Log.i(TAG, "设备 UDP监听关闭");
    }

    private void dispatchEvent() {
        // Only type 4 starts a scan; every other type is sent as a command to the selected device.
        switch (event.getEventType()) {
            case 4:
                searchDevices();
                break;
            default:
                sendEvent(event);
                break;

        }
    }

    private void searchDevices() {
        // onScanStart fires before the first announcement goes out.
        callback.onScanStart();
        //new一个java的DatagramPacket封包
        receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        // Five rounds, each re-sending the announcement and then waiting for up to MAX_RETRY
        // replies.
        for (int i = 0; i < 5; i++) {
            if (stopped) return;
            try {
                sendDiscoveryBroadcast();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int retry = MAX_RETRY;
            // retry-- > 0 tests before decrementing, so MAX_RETRY = 2 gives exactly two receives
            // per round.
            while (retry-- > 0) {
                if (stopped) return;
                // receive shrinks the packet length to the datagram it got; setData restores the
                // full 1024-byte length so the next reply is not cut to the previous one's size.
                receivePacket.setData(receiveBuffer);
                //接收数据
                try {
                    socket.receive(receivePacket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (receivePacket.getLength() > 0) {
                    parseDevicePacket(receivePacket);
                }
            }
        }
        // Called only after all five rounds finish; a stop returns early and skips this final
        // report.
        callback.onDevicesFound(devices);
    }

    /**
     * 发送设备发现
     *
     * @throws UnsupportedEncodingException
     */
    public void sendDiscoveryBroadcast() throws UnsupportedEncodingException {
        //new一个java的DatagramPacket封包
        byte[] msg = new byte[1024];
        InetAddress mBroadcastIP = null;
        try {
            // Fixed group address; the announcement reaches every listener on PORT that has joined
            // it.
            mBroadcastIP = InetAddress.getByName("224.0.0.1");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        //new一个为java的DatagramPacket封包发送的服务器IP
        DatagramPacket packet = new DatagramPacket(msg, msg.length, mBroadcastIP, PORT);

        StringBuilder broadCatText = new StringBuilder("xbhb");
        broadCatText.append(getLocalIp()).append(":").append(socket.getLocalPort()).toString();
        // setData replaces the zeroed 1024-byte array and its length, so only the encoded text's
        // bytes are sent.
        packet.setData(broadCatText.toString().getBytes("utf-8"));
        Log.i(TAG, "@@@app: 本机IP:port=" + getLocalIp() + ":" + socket.getLocalPort());
        //发送数据
        try {
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取wifi下的IP地址
     */
    private String getLocalIp() {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Stays empty when Wi-Fi is off, so the announcement then has nothing between the prefix
        // and the colon.
        String ipAddress = "";
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddr = wifiInfo.getIpAddress();

            String ip = formatIp(ipAddr);
            ipAddress = ip;
        }
        return ipAddress;
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    private String formatIp(int ip) {

        return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff));
    }

    private boolean parseDevicePacket(DatagramPacket packet) {
        boolean found = false;
        // A packet with no source address has never received anything, so it is ignored.
        if (packet != null && packet.getAddress() != null) {
            // 获取服务器响应的数据和IP地址
            byte[] data = new byte[packet.getLength()];
            // Only getLength bytes are copied, because the shared buffer can still hold bytes left
            // over from a longer earlier datagram.
            System.arraycopy(packet.getData(), 0, data, 0, data.length);
            String jsonStr = "";
            try {
                jsonStr = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // xbhb 字符串只是一个前缀，并不参与JSON的组装
                if (jsonStr.contains("xbhb")) {
                    // contains accepts the prefix anywhere, but substring(4) drops the first four
                    // characters of the trimmed text, so only a reply that starts with the prefix
                    // parses as JSON.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonStr.trim().substring(4));
                    DeviceBean device = new Gson().fromJson(jsonObject, DeviceBean.class);
                    Log.i(TAG, "@@@tv: 设备上线：" + device.toString());
                    if (device != null) {
                        found = true;
                        // Whether a repeated reply adds a second entry depends on DeviceBean's
                        // equals and hashCode; the callback gets the whole set after each
                        // addition.
                        devices.add(device);
                        callback.onDevicesUpdated(devices);
                    }
                }
            } catch (JsonSyntaxException e) {
                found = false;
                e.printStackTrace();
            }
        }
        return found;
    }

    /**
     * 解析返回
     */
    private boolean handleResponse(DatagramPacket packet) {
        boolean ret = false;
        if (packet != null && packet.getAddress() != null) {
            // 获取服务器响应的数据和IP地址
            byte[] data = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), 0, data, 0, data.length);
            String content = "";
            try {
                content = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.debug(TAG, "--parsePack respond-------" + content);
            switch (event.getEventType()) {
                case 1:
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jo = (JsonObject) jsonParser.parse(content);
                        jo.get("resultCode").getAsInt();
                        // The data field holds JSON encoded as a string, so it is parsed a second
                        // time to reach subId.
                        JsonObject responseData = (JsonObject) jsonParser.parse(jo.get("data").getAsString());
                        if (responseData != null && responseData.has("subId")) {
                            responseData.get("subId").getAsString();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        // Unlike parseDevicePacket, this branch parses the whole reply as JSON
                        // with no prefix stripped.
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(content);
                        DeviceBean device = new Gson().fromJson(jsonObject, DeviceBean.class);
                        Log.d("guowtest", "--received---" + device);
                        if (device != null) {
                            ret = true;
                            devices.add(device);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return ret;
    }


}
