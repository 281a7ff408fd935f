// Stand-in for com.youth.banner.listener.OnBannerListener (youth banner), which no registry serves.
package com.youth.banner.listener;

/**
 * Told which image of a Banner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
