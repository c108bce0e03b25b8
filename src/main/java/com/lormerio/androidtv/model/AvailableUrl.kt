/*
 * Immutable value holding ten independent Boolean flags, each set separately by the constructor;
 * generated equals, hashCode and copy cover every flag.
 */
package com.lormerio.androidtv.model

data class AvailableUrl(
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
