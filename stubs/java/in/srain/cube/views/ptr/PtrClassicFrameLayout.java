// Stand-in for in.srain.cube.views.ptr.PtrClassicFrameLayout (ultra-ptr with the load-more variant
// the app calls), which no registry serves. Written from the app's callers.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A PtrFrameLayout with text indicators: a header above the content while pulling down (with the
 * time of the last refresh) and a footer below it while pulling up.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * Time of the last finished refresh, per related object class.
     */
    private static final Map<String, Long> LAST_UPDATE = new HashMap<>();

    private TextView mHeaderText;
    private TextView mFooterText;
    private String mLastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Screens passing objects of the same class share one "last updated" time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateKey = object == null ? null : object.getClass().getName();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicators();
    }

    private void addIndicators() {
        if (mHeaderText != null) {
            return;
        }
        getContentView();
        mHeaderText = indicator();
        mFooterText = indicator();
        int height = (int) (getResources().getDisplayMetrics().density * 60 + 0.5f);
        // Index 0: drawn first, so the content covers them until it moves away.
        addView(mHeaderText, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        addView(mFooterText, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        mHeaderView = mHeaderText;
        mFooterView = mFooterText;
    }

    private TextView indicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(0xFF999999);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    protected void onRefreshFinished() {
        if (mLastUpdateKey != null) {
            LAST_UPDATE.put(mLastUpdateKey, System.currentTimeMillis());
        }
    }

    @Override
    protected void onPositionChanged(float offset, int threshold, int state) {
        if (mHeaderText == null) {
            return;
        }
        mHeaderText.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        mFooterText.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        if (offset > 0) {
            String text;
            if (state == STATE_REFRESHING) {
                text = "正在刷新...";
            } else if (state == STATE_PULLING) {
                text = offset >= threshold ? "释放立即刷新" : "下拉刷新";
            } else {
                text = "刷新完成";
            }
            Long last = mLastUpdateKey == null ? null : LAST_UPDATE.get(mLastUpdateKey);
            if (last != null) {
                text += "\n上次更新: " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(last));
            }
            mHeaderText.setText(text);
        } else if (offset < 0) {
            if (state == STATE_LOADING) {
                mFooterText.setText("正在加载...");
            } else if (state == STATE_PULLING) {
                mFooterText.setText(-offset >= threshold ? "释放立即加载" : "上拉加载更多");
            } else {
                mFooterText.setText("加载完成");
            }
        }
    }
}
