/*
 * Binds UpdatePhoneActivity's five annotated fields to their views with ButterKnife and routes six
 * views, those five plus the back link, to its onClick. Each clickable view is kept in a field so
 * unbind can clear its listener, and unbind also nulls the activity's fields. The activity's
 * layout must be set before construction because views are looked up from the window's decor view.
 */
package com.ixririo.carclient.profile.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  private UpdatePhoneActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View view2131624355;

  private View view2131624359;

  private View view2131624358;

  private View view2131624357;

  private View view2131624354;

  private View view2131624234;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with a message naming the field and method, so the layout and the
    // activity must stay in step.
    view = Utils.findRequiredView(source, R.id.tv_current_phone_no, "field 'tv_phoneNO' and method 'onClick'");
    target.tv_phoneNO = Utils.castView(view, R.id.tv_current_phone_no, "field 'tv_phoneNO'", TextView.class);
    view2131624354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input fields also get click listeners, which reach the default branch of onClick.
    view = Utils.findRequiredView(source, R.id.et_new_phone_no, "field 'et_phoneNo' and method 'onClick'");
    target.et_phoneNo = Utils.castView(view, R.id.et_new_phone_no, "field 'et_phoneNo'", EditText.class);
    view2131624355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_update_verify_code, "field 'et_code' and method 'onClick'");
    target.et_code = Utils.castView(view, R.id.et_update_verify_code, "field 'et_code'", EditText.class);
    view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_retrieve_code, "field 'tv_retrieve' and method 'onClick'");
    target.tv_retrieve = Utils.castView(view, R.id.tv_update_retrieve_code, "field 'tv_retrieve'", TextView.class);
    view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_phone_no, "field 'tv_update' and method 'onClick'");
    target.tv_update = Utils.castView(view, R.id.tv_update_phone_no, "field 'tv_update'", TextView.class);
    view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back link has no activity field, only this stored view.
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneActivity target = this.target;
    // Calling unbind twice throws rather than running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phoneNO = null;
    target.et_phoneNo = null;
    target.et_code = null;
    target.tv_retrieve = null;
    target.tv_update = null;

    // Listeners are removed so the views no longer reference the activity.
    view2131624354.setOnClickListener(null);
    view2131624354 = null;
    view2131624355.setOnClickListener(null);
    view2131624355 = null;
    view2131624357.setOnClickListener(null);
    view2131624357 = null;
    view2131624358.setOnClickListener(null);
    view2131624358 = null;
    view2131624359.setOnClickListener(null);
    view2131624359 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
