package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a RecyclerView: every item gets a line of the given width and colour along
 * its right and bottom edges, which draws the inner and outer grid lines of a grid layout.
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int width;
    private final Paint paint;

    public GridDivider(Context context, int widthPx, int color) {
        this.width = widthPx;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // right edge, full height including the bottom line's corner
            c.drawRect(right, top, right + width, bottom + width, paint);
            // bottom edge
            c.drawRect(left, bottom, right, bottom + width, paint);
        }
    }
}
