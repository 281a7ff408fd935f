/*
 * Holds one row of a sectioned list: its kind (ITEM or SECTION), the label that toString returns,
 * the list and section positions callers fill in, and an optional typed payload.
 */
package com.ixririo.carclient.comm.model;

public class GroupItem<T> {

    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public final int type;
    public final String text;
    public int listPosition;
    public int sectionPosition;
    private T mData;

    public GroupItem(final int type) {
        this(type, null);
    }

    public GroupItem(final int type, final String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
