/*
 * Binding for R.layout.maker_textview_layout that holds a container and two labels, name and
 * nameBottom. llRoot may be root itself, since findViewById also tests the view it is called on.
 */
package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerTextviewLayoutBinding extends LayoutBinding {
    public final LinearLayout llRoot;
    public final TextView name;
    public final TextView nameBottom;

    public MakerTextviewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        llRoot = root.findViewById(R.id.ll_root);
        name = root.findViewById(R.id.name);
        nameBottom = root.findViewById(R.id.name_bottom);
    }
}
