/*
 * Requests runtime permissions for one Activity and reports the outcome through a listener. If
 * every permission is already held, requestPermissions calls back at once. Otherwise it asks the
 * system, and the Activity has to pass its result arguments to handleRequestPermissionsResult to
 * finish the flow.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 动态权限申请，结果由Activity转交handleRequestPermissionsResult
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x51;
    private final Activity activity;
    private PermissionListener listener;

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(PermissionListener l, String... permissions) {
        for (String p : permissions) {
            // A single missing permission is enough to request the whole array again, including
            // permissions already granted.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                listener = l;
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        l.doAfterGrand(permissions);
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        PermissionListener l = listener;
        // The listener is cleared before it is called, so a second result with the same request
        // code is ignored.
        listener = null;
        // 取消申请时grantResults为空，按拒绝处理
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            // Every result must be granted. For example, {GRANTED, DENIED} reports the whole set
            // as denied.
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            l.doAfterGrand(permissions);
        } else {
            l.doAfterDenied(permissions);
        }
    }
}
