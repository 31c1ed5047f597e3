/*
 * Supports the map screen with three separate helpers: a filter drawer built from ScreenBean
 * groups, a line-then-station subway picker, and a one-time location fix. The drawer keeps its
 * state in each ParammapBean's selected flag. A tap rewrites the flags and redraws everything,
 * confirm turns the flags into a key-to-value map for the drawer listener, and clear resets each
 * group to its first option. setDrawerListener must be called before confirm or clear is tapped,
 * since both buttons call the listener.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tmsf.zhuhaiyoufang.R;
import com.tmsf.zhuhaiyoufang.databinding.ActivityTmsfmapBinding;

import cordova.plugin.bakaan.tmsfmap.TmsfmapActivity;
import cordova.plugin.bakaan.tmsfmap.model.ScreenBean.SearcChildBean;
import cordova.plugin.bakaan.tmsfmap.model.ScreenBean.SearcChildBean.ParammapBean;
import cordova.plugin.bakaan.tmsfmap.model.SubwayAllModel;
import cordova.plugin.bakaan.tmsfmap.model.SubwayAllModel.SubwaymapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图页的筛选抽屉、地铁选择、定位
 */
public class TmsfmapActivityHelp {
    private final TmsfmapActivity activity;
    private final ActivityTmsfmapBinding binding;
    /**
     * Starts empty so the buttons work before initDrawer runs. initDrawer stores the caller's list
     * itself, not a copy, so option taps change the caller's beans.
     */
    private List<SearcChildBean> groups = new ArrayList<>();
    private OnDrawerLayoutListener drawerListener;

    public interface OnDrawerLayoutListener {
        void confirm(HashMap screen);

        void clear();
    }

    public interface SubwayDialogSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v, SubwaymapBean line, SubwaymapBean.ListBean station);
    }

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);
    }

    public TmsfmapActivityHelp(TmsfmapActivity activity, ActivityTmsfmapBinding binding) {
        this.activity = activity;
        this.binding = binding;
        // The button listeners are set once here and read groups only when tapped, so they always
        // use the latest list from initDrawer.
        binding.tvConfirm.setOnClickListener(v -> {
            /*每组选中项的value，不限（空值）不传*/
            HashMap<String, String> screen = new HashMap<>();
            for (SearcChildBean group : groups) {
                for (ParammapBean p : group.getParammap()) {
                    // Only selected options with a non-empty value are sent. If a group had more
                    // than one selected, put keeps the last in list order. For example, a group
                    // with key price whose selected option has value "1-2" adds price=1-2, while a
                    // selected option with an empty value adds nothing.
                    if (p.isSelected() && !TextUtils.isEmpty(p.getValue())) {
                        screen.put(group.getKey(), p.getValue());
                    }
                }
            }
            drawerListener.confirm(screen);
            binding.dlLayout.closeDrawer(binding.llRightDrawerLayout);
        });
        binding.tvClear.setOnClickListener(v -> {
            /*每组恢复到第一项*/
            for (SearcChildBean group : groups) {
                List<ParammapBean> params = group.getParammap();
                for (int i = 0; i < params.size(); i++) {
                    // Index 0 ends up selected in every group and all later options unselected. A
                    // group with no options stays as it is.
                    params.get(i).setSelected(i == 0);
                }
            }
            // Redrawing first means the drawer already shows the reset state when the listener
            // runs.
            showGroups();
            drawerListener.clear();
        });
    }

    public void setDrawerListener(OnDrawerLayoutListener listener) {
        drawerListener = listener;
    }

    /*筛选抽屉：每组一个标题和它的选项，单选；null 为空抽屉*/
    public void initDrawer(List<SearcChildBean> groups) {
        this.groups = groups != null ? groups : new ArrayList<>();
        showGroups();
    }

    private void showGroups() {
        binding.llScreen.removeAllViews();
        // pad is 8dp converted to whole pixels, e.g. 24 at density 3.0. Titles get 16dp above and
        // 8dp below, and options get 8dp padding all round with 4dp margins.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        for (SearcChildBean group : groups) {
            TextView title = new TextView(activity);
            title.setText(group.getName());
            title.setPadding(0, pad * 2, 0, pad);
            binding.llScreen.addView(title);
            GridLayout grid = new GridLayout(activity);
            // Options fill each row left to right across three columns, so seven options take
            // three rows.
            grid.setColumnCount(3);
            List<ParammapBean> params = group.getParammap();
            for (ParammapBean p : params) {
                TextView option = new TextView(activity);
                option.setText(p.getName());
                option.setGravity(Gravity.CENTER);
                option.setPadding(pad, pad, pad, pad);
                option.setBackgroundResource(R.color.bg);
                // The theme colour marks the selected option, and black marks the rest.
                option.setTextColor(activity.getResources().getColor(p.isSelected() ? R.color.theme : R.color.black));
                option.setOnClickListener(v -> {
                    // Only one choice per group: just the tapped option stays selected. The ==
                    // compares identity, so two options with equal fields are still treated as
                    // different.
                    for (ParammapBean q : params) {
                        q.setSelected(q == p);
                    }
                    // The whole drawer is rebuilt rather than one view recoloured, so each new
                    // option view reads the current flags and captures the current bean.
                    showGroups();
                });
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
                grid.addView(option, lp);
            }
            binding.llScreen.addView(grid);
        }
    }

    /*地铁线路-站点选择*/
    public OptionsPickerView<String> getSubwayDialog(Activity activity, SubwayAllModel model, SubwayDialogSelectListener listener) {
        // Builds two parallel lists: lineNames[i] is line i's name and stationNames[i] holds its
        // station names in the same order. Because the order matches, the callback can map picker
        // indices straight back to the beans.
        List<SubwaymapBean> lines = model.getSubwaymap();
        List<String> lineNames = new ArrayList<>();
        List<List<String>> stationNames = new ArrayList<>();
        for (SubwaymapBean line : lines) {
            lineNames.add(line.getSubwayname());
            List<String> names = new ArrayList<>();
            for (SubwaymapBean.ListBean station : line.getList()) {
                names.add(station.getSubname());
            }
            stationNames.add(names);
        }
        OptionsPickerView<String> dialog = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> {
            SubwaymapBean line = lines.get(o1);
            // o1 indexes the lines and o2 that line's stations, while o3 is passed on as received.
            // For example, picking the second station of the first line gives o1=0, o2=1 and the
            // bean lines.get(0).getList().get(1).
            listener.onOptionsSelect(o1, o2, o3, v, line, line.getList().get(o2));
        }).build();
        dialog.setPicker(lineNames, stationNames);
        return dialog;
    }

    /*定位一次后停止*/
    public void startLocation(Activity activity, MapView mapView, LocationListener listener) {
        // Each call makes a new client on the application context, so every call asks for its own
        // fix.
        LocationClient client = new LocationClient(activity.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client stops as soon as the first location arrives, before the listener sees
                // it, so one call leads to one report.
                client.stop();
                listener.onReceiveLocation(location);
            }
        });
        client.start();
    }

    /**
     * Shows the count row and prints the number as plain digits, e.g. 1250 becomes "1250" with no
     * grouping. This method never hides the row.
     */
    public static void showTotalCommunityCount(View llCount, TextView tvCount, long count) {
        llCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.valueOf(count));
    }
}
