/*
 * Appends the number as given to a tel: URI and starts the call at once with ACTION_CALL.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommenUtils {
    /*直接拨打电话，需要CALL_PHONE权限*/
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
