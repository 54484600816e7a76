/*
 * Adds a clear icon as the end compound drawable: updateClear shows it only while the field has
 * focus and text, re-run after every text change and focus change, and onTouchEvent treats a lift
 * over the icon's area as a tap that empties the field.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a trailing clear icon, shown while it is focused and not empty; a tap on the
 * icon empties it.
 */
public class CustomerClearEditText extends AppCompatEditText {
    /**
     * Null until init runs after the super constructor, which is why onFocusChanged checks it.
     */
    private Drawable clear;

    public CustomerClearEditText(Context context) {
        super(context);
        init();
    }

    public CustomerClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 18dp in pixels; at density 3.0 the icon is 54 by 54.
        clear = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // Bounds are set by hand because setCompoundDrawables, used in updateClear, draws with the
        // drawable's own bounds.
        clear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        // Run once so a field built with text and focus starts with the right icon state.
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus can change during the super constructor, before clear exists.
        if (clear != null) {
            updateClear();
        }
    }

    private void updateClear() {
        boolean show = hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            // Emptying the text fires the watcher, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
