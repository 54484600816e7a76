package com.example.framwork.widget.selectgvimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The per-row variant of CustomSelectImageView: it picks with request code REQUEST_CODE + index,
 * so a host holding several of them can pass every result to all and only the owner takes it.
 */
public class CustomSelectImageCallView extends CustomSelectImageView {
    private int index;

    public CustomSelectImageCallView(Context context) {
        super(context);
    }

    public CustomSelectImageCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected int pickRequestCode() {
        return REQUEST_CODE + index;
    }
}
