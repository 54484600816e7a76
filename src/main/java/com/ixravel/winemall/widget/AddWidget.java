/*
 * Quantity stepper with plus and minus buttons around a count label. Each accepted click changes
 * count, reports the new value to the OnAddClick listener and then shows it; setData sets listener
 * and count from outside without notifying, and getNum reads the shown text back.
 */
package com.ixravel.winemall.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.winemall.R;

public class AddWidget extends LinearLayout {
    private TextView ivAdd, ivSub, tvCount;
    /**
     * Starts at 1; minus is ignored when the count is 1, and plus has no upper bound.
     */
    private int count = 1;
    private OnAddClick onAddClick;


    public AddWidget(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used when the view is inflated from XML, inflates
     * view_addwidget and binds the buttons and label.
     */
    public AddWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_addwidget, this, true);
        ivAdd = findViewById(R.id.iv_add);
        ivSub = findViewById(R.id.iv_sub);
        tvCount = findViewById(R.id.tv_count);
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    count++;
                if (onAddClick != null) {
                    // The listener receives the new count before the label shows it.
                    onAddClick.onNumChangeClick(count);
                }
                tvCount.setText(String.valueOf(count));

            }
        });
        ivSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 1) {
                    return;
                }
                count--;
                if (onAddClick != null) {
                    onAddClick.onNumChangeClick(count);
                }
                tvCount.setText(String.valueOf(count));

            }
        });
    }

    public void setOnAddClick(OnAddClick onAddClick) {
        this.onAddClick = onAddClick;
    }

    public void setData(OnAddClick onAddClick, int num) {
        this.onAddClick = onAddClick;
        // Takes the count as given, with no range check or listener call; setData(l, 5) shows 5
        // and the next plus reports 6.
        this.count = num;
        tvCount.setText(String.valueOf(num));
    }

    /**
     * Returns the label text, which matches count after every click and setData.
     */
    public String getNum() {
        return tvCount.getText().toString();
    }

    public interface OnAddClick {
        void onNumChangeClick(int currentCount);
    }
}
