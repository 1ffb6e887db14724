/*
 * Reads binary fields from one file, opened read-only through a RandomAccessFile whose single
 * cursor every read advances. open must run before any seek or read, because raf stays null until
 * then. After that, callers seek and read fields in file order. Multi-byte integers are built most
 * significant byte first, and strings are decoded as UTF-8, either from a one-byte length prefix
 * or up to a zero byte. The overloads that take a label pass the position and value to two private
 * methods with empty bodies, so they return exactly what the unlabelled reads return. A byte range
 * can be handed out as a BufferInputStream or MediaInfo built from the stored absolute path.
 */
package cn.tallenix.xbook.io;

import cn.tallenix.xbook.ORID;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.Position;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public abstract class BookFileReader {

    private RandomAccessFile raf = null;
    private String fileName = null;

    private final static String ORF_TEXT_CHARSET = "UTF-8";

    public BookFileReader() {
    }

    /**
     * Any file already open is closed first, so the reader holds one handle at a time. The
     * absolute path is kept for getInputStream and getMediaInfo, and the file length is returned
     * cast to int.
     */
    int open(File f) throws IOException {

        if (raf != null) {
            raf.close();
        }
        fileName = f.getAbsolutePath();
        raf = new RandomAccessFile(f, "r");
        return (int) raf.length();
    }

    public void close() {
        try {
            if (raf != null) {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void seek(int location) throws IOException {
        raf.seek(location);
    }

    long position() throws IOException {
        return raf.getFilePointer();
    }

    /**
     * skipBytes may skip fewer bytes near the end of the file, and the count it returns is dropped
     * here.
     */
    void skip(int skipBytes) throws IOException {
        raf.skipBytes(skipBytes);
    }

    /**
     * Returns a signed value from -128 to 127 and throws EOFException at end of file, unlike
     * readInt8, which returns -1.
     */
    byte readByte() throws IOException {
        return raf.readByte();
    }

    /**
     * May fill fewer than buf.length bytes, and returns -1 at end of file.
     */
    int readBytes(byte[] buf) throws IOException {
        return raf.read(buf);
    }

    /**
     * The stream opens its own RandomAccessFile on fileName, so reading it does not move this
     * reader's cursor.
     */
    InputStream getInputStream(int offset, int len) throws IOException {
        return new BufferInputStream(fileName, offset, len);
    }

    MediaInfo getMediaInfo(int offset, int len) {
        return new MediaInfo(fileName, offset, len);
    }

    /**
     * Returns 0 to 255, or -1 at end of file.
     */
    int readInt8() throws IOException {
        return raf.read();
    }

    int readInt16() throws IOException {
        // Java evaluates the left operand first, so the first byte becomes the high byte. Bytes
        // 0x12, 0x34 give 0x1234 = 4660.
        return (raf.read() << 8) | raf.read();
    }

    int readInt16(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        int i = readInt16();
        contentPL("   值为：" + i);
        return i;
    }

    int readInt8(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        int i = readInt8();
        contentPL("   值为：" + i);
        return i;
    }

    int readInt32(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        int i = readInt32();
        contentPL("   值为：" + i);
        return i;
    }

    int readInt24(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        int i = readInt24();
        contentPL("   值为：" + i);
        return i;
    }

    String readString(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        // One length byte (0 to 255) comes first, then that many bytes of UTF-8.
        int len = raf.read();
        contentPL("   长度为：" + len);
        String s = readString(len);
        contentPL("   值为：" + s);
        return s;
    }

    /**
     * 读取orid
     *
     * @param biaoqian
     * @return
     * @throws IOException
     */
    ORID readORID(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        // Arguments are evaluated left to right, so the first eight-byte big-endian long read is
        // passed first.
        ORID orID = new ORID(raf.readLong(), raf.readLong());
        contentPL("    值为：" + orID.toString());
        return orID;
    }

    /**
     * 从文件中读取以零结尾的字符串
     *
     * @param biaoqian
     * @return
     * @throws IOException
     */
    String readStringByEndZero(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        int temp;
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        // The terminating zero is consumed but not kept, and end of file also ends the string.
        while ((temp = raf.read()) != -1) {
            if (temp == 0) {
                break;
            } else {
                bais.write(temp);
            }
        }
        String s = bais.toString(ORF_TEXT_CHARSET);
        bais.close();
        contentPL("    值为：" + s);
        return s;
    }

    /**
     * 读取byte
     *
     * @param biaoqian
     * @return
     * @throws IOException
     */
    byte readByte(String biaoqian) throws IOException {
        contentP(biaoqian + "orf地址： " + raf.getFilePointer());
        byte b = raf.readByte();
        contentPL("    值为：" + b);
        return b;
    }

    /**
     * 用于测试查看文件
     *
     * @param s
     */
    private void contentP(String s) {
    }

    /**
     * 用于测试换行
     *
     * @param s
     */
    private void contentPL(String s) {
    }

    /**
     * 读取三个字节
     */
    int readInt24() throws IOException {
        // Bytes 0x01, 0x02, 0x03 give 0x010203 = 66051.
        return (raf.read() << 16) | (raf.read() << 8) | (raf.read());
    }

    /**
     * 读取四个字节
     */
    int readInt32() throws IOException {
        // RandomAccessFile.readInt reads four bytes big-endian as a signed int.
        return raf.readInt();
    }

    /**
     * offset is the number of bytes read, most significant first. With offset 2 and bytes 0x01,
     * 0x02 the result is 0x0102 = 258. The 0xFFL mask stops a negative byte from sign-extending
     * into higher bits.
     */
    long readLong(int offset) throws IOException {
        long result = 0;
        for (int i = offset - 1; i >= 0; i--) {
            result |= ((0xFFL & raf.readByte()) << (i * 8));
        }
        return result;
    }

    /**
     * 读取ORID
     */
    ORID readORID() throws IOException {
        return new ORID(raf.readLong(), raf.readLong());
    }

    /**
     * 读取区域坐标
     */
    Position readPosition() throws IOException {
        // Three bytes hold two 12-bit values. Bytes 0x12, 0x34, 0x56 give p = 0x1234, so the first
        // is 0x123 = 291 and the second is (0x4 << 8) | 0x56 = 0x456 = 1110.
        int p = readInt16();
        return new Position(p >> 4, ((p & 0x0F) << 8) | readInt8());
    }

    /**
     * 读取区域信息
     */
    Bound readBound() throws IOException {
        // Eight bytes are read, two coordinates then two sizes, and passed to Bound in that order.
        return new Bound(readAbsoluteXY(), readAbsoluteXY(),
                readAbsoluteWH(), readAbsoluteWH());
    }

    /**
     * 从文件中获取语言信息
     */
    Locale readLocale() throws IOException {
        // Each of the four bytes becomes one char. A pair of two zero bytes is replaced by an
        // empty language or country.
        String language = String.valueOf(new char[]{(char) raf.readByte(), (char) raf.readByte()});
        String country = String.valueOf(new char[]{(char) raf.readByte(), (char) raf.readByte()});
        if (language.equals("\0\0")) {
            language = "";
        }
        if (country.equals("\0\0")) {
            country = "";
        }
        return new Locale(language, country);
    }

    String readString(int len) throws IOException {
        byte buff[] = new byte[len];

        // A read near end of file can fill fewer than len bytes, and the unfilled bytes stay zero.
        raf.read(buff);
        String s = null;
        try {
            s = new String(buff, ORF_TEXT_CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * 读取UTF-8字串 (1个字节的长度)
     */
    String readString() throws IOException {
        return readString(raf.read());
    }

    float readByteFloat8() throws IOException {
        byte b = raf.readByte();
        // The high nibble is the integer part and the low nibble the fraction. Byte 0x25 gives 2 +
        // 5/10 = 2.5, and 0x2C gives 2 + 12/100 = 2.12. The masks keep both parts in 0 to 15 even
        // for negative bytes.
        int i = (b & 0xF0) >> 4;
        int j = b & 0xF;
        if (j < 10)
            return i + (float) j / 10;
        else if (j < 100) return i + (float) j / 100;
        return i + (float) j / 1000;
    }

    String readStringByEndZero(int lenght) throws IOException {
        // The string plus nothing else must fit in lenght bytes. A longer run of non-zero bytes
        // would index past b and throw ArrayIndexOutOfBoundsException.
        byte[] b = new byte[lenght];
        int len = 0;
        int temp;
        while ((temp = raf.read()) != -1) {
            if (temp == 0) {
                break;
            } else {
                b[len] = (byte) temp;
            }
            len += 1;
        }
        return new String(b, 0, len, ORF_TEXT_CHARSET);
    }

    /**
     * 从文件中读取以零结尾的字符串
     */
    String readStringByEndZero() throws IOException {
        // Same scan as the labelled overload: stops at a zero byte or end of file, drops the zero
        // and decodes as UTF-8.
        int temp;
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        while ((temp = raf.read()) != -1) {
            if (temp == 0) {
                break;
            } else {
                bais.write(temp);
            }
        }
        String s = bais.toString(ORF_TEXT_CHARSET);
        bais.close();
        return s;
    }

    int readAbsoluteXY() throws IOException {
        int tempInt = readInt16("区域坐标");
        // Bit 0x2000 is a sign flag, the low 13 bits are the magnitude, and bits 14 and 15 are
        // ignored. 0x2005 gives -5 and 0x0005 gives 5.
        return ((tempInt & 0x2000) == 0x2000) ? 0 - (tempInt & 0x1FFF) : (tempInt & 0x1FFF);
    }

    int readAbsoluteWH() throws IOException {
        // Keeps the low 13 bits, so widths and heights run 0 to 8191.
        return readInt16("区域宽高度") & 0x1FFF;
    }
}
