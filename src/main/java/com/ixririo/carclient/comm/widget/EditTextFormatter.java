package com.ixririo.carclient.comm.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the text of an EditText while the user types. It attaches itself to the EditText in
 * the constructor. With {@link FormatType#bankCardNumberType} only digits are kept and they are
 * grouped in fours separated by single spaces ("6222 0212 3456"); callers strip the spaces
 * before use. maxLen limits the length of the formatted text, spaces included.
 */
public class EditTextFormatter implements TextWatcher {

    public enum FormatType {
        bankCardNumberType
    }

    private static final int GROUP_SIZE = 4;

    private final EditText editText;
    private final int maxLen;
    private FormatType formatType;
    private boolean formatting;

    public EditTextFormatter(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
        editText.addTextChangedListener(this);
    }

    /**
     * Selects the format and reformats the text already in the field.
     */
    public void setFormatType(FormatType formatType) {
        this.formatType = formatType;
        afterTextChanged(editText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || s == null) {
            return;
        }
        String text = s.toString();
        String formatted;
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int newCursor;
        if (formatType == FormatType.bankCardNumberType) {
            int digitsBefore = 0;
            int digitsTotal = 0;
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                    digitsTotal++;
                    if (i < cursor) {
                        digitsBefore++;
                    }
                }
            }
            formatted = limit(group(digits));
            newCursor = digitsBefore == digitsTotal ? formatted.length()
                    : positionAfterDigit(formatted, digitsBefore);
        } else {
            formatted = limit(text);
            newCursor = Math.min(cursor, formatted.length());
        }
        if (formatted.equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        editText.setSelection(Math.min(newCursor, s.length()));
    }

    private static String group(CharSequence digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP_SIZE == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /**
     * Cuts the text to maxLen and drops a trailing space left by the cut.
     */
    private String limit(String text) {
        if (maxLen > 0 && text.length() > maxLen) {
            text = text.substring(0, maxLen);
        }
        if (formatType == FormatType.bankCardNumberType && text.endsWith(" ")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Index just after the n-th digit of text (0 for n == 0).
     */
    private static int positionAfterDigit(String text, int n) {
        if (n <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9' && ++count == n) {
                return i + 1;
            }
        }
        return text.length();
    }
}
