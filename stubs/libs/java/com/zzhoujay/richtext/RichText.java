// Stand-in for RichText (not served by the registry): renders HTML into a TextView with Html.fromHtml; images show as placeholders, nothing is downloaded.
package com.zzhoujay.richtext;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        Html.ImageGetter placeholder = source -> {
            // As wide as the text area (the screen before layout), at 2:1.
            int width = textView.getWidth() > 0 ? textView.getWidth()
                    : textView.getResources().getDisplayMetrics().widthPixels;
            width = Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
            Drawable drawable = new ColorDrawable(0xFFEEEEEE);
            drawable.setBounds(0, 0, width, width / 2);
            return drawable;
        };
        textView.setText(Html.fromHtml(html, placeholder, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
