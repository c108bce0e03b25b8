package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

/**
 * Unlike the other responses, this one carries only data and no status flag.
 */
@Keep
data class RemoteControllerResponse(
    @b_2("data")
    val `data`: QrTokenAndUrl
): Serializable
