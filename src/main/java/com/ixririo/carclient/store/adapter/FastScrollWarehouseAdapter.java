/*
 * Adds fast-scroll section lookup to the store list adapter. While the base adapter populates the
 * list, the overridden hooks store each header item in an array, and getSections returns that
 * array. getPositionForSection finds a header's position in the list, and getSectionForPosition
 * reads the section index stamped on an item.
 */
package com.ixririo.carclient.store.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.List;

public class FastScrollWarehouseAdapter extends StoreBaseAdapter implements SectionIndexer {
    @Override
    public Object[] getSections() {
        return sectionItems();
    }
    private StoreItem[] sections;


    public FastScrollWarehouseAdapter(Context context, int layout, List<StoreItem> countries) {
        super(context, layout, countries);
    }




    @Override
    protected void allocateSections(int count) {
        sections = new StoreItem[count];
    }

    @Override
    protected void setSection(StoreItem item, int index) {
        sections[index] = item;
    }

    public StoreItem[] sectionItems() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end falls back to the last header; for example, section 5 with 3
        // headers looks up header 2.
        if (section >= sections.length) {
            section = sections.length - 1;
        }
        StoreItem header = sections[section];
        // Headers are matched by identity, and 0 is returned if the header is not in the list.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == header) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        return getItem(position).sectionIndex;
    }
}
