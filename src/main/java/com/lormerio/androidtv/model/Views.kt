/*
 * Holds seven string values, one per named section, as an immutable data record.
 */
package com.lormerio.androidtv.model

data class Views(

    val adjaranet: String,
    val adjarasport: String,
    val billingInfo: String,
    val geoSaitebi: String,
    val messages: String,
    val speedTest: String,
    val youtube: String
)
