// Stand-in for com.bigkoo.pickerview.lib.WheelView (Android-PickerView), which no registry serves.
// Written from the app's callers: a short list of rows with the chosen row highlighted, instead of
// a drawn wheel.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a picker; tapping a row makes it the current item.
 */
public class WheelView extends ListView {

    /**
     * FILL draws dividers across the whole width, WRAP leaves a margin at both ends.
     */
    public enum DividerType {
        FILL, WRAP
    }

    private final List<String> items = new ArrayList<>();
    private int currentItem;
    private int itemHeight;
    private int visibleCount = 7;
    private float textSizeSp = 16;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.setTextColor(position == currentItem ? textColorCenter : textColorOut);
            row.setText(items.get(position));
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (getResources().getDisplayMetrics().density * 42);
        setAdapter(rows);
        setDividerColor(0xFFD5D5D5);
        // Here the selection changes only by a tap. The library's wheel picks whichever item comes
        // to rest at the centre after a scroll or fling.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentItem = position;
                rows.notifyDataSetChanged();
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setCurrentItem(currentItem);
        updateHeight();
    }

    /**
     * Out-of-range positions pick the first row.
     */
    public void setCurrentItem(int position) {
        currentItem = position >= 0 && position < items.size() ? position : 0;
        rows.notifyDataSetChanged();
        setSelectionFromTop(currentItem, (Math.min(visibleCount, items.size()) / 2) * itemHeight);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemHeight(int px) {
        itemHeight = px;
        rows.notifyDataSetChanged();
        updateHeight();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
        updateHeight();
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        rows.notifyDataSetChanged();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        rows.notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    /**
     * In the library, the dividers are the two lines around the centre row, and WRAP fits them to
     * the text width. Here they are the list's dividers between every row, and WRAP insets them by
     * a fixed 48dp.
     */
    public void setDividerType(DividerType type) {
        Drawable divider = getDivider();
        if (type == DividerType.WRAP && divider != null) {
            int inset = (int) (getResources().getDisplayMetrics().density * 48);
            setDivider(new InsetDrawable(divider, inset, 0, inset, 0));
            setDividerHeight(1);
        }
    }

    /**
     * As tall as the visible rows (no more rows than there are items).
     */
    private void updateHeight() {
        int count = Math.max(1, Math.min(visibleCount, items.size()));
        int height = count * itemHeight + (count - 1) * getDividerHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
