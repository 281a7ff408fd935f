/*
 * Wraps a caller-supplied view in a full-width popup with a close button, shown at the bottom
 * centre of an Activity's decor view. Construction inflates the frame, sizes it and immediately
 * dims the host window to 0.6 alpha. Dismissing, including through the close button, restores the
 * alpha to 1. The context must be an Activity, because it is cast to one for every alpha change.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;

public class BasePopupWindow extends PopupWindow implements View.OnClickListener{

    protected Context context;
    private View rootView;
    LinearLayout container;
    ImageView closeButton;

    public BasePopupWindow(Context context, View child, int topOffset, int bottomOffset) {
        super(context);
        init(context, child, topOffset, bottomOffset);
        // Assigned after init, which uses the parameter instead; dismiss and onClick read this
        // field to restore the window alpha.
        this.context = context;
    }

    public void init(Context context, View child, int topOffset, int bottomOffset) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_base_popwindow, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        container = rootView.findViewById(R.id.linear_container);
        if (child != null)
            container.addView(child);
        // The top padding pushes the child down by topOffset dp, converted to pixels.
        container.setPadding(0, BitmapUtils.dp2px(context, topOffset), 0, 0);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height leaves bottomOffset dp free at the bottom. For example, on a 1920 px screen
        // where dp2px returns 150, the popup is 1770 px tall.
        setHeight(CommUtils.getScreenHeight(context) - BitmapUtils.dp2px(context, bottomOffset));
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable());
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // Dimming happens here at construction, before show is called. A popup that is built but
        // never shown still leaves the window dimmed.
        setWindowAlpha((Activity)context, 0.6f);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        closeButton.setOnClickListener(this);
    }

    public void setWindowAlpha(Activity fragment, float f) {
        WindowManager.LayoutParams attributes = fragment.getWindow().getAttributes();
        attributes.alpha = f;
        fragment.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.getWindow().setAttributes(attributes);
    }

    public ViewGroup getRootView() {
        return (ViewGroup) rootView;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void show(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        setWindowAlpha((Activity)context, 1f);
        dismiss();
    }

    @Override
    public void dismiss() {
        setWindowAlpha((Activity)context, 1f);
        super.dismiss();
    }

    /**
     * Make this the last call. After the references are cleared, dismiss or onClick would
     * dereference a null context.
     */
    public void release(boolean cacheBitmap) {
        this.dismiss();
        context = null;
        rootView = null;
        container = null;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }
}
