/*
 * Binding for R.layout.maker_adviser_layout that holds its container, an image and a name label.
 * findViewById also tests root itself, so llRoot is root when the layout's top view carries
 * ll_root. A missing id leaves its field null.
 */
package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerAdviserLayoutBinding extends LayoutBinding {
    public final LinearLayout llRoot;
    public final ImageView ivLogo;
    public final TextView name;

    public MakerAdviserLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        llRoot = root.findViewById(R.id.ll_root);
        ivLogo = root.findViewById(R.id.iv_logo);
        name = root.findViewById(R.id.name);
    }
}
