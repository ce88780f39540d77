/*
 * Hostname verifier whose verify returns true for every host name and SSL session it is given.
 */
package com.daldalia.globalhot.utils.okhttpfinal.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class SkirtHttpsHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return true;
    }
}
