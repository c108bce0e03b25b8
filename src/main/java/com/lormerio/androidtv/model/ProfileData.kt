package com.lormerio.androidtv.model

import androidx.annotation.Keep

import d.b.b.v.b_2

import java.io.Serializable

@Keep
data class ProfileData(
        @b_2("__type")
        val __type: String,
        @b_2("lastPlayedChannel")
        val lastPlayedChannel: Int,
        @b_2("locale")
        val locale: String,
        @b_2("package")
        val `package`: String,
        @b_2("status")
        val status: Int
) : Serializable
