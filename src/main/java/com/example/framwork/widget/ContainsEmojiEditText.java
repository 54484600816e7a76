/*
 * Strips emoji from every change to the field by appending an InputFilter that walks each inserted
 * text by code point and rebuilds it without the characters isEmoji flags.
 */
package com.example.framwork.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * An EditText that drops emoji, typed or pasted. Letters, digits, Chinese and punctuation pass.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    /**
     * Appended to the filters from XML, so android:maxLength keeps working.
     */
    private void addEmojiFilter() {
        // getFilters already holds any filters set from XML by the super constructor, so they are
        // copied before this one is added.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        // The filter sees only the inserted range, from start to end; returning null accepts the
        // insertion unchanged, and returning text replaces it.
        filters[old.length] = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; ) {
                // Walking by code point keeps a surrogate pair together; inserting "a" followed by
                // U+1F600 keeps "a" and drops the pair whole.
                int cp = Character.codePointAt(source, i);
                i += Character.charCount(cp);
                if (isEmoji(cp)) {
                    dropped = true;
                } else {
                    kept.appendCodePoint(cp);
                }
            }
            // null when nothing was dropped, so ordinary typing passes through untouched.
            return dropped ? kept : null;
        };
        setFilters(filters);
    }

    /**
     * U+200D, U+FE0F and U+20E3 are the zero-width joiner, emoji variation selector and combining
     * keycap, removed so no emoji fragments remain.
     */
    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 // emoticons, pictographs, flags, ...
                || (cp >= 0x2600 && cp <= 0x27BF) // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
    }
}
