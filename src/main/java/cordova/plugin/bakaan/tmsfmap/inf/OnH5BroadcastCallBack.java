/*
 * Receives a named message together with a JSON array of values.
 */
package cordova.plugin.bakaan.tmsfmap.inf;

import org.json.JSONArray;

/**
 * H5调用插件后的通知
 */
public interface OnH5BroadcastCallBack {
    void callBack(String messageName, JSONArray jsonArray);
}
