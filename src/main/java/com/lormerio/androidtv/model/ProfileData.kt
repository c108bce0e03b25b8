/*
 * Profile record that Gson fills from the JSON keys named in its SerializedName annotations; @Keep
 * stops shrinking from renaming them. It arrives wrapped in ProfileDataResponse.
 */
package com.lormerio.androidtv.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ProfileData(
        @SerializedName("__type")
        val __type: String,
        @SerializedName("lastPlayedChannel")
        val lastPlayedChannel: Int,
        @SerializedName("locale")
        val locale: String,
        @SerializedName("package")
        val `package`: String,
        @SerializedName("status")
        val status: Int
) : Serializable
