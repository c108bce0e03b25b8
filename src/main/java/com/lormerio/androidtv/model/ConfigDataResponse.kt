/*
 * Pairs one ConfigData with a status flag; both are required and non-null.
 */
package com.lormerio.androidtv.model

data class ConfigDataResponse(
    val data: ConfigData,
    val status: Boolean
)
