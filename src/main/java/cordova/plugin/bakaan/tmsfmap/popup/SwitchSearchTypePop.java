/*
 * Shows a dropdown popup that lists search types, one text row each, and reports the tapped bean
 * to a listener before closing. To use it, fill rows with setData, optionally call setPopupGravity
 * and setSelectListener, then call showPopupWindow with an anchor view. setData may be called
 * again, because it removes the old rows first.
 */
package cordova.plugin.bakaan.tmsfmap.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

import cordova.plugin.bakaan.tmsfmap.model.SwitchSearchTypeBean;

import java.util.List;

/**
 * 搜索类型选择弹窗
 */
public class SwitchSearchTypePop extends PopupWindow {

    public interface SelectListener {
        void onSelect(SwitchSearchTypeBean data);
    }

    private final LinearLayout content;
    private int gravity = Gravity.NO_GRAVITY;
    private SelectListener selectListener;

    public SwitchSearchTypePop(Context context) {
        super(context);
        content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_switch_search_type, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    // 每项一行，点击回调并关闭
    public void setData(List<SwitchSearchTypeBean> data) {
        content.removeAllViews();
        for (SwitchSearchTypeBean bean : data) {
            TextView row = (TextView) LayoutInflater.from(content.getContext())
                    .inflate(R.layout.item_switch_search_type, content, false);
            row.setText(bean.getTitle());
            // Each lambda captures its own row's bean and reads selectListener only when tapped. A
            // listener set after setData is still used, and with no listener a tap just dismisses
            // the popup.
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(bean);
                }
                dismiss();
            });
            content.addView(row);
        }
    }

    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showPopupWindow(View anchor) {
        // Zero offsets put the popup directly under the anchor, and gravity, Gravity.NO_GRAVITY
        // unless set, decides how it lines up with the anchor.
        showAsDropDown(anchor, 0, 0, gravity);
    }
}
