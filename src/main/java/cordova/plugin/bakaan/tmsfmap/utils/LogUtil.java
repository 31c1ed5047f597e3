/*
 * Writes error-level log lines under the fixed tag tmsfmap.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import android.util.Log;

public class LogUtil {
    public static void E(String msg) {
        Log.e("tmsfmap", msg);
    }
}
