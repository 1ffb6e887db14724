package com.bribeno.dino.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bribeno.dino.DinoModule;
import com.bribeno.dino.storage.DinoModuleFileStorage;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Fetches a module version's zip and unpacks it to files/dino/<name>/<version>/. */
public class ModuleDownloader {

    /**
     * Fetch and unpack run on a new thread; the callback is posted to the main looper.
     */
    public static void download(final ModuleMeta meta, final ModuleCallback callback) {
        final Context context = XbApplication.getAppContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each version gets its own folder, e.g. name "book" with version 3 unpacks to
                // files/dino/book/3.
                File dir = new File(context.getFilesDir(), "dino/" + meta.name + "/" + meta.version);
                try {
                    unzip(new URL(meta.url).openStream(), dir);
                    final DinoModule module = new DinoModuleFileStorage(context).loadModuleFromDir(dir.getPath());
                    // A zip that unpacks to nothing loadModuleFromDir can read is reported as a
                    // download error.
                    if (module == null) {
                        throw new IOException("no meta.js or index file in " + meta.url);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onModuleReady(module);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buf = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File f = new File(dir, entry.getName());
            // An entry whose canonical path leads out of dir, e.g. "../x", stops the whole unzip
            // with an IOException; files already written stay.
            if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                throw new IOException("bad entry " + entry.getName());
            }
            if (entry.isDirectory()) {
                f.mkdirs();
                continue;
            }
            // Parent folders are made here for entries that come before their directory entry or
            // have none.
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            // read returns -1 at the end of the current entry, so each file gets only its own
            // bytes.
            for (int n; (n = zip.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
        }
        zip.close();
    }
}
