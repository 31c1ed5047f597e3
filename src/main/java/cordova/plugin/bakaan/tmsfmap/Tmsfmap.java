/*
 * Bridges the Cordova web page and the native map screen. The page calls execute with launch,
 * close or update; launch stores the user ids and a zero-based map type in static fields, starts
 * TmsfmapActivity and resolves the page's callback at once. Each handled action is then passed on
 * to the registered OnH5BroadcastCallBack listeners. Native code calls back into the page through
 * static methods that build a tmsfmap.<name>(arg) script and load it into the web view captured in
 * initialize, so initialize must run first. Pushed messages wait for the activity and then run
 * their script on the UI thread.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tmsf.zhuhaiyoufang.MainActivity;

import cordova.plugin.bakaan.tmsfmap.inf.OnH5BroadcastCallBack;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Tmsfmap extends CordovaPlugin {
    public static final String DATA_TYPE = "data_type";
    public static final String DATA_FLAG = "data_flag";
    public static final String DATA_TYPE_LIST = "data_type_list";
    public static final String DATA_TYPE_MARKER = "data_type_marker";
    /**
     * Application context rather than the activity; it is the Intent's source when the map screen
     * is started.
     */
    private static Context mContext;
    /**
     * Null until initialize runs, which is why onPushMsg polls it before pushing.
     */
    private static MainActivity mainActivity;
    /**
     * Shared by every plugin instance and caller; duplicates are kept, so a listener added twice
     * is notified twice.
     */
    private static ArrayList<OnH5BroadcastCallBack> callbackList = new ArrayList<>();
    private static final int REQUEST_CODE = 1000;
    /**
     * Static so the static JS callbacks can reach the page; it is set only in initialize.
     */
    private static CordovaWebView mwebView;
    /**
     * Last values received by launch; empty strings until then.
     */
    public static String uuid = "";
    public static String webaccountid = "";

    /**
     * Zero-based map type from launch; it stays 0 when launch gives no maptype.
     */
    public static int mapType = 0;

    /**
     * Sets the context of the Command. This can then be used to do things like
     * get file paths associated with the Activity.
     *
     * @param cordova The context of the main Activity.
     * @param webView The CordovaWebView Cordova is running in.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mContext = cordova.getActivity().getApplicationContext();
        // Throws ClassCastException if the Cordova activity is not a MainActivity.
        mainActivity = (MainActivity) cordova.getActivity();
        mwebView = webView;
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        JSONObject jsonObject;
        if (action.equals("launch")) {
            // args[0] must be a JSON object; a missing uuid or webaccountid makes getString throw,
            // which ends execute before launch runs.
            jsonObject = args.getJSONObject(0);

            //得到uuid，webaccountid
            uuid = jsonObject.getString("uuid");
            webaccountid = jsonObject.getString("webaccountid");

            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(args.getString(0));
            // The check looks for the text anywhere in the raw argument. When it is found, maptype
            // 3 becomes mapType 2, and a null maptype gives getIntValue 0, so mapType becomes -1.
            if (args.getString(0).contains("maptype")) {
                mapType = json.getIntValue("maptype") - 1;//maptype从1开始，减1转为从0开始的位置
            }

            // The uuid is echoed back on success, and listeners are told only after the callback
            // has been resolved.
            this.launch(jsonObject.getString("uuid"), callbackContext);
            notificationsAll(action, args);
            return true;
        } else if (action.equals("close")) {
            this.close(args.getString(0), callbackContext);
            notificationsAll(action, args);
            return true;
        } else if (action.equals("update")) {
            this.update(args.getString(0), callbackContext);
            notificationsAll(action, args);
            return true;
        }
        // Any other action returns false, which Cordova reports to the page as an invalid action;
        // listeners are not notified.
        return false;
    }

    /**
     * 通知所有注册监听通过此方法传递数据
     *
     * @param action
     * @param args
     */
    private void notificationsAll(String action, JSONArray args) {
        // Listeners run on the thread that called execute, in registration order, and each
        // receives the raw action name and argument array.
        if (callbackList != null) {
            for (OnH5BroadcastCallBack l :
                    callbackList) {
                l.callBack(action, args);
            }
        }
    }

    /**
     * 注册一个callback到callbackList
     *
     * @param l
     */
    public static void addOnH5BroadcastCallBack(OnH5BroadcastCallBack l) {
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        callbackList.add(l);
    }

    /**
     * 清除前面注册的callback
     */
    public static void clearOnH5BroadcastCallBack() {
        // Replaces the list with a new empty one instead of emptying the old list in place.
        callbackList = new ArrayList<>();
    }

    private void update(String data, CallbackContext callbackContext) {
        // Opens the store page for this app's package through the market: scheme, then resolves
        // the callback with the caller's data without waiting.
        Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.startActivity(intent);
        callbackContext.success(data);
    }


    private void launch(String data, CallbackContext callbackContext) {
        // A null or empty uuid fails the call, and no activity starts.
        if (data != null && data.length() > 0) {
            Intent intent = new Intent();
            intent.setClass(mContext, TmsfmapActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Registers this plugin to receive the result for request code 1000; the page's
            // callback resolves right away, not when the map screen returns.
            cordova.startActivityForResult(this, intent, REQUEST_CODE);
            callbackContext.success(data);
        } else {
            callbackContext.error("nmsl!");
        }
    }

    private void close(String data, CallbackContext callbackContext) {
        // Only echoes the data back; nothing is closed here, and a null or empty string fails the
        // call.
        if (data != null && data.length() > 0) {
            callbackContext.success(data);
        } else {
            callbackContext.error("nmsl!");
        }
    }

    /**
     * 将数据转换为可作为JS函数参数的字面量
     */
    private static String toJsArgument(String data) {
        // A null reference becomes the JS null literal.
        if (data == null) {
            return "null";
        }
        try {
            // Objects, arrays, booleans and numbers keep their JSON text, so {"id":5} stays
            // {"id":5} and 12 stays 12. The null literal gives null, while strings and text that
            // fails to parse are quoted, so abc becomes "abc".
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Boolean || value instanceof Number) {
                return value.toString();
            }
            if (value == JSONObject.NULL) {
                return "null";
            }
        } catch (JSONException e) {
            // 非JSON数据按字符串传递
        }
        return JSONObject.quote(data);
    }

    public static void listenMapOpenHouseList(String data) {
        // Builds, for example, tmsfmap.listenMapOpenHouseList({"a":1}); and runs it in the page
        // through a javascript: URL. Unlike push, this calls loadUrl on the calling thread.
        String s = String.format("tmsfmap.listenMapOpenHouseList(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void listenMapCloseHouseList(String data) {
        String s = String.format("tmsfmap.listenMapCloseHouseList(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void listbuttonClickCallBack(String data) {
        // Same pattern as the other callbacks; only the JS function name differs.
        String s = String.format("tmsfmap.listbuttonClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void loginCallBack(String data) {
        //The JS function called must be within the window object, to call a function within an object structure do something like:
        //"window.globalObject.jsfunction(n);".
        String s = String.format("tmsfmap.loginCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerPropertyClickCallBack(String data) {
        String s = String.format("tmsfmap.markerPropertyClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerCommunityClickCallBack(String data) {
        String s = String.format("tmsfmap.markerCommunityClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerFyClickCallBack(String data) {
        String s = String.format("tmsfmap.markerFyClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerRentClickCallBack(String data) {
        // The page must define markerRentClickCallBack on its tmsfmap object for this script to
        // find it.
        String s = String.format("tmsfmap.markerRentClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerGwClickCallBack(String data) {
        String s = String.format("tmsfmap.markerGwClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void markerChatClickCallBack(String data) {
        String s = String.format("tmsfmap.markerChatClickCallBack(%s);", toJsArgument(data));
        mwebView.loadUrl("javascript:" + s);
    }

    public static void onPushMsg(String msg) {
        // Logs the calling thread so it can be compared with the UI thread that push logs.
        Log.d("threadid", "threadid(tmsfmap)==========>>>>>>>>>" + Thread.currentThread().getId());

        //防止初始化时没有获取到mainactivity导致运行错误，添加延时和判断
        while (mainActivity == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Tmsfmap.push(msg);
    }

    public static void push(final String data) {
        //在主线程中调用JS
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("threadid", "threadid(tmsfmap.runOnUiThread)==========>>>>>>>>>" + Thread.currentThread().getId());
                String s = String.format("tmsfmap.listenOnPushMsg(%s);", toJsArgument(data));
                Log.d("onpushmsg", s);
                mwebView.loadUrl("javascript:" + s);
            }
        });
    }

}
