/*
 * Holds ten Boolean flags, one per named item; none has a default, so all must be given.
 */
package com.lormerio.androidtv.model

data class ShowUrl(
    val adjara: Boolean,
    val adjarabet: Boolean,
    val adjaranet: Boolean,
    val adjarasport: Boolean,
    val billingInfo: Boolean,
    val geoSaitebi: Boolean,
    val messages: Boolean,
    val speedTest: Boolean,
    val youtube: Boolean,
    val youtube_apk: Boolean
)
