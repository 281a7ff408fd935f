/*
 * Full-screen popup that holds caller-added views inside a container, used as a bottom photo menu.
 * The constructor only records the layout; init must run before addContent or showAt, since it
 * inflates the layout and finds the container. setWindowAlpha can dim the host activity; a tap on
 * the container or dismiss restores full opacity, and dismiss then nulls the container and
 * context, so reuse needs init again.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixririo.carclient.R;

/**
 * 底部拍照框(提取公共部分)
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	/**
	 * The platform popupWindowStyle attribute, looked up by name and passed to the superclass as
	 * defStyleAttr.
	 */
	private static int defaultStyleRes = Resources.getSystem().getIdentifier("popupWindowStyle", "attr", "android");
	private int layoutRes;
	private LinearLayout container;
	private Context context;
	private boolean dimmed;//是否需要设置windowManager來調整背景亮度
	
	
	/** 
	 * @param context  the hosting context, usually an activity
	 * @param attrsResId layout resId, 0 for the default layout
	 * @param defStyleRes  style resId
	 */
	public PhotoPopupWindow(Context context, int attrsResId, int defStyleRes) {
		super(context, null, defaultStyleRes,defStyleRes);
		this.context = context;
		// Lets the window extend under the system bars; dismiss() clears the flag again. dismiss()
		// clears it only while context is still an Activity.
		if (context instanceof Activity){
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		this.layoutRes = attrsResId;
	}
	
	public void init(Context activity){
		contentView = LayoutInflater.from(activity).inflate(layoutRes == 0 ? R.layout.photo_popupwindow : layoutRes, null);
		contentView.measure(0, 0);
		container = contentView.findViewById(R.id.linear_container);
		container.setOnClickListener(this);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(contentView);
		// A non-null background, together with outside-touchable and focusable, lets outside
		// touches and the back key dismiss the popup.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void setWindowAlpha(Activity activity, float alpha){
		this.context = activity;
		WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
		windowParams.alpha = alpha;
		// An alpha below 1 dims the activity's whole window. dimmed records this so that onClick
		// and dismiss restore it only once.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(windowParams);
		dimmed = true;
	}
	
	/** 
	 * <p>Please call {@link #init(Context)} after instantiating</p>
	 */
	public void showAt(View v, int gravity){
		showAtLocation(v, gravity, 0, 0);
	}
	
	public void addContent(View v, LinearLayout.LayoutParams params){
		container.addView(v, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_container:
			// Resetting dimmed here stops dismiss from restoring the alpha a second time.
			if(dimmed){
				setWindowAlpha((Activity)context, 1.0f);
				dimmed = false;
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		if (context instanceof Activity){
			((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if(dimmed){
			setWindowAlpha((Activity)context, 1.0f);
			dimmed = false;
		}
		if (container != null){
			container.removeAllViews();
		}
		container = null;
		context = null;
		super.dismiss();
	}
}
