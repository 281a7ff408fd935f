// Stand-in for com.youth.banner.Banner (youth banner), which no registry serves. Written from the
// app's callers: one image view that shows the images in turn.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its images one after another, switching every few seconds while it is attached to a
 * window, and reports taps with the position of the image shown. With no images it shows the
 * default image.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_MS = 3000;

    private final List<Object> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int defaultImageRes;
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private View imageView;
    private int current;
    private boolean started;

    private final Runnable nextImage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                current = (current + 1) % images.size();
                showCurrent();
                handler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    /**
     * Shown when there are no images.
     */
    public Banner setDefaultImageRes(int resId) {
        defaultImageRes = resId;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the first image and starts switching. Calling it again starts over with the current
     * images.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        handler.removeCallbacks(nextImage);
        removeAllViews();
        imageView = null;
        current = 0;
        started = true;
        if (imageLoader != null) {
            imageView = imageLoader.createImageView(getContext());
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showCurrent();
        scheduleNext();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void showCurrent() {
        if (images.isEmpty()) {
            if (defaultImageRes != 0 && imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(defaultImageRes);
            }
        } else if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(current), imageView);
        }
    }

    private void scheduleNext() {
        handler.removeCallbacks(nextImage);
        if (started && images.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(nextImage, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextImage);
        super.onDetachedFromWindow();
    }
}
