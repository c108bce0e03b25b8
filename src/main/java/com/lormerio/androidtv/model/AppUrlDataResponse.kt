/*
 * Immutable value pairing an AppUrlData payload with a Boolean status; equality covers both
 * fields.
 */
package com.lormerio.androidtv.model

data class AppUrlDataResponse(
val `data`: AppUrlData,
val status: Boolean
)
