/*
 * Wraps one QrTokenAndUrl under the data key and, unlike the other responses, has no status flag.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class RemoteControllerResponse(
    @SerializedName("data")
    val `data`: QrTokenAndUrl
): Serializable
