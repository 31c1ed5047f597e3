package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerAdviserLayoutBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final ImageView ivLogo;
    public final TextView name;

    public MakerAdviserLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        llRoot = root.findViewById(R.id.ll_root);
        ivLogo = root.findViewById(R.id.iv_logo);
        name = root.findViewById(R.id.name);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
