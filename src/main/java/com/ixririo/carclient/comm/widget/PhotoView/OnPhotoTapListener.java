package com.ixririo.carclient.comm.widget.PhotoView;

import android.widget.ImageView;

/**
 * Tap on a PhotoView. x and y are the tap position as fractions of the displayed image
 * (0..1 inside it; below 0 or above 1 when the tap is beside the image).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
