package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

/**
 * Both firmware and ip are declared as non-null Strings.
 */
@Keep
data class StbParamsData(
        @b_2("firmware")
        val firmware: String,
        @b_2("ip")
        val ip: String
) : Serializable
