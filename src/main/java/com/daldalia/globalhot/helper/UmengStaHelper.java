/*
 * Static wrappers that pass a Context straight to MobclickAgent's pause and resume calls.
 */
package com.daldalia.globalhot.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计友盟帮助类
 */

public class UmengStaHelper {

    public static void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    public static void onResume(Context ctx) {
        MobclickAgent.onResume(ctx);
    }
}
