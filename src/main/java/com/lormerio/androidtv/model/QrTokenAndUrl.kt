/*
 * Single-string payload read from the value key; RemoteControllerResponse carries it under data.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class QrTokenAndUrl(
        @SerializedName("value")
        val value: String
) : Serializable
