/*
 * Lists search results by name and colours every occurrence of the current keyword with
 * R.color.theme.
 */
package cordova.plugin.bakaan.tmsfmap.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;

import cordova.plugin.bakaan.tmsfmap.model.SearchData2;

import java.util.List;

/**
 * 搜索结果，关键字高亮
 */
public class TmsfmapSearchAdapter extends BaseRecyclerAdapter<SearchData2.ListBean> {

    private String keyword;

    public TmsfmapSearchAdapter(List<SearchData2.ListBean> data) {
        super(R.layout.item_tmsfmap_search, data);
    }

    /**
     * Only stores the keyword; rows already shown keep their old colouring until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(Holder holder, SearchData2.ListBean item) {
        String name = item.getName();
        SpannableString text = new SpannableString(name);
        String key = keyword == null ? "" : keyword.trim();
        if (!key.isEmpty()) {
            int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.theme);
            // Finds matches left to right and resumes after each one, so matches never overlap.
            // For example, name abcab with key ab gives spans 0-2 and 3-5; then indexOf returns -1
            // and the loop ends. Matching is case-sensitive.
            for (int i = name.indexOf(key); i >= 0; i = name.indexOf(key, i + key.length())) {
                text.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) holder.itemView).setText(text);
    }
}
