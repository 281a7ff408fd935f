/*
 * Provides an on-screen picker for entering a vehicle plate. A six-column grid first offers
 * province entries, then switches to letter entries once text exists. Tapping a cell appends its
 * string to the edit text. A text watcher then swaps the grid contents, and once the trimmed text
 * reaches seven characters it dismisses the dialog and hands the text to the registered
 * OnAddListener. Both lists come from string-array resources, and the window is stretched to the
 * full screen width.
 */
package com.ixririo.carclient.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;

import java.util.Arrays;
import java.util.List;

public class CarNumberDialog extends Dialog {
    /**
     * Loaded once in initViews and reused whenever the grid switches modes.
     */
    List<String> provinces;
    List<String> letters;

    public interface OnAddListener {
        void onAddOK(String carnumber);
    }

    EditText numberEditText;
    OnAddListener listener;

    public CarNumberDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        initViews(context);
    }

    /**
     * This goes through the text watcher, so a seven-character value closes the dialog and fires
     * the listener at once.
     */
    public void setNumber(String number) {
        numberEditText.setText(number);
    }

    public void setOnAddListener(OnAddListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        provinces = Arrays.asList(context.getResources().getStringArray(R.array.carNumberProvince));
        letters = Arrays.asList(context.getResources().getStringArray(R.array.carNumberLetter));
        View view = View.inflate(context, R.layout.dialog_carnumber, null);
        numberEditText = view.findViewById(R.id.edit_carNumber);
        RecyclerView recyclerView = view.findViewById(R.id.rv_item);
        final CarNumberAdapter adapter = new CarNumberAdapter(R.layout.recycler_carnumber_item, provinces);
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Simulate a delete key press to remove the last character
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                // Dispatching both down and up makes the EditText delete as if the hardware key
                // were pressed. Deleting down to empty brings the province grid back through the
                // watcher.
                numberEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                numberEditText.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
            }
        });
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Keeps the cursor at the end, because setText in the item-click handler would
                // otherwise move it.
                numberEditText.setSelection(text.length());
                if (text.length() == 0){
                    adapter.setNewData(provinces);
                    adapter.setLetterMode(false);
                } else {
                    // The mode flag stops the letter list from being reset on every keystroke
                    // after the first one.
                    if (!adapter.isLetterMode()) {
                        adapter.setNewData(letters);
                        adapter.setLetterMode(true);
                    }
                }
                // For example, one province entry plus six letters gives a length of 7 and
                // completes entry. The listener receives the trimmed text after the dialog is
                // dismissed.
                if (text.length() == 7) {
                    dismiss();
                    if (listener != null)
                        listener.onAddOK(text);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Blank grid cells are ignored. Otherwise the cell text is appended to the trimmed
                // current text, and setting it triggers the watcher.
                if (!TextUtils.isEmpty(baseAdapter.getData().get(position).toString()))
                    numberEditText.setText(numberEditText.getText().toString().trim() + baseAdapter.getData().get(position));
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.addItemDecoration(new GridDivider(context, 2, Color.parseColor("#cccccc")));
        recyclerView.setAdapter(adapter);
        setContentView(view);
        Window win = getWindow();
        // Removing the decor padding and setting MATCH_PARENT width lets the dialog span the
        // screen width instead of the theme's default size.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);
    }

    class CarNumberAdapter extends BaseQuickAdapter {
        /**
         * Only the text watcher reads and writes this flag; bindItem renders every item the same
         * way in both modes.
         */
        private boolean letterMode = false;

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, (String) o);
        }

        public CarNumberAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        public void setLetterMode(boolean letterMode) {
            this.letterMode = letterMode;
        }

        public boolean isLetterMode() {
            return letterMode;
        }

        protected void bindItem(BaseViewHolder holder, String data) {
            holder.setText(R.id.item_carNumber, data);
        }
    }
}
