/*
 * Immutable value grouping an AvailableUrl, a ShowUrl and a Views, compared field by field.
 */
package com.lormerio.androidtv.model

data class AppUrlData(
val available: AvailableUrl,
val show: ShowUrl,
val views: Views
)
