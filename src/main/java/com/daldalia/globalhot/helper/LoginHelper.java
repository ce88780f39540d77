/*
 * Records a login in ConfigPreferences, storing the login name through setUserEmail. It then posts
 * two EventBus events so that subscribers refresh the subscription and message views.
 */
package com.daldalia.globalhot.helper;

import android.content.Context;

import com.daldalia.globalhot.pojo.RefreshDyPojo;
import com.daldalia.globalhot.pojo.RefreshMsgPojo;
import com.daldalia.globalhot.utils.preference.ConfigPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录帮助类<br/>
 * 保存登录信息并通知相关界面刷新<br/>
 */

public class LoginHelper {

    public static void login(Context ctx, String userId, String nickname, String loginname) {
        // Preferences are written before the events are posted, so subscribers that react to them
        // read the new user.
        ConfigPreferences.getInstance(ctx).setLoginState(true);
        ConfigPreferences.getInstance(ctx).setUserId(userId);
        ConfigPreferences.getInstance(ctx).setNickname(nickname);
        ConfigPreferences.getInstance(ctx).setUserEmail(loginname);

        // 刷新订阅界面
        EventBus.getDefault().post(new RefreshDyPojo());
        // 登录后刷新消息列表
        EventBus.getDefault().post(new RefreshMsgPojo());
    }
}
