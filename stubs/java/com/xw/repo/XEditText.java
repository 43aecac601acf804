// Stand-in for XEditText (woxingxiao, not served by any registry here): only the members this app calls.
// With pattern {3, 4, 4} and separator " ", the text is kept grouped as "138 1234 5678" while typing.
package com.xw.repo;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    private String mSeparator = "";
    private int[] mPattern;
    private boolean mFormatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { format(s); }
        });
    }

    /** Group sizes, e.g. {3, 4, 4}; the length is limited to their sum plus the separators. */
    public void setPattern(int[] pattern) {
        mPattern = pattern;
        int max = (pattern.length - 1) * mSeparator.length();
        for (int p : pattern) max += p;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        if (getText() != null) format(getText());
    }

    public void setSeparator(String separator) {
        mSeparator = separator == null ? "" : separator;
        if (mPattern != null) setPattern(mPattern);
    }

    /** The text without separators. */
    public String getNonSeparatorText() {
        String text = String.valueOf(getText());
        return mSeparator.isEmpty() ? text : text.replace(mSeparator, "");
    }

    private void format(Editable s) {
        if (mFormatting || mPattern == null || mSeparator.isEmpty()) return;
        String text = s.toString(), raw = text.replace(mSeparator, "");
        int cursor = Selection.getSelectionEnd(s);
        int rawCursor = (cursor < 0 ? text : text.substring(0, cursor)).replace(mSeparator, "").length();
        StringBuilder out = new StringBuilder();
        int pos = 0, newCursor = -1;
        for (int g = 0; g < mPattern.length && pos < raw.length(); g++) {
            if (g > 0) out.append(mSeparator);
            int end = Math.min(raw.length(), pos + mPattern[g]);
            if (newCursor < 0 && rawCursor <= end) newCursor = out.length() + rawCursor - pos;
            out.append(raw, pos, end);
            pos = end;
        }
        out.append(raw.substring(pos));
        if (out.toString().equals(text)) return;
        mFormatting = true;
        InputFilter[] filters = s.getFilters();
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), out);
        s.setFilters(filters);
        mFormatting = false;
        Selection.setSelection(s, newCursor < 0 ? s.length() : Math.min(newCursor, s.length()));
    }
}
