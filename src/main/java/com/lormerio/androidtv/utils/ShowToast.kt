/*
 * Shows a long toast with its whole text scaled 1.8 times, placed at the bottom with 50-pixel x
 * and y offsets.
 */
package com.lormerio.androidtv.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.widget.Toast

fun showToast(context: Context, message: String) {
    val spannableString = SpannableStringBuilder(message)
    // The span runs from 0 to message.length, so every character is enlarged.
    spannableString.setSpan(RelativeSizeSpan(1.8f), 0, message.length, 0)
    Toast.makeText(context, spannableString, Toast.LENGTH_LONG).apply {
        setGravity(Gravity.BOTTOM, 50, 50)
        show()
    }
}
