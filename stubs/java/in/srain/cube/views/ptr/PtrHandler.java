// Stand-in for in.srain.cube.views.ptr.PtrHandler (ultra-ptr with load-more), which no registry
// serves in the form the app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Decides whether a pull-down may start and is told when a refresh begins.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
