/*
 * Quantity stepper bounded by 0 below and a maximum above, with plus/minus buttons, a count label
 * and OnAddClick reporting. setData fixes the maximum and the starting count to the same number,
 * so the widget opens at its ceiling and plus does nothing until minus has lowered the count.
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

public class AfterServiceAddWidget extends LinearLayout {
    private TextView ivAdd, ivSub, tvCount;
    private int count = 0;
    private OnAddClick onAddClick;
    /**
     * Stays 0 until setData, so before that count equals maxNum and plus is ignored.
     */
    private int maxNum;
    public AfterServiceAddWidget(@NonNull Context context) {
        super(context);
    }

    public AfterServiceAddWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_after_serviceaddwidget, this, true);
        ivAdd = findViewById(R.id.iv_add);
        ivSub = findViewById(R.id.iv_sub);
        tvCount = findViewById(R.id.tv_count);
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after setData(l, 3) the label shows 3 and plus returns here; minus then
                // reports 2, and plus can bring it back to 3.
                if (count == maxNum){
                    return;
                }
                    count++;
                if (onAddClick != null) {
                    onAddClick.onNumChangeClick(count);
                }
                tvCount.setText(String.valueOf(count));

            }
        });
        ivSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 0, so the count can be stepped down to none.
                if (count == 0) {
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

    /**
     * No listener call is made for this starting value.
     */
    public void setData(OnAddClick onAddClick, int num) {
        this.onAddClick = onAddClick;
        this.maxNum = num;
        this.count = num;
        tvCount.setText(String.valueOf(num));
    }

    /**
     * Reads the label, which tracks count after each accepted click and setData.
     */
    public String getNum() {
        return tvCount.getText().toString();
    }

    public interface OnAddClick {
        void onNumChangeClick(int currentCount);
    }
}
