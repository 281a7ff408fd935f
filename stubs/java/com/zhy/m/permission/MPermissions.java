// Stand-in for com.zhy.m.permission.MPermissions, which no registry serves. Written from the app's
// callers and its generated <Class>$$PermissionProxy classes.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for a helper object ("source"). The source's class has a generated
 * "&lt;source class&gt;$$PermissionProxy" that names the host (an Activity or a support Fragment)
 * and dispatches grant/denied by request code.
 */
public final class MPermissions {

    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    /**
     * Asks the host for the permissions that are still missing; when none is missing, grants at
     * once. The host's onRequestPermissionsResult must pass the answer to
     * {@link #onRequestPermissionsResult}.
     */
    @SuppressWarnings("unchecked")
    public static void requestPermissions(Object source, int requestCode, String... permissions) {
        PermissionProxy proxy = findProxy(source);
        Object host = proxy.retrieveActivity(source);
        Context context = contextOf(host);
        if (context == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            proxy.grant(source, requestCode);
            return;
        }
        String[] asked = missing.toArray(new String[missing.size()]);
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(asked, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, asked, requestCode);
        }
    }

    /**
     * True (after calling the proxy's rationale) only when the proxy wants a rationale for this
     * code and the system says one should be shown.
     */
    @SuppressWarnings("unchecked")
    public static boolean shouldShowRequestPermissionRationale(Object source, String permission, int requestCode) {
        PermissionProxy proxy = findProxy(source);
        if (!proxy.needShowRationale(requestCode)) {
            return false;
        }
        Object host = proxy.retrieveActivity(source);
        boolean show;
        if (host instanceof Fragment) {
            show = ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        } else if (host instanceof Activity) {
            show = ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
        } else {
            show = false;
        }
        if (show) {
            proxy.rationale(source, requestCode);
        }
        return show;
    }

    /**
     * Grants when every permission of the answer was granted, otherwise denies. An empty answer
     * (the request was interrupted) counts as denied.
     */
    @SuppressWarnings("unchecked")
    public static void onRequestPermissionsResult(Object source, int requestCode, String[] permissions, int[] grantResults) {
        if (source == null) {
            return;
        }
        PermissionProxy proxy = findProxy(source);
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            proxy.grant(source, requestCode);
        } else {
            proxy.denied(source, requestCode);
        }
    }

    private static PermissionProxy findProxy(Object source) {
        String name = source.getClass().getName() + PROXY_SUFFIX;
        try {
            return (PermissionProxy) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no " + name, e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }

    private static Context contextOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof Context) {
            return (Context) host;
        }
        return null;
    }
}
