package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

/**
 * Wraps StbParamsData with a status flag, and both parts are Serializable.
 */
@Keep
data class StbParamsResponse(
        @b_2("data")
        val `data`: StbParamsData,
        @b_2("status")
        val status: Boolean
) : Serializable
