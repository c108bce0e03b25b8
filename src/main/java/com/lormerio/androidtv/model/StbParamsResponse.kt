/*
 * Reply envelope pairing a boolean status with the StbParamsData found under the data key.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class StbParamsResponse(
        @SerializedName("data")
        val `data`: StbParamsData,
        @SerializedName("status")
        val status: Boolean
) : Serializable
