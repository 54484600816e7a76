// Stand-in for Toasty (not served by the registry): styled-toast helpers, here plain android.widget.Toast made with Toast.makeText.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Real Toasty tints each kind and adds an icon; here all are plain Toast.makeText toasts.
 */
public final class Toasty {

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
