package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

@Keep
data class QrTokenAndUrl(
        @b_2("value")
        val value: String
) : Serializable
