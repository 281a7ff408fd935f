/*
 * Three matrices hold the view's state. baseMatrix fits and centres the drawable and is rebuilt
 * when the drawable or the size changes. suppMatrix holds the user's zoom and pan, and drawMatrix
 * is base followed by supp, handed to the ImageView. Every touch event goes first to the pinch
 * detector, which scales suppMatrix, and then to the gesture detector, which translates it or
 * reports a tap. Every change ends in applyMatrix, which clamps the translation before drawing.
 * getContentRect maps the drawable through both matrices. Clamping, tap fractions and
 * canScrollHorizontally all read their picture position from it.
 */
package com.ixririo.carclient.comm.widget.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that shows its picture fitted and centred, can be zoomed with two fingers (1x to
 * 3x) and panned while zoomed, and reports taps to an OnPhotoTapListener. While zoomed it tells
 * an enclosing ViewPager it can still scroll horizontally, so swiping pans the picture until its
 * edge is reached.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * The limit is relative to the fitted size, because getScale reads only suppMatrix.
     */
    private static final float MAX_SCALE = 3f;

    private Matrix baseMatrix;
    /**
     * Holds only uniform scales and translations, so MSCALE_X is the current zoom.
     */
    private Matrix suppMatrix;
    private final Matrix drawMatrix = new Matrix();
    /**
     * The RectF is shared and getContentRect returns it, so its value changes on the next call.
     */
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Example: zoom 2.5 and factor 1.5 give 3.75, which is clamped to 3, so the
                // applied factor becomes 3 / 2.5 = 1.2. The zoom never drops below the fitted
                // size.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor,
                        detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the focus-based scale already moves the picture, so scroll events
                // are ignored.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector gives the distance as old minus new position, so it is negated
                // to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) {
                    return false;
                }
                float x = e.getX() - getPaddingLeft();
                float y = e.getY() - getPaddingTop();
                // Example: picture shown from x 100 with width 200 and a tap at x 200 gives (200 -
                // 100) / 200 = 0.5.
                RectF shown = getContentRect();
                if (shown != null && shown.width() > 0 && shown.height() > 0) {
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
                } else {
                    photoTapListener.onPhotoTap(PhotoView.this,
                            x / Math.max(1, contentWidth()), y / Math.max(1, contentHeight()));
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // also called from the super constructor, before init
        if (suppMatrix != null) {
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only multi-touch gestures stop the parent intercepting. A single-finger drag is left to
        // the parent, which asks canScrollHorizontally.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so this view keeps getting the rest of every gesture.
        return true;
    }

    /**
     * True while the zoomed picture extends beyond the view on that side, so a ViewPager lets
     * the drag pan the picture instead of turning the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF shown = getContentRect();
        if (shown == null) {
            return false;
        }
        // The 0.5 px margin absorbs float rounding left by the clamping in applyMatrix, so an edge
        // sitting on the border counts as reached.
        return direction > 0 ? shown.right > contentWidth() + 0.5f : shown.left < -0.5f;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the drawable into the view, centred, as the zoom-1 position.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without sizes the base stays identity, because setRectToRect would get an empty
        // rectangle.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && contentWidth() > 0 && contentHeight() > 0) {
            // Example: a 1000×500 drawable in a 400×400 content area is scaled by 0.4 to 400×200
            // and moved down 100 px.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture centred when smaller than the view and its edges on the view's edges
     * when larger, then shows it.
     */
    private void applyMatrix() {
        RectF shown = getContentRect();
        if (shown != null) {
            float dx = 0;
            float dy = 0;
            int w = contentWidth();
            int h = contentHeight();
            // Example: w 400, width 300 and left 20 give dx = 50 - 20 = 30, which centres it. A
            // wider picture with left 10 gets dx = -10, so no gap opens on the left.
            if (shown.width() <= w) {
                dx = (w - shown.width()) / 2 - shown.left;
            } else if (shown.left > 0) {
                dx = -shown.left;
            } else if (shown.right < w) {
                dx = w - shown.right;
            }
            if (shown.height() <= h) {
                dy = (h - shown.height()) / 2 - shown.top;
            } else if (shown.top > 0) {
                dy = -shown.top;
            } else if (shown.bottom < h) {
                dy = h - shown.bottom;
            }
            // The correction is stored in suppMatrix, so it persists into the next gesture step.
            suppMatrix.postTranslate(dx, dy);
        }
        // Base comes first, so suppMatrix's scales and translations act in content coordinates,
        // where the gesture focus and distances are measured.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * The drawable's rectangle as currently shown, in content coordinates (padding excluded).
     */
    private RectF getContentRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }
}
