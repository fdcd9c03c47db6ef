/*
 * Adds pull-to-refresh and an optional load-more footer to a ListView. onTouchEvent grows a
 * zero-height header while the list sits at its top, and setHeaderHeight resizes the header and
 * picks its label. A release past mThreshold enters the refreshing state and calls onRefresh. The
 * header then stays at threshold height until stopRefresh clears mRefreshing and collapses it. The
 * footer is attached only by setPullLoadEnable(true).
 */
package com.pridatec.liveeducation.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的ListView. 在顶部下拉时头部文字变高, 超过阈值松开就调用 onRefresh,
 * 刷新完成后调用 stopRefresh 收起. 开启加载更多时底部有"加载更多", 点击调用 onLoadMore.
 */
public class XListView extends ListView {

    /**
     * Implemented by the owner of the list: onRefresh runs once per release past the threshold,
     * and onLoadMore runs on each footer tap.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    private boolean mRefreshEnable = true;
    /**
     * True from a release past the threshold until stopRefresh; while set, moves no longer resize
     * the header and its label is left alone.
     */
    private boolean mRefreshing;
    /** 这次手势是否在下拉头部 */
    private boolean mPulling;
    /**
     * -1 means there is no reference point; the first event after a reset seeds it, so that event
     * gives a zero delta.
     */
    private float mLastY = -1;
    /** 松开刷新的高度 */
    private final int mThreshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 120 px at density 2, which also gives the footer 30 px of padding
        // above and below.
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // 头部放在LinearLayout里, 这样高度0时真的不占位置
        LinearLayout container = new LinearLayout(context);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        container.addView(mHeader, LayoutParams.MATCH_PARENT, 0);
        addHeaderView(container, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setText("加载更多");
        mFooter.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    // 4.4以前只能在setAdapter之前添加footer
    public void setPullLoadEnable(boolean enable) {
        // Removing first keeps repeated enable calls from adding the footer twice.
        removeFooterView(mFooter);
        if (enable) {
            addFooterView(mFooter);
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
        if (!mRefreshing) {
            mHeader.setText(height > mThreshold ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's travel is divided by 1.8, so a 90 px drag grows the header by 50
                // px; dragging up shrinks it, clamped at 0.
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                int newHeight = Math.max(0, (int) (height + dy / 1.8f));
                // Once the header is back at 0 and the finger keeps moving up, the move falls
                // through to normal scrolling.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || newHeight > 0)) {
                    setHeaderHeight(newHeight);
                    setSelection(0);
                    mPulling = true;
                    // Consuming the move stops the list itself from scrolling while the header is
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mRefreshEnable && !mRefreshing && mHeader.getLayoutParams().height > mThreshold) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    // mRefreshing is already set, so this keeps the refreshing label and parks the
                    // header at exactly the threshold height.
                    setHeaderHeight(mThreshold);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                // 下拉过就不再当作点击条目
                if (mPulling) {
                    mPulling = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
