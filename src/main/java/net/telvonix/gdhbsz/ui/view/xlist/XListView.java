/*
 * ListView with pull-to-refresh and tap-to-load-more. Each constructor adds a header whose hint
 * grows as the user drags down at the top of the list; a release past 60dp holds it at that
 * height, sets mPullRefreshing and calls onRefresh. A footer, added on the first setAdapter, calls
 * onLoadMore when tapped while loading is enabled and idle. The listener must call stopRefresh and
 * stopLoadMore to clear the busy flags; until then further refreshes and loads are ignored.
 */
package net.telvonix.gdhbsz.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

/**
 * 下拉刷新、点击加载更多的列表；自带一个列表头（下拉刷新头），所以数据行从 position 1 开始
 */
public class XListView extends ListView {

    private IXListViewListener mListViewListener;
    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mFooterView;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mIsFooterReady;
    /**
     * -1 means no drag in progress; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    /**
     * Current header height in pixels, never negative; compared with mRefreshHeight to decide
     * whether a release refreshes.
     */
    private int mPullHeight;
    private int mRefreshHeight;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 60dp in pixels, e.g. 60 × 2.0 density = 120px; both the release threshold and the height
        // the header holds while refreshing.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        // The header is not selectable and takes position 0, so adapter rows start at list
        // position 1.
        addHeaderView(mHeaderView, null, false);
        // Height is applied to the hint text view, which is what sizes the header; it starts
        // collapsed.
        setHeaderHeight(0);
        mFooterView = (TextView) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer stays hidden until setPullLoadEnable(true).
        mFooterView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, so repeated setAdapter calls do not stack footers.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            // Disabling clears a pending load flag; the footer text is left as it was.
            mPullLoading = false;
        }
    }

    public boolean getPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean getPullLoading() {
        return mPullLoading;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        // Clamps at 0 so dragging up past closed never gives a negative height.
        mPullHeight = Math.max(height, 0);
        mHeaderHint.getLayoutParams().height = mPullHeight;
        mHeaderHint.setLayoutParams(mHeaderHint.getLayoutParams());
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the move since the last event; positive means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only while the first row is visible; once the header is open, upward
                // moves shrink it as well.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mPullHeight > 0 || deltaY > 0)) {
                    // Dividing by 1.8 makes the header grow slower than the finger: a 90px drag
                    // adds 50px.
                    setHeaderHeight(mPullHeight + (int) (deltaY / 1.8f));
                    mHeaderHint.setText(mPullHeight > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                }
                break;
            // Every other action, including up and cancel, ends the drag.
            default:
                mLastY = -1;
                // A release past the threshold starts a refresh and snaps the header to
                // mRefreshHeight: 130px > 120px refreshes, 100px just collapses. While refreshing,
                // the header is left alone until stopRefresh.
                if (mEnablePullRefresh && !mPullRefreshing && mPullHeight > mRefreshHeight) {
                    mPullRefreshing = true;
                    mHeaderHint.setText("正在加载...");
                    setHeaderHeight(mRefreshHeight);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The list still scrolls as usual; the header only changes height.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
