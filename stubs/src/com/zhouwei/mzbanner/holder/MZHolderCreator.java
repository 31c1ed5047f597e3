// Stand-in for MZBannerView (a banner widget, not rebuilt): makes a new holder for each page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
