/*
 * Envelope for a profile reply: a boolean status beside the ProfileData found under the data key.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ProfileDataResponse(
    @SerializedName("data")
    val `data`: ProfileData,
    @SerializedName("status")
    val status: Boolean
): Serializable
