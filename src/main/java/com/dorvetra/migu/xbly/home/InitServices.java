package com.dorvetra.migu.xbly.home;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.dorvetra.migu.xbly.config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * The book player's local web server on 127.0.0.1: serves the downloaded book files (and the
 * player page kept with them) from the download folder.
 */
public class InitServices {
    /**
     * 0 until the first restart, and then the bound port, which later restarts reuse.
     */
    public static int serverPort;
    private static ServerSocket serverSocket;

    public static synchronized void restart(Context context) {
        try {
            // Closing the old socket makes its accept fail, so the old thread leaves its loop.
            if (serverSocket != null) {
                serverSocket.close();
            }
            // Listens on loopback only, with a backlog of 16. Port 0 lets the system pick a free
            // one.
            final ServerSocket socket = new ServerSocket(serverPort, 16, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            serverPort = socket.getLocalPort();
            Thread thread = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        serve(client);
                    } catch (IOException ignored) {
                    }
                }
            }, "SimpleWebServer");
            // A daemon, so it never keeps the process alive.
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serve(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        // An empty request reads as "null", which splits into one part. The path then falls back
        // to "/", and the root, being no file, gets 404.
        String[] request = String.valueOf(reader.readLine()).split(" ");
        OutputStream out = client.getOutputStream();
        // The query is dropped before decoding: "/a%20b.mp3?x=1" becomes "/a b.mp3".
        String path = request.length > 1 ? URLDecoder.decode(request[1].split("\\?")[0], "UTF-8") : "/";
        File root = new File(AppConfig.DOWNLOAD_DIR);
        File file = new File(root, path);
        // The resolved path must start with the folder's path and name a regular file; otherwise
        // the reply is 404.
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // The whole file goes in one response. Unknown extensions are sent as octet-stream.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }
}
