package com.lanbezo.widget;

/**
 * Called by RefreshListView: onRefresh when the list is pulled down at its top, onLoad when it
 * reaches its end with load-more enabled.
 */
public interface RefreshListViewListener {
    void onRefresh();

    void onLoad();
}
