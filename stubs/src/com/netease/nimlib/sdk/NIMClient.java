// Stand-in for the NetEase IM SDK and its server: every service is the one in-memory Server.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            Server.INSTANCE.login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(Server.INSTANCE);
    }
}
