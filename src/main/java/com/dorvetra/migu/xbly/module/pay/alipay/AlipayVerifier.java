package com.dorvetra.migu.xbly.module.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the RSA (SHA1withRSA) signature Alipay puts on a payment result.
 */
public class AlipayVerifier {
    /**
     * True only when sign matches content under publicKey. Both publicKey and sign are Base64, and
     * the key is in X.509 form. Any failure throws AlipayException rather than returning false.
     */
    public static boolean verify(String content, String sign, String publicKey, String charset) throws AlipayException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The bytes must be in the charset the signer used, or a genuine sign will not match.
            signature.update(content.getBytes(charset));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            throw new AlipayException("RSA verify failed: " + content, e);
        }
    }
}
