package com.tmsf.zhuhaiyoufang;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * 应用入口：Cordova 按 res/xml/config.xml 加载插件 Tmsfmap 和 Tim，并打开启动页
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
