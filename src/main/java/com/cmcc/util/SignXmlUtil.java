package com.cmcc.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.security.MessageDigest;
import java.util.TreeMap;

import com.cmcc.migupaysdk.exception.TokenException;

/** The pay SDK's signed XML messages: flat elements as a map; signing and checking need KeyConfig's key. */
public class SignXmlUtil {
	public static Map<String, String> parseXml(String xml) throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<>();
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		String name = null;
		// Nesting is flattened and a repeated name keeps its last text. Text right after an
		// opening tag is stored under it, even whitespace: "<r> <a>1</a></r>" gives r="" and
		// a="1".
		for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG) name = p.getName();
			else if (e == XmlPullParser.TEXT && name != null) map.put(name, p.getText().trim());
			else if (e == XmlPullParser.END_TAG) name = null;
		}
		return map;
	}

	/** False without a key: the answer's signature cannot be checked. */
	public static boolean verify(Map<String, String> map, String key) {
		// An answer without a sign field never verifies.
		return key != null && map.get("sign") != null && map.get("sign").equals(digest(map, key));
	}

	public static String sign(Map<String, String> map, String key) throws TokenException {
		if (key == null) throw new TokenException("no sign key");
		return digest(map, key);
	}

	/** A password as it is sent: its MD5. */
	public static String encode(String password) {
		// 32 lowercase hex characters; no key is involved.
		return md5(password);
	}

	/** MD5 of the fields but "sign", sorted by name, as k=v&..., followed by key=. */
	private static String digest(Map<String, String> map, String key) {
		StringBuilder b = new StringBuilder();
		// For example, {b=2, a=1, sign=x} with key K hashes "a=1&b=2&key=K". Null values and sign
		// are skipped, and values are not escaped.
		for (String k : new TreeMap<>(map).keySet()) {
			if (!k.equals("sign") && map.get(k) != null) b.append(k).append('=').append(map.get(k)).append('&');
		}
		return md5(b.append("key=").append(key).toString());
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// %02x prints a negative byte unsigned, so 0xff becomes "ff".
			for (byte x : d) hex.append(String.format("%02x", x));
			return hex.toString();
		} catch (Exception e) {
			// UTF-8 and MD5 are always available, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
