/*
 * Shows each hot-search tag name in an item_hot_search row. The row's top view must be a TextView,
 * since convert casts the row to one.
 */
package cordova.plugin.bakaan.tmsfmap.adapter;

import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

import cordova.plugin.bakaan.tmsfmap.model.HotSearchBean;

import java.util.List;

/**
 * 热门搜索标签
 */
public class HotSearchAdapter extends BaseRecyclerAdapter<HotSearchBean.ListBean> {

    public HotSearchAdapter(List<HotSearchBean.ListBean> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(Holder holder, HotSearchBean.ListBean item) {
        ((TextView) holder.itemView).setText(item.getTagname());
    }
}
