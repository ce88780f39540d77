/*
 * Makes the static resolveAndroidApiVersion of the RxJava class named below return
 * Build.VERSION.SDK_INT as the test's own class loader sees it.
 */
package com.daldalia.globalhot;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads Build.VERSION through the system class loader, which under Robolectric has no
 * Android classes; this answers with the SDK that Robolectric runs.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
