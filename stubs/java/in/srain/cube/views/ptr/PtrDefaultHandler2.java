// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler2 (the load-more variant of ultra-ptr),
// which no registry serves.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Allows a pull-down at the top of the content and a pull-up at its bottom.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /**
     * True when the view cannot scroll further down (it shows its end), or when there is no view.
     */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}
