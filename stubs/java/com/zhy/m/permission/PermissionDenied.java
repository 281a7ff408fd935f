// Stand-in for com.zhy.m.permission.PermissionDenied (MPermissions), which no registry serves.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method to run when the request with this code is denied. It is only a marker: the
 * generated $$PermissionProxy class makes the call.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
