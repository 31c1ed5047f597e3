// Stand-in for MZBannerView (a banner widget, not rebuilt): a ViewPager of pages, no looping, no indicator.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private BannerPageClickListener pageClickListener;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Does nothing: this stub draws no indicator.
     */
    public void setIndicatorVisible(boolean visible) {
    }

    /**
     * Does nothing: pages never loop.
     */
    public void setCanLoop(boolean canLoop) {
    }

    /*每项一页，每页一个新 holder*/
    public void setPages(List<T> data, MZHolderCreator creator) {
        // Each call replaces the adapter, and each page the pager instantiates gets a new holder
        // and its bound data.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
                page.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
