/*
 * Callback that receives the clicked option view or cancel view from the menu dialog.
 */
package com.ixririo.carclient.comm.widget;

import android.view.View;

/** 
 * @desc OptionMenuDialog 选项回调
 */
public interface OnOptionClickListener {
	void option(View v);
}
