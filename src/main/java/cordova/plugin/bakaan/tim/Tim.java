/*
 * Cordova plugin that takes JS actions by name and forwards each one to a single shared Nim,
 * passing along the arguments and the callback context used to answer. initialize records the
 * hosting activity and this plugin in public static fields so that code outside the plugin can
 * reach them.
 */
package cordova.plugin.bakaan.tim;

import android.app.Activity;

import cordova.plugin.bakaan.tim.nim.Nim;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

/**
 * 即时通讯插件：JS的调用都交给同一个Nim。收到的消息由Nim经 instance.webView 调用 Tim.MessageListenerCallback。
 */
public class Tim extends CordovaPlugin {
    /**
     * Every call to initialize overwrites both statics, so they point at the most recently
     * initialized plugin and its activity. They stay null before the first call.
     */
    public static Activity cordovaActivity;
    public static Tim instance;
    // 进程内只有一个Nim，它的消息观察者也只注册一次
    private static final Nim nim = new Nim();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        cordovaActivity = cordova.getActivity();
        instance = this;
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Actions match by exact, case-sensitive name. Unknown names return false, which Cordova
        // reports to JS as an invalid action.
        if (action.equals("init")) {
            nim.init(cordova.getActivity().getApplicationContext(), callbackContext);
        } else if (action.equals("login")) {
            nim.login(args, callbackContext);
        } else if (action.equals("logout")) {
            nim.logout(callbackContext);
        } else if (action.equals("send")) {
            nim.send(args, callbackContext);
        } else if (action.equals("read")) {
            nim.read(args, callbackContext);
        } else if (action.equals("loadSessionlist")) {
            nim.loadSessionlist(args, callbackContext);
        } else if (action.equals("loadSession")) {
            nim.loadSession(args, callbackContext);
        } else {
            return false;
        }
        // True only means the action was recognized; the JS result goes back through the
        // callbackContext handed to Nim.
        return true;
    }
}
