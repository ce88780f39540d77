/*
 * Shared single instance whose execute posts a Runnable to the main thread's queue. The call
 * returns at once, and the task runs later.
 */
package com.daldalia.globalhot.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

/**
 * OkHttpUtils hands this to its DataCallBack: OkHttp calls back on its own threads, and
 * execute runs code on the main thread.
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        // A new Handler is made per call, but all of them share the main Looper, so tasks run in
        // the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
