// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler (ultra-ptr), which no registry serves in
// the form the app calls.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Allows a pull-down when the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the view cannot scroll further up (it shows its top), or when there is no view.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
