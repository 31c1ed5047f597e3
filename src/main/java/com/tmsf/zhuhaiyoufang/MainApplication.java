/*
 * Runs once per process start: it first initializes the preference helper with this application,
 * then starts the messaging client with options built by Nim.initoptions.
 */
package com.tmsf.zhuhaiyoufang;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;

import cordova.plugin.bakaan.tim.nim.Nim;
import cordova.plugin.bakaan.tmsfmap.utils.SPUtilHelper;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtilHelper.init(this);
        // 云信须在应用启动时初始化一次，早于 Tim 的第一次调用
        NIMClient.init(this, null, Nim.initoptions(this));
    }
}
