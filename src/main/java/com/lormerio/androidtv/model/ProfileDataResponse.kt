package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

/**
 * ProfileData is also Serializable, so the whole response can be serialized.
 */
@Keep
data class ProfileDataResponse(
    @b_2("data")
    val `data`: ProfileData,
    @b_2("status")
    val status: Boolean
): Serializable
