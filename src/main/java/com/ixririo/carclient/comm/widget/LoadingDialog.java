/*
 * Modal loading indicator with a spinning icon, a detail line and a one-to-three dot suffix that
 * cycles. Views are bound in the constructor, so setTitle works before show. show() starts the
 * rotation and a handler message that re-posts itself to cycle the dots; dismiss() cancels both
 * before closing.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixririo.carclient.R;

/**
 * @desc 全局统一加载loading
 */
public class LoadingDialog extends Dialog {
	private ImageView routeIcon;
	private TextView pointText;
	private TextView detailText;

	private RotateAnimation rotateAnimation;

	public LoadingDialog(Context context) {
		super(context, R.style.style_loading_dialog);
		initViews();
	}

	/**
	 * init layout view and animation
	 */
	private void initViews() {
		setContentView(R.layout.layout_comm_loading_dialog);
		routeIcon = findViewById(R.id.iv_route);
		detailText = findViewById(R.id.detail_tv);
		pointText = findViewById(R.id.tv_point);
		initAnimation();
	}

	private void initAnimation() {
		// The pivot is the view's own center (0.5, 0.5 relative to self), so the icon spins in
		// place: one full turn every 2 s, repeated forever (-1 is INFINITE).
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2 * 1000);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
	}

	@Override
	public void show() {
		routeIcon.startAnimation(rotateAnimation);
		dotHandler.sendEmptyMessage(1);
		super.show();
	}

	@Override
	public void dismiss() {
		rotateAnimation.cancel();
		dotHandler.removeMessages(1);
		super.dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title falls back to the default loading text instead of blanking the
		// line.
		if (TextUtils.isEmpty(title)) {
			detailText.setText(R.string.loading_dialog_text);
		} else {
			detailText.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	// 处理点动画
	private Handler dotHandler = new Handler() {
		private int count = 0;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				StringBuilder buff = new StringBuilder();
				// The count runs 1, 2, 3, 1…: at 3 it resets to 0 and is then incremented, giving
				// '.', '..', '...'.
				if (count >= 3) {
					count = 0;
				}
				count++;
				for (int i = 0; i < count; i++) {
					buff.append('.');
				}
				pointText.setText(buff.toString());
				if (isShowing()) {
					// Re-posts itself every 300 ms while showing. dismiss() removes the pending
					// message, which stops the loop until the next show.
					dotHandler.sendEmptyMessageDelayed(1, 300);
				} else {
					count = 0;
				}
			}
		}
	};
}
