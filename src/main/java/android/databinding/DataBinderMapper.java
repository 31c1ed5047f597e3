/*
 * Maps a layout resource id to a binding that holds that layout's views, for the five layouts
 * listed. Only the single-view overload can return a binding. The other three methods give fixed
 * empty answers whatever they are passed.
 */
package android.databinding;

import android.view.View;

import com.tmsf.zhuhaiyoufang.R;
import com.tmsf.zhuhaiyoufang.databinding.ActivityTmsfmapBinding;
import com.tmsf.zhuhaiyoufang.databinding.ActivityTmsfmapSearchBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerAdviserLayoutBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerCircularLayoutBinding;
import com.tmsf.zhuhaiyoufang.databinding.MakerTextviewLayoutBinding;

/**
 * Written by hand in place of the class a data-binding build generates: DataBindingUtil asks it for the
 * binding of a layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    /**
     * Tests layoutId against each known layout in turn and builds the matching binding over view.
     * Any other id, including 0, gives null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_tmsfmap) {
            return new ActivityTmsfmapBinding(component, view);
        } else if (layoutId == R.layout.activity_tmsfmap_search) {
            return new ActivityTmsfmapSearchBinding(component, view);
        } else if (layoutId == R.layout.maker_textview_layout) {
            return new MakerTextviewLayoutBinding(component, view);
        } else if (layoutId == R.layout.maker_circular_layout) {
            return new MakerCircularLayoutBinding(component, view);
        } else if (layoutId == R.layout.maker_adviser_layout) {
            return new MakerAdviserLayoutBinding(component, view);
        }
        return null;
    }

    /**
     * Returns null for any input, so a layout that has several root views gets no binding here.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Gives 0 for every tag.
     */
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Gives null for every id.
     */
    public String convertBrIdToString(int id) {
        return null;
    }
}
