package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixririo.carclient.comm.listener.ScrollListener;

/**
 * ScrollView that reports the direction of each scroll step to a ScrollListener:
 * {@link #SCROLL_DOWN} (1) when scrollY grows (content moves up, away from the top),
 * {@link #SCROLL_UP} (16) when scrollY shrinks (back towards the top).
 */
public class CustomeScrollView extends ScrollView {
    public static final int SCROLL_DOWN = 1;
    public static final int SCROLL_UP = 16;

    private ScrollListener scrollListener;

    public CustomeScrollView(Context context) {
        super(context);
    }

    public CustomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null || t == oldt) {
            return;
        }
        scrollListener.scrollOrientation(t > oldt ? SCROLL_DOWN : SCROLL_UP);
    }
}
