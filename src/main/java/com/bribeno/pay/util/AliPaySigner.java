package com.bribeno.pay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks the RSA2 signature of an Alipay answer with the merchant's Alipay public key. */
public class AliPaySigner {
    /**
     * Any failure, such as bad Base64, a bad key, an unknown charset or a null content, becomes
     * AliPayException; false only means the signature does not match.
     */
    public static boolean verify(String content, String sign, String publicKey, String charset) throws AliPayException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            // The bytes must be in the charset the answer was signed in.
            signature.update(content.getBytes(charset));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            throw new AliPayException("alipay sign check failed", e);
        }
    }
}
