// Stand-in for in.srain.cube.views.ptr.PtrFrameLayout (ultra-ptr with the load-more variant the app
// calls), which no registry serves. Written from the app's callers.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view. A vertical drag that starts where the handler allows it moves the
 * content: pulled down past a threshold and released, it starts a refresh (onRefreshBegin); pulled
 * up past it, with a PtrHandler2 and while not at the load end, it starts a load-more
 * (onLoadMoreBegin). The content stays moved until refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULLING = 1;
    protected static final int STATE_REFRESHING = 2;
    protected static final int STATE_LOADING = 3;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    private static final float RESISTANCE = 0.5f;

    protected View mHeaderView;
    protected View mFooterView;
    private View mContent;
    private PtrHandler mHandler;
    private final int mTouchSlop;
    private final int mThreshold;
    private int mState = STATE_IDLE;
    private int mDrag = DRAG_NONE;
    private float mDownX;
    private float mDownY;
    private float mOffset;
    private boolean mLoadEnd;
    private boolean mEnabledNextPtrAtOnce;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (getResources().getDisplayMetrics().density * 60 + 0.5f);
    }

    public void setPtrHandler(PtrHandler handler) {
        mHandler = handler;
    }

    /**
     * true: a new pull may start while the content is still moving back after the last one.
     */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    /**
     * true: everything is loaded, so pulling up does nothing.
     */
    public void setIsLoadEnd(boolean loadEnd) {
        mLoadEnd = loadEnd;
    }

    public boolean isLoadEnd() {
        return mLoadEnd;
    }

    /**
     * True while a refresh or a load-more is running.
     */
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    /**
     * Ends the running refresh or load-more and moves the content back.
     */
    public void refreshComplete() {
        int finished = mState;
        if (mDrag != DRAG_NONE) {
            return;
        }
        mState = STATE_IDLE;
        if (finished == STATE_REFRESHING) {
            onRefreshFinished();
        }
        animateOffsetTo(0);
    }

    /**
     * Called when a refresh (not a load-more) has ended.
     */
    protected void onRefreshFinished() {
    }

    /**
     * Called whenever the content moves or the state changes; offset &gt; 0 shows the header,
     * offset &lt; 0 the footer.
     */
    protected void onPositionChanged(float offset, int threshold, int state) {
    }

    public View getContentView() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getContentView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mHandler == null || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE && canStartPull()) {
                    startDragIfPulled(ev);
                }
                if (mDrag != DRAG_NONE) {
                    float offset = (ev.getY() - mDownY) * RESISTANCE;
                    float max = mThreshold * 2;
                    offset = mDrag == DRAG_DOWN ? Math.max(0, Math.min(offset, max))
                            : Math.min(0, Math.max(offset, -max));
                    setOffset(offset);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != DRAG_NONE) {
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return mDrag != DRAG_NONE || super.dispatchTouchEvent(ev);
        }
    }

    private boolean canStartPull() {
        if (mState != STATE_IDLE) {
            return false;
        }
        return mEnabledNextPtrAtOnce || mAnimator == null || !mAnimator.isRunning();
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mDrag = DRAG_DOWN;
        } else if (dy < 0 && !mLoadEnd && mHandler instanceof PtrHandler2
                && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
            mDrag = DRAG_UP;
        } else {
            return;
        }
        mDownY = ev.getY();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mState = STATE_PULLING;
        // The children lose this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release() {
        int drag = mDrag;
        mDrag = DRAG_NONE;
        if (drag == DRAG_DOWN && mOffset >= mThreshold) {
            mState = STATE_REFRESHING;
            animateOffsetTo(mThreshold);
            mHandler.onRefreshBegin(this);
        } else if (drag == DRAG_UP && -mOffset >= mThreshold) {
            mState = STATE_LOADING;
            animateOffsetTo(-mThreshold);
            ((PtrHandler2) mHandler).onLoadMoreBegin(this);
        } else {
            mState = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                child.setTranslationY(offset);
            }
        }
        onPositionChanged(offset, mThreshold, mState);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
