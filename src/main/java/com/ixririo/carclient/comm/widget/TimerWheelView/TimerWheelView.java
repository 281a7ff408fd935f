/*
 * Keeps a float scroll offset that drags, flings and snap animations move, and maps it to the rows
 * drawn around the view's centre. While the finger is down, touch moves change the offset
 * directly. On release, either a Scroller fling or settle takes over, and computeScroll copies the
 * Scroller's position into the offset each frame until it stops, then calls settle. settle snaps
 * to the nearest whole row and, once exactly on it, commits selectedIndex and tells the listener.
 * Setting items or a position jumps straight to the row, with no animation and no listener call.
 */
package com.ixririo.carclient.comm.widget.TimerWheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Five rows are visible; the row in the centre, between two thin
 * lines, is the selected one and is drawn larger and darker. Dragging scrolls the wheel, a fling
 * keeps it turning, and it always comes to rest with one item centred; the listener then gets
 * that item if it changed.
 */
public class TimerWheelView extends View {

    public interface WheelSelectionListener {
        void onItemSelected(int index, String item);
    }

    private static final int VISIBLE_ROWS = 5;

    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    /** Scroll position in px; item i is centred when it equals i * itemHeight. */
    private float scrollPos;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float centerTextSize;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastY;
    /**
     * True from down until up or cancel, so computeScroll does not call settle while the finger is
     * still on the wheel.
     */
    private boolean dragging;
    private WheelSelectionListener listener;

    public TimerWheelView(Context context) {
        this(context, null);
    }

    public TimerWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        centerTextSize = textSize * 1.2f;
        // At density 2 with the default font scale, 15sp is 30px, so rows are (int)(30 × 2.4) =
        // 72px tall and the selected text is 36px.
        itemHeight = (int) (textSize * 2.4f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items; the position set by setInitPosition (or the current one) is kept when
     * it still exists.
     */
    public void setItems(List<String> items) {
        // A null list becomes empty; any other list is held as given, not copied. setSelection
        // then clamps the earlier index to the new size.
        this.items = items == null ? new ArrayList<String>() : items;
        setSelection(selectedIndex);
        requestLayout();
    }

    /**
     * Can be called before setItems: with no items the position is only kept non-negative, and
     * setItems clamps it later.
     */
    public void setInitPosition(int position) {
        setSelection(position);
    }

    /**
     * The centred item, or null when there are no items.
     */
    public String getSelectedItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    public void setOnItemSelectedListener(WheelSelectionListener listener) {
        this.listener = listener;
    }

    private void setSelection(int index) {
        if (!items.isEmpty()) {
            // With 5 items, an index of 12 becomes 4; with no items the index is only floored at 0
            // on the next line.
            index = Math.max(0, Math.min(items.size() - 1, index));
        }
        selectedIndex = Math.max(0, index);
        // Stops any running fling or snap so that computeScroll does not overwrite the jump.
        scroller.forceFinished(true);
        scrollPos = selectedIndex * itemHeight;
        invalidate();
    }

    private float maxScroll() {
        // Offset at which the last row is centred; 10 rows at 72px give 648, and an empty or
        // one-row list gives 0.
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            // Measured with the larger centre paint so the widest item still fits when it is the
            // selected row.
            textWidth = Math.max(textWidth, centerPaint.measureText(item));
        }
        int width = resolveSize((int) textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Row nearest the centre, drawn with the dark paint; an offset of 100 with 72px rows gives
        // round(1.39) = 1.
        int center = Math.round(scrollPos / itemHeight);
        // Three rows on each side, one more than the two visible, so a row sliding in at the edge
        // is already drawn.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = Math.max(0, center - half); i <= Math.min(items.size() - 1, center + half); i++) {
            // At offset 100, row 1 is drawn 28px above the centre line and row 2 is 44px below it.
            float y = centerY + i * itemHeight - scrollPos;
            Paint paint = i == center ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent plus descent puts the middle of
            // the glyphs on y.
            canvas.drawText(items.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down raises y and lowers the offset, which brings earlier rows
                // into view.
                scrollPos -= event.getY() - lastY;
                scrollPos = Math.max(0, Math.min(maxScroll(), scrollPos));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because a downward finger must lower the offset. The
                    // fling stays within 0..maxScroll, and computeScroll snaps to a row once it
                    // ends.
                    scroller.fling(0, (int) scrollPos, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    invalidate();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each invalidate leads to another computeScroll during drawing, which keeps the animation
        // going until the Scroller reports that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
        } else if (!dragging) {
            // Runs on each idle frame: settle either starts the final snap or, when already on the
            // row, commits the selection.
            settle();
        }
    }

    /**
     * Scrolls to the nearest item, or, when already there, selects it.
     */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(items.size() - 1, Math.round(scrollPos / itemHeight)));
        int target = index * itemHeight;
        // An offset a pixel or more away is animated over 200ms; from 100 to 72 the move is -28.
        // When the animation ends, computeScroll calls settle again and the offset lands here.
        if (Math.abs(target - scrollPos) >= 1) {
            scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 200);
            invalidate();
            return;
        }
        scrollPos = target;
        // The listener fires only when the row really changes, not on every idle frame.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index, items.get(index));
            }
        }
    }
}
