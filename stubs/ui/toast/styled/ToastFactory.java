// Replacement for a Toasty-like styled toast library (package ui.toast.styled as the app imports
// it), served by no registry here: builds android.widget.Toast objects whose view is a TextView
// with the configured typeface and text size. createToast gives a rounded dark box with white text,
// createPlainToast the same text on the platform's own toast frame. With allowQueue off, making a
// toast cancels the one made before, so toasts do not wait in line. These toasts carry no icon, so
// tintIcon is kept only as a setting. Written from the app's callers (app/ui/text/ToastUtils.kt).
package ui.toast.styled;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastFactory {

    /** Typeface of the toast text. */
    public static Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    /** Size of the toast text, in sp. */
    public static int textSize = 16;
    /** Whether an icon would be tinted with the text colour; these toasts show no icon. */
    public static boolean tintIcon = true;
    /** When false, a new toast cancels the previous one instead of waiting behind it. */
    public static boolean allowQueue = true;

    private static Toast lastToast;

    private ToastFactory() {
    }

    /** A toast of text in a rounded dark box with white text. */
    public static Toast createToast(Context context, CharSequence text, int duration) {
        TextView view = createTextView(context, text);
        view.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6353A3E);
        background.setCornerRadius(dp(context, 24));
        view.setBackground(background);
        int horizontal = (int) dp(context, 24);
        int vertical = (int) dp(context, 12);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        return makeToast(context, view, duration);
    }

    /** A toast of text on the platform's toast frame. */
    public static Toast createPlainToast(Context context, CharSequence text, int duration) {
        TextView view = createTextView(context, text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(android.R.drawable.toast_frame);
        return makeToast(context, view, duration);
    }

    private static TextView createTextView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    @SuppressWarnings("deprecation")
    private static Toast makeToast(Context context, TextView view, int duration) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        if (!allowQueue) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = toast;
        }
        return toast;
    }

    private static float dp(Context context, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
