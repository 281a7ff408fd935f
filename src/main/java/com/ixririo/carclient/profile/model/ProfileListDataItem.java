/*
 * Describes one row of a profile list: an id, a name, a drawable resource id for the left icon,
 * and flags for a red dot and a top margin. Two rows count as the same row only by their id.
 */
package com.ixririo.carclient.profile.model;

public class ProfileListDataItem {

    private int id;
    private String name;
    /**
     * Holds a drawable resource id, which is 0 if never set.
     */
    private int drawableLeft;
    private boolean isShowRedPoint;
    private boolean isShowTopMargin;

    public ProfileListDataItem() {
    }

    public ProfileListDataItem(int id) {
        this.id = id;
    }

    public ProfileListDataItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableLeft() {
        return drawableLeft;
    }

    public void setDrawableLeft(int drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public boolean isShowTopMargin() {
        return isShowTopMargin;
    }

    public void setShowTopMargin(boolean showTopMargin) {
        isShowTopMargin = showTopMargin;
    }

    /**
     * Only id is compared, so two rows with the same id but different names or flags are equal,
     * for example in List.contains or indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileListDataItem that = (ProfileListDataItem) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which also compares only id.
        return id;
    }
}
