/*
 * Binds the certificate screen's views to a CertificateActivity and routes their clicks to its
 * onClick, following the ButterKnife Unbinder pattern. The constructor looks up views in the given
 * source view and stores three text inputs and a layout into the activity's fields. It keeps each
 * clicked view in a field of its own. unbind reverses this once: it clears the activity's fields,
 * detaches every listener and drops the view references, so it must run after the constructor and
 * only once.
 */
package com.ixririo.carclient.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixririo.carclient.R;

public class CertificateActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private CertificateActivity target;

    /**
     * Views whose click listeners were set, kept so unbind can detach them; the last six stay null
     * when their view is absent from the layout.
     */
    private View viewRealName;
    private View viewIdCardNo;
    private View viewEnterpriseName;
    private View viewCertificateSubmit;
    private View viewEnterpriseSubmit;
    private View viewSeeSample;
    private View viewIndividualCertificate;
    private View viewEnterpriseCertificate;
    private View viewEnterpriseCertificateImg;

    @UiThread
    public CertificateActivity_ViewBinding(CertificateActivity target) {
        // Uses the window's decor view as the search root so every view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, and the
        // message includes the quoted field name.
        target.mLayoutView = Utils.findRequiredViewAsType(source, R.id.ll_certificate_activity, "field 'mLayoutView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.et_real_name, "field 'mRealName'");
        target.mRealName = Utils.castView(view, R.id.et_real_name, "field 'mRealName'", EditText.class);
        viewRealName = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_id_card_no, "field 'mIDCardNo'");
        target.mIDCardNo = Utils.castView(view, R.id.et_id_card_no, "field 'mIDCardNo'", EditText.class);
        viewIdCardNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_enterprise_name, "field 'mEnterpriseName'");
        target.mEnterpriseName = Utils.castView(view, R.id.et_enterprise_name, "field 'mEnterpriseName'", EditText.class);
        viewEnterpriseName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining six views are optional: findViewById returns null for layouts without
        // them, and in that case neither a listener nor a field is set.
        view = source.findViewById(R.id.tv_certificate_submit);
        if (view != null) {
            viewCertificateSubmit = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_certificate_enterprise_submit);
        if (view != null) {
            viewEnterpriseSubmit = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_cert_see_sample);
        if (view != null) {
            viewSeeSample = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_individual_certificate);
        if (view != null) {
            viewIndividualCertificate = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.tv_enterprise_certificate);
        if (view != null) {
            viewEnterpriseCertificate = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.img_enterprise_certificate);
        if (view != null) {
            viewEnterpriseCertificateImg = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local first so the field can be nulled before the rest of the
        // teardown.
        CertificateActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the activity's view fields so it holds no view references after unbinding.
        target.mLayoutView = null;
        target.mRealName = null;
        target.mIDCardNo = null;
        target.mEnterpriseName = null;

        // The three input views were required in the constructor, so they are non-null here and
        // need no check.
        viewRealName.setOnClickListener(null);
        viewRealName = null;
        viewIdCardNo.setOnClickListener(null);
        viewIdCardNo = null;
        viewEnterpriseName.setOnClickListener(null);
        viewEnterpriseName = null;
        // Optional views are only detached when they were found at bind time.
        if (viewCertificateSubmit != null) {
            viewCertificateSubmit.setOnClickListener(null);
            viewCertificateSubmit = null;
        }
        if (viewEnterpriseSubmit != null) {
            viewEnterpriseSubmit.setOnClickListener(null);
            viewEnterpriseSubmit = null;
        }
        if (viewSeeSample != null) {
            viewSeeSample.setOnClickListener(null);
            viewSeeSample = null;
        }
        if (viewIndividualCertificate != null) {
            viewIndividualCertificate.setOnClickListener(null);
            viewIndividualCertificate = null;
        }
        if (viewEnterpriseCertificate != null) {
            viewEnterpriseCertificate.setOnClickListener(null);
            viewEnterpriseCertificate = null;
        }
        if (viewEnterpriseCertificateImg != null) {
            viewEnterpriseCertificateImg.setOnClickListener(null);
            viewEnterpriseCertificateImg = null;
        }
    }
}
