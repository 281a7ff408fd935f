// Stand-in for in.srain.cube.views.ptr.PtrHandler2 (the load-more variant of ultra-ptr), which no
// registry serves.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Adds pull-up (load more) to a PtrHandler.
 */
public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
