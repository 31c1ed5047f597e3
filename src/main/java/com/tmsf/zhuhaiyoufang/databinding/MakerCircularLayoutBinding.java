package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class MakerCircularLayoutBinding extends ViewDataBinding {
    public final TextView name;
    public final TextView number;

    public MakerCircularLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        name = root.findViewById(R.id.name);
        number = root.findViewById(R.id.number);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
