// Stand-in for Android-PickerView (a picker widget, not rebuilt): a Dialog with two linked NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        /*第一列变了（滑动或 setValue），第二列换成它的子项*/
        wheel1 = new NumberPicker(context) {
            @Override
            public void setValue(int value) {
                super.setValue(value);
                link();
            }
        };
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> link());
        wheel2 = new NumberPicker(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The third index is always 0 here and there are only two wheels, while
            // Android-PickerView supports a third linked level.
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
            dismiss();
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(wheel1, options1Items);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        wheel2.setValue(option2);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void link() {
        fill(wheel2, options2Items.get(wheel1.getValue()));
    }

    private void fill(NumberPicker wheel, List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf for every item, whereas Android-PickerView uses
            // getPickerViewText when an item implements IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        /*先清掉旧文字，否则 setMaxValue 会越界*/
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }
}
