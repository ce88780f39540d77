/*
 * Package-wide constants: a 30-second request timeout in milliseconds and a mutable debug flag.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

class Constants {
    public final static int REQ_TIMEOUT = 30 * 1000;
    static boolean DEBUG = false;
}
