/*
 * Builds a titleless dialog in code: a centred spinner above a fixed loading label. showDialog and
 * closeDialog are plain wrappers for show and dismiss.
 */
package cordova.plugin.bakaan.tmsfmap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels: a density of 2.0 gives 40 px on each side.
        int p = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(p, p, p, p);
        root.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        root.addView(tv);
        setContentView(root);
        // Outside touches do not close the dialog, but the back key still can, since cancelability
        // stays at its default.
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        show();
    }

    public void closeDialog() {
        dismiss();
    }
}
