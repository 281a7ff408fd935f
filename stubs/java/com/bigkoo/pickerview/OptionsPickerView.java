// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x), which no registry
// serves. Written from the app's callers: one column of options in a bottom dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the options in a dialog at the bottom of the screen: a title bar with cancel and submit,
 * and the option rows. Submit reports the chosen row to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> options = new ArrayList<>();
    private int selected;
    private int itemHeight;
    private int visibleCount = 7;
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    public void setPicker(List<T> list) {
        options = list == null ? new ArrayList<T>() : list;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    /**
     * Height of one option row, in pixels.
     */
    public void setItemHeight(int px) {
        itemHeight = px;
    }

    /**
     * How many rows show at once before the list scrolls.
     */
    public void setItemsVisibleCount(int count) {
        visibleCount = count;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        final Context context = builder.context;
        // Each call builds and shows a new Dialog. The library's picker instead attaches its view
        // to the activity's content view by default and only uses a dialog when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        int pad = dp(context, 15);
        // The button labels are the platform's cancel and OK strings. The library takes its
        // default labels from its own string resources and lets the Builder change them, which
        // this stub's Builder cannot do.
        TextView cancel = barText(context, context.getString(android.R.string.cancel), builder.subCalSize, builder.cancelColor);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = barText(context, builder.titleText, builder.titleSize, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText(context, context.getString(android.R.string.ok), builder.subCalSize, builder.submitColor);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final WheelView wheel = new WheelView(context);
        wheel.setTextSize(builder.contentSize);
        wheel.setTextColorCenter(builder.textColorCenter);
        wheel.setDividerColor(builder.dividerColor);
        wheel.setDividerType(builder.dividerType);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                context.getResources().getDisplayMetrics());
        wheel.setItemHeight(itemHeight > 0 ? itemHeight : (int) (textPx * 1.2f * builder.lineSpacingMultiplier));
        wheel.setItemsVisibleCount(visibleCount);
        List<String> labels = new ArrayList<>();
        for (T option : options) {
            labels.add(String.valueOf(option));
        }
        wheel.setItems(labels);
        wheel.setCurrentItem(selected);
        root.addView(wheel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!options.isEmpty()) {
                    selected = wheel.getCurrentItem();
                    if (builder.listener != null) {
                        // There is only one column here, so the second and third options are
                        // always 0. The library can show up to three linked columns and reports
                        // each column's choice.
                        builder.listener.onOptionsSelect(selected, 0, 0, v);
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView barText(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Collects the look of the picker; sizes are in sp.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleSize = 18;
        private int titleColor = Color.BLACK;
        private int subCalSize = 17;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = Color.WHITE;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int dividerColor = 0xFFD5D5D5;
        private float lineSpacingMultiplier = 1.6f;
        private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentSize = 18;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        /**
         * Text size of the submit and cancel buttons.
         */
        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /**
         * Row height as a multiple of the text height, unless setItemHeight gives one.
         */
        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType type) {
            dividerType = type;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setSelectOptions(int option) {
            selectOption = option;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
