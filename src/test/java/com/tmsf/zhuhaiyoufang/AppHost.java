package com.tmsf.zhuhaiyoufang;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cordova.plugin.bakaan.tmsfmap.MyConfig;
import cordova.plugin.bakaan.tmsfmap.Tmsfmap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a device runs it, for tests and the start: MainActivity with its Cordova web view, plugin calls
 * made as cordova.exec makes them, and what goes back to the page.
 */
public class AppHost {
    public final MainActivity main;
    public final CordovaWebView webView;
    /** Plugin answers, as the JS that the bridge would evaluate in the page. */
    public final List<String> toJs = new CopyOnWriteArrayList<>();
    private int calls;

    public static AppHost start() {
        // A device has an ANDROID_ID; the app server stand-in runs on this machine.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "device-1");
        // A device's Settings.System hands ANDROID_ID on to Secure; Robolectric keeps the two tables apart.
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "device-1");
        MyConfig.baseUrl = MyConfig.imgBaseUrl = AppServer.start();
        Tmsfmap.clearOnH5BroadcastCallBack();
        return new AppHost(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private AppHost(MainActivity main) {
        this.main = main;
        webView = ReflectionHelpers.getField(main, "appView");
        // cordova.js picks a native-to-JS bridge mode when the page starts; this one records the messages.
        NativeToJsMessageQueue queue = ReflectionHelpers.getField(webView.getEngine(), "nativeToJsMessageQueue");
        int mode = ReflectionHelpers.<List<?>>getField(queue, "bridgeModes").size();
        queue.addBridgeMode(new NativeToJsMessageQueue.BridgeMode() {
            @Override
            public void onNativeToJsMessageAvailable(NativeToJsMessageQueue q) {
                for (String js; (js = q.popAndEncodeAsJs()) != null; ) {
                    toJs.add(js);
                }
            }
        });
        queue.setBridgeMode(mode);
    }

    /** Calls a plugin action as cordova.exec does and returns the callback id. */
    public String exec(String service, String action, String jsonArgs) {
        String callbackId = service + (++calls);
        webView.getPluginManager().exec(service, action, callbackId, jsonArgs);
        return callbackId;
    }

    /** The answer sent to the page for that call: cordova.callbackFromNative('id',success,status,[message],keep). */
    public String answer(String callbackId) {
        String[] found = new String[1];
        waitUntil(() -> {
            for (String js : toJs) {
                if (js.contains("'" + callbackId + "'")) {
                    found[0] = js;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last javascript: URL that the native side loaded into the page. */
    public String lastJsUrl() {
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }

    /** Opens the screen that a plugin asked for with startActivityForResult. */
    public <T extends android.app.Activity> T open(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("no screen was asked for", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause();
        }
    }

    /** Runs the main looper until requests, io threads and the looper have been quiet for a while. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
