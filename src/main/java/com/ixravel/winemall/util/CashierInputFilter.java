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

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    private static final String POINTER = ".";

    private static final String ZERO = "0";
    /** 小数点后的位数 */
    private static final int POINTER_LENGTH = 2;

    Pattern mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // 如果是删除操作,则返回空字符
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // The field's text once this edit lands: the source replaces dest[dstart, dend).
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        Matcher matcher = mPattern.matcher(source);
        // 已经存在小数点的情况下,只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    return "";
                }
                // 获取小数点后有几位
                int index = resultText.indexOf(POINTER);
                // Digits after the point once this edit lands, e.g. a 4 typed into "12.34" anywhere
                // after the point gives 3 > 2. Returning the replaced span unchanged rejects the
                // input.
                if (index >= 0 && (resultText.length() - index - 1) > POINTER_LENGTH) {
                    // 超过给定的小数点后位数就只返回目标字符串
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            // 没有小数点的情况下,只能输入小数点和数字,首位不能输入小数点,0后面只能输入小数点
            if (!matcher.matches()) {
                return "";
            } else {
                // A point is refused only where it would be the field's whole text.
                if (POINTER.equals(resultText)) {
                    return "";
                }
                // "0" may only be followed by a point, so "05" cannot be formed.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }
        // 避免输入的值大于Integer.max
        double sumText = Double.parseDouble(resultText);
        if (sumText>MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        } else {
            return sourceText;
        }
    }
}
