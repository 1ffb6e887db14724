package com.cmcc.util;

import com.cmcc.migupaysdk.exception.TokenException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/** Encrypts and decrypts with KeyConfig's key (DES); without a key both fail. */
public class CryptoUtil {
	public static String encrypt(byte[] data, String key) throws TokenException {
		// NO_WRAP gives one line with no newlines, which is what decrypt expects.
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, data, key), Base64.NO_WRAP);
	}

	public static String decrypt(String data, String key) throws TokenException {
		// The decrypted bytes become a String in the default charset.
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key));
	}

	private static byte[] run(int mode, byte[] data, String key) throws TokenException {
		// With no key from KeyConfig, the call ends here.
		if (key == null) throw new TokenException("no key");
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// Only the first 8 bytes of the key's UTF-8 form are used. A shorter key fails with
			// TokenException.
			c.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
			return c.doFinal(data);
		} catch (Exception e) {
			// Every cipher error, including bad padding from a wrong key, becomes a
			// TokenException.
			throw new TokenException(e.getMessage());
		}
	}
}
