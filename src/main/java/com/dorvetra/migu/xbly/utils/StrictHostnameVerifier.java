/*
 * Defers every hostname check to HttpsURLConnection's default verifier, fetched at each call so a
 * later change of the default takes effect.
 */
package com.dorvetra.migu.xbly.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class StrictHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
