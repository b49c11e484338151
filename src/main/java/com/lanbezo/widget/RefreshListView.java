/*
 * Extends ListView with a text header for pull-to-refresh and a text footer for load-more, both
 * wrapped in frames. dispatchTouchEvent follows each pull from ACTION_DOWN to release and calls
 * onRefresh; onScroll calls onLoad. The refreshing and loading flags stay set until the owner
 * calls stopRefresh or stopLoadMore, and while they are set no repeat call is made. Every touch
 * still passes to ListView, so scrolling is unchanged.
 */
package com.lanbezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表. A pull down at the top shows the header and, once released far enough,
 * calls onRefresh until stopRefresh. With load-more enabled, the footer shows at the end of the
 * list; in a list longer than the screen, reaching it calls onLoad (the footer then says so) until
 * stopLoadMore. A list whose rows all fit on the screen loads nothing more by itself.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private RefreshListViewListener listener;
    private TextView header, footer;
    /**
     * refreshing blocks new pulls and new loads; loading blocks repeated onLoad calls until
     * stopLoadMore.
     */
    private boolean refreshing, loading, loadMoreEnable;
    private boolean pulling;
    private float downY;
    private int pullDistance;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull threshold is 60 dp converted to pixels: at density 3.0 it is 180 px, and the
        // text padding, a quarter of it, is 45 px.
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        // pullDistance must be set first, because addText derives its padding from it.
        header = addText(context, true);
        footer = addText(context, false);
        setOnScrollListener(this);
    }

    private TextView addText(Context context, boolean isHeader) {
        // The TextView is wrapped in a frame so that setting it to GONE collapses the row while
        // the header or footer view stays in the list. Adding it with isSelectable false keeps it
        // from being clicked as an item.
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        int padding = pullDistance / 4;
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (isHeader) {
            addHeaderView(frame, null, false);
        } else {
            addFooterView(frame, null, false);
        }
        return text;
    }

    public void setOnRefreshListViewListener(RefreshListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        // Only the text is cleared; whether the footer shows is set by setLoadMoreEnable alone.
        footer.setText("");
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A pull can start only when no refresh is running, position 0 (the header) is
                // first, and the first child's top is not above the padding, meaning the list is
                // at its very top.
                pulling = !refreshing && getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // For example, with a 180 px threshold, a finger 200 px below its down point
                    // reads "release" and one 100 px below reads "pull"; moving back above the
                    // down point hides the header.
                    boolean ready = ev.getY() - downY > pullDistance;
                    header.setText(ready ? "松开刷新" : "下拉刷新");
                    header.setVisibility(ev.getY() > downY ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A cancel, a short pull, or a missing listener only hides the header; only an
                    // UP past the threshold starts a refresh.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance && listener != null) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        header.setVisibility(View.VISIBLE);
                        listener.onRefresh();
                    } else {
                        header.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // The event always reaches ListView as well, so touch scrolling and clicks keep working
        // while a pull is tracked.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * For example, with 1 header, 10 rows and the footer, totalItemCount is 12; if 8 items show
     * starting at 4, then 4 + 8 = 12 and onLoad fires. A list already at its top with everything
     * in view does not fire.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is in view, and the list has moved down from its first row: it is longer than the screen.
        if (loadMoreEnable && !loading && !refreshing && listener != null && visibleItemCount > 0
                && (firstVisibleItem > getHeaderViewsCount() || getChildAt(0).getTop() < getPaddingTop())
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before onLoad so that further scroll callbacks during the same fling
            // do not ask again.
            loading = true;
            footer.setText("正在加载...");
            listener.onLoad();
        }
    }
}
