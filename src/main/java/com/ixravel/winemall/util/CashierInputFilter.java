package com.ixravel.winemall.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框限制
 */
public class CashierInputFilter implements InputFilter {

    private static final int MAX_VALUE = 2147483647;

    private static final String POINTER = ".";

    private static final String ZERO = "0";
    /** 小数点后的位数 */
    private static final int POINTER_LENGTH = 2;

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // 如果是删除操作,则返回空字符
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        // 已经存在小数点的情况下,只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    return "";
                }
                // 获取小数点后有几位
                int index = destText.indexOf(POINTER);
                // dend - index is the number of digits after the point once this edit lands, e.g.
                // dest "12.34" gives 5 - 2 = 3 > 2. Returning the replaced span unchanged rejects
                // the input.
                if ((dend - index) > POINTER_LENGTH) {
                    // 超过给定的小数点后位数就只返回目标字符串
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            // 没有小数点的情况下,只能输入小数点和数字,首位不能输入小数点,0后面只能输入小数点
            if (!matcher.matches()) {
                return "";
            } else {
                // A leading point is refused only while the field is empty.
                if (POINTER.equals(source.toString())&&TextUtils.isEmpty(destText)) {
                    return "";
                }
                // "0" may only be followed by a point, so "05" cannot be formed.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }
        // 避免输入的值大于Integer.max
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText>MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        } else {
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
