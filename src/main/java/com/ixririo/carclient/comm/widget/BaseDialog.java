/*
 * Builds a themed dialog from an inflated layout. A Builder collects text, listeners, a custom
 * message view and a background resource, and create() applies them to the layout's views in one
 * pass. Each button is wired only when its listener is set. A click on it is forwarded to that
 * listener with the dialog and the matching DialogInterface button constant. Setters return the
 * builder, so calls can be chained before create().
 */
package com.ixririo.carclient.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixririo.carclient.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds configuration only. Nothing touches views until create(), so setters may be called in
     * any order, and a later call overwrites an earlier one.
     */
    public static class Builder {
        private Context context;

        private String message;
        private String positiveText;
        private String negativeText;
        private View messageView;
        /**
         * Passed straight to setBackgroundResource on the content container; at its default of 0
         * the container's background is cleared.
         */
        private int backgroundRes;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private boolean cancelOnTouchOutside;
        /**
         * Separates "not chosen" from an explicit false, so create() can fall back to a default
         * when no choice was recorded.
         */
        private boolean cancelOnTouchOutsideSet;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessageView(View v) {
            messageView = v;
            return this;
        }

        public Builder setBackgroundRes(int res) {
            backgroundRes = res;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public BaseDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Created before the click handlers and declared final so the anonymous handlers below
            // can capture it when forwarding clicks.
            final BaseDialog dialog = new BaseDialog(context, R.style.custom_dialog);
            View layout = inflater.inflate(R.layout.layout_base_dialog, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layout.findViewById(R.id.ll_custom_dialog_content).setBackgroundResource(backgroundRes);

            // Without a listener the button keeps the layout's default text and gets no click
            // handler, so text set without a listener has no effect.
            if (positiveListener != null) {
                Button positiveButton = layout.findViewById(R.id.btn_custom_dialog_positive);
                if (positiveText != null) {
                    positiveButton.setText(positiveText);
                }
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler does not dismiss the dialog; closing it is left to the
                        // listener.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            Log.i("BaseDialog", "------------dialgo: " + negativeText);
            if (negativeListener != null) {
                Button negativeButton = layout.findViewById(R.id.iv_custom_dialog_negative);
                if (negativeText != null) {
                    negativeButton.setText(negativeText);
                }
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // A text message takes priority. The custom view replaces the message container's
            // children only when no text is set, and it is added filling the container in both
            // directions.
            if (message != null) {
                ((TextView)layout.findViewById(R.id.tv_custom_dialog_message)).setText(message);
            } else if (messageView != null) {
                ((LinearLayout)layout.findViewById(R.id.ll_message)).removeAllViews();
                ((LinearLayout)layout.findViewById(R.id.ll_message)).addView(messageView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Unless a choice was recorded, tapping outside the dialog does not cancel it.
            if (!cancelOnTouchOutsideSet) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
