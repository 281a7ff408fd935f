/*
 * Bottom-aligned dialog with two option rows and a cancel row, all forwarded to one
 * OnOptionClickListener along with the clicked view. Icon and text resources can be queued with
 * setIconIds/setTextIds before creation; onCreate applies them once the layout is inflated.
 * dismiss discards the queued arrays.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixririo.carclient.R;

/** 
 * @desc 自定义菜单选项窗口，两个选项的text和icon及取消按钮
 */
public class OptionMenuDialog extends Dialog implements
		View.OnClickListener {
	private TextView option1Text;
	private TextView option2Text;
	private View cancelView;

	private OnOptionClickListener listener;

	/**
	 * Zero selects the default menu layout in onCreate. A custom layout must still contain both
	 * option ids and the cancel id, because they are looked up and wired without checks.
	 */
	private int layoutResId = 0;
	private int[] iconViewIds, iconResIds, textViewIds, textResIds;

	public OptionMenuDialog(Context context, int themeId) {
		super(context, themeId);
	}

	public OptionMenuDialog(Context context, int themeId, int layoutResId) {
		super(context, themeId);
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (layoutResId == 0) {
			layoutResId = R.layout.layout_option_menu;
		}
		setContentView(layoutResId);
		// set option one&two text
		option1Text = findViewById(R.id.tv_option_1);
		option2Text = findViewById(R.id.tv_option_2);
		option1Text.setOnClickListener(this);
		option2Text.setOnClickListener(this);
		// 取消按钮
		cancelView = findViewById(R.id.tv_option_cancel);
		cancelView.setOnClickListener(this);
		// Queued resources can only be applied here, after setContentView; calling setIcons or
		// setTexts before onCreate would find no views.
		if (iconViewIds != null && iconViewIds.length > 0) {
			setIcons(iconViewIds, iconResIds);
		}
		if (textViewIds != null && textViewIds.length > 0) {
			setTexts(textViewIds, textResIds);
		}
	}

	/**
	 * 设置dialog宽度占满整个窗口并显示在底部
	 */
	public void showFullWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		Display d = activity.getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		// Attributes are set before show(): bottom gravity, zero decor padding and the full
		// display width make the dialog span edge to edge.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		params.gravity = Gravity.BOTTOM;
		params.width = d.getWidth();
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
		show();
	}

	/**
	 * 设置icon ImageView资源
	 * 
	 * @param viewIds  Android View R值
	 * @param resIds   icon资源 R值
	 */
	public void setIcons(int[] viewIds, int... resIds) {
		// If the array lengths differ, nothing is applied. Indexes 2 and up are forced visible;
		// the first two keep their layout visibility.
		if (viewIds.length == resIds.length) {
			for (int i = 0; i < viewIds.length; i++) {
				ImageView iv = findViewById(viewIds[i]);
				if (i > 1) {
					iv.setVisibility(View.VISIBLE);
				}
				iv.setScaleType(ImageView.ScaleType.CENTER);
				iv.setImageResource(resIds[i]);
			}
		}
	}

	/**
	 * 保存icon的View id和资源，在onCreate中设置
	 */
	public void setIconIds(int[] viewIds,int[] resIds) {
		iconViewIds = viewIds;
		iconResIds = resIds;
	}

	/**
	 * 设置选项文本资源
	 *
	 * @param viewIds  Android View R值
	 * @param resIds   String资源
	 */
	public void setTexts(int[] viewIds, int[] resIds) {
		int len = viewIds.length;
		// If the lengths differ, every update is skipped.
		if (len == resIds.length) {
			for (int i = 0; i < len; i++) {
				TextView tv = this.findViewById(viewIds[i]);
				tv.setText(resIds[i]);
			}
		}
	}

	/**
	 * 保存文本的View id和资源，在onCreate中设置
	 */
	public void setTextIds(int[] viewIds, int[] resIds) {
		textViewIds = viewIds;
		textResIds = resIds;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		iconResIds = null;
		iconViewIds = null;
		textResIds = null;
		textViewIds = null;
	}

	@Override
	public void onClick(View v) {
		// All three rows share one callback, and the listener tells them apart by the view's id.
		switch (v.getId()) {
		case R.id.tv_option_1:
		case R.id.tv_option_2:
		case R.id.tv_option_cancel:
			if (listener != null) {
				listener.option(v);
			}
			break;
		}
	}

	public void setOnOptionClickListener(OnOptionClickListener listener) {
		this.listener = listener;
	}
}
