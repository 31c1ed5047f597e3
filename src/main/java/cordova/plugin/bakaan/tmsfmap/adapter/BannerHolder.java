/*
 * Page holder for the floor banner. createView inflates item_floor_banner and keeps its two
 * labels; onBind then fills them from one FloorBean.ListBean. createView must therefore run before
 * onBind on the same holder.
 */
package cordova.plugin.bakaan.tmsfmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tmsf.zhuhaiyoufang.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import cordova.plugin.bakaan.tmsfmap.model.FloorBean;

/**
 * 楼盘轮播的一页：名称和价格
 */
public class BannerHolder implements MZViewHolder<FloorBean.ListBean> {
    private TextView tvName;
    private TextView tvPrice;

    @Override
    public View createView(Context context) {
        // Inflating with no parent ignores the layout_ attributes of the item layout's top view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_floor_banner, null);
        tvName = view.findViewById(R.id.tv_floor_name);
        tvPrice = view.findViewById(R.id.tv_floor_price);
        return view;
    }

    @Override
    public void onBind(Context context, int position, FloorBean.ListBean data) {
        tvName.setText(data.getPropertyname());
        // A presel180 of 0 or below shows 暂无价格; a value of 8500 shows 8500元/㎡.
        tvPrice.setText(data.getPresel180() <= 0 ? "暂无价格" : data.getPresel180() + "元/㎡");
    }
}
