/*
 * Clickable text span that paints its text and background in caller-set colors and, on click,
 * starts an activity from its stored context, using a caller-supplied intent or one built once for
 * the target class and then reused.
 */
package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ActivityLinkSpan extends ClickableSpan {
	private int textColor;
	private int bgColor;
	private String label;
	private Class<?> targetClass;
	private Context context;
	private Intent intent;
	
	public ActivityLinkSpan(Context context, String label) {
		this.label = label;
		this.context = context;
	}
	
	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(textColor);
		paint.bgColor = bgColor;
	}

	@Override
	public void onClick(View widget) {
		if (intent == null) {
			intent = new Intent();
			intent.setClass(context, targetClass);
			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}
	
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	public void setIntent(Intent intent){
		this.intent = intent;
	}

}
