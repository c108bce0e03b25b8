/*
 * Holds the firmware and ip strings that Gson reads from a StbParamsResponse data object.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class StbParamsData(
        @SerializedName("firmware")
        val firmware: String,
        @SerializedName("ip")
        val ip: String
) : Serializable
