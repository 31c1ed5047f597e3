/*
 * Lists search-history names in item_tmsfmap_search_history rows, and the row needs a tv_name
 * view. iv_delete is registered again on each bind, so its clicks report the row's current
 * position.
 */
package cordova.plugin.bakaan.tmsfmap.adapter;

import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

import cordova.plugin.bakaan.tmsfmap.model.SearchData2;

import java.util.List;

/**
 * 搜索历史，删除按钮 R.id.iv_delete 走子控件点击
 */
public class TmsfmapSearchHistoryAdapter extends BaseRecyclerAdapter<SearchData2.ListBean> {

    public TmsfmapSearchHistoryAdapter(List<SearchData2.ListBean> data) {
        super(R.layout.item_tmsfmap_search_history, data);
    }

    @Override
    protected void convert(Holder holder, SearchData2.ListBean item) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        addChildClick(holder, R.id.iv_delete);
    }
}
