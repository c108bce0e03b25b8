/*
 * Shows a long-duration toast near the bottom of the screen, with its whole text enlarged 1.8
 * times by one span.
 */
package app.keys;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.Toast;

public final class MessageToastKt {
    public static final void showLargeToast(Context context, String message) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, message.length(), 0);
        Toast toast = Toast.makeText(context, spannableString, Toast.LENGTH_LONG);
        // Offsets of 50 shift the toast from its bottom anchor along both axes.
        toast.setGravity(Gravity.BOTTOM, 50, 50);
        toast.show();
    }
}
