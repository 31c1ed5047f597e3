/*
 * Binding for R.layout.activity_tmsfmap_search. It keeps the keyword field, its delete and cancel
 * controls, and three section containers, each paired with a RecyclerView, all found once under
 * the given root.
 */
package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

public class ActivityTmsfmapSearchBinding extends LayoutBinding {
    public final TextView tvTypeSelect;
    public final EditText etKeyword;
    public final ImageView ivDeleteKeyword;
    public final TextView tvCancel;
    public final LinearLayout llSearch;
    /**
     * None of the three lists shows rows until calling code gives it a layout manager and an
     * adapter.
     */
    public final RecyclerView rvSearch;
    public final LinearLayout llHistory;
    public final ImageView ivDeleteHistory;
    public final RecyclerView rvHistory;
    public final LinearLayout llHot;
    public final RecyclerView rvHot;
    /**
     * Lookups run after the base constructor; an id missing from the layout leaves its field null.
     */
    public ActivityTmsfmapSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvTypeSelect = root.findViewById(R.id.tv_type_select);
        etKeyword = root.findViewById(R.id.et_keyword);
        ivDeleteKeyword = root.findViewById(R.id.iv_delete_keyword);
        tvCancel = root.findViewById(R.id.tv_cancel);
        llSearch = root.findViewById(R.id.ll_search);
        rvSearch = root.findViewById(R.id.rv_search);
        llHistory = root.findViewById(R.id.ll_history);
        ivDeleteHistory = root.findViewById(R.id.iv_delete_history);
        rvHistory = root.findViewById(R.id.rv_history);
        llHot = root.findViewById(R.id.ll_hot);
        rvHot = root.findViewById(R.id.rv_hot);
    }
}
