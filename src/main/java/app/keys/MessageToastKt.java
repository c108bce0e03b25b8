package app.keys;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

public final class MessageToastKt {
    public static final void showLargeToast(Context context, String message) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
        // Enlarges the whole message to 1.8 times the default size. The message must not be null.
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, message.length(), 0);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, spannableString, 1);
        // 80 is Gravity.BOTTOM.
        toast.setGravity(80, 50, 50);
        toast.show();
    }
}
