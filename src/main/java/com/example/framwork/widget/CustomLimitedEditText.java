/*
 * Builds a vertical LinearLayout in code holding an EditText and a counter TextView beneath it.
 * The hint and limit are read from this layout's own XML attributes and applied to the inner
 * EditText, and a TextWatcher refreshes the counter after each change.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line box limited to android:maxLength characters (default 50), with an "n/max" counter
 * below it. The hint comes from android:hint.
 */
public class CustomLimitedEditText extends LinearLayout {
    /**
     * The only way to reach the text is getEtContent; other EditText attributes in XML are not
     * passed on.
     */
    private final EditText editText;

    public CustomLimitedEditText(Context context) {
        this(context, null);
    }

    public CustomLimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by attribute id, as obtainStyledAttributes expects.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.maxLength});
        // Indexes 0 and 1 follow the order of the attribute array; a missing hint gives null and
        // no hint.
        CharSequence hint = a.getText(0);
        final int max = a.getInt(1, 50);
        a.recycle();
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setHint(hint);
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFF999999);
        // setFilters replaces any filters, leaving only this one; LengthFilter counts UTF-16
        // chars, as s.length() in the counter does, so the count never passes max.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView counter = new TextView(context);
        // Set by hand because the field starts empty and the watcher has not run yet.
        counter.setText("0/" + max);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        counter.setTextColor(0xFF999999);
        counter.setGravity(Gravity.END);
        addView(counter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the default 50, typing twelve characters shows 12/50.
                counter.setText(s.length() + "/" + max);
            }
        });
    }

    /**
     * The text typed so far (empty when none).
     */
    public String getEtContent() {
        return editText.getText().toString();
    }
}
