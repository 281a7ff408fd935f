package com.ixririo.carclient.comm.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds empty space around every item of a RecyclerView. With one value each item gets half of
 * it on all four sides, so neighbouring items end up that many pixels apart. With four values
 * each item gets exactly those offsets (left, top, right, bottom).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpacingItemDecoration(int spacePx) {
        this(spacePx / 2, spacePx / 2, spacePx / 2, spacePx / 2);
    }

    public GridSpacingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
