package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a pinned section header. When the adapter is a {@link DataSetUpdatable}, rows
 * whose view type it reports as pinned are section headers: the header of the section at the
 * top of the list is drawn over the first row, and the next header pushes it up as it
 * arrives. The pinned header is only drawn; touches go to the rows below it.
 */
public class GroupListView extends ListView {

    /**
     * Adapter of a GroupListView: tells which view types are section headers.
     */
    public interface DataSetUpdatable extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedType = -1;

    public GroupListView(Context context) {
        super(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedType = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof DataSetUpdatable) || getChildCount() == 0) {
            return;
        }
        DataSetUpdatable groups = (DataSetUpdatable) adapter;
        int headers = getHeaderViewsCount();
        int first = getFirstVisiblePosition() - headers;
        if (first < 0 || first >= groups.getCount()) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(groups, section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        View header = getPinnedView(groups, section);

        // The next section header pushes the pinned one up when it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= groups.getCount()) {
                break;
            }
            if (isPinned(groups, position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < header.getHeight()) {
                    offset = top - header.getHeight();
                }
                break;
            }
        }
        int saved = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        if (header.getBackground() == null) {
            // the rows underneath must not show through a transparent header
            canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
            canvas.drawColor(Color.WHITE);
        }
        header.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private static boolean isPinned(DataSetUpdatable adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * Binds the header row at position, reusing the previous pinned view when the type matches,
     * so data changes show up too.
     */
    private View getPinnedView(DataSetUpdatable adapter, int position) {
        int type = adapter.getItemViewType(position);
        pinnedView = adapter.getView(position, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        return pinnedView;
    }
}
