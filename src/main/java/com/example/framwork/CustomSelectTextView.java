package com.example.framwork;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.framwork.bean.DialogListInfo;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.PickerUtil;

import java.util.List;

/**
 * A settings-style row: a title on the left (android:text), a value on the right (hint from
 * android:hint) and a "›" arrow, shown while the row is clickable. It can pick its value from a
 * list dialog (setListData + showListDialog) or from the region picker (setOnCityClickListener).
 */
public class CustomSelectTextView extends LinearLayout {
    private final TextView titleView;
    private final TextView rightView;
    private final TextView arrowView;
    private List<? extends DialogListInfo> listData;
    private DialogUtils.OnItemClickListener onItemClickListener;

    public CustomSelectTextView(Context context) {
        this(context, null);
    }

    public CustomSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by attribute id, as obtainStyledAttributes expects.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence title = a.getText(0);
        CharSequence hint = a.getText(1);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        titleView = text(context, title, 0xFF333333);
        addView(titleView);
        rightView = text(context, null, 0xFF666666);
        rightView.setHint(hint);
        rightView.setHintTextColor(0xFF999999);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        rightView.setPadding(pad, 0, pad / 2, 0);
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = text(context, "›", 0xFF999999);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(arrowView);
        arrowView.setVisibility(isClickable() ? VISIBLE : GONE);
    }

    private static TextView text(Context context, CharSequence text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (arrowView != null) {
            arrowView.setVisibility(clickable ? VISIBLE : GONE);
        }
    }

    public void setRightContent(CharSequence content) {
        rightView.setText(content);
    }

    /**
     * The right-hand text, empty when nothing is chosen.
     */
    public String getRightContent() {
        return rightView.getText().toString();
    }

    /**
     * Called with the picked entry of the list dialog. It sets no click listener: the host decides
     * when the dialog opens.
     */
    public void setOnItemClickListener(DialogUtils.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setListData(List<? extends DialogListInfo> list) {
        this.listData = list;
    }

    public void showListDialog() {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        DialogUtils.getInstance().getListDialog(getContext(), listData, (info, pos) -> {
            if (onItemClickListener != null) {
                onItemClickListener.itemClickListener(info, pos);
            }
        }).show();
    }

    /**
     * Makes a tap open the province → city → district picker; the pick goes to the listener.
     */
    public void setOnCityClickListener(PickerUtil.OnCityClickListener listener) {
        setOnClickListener(v -> PickerUtil.showCityPicker(getContext(), listener));
    }
}
