/*
 * Exposes a window of len bytes starting at offset in a file as an InputStream. remain counts the
 * bytes left in the window, each read is capped by it, and reads return -1 once it reaches zero.
 * The path constructor opens its own handle. The RandomAccessFile constructor seeks the caller's
 * handle, moving that caller's cursor. close closes the RandomAccessFile in both cases.
 */
package cn.tallenix.xbook.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BufferInputStream extends InputStream {

    private int remain;
    private RandomAccessFile raf;

    public BufferInputStream(RandomAccessFile raf, int offset, int len) throws IOException {
        this.raf = raf;
        remain = len;
        raf.seek(offset);
    }

    public BufferInputStream(String aFile, int offset, int len)
            throws IOException {
        raf = new RandomAccessFile(new File(aFile), "r");
        remain = len;
        raf.seek(offset);
    }

    @Override
    public int read() throws IOException {
        if (remain <= 0) {
            return -1;
        }
        remain--;
        return raf.read();
    }

    @Override
    public int available() {
        // Reports bytes left in the window, not bytes actually left in the file.
        return remain;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The count subtracted from remain is what raf.read returned, not the count asked for, so
        // a short read near end of file is counted as it happened.
        if (remain >= len) {
            len = raf.read(b, off, len);
            if (len > 0)
                remain -= len;
        }
        else if (remain > 0) {
            len = raf.read(b, off, remain);
            if (len > 0)
                remain -= len;
        }
        else
            len = -1;

        return len;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int len;
        if (remain >= b.length) {
            len = raf.read(b);
            if (len > 0)
                remain -= len;
        }
        else if (remain > 0) {
            len = raf.read(b, 0, remain);
            if (len > 0)
                remain -= len;
        }
        else
            len = -1;

        return len;
    }

    @Override
    public void close() throws IOException {
        super.close();
        raf.close();
    }
}
