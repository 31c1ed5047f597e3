package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerTextviewLayoutBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final TextView name;
    public final TextView nameBottom;

    public MakerTextviewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        llRoot = root.findViewById(R.id.ll_root);
        name = root.findViewById(R.id.name);
        nameBottom = root.findViewById(R.id.name_bottom);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
