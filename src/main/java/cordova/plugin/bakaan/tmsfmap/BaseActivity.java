/*
 * Base activity that owns one loading dialog, created lazily and shown or hidden through two calls
 * that do nothing once the activity is finishing.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.support.v7.app.AppCompatActivity;

import cordova.plugin.bakaan.tmsfmap.dialog.LoadingDialog;

/**
 * 页面基类：加载框
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        // Created on the first show and then reused; a second show while the dialog is visible
        // does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.closeDialog();
        }
    }
}
