// Stand-in for com.zhy.m.permission.PermissionProxy (MPermissions), which no registry serves. The
// app's generated <Class>$$PermissionProxy classes implement it.
package com.zhy.m.permission;

/**
 * Routes the permission results of one helper class to its annotated methods by request code.
 */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);

    /**
     * The Activity or support Fragment that asks on the source's behalf.
     */
    Object retrieveActivity(T source);
}
