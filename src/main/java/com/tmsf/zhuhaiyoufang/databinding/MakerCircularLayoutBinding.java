/*
 * Binding for R.layout.maker_circular_layout that holds two labels, name and number, found once
 * under the given root. A missing id leaves its field null.
 */
package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerCircularLayoutBinding extends LayoutBinding {
    public final TextView name;
    public final TextView number;

    public MakerCircularLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        name = root.findViewById(R.id.name);
        number = root.findViewById(R.id.number);
    }
}
