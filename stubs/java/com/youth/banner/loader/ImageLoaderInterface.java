// Stand-in for com.youth.banner.loader.ImageLoaderInterface (youth banner), which no registry serves.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Makes the view a Banner shows an image in, and loads an image (URL, file, resource id...) into it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
