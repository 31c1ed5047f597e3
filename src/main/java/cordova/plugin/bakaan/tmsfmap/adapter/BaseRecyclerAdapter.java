/*
 * Generic RecyclerView adapter over one item layout and a list of items. Subclasses fill each row
 * in convert. This base class inflates rows, counts and fetches items, and routes row clicks and
 * child clicks to optional listeners.
 */
package cordova.plugin.bakaan.tmsfmap.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：一个条目布局 + 数据，条目点击和子控件点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    private final int layoutId;
    private final List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        // A null list becomes a fresh empty one. Any other list is kept as given, not copied, so
        // outside changes to it reach the adapter without a notify call.
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(Holder holder, T item);

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Empties the held list, then refills it. Passing the held list itself therefore leaves it
     * empty, because it is cleared before addAll reads it.
     */
    public void replaceData(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    // 子控件的点击交给 OnItemChildClickListener
    protected void addChildClick(Holder holder, int viewId) {
        // convert calls this on every bind, so each bind replaces the view's previous listener.
        // viewId must exist in the row; otherwise the lookup returns null and setOnClickListener
        // throws.
        holder.itemView.findViewById(viewId).setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so a row that has moved
            // reports its current index. A row being removed reports NO_POSITION and is ignored.
            int position = holder.getAdapterPosition();
            if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemChildClickListener.onItemChildClick(this, v, position);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent but without attaching, so layout params come from the RecyclerView
        // while it adds the row itself. The row click listener is set only once per holder, here.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
