package cn.tallenix.xbook.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.tallenix.xbook.Book;
import cn.tallenix.xbook.Game;
import cn.tallenix.xbook.item.ImageItem;
import cn.tallenix.xbook.item.WebViewItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.readinfo.BookInfoHelper;
import cn.tallenix.xbook.readinfo.BookKeyInfo;
import stubserver.OrfBook;

@RunWith(RobolectricTestRunner.class)
public class BookMatrixTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads byte by byte until -1, then closes the stream.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1)
			out.write(c);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Writes the bytes to a fresh temp file and returns the result code of a new BookMatrix
	 * opening it.
	 */
	private int openBytes(byte[] data) throws IOException {
		File f = tmp.newFile();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(data);
		}
		return new BookMatrix().open(f);
	}

	@Test
	public void openGivesEachResultCode() throws IOException {
		BookMatrix m = new BookMatrix();
		// Versions 5 and 6 both open; 7 gives the unsupported code and 4 the lower-version code.
		assertEquals(BookMatrix.RESULT_SUCCESS, m.open(OrfBook.write(tmp.newFile("a.orf"), 6, 0)));
		assertEquals(BookMatrix.RESULT_SUCCESS, new BookMatrix().open(OrfBook.write(tmp.newFile("b.orf"), 5, 0)));
		assertEquals(BookMatrix.RESULT_ORF_NOT_FOUND, new BookMatrix().open(new File(tmp.getRoot(), "none.orf")));
		// Two bytes give the I/O error code, while readable text that is not a book gives the
		// invalid code.
		assertEquals(BookMatrix.RESULT_ORF_IO_ERROR, openBytes(new byte[] {0x73, (byte) 0xc8}));
		assertEquals(BookMatrix.RESULT_ORF_INVALID, openBytes("not a book file".getBytes()));
		assertEquals(BookMatrix.RESULT_ORF_VERSION_UNSUPPORT, new BookMatrix().open(OrfBook.write(tmp.newFile("c.orf"), 7, 0)));
		assertEquals(BookMatrix.RESULT_ORF_VERSION_ORFLOWER, new BookMatrix().open(OrfBook.write(tmp.newFile("d.orf"), 4, 0)));
		// A valid version-6 book cut to its first 20 bytes gives a parse error.
		byte[] whole = new OrfBook().build(6, 0);
		assertEquals(BookMatrix.RESULT_PARSE_ERROR, openBytes(Arrays.copyOf(whole, 20)));
	}

	@Test
	public void readsPagesCoversGamesAndMedia() throws IOException {
		BookMatrix m = new BookMatrix();
		// Success is result code 0.
		assertEquals(0, m.open(OrfBook.write(tmp.newFile("a.orf"), 6, 0)));
		// Material 1 is chosen before the book is read.
		m.useMaterial(1);
		Book book = m.getBook();
		assertEquals(OrfBook.NAME, book.getName());
		assertEquals("0123456789abcdef0000000000000001", book.getCopyInfo().getId().toString());
		assertEquals("front", book.getFrontCover().getName());
		assertEquals("back", book.getBackCover().getName());
		BasePage[] pages = book.getPages();
		int[] types = new int[pages.length];
		for (int i = 0; i < pages.length; i++)
			types[i] = pages[i].getType();
		assertArrayEquals(new int[] {1, 2, 3, 4, 8, 9}, types);
		assertTrue(pages[0].getItems().get(0) instanceof ImageItem);
		assertEquals("http://127.0.0.1/page", ((WebViewItem) pages[0].getItems().get(1)).getUrl());
		Game[] games = book.getGames();
		assertEquals(3, games.length);
		assertEquals(BasePage.PAGE_TYPE_GAME_DIFF, games[0].getType());
		assertEquals(BasePage.PAGE_TYPE_GAME_PIN, games[1].getType());
		assertEquals(BasePage.PAGE_TYPE_GAME_DRAW, games[2].getType());
		// The thumbnail and media 1 and 2 must come back byte for byte.
		assertArrayEquals(OrfBook.THUMB, readAll(m.bookThumb()));
		assertArrayEquals(OrfBook.MEDIA_1, readAll(m.getMedia(1)));
		assertArrayEquals(OrfBook.MEDIA_2, readAll(m.getMedia(2)));
		assertEquals(OrfBook.MEDIA_2.length, m.getMediaInfo(2).getLength());
		m.close();
	}

	@Test
	public void drmBlocksAreKeptOutOfTheMedia() throws IOException {
		BookMatrix m = new BookMatrix();
		// With 1 as the last argument the book carries DRM and digest blocks, yet media 2 must
		// still match exactly.
		assertEquals(0, m.open(OrfBook.write(tmp.newFile("drm.orf"), 6, 1)));
		assertNotNull(m.getDrmMessage());
		assertNotNull(m.getDigestMessage());
		assertArrayEquals(OrfBook.MEDIA_2, readAll(m.getMedia(2)));
	}

	@Test
	public void bookInfoHelperReadsKeyInfo() throws IOException {
		File f = OrfBook.write(tmp.newFile("info.orf"), 6, 0);
		// Yields the same 32-character id that the copy info gives.
		BookKeyInfo info = BookInfoHelper.getBookInfo(f.getAbsolutePath(), BookKeyInfo.LANG_ZH_CN, new BookMatrix());
		assertEquals(OrfBook.NAME, info.getName());
		assertEquals("0123456789abcdef0000000000000001", info.getOrfId());
	}
}
