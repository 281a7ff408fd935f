/*
 * Builds a dialog from a default or caller-supplied layout, filling a title, message and up to two
 * buttons from values the chained Builder setters collect. create() inflates a fresh layout on
 * each call and shows or hides parts according to which values were set. Buttons pass the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE to their listeners but never dismiss it themselves.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixririo.carclient.R;

public class CustomDialog extends Dialog {

    /**
     * The first argument is the Context; the builder always passes R.style.custom_dialog as the
     * theme.
     */
    public CustomDialog(Context normalDialogStyle, int themeResId) {
        super(normalDialogStyle, themeResId);
    }

    public static class Builder {
        /**
         * Applied to the message text only, and only when a message is set.
         */
        private int messageGravity = Gravity.CENTER;
        private String message;
        private String title;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private boolean cancelable;
        /**
         * Records that setCancelable was called. Without that call, create() turns outside-touch
         * cancel off, the same result as setCancelable(false).
         */
        private boolean hasCancelable;
        private Context context;
        /**
         * 0, the field default, selects layout_dialog_normal. A custom layout must contain every
         * id create() looks up, except the title divider, which is null-checked.
         */
        private int layoutRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * create() passes this value only to setCanceledOnTouchOutside; Dialog.setCancelable is
         * not called from here.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            hasCancelable = true;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setLayoutId(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog);
            View layout = inflater.inflate(layoutRes == 0 ? (R.layout.layout_dialog_normal)
                    : layoutRes, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // create() only ever makes the title and its divider visible, so with an empty title
            // they stay as the layout declares them.
            if (!TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.tv_custom_dialog_title).setVisibility(View.VISIBLE);
                View view = layout.findViewById(R.id.custom_dialog_title_dividing_line);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                ((TextView) layout.findViewById(R.id.tv_custom_dialog_title)).setText(title);
            }

            // The positive button is hidden only when its text is null, so an empty string still
            // shows an empty button. The negative button below is hidden for null or empty text.
            // Hiding either one also hides the shared divider.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tv_custom_dialog_positive))
                        .setText(positiveText);

                // Without a listener the button shows but a tap does nothing; with one, the dialog
                // stays open unless the listener dismisses it.
                if (positiveListener != null)
                    ((TextView) layout.findViewById(R.id.tv_custom_dialog_positive))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
            } else {
                layout.findViewById(R.id.dialog_btn_dividing_line).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_custom_dialog_positive).setVisibility(View.GONE);
            }

            Log.i("CustomDialog","------------dialgo: "+negativeText);
            if (!TextUtils.isEmpty(negativeText)) {
                ((TextView) layout.findViewById(R.id.tv_custom_dialog_negative))
                        .setText(negativeText);

                if (negativeListener != null)
                    ((TextView) layout.findViewById(R.id.tv_custom_dialog_negative))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
            } else {
                Log.i("CustomDialog","--------null----dialgo: "+negativeText);
                layout.findViewById(R.id.dialog_btn_dividing_line).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_custom_dialog_negative).setVisibility(View.GONE);
            }

            // A non-empty message takes precedence. The content view replaces everything in the
            // content container only when no message is given.
            if (!TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.tv_custom_dialog_message))
                        .setGravity(messageGravity);
                ((TextView) layout.findViewById(R.id.tv_custom_dialog_message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_custom_dialog_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_custom_dialog_content)).addView(
                        contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (!hasCancelable) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCanceledOnTouchOutside(cancelable);
            }
            return dialog;
        }
    }
}
