package com.ixririo.carclient.comm.listener;

/**
 * <p>注释: 滚动方向回调 </p>
 */
public interface ScrollListener {
    /**
     * Reports the scroll direction as an int. No value range is fixed here.
     */
    void scrollOrientation(int orient);
}
