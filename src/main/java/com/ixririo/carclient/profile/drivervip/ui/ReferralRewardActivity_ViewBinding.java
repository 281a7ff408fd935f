/*
 * Binds ReferralRewardActivity's view fields and click handling to views found under a given root,
 * by default the decor view of the activity's window. The constructor looks up each required view,
 * casts it into the activity's field, and attaches debouncing click listeners that pass clicks on
 * the back text and the right-title icon to onViewClicked. unbind reverses this: it nulls the
 * fields, detaches both listeners and drops the target, so a second unbind throws.
 */
package com.ixririo.carclient.profile.drivervip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class ReferralRewardActivity_ViewBinding implements Unbinder {
    private ReferralRewardActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields have been cleared.
     */
    private View viewGoBack;
    private View viewRightTitle;

    @UiThread
    public ReferralRewardActivity_ViewBinding(ReferralRewardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReferralRewardActivity_ViewBinding(final ReferralRewardActivity target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming the field and method if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.tv_go_back, "field 'tvGoBack' and method 'onViewClicked'");
        target.tvGoBack = Utils.castView(view, R.id.tv_go_back, "field 'tvGoBack'", TextView.class);
        viewGoBack = view;
        // ButterKnife's debouncing listener ignores a click that comes too soon after the previous
        // one, so a double tap does not trigger twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
        target.tabMain = Utils.findRequiredViewAsType(source, R.id.tab_order_reward_main, "field 'tabMain'", TabLayout.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_order_reward_main, "field 'vpMain'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_right_title, "field 'ivRightTitle' and method 'onViewClicked'");
        target.ivRightTitle = Utils.castView(view, R.id.iv_right_title, "field 'ivRightTitle'", ImageView.class);
        viewRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReferralRewardActivity target = this.target;
        // target also acts as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGoBack = null;
        target.tvTitleBar = null;
        target.tabMain = null;
        target.vpMain = null;
        target.ivRightTitle = null;

        viewGoBack.setOnClickListener(null);
        viewGoBack = null;
        viewRightTitle.setOnClickListener(null);
        viewRightTitle = null;
    }
}
