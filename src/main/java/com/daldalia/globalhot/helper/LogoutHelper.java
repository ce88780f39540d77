/*
 * Clears the login state, user id and nickname in ConfigPreferences. It then posts the same two
 * refresh events that login posts, so subscribed views reload.
 */
package com.daldalia.globalhot.helper;

import android.content.Context;

import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.pojo.RefreshMsgPojo;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销
 */

public class LogoutHelper {

    public static void logout(Context ctx) {
        ConfigPreferences.getInstance(ctx).setLoginState(false);
        ConfigPreferences.getInstance(ctx).setUserId("");
        // The e-mail saved at login is not reset; only these three values are cleared.
        ConfigPreferences.getInstance(ctx).setNickname("");
        // 刷新订阅界面
        EventBus.getDefault().post(new RefreshDyPojo());
        // 注销后刷新消息列表
        EventBus.getDefault().post(new RefreshMsgPojo());
    }
}
